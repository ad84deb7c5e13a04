import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shows the logo for two seconds, then switches to the next screen.
 */
public class SplashCanvas extends FullCanvas {

    private Image logo;
    private Timer timer = new Timer();
    public Font font;
    public Displayable nextScreen;
    public Display display;

    public SplashCanvas(Display display, Displayable nextScreen) {
        //gets a reference to the next screen
        this.nextScreen = nextScreen;
        //gets a reference to the display
        this.display = display;
        try {
            //loading the logo when the game starts up.
            logo = Image.createImage("/ajwcc_small.png");
        } catch (IOException e) {
            // A failed logo load leaves logo null, and paint then throws on logo.getWidth.
            logo = null;
        }
        //gets text font and size
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    }

 
    public void startTimer() {
        //cancels timer if it was already running
        if (timer != null) {
            // Cancelling any earlier timer stops a second call from making two tasks that both
            // switch screens.
            timer.cancel();
        }
        timer = new Timer();
        //using the java.util Timer class
        //makes the timer execute a scheduled block of code after a few seconds
        TimerTask task = new TimerTask() {
            public void run() {
                if (timer != null) {
                    // finish runs on the timer thread, not the UI thread; Display.setCurrent may
                    // be called from any thread.
                    finish();
                }
            }
        };
        timer.schedule(task, 2000); // 2000 ms (2 sec.)
    }

    private void finish() {
        timer.cancel();
        //switches to the next screen
        display.setCurrent(nextScreen);
    }

    public void paint(Graphics g) {
        //draws the splash screen
        int imageWidth = logo.getWidth();
        int imageHeight = logo.getHeight();
        int screenWidth = getWidth();
        int screenHeight = getHeight();
        int centerX = screenWidth / 2;
        g.setFont(font);
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, screenWidth, screenHeight);
        // Space left after the logo and five text rows, each one font height plus 3 pixels high;
        // for a 208 px screen, a 60 px logo and a 12 px font it is 208 - 60 - 75 = 73.
        int freeSpace = screenHeight - imageHeight - (font.getHeight() + 3) * 5;
        //draws the logo
        g.drawImage(logo, centerX, freeSpace / 2, Graphics.TOP | Graphics.HCENTER);
        //acknowledgements, in rows below the logo
        int textTop = freeSpace / 2 + imageHeight;
        g.setColor(0, 0, 0);
        g.drawString("Sample", centerX, textTop + font.getHeight() + 3 + 1, Graphics.TOP | Graphics.HCENTER);
        g.drawString("Mobile", centerX, textTop + (font.getHeight() + 3) * 2, Graphics.TOP | Graphics.HCENTER);
        g.drawString("Games", centerX, textTop + (font.getHeight() + 3) * 3, Graphics.TOP | Graphics.HCENTER);
        g.drawString("Development", centerX, textTop + (font.getHeight() + 3) * 4, Graphics.TOP | Graphics.HCENTER);
        g.drawString("Studio", centerX, textTop + (font.getHeight() + 3) * 5, Graphics.TOP | Graphics.HCENTER);
    }

    /**
     * Keys are ignored, so the splash cannot be skipped and always lasts the full two seconds.
     */
    public void keyPressed(int keyCode) {
    }
}
