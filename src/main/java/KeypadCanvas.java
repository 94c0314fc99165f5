/*
 * Draws an on-screen keypad into an off-screen image covering half the screen and turns taps on it
 * into key events. The constructor and setFullScreen record the screen size. initBuffer halves the
 * longer side, puts the pad in the far half through the offsets, then builds and draws the buffer.
 * handleTap maps a tap to a cell of a 3-by-4 grid and calls keyPressed, and releaseKey sends
 * keyReleased for that key. The right quarter of the pad switches between a navigation page and a
 * character page. paint draws nothing, so the pad appears only where a caller passes its Graphics
 * to drawBuffer.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class KeypadCanvas extends Canvas {
    
    private Graphics graphics;
    private Image buffer;
    private Font font;
    
    private int height;
    private int width; 
    /**
     * Kept so that releaseKey releases the same code that was pressed; 0 means no key is pending.
     */
    private int lastKey;
    
    /**
     * Stays false until initBuffer runs; until then taps, releases and drawing are ignored.
     */
    private boolean ready = false;
    
    /**
     * These give the pad's top-left corner on screen, and at most one of them is non-zero.
     */
    private int offsetX = 0;
    private int offsetY = 0;
    
    /**
     * 0 shows the navigation symbols and sends negative codes; 1 shows keyChars and sends their
     * character codes.
     */
    private int secondPage = 0;
    
    private char[] keyChars = 
    {'1', '2', '3', '4', '5', '6', '7', '8', '9', '*', '0', '#'};
    
    public final int getViewWidth() {
        return width;
    }
    
    public final int getViewHeight() {
        return height;
    }
    
    public void paint(Graphics g) {
        
    }
    
    
    /**
     * Example: a 240x320 portrait screen gives height 160, offsetY 160 and a 240x160 buffer in the
     * lower half; 320x240 gives width 160 and offsetX 160. Each call halves the current size, so
     * setFullScreen reads the full size again before calling it.
     */
    public final void initBuffer() {
        
        ready = true;
        
        // A square screen takes the portrait branch.
        if (width > height) {
            // landscape
            width = (width/2);
            offsetX = width;
        }
        else {
            // portrait
            height = (height/2);
            offsetY = height;
        }
        
        buffer = Image.createImage(width, height);
        
        graphics = buffer.getGraphics();
        
        drawKeypad();
        repaint();
    }
    
    public final void setFullScreen(boolean mode) {
        setFullScreenMode(mode);
        
        width  = super.getWidth();
        
        height = super.getHeight();
        
        // Before the first initBuffer nothing is rebuilt; that later call picks up the new size.
        if (ready) initBuffer();
        
    }
    
    public KeypadCanvas() {
        
        lastKey = 0;
        
        // These sizes may change after a full-screen switch, which is why setFullScreen reads them
        // again.
        width  = super.getWidth();
        
        height = super.getHeight();
        
    }
    
    private void pressKey(int key) {
        // Calling Canvas's keyPressed hook sends the made-up key code to the subclass's own
        // handler.
        keyPressed(key);
        lastKey = key;
    }
    
    public final void handleTap(int x, int y) {
        // Taps above or to the left of the pad, which means the other half of the screen, are
        // ignored.
        if (!ready || x < offsetX || y < offsetY ) return;
        
        x -= offsetX;
        y -= offsetY;
        
        int rectW = width;
        int rectH = height;
        
        
        // The right quarter is the page switch; with width 240, any x of 180 or more flips the
        // page and sends no key.
        if (x >= 3*rectW/4) {
            if (secondPage == 0) secondPage = 1; 
            else secondPage = 0;
            
            drawKeypad();
            repaint();
            return;
        }
        
        // Cell number is row*3+column. Example: with a 240x160 pad, cells are 60x40, so a tap at
        // x=70, y=50 gives (50/40)*3 + 70/60 = 3 + 1 = 4.
        int key = ((y-rectH%4) / (rectH/4)) * 3 + (x-rectW%4) / (rectW/4);
        
        // device specific key codes for soft keys and navigation keys
        if (secondPage == 0) {
            // Cells 1, 3 and 5 have no symbol drawn and no case here, so taps on them send nothing
            // and leave lastKey unchanged.
            switch(key) {
                case 0:
                    pressKey(-6);
                    break;
                case 2:
                    pressKey(-7);
                    break;
                case 4:
                    pressKey(-1);
                    break;
                case 6:
                    pressKey(-3);
                    break;
                case 7:
                    pressKey(-5);
                    break;
                case 8:
                    pressKey(-4);
                    break;
                case 9:
                    pressKey(-10);
                    break;
                case 10:
                    pressKey(-2);
                    break;
                case 11:
                    pressKey(-8);
                    break;
            }
        }
        else pressKey(keyChars[key]);
    }
    
    
    public final void releaseKey() {
        if (!ready) return;
        
        // If no key is pending, keyReleased(0) is still sent.
        keyReleased(lastKey);
        
        lastKey = 0;
    }
    
    
    /**
     * Redraws the whole buffer: a 3-by-4 grid over the left three quarters and the page-switch
     * strip, with up and down triangles, in the right quarter.
     */
    private void drawKeypad() {
        
        int i;
        int rectW;
        int rectH;
        int top;
        int left;
        char current;
        
        if (!ready) return;
        
        rectW = width;
        rectH = height;
        
        graphics.setColor(0x808080);
        
        graphics.fillRect(0, 0, 3*rectW/4, rectH);
        
        graphics.setColor(0x0000ff);
        
        graphics.fillRect(3*rectW/4, 0, rectW/4, rectH);
        
        graphics.setColor(0x000000);
        
        // Draws the vertical lines at 0, w/4, w/2 and 3w/4 and the horizontal lines at 0 through
        // 3h/4; the buffer edge closes the last row.
        for (i = 0; i < 4; i++) {
            graphics.drawLine(i*rectW/4, 0, i*rectW/4, rectH);
            graphics.drawLine(0, i*rectH/4, 3*rectW/4, i*rectH/4);
        }
        
        graphics.setColor(0xFFFFFF);
        
        graphics.fillTriangle(3*rectW/4+(rectW/8), rectH/8,
            3*rectW/4+(rectW/16), 3*rectH/8, 
            3*rectW/4+(3*rectW/16), 3*rectH/8);
        
        graphics.fillTriangle(3*rectW/4+(rectW/8), 7*rectH/8,
            3*rectW/4+(rectW/16), 5*rectH/8, 
            3*rectW/4+(3*rectW/16), 5*rectH/8);
        
        // Shapes are drawn in cells 0 and 2 (circles), 4 and 10 (up and down triangles), 6 and 8
        // (left and right triangles), 7 (circle), 9 and 11 (coloured circles), matching the cases
        // in handleTap.
        if (secondPage == 0) {
            
            graphics.setColor(0xffff00);
            
            graphics.fillArc(1, 1, rectW/4-1, rectH/4-1, 0, 360);
            graphics.fillArc(1+rectW/2, 1, rectW/4-1, rectH/4-1, 0, 360);
            graphics.fillArc(1+rectW/4, 1+rectH/2, rectW/4-1, rectH/4-1, 0, 360);
            
            graphics.fillTriangle(rectW/4+(rectW/8), 1+rectH/4, 
                1+rectW/4, rectH/2-1, rectW/2-1, rectH/2-1);
            graphics.fillTriangle(rectW/4+(rectW/8), rectH-1, 
                1+rectW/4, 1+3*rectH/4, 
                rectW/2-1, 1+3*rectH/4);
            
            graphics.fillTriangle(1, rectH/2+(rectH/8), 
                rectW/4-1, rectH/2+1, 
                rectW/4-1, 3*rectH/4-1);
            graphics.fillTriangle(3*rectW/4-1, rectH/2+(rectH/8), 
                1+rectW/2, rectH/2+1, 
                1+rectW/2, 3*rectH/4-1);
            
            graphics.setColor(0x00ff00);
            
            graphics.fillArc(1, 1+3*rectH/4, rectW/4-1, rectH/4-1, 0, 360);
            
            graphics.setColor(0xff0000);
            
            graphics.fillArc(1+rectW/2, 1+3*rectH/4, rectW/4-1, rectH/4-1, 0, 360);
            
        } else {
            
            graphics.setColor(0xFFFFFF);
            
            // Each character is centred in its cell; for example a cell 60 wide and a glyph 12
            // wide give a left inset of 24.
            font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_LARGE);
            graphics.setFont(font);
            
            for (i = 0; i < 12; i++) {
                // Row i/3 and column i%3 use the same row*3+column order as handleTap, so the
                // character drawn in a cell is the one a tap there sends.
                top = (i/3)*rectH/4;
                left = (i%3)*rectW/4;
                current = keyChars[i];
                graphics.drawChar(
                    current,
                    left+((rectW/4)-font.charWidth(current))/2,
                    top+(rectH/4-font.getHeight())/2,
                    Graphics.TOP | Graphics.LEFT);
            }
        }
    }
    
    public final void drawBuffer(Graphics g) {
        if (ready) {
            g.drawImage(buffer, offsetX, offsetY, Graphics.TOP | Graphics.LEFT);
        }
    }
    
}
