package com.daltador.k78m;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.daltador.k78m.kbz.activities.LoginActivity;
import com.squareup.timessquare.CalendarCellView;
import com.daltador.k78m.utils.PrefDB;

import org.json.JSONObject;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Base of the job tests: the backend stand-in runs, and each test starts where the app starts. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    /** Each test begins as a new process would: no screen left by an earlier test hears its events. */
    @Before
    public void newEventBus() throws Exception {
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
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

    /** What the stand-in would have mailed ("mails") and the requests it stored ("requests"). */
    protected static JSONObject outbox() throws Exception {
        try (InputStream in = new URL(Backend.start() + "_outbox").openStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return new JSONObject(s.useDelimiter("\\A").next());
        }
    }

    protected static PrefDB prefs() {
        return new PrefDB(context());
    }

    /** Asks the stand-in's FFP service directly with a session token, as a second client would. */
    protected static JSONObject ffp(String path, String json, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Backend.start() + "ffp-cms/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.setRequestProperty("AUTH_TOKEN", token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return new JSONObject(s.useDelimiter("\\A").next());
        }
    }

    // ------------------------------------------------------------------ a back stack of screens

    /** The screens shown, last on top, with the request code each was started for. */
    protected static final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    protected static final List<Integer> requests = new ArrayList<>();

    /** Screens left open would go on hearing the event bus in the next test. */
    @After
    public void closeScreens() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = screens.get(i);
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        screens.clear();
        requests.clear();
    }

    /**
     * Shows the screen the top screen started, as Android does: the top one pauses and stops (and
     * goes if it finished itself).
     */
    protected <T extends Activity> T open(Class<T> expected) {
        ActivityController<? extends Activity> top = screens.get(screens.size() - 1);
        Intent intent = shadowOf(top.get()).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to open, got " + intent);
        }
        int request = -1;
        for (ShadowActivity.IntentForResult r; (r = shadowOf(top.get()).getNextStartedActivityForResult()) != null; ) {
            request = r.intent.filterEquals(intent) ? r.requestCode : request;
        }
        top.pause();
        ActivityController<T> c = Robolectric.buildActivity(expected, intent).setup();
        top.stop();
        if (top.get().isFinishing()) {
            top.destroy();
            screens.remove(screens.size() - 1);
            requests.remove(requests.size() - 1);
        }
        screens.add(c);
        requests.add(request);
        return c.get();
    }

    /**
     * The top screen goes away (finished or backed out of); the one below gets its result and shows
     * again and is returned.
     */
    protected Activity back() {
        ActivityController<? extends Activity> top = screens.remove(screens.size() - 1);
        int request = requests.remove(requests.size() - 1);
        top.pause();
        ActivityController<? extends Activity> below = screens.get(screens.size() - 1);
        if (request >= 0) {
            shadowOf(below.get()).callOnActivityResult(request, shadowOf(top.get()).getResultCode(), shadowOf(top.get()).getResultIntent());
        }
        below.restart().resume();
        top.stop().destroy();
        return below.get();
    }

    /** From a logged-out start: the app launches and the drawer's Login logs the member in; returns home. */
    protected Activity logInFromDrawer(String user, String password) throws Exception {
        prefs().clear();
        screens.add(launch());
        requests.add(-1);
        Activity main = screens.get(0).get();
        NavigationView drawer = main.findViewById(R.id.navigation_view);
        drawer.getMenu().performIdentifierAction(R.id.login, 0);
        pass(300);
        LoginActivity login = open(LoginActivity.class);
        ((EditText) login.findViewById(R.id.user_name)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        click(login, R.id.btn_login);
        Backend.await(login::isFinishing);
        back();
        return main;
    }

    // ------------------------------------------------------------------ screens shown, closed after the test

    protected static final List<ActivityController<?>> SHOWN = new ArrayList<>();

    @After
    public void closeAll() {
        for (ActivityController<?> c : SHOWN) {
            close(c);
        }
        SHOWN.clear();
    }

    /** Launches the app, keeping its screen to take down after the test. */
    protected static ActivityController<? extends Activity> start() throws Exception {
        return track(launch());
    }

    /** Opens a screen directly, as nothing in the app starts it. */
    protected static <T extends Activity> T start(Class<T> type) {
        return track(Robolectric.buildActivity(type).setup()).get();
    }

    protected static <C extends ActivityController<?>> C track(C controller) {
        SHOWN.add(controller);
        return controller;
    }

    /** Shows the screen `from` started last. */
    protected static <T extends Activity> ActivityController<T> show(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        ActivityController<T> shown = Robolectric.buildActivity(cls, intent).setup();
        SHOWN.add(shown);
        return shown;
    }

    /** Shows the screen `from` started, and stops `from` as Android does with the screen behind. */
    protected static <T extends Activity> ActivityController<T> onTop(ActivityController<?> from, Class<T> cls) {
        ActivityController<T> shown = show(from.get(), cls);
        from.pause().stop();
        return shown;
    }

    /** Destroys the screens that have finished, as Android does; until then they hear every event. */
    protected static void closeFinished() {
        for (Iterator<ActivityController<?>> it = SHOWN.iterator(); it.hasNext(); ) {
            ActivityController<?> c = it.next();
            if (c.get().isFinishing()) {
                close(c);
                it.remove();
            }
        }
    }

    /** Takes the screen down from whatever state it is in, so it no longer hears events. */
    protected static void close(ActivityController<?> c) {
        Lifecycle.State state = ((LifecycleOwner) c.get()).getLifecycle().getCurrentState();
        if (state.isAtLeast(Lifecycle.State.RESUMED)) {
            c.pause();
        }
        if (state.isAtLeast(Lifecycle.State.STARTED)) {
            c.stop();
        }
        if (state != Lifecycle.State.DESTROYED) {
            c.destroy();
        }
    }

    // ------------------------------------------------------------------ what screens show

    /** The text a list row shows, bound through the screen's own adapter. */
    @SuppressWarnings("unchecked")
    protected static String row(RecyclerView list, int position, int id) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    /** Whether the view, or a view within it, shows the text. */
    protected static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    protected static AlertDialog awaitDialog() {
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The first view of the type in the tree, or null. */
    @SuppressWarnings("unchecked")
    public static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return (V) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The day cells of a calendar's month view. */
    public static List<CalendarCellView> cells(View view, List<CalendarCellView> out) {
        if (view instanceof CalendarCellView) {
            out.add((CalendarCellView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                cells(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
