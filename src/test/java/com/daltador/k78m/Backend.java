/*
 * Starts a local Python backend server once per JVM and points the app at it through system
 * properties. It also pumps the Robolectric main looper until a condition holds. The
 * "k78m.backend" property is the once-only guard: the first start call launches the process and
 * records the URL, and later calls just return it. Tests call start before using any URL. They
 * call await after any action whose result comes from a network reply that is posted back to the
 * main thread.
 */
package com.daltador.k78m;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend stand-in (stubs/backend/server.py) once per JVM on this machine and points the
 * app's three RestClients at it through their settings.
 */
public final class Backend {

    /**
     * Only static members; the class is never instantiated.
     */
    private Backend() {
    }

    public static synchronized String start() {
        // A URL already set, by an earlier call or on the command line, skips launching a server.
        String url = System.getProperty("k78m.backend");
        if (url != null) {
            return url;
        }
        try {
            // Port 0 lets the server choose a free port, which it reports on its first stdout
            // line.
            ProcessBuilder builder = new ProcessBuilder("python3", "stubs/backend/server.py", "--port", "0");
            // Stderr is appended to a log file, leaving stdout free for the start-up line.
            builder.redirectError(ProcessBuilder.Redirect.appendTo(new File("target/backend.log")));
            final Process process = builder.start();
            // Kills the server when the JVM exits, so no process outlives the test run.
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            // Blocks until the server prints its first line; null means it closed stdout without
            // printing one.
            String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
            if (line == null || !line.startsWith("LISTENING ")) {
                throw new IllegalStateException("backend stand-in did not start: " + line);
            }
            url = "http://127.0.0.1:" + line.substring("LISTENING ".length()).trim() + "/";
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        // All three services share one server and differ only by path prefix.
        System.setProperty("k78m.mai.url", url + "AWS.svc/");
        System.setProperty("k78m.kbz.url", url + "blackeagle/");
        System.setProperty("k78m.ffp.url", url + "ffp-cms/");
        // The guard property is set last, so it appears only once the three service URLs are in
        // place.
        System.setProperty("k78m.backend", url);
        return url;
    }

    /** Runs the main looper until the condition holds: replies come on OkHttp's thread, then post to it. */
    public static void await(Callable<Boolean> condition) {
        // The deadline is 20 seconds of wall-clock time, checked once per loop.
        long end = System.currentTimeMillis() + 20000;
        try {
            // The condition is checked before any idling, so one that already holds returns after
            // a single final idle.
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                shadowOf(Looper.getMainLooper()).idle();
                // The sleep gives the network thread time to deliver a reply before the looper is
                // idled again.
                Thread.sleep(20);
            }
            // Runs any tasks queued by the step that made the condition true, so their effects are
            // visible to the caller.
            shadowOf(Looper.getMainLooper()).idle();
        } catch (AssertionError | RuntimeException e) {
            // Assertion failures and runtime errors pass through unchanged; other exceptions
            // thrown by the condition are wrapped.
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
