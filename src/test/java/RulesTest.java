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
        g = Image.createImage(176, 220).getGraphics();
        Phone.press(-6);
        Phone.waitForScreen("GameCanvas", 1000);
        Phone.press(-7);
        Phone.waitForScreen("GameCanvas2", 1000);
    }

    private static Integer i(int value) {
        return new Integer(value);
    }

    private static int number(Object target, String getter) throws Exception {
        return ((Integer) Phone.call(target, getter)).intValue();
    }

    private static boolean active(Object target) throws Exception {
        return ((Boolean) Phone.get(target, "active")).booleanValue();
    }

    private static void launch(Object enemy, int x, int y, int speed) throws Exception {
        Phone.call(enemy, "setVelocity", new Object[] {i(speed), i(0)});
        Phone.call(enemy, "launch", new Object[] {i(x), i(y)});
    }

    @Test
    public void boatFiresCoolsDownAndReloads() throws Exception {
        Object boat = Phone.make("Boat", new Object[] {i(5), i(176)});
        Phone.call(boat, "fireRocket");
        Phone.call(boat, "fireCharge");
        assertFalse(((Boolean) Phone.call(boat, "canFireRocket")).booleanValue());
        for (int f = 0; f < 10; f++) {
            Phone.call(boat, "draw", new Object[] {g});
        }
        assertTrue(((Boolean) Phone.call(boat, "canFireRocket")).booleanValue());
        assertEquals(7, Phone.getInt(boat, "rockets"));
        for (int f = 0; f < 5; f++) {
            Phone.call(boat, "draw", new Object[] {g});
        }
        assertEquals(8, Phone.getInt(boat, "rockets"));
        assertEquals(8, Phone.getInt(boat, "charges"));
        // no charge is left to fire once all are spent, and none reloads past eight
        Phone.set(boat, "charges", i(0));
        assertFalse(((Boolean) Phone.call(boat, "canFireCharge")).booleanValue());
        Phone.call(boat, "fireGun");
        assertFalse(((Boolean) Phone.call(boat, "canFireGun")).booleanValue());
        Phone.call(boat, "draw", new Object[] {g});
        assertTrue(((Boolean) Phone.call(boat, "canFireGun")).booleanValue());
        // powered up, it has 666 lives, reloads faster and holds twenty
        Phone.call(boat, "powerUp");
        assertEquals(666, number(boat, "getLives"));
        Phone.set(boat, "rockets", i(8));
        for (int f = 0; f < 40; f++) {
            Phone.call(boat, "draw", new Object[] {g});
        }
        assertEquals(20, Phone.getInt(boat, "rockets"));
        // the fifth life lost sinks it
        Object other = Phone.make("Boat", new Object[] {i(5), i(176)});
        for (int l = 0; l < 5; l++) {
            assertTrue(((Boolean) Phone.get(other, "alive")).booleanValue());
            Phone.call(other, "loseLife");
        }
        assertFalse(((Boolean) Phone.get(other, "alive")).booleanValue());
    }

    @Test
    public void hitsOnEveryKindScoreTheirSum() throws Exception {
        Object world = Phone.make("GameWorld", new Object[0]);
        Object enemies = Phone.make("EnemySpawner", new Object[] {i(176), i(220), i(36)});
        Object sub = ((Object[]) Phone.get(enemies, "subs"))[2];
        Object sub2 = ((Object[]) Phone.get(enemies, "subs2"))[2];
        Object shark = ((Object[]) Phone.get(enemies, "sharks"))[1];
        launch(sub, 10, 100, 1);
        launch(sub2, 15, 100, -3);
        launch(shark, 12, 98, 2);
        // a shot on the edge of an enemy does not hit it; one inside all three sinks them all
        Phone.call(world, "addShot", new Object[] {i(10), i(104), i(220)});
        Phone.call(world, "addShot", new Object[] {i(20), i(104), i(220)});
        // a sub scores its depth plus ten times its own speed, a shark nothing, and all add up
        assertEquals(100 + 10 + 100 - 30, ((Integer) Phone.call(world, "checkHits", new Object[] {enemies})).intValue());
        assertFalse(active(sub));
        assertFalse(active(sub2));
        assertFalse(active(shark));
        assertEquals(1, ((Vector) Phone.get(world, "shots")).size());
        assertEquals(3, ((Vector) Phone.get(world, "debris.explosions")).size());

        // the rocket that meets the plane scores 500 and is spent
        Object plane = Phone.get(enemies, "plane");
        launch(plane, 100, 0, -2);
        launch(sub, 10, 100, 2);
        Phone.call(world, "addShot", new Object[] {i(20), i(104), i(220)});
        Phone.call(world, "launchRocket", new Object[] {i(110), i(5)});
        assertEquals(500 + 120, ((Integer) Phone.call(world, "checkHits", new Object[] {enemies})).intValue());
        assertFalse(active(plane));
        assertFalse(active(Phone.get(world, "rocket")));
    }

    @Test
    public void enemyShotsCostALifeOrSplash() throws Exception {
        Object boat = Phone.make("Boat", new Object[] {i(5), i(176)});
        Phone.call(boat, "setY", new Object[] {i(36)});
        int x = number(boat, "getX");
        Object manager = Phone.make("ProjectileManager", new Object[0]);
        // a torpedo that rises under the boat, one that rises beside it, and a bomb that falls on it
        Phone.call(manager, "addProjectileLeft", new Object[] {i(x + 5), i(37), i(36), i(220), Boolean.FALSE});
        Phone.call(manager, "addProjectileLeft", new Object[] {i(x + 40), i(37), i(36), i(220), Boolean.FALSE});
        Phone.call(manager, "addProjectileRight", new Object[] {i(x + 20), i(27), i(36), i(220), Boolean.FALSE});
        // a shot removed in a frame makes the next wait for the frame after
        Phone.call(manager, "updateAndDraw", new Object[] {g, boat});
        Phone.call(manager, "updateAndDraw", new Object[] {g, boat});
        assertEquals(3, number(boat, "getLives"));
        assertEquals(0, ((Vector) Phone.get(manager, "projectiles")).size());
        Vector splashes = (Vector) Phone.get(manager, "splashes.effects");
        assertEquals(1, splashes.size());
        assertEquals(x + 40, Phone.getInt(splashes.elementAt(0), "x"));
    }

    @Test
    public void levelsRaiseTheirQuotas() throws Exception {
        Object enemies = Phone.make("EnemySpawner", new Object[] {i(176), i(220), i(36)});
        Phone.call(enemies, "setLevel", new Object[] {i(5)});
        assertEquals(50, Phone.getInt(enemies, "subQuota"));
        assertEquals(0, Phone.getInt(enemies, "sharkQuota"));
        Phone.call(enemies, "setLevel", new Object[] {i(6)});
        assertEquals(60, Phone.getInt(enemies, "subQuota"));
        assertEquals(90, Phone.getInt(enemies, "sharkQuota"));
        // a level ends when its subs are all spawned and none is left
        Phone.set(enemies, "subsSpawned", i(60));
        Phone.set(enemies, "subs2Spawned", i(90));
        Phone.set(enemies, "random", new java.util.Random(1) {
            public int nextInt() {
                return 1000;
            }
        });
        Phone.call(enemies, "update");
        assertEquals(7, Phone.getInt(enemies, "level"));
        assertEquals(70, Phone.getInt(enemies, "subQuota"));
        assertEquals(105, Phone.getInt(enemies, "sharkQuota"));
        assertEquals(0, Phone.getInt(enemies, "subsSpawned"));
        assertEquals(0, Phone.getInt(enemies, "subs2Spawned"));
        // while a sub is still out, it goes on
        launch(((Object[]) Phone.get(enemies, "subs"))[0], 50, 100, 1);
        Phone.set(enemies, "subsSpawned", i(70));
        Phone.set(enemies, "subs2Spawned", i(105));
        Phone.call(enemies, "update");
        assertEquals(7, Phone.getInt(enemies, "level"));
    }

    @Test
    public void aGameInPlaySavesAndLoadsEqual() throws Exception {
        Phone.press(-6);
        final Object game = Phone.waitForScreen("GameCanvas", 1000);
        Phone.press(-2);
        Phone.press(-1);
        Thread.sleep(500);
        final ByteArrayOutputStream saved = new ByteArrayOutputStream();
        final ByteArrayOutputStream loaded = new ByteArrayOutputStream();
        Phone.run(new Phone.Step() {
            public void run() throws Exception {
                Object store = Phone.call(Phone.gameClass("RecordStoreManager"), "getInstance");
                Phone.set(game, "kills", i(345));
                Phone.call(Phone.get(game, "shots.debris"), "addExplosion", new Object[] {i(30), i(90)});
                Phone.call(Phone.get(game, "enemies.projectiles.splashes"), "addEffect", new Object[] {i(40), i(36)});
                Phone.call(store, "save", new Object[] {"test", game});
                Phone.call(game, "save", new Object[] {new DataOutputStream(saved)});
                Object copy = Phone.make("GameCanvas", new Object[] {Phone.get(menu, "display"), menu, i(1)});
                Phone.call(store, "load", new Object[] {"test", copy});
                Phone.call(copy, "save", new Object[] {new DataOutputStream(loaded)});
            }
        });
        Phone.press(-7);
        assertTrue(saved.size() > 300);
        assertArrayEquals(saved.toByteArray(), loaded.toByteArray());
    }
}
