/*
 * Drives the game's high-score screens through the Phone helper against the HTTP server that
 * ScoreServer.start runs, checking the text of each reply box. The proxy system properties decide
 * where the game's requests go: first a port nothing listens on, then the running server. Choice 4
 * fetches the list and choice 5 opens the upload form. The overlays field is shared with reply()
 * and must be set before reply() is first called.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.util.Stack;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/** The global high score and the upload, through the score server's stand-in. */
public class ServerTest {

    /**
     * The main menu's screenStack; reply() reads it to find the box the game shows over the menu.
     */
    private Stack overlays;

    /** Waits for the box that replaces "Connecting...", and returns its words. */
    private String reply() throws Exception {
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() throws Exception {
                // Exactly one overlay whose text is no longer the progress text, so the wait gets
                // past the connecting box; it gives up after 5000 ms.
                return overlays.size() == 1 && !Phone.text(overlays.peek()).equals("Connecting...|");
            }
        }, 5000);
        // The '|' marks from Phone.text become spaces and trim drops the ends, so the comparison
        // sees the plain words.
        String text = Phone.text(overlays.peek()).replace('|', ' ').trim();
        // Key -7 closes the box, so the next wait does not find this one still on the stack.
        Phone.press(-7);
        return text;
    }

    @Test
    public void uploadedScoresShowInTheGlobalHighScore() throws Exception {
        // Binding port 0 takes a free port; closing it leaves a port with no listener, so the
        // proxied request fails.
        ServerSocket free = new ServerSocket(0);
        int closed = free.getLocalPort();
        free.close();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(closed));
        Object menu = Phone.start();
        overlays = (Stack) Phone.get(menu, "screenStack");
        Phone.choose(4);
        assertEquals("Error in Connection", reply());

        // Port 0 lets the system pick the port, which the next line reads back.
        HttpServer server = ScoreServer.start(0);
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        Phone.choose(4);
        assertEquals("No scores yet for UBHunter1", reply());

        // Back leaves the upload form; Upload posts its fields, set from the settings or typed,
        // blanks as Anonymous and _
        Phone.choose(5);
        Phone.waitForScreen("HighScoreForm", 1000);
        Phone.command("backCommand");
        Phone.waitForScreen("GameCanvas2", 1000);
        assertTrue(overlays.isEmpty());
        Object settings = Phone.get(menu, "settings");
        Phone.set(settings, "playerName", " ");
        Phone.set(settings, "age", "");
        Phone.set(settings, "level", 3);
        Phone.set(settings, "score", 640);
        Phone.choose(5);
        ((TextField) ((Form) Phone.waitForScreen("HighScoreForm", 1000)).get(3)).setString("Oslo");
        Phone.command("uploadCommand");
        Phone.waitForScreen("GameCanvas2", 1000);
        assertEquals("Stored Anonymous (age _, Oslo): level 3, score 640 in UBHunter1", reply());

        Phone.choose(4);
        assertEquals("Anonymous level 3 score 640", reply());
        server.stop(0);
    }
}
