import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

/** A game over past the high score stores it and asks for the player's details. */
public class HighScoreTest {

    @Test
    public void aNewHighScoreIsStoredWithTheDetailsGiven() throws Exception {
        Object menu = Phone.start();
        Object settings = Phone.get(menu, "settings");
        assertEquals(100, Phone.getInt(settings, "score"));

        // no more points than the high score: back to the menu
        Phone.press(-6);
        // 100 points equals the high score, which is not enough to be a new one.
        Phone.sink(Phone.waitForScreen("GameCanvas", 1000), 100);
        // Five seconds cover the boat's sinking before the menu returns.
        Phone.waitForScreen("GameCanvas2", 5000);
        assertEquals(100, Phone.getInt(settings, "score"));

        // more: points and level are stored, and OK takes the name, age and location
        Phone.set(settings, "level", 3);
        Phone.press(-6);
        Phone.sink(Phone.waitForScreen("GameCanvas", 1000), 150);
        Form form = (Form) Phone.waitForScreen("HighScoreForm", 5000);
        assertEquals(150, Phone.getInt(settings, "score"));
        assertEquals(3, Phone.getInt(settings, "level"));
        ((TextField) form.get(1)).setString("Ann");
        ((TextField) form.get(2)).setString("42");
        ((TextField) form.get(3)).setString("Leeds");
        Phone.command("okCommand");
        Phone.waitForScreen("GameCanvas2", 1000);
        assertTrue(Phone.current() == menu);
        assertEquals("Ann", Phone.get(settings, "playerName"));
        assertEquals("42", Phone.get(settings, "age"));
        assertEquals("Leeds", Phone.get(settings, "location"));

        // Back leaves the details as they were
        Phone.press(-6);
        Phone.sink(Phone.waitForScreen("GameCanvas", 1000), 200);
        form = (Form) Phone.waitForScreen("HighScoreForm", 5000);
        ((TextField) form.get(1)).setString("Bob");
        Phone.command("backCommand");
        Phone.waitForScreen("GameCanvas2", 1000);
        assertEquals("Ann", Phone.get(settings, "playerName"));
        // The score is stored at game over, before the form is answered, so Back keeps it.
        assertEquals(200, Phone.getInt(settings, "score"));
    }
}
