package com.daltador.k78m;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.daltador.k78m.utils.PrefDB;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import static org.robolectric.Shadows.shadowOf;

/** Base of the job tests: the backend stand-in runs, and each test starts where the app starts. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the launcher the manifest names, as Android does. */
    protected static ActivityController<? extends Activity> launch() throws Exception {
        Context context = context();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(launcher, intent).setup();
    }

    /** The screen that the given activity started last, built and shown. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to open, got " + intent);
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Lets the main looper's clock run on, for screens that act after a delay. */
    protected static void pass(long millis) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        Backend.await(() -> true);
    }

    /** Asks the backend stand-in directly, as a second client would. */
    protected static JSONObject post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Backend.start() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
             Scanner s = new Scanner(in, "UTF-8")) {
            return new JSONObject(s.useDelimiter("\\A").next());
        }
    }

    /**
     * Plays the browser on a payment page the stand-in served: submits its form with the given
     * button (accept, cancel or decline) and returns the URL the stand-in redirects to.
     */
    protected static String pay(String html, String button) throws Exception {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("action=\"([^\"]+)\"").matcher(html);
        if (!m.find()) {
            throw new AssertionError("no form in " + html);
        }
        HttpURLConnection c = (HttpURLConnection) new URL(m.group(1)).openConnection();
        c.setInstanceFollowRedirects(false);
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("action=" + button).getBytes(StandardCharsets.UTF_8));
        }
        if (c.getResponseCode() != 302) {
            throw new AssertionError("payment page answered " + c.getResponseCode());
        }
        return c.getHeaderField("Location");
    }

    protected static PrefDB prefs() {
        return new PrefDB(context());
    }
}
