import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.EventDispatcher;

/**
 * Runs UBHunter1 in MicroEmulator as the host does, with no display: its classes live in the
 * MIDlet class loader, so their fields and methods are reached by reflection. Record stores are
 * files in a folder of each test JVM's own under target/test-home.
 */
public class Phone {

    /** Starts UBHunter1 and waits until the splash has handed over to the menu. */
    public static Object start() throws Exception {
        return waitForMenu(launch());
    }

    /**
     * Waits until the splash has handed over to the menu. MicroEmulator's Timer can miss the
     * wake-up for a task scheduled just as its thread starts, and then sleeps on; so once the
     * splash's two seconds are past, its timer's task list is woken, which runs only a task due.
     */
    public static Object waitForMenu(final MIDlet midlet) throws Exception {
        // The splash's two seconds plus half a second of slack.
        final long due = System.currentTimeMillis() + 2500;
        waitFor(new Condition() {
            public boolean holds() throws Exception {
                if (System.currentTimeMillis() > due) {
                    Object tasks = get(midlet, "splash.timer.tasks");
                    // The list's lock must be held to notify it; without it notifyAll throws
                    // IllegalMonitorStateException.
                    synchronized (tasks) {
                        tasks.notifyAll();
                    }
                }
                Object menu = get(midlet, "mainMenu");
                return menu != null && current() == menu;
            }
        }, 5000);
        return get(midlet, "mainMenu");
    }

    /** Starts UBHunter1 as the host does, and returns at once. */
    public static MIDlet launch() throws Exception {
        // Only the first launch in a JVM picks a home; later launches reuse it, so record stores
        // outlive a restart within the same test.
        if (System.getProperty("user.home").indexOf("test-home") < 0) {
            // nanoTime keeps the folders of separate JVMs apart.
            System.setProperty("user.home", new File("target/test-home/" + System.nanoTime()).getAbsolutePath());
            EventDispatcher.maxFps = 50;
        }
        Headless.main(new String[] {"--rms", "file", "--appclasspath", "target/classes", "UBHunter1"});
        return MIDletBridge.getCurrentMIDlet();
    }

    /** Presses a key that ends the MIDlet, and waits until the host has gone back to its launcher. */
    public static void pressToEnd(int keyCode) throws Exception {
        // Taken before the key is pressed, so the wait can see it replaced.
        final MIDlet midlet = MIDletBridge.getCurrentMIDlet();
        display().keyPressed(keyCode);
        waitFor(new Condition() {
            public boolean holds() {
                return MIDletBridge.getCurrentMIDlet() != midlet;
            }
        }, 5000);
    }

    /** Ends the game on screen: its last life is lost, with the given points, low in the water. */
    public static void sink(final Object game, final int points) throws Exception {
        run(new Step() {
            // On the event thread, so no frame sees the points, lives and position half set.
            public void run() throws Exception {
                Object boat = get(game, "boat");
                set(game, "points", points);
                set(boat, "lives", 1);
                // One life left, set just before, makes this loss the last.
                call(boat, "setPosition", 50, 200);
                call(boat, "loseLife");
            }
        });
    }

    public static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    public static Displayable current() {
        return display().getCurrent();
    }

    /** Presses and releases a key, and waits until the MIDlet has served it. */
    public static void press(int keyCode) throws Exception {
        display().keyPressed(keyCode);
        display().keyReleased(keyCode);
        sync();
    }

    public static void hold(int keyCode) throws Exception {
        display().keyPressed(keyCode);
        sync();
    }

    public static void release(int keyCode) throws Exception {
        display().keyReleased(keyCode);
        sync();
    }

    /** Moves the main menu to an item and selects it. */
    public static void choose(int item) throws Exception {
        // Eight lefts come first, so the count of rights is taken from item 0 whatever was
        // selected before.
        for (int i = 0; i < 8; i++) {
            press(-3);
        }
        for (int i = 0; i < item; i++) {
            press(-4);
        }
        press(-6);
    }

    /** The lines of a scrolling box that hold text, each followed by a bar. */
    public static String text(Object box) throws Exception {
        StringBuffer text = new StringBuffer();
        Vector lines = (Vector) get(box, "lines");
        for (int i = 0; i < lines.size(); i++) {
            String line = ((String) lines.elementAt(i)).trim();
            if (line.length() > 0) {
                text.append(line).append('|');
            }
        }
        return text.toString();
    }

    /** Fires the command held in the given field of the current screen. */
    public static void command(String field) throws Exception {
        Displayable screen = current();
        // The command goes to the screen's listener as if chosen, then is waited on like a key.
        display().commandAction((Command) get(screen, field), screen);
        sync();
    }

    /** Waits until everything queued on the MIDlet's event thread so far has run. */
    public static void sync() throws Exception {
        // callSerially runs in order, so once an empty step finishes, all earlier events have too.
        run(new Step() {
            public void run() {
            }
        });
    }

    /** Runs a step on the MIDlet's event thread, between two frames of a game, and waits for it. */
    public static void run(final Step step) throws Exception {
        // Holds the one result: TRUE, or whatever the step threw.
        final ArrayBlockingQueue done = new ArrayBlockingQueue(1);
        Display.getDisplay(MIDletBridge.getCurrentMIDlet()).callSerially(new Runnable() {
            public void run() {
                try {
                    step.run();
                    done.add(Boolean.TRUE);
                } catch (Throwable t) {
                    // Anything the step throws is carried back and rethrown on the test's thread.
                    done.add(t);
                }
            }
        });
        // No answer within five seconds leaves null, reported as the event thread not answering.
        Object result = done.poll(5, TimeUnit.SECONDS);
        if (result != Boolean.TRUE) {
            throw new AssertionError(result == null ? "the event thread did not answer" : result);
        }
    }

    public interface Step {
        void run() throws Exception;
    }

    public interface Condition {
        boolean holds() throws Exception;
    }

    /** Waits until the screen shown is one of the named game class. */
    public static Object waitForScreen(final String className, long millis) throws Exception {
        waitFor(new Condition() {
            public boolean holds() {
                // Compared by name, as game classes belong to the MIDlet class loader and are not
                // visible here.
                return current() != null && current().getClass().getName().equals(className);
            }
        }, millis);
        return current();
    }

    public static void waitFor(Condition c, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!c.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** Reads a field, or a dotted path of fields, of a game object or a game class. */
    public static Object get(Object target, String path) throws Exception {
        String[] names = path.split("\\.");
        for (int i = 0; i < names.length; i++) {
            Field f = field(target, names[i]);
            // A Class target means a static field, read with a null instance.
            target = f.get(target instanceof Class ? null : target);
        }
        return target;
    }

    public static int number(Object target, String method, Object... args) throws Exception {
        // A primitive int result arrives boxed as an Integer.
        return ((Integer) call(target, method, args)).intValue();
    }

    public static int getInt(Object target, String path) throws Exception {
        return ((Integer) get(target, path)).intValue();
    }

    public static void set(Object target, String name, Object value) throws Exception {
        field(target, name).set(target instanceof Class ? null : target, value);
    }

    private static Field field(Object target, String name) throws Exception {
        // getDeclaredField sees only one class's own fields, so superclasses are tried in turn; a
        // subclass's field hides a same-named one above it.
        Class c = target instanceof Class ? (Class) target : target.getClass();
        for (; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** Calls a public method of a game object, or of a game class, by name and argument count. */
    public static Object call(Object target, String name, Object... args) throws Exception {
        // Only public methods are found. Overloads are told apart by argument count alone, and the
        // first one found with that count is called; boxed arguments are unboxed by invoke.
        Method[] methods = (target instanceof Class ? (Class) target : target.getClass()).getMethods();
        for (int i = 0; i < methods.length; i++) {
            if (methods[i].getName().equals(name) && methods[i].getParameterTypes().length == args.length) {
                return methods[i].invoke(target instanceof Class ? null : target, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    /** Loads a game class from the MIDlet's class loader. */
    public static Class gameClass(String name) throws Exception {
        // Initialized on loading, so its static fields are set up.
        return Class.forName(name, true, MIDletBridge.getCurrentMIDlet().getClass().getClassLoader());
    }

    /** Makes a game object in the MIDlet's class loader, by its constructor's argument count. */
    public static Object make(String name, Object... args) throws Exception {
        // As with call, only the argument count picks the constructor.
        Constructor[] constructors = gameClass(name).getConstructors();
        for (int i = 0; i < constructors.length; i++) {
            if (constructors[i].getParameterTypes().length == args.length) {
                return constructors[i].newInstance(args);
            }
        }
        throw new NoSuchMethodException(name);
    }
}
