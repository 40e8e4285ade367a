/*
 * Drives the app's date-change flow end to end in Robolectric against the test backend. Each test
 * first makes bookings directly over HTTP with book() and record(). It then walks the screens from
 * the exchange search or booking details through DateChangeActivity, FlightListActivity,
 * BookingConfirmActivity and the payment web view. Finally it checks the backend's PNR rows.
 * book() leaves the ticket number of its last paid booking in ticketBefore, which the first test
 * compares against after the change. pnrRows() fetches a fresh token for every lookup, and its
 * rows carry DepartureDate values that start with an MM/dd/yyyy date matched through MDY.
 */
package com.daltador.k78m.changes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.daltador.k78m.Application;
import com.daltador.k78m.Backend;
import com.daltador.k78m.R;
import com.daltador.k78m.common.activities.BookingDetailsActivity;
import com.daltador.k78m.common.activities.ExchangeSearchActivity;
import com.daltador.k78m.kbz.activities.PaymentWithFFPActivity;
import com.daltador.k78m.mai.activities.BookingConfirmActivity;
import com.daltador.k78m.mai.activities.DateChangeActivity;
import com.daltador.k78m.mai.activities.FlightListActivity;
import com.daltador.k78m.mai.activities.MaiTicketPaymentActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

/** MAI date change: new dates, new flights, penalty and fare difference paid, booking moved. */
public class MaiDateChangeTest extends ChangeJobTest {

    /**
     * PNR rows give DepartureDate month first with more text after it, so the assertions compare
     * only the leading MM/dd/yyyy part through startsWith.
     */
    private static final DateTimeFormatter MDY = DateTimeFormatter.ofPattern("MM/dd/yyyy");

    /** The first ticket number of the last booking paid by book(). */
    private String ticketBefore;

    /**
     * One adult books a 5-day return leaving in 20 days, so the return leg falls on day 25. The
     * outbound moves to day 22 and the return must stay on day 25.
     */
    @Test
    public void dateChangeFromTheHomeScreenIsPaidAndConfirmed() throws Exception {
        Activity main = home();
        login(main);
        String last = surname();
        String pnr = book(LocalDate.now().plusDays(20), 5, last, 1, 0, true);
        record(pnr);
        // Waits until Application.maiFlightBus holds flight operations before the exchange search
        // is opened.
        Backend.await(() -> Application.maiFlightBus.getMaiFlightOperations() != null);

        ExchangeSearchActivity search = exchangeSearch(main, pnr, last, LocalDate.now().plusDays(20), true);
        click(search, R.id.btn_continue_checkin);
        DateChangeActivity change = forward(DateChangeActivity.class);
        assertEquals(pnr, text(change, R.id.pnr));
        LocalDate newDepart = LocalDate.now().plusDays(22);
        // Row 0 is the only passenger here. Both the tick and the new day are set before
        // flightsAndConfirm presses the confirm button.
        choose(change, newDepart, 0);

        BookingConfirmActivity confirm = flightsAndConfirm(change);
        assertEquals("25.00 USD", text(confirm, R.id.penalty_amount));
        // The fare difference is the new total minus the old one, floored at zero. For example,
        // 180.00 new against 150.00 old gives 30.00 and USD 55.00 due with the 25.00 penalty. A
        // cheaper new fare gives 0 and USD 25.00.
        double difference = Math.max(0, amount(confirm, R.id.exchange_total_amount) - amount(confirm, R.id.total_amount));
        assertEquals(String.format(Locale.US, "USD %,.2f", 25 + difference), text(confirm, R.id.total_amount_to_pay));
        MaiTicketPaymentActivity payment = forward(MaiTicketPaymentActivity.class);
        WebView web = payment.findViewById(R.id.paymentView);
        Backend.await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String form = shadowOf(web).getLastLoadDataWithBaseURL().data;
        // The payment form shows the due amount rounded to whole dollars, so 55.40 due appears as
        // Amount: <b>55 USD.
        assertTrue(form, form.contains("Amount: <b>" + Math.round(25 + difference) + " USD"));
        // Remembers the dialog that was latest before paying, and passes it to alert() once the
        // payment has gone through.
        Dialog before = lastDialog();
        // Hands the accept URL built by pay() from the form to the web view's client; the payment
        // screen must then be finishing.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, pay(form, "accept"));
        assertTrue(payment.isFinishing());
        back();

        assertEquals("Your booking is complete. The details have been sent to " + last.toLowerCase() + "@example.com.",
                alert(before));
        assertEquals(pnr, text(confirm, R.id.pnrno));
        JSONArray rows = pnrRows(pnr);
        // Row 0 is the changed outbound leg, now on day 22. Row 1 is the return leg, still 25 days
        // out.
        assertTrue(rows.getJSONObject(0).getString("DepartureDate").startsWith(newDepart.format(MDY)));
        assertTrue(rows.getJSONObject(1).getString("DepartureDate").startsWith(LocalDate.now().plusDays(25).format(MDY)));
        // The changed segment is reissued, so its ticket number must differ from the one book()
        // saved.
        assertNotEquals(ticketBefore, rows.getJSONObject(0).getString("TicketNo"));
        // The booking-history update happens after the screens settle, so the test waits until a
        // SUCCESS entry shows up under that log tag.
        Backend.await(() -> ShadowLog.getLogsForTag("Update Booking : ").stream().anyMatch(l -> "SUCCESS".equals(l.msg)));
    }

    /**
     * Two adults, Paxa and Paxb, book a 4-day return 30 days out. Only Paxa (row 0) moves one day
     * later, which splits the booking.
     */
    @Test
    public void changingOneOfTwoTravellersFromBookingDetailsMovesThemToANewBooking() throws Exception {
        Activity main = home();
        login(main);
        String last = surname();
        LocalDate depart = LocalDate.now().plusDays(30);
        String pnr = book(depart, 4, last, 2, 0, true);
        String token = record(pnr);
        Backend.await(() -> Application.maiFlightBus.getMaiFlightOperations() != null);

        BookingDetailsActivity details = bookingDetails(main, pnr);
        // From booking details only the date change is offered; the route-change view stays GONE.
        assertEquals(View.GONE, details.findViewById(R.id.route_change).getVisibility());
        click(details, R.id.date_change);
        DateChangeActivity change = forward(DateChangeActivity.class);
        choose(change, depart.plusDays(1), 0);
        // With one of the two travellers ticked, the passenger list shows just that one, as Title
        // Last/First.
        assertEquals("Mr " + last + "/Paxa", text(change, R.id.passenger_list));
        BookingConfirmActivity confirm = flightsAndConfirm(change);
        assertEquals("25.00 USD", text(confirm, R.id.penalty_amount));

        // the card is declined: nothing changes, and the traveller may confirm again
        MaiTicketPaymentActivity payment = forward(MaiTicketPaymentActivity.class);
        WebView web = payment.findViewById(R.id.paymentView);
        Backend.await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        // The same payment page is answered with the decline URL built by pay().
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, pay(shadowOf(web).getLastLoadDataWithBaseURL().data, "decline"));
        back();
        Backend.await(() -> shows(confirm, "Payment was declined."));
        // Four rows are 2 travellers times 2 legs, unchanged after the decline, and the outbound
        // keeps its old date.
        assertEquals(4, pnrRows(pnr).length());
        assertTrue(pnrRows(pnr).getJSONObject(0).getString("DepartureDate").startsWith(depart.format(MDY)));

        // paying with points shows the member's points and the change's amount due
        click(confirm, R.id.btn_payment_with_FFP);
        PaymentWithFFPActivity points = forward(PaymentWithFFPActivity.class);
        // The expected balance comes straight from the member API with the token from record(). It
        // is then compared in US grouping, so 12345 must show as 12,345.
        int balance = postAs(token, "ffp-cms/api/searchMemberPoint", new JSONObject().put("memberNo", "10000001")).getInt("totalPoint");
        Backend.await(() -> text(points, R.id.tv_ffp_total_points).equals(String.format(Locale.US, "%,d", balance)));
        // No dialog may still be showing once the points have loaded.
        assertFalse(lastDialog().isShowing());
        // The amount due is whole digits followed by USD, with no decimals or grouping.
        assertTrue(text(points, R.id.tv_ffp_amount_due).matches("\\d+ USD"));
        back();

        // After a decline, confirming again from the same confirm screen must open a fresh payment
        // page.
        click(confirm, R.id.btn_confirm_booking);
        payment = forward(MaiTicketPaymentActivity.class);
        WebView again = payment.findViewById(R.id.paymentView);
        Backend.await(() -> shadowOf(again).getLastLoadDataWithBaseURL() != null);
        Dialog before = lastDialog();
        shadowOf(again).getWebViewClient().shouldOverrideUrlLoading(again, pay(shadowOf(again).getLastLoadDataWithBaseURL().data, "accept"));
        back();
        alert(before);

        // On success the confirm screen shows the PNR of the split-off booking, which must differ
        // from the original.
        String moved = text(confirm, R.id.pnrno);
        assertNotEquals(pnr, moved);
        JSONArray left = pnrRows(pnr);
        for (int i = 0; i < left.length(); i++) {
            JSONObject row = left.getJSONObject(i);
            // In the original PNR, the traveller left behind keeps Confirmed rows and Paxa's rows
            // become Rescheduled.
            assertEquals("Paxb".equals(row.getString("FirstName")) ? "Confirmed" : "Rescheduled", row.getString("TicketStatus"));
        }
        assertTrue(left.getJSONObject(0).getString("DepartureDate").startsWith(depart.format(MDY)));
        JSONArray changed = pnrRows(moved);
        // The new booking holds only Paxa's two legs, the first on the new day.
        assertEquals(2, changed.length());
        assertEquals("Paxa", changed.getJSONObject(0).getString("FirstName"));
        assertTrue(changed.getJSONObject(0).getString("DepartureDate").startsWith(depart.plusDays(1).format(MDY)));
        // The member's upcoming list must in time include the new PNR. It is matched as a quoted
        // JSON string, so a PNR that merely contains it does not count.
        Backend.await(() -> postAs(token, "ffp-cms/api/getUpcomingBookingList", new JSONObject().put("memberNo", "10000001"))
                .getJSONArray("upcomingBookingList").toString().contains("\"" + moved + "\""));
    }

    /**
     * Each case expects the exchange search to answer with its own refusal message.
     */
    @Test
    public void bookingsThatCannotChangeAreRefusedAtTheSearch() throws Exception {
        Activity main = home();
        LocalDate depart = LocalDate.now().plusDays(35);

        String infantLast = surname();
        // One adult and one infant; the infant is the reason for the refusal.
        String withInfant = book(depart, 3, infantLast, 1, 1, true);
        assertEquals("Bookings with an infant cannot be exchanged.", refusal(main, withInfant, infantLast, depart, true));

        String heldLast = surname();
        // paid=false leaves the booking on Hold, which the next line checks before asking for the
        // refusal.
        String held = book(depart, 3, heldLast, 1, 0, false);
        assertEquals("Hold", pnrRows(held).getJSONObject(0).getString("TicketStatus"));
        assertEquals("This booking cannot be exchanged.", refusal(main, held, heldLast, depart, true));

        // departs within a day
        String soon = pnrRows("MCHK01").getJSONObject(0).getString("DepartureDate").substring(0, 10);
        assertEquals("Past flights cannot be exchanged.",
                refusal(main, "MCHK01", "Min", LocalDate.parse(soon, MDY), true));

        // a last name that is not on the booking
        assertEquals("This booking cannot be exchanged.", refusal(main, held, "Nobody", depart, true));
    }

    // ------------------------------------------------------------------ helpers

    /** Ticks the passengers at the given rows and picks the new departure day. */
    private static void choose(DateChangeActivity change, LocalDate newDepart, int... passengers) {
        // The passenger rows are bound asynchronously, so the method waits for at least one before
        // indexing. The indexes are view positions.
        RecyclerView list = change.findViewById(R.id.passenger_ticket_list);
        Backend.await(() -> list.getChildCount() > 0);
        for (int p : passengers) {
            ((CheckBox) list.getChildAt(p).findViewById(R.id.passenger_select)).performClick();
        }
        // Opens the depart-date picker, which tapDate answers with the new day.
        change.findViewById(R.id.depart_date_layout).performClick();
        tapDate(newDepart);
    }

    /** Sends the new dates, takes the first flights offered and agrees on the confirm screen. */
    private BookingConfirmActivity flightsAndConfirm(DateChangeActivity change) {
        // Sends the chosen dates and expects the flight list to open.
        click(change, R.id.date_change_confirm);
        FlightListActivity flights = forward(FlightListActivity.class);
        RecyclerView trips = flights.findViewById(R.id.flight_list);
        // Both the flight list and each flight's nested class list fill asynchronously. Waiting on
        // each keeps getChildAt(0) from returning null.
        Backend.await(() -> trips.getChildCount() > 0);
        RecyclerView classes = trips.getChildAt(0).findViewById(R.id.class_list);
        Backend.await(() -> classes.getChildCount() > 0);
        classes.getChildAt(0).findViewById(R.id.class_card).performClick();
        Backend.await(() -> true);
        menuNext(flights);
        BookingConfirmActivity confirm = forward(BookingConfirmActivity.class);
        ((CheckBox) confirm.findViewById(R.id.agree_all)).setChecked(true);
        // The agree-all box must be ticked before confirming. The caller picks up the payment
        // screen this opens with forward().
        click(confirm, R.id.btn_confirm_booking);
        return confirm;
    }

    /**
     * Authenticates anew on every call; the returned SecurityToken is what the AWS.svc requests
     * carry.
     */
    private static String maiToken() throws Exception {
        return post("AWS.svc/getAuthentication", new JSONObject().put("AgentID", "YOUR_AGENT_ID")
                .put("UserName", "YOUR_USERNAME").put("Password", "YOUR_PASSWORD").toString()).getString("SecurityToken");
    }

    /** A RGN-BKK return booking (Economy) made straight at the stand-in; paid means ticketed. */
    private String book(LocalDate depart, int stay, String last, int adults, int infants, boolean paid) throws Exception {
        // One token serves the whole sequence of availability, pricing, booking and payment, which
        // are tied together by SequenceID.
        String tok = maiToken();
        JSONObject avail = post("AWS.svc/getavailability", new JSONObject().put("SecurityToken", tok)
                .put("OriginCode", "RGN").put("DestinationCode", "BKK").put("OnwardDate", depart.format(DMY))
                .put("ReturnDate", depart.plusDays(stay).format(DMY)).put("TripType", "R").put("CurrencyCode", "USD")
                .put("PassengerDetail", new JSONObject().put("AdultCount", adults).put("ChildCount", 0)
                        .put("InfantCount", infants)).toString());
        JSONArray flights = avail.getJSONArray("Flights");
        JSONArray segs = null;
        // Takes the first offered itinerary whose first segment is class Y, and stops looking once
        // one is found.
        for (int i = 0; i < flights.length() && segs == null; i++) {
            JSONArray s = flights.getJSONObject(i).getJSONArray("Segments");
            if ("Y".equals(s.getJSONObject(0).getString("Class"))) {
                segs = s;
            }
        }
        JSONArray pricing = new JSONArray();
        // Every segment of that itinerary is priced, outbound and return alike.
        for (int i = 0; i < segs.length(); i++) {
            JSONObject s = segs.getJSONObject(i);
            pricing.put(new JSONObject().put("FlightNumber", s.getString("FlightNumber"))
                    .put("DepartureDate", s.getString("DepartureDate")).put("Origin", s.getString("Origin"))
                    .put("Class", s.getString("Class")));
        }
        String seq = avail.getString("SequenceID");
        // Pricing comes between availability and AirBook, under the same SequenceID.
        post("AWS.svc/PriceItinerary", new JSONObject().put("SecurityToken", tok).put("SequenceID", seq)
                .put("PricingSegments", new JSONObject().put("PricingSegment", pricing)).toString());
        JSONArray pax = new JSONArray();
        // Adults come first, then infants, named by index. With 2 adults and 1 infant this gives
        // Paxa and Paxb as ADT with a fixed birth date, and Paxc as INF born six months before
        // departure.
        for (int i = 0; i < adults + infants; i++) {
            pax.put(new JSONObject().put("FirstName", "Pax" + (char) ('a' + i)).put("LastName", last)
                    .put("Title", i < adults ? "Mr" : "Mstr").put("PaxType", i < adults ? "ADT" : "INF")
                    .put("DateOfBirth", i < adults ? "01/01/1980" : depart.minusMonths(6).format(DMY)));
        }
        JSONObject booked = post("AWS.svc/AirBook", new JSONObject().put("SecurityToken", tok).put("SequenceID", seq)
                .put("PassengerInformation", new JSONObject().put("PassengerInfo", pax))
                .put("ContactDetails", new JSONObject().put("EmailID", last.toLowerCase() + "@example.com")
                        .put("MobileNumber", "0912345678")).toString());
        // The PNR is read from the first passenger's entry in the booking answer.
        String pnr = booked.getJSONObject("PassengerDetails").getJSONArray("PassengerDetail").getJSONObject(0)
                .getString("AirlinePnr");
        // Unpaid bookings stay on Hold. Paying the returned form with accept tickets the booking.
        if (paid) {
            JSONObject form = post("ffp-cms/api/paymentMAI", new JSONObject().put("securityToken", tok)
                    .put("amount", booked.getString("BookingAmount")).put("bookingTrackID", booked.getString("BookingTrackID"))
                    .put("pnr", pnr).put("currency", "USD").toString());
            pay(form.getString("paymentForm"), "accept");
            // Overwritten on every paid booking, so it holds the first ticket of the latest one.
            ticketBefore = pnrRows(pnr).getJSONObject(0).getString("TicketNo");
        }
        return pnr;
    }

    /** Links the booking to the seeded member's history, as the app does after booking. */
    private static String record(String pnr) throws Exception {
        // Logs in as the member to get a token. The token is returned so later member calls, such
        // as the points lookup, can use it.
        String token = post("ffp-cms/api/mobilelogin", new JSONObject().put("userName", "aungmin")
                .put("password", "Passw0rd!").toString()).getString("token");
        // Links the PNR to member 10000001, whose points and upcoming list the second test reads.
        postAs(token, "ffp-cms/api/insertBookingHistory", new JSONObject().put("memberNo", "10000001")
                .put("pnr", pnr).put("airline", "MAI"));
        return token;
    }

    private static JSONArray pnrRows(String pnr) throws Exception {
        // Looks the PNR up by number alone, with DepartureDate and LastName left empty, using a
        // freshly fetched token.
        return post("AWS.svc/Getpnrdetails", new JSONObject().put("SecurityToken", maiToken())
                .put("AirlinePNR", pnr).put("DepartureDate", "").put("LastName", "").toString()).getJSONArray("PNRDetails");
    }
}
