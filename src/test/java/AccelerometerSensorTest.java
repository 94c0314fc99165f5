import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AccelerometerSensorTest {
    @Test
    public void readsTheMeasuredAccelerationOnTheScaleOf1024() {
        System.setProperty("microedition.sensor.version", "1.0");
        // half the stand-in's +-19.6133 m/s^2 range on x, a quarter of it below zero on y
        System.setProperty("stubs.acceleration", "9.80665,-4.903325,0");
        AccelerometerSensor sensor = new AccelerometerSensor();
        // 9.80665 / 19.6133 * 1024 = 512, and -4.903325 gives -256.
        assertEquals(512, sensor.getValue("axis_x"));
        assertEquals(-256, sensor.getValue("axis_y"));
        assertEquals(0, sensor.getValue("axis_w"));
    }

    @Test(timeout = 10000)
    public void readsZeroOnAPhoneWhoseSensorIsNoAccelerometer() {
        System.setProperty("microedition.sensor.version", "1.0");
        System.setProperty("stubs.quantity", "temperature");
        try {
            assertEquals(0, new AccelerometerSensor().getValue("axis_x"));
        } finally {
            // The property is cleared so that later tests see an accelerometer again.
            System.clearProperty("stubs.quantity");
        }
    }
}
