/*
 * Plays one game through the real key path up to its end. Both soft keys are first shown to leave
 * a new game at once. A level-2 game then checks boat movement, firing and reload, enemy fire, a
 * scored hit, a lost life, the level rise, the cheat and the sinking at game over. The fields hold
 * the menu, canvas, boat and spawner for the anonymous conditions to read. Steps that place
 * objects run through Phone.run, so they happen on the event thread between two frames.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

/** A new game, played with the keys until the boat sinks. */
public class PlayTest {

    private Object menu, game, boat, enemies;


    /**
     * Polls every 20 ms, for up to 10 seconds, an int reached by a dotted path from game; game
     * must be set before this is called.
     */
    private void waitUntil(final String path, final int wanted) throws Exception {
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() throws Exception {
                return Phone.getInt(game, path) == wanted;
            }
        }, 10000);
    }

    private void waitForMenu(long millis) throws Exception {
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return Phone.current() == menu;
            }
        }, millis);
    }

    @Test
    public void newGamePlaysUntilTheBoatSinks() throws Exception {
        menu = Phone.start();
        // either soft key ends a game at once
        int[] softKeys = {-6, -7};
        for (int i = 0; i < softKeys.length; i++) {
            // Each pass starts a game with -6 and ends it with one of the two soft keys.
            Phone.press(-6);
            Phone.waitForScreen("GameCanvas", 1000);
            Phone.press(softKeys[i]);
            waitForMenu(1000);
        }

        Phone.set(Phone.get(menu, "settings"), "level", 2);
        Phone.press(-6);
        game = Phone.waitForScreen("GameCanvas", 1000);
        // The menu keeps the canvas that it started in its game field.
        assertTrue(Phone.get(menu, "game") == game);
        boat = Phone.get(game, "boat");
        enemies = Phone.get(game, "enemies");
        assertEquals(2, Phone.getInt(enemies, "level"));

        // held left, then right, moves the boat
        final int x = Phone.number(boat, "getX");
        Phone.hold(-3);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() throws Exception {
                // Left is held until the boat is at least 9 pixels left of where it began; right
                // then only has to bring it back to that x or past it.
                return Phone.number(boat, "getX") <= x - 9;
            }
        }, 5000);
        Phone.release(-3);
        Phone.hold(-4);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() throws Exception {
                return Phone.number(boat, "getX") >= x;
            }
        }, 5000);
        Phone.release(-4);

        // UP fires the gun's rocket, DOWN drops both charges, GAME_A and GAME_B one side each
        Phone.press(-1);
        assertTrue((Boolean) Phone.get(game, "shots.rocket.active"));
        Phone.press(-2);
        assertEquals(7, Phone.getInt(boat, "rockets"));
        assertEquals(7, Phone.getInt(boat, "charges"));
        // A second rocket waits for the cooldown to reach 0; key 49 then takes rockets from 7 to 6
        // and leaves charges alone, and 51 takes charges from 7 to 6.
        waitUntil("boat.rocketCooldown", 0);
        Phone.press(49);
        assertEquals(6, Phone.getInt(boat, "rockets"));
        assertEquals(7, Phone.getInt(boat, "charges"));
        Phone.press(51);
        assertEquals(6, Phone.getInt(boat, "charges"));
        // ammunition reloads
        waitUntil("boat.rockets", 8);
        waitUntil("boat.charges", 8);

        // subs spawn and fire
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() throws Exception {
                return ((Vector) Phone.get(enemies, "projectiles.projectiles")).size() > 0;
            }
        }, 20000);

        // a charge that meets a sub sinks it and scores
        final int points = Phone.getInt(game, "points");
        final Object sub = ((Object[]) Phone.get(enemies, "subs"))[0];
        Phone.run(new Phone.Step() {
            public void run() throws Exception {
                // The sub is placed at (90, 146) moving right at speed 1, and a charge at x 100
                // and y 146 sinking toward 220, so the two meet within a few frames; one step sets
                // up all three, so no frame runs in between.
                Phone.call(sub, "setVelocity", 1, 0);
                Phone.call(sub, "launch", 90, 146);
                Phone.call(Phone.get(game, "shots"), "addShot", 100, 146, 220);
            }
        });
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() throws Exception {
                return Phone.getInt(game, "points") > points;
            }
        }, 5000);
        assertFalse((Boolean) Phone.get(sub, "active"));

        // an enemy shot that reaches the boat costs a life
        final int lives = Phone.number(boat, "getLives");
        final Object hud = Phone.get(game, "hudHeight");
        Phone.run(new Phone.Step() {
            public void run() throws Exception {
                Integer under = Phone.number(boat, "getX") + 10;
                Integer depth = (Integer) hud + 1;
                // hudHeight is passed on as read; the shot starts one pixel below it, 10 pixels
                // right of the boat's x, and rises, so it reaches the boat.
                Phone.call(Phone.get(enemies, "projectiles"), "addProjectileUp", under, depth, hud, 220, false);
            }
        });
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() throws Exception {
                return Phone.number(boat, "getLives") < lives;
            }
        }, 5000);
        assertEquals(lives - 1, Phone.number(boat, "getLives"));
        // The lost life also starts a vibration.
        assertTrue((Long) Phone.get(Phone.gameClass("com.nokia.mid.ui.DeviceControl"), "vibraEndsAt") > 0);

        // the level rises once its quota of subs is done
        Phone.run(new Phone.Step() {
            public void run() throws Exception {
                // With the spawn count at its quota and every sub inactive, the next update counts
                // the level as done and moves from 2 to 3.
                Phone.set(enemies, "subsSpawned", Phone.get(enemies, "subQuota"));
                Object[] subs = (Object[]) Phone.get(enemies, "subs");
                for (int i = 0; i < subs.length; i++) {
                    Phone.call(subs[i], "deactivate");
                }
            }
        });
        waitUntil("enemies.level", 3);

        // the cheat code powers the boat up
        int[] cheat = {55, 51, 53, 53, 54, 57, 55, 54, 56, 53};
        // The cheat keys go in one by one, each served before the next.
        for (int i = 0; i < cheat.length; i++) {
            Phone.press(cheat[i]);
        }
        assertEquals(666, Phone.number(boat, "getLives"));

        // at no lives the boat sinks under GAME OVER and the game returns to the menu
        Phone.set(boat, "lives", 1);
        Phone.set(game, "points", 0);
        Phone.run(new Phone.Step() {
            public void run() throws Exception {
                Phone.call(boat, "loseLife");
            }
        });
        // The sinking under GAME OVER takes a while, so up to 15 seconds are allowed; by then the
        // boat is at y 220 or lower.
        waitForMenu(15000);
        assertTrue(Phone.number(boat, "getY") >= 220);
    }
}
