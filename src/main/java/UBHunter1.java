import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Midlet that displays the game's Splash Canvas and Main Menu
 *
 */
public class UBHunter1 extends MIDlet {

    /**
     * The display is taken once when the midlet is built and shared with both screens created in
     * startApp.
     */
    private Display display = Display.getDisplay(this);
    public SplashCanvas splash;
    public GameCanvas2 mainMenu;

    /**
     * The menu is built first because the splash screen needs it as the screen to switch to when
     * its timer fires. A resume after pauseApp calls startApp again, and then the screens
     * already built stay, with the one shown.
     */
    public void startApp() {
        if (mainMenu != null) {
            return;
        }
        //screen shown after the splash screen
        mainMenu = new GameCanvas2(display, this);
        //splashscreen
        splash = new SplashCanvas(display, mainMenu);
        splash.startTimer();
        display.setCurrent(splash);

    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        // Clearing the display reference before notifyDestroyed lets the midlet release it once
        // the platform ends the app.
        display = null;
        this.notifyDestroyed();
    }
}
