/*
 * Drives the MAI flight search through its screens as a user would and checks what the app shows
 * against the MAI service that the tests call. Each test starts from a fresh process state, opens
 * the MAI tab, fills in the search form and follows the started screens with MaiScreens.started.
 * That helper pauses and stops the screen below, so only the front screen hears events. One test
 * also calls the service directly through MaiScreens.mai to change seat stock mid-flow. It then
 * returns to the search screen with close and back.
 */
package com.daltador.k78m.mai;

import static com.daltador.k78m.mai.MaiScreens.aheadOn;
import static com.daltador.k78m.mai.MaiScreens.awaitAlert;
import static com.daltador.k78m.mai.MaiScreens.fares;
import static com.daltador.k78m.mai.MaiScreens.mai;
import static com.daltador.k78m.mai.MaiScreens.openMaiTab;
import static com.daltador.k78m.mai.MaiScreens.pickCity;
import static com.daltador.k78m.mai.MaiScreens.pickDate;
import static com.daltador.k78m.mai.MaiScreens.selectableDays;
import static com.daltador.k78m.mai.MaiScreens.started;
import static com.daltador.k78m.mai.MaiScreens.text;
import static com.daltador.k78m.mai.MaiScreens.trip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.daltador.k78m.AppTest;
import com.daltador.k78m.Backend;
import com.daltador.k78m.R;
import com.daltador.k78m.common.activities.PromotionDetailActivity;
import com.daltador.k78m.kbz.models_ffp.PromosNews;
import com.daltador.k78m.mai.activities.ContactPassengerActivity;
import com.daltador.k78m.mai.activities.FlightListActivity;
import com.daltador.k78m.mai.activities.FlightSearchActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** MAI jobs 6 and 7: search, pick a flight and its fare class, price it. */
@Config(qualifiers = "w411dp-h2400dp")
public class MaiSearchTest extends AppTest {

    /**
     * Matches the dd/MM/yyyy text of the list screen's date fields, so an expected date is built
     * from the same Calendar the test picked. Only the test thread uses it.
     */
    private static final SimpleDateFormat DMY = new SimpleDateFormat("dd/MM/yyyy");

    /**
     * Runs before each test so that EventBus subscribers and the promo code from an earlier test
     * cannot change this one's search or prices.
     */
    @Before
    public void freshProcess() throws Exception {
        MaiScreens.freshProcess();
    }

    @Test
    public void searchGroupsTheFareClassesByFlightAndPricesTheChosenOne() throws Exception {
        // launch comes from AppTest. openMaiTab waits for the MAI token, the flight operations and
        // the station lists before it returns the tab.
        View tab = openMaiTab(launch().get());
        tab.findViewById(R.id.currency_list).performClick();
        ListView currencies = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        // The dialog lists the currencies in a fixed order, with Kyat first and US Dollar second.
        // The later test relies on this order when it picks index 1 for USD.
        assertEquals("Myanmar Kyat (MMK)", currencies.getAdapter().getItem(0));
        assertEquals("US Dollar (USD)", currencies.getAdapter().getItem(1));
        currencies.performItemClick(null, 0, 0);
        assertEquals("Myanmar Kyat (MMK)", text(tab, R.id.currency_list));
        pickCity(tab.findViewById(R.id.layout_departure), "RGN");
        pickCity(tab.findViewById(R.id.layout_arrival), "BKK");
        // A Tuesday out and a Thursday back: only 8M331 and 8M332 fly then.
        Calendar out = pickDate(tab.findViewById(R.id.depart_date_layout), aheadOn(3, Calendar.TUESDAY));
        // The return must fall on a Thursday that is both at least a day ahead and after the
        // outbound day. The Tuesday found above may lie more than two days out, so the second test
        // keeps the two picks in order.
        Calendar back = pickDate(tab.findViewById(R.id.return_date_layout), aheadOn(1, Calendar.THURSDAY).and(day -> day.after(out)));
        tab.findViewById(R.id.adult_plus).performClick();
        tab.findViewById(R.id.child_plus).performClick();
        // Two taps, one adult and one child, give a total of 3. This shows that the form starts
        // from a single adult and that the label counts every passenger.
        assertEquals("3", text(tab, R.id.passenger));
        tab.findViewById(R.id.search).performClick();

        // The tab's context is the search screen that fired the intent. started fails unless that
        // intent names FlightListActivity.
        FlightListActivity list = started((Activity) tab.getContext(), FlightListActivity.class);
        assertEquals("Yangon - Bangkok", ((android.support.v7.widget.Toolbar) list.findViewById(R.id.toolbar)).getTitle());
        assertEquals(DMY.format(out.getTime()), text(list, R.id.onward_date));
        assertEquals(DMY.format(back.getTime()), text(list, R.id.return_date));
        // Both fare classes of the one itinerary sit on one card, priced for the whole party:
        // Super Saver 2 x (425,000 + 70,000) + (318,800 + 70,000), Flexi 2 x 570,000 + 445,000.
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.flight_list)).getAdapter().getItemCount());
        View trip = trip(list, 0);
        assertEquals("8M331", text(trip, R.id.depart_flight_no));
        assertEquals("8M332", text(trip, R.id.return_flight_no));
        List<View> fares = fares(trip);
        assertEquals(Arrays.asList("Super Saver", "Flexi"), names(fares));
        assertEquals("MMK 1,378,800", text(fares.get(0), R.id.price));
        assertEquals("MMK 1,585,000", text(fares.get(1), R.id.price));
        assertEquals("30G", text(fares.get(1), R.id.weight));
        assertTrue(text(fares.get(1), R.id.seats).endsWith("seats available"));
        // Made again for the same search, as the system may do, the list shows the same prices.
        ActivityController<FlightListActivity> again = Robolectric.buildActivity(FlightListActivity.class, list.getIntent()).setup();
        assertEquals("MMK 1,378,800", text(fares(trip(again.get(), 0)).get(0), R.id.price));
        // Tears the copy down so that it stops listening before the original screen goes on.
        again.pause().stop().destroy();

        // The chosen Flexi card must be selected before Next. Otherwise the list shows the
        // no-flight alert, as the third test shows.
        fares.get(1).findViewById(R.id.class_card).performClick();
        MaiScreens.next(list);
        ContactPassengerActivity passengers = started(list, ContactPassengerActivity.class);
        RecyclerView cards = passengers.findViewById(R.id.rv_passengers);
        // Four rows for two adults and a child. The header checks show adult 1 at index 1 and
        // child 1 at index 3. The meal choice (ssr) is shown for this non-code-share flight.
        Backend.await(() -> cards.getChildCount() == 4);
        assertEquals("adult 1 information", text(cards.getChildAt(1), R.id.passenger_card_header));
        assertEquals("child 1 information", text(cards.getChildAt(3), R.id.passenger_card_header));
        assertEquals(View.VISIBLE, cards.getChildAt(1).findViewById(R.id.ssr).getVisibility());
    }

    @Test
    public void missingChoicesAreFlaggedAndCalendarsOfferOnlyOperatingDays() throws Exception {
        View tab = openMaiTab(launch().get());
        Activity search = (Activity) tab.getContext();
        tab.findViewById(R.id.search).performClick();
        // With no city chosen, Search raises the departure message first. The arrival check comes
        // only once a departure is set.
        assertEquals(search.getString(R.string.message_choose_depart_city), awaitAlert());
        pickCity(tab.findViewById(R.id.layout_departure), "RGN");
        tab.findViewById(R.id.search).performClick();
        assertEquals(search.getString(R.string.message_choose_arrive_city), awaitAlert());
        // Neither failed search may start the list screen.
        assertNull(shadowOf(search).peekNextStartedActivity());

        // Yangon to Singapore flies on Mondays, Wednesdays, Fridays and Saturdays, both ways.
        pickCity(tab.findViewById(R.id.layout_arrival), "SIN");
        List<Integer> days = Arrays.asList(Calendar.MONDAY, Calendar.WEDNESDAY, Calendar.FRIDAY, Calendar.SATURDAY);
        // Every selectable outbound day must fall on one of the four operating weekdays. The size
        // check keeps the loop from passing on an empty or near-empty calendar.
        List<Calendar> onward = selectableDays(tab.findViewById(R.id.depart_date_layout));
        assertTrue(onward.size() > 20);
        for (Calendar day : onward) {
            assertTrue(days.contains(day.get(Calendar.DAY_OF_WEEK)));
        }
        Calendar out = pickDate(tab.findViewById(R.id.depart_date_layout), aheadOn(10, Calendar.WEDNESDAY));
        List<Calendar> back = selectableDays(tab.findViewById(R.id.return_date_layout));
        // The return calendar's first selectable day is the chosen outbound day itself. A same-day
        // return is offered, and no earlier day is.
        assertEquals(out, back.get(0));
        for (Calendar day : back) {
            assertTrue(days.contains(day.get(Calendar.DAY_OF_WEEK)));
        }
    }

    @Test
    public void seatsGoneBeforePricingShowTheMessageAndANewSearchFindsNoFlights() throws Exception {
        View tab = openMaiTab(launch().get());
        Activity search = (Activity) tab.getContext();
        pickCity(tab.findViewById(R.id.layout_departure), "RGN");
        pickCity(tab.findViewById(R.id.layout_arrival), "SIN");
        // Choosing one way leaves only the departure calendar to fill.
        tab.findViewById(R.id.layout_one_way).performClick();
        tab.findViewById(R.id.cabin_list).performClick();
        // One tap on the cabin control switches the label to Business.
        assertEquals("Business", text(tab, R.id.cabin_label));
        Calendar out = pickDate(tab.findViewById(R.id.depart_date_layout), aheadOn(40, Calendar.SATURDAY));
        tab.findViewById(R.id.search).performClick();
        FlightListActivity list = started(search, FlightListActivity.class);
        List<View> fares = fares(trip(list, 0));
        assertEquals(Arrays.asList("Business"), names(fares));
        MaiScreens.next(list);
        // Pressing Next before any fare card is tapped gives the no-flight message. The dialog is
        // dismissed so that awaitAlert later reads a fresh one.
        assertEquals(list.getString(R.string.message_no_flight), awaitAlert());
        ShadowDialog.getLatestDialog().dismiss();

        // Meanwhile another sales channel books every business seat left on the flight.
        String day = DMY.format(out.getTime());
        // Tries party sizes from 8 down to 1 with the test's own token. The first size that still
        // finds flights is priced and booked. If the flight has at most 8 business seats, that
        // books every one of them.
        for (int n = 8; n > 0; n--) {
            JSONObject found = mai("getavailability", new JSONObject().put("OriginCode", "RGN").put("DestinationCode", "SIN")
                    .put("OnwardDate", day).put("ReturnDate", day).put("TripType", "O").put("Cabin", "B").put("CurrencyCode", "MMK")
                    .put("PassengerDetail", new JSONObject().put("AdultCount", n)));
            if (found.has("Flights")) {
                String sequence = found.getString("SequenceID");
                mai("PriceItinerary", new JSONObject().put("SequenceID", sequence).put("PricingSegments", new JSONObject()
                        .put("PricingSegment", new JSONArray().put(new JSONObject().put("FlightNumber", "341").put("Origin", "RGN")
                                .put("DepartureDate", day).put("Class", "J")))));
                JSONArray people = new JSONArray();
                for (int i = 0; i < n; i++) {
                    // Gives each booked adult a distinct last name, ending in A through H for up
                    // to 8 people.
                    people.put(new JSONObject().put("PaxType", "ADT").put("FirstName", "Group").put("LastName", "Member" + (char) ('A' + i)));
                }
                JSONObject booked = mai("AirBook", new JSONObject().put("SequenceID", sequence)
                        .put("ContactDetails", new JSONObject().put("EmailID", "group@example.com"))
                        .put("PassengerInformation", new JSONObject().put("PassengerInfo", people)));
                // The direct booking must succeed, or the later seat check would test nothing. The
                // break stops once one party has been booked.
                assertEquals("1", booked.getJSONObject("Status").getString("ResultCode"));
                break;
            }
        }

        // The card was laid out before the booking, so it still offers Business. Only pricing at
        // Next learns the seats are gone.
        fares.get(0).findViewById(R.id.class_card).performClick();
        MaiScreens.next(list);
        assertEquals("Not enough seats left in the selected class", awaitAlert());
        // After the seat failure, the passenger screen must not open.
        assertNull(shadowOf(list).peekNextStartedActivity());

        // Finishes and destroys the list screen, then resumes the search screen. Only the screen
        // on top hears events, so this lets the search screen receive the new search result.
        MaiScreens.close(list);
        MaiScreens.back(search);
        tab.findViewById(R.id.search).performClick();
        // The same search now finds no flights at all, since the business seats are sold out.
        assertEquals(search.getString(R.string.message_no_flights), awaitAlert());
        assertNull(shadowOf(search).peekNextStartedActivity());
    }

    @Test
    public void currencyPromoCodeAndCabinShapeTheFares() throws Exception {
        View tab = openMaiTab(launch().get());
        Activity search = (Activity) tab.getContext();
        tab.findViewById(R.id.currency_list).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).performItemClick(null, 1, 1);
        search.findViewById(R.id.btn_promotions).performClick();
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.et_promotion_code)).setText("MAIFLY5");
        // The OK button stores the code, which the next search applies. freshProcess clears it
        // again before the next test.
        sheet.findViewById(R.id.bottom_sheet_ok_btn).performClick();
        pickCity(tab.findViewById(R.id.layout_departure), "RGN");
        pickCity(tab.findViewById(R.id.layout_arrival), "MDL");
        tab.findViewById(R.id.layout_one_way).performClick();
        tab.findViewById(R.id.cabin_list).performClick();
        // A Monday at least 20 days ahead.
        pickDate(tab.findViewById(R.id.depart_date_layout), aheadOn(20, Calendar.MONDAY));
        tab.findViewById(R.id.search).performClick();

        // Business is USD 90 x 2.4 = 216 a seat, less 5 % (11), plus tax 10.
        FlightListActivity list = started(search, FlightListActivity.class);
        List<View> fares = fares(trip(list, 0));
        assertEquals(Arrays.asList("Business"), names(fares));
        // 90 × 2.4 is 216 a seat. Five percent off rounds to 11, leaving 205, and tax of 10 brings
        // the price to 215.00, shown in the chosen currency.
        assertEquals("USD 215.00", text(fares.get(0), R.id.price));
        assertEquals("40G", text(fares.get(0), R.id.weight));
    }

    @Test
    public void aCodeShareFlightLeavesOutTheMealChoice() throws Exception {
        View tab = openMaiTab(launch().get());
        pickCity(tab.findViewById(R.id.layout_departure), "RGN");
        // RGN to NYU on a Tuesday gives flight 8M361. The comment at the top of this test's body
        // treats it as a code share.
        pickCity(tab.findViewById(R.id.layout_arrival), "NYU");
        tab.findViewById(R.id.layout_one_way).performClick();
        pickDate(tab.findViewById(R.id.depart_date_layout), aheadOn(7, Calendar.TUESDAY));
        tab.findViewById(R.id.search).performClick();
        FlightListActivity list = started((Activity) tab.getContext(), FlightListActivity.class);
        View trip = trip(list, 0);
        assertEquals("8M361", text(trip, R.id.depart_flight_no));
        fares(trip).get(0).findViewById(R.id.class_card).performClick();
        MaiScreens.next(list);

        ContactPassengerActivity passengers = started(list, ContactPassengerActivity.class);
        RecyclerView cards = passengers.findViewById(R.id.rv_passengers);
        // Two rows for the single default adult. The passenger row sits at index 1.
        Backend.await(() -> cards.getChildCount() == 2);
        // The meal choice is hidden for this flight, while the other-request field stays visible.
        assertEquals(View.GONE, cards.getChildAt(1).findViewById(R.id.ssr).getVisibility());
        assertEquals(View.VISIBLE, cards.getChildAt(1).findViewById(R.id.otherSSR).getVisibility());
    }

    @Test
    public void aPromotionOpensItsSearchFilledInAndFindsEconomyFaresOnItsDates() throws Exception {
        Activity main = launch().get();
        // The detail screen is built straight from the slide's intent and is not registered with
        // MaiScreens. So started below pauses no screen under it.
        PromotionDetailActivity detail = build(PromotionDetailActivity.class, slide(main, "MAI"));
        Backend.await(() -> detail.findViewById(R.id.btn_book_now).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.btn_book_now).performClick();
        FlightSearchActivity search = started(detail, FlightSearchActivity.class);
        // The promotion fills the cities in asynchronously. The test waits on the arrival code,
        // then reads the departure code.
        Backend.await(() -> "BKK".equals(text(search, R.id.arrival_city_code)));
        assertEquals("RGN", text(search, R.id.departure_city_code));
        search.findViewById(R.id.search).performClick();

        FlightListActivity list = started(search, FlightListActivity.class);
        // The promotion's dates are expected as today plus 10 days out and today plus 15 days
        // back, formatted as the list shows them.
        Calendar from = Calendar.getInstance();
        from.add(Calendar.DATE, 10);
        Calendar to = Calendar.getInstance();
        to.add(Calendar.DATE, 15);
        assertEquals(DMY.format(from.getTime()), text(list, R.id.onward_date));
        assertEquals(DMY.format(to.getTime()), text(list, R.id.return_date));
        assertEquals(Arrays.asList("Super Saver", "Flexi"), names(fares(trip(list, 0))));
    }

    /**
     * Reads each fare card's class name in layout order, so the assertions also check the order of
     * the classes.
     */
    private static List<String> names(List<View> fares) {
        List<String> names = new ArrayList<>();
        for (View fare : fares) {
            names.add(text(fare, R.id.class_name));
        }
        return names;
    }

    /**
     * setup takes the activity to resumed. The controller is dropped, so the screen is never
     * paused or destroyed by the test.
     */
    private static <T extends Activity> T build(Class<T> type, Intent intent) {
        return org.robolectric.Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps the home slider's pages until one opens a promotion of the airline; returns that intent. */
    private static Intent slide(Activity main, String airline) {
        // The slider fills asynchronously. The test waits for more than one page before it walks
        // them.
        ViewPager pager = main.findViewById(R.id.pager);
        Backend.await(() -> pager.getAdapter().getCount() > 1);
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            // Jumping without smooth scroll lets one main-looper drain settle the page. The
            // ViewPager may keep neighbouring pages as children too, so every child's image is
            // tapped.
            pager.setCurrentItem(page, false);
            Backend.await(() -> true);
            for (int i = 0; i < pager.getChildCount(); i++) {
                pager.getChildAt(i).findViewById(R.id.promotion_image).performClick();
                // Each tap starts the promotion screen. Taking the intent consumes it, so the next
                // tap's intent is read fresh.
                Intent intent = shadowOf(main).getNextStartedActivity();
                // Returns the first intent whose promotion airline enum name equals the argument.
                if (((PromosNews) intent.getSerializableExtra("EXTRA_KEY_PROMOTION")).getAirline().name().equals(airline)) {
                    return intent;
                }
            }
        }
        // Reached only when no page shows a promotion of that airline.
        throw new AssertionError("no " + airline + " slide");
    }
}
