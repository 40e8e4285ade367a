/*
 * End-to-end Robolectric tests of the booking list and booking details screens, driven through
 * AppTest helpers and polled with Backend.await. Each test logs in through the home tab or the
 * drawer, selects ViewPager tabs with tab(), reads booking references with pnrs(), opens a booking
 * with details(), and checks which buttons show and which intents tap() records. Some tests first
 * create members, bookings and history entries through backend calls, using a separate token so
 * the app's own session is untouched. reach() sets a URL property and nulls a static field on a
 * client class, and each use is undone in a finally block. memberNo is set by newMember() and read
 * by later calls in the same test.
 */
package com.daltador.k78m.bookings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.daltador.k78m.AppTest;
import com.daltador.k78m.Backend;
import com.daltador.k78m.R;
import com.daltador.k78m.common.activities.BookingDetailsActivity;
import com.daltador.k78m.common.activities.BookingListActivity;
import com.daltador.k78m.common.activities.CheckInActivity;
import com.daltador.k78m.common.activities.ExchangeActivity;
import com.daltador.k78m.common.fragments.BookingHistoryFragment;
import com.daltador.k78m.common.fragments.FlownListFragment;
import com.daltador.k78m.common.fragments.UpcomingBookingFragment;
import com.daltador.k78m.kbz.activities.LoginActivity;
import com.daltador.k78m.mai.activities.DateChangeActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** My bookings: upcoming, history and flown tabs, and each booking's details with its buttons. */
public class MyBookingsTest extends AppTest {

    @Test
    public void memberOpensMyBookingsAndTheDetailsOfEachAirlinesBooking() throws Exception {
        // Tabs are visited history, flown, then upcoming; each tab() call waits for rows or the
        // error view before anything is read.
        BookingListActivity list = openMyBookings("aungmin", "Passw0rd!");
        // History and flown trips, each with its search view: history by booking reference,
        // flown trips by ticket number.
        RecyclerView history = tab(list, 1);
        // Only membership is checked, so extra past bookings don't fail the test.
        assertTrue(pnrs(history).containsAll(Arrays.asList("KPST40", "MPST25")));
        // A lowercase partial query is expected to match the uppercase reference: "mpst2" must
        // leave only MPST25.
        BookingHistoryFragment.searchView.setQuery("mpst2", false);
        Backend.await(() -> pnrs(history).equals(Collections.singletonList("MPST25")));
        RecyclerView flown = tab(list, 2);
        // The flown tab is filtered by ticket number, not booking reference, and the seeded member
        // is expected to have three flown trips.
        assertEquals(3, flown.getAdapter().getItemCount());
        FlownListFragment.searchView.setQuery("5551000000001", false);
        Backend.await(() -> flown.getAdapter().getItemCount() == 1);

        RecyclerView upcoming = tab(list, 0);
        List<String> pnrs = pnrs(upcoming);
        // The list is passed as the assertion message, so a failure shows the references actually
        // found.
        assertTrue(pnrs.toString(), pnrs.containsAll(Arrays.asList("KCHK01", "MCHK01", "MBK010", "KRT014")));
        // Upcoming rows are expected in departure order: MBK010, ten days out, comes before
        // KRT014, two weeks out.
        assertTrue(pnrs.indexOf("MBK010") < pnrs.indexOf("KRT014"));

        // The search view filters the list by booking reference.
        UpcomingBookingFragment.searchView.setQuery("krt0", false);
        Backend.await(() -> pnrs(upcoming).equals(Collections.singletonList("KRT014")));
        // Clearing the query must bring back every row; the check compares with the size captured
        // before filtering.
        UpcomingBookingFragment.searchView.setQuery("", false);
        Backend.await(() -> pnrs(upcoming).size() == pnrs.size());

        // A KBZ round trip two weeks out: two passengers, both flights, date and route change offered.
        BookingDetailsActivity kbz = details(upcoming, "KRT014");
        assertEquals("KRT014", text(kbz, R.id.pnr));
        assertEquals(2, ((RecyclerView) kbz.findViewById(R.id.passenger_ticket_list)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, kbz.findViewById(R.id.return_flight_info_container).getVisibility());
        assertTrue(text(kbz, R.id.depart_flight_no).startsWith("K7"));
        assertEquals(View.VISIBLE, kbz.findViewById(R.id.date_change).getVisibility());
        assertEquals(View.VISIBLE, kbz.findViewById(R.id.route_change).getVisibility());
        // tap() both checks the started screen and returns its intent; route and date change open
        // the same ExchangeActivity, told apart by EXCHANGE_TYPE.
        Intent exchange = tap(kbz, R.id.route_change, ExchangeActivity.class);
        assertEquals("ROUTE", exchange.getStringExtra("EXCHANGE_TYPE"));
        assertEquals("KRT014", exchange.getStringExtra("PNR"));
        exchange = tap(kbz, R.id.date_change, ExchangeActivity.class);
        assertEquals("DATE", exchange.getStringExtra("EXCHANGE_TYPE"));
        // The details screen is left before the next booking's row can be tapped.
        back();

        // A MAI round trip ten days out: check-in and date change offered, no route change.
        BookingDetailsActivity mai = details(upcoming, "MBK010");
        assertEquals("MBK010", text(mai, R.id.pnr));
        assertEquals(1, ((RecyclerView) mai.findViewById(R.id.passenger_ticket_list)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, mai.findViewById(R.id.return_flight_info_container).getVisibility());
        assertEquals(View.VISIBLE, mai.findViewById(R.id.check_in).getVisibility());
        assertEquals(View.VISIBLE, mai.findViewById(R.id.date_change).getVisibility());
        assertEquals(View.GONE, mai.findViewById(R.id.route_change).getVisibility());
        // The fully qualified name is the check-in screen from the mai package, not the imported
        // CheckInActivity used for the other airline.
        assertEquals("MBK010", tap(mai, R.id.check_in, com.daltador.k78m.mai.activities.CheckInActivity.class).getStringExtra("PNR"));
        // For this airline date change starts DateChangeActivity rather than ExchangeActivity.
        assertEquals("DATE", tap(mai, R.id.date_change, DateChangeActivity.class).getStringExtra("EXCHANGE_TYPE"));
    }

    @Test
    public void buttonsFollowTheDepartureTimeAndTheAirline() throws Exception {
        // Logged in already: the drawer's "Manage booking" opens the list at once.
        BookingListActivity list = openFromDrawer("aungmin", "Passw0rd!");

        // KBZ, departing within a day: check-in, but neither date nor route change.
        BookingDetailsActivity kbz = details(tab(list, 0), "KCHK01");
        assertEquals(View.VISIBLE, kbz.findViewById(R.id.check_in).getVisibility());
        assertEquals(View.GONE, kbz.findViewById(R.id.date_change).getVisibility());
        assertEquals(View.GONE, kbz.findViewById(R.id.route_change).getVisibility());
        Intent checkIn = tap(kbz, R.id.check_in, CheckInActivity.class);
        assertEquals("KCHK01", checkIn.getStringExtra("PNR"));
        assertEquals("DETAILS", checkIn.getStringExtra("PREV_PAGE"));
        back();

        // MAI, departing within a day: no date change or route change.
        BookingDetailsActivity mai = details(tab(list, 0), "MCHK01");
        // details() only waits for the progress bar to hide, so this waits for the content before
        // the buttons are read.
        Backend.await(() -> mai.findViewById(R.id.booking_details_container).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, mai.findViewById(R.id.date_change).getVisibility());
        assertEquals(View.GONE, mai.findViewById(R.id.route_change).getVisibility());
        back();

        // Past bookings, from the history tab: nothing to change.
        BookingDetailsActivity past = details(tab(list, 1), "KPST40");
        assertEquals("KPST40", text(past, R.id.pnr));
        assertEquals(View.GONE, past.findViewById(R.id.date_change).getVisibility());
        assertEquals(View.GONE, past.findViewById(R.id.route_change).getVisibility());
        back();
        past = details(tab(list, 1), "MPST25");
        // A separate variable is needed because the lambda below needs an effectively final one
        // and past is reassigned.
        BookingDetailsActivity flownMai = past;
        Backend.await(() -> flownMai.findViewById(R.id.ll_booking_failed).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, past.findViewById(R.id.check_in).getVisibility());
        assertEquals(View.GONE, past.findViewById(R.id.date_change).getVisibility());
    }

    @Test
    public void emptyListsUnknownBookingsAndFailedCalls() throws Exception {
        // A new member has no bookings: each tab shows its empty view.
        String user = newMember();
        BookingListActivity list = openMyBookings(user, PASSWORD);
        // Both booking tabs share one empty message; the flown tab has its own.
        assertEquals(list.getString(R.string.error_no_book), errorText(list, 0));
        assertEquals(list.getString(R.string.error_no_book), errorText(list, 1));
        assertEquals(list.getString(R.string.bookings_no_flown_list), errorText(list, 2));

        // Bookings in the member's history that neither airline knows.
        String token = login(user);
        // Five days ahead at 09:00 in yyyy/MM/dd HH:mm form, so both entries fall in the upcoming
        // tab.
        String departs = LocalDate.now().plusDays(5).format(DateTimeFormatter.ofPattern("yyyy/MM/dd")) + " 09:00";
        // Each row holds airline, booking reference, origin and destination; neither reference
        // exists in the airline systems.
        for (String[] b : new String[][] {{"KBZ", "KZZ901", "RGN", "MDL"}, {"MAI", "MZZ902", "RGN", "BKK"}}) {
            assertEquals("SUCCESS", ffp("api/insertBookingHistory", "{\"memberNo\":\"" + memberNo + "\",\"airline\":\"" + b[0]
                    + "\",\"pnr\":\"" + b[1] + "\",\"isRoundTrip\":0,\"onwardFlightNo\":\"X1\",\"onwardOrginCode\":\"" + b[2]
                    + "\",\"onwardDestinationCode\":\"" + b[3] + "\",\"onwardDepartureTime\":\"" + departs + "\"}", token)
                    .getString("messageCode"));
        }
        back();
        // Going back and reopening makes the list load again and pick up the two new history
        // entries.
        list = reopen();
        RecyclerView upcoming = tab(list, 0);
        assertEquals(Arrays.asList("KZZ901", "MZZ902"), pnrs(upcoming));
        BookingDetailsActivity kbz = details(upcoming, "KZZ901");
        // An unknown booking gives a different message per airline: error_no_booking_for_pnr here,
        // the generic booking_details_error for the other.
        assertEquals(View.VISIBLE, kbz.findViewById(R.id.error_view).getVisibility());
        assertEquals(kbz.getString(R.string.error_no_booking_for_pnr), text(kbz, R.id.tv_error_message));
        back();
        BookingDetailsActivity mai = details(upcoming, "MZZ902");
        assertEquals(View.VISIBLE, mai.findViewById(R.id.error_view).getVisibility());
        assertEquals(mai.getString(R.string.booking_details_error), text(mai, R.id.tv_error_message));
        back();

        // The booking gateway can't be reached: the details screen says it could not load.
        try {
            // The test expects calls to this address to fail, so the details screen shows its load
            // error.
            reach(com.daltador.k78m.api.kbz.RestClient.class, "KBZ_INSTANCE", "k78m.kbz.url", "http://127.0.0.1:1/blackeagle/");
            kbz = details(upcoming, "KZZ901");
            assertEquals(View.VISIBLE, kbz.findViewById(R.id.error_view).getVisibility());
            assertEquals(kbz.getString(R.string.booking_details_error), text(kbz, R.id.tv_error_message));
        } finally {
            // The finally block restores the real address even if an assertion fails, so later
            // steps and tests can reach the backend.
            reach(com.daltador.k78m.api.kbz.RestClient.class, "KBZ_INSTANCE", "k78m.kbz.url", Backend.start() + "blackeagle/");
        }
        back();

        // The member service can't be reached: the list says so; retry loads it once it's back.
        back();
        try {
            reach(com.daltador.k78m.api.ffp.RestClient.class, "ffpInstance", "k78m.ffp.url", "http://127.0.0.1:1/ffp-cms/");
            list = reopen();
            assertEquals(list.getString(R.string.no_internet_connection), errorText(list, 0));
        } finally {
            reach(com.daltador.k78m.api.ffp.RestClient.class, "ffpInstance", "k78m.ffp.url", Backend.start() + "ffp-cms/");
        }
        // The retry button is on the upcoming page fetched after the address was restored, so its
        // reload is expected to succeed with the two inserted bookings.
        View page = page(list, 0);
        page.findViewById(R.id.btn_retry).performClick();
        RecyclerView rows = page.findViewById(R.id.bookings);
        Backend.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, page.findViewById(R.id.connection_error).getVisibility());
    }

    @Test
    public void passengersMovedToAnotherFlightAreLeftOutOfTheMaiDetails() throws Exception {
        String user = newMember();
        String token = login(user);

        // A MAI booking for two, ticketed; then one of them moves to a later flight (a date change
        // done at the airline's office): the booking keeps that passenger's old ticket as rescheduled.
        JSONObject agent = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/backend/seed.json")), StandardCharsets.UTF_8))
                .getJSONObject("maiAgent");
        // Every following aws() call is authorised with this token.
        String mai = aws("getAuthentication", agent.toString()).getString("SecurityToken");
        // A last name unique to this run, made only of letters.
        String names = letters(System.nanoTime());
        JSONObject seg = firstSegment(aws("getavailability", "{\"SecurityToken\":\"" + mai + "\",\"OriginCode\":\"RGN\","
                + "\"DestinationCode\":\"BKK\",\"OnwardDate\":\"" + day(6) + "\",\"TripType\":\"O\","
                + "\"PassengerDetail\":{\"AdultCount\":2},\"CurrencyCode\":\"USD\"}"));
        // The sequence id from this search ties pricing and booking to it.
        String sequence = seg.getString("seq");
        aws("PriceItinerary", "{\"SecurityToken\":\"" + mai + "\",\"SequenceID\":\"" + sequence + "\",\"PricingSegments\":"
                + "{\"PricingSegment\":[{\"FlightNumber\":\"" + seg.getString("FlightNumber") + "\",\"DepartureDate\":\""
                + seg.getString("DepartureDate") + "\",\"Origin\":\"RGN\",\"Class\":\"Y\"}]}}");
        JSONObject booked = aws("AirBook", "{\"SecurityToken\":\"" + mai + "\",\"SequenceID\":\"" + sequence + "\","
                + "\"PassengerInformation\":{\"PassengerInfo\":[{\"Title\":\"Mr\",\"FirstName\":\"Kyaw\",\"LastName\":\"" + names
                + "\",\"PaxType\":\"ADT\"},{\"Title\":\"Mrs\",\"FirstName\":\"Thida\",\"LastName\":\"" + names
                + "\",\"PaxType\":\"ADT\"}]},\"ContactDetails\":{\"EmailID\":\"" + user + "@example.com\"}}");
        // The booking reference is read from the first passenger's row.
        String pnr = booked.getJSONObject("PassengerDetails").getJSONArray("PassengerDetail").getJSONObject(0).getString("AirlinePnr");
        pay(ffp("api/paymentMAI", "{\"securityToken\":\"" + mai + "\",\"amount\":\"" + booked.getString("BookingAmount")
                + "\",\"currency\":\"USD\",\"bookingTrackID\":\"" + booked.getString("BookingTrackID") + "\",\"pnr\":\"" + pnr
                + "\",\"paymentType\":\"B\"}", "").getString("paymentForm"), "accept");
        // The history entry carries only airline and reference, unlike the entries in the
        // empty-list test.
        ffp("api/insertBookingHistory", "{\"memberNo\":\"" + memberNo + "\",\"airline\":\"MAI\",\"pnr\":\"" + pnr + "\"}", token);
        // Availability for one adult two days after the original flight, six days out.
        JSONObject later = firstSegment(aws("RescheduleAvailability", "{\"SecurityToken\":\"" + mai + "\",\"AirlinePNR\":\"" + pnr
                + "\",\"DepartureDate\":\"" + day(8) + "\",\"PassengerDetail\":{\"AdultCount\":1}}"));
        // PaxRefNo 2 selects the second passenger, the one who moves.
        JSONObject change = aws("DateChange", "{\"SecurityToken\":\"" + mai + "\",\"SequenceId\":\"" + later.getString("seq")
                + "\",\"PassengerInformation\":[{\"PaxRefNo\":\"2\"}],\"FlightInformation\":[{\"FlightNo\":\""
                + later.getString("FlightNumber") + "\",\"Departuredate\":\"" + later.getString("DepartureDate")
                + "\",\"Origin\":\"RGN\",\"Direction\":\"OB\",\"Class\":\"Y\"}]}");
        String form = ffp("api/paymentMAIDateChange", "{\"securityToken\":\"" + mai + "\",\"amount\":\"" + change.getString("PaymentAmount")
                + "\",\"currency\":\"USD\",\"bookingTrackID\":\"" + change.getString("TrackID") + "\",\"pnr\":\"" + pnr
                + "\",\"paymentType\":\"R\"}", "").getString("paymentForm");
        pay(form, "accept");
        // Takes the text after /pay/ up to the next double quote; a form with ".../pay/ab12" gives
        // ab12. (?s) lets the dots span line breaks; with no match the whole form comes back
        // unchanged.
        String paymentRef = form.replaceAll("(?s).*/pay/([^\"]+)\".*", "$1");
        aws("DateChangeConfirmation", "{\"SecurityToken\":\"" + mai + "\",\"SequenceID\":\"" + later.getString("seq")
                + "\",\"PaymentRef\":\"" + paymentRef + "\"}");
        JSONArray rows = aws("Getpnrdetails", "{\"SecurityToken\":\"" + mai + "\",\"AirlinePNR\":\"" + pnr + "\"}").getJSONArray("PNRDetails");
        // The booking still lists both passengers; the moved one's row is marked Rescheduled.
        assertEquals(2, rows.length());
        assertEquals("Rescheduled", rows.getJSONObject(1).getString("TicketStatus"));

        // The member's details of that booking list only the passenger still on it.
        BookingDetailsActivity details = details(tab(openMyBookings(user, PASSWORD), 0), pnr);
        Backend.await(() -> details.findViewById(R.id.booking_details_container).getVisibility() == View.VISIBLE);
        RecyclerView passengers = details.findViewById(R.id.passenger_ticket_list);
        // Only the passenger still on the booking is listed.
        assertEquals(1, passengers.getAdapter().getItemCount());
        // Date change is still offered, since the remaining flight is six days out.
        assertEquals(View.VISIBLE, details.findViewById(R.id.date_change).getVisibility());
    }

    // ------------------------------------------------------------------ helpers

    /** From a logged-out start: home "My bookings", the login it asks for, then the list. */
    private BookingListActivity openMyBookings(String user, String password) throws Exception {
        // Clearing preferences starts the app logged out, so My bookings asks for a login first.
        prefs().clear();
        screens.add(launch());
        requests.add(-1);
        Activity main = screens.get(0).get();
        BottomNavigationView nav = main.findViewById(R.id.navigation);
        nav.getMenu().performIdentifierAction(R.id.navigation_mybookings, 0);
        LoginActivity login = open(LoginActivity.class);
        ((EditText) login.findViewById(R.id.user_name)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        click(login, R.id.btn_login);
        // The list is expected only after the login screen has finished.
        Backend.await(login::isFinishing);
        return open(BookingListActivity.class);
    }

    /**
     * Shared by newMember() and login(), so the member registered can log in again.
     */
    private static final String PASSWORD = "Pw#12345";
    /**
     * Null until newMember() runs; the history and payment calls that read it need that order.
     */
    private String memberNo;

    /** Registers a new member at the stand-in (no bookings, nothing flown); returns the user name. */
    private String newMember() throws Exception {
        // The nanoTime suffix keeps user names unique from one run to the next.
        String user = "mb" + System.nanoTime();
        memberNo = ffp("api/registerCustomer", "{\"username\":\"" + user + "\",\"password\":\"" + PASSWORD + "\","
                + "\"firstName\":\"Nay\",\"lastName\":\"Lin\",\"email\":\"" + user + "@example.com\",\"tac\":true}", "")
                .getString("memberNo");
        return user;
    }

    /** A session of the member's own, as a second device would have. */
    private static String login(String user) throws Exception {
        return ffp("api/mobilelogin", "{\"userName\":\"" + user + "\",\"password\":\"" + PASSWORD + "\"}", "").getString("token");
    }

    private static String day(int fromToday) {
        // Day first, unlike the yyyy/MM/dd form used for history entries.
        return LocalDate.now().plusDays(fromToday).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
    }

    private static String letters(long n) {
        StringBuilder s = new StringBuilder();
        for (char c : Long.toString(n).toCharArray()) {
            // Maps each digit to a letter, '0' to 'a' through '9' to 'j', so 1203 becomes "Tbcad".
            s.append((char) ('a' + c - '0'));
        }
        return "T" + s;
    }

    /** The first flight an availability answer offers, with the answer's sequence id under "seq". */
    private static JSONObject firstSegment(JSONObject availability) throws Exception {
        // put() adds seq to the segment itself and returns that same object; an answer with no
        // flights throws here.
        return availability.getJSONArray("Flights").getJSONObject(0).getJSONArray("Segments").getJSONObject(0)
                .put("seq", availability.getString("SequenceID"));
    }

    private static JSONObject aws(String path, String json) throws Exception {
        return post("AWS.svc/" + path, json);
    }

    /** Logs in through the drawer, then opens the drawer's "Manage booking". */
    private BookingListActivity openFromDrawer(String user, String password) throws Exception {
        NavigationView drawer = logInFromDrawer(user, password).findViewById(R.id.navigation_view);
        drawer.getMenu().performIdentifierAction(R.id.manage_booking, 0);
        return open(BookingListActivity.class);
    }

    /** Back on home (logged in), "My bookings" again. */
    private BookingListActivity reopen() {
        // Home is taken to be the last screen in screens, which holds only after back() has
        // returned there.
        Activity main = screens.get(screens.size() - 1).get();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).getMenu().performIdentifierAction(R.id.navigation_mybookings, 0);
        return open(BookingListActivity.class);
    }

    /** Points the app's client for one backend at another address, as if the network changed. */
    private static void reach(Class<?> client, String instance, String property, String url) throws Exception {
        System.setProperty(property, url);
        Field field = client.getDeclaredField(instance);
        field.setAccessible(true);
        // The null receiver is allowed because the field is static; it clears the client's stored
        // instance after the property is set.
        field.set(null, null);
    }

    private static View page(BookingListActivity list, int index) {
        ViewPager pager = list.findViewById(R.id.container);
        // Returns null when the fragment has not yet created its view.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, index)).getView();
    }

    /** The message a tab's empty/error view shows. */
    private static String errorText(BookingListActivity list, int index) {
        // Selecting the tab first makes sure its page has loaded before the message is read.
        tab(list, index);
        View page = page(list, index);
        // The assertion makes the returned text the message of a visible error view, not stale
        // text.
        assertEquals(View.VISIBLE, page.findViewById(R.id.connection_error).getVisibility());
        return ((TextView) page.findViewById(R.id.tv_error_message)).getText().toString();
    }

    /** Selects a tab and waits until its list has loaded (or shows its empty/error view). */
    private static RecyclerView tab(BookingListActivity list, int index) {
        ViewPager pager = list.findViewById(R.id.container);
        pager.setCurrentItem(index);
        Backend.await(() -> true);
        View page = page(list, index);
        RecyclerView rows = page.findViewById(R.id.bookings);
        View error = page.findViewById(R.id.connection_error);
        // An empty list keeps this waiting until its error view shows.
        Backend.await(() -> (rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0) || error.getVisibility() == View.VISIBLE);
        return rows;
    }

    private static List<String> pnrs(RecyclerView rows) {
        List<String> pnrs = new ArrayList<>();
        // A list with no adapter yields an empty result.
        for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getItemCount(); i++) {
            pnrs.add(row(rows, i, R.id.pnr));
        }
        return pnrs;
    }

    /** Taps the row of the booking and waits for its details to show. */
    private BookingDetailsActivity details(RecyclerView rows, String pnr) {
        // A missing reference gives -1, and the wait below then fails.
        int position = pnrs(rows).indexOf(pnr);
        rows.scrollToPosition(position);
        // Scrolling lets the row be laid out; findViewHolderForAdapterPosition gives null for rows
        // not bound yet.
        Backend.await(() -> rows.findViewHolderForAdapterPosition(position) != null);
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
        BookingDetailsActivity details = open(BookingDetailsActivity.class);
        // Content may still be loading after the progress bar hides, which is why some tests wait
        // again.
        Backend.await(() -> details.findViewById(R.id.progress_bar).getVisibility() != View.VISIBLE);
        return details;
    }

    /** Taps a button and returns what it started (only checked, not shown: other jobs test those screens). */
    private static Intent tap(Activity activity, int id, Class<? extends Activity> expected) {
        click(activity, id);
        // getNextStartedActivity removes the intent it returns; if nothing started, the null is
        // compared with the expected name and the assertion fails.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
