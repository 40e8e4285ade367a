package com.daltador.k78m.changes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.daltador.k78m.AppTest;
import com.daltador.k78m.Backend;
import com.daltador.k78m.R;
import com.daltador.k78m.common.activities.BookingDetailsActivity;
import com.daltador.k78m.common.activities.BookingListActivity;
import com.daltador.k78m.common.activities.ExchangeSearchActivity;
import com.daltador.k78m.common.fragments.UpcomingBookingFragment;
import com.daltador.k78m.kbz.activities.LoginActivity;
import com.squareup.timessquare.CalendarCellView;
import com.squareup.timessquare.CalendarPickerView;

import org.json.JSONObject;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Deque;
import java.util.List;
import java.util.Random;
import java.util.Scanner;

/**
 * Shared steps of the change jobs: the screens form a back stack as on a device (the screen below
 * the one shown is stopped, and comes back when the top one closes), so only the screen in front
 * hears the app's events.
 */
abstract class ChangeJobTest extends AppTest {

    static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

    @After
    public void closeScreens() {
        while (!stack.isEmpty()) {
            ActivityController<? extends Activity> c = stack.pop();
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already stopped
            }
        }
    }

    /** The app's launcher, as Android starts it. */
    Activity home() throws Exception {
        ActivityController<? extends Activity> c = launch();
        stack.push(c);
        return c.get();
    }

    /** The screen the one in front opened: built and shown, the one below stopped. */
    <T extends Activity> T forward(Class<T> cls) {
        Activity top = stack.peek().get();
        Backend.await(() -> shadowOf(top).peekNextStartedActivity() != null);
        Intent intent = shadowOf(top).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        stack.peek().pause().stop();
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        stack.push(c);
        return c.get();
    }

    /** Closes the screen in front (back pressed, or it finished itself); the one below comes back. */
    @Override
    protected Activity back() {
        stack.pop().pause().stop().destroy();
        ActivityController<? extends Activity> c = stack.peek();
        c.restart().resume();
        Backend.await(() -> true);
        return c.get();
    }

    /** Logs the seeded member in through the drawer's Login. */
    void login(Activity main) {
        NavigationView drawer = main.findViewById(R.id.navigation_view);
        drawer.getMenu().performIdentifierAction(R.id.login, 0);
        pass(300);
        LoginActivity login = forward(LoginActivity.class);
        ((EditText) login.findViewById(R.id.user_name)).setText("aungmin");
        ((EditText) login.findViewById(R.id.password)).setText("Passw0rd!");
        click(login, R.id.btn_login);
        Backend.await(login::isFinishing);
        back();
    }

    /** Home, Exchange, and the search filled in (not sent). */
    ExchangeSearchActivity exchangeSearch(Activity main, String pnr, String last, LocalDate date, boolean dateChange) {
        click(main, R.id.exchange);
        ExchangeSearchActivity search = forward(ExchangeSearchActivity.class);
        ((EditText) search.findViewById(R.id.et_pnr_no)).setText(pnr);
        ((EditText) search.findViewById(R.id.et_last_name)).setText(last);
        ((EditText) search.findViewById(R.id.tiet_departure_date)).setText(date.format(DMY));
        RadioGroup group = search.findViewById(R.id.rgExchange);
        ((RadioButton) group.getChildAt(dateChange ? 0 : 1)).setChecked(true);
        return search;
    }

    /** What the search screen answers for the input, as an alert; it opens nothing. */
    String refusal(Activity main, String pnr, String last, LocalDate date, boolean dateChange) {
        ExchangeSearchActivity search = exchangeSearch(main, pnr, last, date, dateChange);
        Dialog before = lastDialog();
        click(search, R.id.btn_continue_checkin);
        String message = alert(before);
        assertNull(shadowOf(search).peekNextStartedActivity());
        back();
        return message;
    }

    /** Whether the screen shows the text anywhere (a snackbar, for one). */
    static boolean shows(Activity a, String wanted) {
        return shows(a.getWindow().getDecorView(), wanted);
    }

    /** The member's bookings tab, and the details screen of the booking with this PNR. */
    BookingDetailsActivity bookingDetails(Activity main, String pnr) {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_mybookings);
        BookingListActivity list = forward(BookingListActivity.class);
        RecyclerView upcoming = null;
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            if (f instanceof UpcomingBookingFragment) {
                upcoming = f.getView().findViewById(R.id.bookings);
            }
        }
        row(upcoming, R.id.pnr, pnr).performClick();
        BookingDetailsActivity details = forward(BookingDetailsActivity.class);
        Backend.await(() -> details.findViewById(R.id.date_change).getVisibility() == View.VISIBLE);
        return details;
    }

    static String surname() {
        Random r = new Random();
        StringBuilder s = new StringBuilder("Chg");
        for (int i = 0; i < 6; i++) {
            s.append((char) ('a' + r.nextInt(26)));
        }
        return s.toString();
    }

    /** The number in an amount text such as "USD 1,234.50" or "25.00 USD". */
    static double amount(Activity a, int id) {
        return Double.parseDouble(text(a, id).replaceAll("[^0-9.]", ""));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits for a new alert to show and returns its message. */
    static String alert(Dialog before) {
        Backend.await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    static Dialog lastDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the toolbar's "next" action. */
    static void menuNext(Activity a) {
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        Backend.await(() -> toolbar.getMenu().size() > 0);
        toolbar.getMenu().performIdentifierAction(toolbar.getMenu().getItem(0).getItemId(), 0);
        Backend.await(() -> true);
    }

    /** Finds the row of a list that shows the text under the given id, scrolling as a user would. */
    static View row(RecyclerView list, int id, String wanted) {
        Backend.await(() -> list.getAdapter() != null && list.getChildCount() > 0);
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            Backend.await(() -> !list.isLayoutRequested());
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (((TextView) row.findViewById(id)).getText().toString().startsWith(wanted)) {
                    return row;
                }
            }
        }
        throw new AssertionError("no row " + wanted);
    }

    /** Taps the given day in the calendar dialog shown last. */
    static void tapDate(LocalDate date) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        CalendarPickerView picker = find(dialog.getWindow().getDecorView(), CalendarPickerView.class);
        ListAdapter months = picker.getAdapter();
        Calendar month = Calendar.getInstance();
        month.set(Calendar.DAY_OF_MONTH, 1);
        for (int p = 0; p < months.getCount(); p++, month.add(Calendar.MONTH, 1)) {
            if (month.get(Calendar.YEAR) != date.getYear() || month.get(Calendar.MONTH) + 1 != date.getMonthValue()) {
                continue;
            }
            for (CalendarCellView cell : cells(months.getView(p, null, picker), new ArrayList<>())) {
                if (cell.isCurrentMonth()
                        && Integer.parseInt(cell.getDayOfMonthTextView().getText().toString()) == date.getDayOfMonth()) {
                    cell.performClick();
                    Backend.await(() -> true);
                    return;
                }
            }
        }
        throw new AssertionError("no day " + date);
    }

    @SuppressWarnings("unchecked")

    /** Asks the stand-in as a logged-in member would (the FFP calls check the session header). */
    static JSONObject postAs(String token, String path, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Backend.start() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.setRequestProperty("AUTH_TOKEN", token);
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8")) {
            return new JSONObject(s.useDelimiter("\\A").next());
        }
    }
}
