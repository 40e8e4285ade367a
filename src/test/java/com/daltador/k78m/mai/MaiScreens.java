package com.daltador.k78m.mai;

import com.daltador.k78m.AppTest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.daltador.k78m.Application;
import com.daltador.k78m.Backend;
import com.daltador.k78m.R;
import com.daltador.k78m.common.activities.FlightSearchActivity;
import com.daltador.k78m.common.fragments.MAIFlightSearchFragment;
import com.squareup.timessquare.CalendarCellView;
import com.squareup.timessquare.CalendarPickerView;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/** What a user does on the MAI screens, shared by the MAI job tests. */
final class MaiScreens {

    private MaiScreens() {
    }

    /**
     * What a new app process starts without: screens of earlier tests still listening on the
     * default EventBus (with its sticky events), and the search sheet's static promo code.
     */
    static void freshProcess() throws Exception {
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        MAIFlightSearchFragment.promoCode = "";
        SHOWN.clear();
    }

    /** Home, then the bottom navigation's flight search, then its MAI tab; returns the tab's view. */
    static View openMaiTab(Activity main) throws Exception {
        // The app asks for its MAI security token at start; a user takes longer than that to get here.
        java.lang.reflect.Field token = com.daltador.k78m.api.mai.RestClient.class.getDeclaredField("AuthToken");
        token.setAccessible(true);
        Backend.await(() -> !"".equals(token.get(null)) && Application.maiFlightBus.getMaiFlightOperations() != null);
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_home);
        FlightSearchActivity search = started(main, FlightSearchActivity.class);
        ((ViewPager) search.findViewById(R.id.container)).setCurrentItem(1);
        Backend.await(() -> true);
        for (Fragment fragment : search.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MAIFlightSearchFragment) {
                View tab = fragment.getView();
                Backend.await(() -> tab.findViewById(R.id.departure_city_code).getVisibility() == View.VISIBLE);
                // Each station list that arrives resets the origin: let all those asked for come in.
                for (int i = 0; i < 10; i++) {
                    Thread.sleep(100);
                    Backend.await(() -> true);
                }
                return tab;
            }
        }
        throw new AssertionError("no MAI tab");
    }

    private static final Map<Activity, ActivityController<? extends Activity>> SHOWN = new HashMap<>();

    /**
     * The screen the given one started last, built and shown; the one below pauses before and
     * stops after, as on a device, so it hears no events until {@link #back} comes to it.
     */
    static <T extends Activity> T started(Activity from, Class<T> expected) {
        Backend.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        android.content.Intent intent = shadowOf(from).getNextStartedActivity();
        if (!intent.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to open, got " + intent);
        }
        ActivityController<? extends Activity> below = SHOWN.get(from);
        if (below != null) {
            below.pause();
        }
        ActivityController<T> shown = Robolectric.buildActivity(expected, intent).setup();
        SHOWN.put(shown.get(), shown);
        if (below != null) {
            below.stop();
        }
        Backend.await(() -> true);
        return shown.get();
    }

    /** The user leaves the screen with the back key: it finishes and goes away. */
    static void close(Activity screen) {
        screen.finish();
        SHOWN.remove(screen).pause().stop().destroy();
        Backend.await(() -> true);
    }

    /** The screen comes to the front again once those above it have finished. */
    static void back(Activity to) {
        SHOWN.get(to).restart().resume();
        Backend.await(() -> true);
    }

    /** Taps the row of the open city dialog that shows the code. */
    @SuppressWarnings("unchecked")
    static void pickCity(View layout, String code) {
        layout.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.city_list);
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            if (code.equals(((TextView) holder.itemView.findViewById(R.id.code)).getText().toString())) {
                int position = i;
                list.scrollToPosition(position);
                Backend.await(() -> list.findViewHolderForAdapterPosition(position) != null);
                list.findViewHolderForAdapterPosition(position).itemView.performClick();
                Backend.await(() -> true);
                return;
            }
        }
        throw new AssertionError("no city " + code);
    }

    /** Opens a date calendar and returns the days it lets the user pick, in order. */
    static List<Calendar> selectableDays(View layout) throws Exception {
        layout.performClick();
        List<Calendar> days = new ArrayList<>();
        for (CalendarCellView cell : cells()) {
            if (cell.isSelectable()) {
                days.add(day(cell));
            }
        }
        ShadowDialog.getLatestDialog().dismiss();
        return days;
    }

    /** Opens a date calendar and taps the first day it lets the user pick that passes the test. */
    static Calendar pickDate(View layout, Predicate<Calendar> wanted) throws Exception {
        layout.performClick();
        for (CalendarCellView cell : cells()) {
            Calendar day = day(cell);
            if (cell.isSelectable() && wanted.test(day)) {
                cell.performClick();
                Backend.await(() -> true);
                return day;
            }
        }
        throw new AssertionError("no selectable date");
    }

    /** A day that lies at least the given number of days ahead and falls on the given weekday. */
    static Predicate<Calendar> aheadOn(int days, int dayOfWeek) {
        Calendar first = Calendar.getInstance();
        first.add(Calendar.DATE, days - 1);
        return day -> day.after(first) && day.get(Calendar.DAY_OF_WEEK) == dayOfWeek;
    }

    private static List<CalendarCellView> cells() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        CalendarPickerView picker = (CalendarPickerView) AppTest.find(dialog.getWindow().getDecorView(), CalendarPickerView.class);
        ListAdapter months = picker.getAdapter();
        List<CalendarCellView> cells = new ArrayList<>();
        for (int p = 0; p < months.getCount(); p++) {
            for (CalendarCellView cell : AppTest.cells(months.getView(p, null, picker), new ArrayList<>())) {
                if (cell.isCurrentMonth()) {
                    cells.add(cell);
                }
            }
        }
        return cells;
    }

    private static Calendar day(CalendarCellView cell) throws Exception {
        Object descriptor = cell.getTag();
        Method date = descriptor.getClass().getMethod("getDate");
        date.setAccessible(true);
        Calendar day = Calendar.getInstance();
        day.setTime((Date) date.invoke(descriptor));
        return day;
    }

    /** The trip card at the position of a flight list, laid out. */
    static View trip(Activity list, int position) {
        RecyclerView trips = list.findViewById(R.id.flight_list);
        trips.scrollToPosition(position);
        Backend.await(() -> trips.findViewHolderForAdapterPosition(position) != null);
        return trips.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The fare class cards of a trip card, in the order shown. */
    static List<View> fares(View trip) {
        RecyclerView classes = trip.findViewById(R.id.class_list);
        Backend.await(() -> classes.getChildCount() == classes.getAdapter().getItemCount());
        List<View> cards = new ArrayList<>();
        for (int i = 0; i < classes.getChildCount(); i++) {
            cards.add(classes.getChildAt(i));
        }
        return cards;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Taps the toolbar's "Next" of the flight list. */
    static void next(Activity list) {
        ((Toolbar) list.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(0, 0);
        Backend.await(() -> true);
    }

    /** The message of the alert dialog shown last, or null when the last dialog is another kind. */
    static String alert() {
        Backend.await(() -> true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (!(dialog instanceof AlertDialog) || !dialog.isShowing()) {
            return null;
        }
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Waits for an alert dialog with a message to show and returns the message. */
    static String awaitAlert() {
        Backend.await(() -> alert() != null);
        return alert();
    }

    /** Asks the MAI stand-in directly, as a second client with its own security token. */
    static JSONObject mai(String path, JSONObject body) throws Exception {
        if (token == null) {
            token = post("getAuthentication", new JSONObject()
                    .put("AgentID", "YOUR_AGENT_ID").put("UserName", "YOUR_USERNAME").put("Password", "YOUR_PASSWORD"))
                    .getString("SecurityToken");
        }
        return post(path, body.put("SecurityToken", token));
    }

    private static String token;

    private static JSONObject post(String path, JSONObject body) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(Backend.start() + "AWS.svc/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (java.io.OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        try (java.util.Scanner s = new java.util.Scanner(c.getInputStream(), "UTF-8")) {
            return new JSONObject(s.useDelimiter("\\A").next());
        }
    }
}
