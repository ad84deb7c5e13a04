import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** The splash screen for two seconds, then the main menu. */
public class StartTest {

    @Test
    public void splashThenMenu() throws Exception {
        final MIDlet midlet = Phone.launch();
        // Timing starts at launch, so the 1900 ms bound below leaves 100 ms of slack under the
        // two-second splash.
        long started = System.currentTimeMillis();
        final Object splash = Phone.get(midlet, "splash");
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return Phone.current() == splash;
            }
        }, 1000);
        assertEquals("SplashCanvas", splash.getClass().getName());
        // the splash draws its logo and five lines
        Graphics g = Image.createImage(176, 220).getGraphics();
        // This only checks that paint runs without throwing.
        Phone.call(splash, "paint", g);

        Object menu = Phone.waitForMenu(midlet);
        assertTrue(System.currentTimeMillis() - started >= 1900);
        assertEquals(0, Phone.getInt(menu, "menuIndex"));
        Phone.call(menu, "paint", g);

        // a resume after a pause keeps the screens built, and the one shown
        MIDletBridge.getMIDletAccess().pauseApp();
        MIDletBridge.getMIDletAccess().startApp();
        // This compares identity, not equality: the menu object itself is reused rather than
        // rebuilt.
        assertTrue(Phone.get(midlet, "mainMenu") == menu && Phone.current() == menu);
    }
}
