package unnamed;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Runs the program's ApplicationListener in a real Lwjgl3Application (under Xvfb), one per test JVM,
 * and runs test code on its GL thread. Keys go to the window as real X key events through xdotool.
 */
public final class GdxTestApp {
    private static ApplicationListener app;
    private static Thread thread;

    private GdxTestApp() {
    }

    /** Starts the application once per JVM and returns when its create() has run. */
    @SuppressWarnings("unchecked")
    public static synchronized <T extends ApplicationListener> T start(T listener) {
        if (app != null) {
            return (T) app;
        }
        app = listener;
        CountDownLatch created = new CountDownLatch(1);
        thread = new Thread(() -> {
            Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
            config.setTitle("test");
            config.setWindowedMode(900, 500);
            config.setWindowPosition(0, 0);
            config.setForegroundFPS(60);
            new Lwjgl3Application(listener, config);
        }, "gdx-test-app");
        thread.setDaemon(true);
        thread.start();
        run(() -> created.countDown());
        await(created, 60);
        exec("xdotool", "mousemove", "450", "250");
        return listener;
    }

    /** Runs code on the GL thread and returns its result; rethrows what it throws. */
    public static <T> T run(Callable<T> code) {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        Runnable task = () -> {
            try {
                result.set(code.call());
            } catch (Throwable t) {
                error.set(t);
            } finally {
                done.countDown();
            }
        };
        while (Gdx.app == null) {
            sleep(20);
        }
        Gdx.app.postRunnable(task);
        await(done, 60);
        if (error.get() != null) {
            throw new AssertionError(error.get());
        }
        return result.get();
    }

    public static void run(Runnable code) {
        run(() -> {
            code.run();
            return null;
        });
    }

    /** Waits until the application has rendered n more frames. */
    public static void frames(int n) {
        for (int i = 0; i < n; i++) {
            run(() -> null);
        }
    }

    /** Holds a key (an xdotool key name such as "x", "Left", "p") for the given frames, then lets go. */
    public static void press(String key, int heldFrames) {
        exec("xdotool", "keydown", key);
        frames(heldFrames);
        exec("xdotool", "keyup", key);
        frames(2);
    }

    /** Clicks the window at pixel (x, y) from its top-left corner. */
    public static void click(int x, int y) {
        exec("xdotool", "mousemove", String.valueOf(x), String.valueOf(y), "click", "1");
        frames(3);
    }

    /**
     * Clicks the window at pixel (x, y), a click that ends the application, and waits for its end;
     * returns what the application threw on its way out, or null.
     */
    public static Throwable clickToEnd(int x, int y) throws InterruptedException {
        AtomicReference<Throwable> thrown = new AtomicReference<>();
        thread.setUncaughtExceptionHandler((t, e) -> thrown.set(e));
        exec("xdotool", "mousemove", String.valueOf(x), String.valueOf(y), "click", "1");
        thread.join(30000);
        if (thread.isAlive()) {
            throw new AssertionError("the application did not end");
        }
        return thrown.get();
    }

    private static void exec(String... command) {
        try {
            Process p = new ProcessBuilder(command).inheritIO().start();
            p.waitFor(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void await(CountDownLatch latch, int seconds) {
        try {
            if (!latch.await(seconds, TimeUnit.SECONDS)) {
                throw new AssertionError("the application did not answer in " + seconds + " s");
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
