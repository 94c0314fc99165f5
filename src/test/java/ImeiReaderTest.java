/*
 * Checks that ImeiReader.getImei returns the com.sonyericsson.imei property while it is set, and
 * the empty string once it is cleared.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ImeiReaderTest {
    @Test
    public void findsASetKeyAndGivesEmptyWithoutOne() {
        System.setProperty("com.sonyericsson.imei", "356938035643809");
        assertEquals("356938035643809", ImeiReader.getImei());
        System.clearProperty("com.sonyericsson.imei");
        assertEquals("", ImeiReader.getImei());
    }
}
