import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules the game screen rests on, on the game's own objects in the running MIDlet: a game is
 * started and ended first, as that sets up its sounds.
 */
public class RulesTest {

    private static Object menu;
    private static Graphics g;

    @BeforeClass
    public static void startAGame() throws Exception {
        menu = Phone.start();
        // An off-screen 176 by 220 image to draw on; each draw call advances the boat by one
        // frame.
        g = Image.createImage(176, 220).getGraphics();
        Phone.press(-6);
        Phone.waitForScreen("GameCanvas", 1000);
        Phone.press(-7);
        Phone.waitForScreen("GameCanvas2", 1000);
    }

    private static boolean active(Object target) throws Exception {
        return (Boolean) Phone.get(target, "active");
    }

    private static void launch(Object enemy, int x, int y, int speed) throws Exception {
        Phone.call(enemy, "setVelocity", speed, 0);
        Phone.call(enemy, "launch", x, y);
    }

    @Test
    public void boatFiresCoolsDownAndReloads() throws Exception {
        Object boat = Phone.make("Boat", 5, 176);
        Phone.call(boat, "fireRocket");
        Phone.call(boat, "fireCharge");
        assertFalse((Boolean) Phone.call(boat, "canFireRocket"));
        // Ten frames end the rocket cooldown; fifteen bring both stocks back from 7 to 8.
        for (int f = 0; f < 10; f++) {
            Phone.call(boat, "draw", g);
        }
        assertTrue((Boolean) Phone.call(boat, "canFireRocket"));
        assertEquals(7, Phone.getInt(boat, "rockets"));
        for (int f = 0; f < 5; f++) {
            Phone.call(boat, "draw", g);
        }
        assertEquals(8, Phone.getInt(boat, "rockets"));
        assertEquals(8, Phone.getInt(boat, "charges"));
        // no charge can be fired once all are spent; the gun is ready again each frame
        Phone.set(boat, "charges", 0);
        assertFalse((Boolean) Phone.call(boat, "canFireCharge"));
        Phone.call(boat, "fireGun");
        assertFalse((Boolean) Phone.call(boat, "canFireGun"));
        Phone.call(boat, "draw", g);
        assertTrue((Boolean) Phone.call(boat, "canFireGun"));
        // powered up, it has 666 lives, reloads faster and holds twenty
        Phone.call(boat, "powerUp");
        assertEquals(666, Phone.number(boat, "getLives"));
        Phone.set(boat, "rockets", 8);
        // Forty frames take a powered-up boat from 8 rockets to its limit of 20.
        for (int f = 0; f < 40; f++) {
            Phone.call(boat, "draw", g);
        }
        assertEquals(20, Phone.getInt(boat, "rockets"));
    }

    @Test
    public void hitsOnEveryKindScoreTheirSum() throws Exception {
        Object world = Phone.make("GameWorld");
        Object enemies = Phone.make("EnemySpawner", 176, 220, 36);
        Object sub = ((Object[]) Phone.get(enemies, "subs"))[2];
        Object sub2 = ((Object[]) Phone.get(enemies, "subs2"))[2];
        Object shark = ((Object[]) Phone.get(enemies, "sharks"))[1];
        launch(sub, 10, 100, 1);
        launch(sub2, 15, 100, -3);
        launch(shark, 12, 98, 2);
        // a shot on the edge of an enemy does not hit it; one inside all three sinks them all
        Phone.call(world, "addShot", 10, 104, 220);
        Phone.call(world, "addShot", 20, 104, 220);
        // a sub scores its depth plus ten times its own speed, a shark nothing, and all add up
        assertEquals(100 + 10 + 100 - 30, Phone.number(world, "checkHits", enemies));
        assertFalse(active(sub));
        assertFalse(active(sub2));
        assertFalse(active(shark));
        // Only the edge shot is left, and each enemy hit leaves one explosion.
        assertEquals(1, ((Vector) Phone.get(world, "shots")).size());
        assertEquals(3, ((Vector) Phone.get(world, "debris.explosions")).size());

        // the rocket that meets the plane scores 500 and is spent
        Object plane = Phone.get(enemies, "plane");
        launch(plane, 100, 0, -2);
        launch(sub, 10, 100, 2);
        Phone.call(world, "addShot", 20, 104, 220);
        Phone.call(world, "launchRocket", 110, 5);
        // The plane gives 500, and the sub, now at speed 2, gives 100 + 20.
        assertEquals(500 + 120, Phone.number(world, "checkHits", enemies));
        assertFalse(active(plane));
        assertFalse(active(Phone.get(world, "rocket")));
    }

    @Test
    public void enemyShotsCostALifeOrSplash() throws Exception {
        Object boat = Phone.make("Boat", 5, 176);
        // The boat stands at the water line, 36; the shots start one pixel below it or nine pixels
        // above.
        Phone.call(boat, "setY", 36);
        int x = Phone.number(boat, "getX");
        Object manager = Phone.make("ProjectileManager");
        // a torpedo that rises under the boat, one that rises beside it, and a bomb that falls on it
        Phone.call(manager, "addProjectileUp", x + 5, 37, 36, 220, false);
        Phone.call(manager, "addProjectileUp", x + 40, 37, 36, 220, false);
        Phone.call(manager, "addProjectileDown", x + 20, 27, 36, 220, false);
        Phone.call(manager, "updateAndDraw", g, boat);
        // After both hits 3 lives are left, and all three shots are gone after a single update.
        assertEquals(3, Phone.number(boat, "getLives"));
        assertEquals(0, ((Vector) Phone.get(manager, "projectiles")).size());
        Vector splashes = (Vector) Phone.get(manager, "splashes.effects");
        assertEquals(1, splashes.size());
        // Only the torpedo that missed splashes, at its own x.
        assertEquals(x + 40, Phone.getInt(splashes.elementAt(0), "x"));
    }

    @Test
    public void levelsRaiseTheirQuotas() throws Exception {
        Object enemies = Phone.make("EnemySpawner", 176, 220, 36);
        Phone.call(enemies, "setLevel", 5);
        // Ten subs per level: 50 at 5, 60 at 6, 70 at 7.
        assertEquals(50, Phone.getInt(enemies, "subQuota"));
        assertEquals(0, Phone.getInt(enemies, "subs2Quota"));
        Phone.call(enemies, "setLevel", 6);
        assertEquals(60, Phone.getInt(enemies, "subQuota"));
        // The second kind has no quota at level 5, and 15 a level from 6 on: 90, then 105 at 7.
        assertEquals(90, Phone.getInt(enemies, "subs2Quota"));
        // a level ends when its subs are all spawned and none is left
        Phone.set(enemies, "subsSpawned", 60);
        Phone.set(enemies, "subs2Spawned", 90);
        // Only nextInt() with no argument is fixed at 1000; every other draw still comes from seed
        // 1.
        Phone.set(enemies, "random", new java.util.Random(1) {
            public int nextInt() {
                return 1000;
            }
        });
        Phone.call(enemies, "update");
        assertEquals(7, Phone.getInt(enemies, "level"));
        assertEquals(70, Phone.getInt(enemies, "subQuota"));
        assertEquals(105, Phone.getInt(enemies, "subs2Quota"));
        // A new level starts both spawn counts at 0.
        assertEquals(0, Phone.getInt(enemies, "subsSpawned"));
        assertEquals(0, Phone.getInt(enemies, "subs2Spawned"));
        // while a sub is still out, it goes on
        launch(((Object[]) Phone.get(enemies, "subs"))[0], 50, 100, 1);
        Phone.set(enemies, "subsSpawned", 70);
        Phone.set(enemies, "subs2Spawned", 105);
        Phone.call(enemies, "update");
        assertEquals(7, Phone.getInt(enemies, "level"));
        // enemies spawn between the gap below the water line and the foot of the screen
        Phone.set(enemies, "random", new java.util.Random(1));
        for (int i = 0; i < 100; i++) {
            int y = Phone.number(enemies, "randomSpawnY");
            assertTrue(y >= 48 && y < 220);
        }
    }

    @Test
    public void aGameInPlaySavesAndLoadsEqual() throws Exception {
        Phone.press(-6);
        final Object game = Phone.waitForScreen("GameCanvas", 1000);
        // DOWN and UP put a charge and a rocket in play, and half a second lets them move, so the
        // state saved is not the starting one.
        Phone.press(-2);
        Phone.press(-1);
        Thread.sleep(500);
        final ByteArrayOutputStream saved = new ByteArrayOutputStream();
        final ByteArrayOutputStream loaded = new ByteArrayOutputStream();
        // All on the event thread, so no frame runs between the two saves.
        Phone.run(new Phone.Step() {
            public void run() throws Exception {
                Object store = Phone.call(Phone.gameClass("RecordStoreManager"), "getInstance");
                Phone.set(game, "points", 345);
                Phone.call(Phone.get(game, "shots.debris"), "addExplosion", 30, 90);
                Phone.call(Phone.get(game, "enemies.projectiles.splashes"), "addEffect", 40, 36);
                // Saved through the record store, then loaded into a fresh GameCanvas whose own
                // save must give the same bytes.
                Phone.call(store, "save", "test", game);
                Phone.call(game, "save", new DataOutputStream(saved));
                Object copy = Phone.make("GameCanvas", Phone.get(menu, "display"), menu, 1);
                Phone.call(store, "load", "test", copy);
                Phone.call(copy, "save", new DataOutputStream(loaded));
            }
        });
        Phone.press(-7);
        // Over 300 bytes, so equal streams cannot come from a near-empty state.
        assertTrue(saved.size() > 300);
        assertArrayEquals(saved.toByteArray(), loaded.toByteArray());
    }
}
