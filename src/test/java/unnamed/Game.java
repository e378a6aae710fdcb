package unnamed;

import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the real game in MicroEmulator's headless mode, inside the emulator's MIDlet class loader,
 * and reaches its objects by reflection (the test's own copies of the game classes are others).
 */
public class Game {
    public final MIDlet midlet;

    private Game(MIDlet midlet) {
        this.midlet = midlet;
    }

    private static Game last;

    /**
     * Starts the MIDlet with the given RMS kind ("memory" or "file") and waits for it. The game
     * started before in this JVM is ended first.
     */
    public static Game start(String rms) throws Exception {
        System.setProperty("java.awt.headless", "true");
        if (last != null) {
            last.stop();
        }
        MIDlet before = MIDletBridge.getCurrentMIDlet();
        Headless.main(new String[]{"--rms", rms, "unnamed.GameMIDlet"});
        final MIDlet[] found = new MIDlet[1];
        waitFor("the MIDlet to start", 10000, new Callable<Boolean>() {
            public Boolean call() {
                found[0] = MIDletBridge.getCurrentMIDlet();
                return found[0] != null && found[0] != before && found[0].getClass().getName().equals("unnamed.GameMIDlet");
            }
        });
        last = new Game(found[0]);
        return last;
    }

    /** Ends the MIDlet as the emulator does and waits for its game thread to end. */
    public void stop() throws Exception {
        if (!ended()) {
            destroy();
        }
        waitFor("the game thread to end", 15000, () -> !gameThreadAlive());
    }

    /**
     * Calls destroyApp between two frames, while the game thread sleeps. MicroEmulator cleans the
     * display after a destroy and never services a repaint still pending then, so a destroy that
     * lands mid-frame, on a slow event thread, leaves the game thread waiting in serviceRepaints.
     */
    public void destroy() throws Exception {
        waitFor("the game thread to sleep", 15000, () -> {
            StackTraceElement[] stack = gameThread();
            return stack == null || stack[0].getClassName().equals("java.lang.Thread") && stack[0].getMethodName().startsWith("sleep");
        });
        call(midlet, "destroyApp", true);
    }

    public static boolean gameThreadAlive() {
        return gameThread() != null;
    }

    private static StackTraceElement[] gameThread() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement e : stack) {
                if (e.getClassName().equals("unnamed.GameScreen") && e.getMethodName().equals("run")) {
                    return stack;
                }
            }
        }
        return null;
    }

    /** Starts the game and waits until the engine shows screen code (after the splash and loading). */
    public static Game startAt(int screen) throws Exception {
        final Game game = start("memory");
        game.waitForScreen(screen);
        return game;
    }

    public Object canvas() {
        return get(midlet, "gameCanvas");
    }

    public Object current() {
        return Display.getDisplay(midlet).getCurrent();
    }

    public Object engine() {
        return get(canvas(), "engine");
    }

    public int screen() {
        return ((int[]) get(engine(), "screen"))[0];
    }

    public void waitForScreen(final int screen) throws Exception {
        waitFor("screen " + screen + " (" + current() + ", " + get(midlet, "gameCanvas") + ")", 15000, new Callable<Boolean>() {
            public Boolean call() {
                return canvas() != null && screen() == screen;
            }
        });
    }

    /** A key press and release, as the emulator sends them to the canvas. */
    public void press(int... keys) throws Exception {
        for (int key : keys) {
            call(canvas(), "keyPressed", key);
            call(canvas(), "keyReleased", key);
            Thread.sleep(150);
        }
    }

    /** Holds a key down for n frames. */
    public void hold(int key, int n) throws Exception {
        call(canvas(), "keyPressed", key);
        frames(n);
        call(canvas(), "keyReleased", key);
    }

    /**
     * Paints one frame into an image on the emulator's event thread, as the emulator paints, and
     * returns its pixels (0xRRGGBB, 176x208). A failure in paint fails the test.
     */
    public int[] paint() throws Exception {
        final Image image = Image.createImage(176, 208);
        final Object canvas = canvas();
        final Object[] result = new Object[1];
        Display.getDisplay(midlet).callSerially(() -> {
            try {
                call(canvas, "paint", image.getGraphics());
                result[0] = "";
            } catch (RuntimeException e) {
                result[0] = e;
            }
        });
        waitFor("a paint", 3000, () -> result[0] != null);
        if (result[0] instanceof RuntimeException) {
            throw (RuntimeException) result[0];
        }
        int[] rgb = new int[176 * 208];
        image.getRGB(rgb, 0, 176, 0, 0, 176, 208);
        for (int i = 0; i < rgb.length; i++) {
            rgb[i] &= 0xFFFFFF;
        }
        return rgb;
    }

    public static int count(int[] pixels, int rgb) {
        int n = 0;
        for (int p : pixels) {
            n += p == rgb ? 1 : 0;
        }
        return n;
    }

    /** Lets the game thread run n frames. */
    public void frames(int n) throws Exception {
        Thread.sleep(n * 50L + 100);
    }

    public boolean ended() {
        return MIDletBridge.getCurrentMIDlet() != midlet;
    }

    public static void waitFor(String what, long ms, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            try {
                if (condition.call()) {
                    return;
                }
            } catch (RuntimeException e) {
                // not there yet
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    public static Object get(Object o, String name) {
        try {
            Class<?> c = o instanceof Class ? (Class<?>) o : o.getClass();
            for (; c != null; c = c.getSuperclass()) {
                try {
                    Field f = c.getDeclaredField(name);
                    f.setAccessible(true);
                    return f.get(o instanceof Class ? null : o);
                } catch (NoSuchFieldException e) {
                    // look in the superclass
                }
            }
            throw new IllegalArgumentException(name);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public static void set(Object o, String name, Object value) {
        try {
            Class<?> c = o instanceof Class ? (Class<?>) o : o.getClass();
            while (!hasField(c, name)) {
                c = c.getSuperclass();
            }
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            f.set(o instanceof Class ? null : o, value);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static boolean hasField(Class<?> c, String name) {
        for (Field f : c.getDeclaredFields()) {
            if (f.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /** Calls the method of that name whose parameter count matches; ints box as Integer. */
    public static Object call(Object o, String name, Object... args) {
        Class<?> c = o instanceof Class ? (Class<?>) o : o.getClass();
        for (; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                    try {
                        m.setAccessible(true);
                        return m.invoke(o instanceof Class ? null : o, args);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
        throw new IllegalArgumentException(name);
    }

    /** The game's own class of that name, from the emulator's MIDlet class loader. */
    public Class<?> gameClass(String name) throws ClassNotFoundException {
        return Class.forName(name, true, midlet.getClass().getClassLoader());
    }
}
