/*
 * Stand-in for the JSR-256 SensorManager: the phone's sensors are a device, so this reports the one
 * sensor of the phone, an accelerometer unless the system property stubs.quantity names another
 * quantity, with three double channels in m/s^2 within +-2 g. Its connection
 * (org.microemu.cldc.sensor.Connection) reads the samples from the system property
 * stubs.acceleration ("x,y,z").
 */
package javax.microedition.sensor;

public class SensorManager {
    private static final MeasurementRange[] RANGE = {new MeasurementRange(-19.6133, 19.6133)};

    /**
     * quantity and contextType are ignored here. JSR-256 returns only the sensors that match them.
     */
    public static SensorInfo[] findSensors(String quantity, String contextType) {
        return new SensorInfo[] {new SensorInfo() {
            public String getQuantity() {
                return System.getProperty("stubs.quantity", "acceleration");
            }

            public String getUrl() {
                return "sensor:" + getQuantity();
            }

            public ChannelInfo[] getChannelInfos() {
                return new ChannelInfo[] {channel("axis_x"), channel("axis_y"), channel("axis_z")};
            }
        }};
    }

    private static ChannelInfo channel(final String name) {
        return new ChannelInfo() {
            public String getName() {
                return name;
            }

            public int getDataType() {
                return TYPE_DOUBLE;
            }

            public MeasurementRange[] getMeasurementRanges() {
                return RANGE;
            }
        };
    }
}
