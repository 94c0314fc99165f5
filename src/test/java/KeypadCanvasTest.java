/*
 * Starts KeypadExample in MicroEmulator's headless device and waits for its Screen. The tests then
 * call handleTap with coordinates computed from the view size and read the key code that reaches
 * keyPressed. The navigation and digit pages are checked, along with page switching through column
 * 3, a tap above the keypad, and releaseKey.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Display;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Taps on the example's keypad canvas, in MicroEmulator's headless device (176x176, portrait). */
public class KeypadCanvasTest {
    private static KeypadExample.Screen screen;

    @BeforeClass
    public static void startExample() throws InterruptedException {
        Headless.main(new String[] {"--usesystemclassloader", "KeypadExample"});
        // startApp runs on the emulator's own thread
        for (int i = 0; screen == null && i < 100; i++) {
            Thread.sleep(50);
            screen = (KeypadExample.Screen) Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
        }
    }

    /** Taps the centre of a keypad cell; column 3 is the page strip. */
    private static int tap(int column, int row) {
        int width = screen.getViewWidth();
        int height = screen.getViewHeight();
        screen.pressed = 0;
        // The keypad starts below the view and is split into 4 columns and 4 rows. For example, a
        // view 176 wide and 88 high puts column 1, row 2 at x = 44 + 22 = 66 and y = 88 + 44 + 11
        // = 143.
        screen.handleTap(column * width / 4 + width / 8, height + row * height / 4 + height / 8);
        return screen.pressed;
    }

    @Test
    public void tapsOnBothPagesGiveTheirKeys() {
        // The cells are listed row by row, and 0 marks a cell that sends no key.
        int[] navigation = {-6, 0, -7, 0, -1, 0, -3, -5, -4, -10, -2, -8};
        for (int cell = 0; cell < 12; cell++) {
            assertEquals("cell " + cell, navigation[cell], tap(cell % 3, cell / 3));
        }
        // The page strip sends no key but switches to the digit page.
        assertEquals(0, tap(3, 0));
        String digits = "123456789*0#";
        for (int cell = 0; cell < 12; cell++) {
            // On the digit page each key code is the character's code, so '1' gives 49.
            assertEquals("cell " + cell, digits.charAt(cell), tap(cell % 3, cell / 3));
        }
        assertEquals(0, tap(3, 3));
        // After the strip's bottom cell, the first cell gives the navigation key -6 again.
        assertEquals(-6, tap(0, 0));
    }

    @Test
    public void tapAboveTheKeypadGivesNothingAndReleaseSendsTheLastKeyOnce() {
        screen.pressed = 0;
        // (10, 10) lies in the view above the keypad.
        screen.handleTap(10, 10);
        assertEquals(0, screen.pressed);
        tap(1, 1);
        screen.releaseKey();
        assertEquals(screen.pressed, screen.released);
        // The key has already been released, so a second release reports 0.
        screen.releaseKey();
        assertEquals(0, screen.released);
    }
}
