package com.daltador.k78m.kbz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.daltador.k78m.AppTest;
import com.daltador.k78m.Application;
import com.daltador.k78m.Backend;
import com.daltador.k78m.R;
import com.daltador.k78m.common.activities.FlightSearchActivity;
import com.daltador.k78m.common.fragments.KBZFlightSearchFragment;
import com.daltador.k78m.kbz.activities.SSRActivity;
import com.daltador.k78m.mai.models.StationsRes;
import com.squareup.timessquare.CalendarCellView;
import com.squareup.timessquare.CalendarPickerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The KBZ screens as a user walks them: shared steps of the KBZ job tests. */
abstract class KbzFlow extends AppTest {

    /**
     * Screens of earlier tests or walks stay subscribed to the app's static bus and keep their
     * started intents queued: none of them may answer for the screens a new walk opens.
     */
    @Before
    public void noEarlierScreenListens() throws Exception {
        java.lang.reflect.Field field = EventBus.class.getDeclaredField("typesBySubscriber");
        field.setAccessible(true);
        for (Object subscriber : new ArrayList<>(((java.util.Map<?, ?>) field.get(EventBus.getDefault())).keySet())) {
            EventBus.getDefault().unregister(subscriber);
        }
        EventBus.getDefault().removeAllStickyEvents();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            continue;
        }
    }

    /** Home, then the slider's "Book flight": the search screen with the KBZ tab's stations loaded. */
    FlightSearchActivity openSearch() throws Exception {
        noEarlierScreenListens();
        StationReplies replies = new StationReplies();
        EventBus.getDefault().register(replies);
        Activity main = launch().get();
        Backend.await(() -> replies.count == 1 && Application.kbzFlightsBus.getKbzFlightOperations() != null);
        main.findViewById(R.id.book_flight).performClick();
        FlightSearchActivity search = next(main, FlightSearchActivity.class);
        // Each tab asks for the stations, and every reply resets the origin: wait for both.
        Backend.await(() -> replies.count == 3);
        EventBus.getDefault().unregister(replies);
        return search;
    }

    /** Counts the station list replies, which each screen asks for as it opens. */
    public static final class StationReplies {
        int count;

        @Subscribe
        public void onEvent(StationsRes res) {
            count++;
        }
    }

    static View kbzForm(FlightSearchActivity search) {
        for (Fragment f : search.getSupportFragmentManager().getFragments()) {
            if (f instanceof KBZFlightSearchFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no KBZ tab");
    }

    /** Chooses the route and the dates (days from today) on the KBZ tab; no return day means one way. */
    static void route(View form, String from, String to, int departIn, Integer returnIn) {
        form.findViewById(returnIn == null ? R.id.layout_one_way : R.id.layout_round_trip).performClick();
        form.findViewById(R.id.layout_departure).performClick();
        pickCity(from);
        form.findViewById(R.id.layout_arrival).performClick();
        pickCity(to);
        form.findViewById(R.id.depart_date_layout).performClick();
        pickDate(days(departIn));
        if (returnIn != null) {
            form.findViewById(R.id.return_date_layout).performClick();
            pickDate(days(returnIn));
        }
    }

    /** Taps search and waits for the answer to show (the next screen, or a dialog). */
    static void search(Activity search, View form) {
        form.findViewById(R.id.search).performClick();
        Backend.await(() -> shadowOf(search).peekNextStartedActivity() != null
                || !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
    }

    static Calendar days(int n) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, n);
        return c;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void type(View root, int id, String value) {
        ((EditText) root.findViewById(id)).setText(value);
    }

    /** Taps the fare class of the given type on the flight card at the given row. */
    static void pickFare(Activity list, int row, String className) {
        View card = rows(list.findViewById(R.id.flight_list)).get(row);
        for (View fare : rows(card.findViewById(R.id.class_list))) {
            if (text(fare, R.id.class_name).startsWith(className)) {
                fare.findViewById(R.id.class_card).performClick();
                Backend.await(() -> true);
                return;
            }
        }
        throw new AssertionError("no fare " + className);
    }

    /** Taps the "Next" action the flight lists put in their toolbar. */
    static void nextMenu(Activity activity) {
        Backend.await(() -> true);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(toolbar.getMenu().getItem(0).getItemId(), 0);
        Backend.await(() -> true);
    }

    /** Taps the meal list's "done" action. */
    static void done(SSRActivity screen) {
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        Backend.await(() -> toolbar.getMenu().findItem(R.id.action_done) != null);
        toolbar.getMenu().performIdentifierAction(R.id.action_done, 0);
        Backend.await(() -> true);
    }

    /** The rows a recycler view shows when given room for all of them. */
    static List<View> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 4000, 8000);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(list.getChildAt(i));
        }
        return out;
    }

    /** All the texts a view shows, each followed by '|'. */
    static String dump(View v) {
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView) {
            b.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                b.append(dump(((ViewGroup) v).getChildAt(i)));
            }
        }
        return b.toString();
    }

    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof android.support.v7.app.AlertDialog) {
            TextView message = dialog.findViewById(android.R.id.message);
            return message == null ? null : message.getText().toString();
        }
        return null;
    }

    /** Taps the row of the open city list dialog that shows the code. */
    static void pickCity(String code) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.city_list);
        for (View row : rows(list)) {
            if (code.equals(text(row, R.id.code))) {
                row.performClick();
                Backend.await(() -> true);
                return;
            }
        }
        throw new AssertionError("no city " + code);
    }

    /** The cells of the open calendar dialog, month by month. */
    static List<CalendarCellView> calendarCells() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        CalendarPickerView picker = (CalendarPickerView) find(dialog.getWindow().getDecorView(), CalendarPickerView.class);
        ListAdapter months = picker.getAdapter();
        List<CalendarCellView> out = new ArrayList<>();
        for (int p = 0; p < months.getCount(); p++) {
            for (CalendarCellView cell : cells(months.getView(p, null, picker), new ArrayList<>())) {
                if (cell.isCurrentMonth()) {
                    out.add(cell);
                }
            }
        }
        return out;
    }

    /** The day a calendar cell stands for. */
    static Calendar dayOf(CalendarCellView cell) {
        try {
            Object descriptor = cell.getTag();
            java.lang.reflect.Method date = descriptor.getClass().getMethod("getDate");
            date.setAccessible(true);
            Calendar day = Calendar.getInstance();
            day.setTime((java.util.Date) date.invoke(descriptor));
            return day;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps the first day at or after the given one in the open calendar dialog. */
    static Calendar pickDate(Calendar from) {
        Calendar start = (Calendar) from.clone();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        for (CalendarCellView cell : calendarCells()) {
            Calendar day = dayOf(cell);
            if (cell.isSelectable() && !day.before(start)) {
                cell.performClick();
                Backend.await(() -> true);
                return day;
            }
        }
        throw new AssertionError("no selectable date");
    }
}
