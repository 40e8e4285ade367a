/*
 * Tests the KBZ booking flow from flight search through passenger entry, meal choice, booking
 * confirmation and payment, driving each screen in turn. passengersFor() goes from the search form
 * to the passengers screen, book() continues to the confirm screen, and payPage() and answer()
 * play the payment page. After each step the test waits on Backend.await for the next started
 * activity or dialog. Server state such as PNR status, passenger documents and fare-class seats is
 * checked or changed by posting to the booking API directly, as a second client. Several steps
 * read or depend on the shared Application.kbzFlightsBus, which keeps the chosen search and fares
 * between screens.
 */
package com.daltador.k78m.kbz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.daltador.k78m.Application;
import com.daltador.k78m.Backend;
import com.daltador.k78m.R;
import com.daltador.k78m.common.activities.FlightSearchActivity;
import com.daltador.k78m.common.activities.MainActivity;
import com.daltador.k78m.kbz.activities.BookingConfirmActivity;
import com.daltador.k78m.kbz.activities.ContactPassengersActivity;
import com.daltador.k78m.kbz.activities.DepartFlightListActivity;
import com.daltador.k78m.kbz.activities.LoginActivity;
import com.daltador.k78m.kbz.activities.PaymentActivity;
import com.daltador.k78m.kbz.activities.PaymentWithFFPActivity;
import com.daltador.k78m.kbz.activities.ReturnFlightListActivity;
import com.daltador.k78m.kbz.activities.SSRActivity;
import com.hbb20.CountryCodePicker;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** KBZ jobs 3, 4 and 5: passengers and meals, the booking, its confirmation and payment. */
public class KbzBookingTest extends KbzFlow {

    @Test
    public void bookAndPayAOneWayFlightWithAPromoCode() throws Exception {
        ContactPassengersActivity passengers = passengersFor("RGN", "MDL", 20, null, "Economy Flex", 1, "K7SAVE10");
        fill(rows(passengers.findViewById(R.id.rv_passengers)).get(0), "Kyaw", "Zaw", "kyaw.zaw@example.com");
        BookingConfirmActivity confirm = book(passengers);

        String pnr = text(confirm, R.id.pnrno);
        // A PNR is six capital letters or digits.
        assertTrue(pnr.matches("[A-Z0-9]{6}"));
        // Passengers are listed numbered, as title, last name, then first name.
        assertEquals("1. MR Zaw/Kyaw", text(confirm, R.id.passenger_list));
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.layout_discount_amount).getVisibility());
        pass(1000);
        // One second after the confirm screen shows, the countdown reads 14 or 15 minutes, for
        // example "14 min : 59 sec"; the same 15 minutes later expire the session in the terms
        // test.
        assertTrue(text(confirm, R.id.count_down).matches("1[45] min : \\d\\d sec"));
        String due = text(confirm, R.id.total_discount).replace(" MMK", "");

        PaymentActivity payment = payPage(confirm);
        String page = shadowOf((WebView) payment.findViewById(R.id.paymentView)).getLastLoadDataWithBaseURL().data;
        // The amount is compared with grouping and a whole ".00" removed: "12,345.00 MMK" becomes
        // "12,345.00" and then "12345", which must appear in the page's HTML along with the PNR.
        assertTrue(page, page.contains(pnr) && page.contains(due.replace(",", "").replace(".00", "")));
        answer(payment, "accept");
        assertTrue(payment.isFinishing());

        // The ticket list gets its adapter only after the payment result is handled, so waiting
        // for it marks the end of issuing.
        Backend.await(() -> ((RecyclerView) confirm.findViewById(R.id.passenger_ticket_list)).getAdapter() != null);
        assertEquals(confirm.getString(R.string.booking_success_message, "kyaw.zaw@example.com"), dialogMessage());
        View ticket = rows(confirm.findViewById(R.id.passenger_ticket_list)).get(0);
        // Each ticket row dumps as name, other fields, then a 13-digit ticket number starting with
        // 882.
        assertTrue(dump(ticket), dump(ticket).matches("MR Zaw/Kyaw\\|.*\\|882\\d{10}\\|"));
        assertEquals(View.GONE, confirm.findViewById(R.id.btn_confirm_booking).getVisibility());
        JSONObject booking = post("blackeagle/api/k7/airport/load-booking-details",
                "{\"pnrNumber\":\"" + pnr + "\",\"lastName\":\"Zaw\"}").getJSONObject("result");
        assertEquals("Issued", booking.getString("pnrStatus"));
        // An NRC entered as the ID number reaches the server as foidTitle "ID".
        assertEquals("ID", booking.getJSONArray("k7Passenger").getJSONObject(0).getString("foidTitle"));

        // Back on the paid booking, its session no longer runs out.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(confirm);
        // Fifteen minutes after returning to the paid booking, the success message is still the
        // latest dialog, so no expiry dialog has replaced it.
        pass(15 * 60 * 1000);
        assertEquals(confirm.getString(R.string.booking_success_message, "kyaw.zaw@example.com"), dialogMessage());
    }

    @Test
    public void mealsAreChosenForTheOnwardThenTheReturnFlight() throws Exception {
        ContactPassengersActivity passengers = passengersFor("RGN", "MDL", 24, 26, "Economy Saver", 1, null);
        // The meal button is only tapped once the meal list is loaded into kbzFlightsBus.
        Backend.await(() -> Application.kbzFlightsBus.getAllKbzMealSSR() != null);
        rows(passengers.findViewById(R.id.rv_passengers)).get(0).findViewById(R.id.ssr).performClick();
        ActivityController<SSRActivity> onward = opened(passengers, SSRActivity.class);
        // All three meals are listed in this order, each name followed by '|'.
        assertEquals("Asian vegetarian|Halal meal|Seafood meal|", meals(onward.get()));
        tapMeal(onward.get(), "Halal meal");
        done(onward.get());
        // A round trip prompts for the return leg's meal after the onward one.
        assertEquals(onward.get().getString(R.string.msg_choose_return_ssr), dialogMessage());
        button(DialogInterface.BUTTON_POSITIVE);
        ActivityController<SSRActivity> back = opened(onward.get(), SSRActivity.class);
        // The onward screen finishes when the return screen opens, and is destroyed here so it no
        // longer sits above the passengers screen.
        endIfFinished(onward);
        tapMeal(back.get(), "Seafood meal");
        done(back.get());
        assertEquals(back.get().getString(R.string.msg_confirm), dialogMessage());
        button(DialogInterface.BUTTON_POSITIVE);
        endIfFinished(back);

        rows(passengers.findViewById(R.id.rv_passengers)).get(0).findViewById(R.id.ssr).performClick();
        SSRActivity onwardAgain = next(passengers, SSRActivity.class);
        // Reopening the meals screen must show the saved choice highlighted, first for the onward
        // leg and then, past the dialog, for the return.
        assertEquals("Halal meal", chosenMeal(onwardAgain));
        done(onwardAgain);
        button(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Seafood meal", chosenMeal(next(onwardAgain, SSRActivity.class)));
    }

    @Test
    public void requiredFieldsAreFlaggedAndMemberNumbersAreLookedUpAndChecked() throws Exception {
        ContactPassengersActivity passengers = passengersFor("RGN", "MDL", 33, null, "Economy Flex", 2, null);
        // Continuing with blank cards must flag every required field and start no screen.
        passengers.findViewById(R.id.btn_continue).performClick();
        Backend.await(() -> true);
        View first = rows(passengers.findViewById(R.id.rv_passengers)).get(0);
        assertEquals(passengers.getString(R.string.reg_error_first_name_blank), error(first, R.id.first_name));
        assertEquals(passengers.getString(R.string.reg_error_id_blank), error(first, R.id.id_no));
        assertEquals(passengers.getString(R.string.reg_error_email_blank), error(first, R.id.email));
        assertEquals(passengers.getString(R.string.reg_error_dob_blank), text(first, R.id.date_of_birth_error));
        assertNull(shadowOf(passengers).peekNextStartedActivity());

        type(first, R.id.sky_smile_no, "10000002");
        first.findViewById(R.id.btn_skysmile_no).performClick();
        // Member number 10000002 fills the names from the member's profile; the test waits for the
        // last name and then checks the first.
        Backend.await(() -> "Hlaing".equals(passengerText(passengers, 0, R.id.last_name)));
        assertEquals("Su", passengerText(passengers, 0, R.id.first_name));
        View second = rows(passengers.findViewById(R.id.rv_passengers)).get(1);
        type(second, R.id.sky_smile_no, "19999999");
        second.findViewById(R.id.btn_skysmile_no).performClick();
        // An unknown member number is flagged on its own field.
        Backend.await(() -> passengers.getString(R.string.invalid_sky_smile_no).equals(
                error(rows(passengers.findViewById(R.id.rv_passengers)).get(1), R.id.sky_smile_no)));

        List<View> cards = rows(passengers.findViewById(R.id.rv_passengers));
        fill(cards.get(0), "Su", "Hlaing", "su.hlaing@example.com");
        // Only the first card gets an e-mail and phone; the second is left without contact
        // details.
        fill(cards.get(1), "Nilar", "Win", null);
        // A Thai passenger: one pick of the nationality asks for a passport and its expiry.
        ((CountryCodePicker) cards.get(1).findViewById(R.id.nationality)).setCountryForNameCode("TH");
        // Picking Thailand shows the passport expiry field and relabels the ID field as a passport
        // number.
        assertEquals(View.VISIBLE, cards.get(1).findViewById(R.id.passport_exp_date).getVisibility());
        assertEquals(passengers.getString(R.string.passenger_passport_no_hint),
                ((TextInputLayout) cards.get(1).findViewById(R.id.id_label)).getHint().toString());
        type(cards.get(1), R.id.id_no, "AA7712345");
        type(cards.get(1), R.id.passport_exp_date, "15/08/2031");
        passengers.findViewById(R.id.btn_continue).performClick();
        // The invalid member number still typed in the second card blocks Continue, now with the
        // required-member-number error.
        Backend.await(() -> passengers.getString(R.string.reg_error_sky_smile_no).equals(
                error(rows(passengers.findViewById(R.id.rv_passengers)).get(1), R.id.sky_smile_no)));
        assertNull(shadowOf(passengers).peekNextStartedActivity());

        // Emptying that field is what lets the booking go through.
        type(rows(passengers.findViewById(R.id.rv_passengers)).get(1), R.id.sky_smile_no, "");
        BookingConfirmActivity confirm = book(passengers);
        assertEquals("1. MR Hlaing/Su\n2. MR Win/Nilar", text(confirm, R.id.passenger_list));
        JSONArray sent = post("blackeagle/api/k7/airport/load-booking-details", "{\"pnrNumber\":\""
                + text(confirm, R.id.pnrno) + "\",\"lastName\":\"Hlaing\"}").getJSONObject("result").getJSONArray("k7Passenger");
        assertTrue(sent.getJSONObject(0).getString("foid").startsWith("ID/"));
        // NRCs are sent with an "ID/" prefix and passports with "PP/".
        assertEquals("PP/AA7712345", sent.getJSONObject(1).getString("foid"));
        // The expiry is sent as year/month/day: "15/08/2031" becomes "2031/08/15".
        assertEquals("2031/08/15", sent.getJSONObject(1).getString("passportExpDate"));
    }

    @Test
    public void termsComeFirstCancelAndDeclineComeBackAndTheSessionRunsOut() throws Exception {
        ContactPassengersActivity passengers = passengersFor("RGN", "MDL", 27, null, "Economy Flex", 1, null);
        fill(rows(passengers.findViewById(R.id.rv_passengers)).get(0), "Thida", "Oo", "thida.oo@example.com");
        BookingConfirmActivity confirm = book(passengers);
        confirm.findViewById(R.id.btn_confirm_booking).performClick();
        Backend.await(() -> true);
        // Confirming without ticking the terms opens no payment screen.
        assertNull(shadowOf(confirm).peekNextStartedActivity());

        answer(payPage(confirm), "cancel");
        assertEquals("Payment canceled by user.", dialogMessage());
        answer(payPage(confirm), "decline");
        assertEquals("Payment declined by payment processor.", dialogMessage());
        // After a cancel or a decline the confirm button stays visible, so payment can be tried
        // again.
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.btn_confirm_booking).getVisibility());

        pass(15 * 60 * 1000);
        // Once the full 15 minutes pass without payment, the session expires.
        assertEquals("Booking session has expired.\nIt will redirect to home page.", dialogMessage());
        button(DialogInterface.BUTTON_POSITIVE);
        assertEquals(MainActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
        // The positive button returns to MainActivity and finishes the confirm screen.
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void aMemberSeesWhatTheirPointsAreWorth() throws Exception {
        Activity main = launch().get();
        NavigationView drawer = main.findViewById(R.id.navigation_view);
        drawer.getMenu().performIdentifierAction(R.id.login, 0);
        pass(300);
        LoginActivity login = next(main, LoginActivity.class);
        ((EditText) login.findViewById(R.id.user_name)).setText("aungmin");
        ((EditText) login.findViewById(R.id.password)).setText("Passw0rd!");
        click(login, R.id.btn_login);
        Backend.await(login::isFinishing);
        try {
            ContactPassengersActivity passengers = passengersFor("RGN", "MDL", 29, null, "Economy Flex", 1, "K7SAVE10");
            // A freshly launched main screen shows the logged-in member's points in the drawer
            // header.
            TextView points = ((NavigationView) launch().get().findViewById(R.id.navigation_view)).getHeaderView(0).findViewById(R.id.points);
            Backend.await(() -> points.getText().toString().endsWith(" Points"));
            fill(rows(passengers.findViewById(R.id.rv_passengers)).get(0), "Aung", "Min", "aung.min@example.com");
            BookingConfirmActivity confirm = book(passengers);
            assertEquals(View.VISIBLE, confirm.findViewById(R.id.btn_payment_with_FFP).getVisibility());
            confirm.findViewById(R.id.agree_all).performClick();
            confirm.findViewById(R.id.btn_payment_with_FFP).performClick();
            PaymentWithFFPActivity ffp = next(confirm, PaymentWithFFPActivity.class);
            Backend.await(() -> !text(ffp, R.id.tv_ffp_total_points).isEmpty());
            // The points shown on the FFP payment screen must match the header number once
            // grouping commas are removed: "1,250" and "1250 Points" both give "1250".
            assertEquals(points.getText().toString().replace(" Points", ""), text(ffp, R.id.tv_ffp_total_points).replace(",", ""));
            assertEquals("10.00", text(ffp, R.id.tv_ffp_point_value));
            // The amount due on the FFP screen equals the confirm screen's total after discount.
            assertEquals(text(confirm, R.id.total_discount), text(ffp, R.id.tv_ffp_amount_due));
        } finally {
            // Logging out in finally means later tests start logged out even if an assertion above
            // fails.
            Activity again = launch().get();
            ((NavigationView) again.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.logout, 0);
            Backend.await(() -> prefs().getString("PREF_KEY_AUTH_TOKEN").isEmpty());
        }
    }

    @Test
    public void passengersChangedFromTheConfirmScreenGoThroughModBooking() throws Exception {
        ContactPassengersActivity passengers = passengersFor("RGN", "MDL", 31, null, "Economy Flex", 1, null);
        fill(rows(passengers.findViewById(R.id.rv_passengers)).get(0), "Hla", "Myint", "hla.myint@example.com");
        BookingConfirmActivity confirm = book(passengers);
        String pnr = text(confirm, R.id.pnrno);

        // Back on the confirm screen finishes it, and the result it sets is handed to the
        // passengers screen as Android would.
        confirm.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(confirm.isFinishing());
        shadowOf(passengers).receiveResult(confirm.getIntent(), shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
        type(rows(passengers.findViewById(R.id.rv_passengers)).get(0), R.id.first_name, "Hla Hla");
        BookingConfirmActivity changed = book(passengers);
        // The changed booking keeps the same PNR, and the server holds the new first name.
        assertEquals(pnr, text(changed, R.id.pnrno));
        assertEquals("1. MR Myint/Hla Hla", text(changed, R.id.passenger_list));
        JSONArray onServer = post("blackeagle/api/k7/airport/load-booking-details",
                "{\"pnrNumber\":\"" + pnr + "\",\"lastName\":\"Myint\"}").getJSONObject("result").getJSONArray("k7Passenger");
        assertEquals("Hla Hla", onServer.getJSONObject(0).getString("firstName"));
    }

    @Test
    public void failedRepliesShowTheirMessages() throws Exception {
        // Another client takes the last seats of the fare while the passengers are being entered.
        ContactPassengersActivity passengers = passengersFor("RGN", "MDL", 35, null, "Economy Promo", 1, null);
        fill(rows(passengers.findViewById(R.id.rv_passengers)).get(0), "Mya", "Thein", "mya.thein@example.com");
        // Takes every seat the chosen fare class still has, on the same day and in the same class,
        // before Continue is pressed.
        takeTheLastSeats(Application.kbzFlightsBus.getSearchFlightReq().getDepartureDate(),
                Application.kbzFlightsBus.getDepartFareClass().getType(),
                (int) Application.kbzFlightsBus.getDepartFareClass().getRemainingSeats());
        passengers.findViewById(R.id.btn_continue).performClick();
        // The booking request then fails, and its message is shown in a dialog.
        Backend.await(() -> "Not enough seats left in the chosen fare class".equals(dialogMessage()));
        assertNull(shadowOf(passengers).peekNextStartedActivity());

        // The same passenger booked twice on one flight: the gateway refuses to ticket the second.
        ContactPassengersActivity once = passengersFor("RGN", "MDL", 37, null, "Economy Flex", 1, null);
        fill(rows(once.findViewById(R.id.rv_passengers)).get(0), "Zin", "Mar", "zin.mar@example.com");
        book(once);
        ContactPassengersActivity twice = passengersFor("RGN", "MDL", 37, null, "Economy Flex", 1, null);
        // The same names give the same ID number through fill(), so the second booking repeats the
        // first passenger exactly.
        fill(rows(twice.findViewById(R.id.rv_passengers)).get(0), "Zin", "Mar", "zin.mar@example.com");
        BookingConfirmActivity confirm = book(twice);
        confirm.findViewById(R.id.agree_all).performClick();
        confirm.findViewById(R.id.btn_confirm_booking).performClick();
        // Only the latest dialog is not enough here, because the refusal may come with other
        // dialogs, so every shown dialog is searched.
        Backend.await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> message(d).startsWith("These passengers are already booked")));
        assertNull(shadowOf(confirm).peekNextStartedActivity());
    }

    /** From the app's start to the passengers screen for the first flight of each leg in the fare. */
    private ContactPassengersActivity passengersFor(String from, String to, int departIn, Integer returnIn,
                                                    String fare, int adults, String promoCode) throws Exception {
        FlightSearchActivity search = openSearch();
        View form = kbzForm(search);
        route(form, from, to, departIn, returnIn);
        // Runs adults - 1 times, so the form is taken to start with one adult; 2 adults give one
        // click.
        for (int i = 1; i < adults; i++) {
            form.findViewById(R.id.adult_plus).performClick();
        }
        search.findViewById(R.id.btn_promotions).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.et_promotion_code)).setText(promoCode == null ? "" : promoCode);
        sheet.findViewById(R.id.bottom_sheet_ok_btn).performClick();
        search(search, form);
        DepartFlightListActivity departs = next(search, DepartFlightListActivity.class);
        // Picks the named fare on the first flight (index 0) of each leg.
        pickFare(departs, 0, fare);
        nextMenu(departs);
        Activity last = departs;
        if (returnIn != null) {
            ReturnFlightListActivity returns = next(departs, ReturnFlightListActivity.class);
            pickFare(returns, 0, fare);
            nextMenu(returns);
            last = returns;
        }
        Activity shown = last;
        // Waits until the last list screen has started the passengers screen.
        Backend.await(() -> shadowOf(shown).peekNextStartedActivity() != null);
        return next(last, ContactPassengersActivity.class);
    }

    /** Fills an adult's card with an NRC, a birth date and, when given, the contact e-mail and phone. */
    private static void fill(View card, String first, String last, String email) {
        type(card, R.id.first_name, first);
        type(card, R.id.last_name, last);
        // The number depends only on first + last: the remainder of the hash lies in
        // -999999..999999, so Math.abs cannot overflow and always gives a value from 0 to 999999.
        type(card, R.id.id_no, "12/ABC(N)" + Math.abs((first + last).hashCode() % 1000000));
        type(card, R.id.date_of_birth, "01/02/1985");
        if (email != null) {
            type(card, R.id.email, email);
            type(card, R.id.phone, "9450001234");
        }
    }

    private static BookingConfirmActivity book(ContactPassengersActivity passengers) {
        passengers.findViewById(R.id.btn_continue).performClick();
        // Waits for whatever screen Continue starts; next() then asserts that it is the confirm
        // screen.
        Backend.await(() -> shadowOf(passengers).peekNextStartedActivity() != null);
        return next(passengers, BookingConfirmActivity.class);
    }

    /** Agrees to the terms and confirms: the payment screen the booking's ticket request opens. */
    private static PaymentActivity payPage(BookingConfirmActivity confirm) {
        // Ticks the box only when it is unticked, because a click toggles it and a second payPage
        // call on the same screen would otherwise untick it.
        if (!((android.widget.CheckBox) confirm.findViewById(R.id.agree_all)).isChecked()) {
            confirm.findViewById(R.id.agree_all).performClick();
        }
        confirm.findViewById(R.id.btn_confirm_booking).performClick();
        Backend.await(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        return next(confirm, PaymentActivity.class);
    }

    /** Plays the browser: submits the payment page with the button and hands the redirect to the WebView. */
    private static void answer(PaymentActivity payment, String button) throws Exception {
        WebView web = payment.findViewById(R.id.paymentView);
        // pay() answers the loaded page with the chosen button, and the URL it returns is handed
        // to the WebView's client as if the page had navigated there.
        String url = pay(shadowOf(web).getLastLoadDataWithBaseURL().data, button);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        Backend.await(() -> true);
    }

    /** A second client books every seat left in the fare class on the first RGN-MDL flight of the day. */
    private static void takeTheLastSeats(String day, String fareClass, int seats) throws Exception {
        JSONObject found = post("blackeagle/api/k7/airport/b001a100", "{\"sourceCode\":\"RGN\",\"destinationCode\":\"MDL\","
                + "\"departureDate\":\"" + day + "\",\"currencyCode\":\"MMK\",\"k7Passengers\":[{\"passengerType\":\"AD\",\"count\":" + seats + "}]}")
                .getJSONObject("result");
        // The segment of the first flight found; an itinerary only matches if its first coupon is
        // on this segment and in the given fare class.
        String segment = found.getJSONArray("results").getJSONObject(0).getJSONArray("flights").getJSONObject(0).getString("refSegment");
        JSONArray itineraries = found.getJSONArray("itineraries");
        String number = null;
        for (int i = 0; i < itineraries.length(); i++) {
            JSONObject coupon = itineraries.getJSONObject(i).getJSONArray("airOriginDestinations").getJSONObject(0)
                    .getJSONArray("coupons").getJSONObject(0);
            if (coupon.getString("segment").equals(segment) && coupon.getString("bookingClassCode").equals(fareClass)) {
                // With several matches the last one wins; with none, number stays null and is sent
                // as the string "null".
                number = itineraries.getJSONObject(i).getString("itineraryNumber");
            }
        }
        JSONObject prepared = post("blackeagle/api/k7/airport/b001a101",
                "{\"id\":\"" + found.getString("id") + "\",\"iti-num\":\"" + number + "\"}").getJSONObject("result");
        JSONArray list = prepared.getJSONArray("bookingPassengerList");
        for (int i = 0; i < list.length(); i++) {
            // Passengers are named MemberA, MemberB and so on, in order.
            list.getJSONObject(i).put("firstName", "Group").put("lastName", "Member" + (char) ('A' + i));
        }
        assertEquals("SUCCESS", post("blackeagle/api/k7/airport/create-booking", prepared.toString()).getString("status"));
    }

    /** Like next(), keeping the screen's controller so the test can end it as Android would. */
    private static <T extends Activity> ActivityController<T> opened(Activity from, Class<T> expected) {
        // Takes the started intent off the queue, so a later next() or opened() sees only screens
        // started after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup();
    }

    /** Android destroys a screen that finished, and its window goes with it; then the one below shows. */
    private static void endIfFinished(ActivityController<? extends Activity> screen) {
        // The destroyed check makes a second call on the same screen do nothing.
        if (screen.get().isFinishing() && !screen.get().isDestroyed()) {
            screen.pause().stop().destroy();
        }
        Backend.await(() -> true);
    }

    private static String error(View card, int id) {
        CharSequence error = ((EditText) card.findViewById(id)).getError();
        // Null when the field has no error.
        return error == null ? null : error.toString();
    }

    private static String passengerText(ContactPassengersActivity passengers, int row, int id) {
        return text(rows(passengers.findViewById(R.id.rv_passengers)).get(row), id);
    }

    private static String message(Dialog dialog) {
        TextView message = dialog.findViewById(android.R.id.message);
        // A dialog without a message view gives "", so the startsWith search over every shown
        // dialog never meets null.
        return message == null ? "" : message.getText().toString();
    }

    private static void button(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        Backend.await(() -> true);
    }

    private static String meals(SSRActivity screen) {
        StringBuilder names = new StringBuilder();
        for (View row : rows(screen.findViewById(R.id.rv_ssr_list))) {
            // For example, two rows give "Halal meal|Seafood meal|".
            names.append(text(row, R.id.title)).append('|');
        }
        return names.toString();
    }

    private static void tapMeal(SSRActivity screen, String name) {
        for (View row : rows(screen.findViewById(R.id.rv_ssr_list))) {
            if (text(row, R.id.title).equals(name)) {
                row.findViewById(R.id.select_layout).performClick();
                Backend.await(() -> true);
                return;
            }
        }
        // Fails the test when no row has that name; only the first matching row is tapped.
        throw new AssertionError("no meal " + name);
    }

    /** The meal the list shows as chosen (highlighted), or null. */
    private static String chosenMeal(SSRActivity screen) {
        int accent = ContextCompat.getColor(screen, R.color.text_color_accent);
        String chosen = null;
        for (View row : rows(screen.findViewById(R.id.rv_ssr_list))) {
            // Each row's background must be a ColorDrawable; when several rows carry the accent
            // colour, the last one is returned.
            if (((ColorDrawable) row.findViewById(R.id.select_layout).getBackground()).getColor() == accent) {
                chosen = text(row, R.id.title);
            }
        }
        return chosen;
    }
}
