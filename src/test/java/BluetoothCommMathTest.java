/*
 * Compares BluetoothComm's own asin, acos, atan, exp, ln and pow with java.lang.Math to within
 * 1e-6, and checks that arguments outside each function's domain give NaN.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BluetoothCommMathTest {
    private static final double EPS = 1e-6;

    @Test
    public void matchesJavaLangMath() {
        // asin and acos are defined only on [-1, 1], so both ends are included.
        double[] unit = {-1, -0.5, 0, 0.3, 0.99, 1};
        for (int i = 0; i < unit.length; i++) {
            assertEquals(Math.asin(unit[i]), BluetoothComm.asin(unit[i]), EPS);
            assertEquals(Math.acos(unit[i]), BluetoothComm.acos(unit[i]), EPS);
        }
        // atan takes any real value; 1000 and -20 test values close to the limits of plus and
        // minus pi/2.
        double[] any = {-20, -1, -0.2, 0.25, 3, 1000};
        for (int i = 0; i < any.length; i++) {
            assertEquals(Math.atan(any[i]), BluetoothComm.atan(any[i]), EPS);
        }
        assertEquals(Math.exp(2.5), BluetoothComm.exp(2.5), EPS);
        assertEquals(Math.exp(-1), BluetoothComm.exp(-1), EPS);
        assertEquals(Math.log(0.3), BluetoothComm.ln(0.3), EPS);
        assertEquals(Math.log(10), BluetoothComm.ln(10), EPS);
        assertEquals(1024, BluetoothComm.pow(2, 10), EPS);
        assertEquals(0.125, BluetoothComm.pow(2, -3), EPS);
        assertEquals(Math.pow(2, 0.5), BluetoothComm.pow(2, 0.5), EPS);
        // A negative base with a whole exponent has a real result: (-3)^3 = -27.
        assertEquals(-27, BluetoothComm.pow(-3, 3), EPS);
    }

    @Test
    public void givesNaNOutsideTheDomain() {
        assertTrue(Double.isNaN(BluetoothComm.asin(1.5)));
        assertTrue(Double.isNaN(BluetoothComm.acos(-2)));
        // ln(0) must give NaN, not the -Infinity that Math.log gives.
        assertTrue(Double.isNaN(BluetoothComm.ln(0)));
        assertTrue(Double.isNaN(BluetoothComm.ln(-1)));
        // A negative base with a fractional exponent gives NaN, as Math.pow does, not the real
        // cube root -2.
        assertTrue(Double.isNaN(BluetoothComm.pow(-8, 1.0 / 3)));
    }
}
