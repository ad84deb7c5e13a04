/*
 * Drives the menu of one MIDlet shared by every test here: it is started once before the class,
 * and its screenStack of overlay boxes is cleared after each test, so each test begins at the bare
 * menu. Tests open an item with Phone.choose, press keys, then read the box on top of the stack,
 * the menu's settings object and the box's scroll fields by reflection. The last two tests call
 * TextWrapper and GameSettings directly: one checks line breaking by width and paragraph, the
 * other a save and load round trip through byte streams.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Stack;
import java.util.Vector;

import javax.microedition.lcdui.Font;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** The settings, the phone high score, the instructions and the credits. */
public class MenuTest {

    private static Object menu;
    private static Stack overlays;

    @BeforeClass
    public static void start() throws Exception {
        menu = Phone.start();
        overlays = (Stack) Phone.get(menu, "screenStack");
    }

    @After
    public void closeWhatIsLeftOpen() throws Exception {
        // Clearing through Phone.run changes the stack on the MIDlet's event thread, in order with
        // its own key handling, rather than from the JUnit thread.
        Phone.run(new Phone.Step() {
            public void run() {
                overlays.clear();
            }
        });
    }

    /**
     * Reads through the menu each time, so the value comes from whatever settings object the menu
     * holds now.
     */
    private static Object settings(String name) throws Exception {
        return Phone.get(menu, "settings." + name);
    }

    @Test
    public void settingsChooseSoundVibrateAndLevel() throws Exception {
        Phone.choose(2);
        assertEquals("SettingsMenu", overlays.peek().getClass().getName());
        // Sound: right stops at Off
        Phone.press(-6);
        Phone.press(-4);
        Phone.press(-4);
        Phone.press(-6);
        assertEquals(Boolean.FALSE, settings("soundOn"));
        // Vibrate: Off
        Phone.press(-4);
        // Here -4 moves the settings cursor from Sound to Vibrate before -6 opens it; inside the
        // opened box the same key moves the choice to Off.
        Phone.press(-6);
        Phone.press(-4);
        Phone.press(-6);
        assertEquals(Boolean.FALSE, settings("vibrateOn"));
        // Level: left stops at 1, then 4
        Phone.press(-4);
        Phone.press(-6);
        // Level starts at 1, so left stays at 1 and the three rights step it 2, 3, 4.
        Phone.press(-3);
        for (int i = 0; i < 3; i++) {
            Phone.press(-4);
        }
        Phone.press(-6);
        assertEquals(4, settings("level"));
        // -7 backs out one box at a time
        Phone.press(-4);
        Phone.press(-6);
        // The settings menu and the Level box it opened make two entries; each -7 pops one of
        // them.
        assertEquals(2, overlays.size());
        Phone.press(-7);
        assertEquals(1, overlays.size());
        Phone.press(-7);
        assertTrue(overlays.isEmpty());

        // the next new game is at level 4, and its ship hit neither sounds nor vibrates until on
        Phone.choose(0);
        final Object game = Phone.waitForScreen("GameCanvas", 1000);
        // The new game's spawner takes its level from the settings chosen above.
        assertEquals(4, Phone.getInt(game, "enemies.level"));
        // Loaded from the MIDlet's class loader, since the static vibraEndsAt that the game sets
        // lives in that copy of the class.
        Class vibra = Phone.gameClass("com.nokia.mid.ui.DeviceControl");
        Phone.press(-7);
        // On the first pass sound and vibrate are still Off, so the priority stays 0 and no
        // vibration is timed; both are then switched on, and the second pass expects priority 3 *
        // 1 = 3 and vibraEndsAt above zero.
        for (int on = 0; on < 2; on++) {
            Phone.call(Phone.get(game, "sound"), "playShipHit");
            Phone.call(Phone.get(game, "sound"), "vibrate");
            assertEquals(3 * on, Phone.getInt(game, "sound.currentPriority"));
            assertEquals(on == 1, ((Long) Phone.get(vibra, "vibraEndsAt")).longValue() > 0);
            Phone.set(Phone.get(menu, "settings"), "soundOn", Boolean.TRUE);
            Phone.set(Phone.get(menu, "settings"), "vibrateOn", Boolean.TRUE);
        }
    }

    @Test
    public void phoneHighScoreShowsTheSettings() throws Exception {
        Object settings = Phone.get(menu, "settings");
        Phone.set(settings, "playerName", "Eve");
        Phone.set(settings, "age", "30");
        Phone.set(settings, "location", "Hull");
        Phone.set(settings, "level", 7);
        Phone.set(settings, "score", 1234);
        Phone.choose(3);
        // Phone.text keeps only non-empty trimmed lines, each ended by a bar, so this string is
        // the five detail lines in order.
        assertEquals("Name: Eve|Age: 30|Location: Hull|Level: 7|Score: 1234|", Phone.text(overlays.peek()));
        Phone.press(-7);
        assertTrue(overlays.isEmpty());
    }

    @Test
    public void instructionsScrollWithinTheirBox() throws Exception {
        Phone.choose(6);
        Object box = overlays.peek();
        assertTrue(Phone.text(box).startsWith("HOW TO PLAY|You command a boat"));
        Vector lines = (Vector) Phone.get(box, "lines");
        Font font = (Font) Phone.get(box, "font");
        // Each wrapped line, trimmed, must fit the box width less 10.
        int width = Phone.number(box, "getWidth") - 10;
        for (int i = 0; i < lines.size(); i++) {
            assertTrue(font.stringWidth(((String) lines.elementAt(i)).trim()) <= width);
        }
        // up at the top stays; down scrolls a line while more is below
        Phone.press(-1);
        assertEquals(0, Phone.getInt(box, "scrollOffset"));
        int rows = Phone.getInt(box, "rowsPerPage");
        // One press per line is more than enough to reach the bottom.
        for (int i = 0; i < lines.size(); i++) {
            Phone.press(-2);
        }
        // At the bottom the last line is shown and the offset is one page above it; with 30 lines
        // and 8 rows per page, visibleEnd is 29 and scrollOffset is 21, and one up makes it 20.
        assertEquals(lines.size() - 1, Phone.getInt(box, "visibleEnd"));
        assertEquals(lines.size() - 1 - rows, Phone.getInt(box, "scrollOffset"));
        Phone.press(-1);
        assertEquals(lines.size() - 2 - rows, Phone.getInt(box, "scrollOffset"));
        Phone.press(-7);
        assertTrue(overlays.isEmpty());
    }

    @Test
    public void aboutShowsTheCredits() throws Exception {
        Phone.choose(7);
        // Bars become spaces so that the studio name still matches if it was wrapped across lines.
        assertTrue(Phone.text(overlays.peek()).replace('|', ' ').indexOf("Sample Mobile Games Development Studio") >= 0);
        Phone.press(-7);
        assertTrue(overlays.isEmpty());
    }

    @Test
    public void textWrapsByParagraphAndWidth() throws Exception {
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        // The width is exactly that of "three four", so "three four five" must break before
        // "five".
        int width = font.stringWidth("three four");
        Vector lines = new TextWrapper("one two\nthree four five", width, font).wrap();
        assertEquals(5, lines.size());
        assertEquals("one two", lines.elementAt(0));
        assertEquals("\n", lines.elementAt(1));
        assertEquals("three four", lines.elementAt(2));
        assertEquals("five", ((String) lines.elementAt(3)).trim());
        // a word wider than the box stands on a line of its own
        lines = new TextWrapper("a onetwothreefour b", width, font).wrap();
        assertEquals("a", lines.elementAt(0));
        assertEquals("onetwothreefour", ((String) lines.elementAt(1)).trim());
        assertEquals("b", ((String) lines.elementAt(2)).trim());
    }

    @Test
    public void settingsSaveAndLoadEqual() throws Exception {
        // Every field gets a set value and must read back equal, which holds only if load reads
        // the fields in the order save writes them.
        GameSettings saved = new GameSettings();
        saved.soundOn = false;
        saved.vibrateOn = false;
        saved.playerName = "Gil";
        saved.level = 9;
        saved.location = "Cork";
        saved.age = "17";
        saved.score = 4321;
        saved.lives = 2;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        saved.save(new DataOutputStream(bytes));
        GameSettings loaded = new GameSettings();
        loaded.load(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        assertEquals(false, loaded.soundOn);
        assertEquals(false, loaded.vibrateOn);
        assertEquals("Gil", loaded.playerName);
        assertEquals(9, loaded.level);
        assertEquals("Cork", loaded.location);
        assertEquals("17", loaded.age);
        assertEquals(4321, loaded.score);
        assertEquals(2, loaded.lives);
    }
}
