/*
 * A MIDlet whose only screen paints the last pressed and released key codes in black on white,
 * then the keypad buffer over them. Pointer presses go to handleTap and pointer releases to
 * releaseKey; the key codes that come back through keyPressed and keyReleased are stored, and each
 * one triggers a repaint.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * Example MIDlet: a canvas with the touch keypad in its lower half (its right half in landscape)
 * and, above it, the last key pressed and released.
 */
public class KeypadExample extends MIDlet {

    protected void startApp() {
        Display.getDisplay(this).setCurrent(new Screen());
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    static final class Screen extends KeypadCanvas {
        /**
         * Both codes are 0 until the first key; they are package-private because KeypadCanvasTest
         * resets and reads them directly.
         */
        int pressed;
        int released;

        Screen() {
            initBuffer();
        }

        public void paint(Graphics g) {
            g.setColor(0xffffff);
            g.fillRect(0, 0, getWidth(), getHeight());
            g.setColor(0x000000);
            g.drawString("pressed " + pressed, 2, 2, Graphics.TOP | Graphics.LEFT);
            g.drawString("released " + released, 2, 22, Graphics.TOP | Graphics.LEFT);
            // The buffer is drawn last, so the white fill at the top of paint cannot cover the
            // keypad.
            drawBuffer(g);
        }

        protected void keyPressed(int keyCode) {
            pressed = keyCode;
            repaint();
        }

        protected void keyReleased(int keyCode) {
            released = keyCode;
            repaint();
        }

        protected void pointerPressed(int x, int y) {
            handleTap(x, y);
        }

        protected void pointerReleased(int x, int y) {
            releaseKey();
        }
    }
}
