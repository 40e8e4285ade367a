/*
 * Drives the flight search screens as a user would, using the shared steps of KbzFlow. Each test
 * opens a search screen and fills its form, then follows the started intents screen by screen with
 * next(). It asserts both on what each screen shows and on the search result held in
 * Application.kbzFlightsBus. The four tests cover a round trip priced in dollars up to the
 * passengers form, the calendar's marking of the route schedule, the form's validation and refused
 * searches, and a promotion's book-now path. The private helpers read one leg's flights, the
 * selected day of a week strip and a calendar cell's highlight flag.
 */
package com.daltador.k78m.kbz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.daltador.k78m.Application;
import com.daltador.k78m.Backend;
import com.daltador.k78m.R;
import com.daltador.k78m.common.activities.FlightSearchActivity;
import com.daltador.k78m.common.activities.PromotionActivity;
import com.daltador.k78m.common.activities.PromotionDetailActivity;
import com.daltador.k78m.kbz.activities.ContactPassengersActivity;
import com.daltador.k78m.kbz.activities.DepartFlightListActivity;
import com.daltador.k78m.kbz.activities.ReturnFlightListActivity;
import com.daltador.k78m.kbz.activities.SSRActivity;
import com.daltador.k78m.kbz.models_kbz.AvailableFlight;
import com.squareup.timessquare.CalendarCellView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** KBZ jobs 1 and 2: search flights, then pick them up to the passengers screen. */
public class KbzSearchTest extends KbzFlow {

    /**
     * Same pattern as the flight dates in the search result, so a day built with days(n) can be
     * compared as text with getFlightDate().
     */
    private static final SimpleDateFormat YMD = new SimpleDateFormat("yyyy/MM/dd", Locale.US);

    @Test
    public void searchInDollarsAndPickARoundTripUpToThePassengers() throws Exception {
        // openSearch drops earlier subscribers and queued intents, then returns once the station
        // replies have arrived, so the city dialogs below have rows to tap.
        FlightSearchActivity search = openSearch();
        View form = kbzForm(search);
        // A non-null return day makes this a round trip: depart 9 days ahead, return 10 days
        // ahead.
        route(form, "RGN", "MDL", 9, 10);
        form.findViewById(R.id.adult_plus).performClick();
        form.findViewById(R.id.child_plus).performClick();
        // One tap on adult plus and one on child plus give a total of 3, so the form starts with
        // one passenger.
        assertEquals("3", text(form, R.id.passenger));
        form.findViewById(R.id.currency_list).performClick();
        ListView currencies = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        // The loop does not stop at the first match: every currency whose label ends in "(USD)" is
        // clicked, passing the row's view with its position as both position and id.
        for (int i = 0; i < currencies.getAdapter().getCount(); i++) {
            if (currencies.getAdapter().getItem(i).toString().endsWith("(USD)")) {
                currencies.performItemClick(currencies.getAdapter().getView(i, null, currencies), i, i);
            }
        }
        // search() returns once the list screen is started or the progress dialog has been
        // replaced.
        search(search, form);

        DepartFlightListActivity departs = next(search, DepartFlightListActivity.class);
        // The strip's middle cell is the searched day, here 9 days ahead.
        assertEquals(days(9).get(Calendar.DAY_OF_MONTH), selectedDay(departs, R.id.weekCalendar));
        View firstCard = rows(departs.findViewById(R.id.flight_list)).get(0);
        assertEquals("K7222", text(firstCard, R.id.flight_no));
        // Fare prices read as the currency code, a space, grouped digits and two decimals, for
        // example "USD 1,234.56".
        assertTrue(text(rows(firstCard.findViewById(R.id.class_list)).get(0), R.id.price).matches("USD [\\d,]+\\.\\d\\d"));

        // Another day of the week strip searches again; a day after the return date moves it along.
        ((ViewGroup) departs.findViewById(R.id.weekCalendar)).getChildAt(5).performClick();
        // Strip cell 5 is two cells right of the middle cell 3. With one day per cell that is day
        // 11, which lies past the return day 10. Waiting on the result's first flight date shows
        // the new search has arrived.
        Backend.await(() -> flights(0).get(0).getFlightDate().equals(YMD.format(days(11).getTime())));
        assertEquals(days(11).get(Calendar.DAY_OF_MONTH), selectedDay(departs, R.id.weekCalendar));
        pickFare(departs, 0, "Economy Saver");
        nextMenu(departs);

        ReturnFlightListActivity returns = next(departs, ReturnFlightListActivity.class);
        // The return strip now selects day 11, not the 10 chosen on the form, because the return
        // moved along with the later departure.
        assertEquals(days(11).get(Calendar.DAY_OF_MONTH), selectedDay(returns, R.id.retWeekCalendar));
        List<View> returnCards = rows(returns.findViewById(R.id.flight_list));
        assertEquals("MDL", text(returnCards.get(0), R.id.depart_city));
        // Every return card must offer exactly one fare, of the same Economy Saver class chosen
        // outbound.
        for (View card : returnCards) {
            List<View> fares = rows(card.findViewById(R.id.class_list));
            assertEquals(1, fares.size());
            assertTrue(text(fares.get(0), R.id.class_name).startsWith("Economy Saver"));
        }
        pickFare(returns, 0, "Economy Saver");
        nextMenu(returns);
        // nextMenu's own wait does not wait for a started screen, so this wait holds until the
        // passengers screen's intent is queued.
        Backend.await(() -> shadowOf(returns).peekNextStartedActivity() != null);

        ContactPassengersActivity passengers = next(returns, ContactPassengersActivity.class);
        List<View> cards = rows(passengers.findViewById(R.id.rv_passengers));
        // Three cards for the party of three. The third card is the child, so adults come before
        // children.
        assertEquals(3, cards.size());
        assertEquals("CHILD 1 INFORMATION", text(cards.get(2), R.id.passenger_card_header));
    }

    @Test
    public void theCalendarMarksTheRouteScheduleAndAnEmptyDayGetsTheNoFlightsDialog() throws Exception {
        FlightSearchActivity search = openSearch();
        View form = kbzForm(search);
        // The steps are written out instead of route() because the calendar must be inspected
        // before any date is picked.
        form.findViewById(R.id.layout_round_trip).performClick();
        form.findViewById(R.id.layout_departure).performClick();
        pickCity("RGN");
        form.findViewById(R.id.layout_arrival).performClick();
        pickCity("HEH");
        form.findViewById(R.id.depart_date_layout).performClick();
        Calendar monday = null;
        // Only cells later than days(1) and earlier than days(30), both carrying the current time
        // of day, are checked. A cell must be highlighted exactly when its weekday is Tuesday,
        // Thursday or Saturday, and the formatted day labels any failure.
        for (CalendarCellView cell : calendarCells()) {
            Calendar day = dayOf(cell);
            if (day.after(days(1)) && day.before(days(30))) {
                int weekday = day.get(Calendar.DAY_OF_WEEK);
                boolean flies = weekday == Calendar.TUESDAY || weekday == Calendar.THURSDAY || weekday == Calendar.SATURDAY;
                assertEquals(YMD.format(day.getTime()), flies, highlighted(cell));
                // The first Monday in that window is kept as a day with no flights on this route.
                if (weekday == Calendar.MONDAY && monday == null) {
                    monday = day;
                }
            }
        }
        pickDate(monday);
        search(search, form);
        // With no flight that day, the search ends in the no-flights dialog and no list screen is
        // started.
        assertEquals(search.getString(R.string.message_no_flights), dialogMessage());
        assertNull(shadowOf(search).peekNextStartedActivity());
    }

    @Test
    public void missingChoicesAndRefusedSearchesAreShown() throws Exception {
        FlightSearchActivity search = openSearch();
        View form = kbzForm(search);
        form.findViewById(R.id.layout_round_trip).performClick();
        // Ten taps each on adult plus and infant plus stop both counts at 9. The child tap that
        // follows is refused with nine adults aboard, so children stay at 0.
        for (int i = 0; i < 10; i++) {
            form.findViewById(R.id.adult_plus).performClick();
            form.findViewById(R.id.infant_plus).performClick();
        }
        form.findViewById(R.id.child_plus).performClick();
        assertEquals("9", text(form, R.id.adult_count));
        assertEquals("9", text(form, R.id.infant_count));
        assertEquals("0", text(form, R.id.child_count));
        // Eight adult minus taps leave one adult, and the infant count has followed it down to 1,
        // so infants never outnumber adults.
        for (int i = 0; i < 8; i++) {
            form.findViewById(R.id.adult_minus).performClick();
        }
        assertEquals("1", text(form, R.id.infant_count));
        form.findViewById(R.id.infant_minus).performClick();

        form.findViewById(R.id.layout_departure).performClick();
        pickCity("RGN");
        // A plain click is enough here, because the missing arrival city is reported before any
        // request.
        form.findViewById(R.id.search).performClick();
        assertEquals(search.getString(R.string.message_choose_arrive_city), dialogMessage());
        form.findViewById(R.id.layout_arrival).performClick();
        pickCity("BKK");
        form.findViewById(R.id.depart_date_layout).performClick();
        pickDate(days(15));
        search(search, form);
        // This message is a literal from the search answer, not a string resource.
        assertEquals("This route is not served", dialogMessage());

        form.findViewById(R.id.layout_arrival).performClick();
        pickCity("NYU");
        form.findViewById(R.id.depart_date_layout).performClick();
        // The first Wednesday at or after 15 days ahead is used for both legs, so departure and
        // return fall on the same day.
        Calendar day = days(15);
        while (day.get(Calendar.DAY_OF_WEEK) != Calendar.WEDNESDAY) {
            day.add(Calendar.DATE, 1);
        }
        pickDate(day);
        form.findViewById(R.id.return_date_layout).performClick();
        pickDate(day);
        search(search, form);
        DepartFlightListActivity departs = next(search, DepartFlightListActivity.class);
        nextMenu(departs);
        assertEquals(departs.getString(R.string.message_no_depart_flight), dialogMessage());
        assertNull(shadowOf(departs).peekNextStartedActivity());
        pickFare(departs, 0, "Economy Flex");
        nextMenu(departs);
        ReturnFlightListActivity returns = next(departs, ReturnFlightListActivity.class);
        nextMenu(returns);
        assertEquals(returns.getString(R.string.message_no_return_flight), dialogMessage());
        assertNull(shadowOf(returns).peekNextStartedActivity());
    }

    @Test
    public void aPromotionsBookNowSearchesItsRouteAndDates() throws Exception {
        Activity main = launch().get();
        NavigationView drawer = main.findViewById(R.id.navigation_view);
        drawer.getMenu().performIdentifierAction(R.id.promotions, 0);
        pass(300);
        PromotionActivity promotions = next(main, PromotionActivity.class);
        RecyclerView list = promotions.findViewById(R.id.rv_promotions);
        pass(1000);
        // The promotion list fills from a request, so rows are read only once the adapter has
        // items.
        Backend.await(() -> list.getAdapter().getItemCount() > 0);
        View mandalay = null;
        // Rows are matched on all their texts joined by dump(); if several rows match, the last
        // one wins.
        for (View row : rows(list)) {
            if (dump(row).contains("Mandalay from USD 79")) {
                mandalay = row;
            }
        }
        mandalay.performClick();
        PromotionDetailActivity detail = next(promotions, PromotionDetailActivity.class);
        Backend.await(() -> detail.findViewById(R.id.btn_book_now).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.btn_book_now).performClick();

        // The book-now button opens a different search screen class from the one openSearch
        // returns, so its own views are read directly.
        com.daltador.k78m.kbz.activities.FlightSearchActivity search =
                next(detail, com.daltador.k78m.kbz.activities.FlightSearchActivity.class);
        // The promotion's route is filled in after the screen opens, so the arrival code is
        // awaited before anything is asserted.
        Backend.await(() -> "MDL".equals(text(search, R.id.arrival_city_code)));
        search.findViewById(R.id.layout_round_trip).performClick();
        assertEquals("RGN", text(search, R.id.departure_city_code));
        // The depart date field shows the day of month with two digits, for example "05", here 7
        // days ahead.
        assertEquals(String.format(Locale.getDefault(), "%02d", days(7).get(Calendar.DAY_OF_MONTH)), text(search, R.id.depart_date));
        search.findViewById(R.id.search).performClick();
        Backend.await(() -> shadowOf(search).peekNextStartedActivity() != null);

        DepartFlightListActivity departs = next(search, DepartFlightListActivity.class);
        assertEquals(days(7).get(Calendar.DAY_OF_MONTH), selectedDay(departs, R.id.weekCalendar));
        // Leg 0 is the outbound leg on day 7 and leg 1 the return leg on day 14: the promotion's
        // dates, not the form's defaults.
        assertEquals(YMD.format(days(7).getTime()), flights(0).get(0).getFlightDate());
        assertEquals(YMD.format(days(14).getTime()), flights(1).get(0).getFlightDate());

        // From here the walk is the tab's: the meal screens know it is a round trip.
        pickFare(departs, 0, "Economy Flex");
        nextMenu(departs);
        ReturnFlightListActivity returns = next(departs, ReturnFlightListActivity.class);
        pickFare(returns, 0, "Economy Flex");
        nextMenu(returns);
        Backend.await(() -> shadowOf(returns).peekNextStartedActivity() != null);
        ContactPassengersActivity passengers = next(returns, ContactPassengersActivity.class);
        // The meal list must be loaded before the meal button is tapped.
        Backend.await(() -> Application.kbzFlightsBus.getAllKbzMealSSR() != null);
        rows(passengers.findViewById(R.id.rv_passengers)).get(0).findViewById(R.id.ssr).performClick();
        SSRActivity meals = next(passengers, SSRActivity.class);
        done(meals);
        // Done on the outbound meals asks for the return meals, which shows this screen knows the
        // trip is a round trip.
        assertEquals(meals.getString(R.string.msg_choose_return_ssr), dialogMessage());
    }

    /** The flights of one leg of the search result the list screens show. */
    private static List<AvailableFlight> flights(int leg) {
        // The leg index follows the order of results in the last search answer, with 0 for
        // outbound and 1 for return, as the promotion test asserts.
        return Application.kbzFlightsBus.getSearchFlightRes().getResult().getResults().get(leg).getFlights();
    }

    /** The day of month the week strip shows as selected (its middle cell). */
    private static int selectedDay(Activity screen, int id) {
        // Cell 3 is the middle of the strip. Its text carries the day of month after a line break,
        // so for a text "X\n12" the result is 12. A text without a line break is parsed whole.
        String cell = ((android.widget.TextView) ((ViewGroup) screen.findViewById(id)).getChildAt(3)).getText().toString();
        return Integer.parseInt(cell.substring(cell.indexOf('\n') + 1));
    }

    private static boolean highlighted(CalendarCellView cell) {
        try {
            Object descriptor = cell.getTag();
            // getDeclaredMethod looks only at the descriptor's own class, and setAccessible lets
            // the call through when the method is not public. Any reflection failure surfaces as
            // IllegalStateException.
            java.lang.reflect.Method m = descriptor.getClass().getDeclaredMethod("isHighlighted");
            m.setAccessible(true);
            return (Boolean) m.invoke(descriptor);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
