/*
 * Checks that putting an existing key replaces its value in place, keeping the size and its
 * position, and that removing a key moves the next entry down to index 0.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class KeyValueVectorTest {
    @Test
    public void keepsKeysAndValuesAligned() {
        KeyValueVector vector = new KeyValueVector();
        vector.put("a", "1");
        vector.put("b", "2");
        vector.put("a", "3");
        assertEquals(2, vector.size());
        assertEquals("3", vector.elementAt(0));
        assertEquals("3", vector.getByKey("a"));
        vector.removeByKey("a");
        assertNull(vector.getByKey("a"));
        assertEquals("2", vector.getByKey("b"));
        assertEquals("2", vector.elementAt(0));
    }
}
