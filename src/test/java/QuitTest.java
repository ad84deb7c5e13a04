import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Quit and Exit end the MIDlet, saving the settings and the game as written. */
public class QuitTest {

    private Object menu;

    private boolean saved(String store) throws Exception {
        Object manager = Phone.call(Phone.gameClass("RecordStoreManager"), "getInstance");
        return (Boolean) Phone.call(manager, "exists", store);
    }

    private void quit() throws Exception {
        // Eight rights reach Quit from wherever the selection stood.
        for (int i = 0; i < 8; i++) {
            Phone.press(-4);
        }
        Phone.pressToEnd(-6);
    }

    private void choose(String name, int level) throws Exception {
        Object settings = Phone.get(menu, "settings");
        Phone.set(settings, "playerName", name);
        Phone.set(settings, "level", level);
    }

    @Test
    public void quitAndExitSaveAndEnd() throws Exception {
        // Quit with no game in play saves nothing
        menu = Phone.start();
        choose("Cy", 3);
        quit();
        menu = Phone.start();
        assertFalse(saved("settingsandhiscore"));
        // Level 1 again: Quit with no game dropped the level 3 set before.
        assertEquals(1, Phone.getInt(menu, "settings.level"));

        // Quit while a game is in play saves it and the settings
        Phone.press(-6);
        Phone.waitForScreen("GameCanvas", 1000);
        // -7 leaves the game for the menu, while the game stays in play.
        Phone.press(-7);
        Phone.waitForScreen("GameCanvas2", 1000);
        choose("Zed", 4);
        quit();
        menu = Phone.start();
        // The game in play is stored as UBHModel.
        assertTrue(saved("UBHModel"));
        assertEquals("Zed", Phone.get(menu, "settings.playerName"));
        assertEquals(4, Phone.getInt(menu, "settings.level"));

        // Exit saves the settings in any case
        choose("Di", 6);
        // -7 on the menu is Exit.
        Phone.pressToEnd(-7);
        menu = Phone.start();
        assertEquals("Di", Phone.get(menu, "settings.playerName"));
        assertEquals(6, Phone.getInt(menu, "settings.level"));
    }
}
