/*
 * Runs date and route changes end to end through the app's screens, walking them with the back
 * stack from ChangeJobTest: home or booking details, the exchange search, the new flight lists,
 * the confirmation, and payment when there is a price to pay. Each test first creates its booking
 * by posting JSON straight to the backend's airport API. book() makes the booking and issue() also
 * pays for it. After acting on the screens, each test reads the booking back through details() and
 * checks its pnrStatus, legs and booking classes. Surnames come from surname(), so repeated runs
 * do not share bookings.
 */
package com.daltador.k78m.changes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.daltador.k78m.Backend;
import com.daltador.k78m.R;
import com.daltador.k78m.common.activities.BookingDetailsActivity;
import com.daltador.k78m.common.activities.ExchangeActivity;
import com.daltador.k78m.common.activities.ExchangeSearchActivity;
import com.daltador.k78m.kbz.activities.BookingConfirmActivity;
import com.daltador.k78m.kbz.activities.DepartFlightListActivity;
import com.daltador.k78m.kbz.activities.PaymentActivity;
import com.daltador.k78m.kbz.activities.ReturnFlightListActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/** KBZ date and route change (exchange): home Exchange or booking details, new flights, pay or reissue. */
public class ExchangeTest extends ChangeJobTest {

    /**
     * The backend's date form: request dates are written with it, and each leg's departTime is
     * checked by whether it starts with a day in this form. The search screen's field takes DMY
     * instead.
     */
    private static final DateTimeFormatter SLASH = DateTimeFormatter.ofPattern("yyyy/MM/dd");

    /**
     * Books a round trip in class K with a four-day stay and moves the outbound one day later with
     * a promo code. Economy Flex must then come back as class Y on both legs, and the status must
     * go from ExchangeInProgress to Issued once the payment is accepted.
     */
    @Test
    public void dateChangeToADearerFareIsPaidAndTheTicketsReissued() throws Exception {
        String last = surname();
        // issue() may book a later day than asked when that day has no K fares on both legs, so
        // every date after this is taken from b.depart.
        Booking b = issue("RGN", "MDL", LocalDate.now().plusDays(20), 4, "K", last, "");
        Activity main = home();

        // true checks the first radio button of rgExchange, the date change.
        ExchangeSearchActivity search = exchangeSearch(main, b.pnr, last, b.depart, true);
        click(search, R.id.btn_continue_checkin);
        ExchangeActivity exchange = forward(ExchangeActivity.class);
        assertEquals(b.pnr, text(exchange, R.id.pnr));
        LocalDate newDepart = b.depart.plusDays(1);
        exchange.findViewById(R.id.depart_date_layout).performClick();
        tapDate(newDepart);
        click(exchange, R.id.iv_promo);
        // Read straight after the iv_promo click so the latest dialog is the promo sheet, not the
        // calendar dialog opened before it.
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((TextView) sheet.findViewById(R.id.et_promotion_code)).setText("K7SAVE10");
        sheet.findViewById(R.id.bottom_sheet_ok_btn).performClick();
        click(exchange, R.id.exchange_confirm);

        // A round trip gives two flight lists in turn: the outbound list leads to the return list,
        // and each gets its own fare.
        DepartFlightListActivity departs = forward(DepartFlightListActivity.class);
        pickFare(departs, "Economy Flex");
        menuNext(departs);
        ReturnFlightListActivity returns = forward(ReturnFlightListActivity.class);
        pickFare(returns, "Economy Flex");
        menuNext(returns);

        BookingConfirmActivity confirm = forward(BookingConfirmActivity.class);
        // Read from the backend while the confirmation is showing: the exchange is already
        // pending, with a positive amount to pay.
        JSONObject pending = details(b.pnr, last);
        assertEquals("ExchangeInProgress", pending.getString("pnrStatus"));
        assertTrue(pending.getDouble("totalAmountToPay") > 0);
        assertTrue(text(confirm, R.id.total_amount_to_pay).startsWith(money(pending.getDouble("totalAmountToPay"))));
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.layout_exchange_discount).getVisibility());
        // amount() keeps only digits and dots, so "USD 1,234.50" reads as 1234.5 and any sign is
        // lost. The amount to pay must equal the discount figure minus the total figure, to within
        // 0.001.
        assertEquals(amount(confirm, R.id.exchange_total_discount) - amount(confirm, R.id.total_amount),
                amount(confirm, R.id.total_amount_to_pay), 0.001);
        ((CheckBox) confirm.findViewById(R.id.agree_all)).setChecked(true);
        click(confirm, R.id.btn_confirm_booking);

        PaymentActivity payment = forward(PaymentActivity.class);
        WebView web = payment.findViewById(R.id.paymentView);
        // Taken before the redirect so that alert() waits for a dialog newer than this one.
        Dialog before = lastDialog();
        // The form the payment WebView last loaded goes to pay() with "accept", and the string it
        // returns is handed to the page's WebViewClient as the URL being loaded, as if the payment
        // page had redirected.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                pay(shadowOf(web).getLastLoadDataWithBaseURL().data, "accept"));
        // The payment screen finishes itself; back() pops it and resumes the confirmation, where
        // the exchange alert is expected.
        assertTrue(payment.isFinishing());
        back();
        assertTrue(alert(before).startsWith("Your booking has been exchanged"));

        JSONObject after = details(b.pnr, last);
        assertEquals("Issued", after.getString("pnrStatus"));
        JSONObject out = after.getJSONArray("originDestinations").getJSONObject(0);
        // Only the date part is compared, as a prefix of departTime.
        assertTrue(out.getString("departTime").startsWith(newDepart.format(SLASH)));
        assertEquals("Y", out.getString("bookingClassCode"));
        assertEquals("Y", after.getJSONArray("originDestinations").getJSONObject(1).getString("bookingClassCode"));
    }

    /**
     * A one-way Y booking on RGN-MDL has its destination changed to HEH, where Economy Promo must
     * come out as class K. Nothing is left to pay, so confirming reissues at once and no payment
     * screen opens.
     */
    @Test
    public void routeChangeToACheaperFareIsReissuedWithoutPayment() throws Exception {
        String last = surname();
        // The day is found on the new route so that the exchange, which keeps the date, has HEH
        // flights to list.
        LocalDate day = firstDayWithFlights("RGN", "HEH", LocalDate.now().plusDays(30));
        Booking b = issue("RGN", "MDL", day, 0, "Y", last, "");
        Activity main = home();

        // false checks the second radio button, the route change.
        ExchangeSearchActivity search = exchangeSearch(main, b.pnr, last, b.depart, false);
        click(search, R.id.btn_continue_checkin);
        ExchangeActivity exchange = forward(ExchangeActivity.class);
        assertEquals(View.VISIBLE, exchange.findViewById(R.id.airport_layout).getVisibility());
        Backend.await(() -> exchange.findViewById(R.id.arrival_city_code).getVisibility() == View.VISIBLE);
        assertEquals("MDL", text(exchange, R.id.arrival_city_code));
        exchange.findViewById(R.id.layout_arrival).performClick();
        // The city picker's list; row() scrolls until a row's code starts with HEH.
        RecyclerView cities = ShadowDialog.getLatestDialog().findViewById(R.id.city_list);
        row(cities, R.id.code, "HEH").performClick();
        Backend.await(() -> true);
        assertEquals("HEH", text(exchange, R.id.arrival_city_code));
        click(exchange, R.id.exchange_confirm);

        DepartFlightListActivity departs = forward(DepartFlightListActivity.class);
        pickFare(departs, "Economy Promo");
        menuNext(departs);
        BookingConfirmActivity confirm = forward(BookingConfirmActivity.class);
        // Zero to pay is checked at the backend before confirming.
        assertEquals(0, details(b.pnr, last).getDouble("totalAmountToPay"), 0);
        ((CheckBox) confirm.findViewById(R.id.agree_all)).setChecked(true);
        Dialog before = lastDialog();
        click(confirm, R.id.btn_confirm_booking);
        assertTrue(alert(before).startsWith("Your booking has been exchanged"));
        // Nothing was started from the confirmation: the reissue happened without the payment
        // screen.
        assertNull(shadowOf(confirm).peekNextStartedActivity());

        JSONObject after = details(b.pnr, last);
        assertEquals("Issued", after.getString("pnrStatus"));
        JSONObject out = after.getJSONArray("originDestinations").getJSONObject(0);
        assertEquals("RGN", out.getString("orginCode"));
        assertEquals("HEH", out.getString("destinationCode"));
        assertEquals("K", out.getString("bookingClassCode"));
        assertTrue(out.getString("departTime").startsWith(day.format(SLASH)));
    }

    /**
     * Four kinds of booking are refused at the search. Each refusal() call opens the search from
     * home, submits it, reads the alert, checks that nothing opened and backs out, so home is in
     * front again for the next case.
     */
    @Test
    public void bookingsThatCannotChangeAreRefusedAtTheSearch() throws Exception {
        Activity main = home();
        String last = surname();
        // This paid booking, 40 days out, serves the past-date and unknown-reference cases below.
        Booking issued = issue("RGN", "MDL", LocalDate.now().plusDays(40), 0, "M", last, "");

        // departs within 24 hours: issued, but nothing exchangeable
        JSONObject soon = details("KCHK01", "Min");
        // The seeded booking's day is read from the first 10 characters of its departTime, in
        // yyyy/MM/dd form.
        LocalDate soonDay = LocalDate.parse(soon.getJSONArray("originDestinations").getJSONObject(0)
                .getString("departTime").substring(0, 10), SLASH);
        // Confirms the seeded booking has no exchangeable legs before the screen is asked about
        // it.
        assertEquals(0, soon.getJSONArray("exchangeableOriginDestinations").length());
        assertEquals("This booking cannot be exchanged.", refusal(main, "KCHK01", "Min", soonDay, true));

        // booked but not paid, so not issued
        String unpaidLast = surname();
        // book() without the ticket and payment leaves the booking at Option, which the next line
        // checks.
        Booking unpaid = book("RGN", "MDL", LocalDate.now().plusDays(41), 0, "M", unpaidLast, "");
        assertEquals("Option", details(unpaid.pnr, unpaidLast).getString("pnrStatus"));
        assertEquals("This booking cannot be exchanged.", refusal(main, unpaid.pnr, unpaidLast, unpaid.depart, false));

        // a departure date of today or earlier
        assertEquals("You can't exchange past departure date.", refusal(main, issued.pnr, last, LocalDate.now(), true));

        // a route change for a booking the KBZ service does not know (no MAI fallback)
        assertEquals("No booking was found for this booking reference.", refusal(main, "ZZ9999", last, issued.depart, false));
    }

    /**
     * A date change to a day with no RGN-NYU flights must be refused with the service's message,
     * open no flight list and leave the booking Issued.
     */
    @Test
    public void aDayWithoutFlightsIsRefusedWithTheServiceMessage() throws Exception {
        String last = surname();
        Booking b = issue("RGN", "NYU", LocalDate.now().plusDays(20), 0, "M", last, "");
        LocalDate empty = b.depart.plusDays(1);
        // firstDayWithFlights returns its own starting day when that day has flights. So the loop
        // moves on until it returns a later day, and that means empty has none. For example, if
        // the day after departure has flights, the next day is tried. It fails with an
        // AssertionError if 14 days from empty hold no flights.
        while (firstDayWithFlights("RGN", "NYU", empty).equals(empty)) {
            empty = empty.plusDays(1);
        }
        Activity main = home();
        ExchangeSearchActivity search = exchangeSearch(main, b.pnr, last, b.depart, true);
        click(search, R.id.btn_continue_checkin);
        ExchangeActivity exchange = forward(ExchangeActivity.class);
        exchange.findViewById(R.id.depart_date_layout).performClick();
        tapDate(empty);
        // The calendar dialog is already the latest one, so alert() must wait for a dialog newer
        // than it.
        Dialog before = lastDialog();
        click(exchange, R.id.exchange_confirm);
        assertEquals("No flights available for the selected date", alert(before));
        assertNull(shadowOf(exchange).peekNextStartedActivity());
        assertEquals("Issued", details(b.pnr, last).getString("pnrStatus"));
    }

    /**
     * A logged-in member starts from booking details. The route change button must open the
     * exchange with the airport picker and the date change button without it. The payment is then
     * declined, which leaves the booking ExchangeInProgress. Once booking details is in front
     * again, the status must return to Issued with the original day and class K.
     */
    @Test
    public void aDeclinedPaymentLeavesTheExchangePendingUntilBookingDetailsCancelIt() throws Exception {
        Activity main = home();
        login(main);
        String last = surname();
        // TTI0001 is sent as customerRef in create-booking.
        Booking b = issue("RGN", "MDL", LocalDate.now().plusDays(25), 0, "K", last, "TTI0001");

        BookingDetailsActivity details = bookingDetails(main, b.pnr);
        assertEquals(View.VISIBLE, details.findViewById(R.id.route_change).getVisibility());

        click(details, R.id.route_change);
        ExchangeActivity route = forward(ExchangeActivity.class);
        assertEquals(View.VISIBLE, route.findViewById(R.id.airport_layout).getVisibility());
        // Pops the route exchange screen so booking details is in front again before the date
        // change.
        back();

        click(details, R.id.date_change);
        ExchangeActivity exchange = forward(ExchangeActivity.class);
        assertEquals(View.GONE, exchange.findViewById(R.id.airport_layout).getVisibility());
        exchange.findViewById(R.id.depart_date_layout).performClick();
        tapDate(b.depart.plusDays(2));
        click(exchange, R.id.exchange_confirm);
        DepartFlightListActivity departs = forward(DepartFlightListActivity.class);
        pickFare(departs, "Economy Flex");
        menuNext(departs);
        BookingConfirmActivity confirm = forward(BookingConfirmActivity.class);
        ((CheckBox) confirm.findViewById(R.id.agree_all)).setChecked(true);
        click(confirm, R.id.btn_confirm_booking);
        PaymentActivity payment = forward(PaymentActivity.class);
        WebView web = payment.findViewById(R.id.paymentView);
        Dialog before = lastDialog();
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                pay(shadowOf(web).getLastLoadDataWithBaseURL().data, "decline"));
        // The declined payment screen is popped first; the decline alert is expected on the
        // confirmation that comes back.
        back();
        assertEquals("Payment declined by payment processor.", alert(before));
        assertEquals("ExchangeInProgress", details(b.pnr, last).getString("pnrStatus"));

        // Three pops close the confirmation, the flight list and the exchange screen, leaving
        // booking details in front.
        back();
        back();
        back();
        // The status is polled rather than read once, since the return to Issued is expected only
        // after details comes back to the front.
        Backend.await(() -> "Issued".equals(details(b.pnr, last).getString("pnrStatus")));
        JSONObject kept = details(b.pnr, last);
        assertTrue(kept.getJSONArray("originDestinations").getJSONObject(0).getString("departTime")
                .startsWith(b.depart.format(SLASH)));
        assertEquals("K", kept.getJSONArray("originDestinations").getJSONObject(0).getString("bookingClassCode"));
    }

    // ------------------------------------------------------------------ helpers

    /** A KBZ booking made straight at the stand-in, as another client would. */
    private static final class Booking {
        /**
         * The reference the exchange search and details() take.
         */
        String pnr;
        /**
         * The search result's id, which create-booking and create-ticket reuse.
         */
        String id;
        /**
         * The day actually booked, which can be later than the day asked for.
         */
        LocalDate depart;
    }

    /**
     * Runs a one-way search for up to 14 days from day, one day at a time, and returns the first
     * day whose response has a non-null result. For example, with nothing on day D and results on
     * D+1, it returns D+1.
     */
    private static LocalDate firstDayWithFlights(String from, String to, LocalDate day) throws Exception {
        for (int k = 0; k < 14; k++, day = day.plusDays(1)) {
            if (!search(from, to, day, 0).isNull("result")) {
                return day;
            }
        }
        throw new AssertionError("no flights " + from + "-" + to);
    }

    /**
     * Always asks for one adult ("AD") priced in USD. A stay above 0 makes it a round trip
     * returning that many days later, so a stay of 4 from day D returns on D+4.
     */
    private static JSONObject search(String from, String to, LocalDate d, int stay) throws Exception {
        JSONObject req = new JSONObject().put("sourceCode", from).put("destinationCode", to)
                .put("departureDate", d.format(SLASH)).put("currencyCode", "USD")
                .put("k7Passengers", new JSONArray().put(new JSONObject().put("passengerType", "AD").put("count", 1)));
        if (stay > 0) {
            req.put("roundTrip", true).put("returnDate", d.plusDays(stay).format(SLASH));
        }
        return post("blackeagle/api/k7/airport/b001a100", req.toString());
    }

    /** Books and pays on the first day from the given one with flights in the class; stay 0 is one way. */
    private static Booking issue(String from, String to, LocalDate day, int stay, String cls, String last, String ref)
            throws Exception {
        // Books the flight, then asks create-ticket for a payment form under the booking's search
        // id with accept, cancel and decline URLs, and completes the form with "accept".
        Booking b = book(from, to, day, stay, cls, last, ref);
        JSONObject ticket = post("blackeagle/api/k7/airport/create-ticket", new JSONObject().put("id", b.id)
                .put("acceptUrl", "http://a/accept").put("cancelUrl", "http://a/cancel")
                .put("declineUrl", "http://a/decline").toString());
        pay(ticket.getJSONObject("result").getString("htmlForm"), "accept");
        return b;
    }

    /**
     * For up to 14 days from day, searches and takes the first itinerary whose every leg has cls
     * as its first coupon's booking class. A round trip therefore needs both legs in cls. A day
     * with no result or no such itinerary is skipped.
     */
    private static Booking book(String from, String to, LocalDate day, int stay, String cls, String last, String ref)
            throws Exception {
        for (int k = 0; k < 14; k++, day = day.plusDays(1)) {
            JSONObject res = search(from, to, day, stay);
            if (res.isNull("result")) {
                continue;
            }
            JSONObject result = res.getJSONObject("result");
            String itin = null;
            JSONArray itins = result.getJSONArray("itineraries");
            for (int i = 0; i < itins.length() && itin == null; i++) {
                JSONArray ods = itins.getJSONObject(i).getJSONArray("airOriginDestinations");
                boolean all = true;
                for (int j = 0; j < ods.length(); j++) {
                    all &= cls.equals(ods.getJSONObject(j).getJSONArray("coupons").getJSONObject(0).getString("bookingClassCode"));
                }
                if (all) {
                    itin = itins.getJSONObject(i).getString("itineraryNumber");
                }
            }
            if (itin == null) {
                continue;
            }
            String id = result.getString("id");
            // The chosen itinerary number is posted under the search id before create-booking,
            // which then adds one passenger with the given surname and ref.
            post("blackeagle/api/k7/airport/b001a101", new JSONObject().put("id", id).put("iti-num", itin)
                    .put("source-code", from).toString());
            JSONObject created = post("blackeagle/api/k7/airport/create-booking", new JSONObject().put("id", id)
                    .put("customerRef", ref)
                    .put("bookingPassengerList", new JSONArray().put(new JSONObject().put("ref", "P1")
                            .put("firstName", "Kyaw").put("lastName", last).put("civilityCode", "MR")
                            .put("email", last.toLowerCase() + "@example.com"))).toString()).getJSONObject("result");
            Booking b = new Booking();
            b.pnr = created.getString("pnr");
            b.id = created.getString("id");
            // The loop's day, so callers see where the booking really landed.
            b.depart = day;
            return b;
        }
        throw new AssertionError("no " + cls + " flights to book " + from + "-" + to);
    }

    /**
     * Looks a booking up by reference and surname and returns only the response's result object.
     */
    private static JSONObject details(String pnr, String last) throws Exception {
        return post("blackeagle/api/k7/airport/load-booking-details",
                new JSONObject().put("pnrNumber", pnr).put("lastName", last).toString()).getJSONObject("result");
    }

    /**
     * Formats the amount with the app's own Util.decimalFormat, so the screen text can be checked
     * against it as a prefix.
     */
    private static String money(double amount) {
        return com.daltador.k78m.utils.Util.decimalFormat(amount);
    }

    /** Taps the fare card whose class name starts with the given text, on the first flight listed. */
    private static void pickFare(Activity a, String className) {
        // Only the first flight listed is used. Its fare cards sit in a nested class_list, where
        // row() matches the class name as a prefix and the row's class_card is tapped.
        RecyclerView flights = a.findViewById(R.id.flight_list);
        Backend.await(() -> flights.getChildCount() > 0);
        RecyclerView classes = flights.getChildAt(0).findViewById(R.id.class_list);
        row(classes, R.id.class_name, className).findViewById(R.id.class_card).performClick();
        Backend.await(() -> true);
    }
}
