/*
 * Checks that Continue resumes a game, first within one run and then across a restart. The game is
 * left at the menu while a charge is falling, and Continue must bring back the same canvas with
 * that charge still sinking. After Exit ends the MIDlet, the next start finds the game in the
 * "UBHModel" record store. Continue then loads it into a new canvas with at least the same points
 * and the same boat x, and the stored record is gone afterwards.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Continue resumes the game left, in this run or after Exit in the next. */
public class ContinueTest {

    private Object store() throws Exception {
        return Phone.call(Phone.gameClass("RecordStoreManager"), "getInstance");
    }

    private boolean saved() throws Exception {
        return (Boolean) Phone.call(store(), "exists", "UBHModel");
    }

    @Test
    public void continueResumesTheGameLeft() throws Exception {
        Object menu = Phone.start();
        Phone.press(-6);
        final Object game = Phone.waitForScreen("GameCanvas", 1000);
        Phone.set(game, "points", 77);
        Phone.press(-2);
        Phone.press(-7);
        Phone.waitForScreen("GameCanvas2", 1000);
        // The charge dropped by -2 is the first entry in shots.shots, and its depth is read while
        // the menu shows, so a later larger Y proves that the game ran on after resuming.
        final Object charge = ((java.util.Vector) Phone.get(game, "shots.shots")).firstElement();
        final int depth = Phone.number(charge, "getY");
        Phone.press(-4);
        Phone.press(-6);
        // Identity rather than class name shows that Continue reused the canvas left running, not
        // a new one.
        assertTrue(Phone.waitForScreen("GameCanvas", 1000) == game);
        // the charge left falling falls on
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() throws Exception {
                return Phone.number(charge, "getY") > depth;
            }
        }, 2000);
        assertTrue(Phone.getInt(game, "points") >= 77);
        assertFalse((Boolean) Phone.get(game, "gameOver"));

        // after Exit the game stands in the record store, and Continue loads it at the next start
        Phone.press(-7);
        Phone.waitForScreen("GameCanvas2", 1000);
        int points = Phone.getInt(game, "points");
        int x = Phone.number(Phone.get(game, "boat"), "getX");
        Phone.pressToEnd(-7);

        menu = Phone.start();
        assertTrue(saved());
        Phone.press(-4);
        Phone.press(-6);
        Object loaded = Phone.waitForScreen("GameCanvas", 1000);
        // A different object with equal points and boat x, while the record no longer exists,
        // shows that the state came from the store and was removed once it was loaded.
        assertTrue(loaded != game);
        assertFalse(saved());
        assertTrue(Phone.getInt(loaded, "points") >= points);
        assertEquals(x, Phone.number(Phone.get(loaded, "boat"), "getX"));
    }
}
