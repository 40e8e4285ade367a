/*
 * Books flights on the tab that MaiScreens.openMaiTab opens, from search through contact and
 * passenger forms, meals and services, the summary and card payment. Each test starts from
 * MaiScreens.freshProcess with cleared preferences. Results are checked both on the screens and in
 * backend state read through mai(...), ffp(...) and outbox(). The tall screen qualifier gives
 * recycler views room to lay out every row, which card() and choose() rely on when they read
 * children by index. The private helpers below search the route, fill the cards, tap list rows and
 * dialog buttons, and read the payment web view.
 */
package com.daltador.k78m.mai;

import static com.daltador.k78m.mai.MaiScreens.aheadOn;
import static com.daltador.k78m.mai.MaiScreens.alert;
import static com.daltador.k78m.mai.MaiScreens.awaitAlert;
import static com.daltador.k78m.mai.MaiScreens.fares;
import static com.daltador.k78m.mai.MaiScreens.mai;
import static com.daltador.k78m.mai.MaiScreens.openMaiTab;
import static com.daltador.k78m.mai.MaiScreens.pickCity;
import static com.daltador.k78m.mai.MaiScreens.pickDate;
import static com.daltador.k78m.mai.MaiScreens.started;
import static com.daltador.k78m.mai.MaiScreens.text;
import static com.daltador.k78m.mai.MaiScreens.trip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.daltador.k78m.AppTest;
import com.daltador.k78m.Backend;
import com.daltador.k78m.R;
import com.daltador.k78m.common.activities.TermAndConditionActivity;
import com.daltador.k78m.kbz.activities.LoginActivity;
import com.daltador.k78m.kbz.activities.PaymentWithFFPActivity;
import com.daltador.k78m.mai.activities.BookingConfirmActivity;
import com.daltador.k78m.mai.activities.ContactPassengerActivity;
import com.daltador.k78m.mai.activities.FareRuleActivity;
import com.daltador.k78m.mai.activities.FlightListActivity;
import com.daltador.k78m.mai.activities.MaiTicketPaymentActivity;
import com.daltador.k78m.mai.activities.OtherSSRActivity;
import com.daltador.k78m.mai.activities.SSRActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** MAI jobs 8 and 9: passengers, meals and wheelchair, confirm, pay. */
@Config(qualifiers = "w411dp-h3000dp")
public class MaiBookingTest extends AppTest {

    @Before
    public void freshProcess() throws Exception {
        // Runs before every test, so no test depends on state another test left in the process.
        MaiScreens.freshProcess();
    }

    @Test
    public void memberBooksWithMealsAndWheelchairPaysAndFindsItInTheHistory() throws Exception {
        // Clearing the stored preferences starts the app as a guest; this test then logs in
        // through the drawer.
        prefs().clear();
        Activity main = launch().get();
        NavigationView drawer = main.findViewById(R.id.navigation_view);
        drawer.getMenu().performIdentifierAction(R.id.login, 0);
        pass(300);
        LoginActivity login = next(main, LoginActivity.class);
        ((EditText) login.findViewById(R.id.user_name)).setText("aungmin");
        ((EditText) login.findViewById(R.id.password)).setText("Passw0rd!");
        click(login, R.id.btn_login);
        // The login screen finishes itself once login succeeds, so waiting on isFinishing waits
        // for the logged-in state.
        Backend.await(login::isFinishing);

        // Round trip with one adult and one child; the return is two days after the day the
        // aheadOn predicate picks.
        FlightListActivity list = search(main, true, 1, 1, aheadOn(30, Calendar.WEDNESDAY));
        View trip = trip(list, 0);
        // The flight numbers are kept to compare with the summary and with the member's booking
        // history at the end.
        String out = text(trip, R.id.depart_flight_no);
        String back = text(trip, R.id.return_flight_no);
        fares(trip).get(0).findViewById(R.id.class_card).performClick();
        MaiScreens.next(list);
        ContactPassengerActivity form = started(list, ContactPassengerActivity.class);

        // The contact comes from the member's profile.
        Backend.await(() -> "aung.min@example.com".equals(text(card(form, 0), R.id.email)));
        // Card 0 is the contact card and cards 1 and up are passengers, in the order adult then
        // child.
        assertEquals("Aung", text(card(form, 0), R.id.first_name));
        assertEquals("Min", text(card(form, 0), R.id.last_name));
        assertEquals("9450000001", text(card(form, 0), R.id.phone));
        // Only the adult gets a member number; the empty string leaves the child's field blank.
        passenger(card(form, 1), "Aung", "Min", "12/04/1988", "MA100001", "10000001");
        passenger(card(form, 2), "Thura", "Min", "15/06/2018", "MC100002", "");

        // Meals: onward then, when asked, return; the child's menu is the child menu.
        card(form, 1).findViewById(R.id.ssr).performClick();
        SSRActivity meals = started(form, SSRActivity.class);
        choose(meals, "Vegetarian");
        shadowOf(meals).clickMenuItem(R.id.action_done);
        // The positive answer to the prompt after the outbound meals opens the return meal screen.
        button(AlertDialog.BUTTON_POSITIVE);
        SSRActivity returnMeals = started(meals, SSRActivity.class);
        MaiScreens.close(meals);
        choose(returnMeals, "Halal meal");
        shadowOf(returnMeals).clickMenuItem(R.id.action_done);
        button(AlertDialog.BUTTON_POSITIVE);
        MaiScreens.close(returnMeals);
        MaiScreens.back(form);
        card(form, 2).findViewById(R.id.ssr).performClick();
        SSRActivity childMeals = started(form, SSRActivity.class);
        choose(childMeals, "Child meal");
        shadowOf(childMeals).clickMenuItem(R.id.action_done);
        // The negative answer skips the return meal, which is why the child's return row expects
        // no meal code below.
        button(AlertDialog.BUTTON_NEGATIVE);
        MaiScreens.close(childMeals);
        MaiScreens.back(form);

        // A wheelchair on the way out only.
        card(form, 1).findViewById(R.id.otherSSR).performClick();
        OtherSSRActivity services = started(form, OtherSSRActivity.class);
        choose(services, "Wheelchair (MMK 0)");
        shadowOf(services).clickMenuItem(R.id.action_done);
        // The negative answer again keeps the wheelchair on the outbound segment only.
        button(AlertDialog.BUTTON_NEGATIVE);
        MaiScreens.close(services);
        MaiScreens.back(form);

        // The member number is checked, then the booking is summed up.
        form.findViewById(R.id.btn_continue).performClick();
        BookingConfirmActivity confirm = started(form, BookingConfirmActivity.class);
        // The summary shows flight numbers with a space after the carrier prefix, so a list number
        // such as "8M100" reads "8M 100".
        assertEquals(out.replace("8M", "8M "), text(confirm, R.id.depart_flight_no));
        assertEquals(back.replace("8M", "8M "), text(confirm, R.id.return_flight_no));
        // Each passenger line reads title, last name, a slash, first name and the passport in
        // brackets, ending in a newline.
        assertEquals("MR Min/Aung (MA100001)\nMstr Min/Thura (MC100002)\n", text(confirm, R.id.tvPassenger_list));
        // Super Saver, Yangon - Mandalay and back: adult 2 x 106,200 + 26,000 tax, child 2 x 79,700 + 26,000.
        assertEquals("MMK 371,800.00", text(confirm, R.id.base_amount));
        // Tax is 2 × 26,000 = 52,000. The fee is 0 because the wheelchair costs MMK 0. The total
        // is 371,800 + 52,000 = 423,800.
        assertEquals("MMK 52,000.00", text(confirm, R.id.tax_amount));
        assertEquals("MMK 0.00", text(confirm, R.id.special_service_fee));
        assertEquals("MMK 423,800.00", text(confirm, R.id.total_amount));

        // Fare conditions and terms.
        confirm.findViewById(R.id.tv_fare_condition).performClick();
        FareRuleActivity rules = started(confirm, FareRuleActivity.class);
        RecyclerView ruleList = rules.findViewById(R.id.rv_fare_rule);
        // The fare rules load by request, so the three rows are awaited before reading them.
        Backend.await(() -> ruleList.getChildCount() == 3);
        assertEquals("L class - Changes", text(ruleList.getChildAt(0), R.id.tvTitle));
        assertEquals("Non-refundable.", text(ruleList.getChildAt(1), R.id.tvDescription));
        MaiScreens.close(rules);
        MaiScreens.back(confirm);
        confirm.findViewById(R.id.tv_dangerous_condition).performClick();
        Intent terms = shadowOf(confirm).getNextStartedActivity();
        // The dangerous goods link opens the terms screen with the page address in the
        // TERM_AND_CONDITION_URL extra.
        assertEquals(TermAndConditionActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals("https://airline.example/mobile-static/a-guide-to-dangerous-goods", terms.getStringExtra("TERM_AND_CONDITION_URL"));

        // Points are offered to a member; the terms must be agreed first.
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.btn_payment_with_FFP).getVisibility());
        confirm.findViewById(R.id.btn_payment_with_FFP).performClick();
        Backend.await(() -> true);
        // Without the terms box ticked, the points button starts nothing.
        assertNull(shadowOf(confirm).peekNextStartedActivity());
        ((CheckBox) confirm.findViewById(R.id.agree_all)).setChecked(true);
        confirm.findViewById(R.id.btn_payment_with_FFP).performClick();
        PaymentWithFFPActivity points = started(confirm, PaymentWithFFPActivity.class);
        // The points screen is only closed after it has shown a total, so its load has finished
        // first.
        Backend.await(() -> text(points, R.id.tv_ffp_total_points).length() > 0);
        MaiScreens.close(points);
        MaiScreens.back(confirm);

        // Card payment: the contact keeps its own title, and the page asks the summary's total.
        String pnr = book(confirm);
        // The contact details are turned into JSON with Gson and read by the serialized property
        // name "Title". The contact kept its own title rather than one taken from a passenger.
        assertEquals("MR", new com.google.gson.Gson().toJsonTree(com.daltador.k78m.Application.maiFlightBus
                .getBookingResponse().getContactDetails()).getAsJsonObject().get("Title").getAsString());
        MaiTicketPaymentActivity payment = started(confirm, MaiTicketPaymentActivity.class);
        // The payment form quotes the summary's total as a whole number, here 423800.
        assertTrue(page(payment).contains("Amount: <b>423800 MMK</b>"));
        String url = pay(page(payment), "accept");
        // The URL pay gives for the outcome is passed to the web view's client as if the page
        // navigated there. True means the screen took the navigation over instead of loading it.
        assertTrue(client(payment).shouldOverrideUrlLoading(webView(payment), url));
        MaiScreens.close(payment);
        MaiScreens.back(confirm);
        Backend.await(() -> alert() != null);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals(confirm.getString(R.string.booking_success_title), ((TextView) done.findViewById(R.id.alertTitle)).getText().toString());
        // After payment the confirm button is hidden and the return home button is shown.
        assertEquals(View.GONE, confirm.findViewById(R.id.btn_confirm_booking).getVisibility());
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.btn_return_home).getVisibility());
        RecyclerView tickets = confirm.findViewById(R.id.passenger_list);
        // Four tickets: two passengers times two segments.
        Backend.await(() -> tickets.getChildCount() == 4);
        assertTrue(text(tickets.getChildAt(0), R.id.ticket_number).startsWith("555"));
        JSONArray mails = outbox().getJSONArray("mails");
        int sent = 0;
        // Exactly one mail must carry this PNR, and it goes to the contact's address.
        for (int i = 0; i < mails.length(); i++) {
            if (pnr.equals(mails.getJSONObject(i).optString("pnr"))) {
                assertEquals("aung.min@example.com", mails.getJSONObject(i).getString("to"));
                sent++;
            }
        }
        assertEquals(1, sent);

        // The airline has it ticketed with the meals and the wheelchair, and the member's history lists it.
        JSONArray rows = mai("Getpnrdetails", new JSONObject().put("AirlinePNR", pnr)).getJSONArray("PNRDetails");
        // One row per passenger and segment, 2 × 2. The expected meal follows the choices above: a
        // code for each adult segment, one for the child's outbound, and none for the child's
        // return. The wheelchair code is expected only on the adult's outbound row.
        assertEquals(4, rows.length());
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            assertEquals("Confirmed", row.getString("TicketStatus"));
            boolean adult = row.getString("PassengerType").equals("ADULT");
            boolean onward = row.getString("SegmentType").equals("OB");
            assertEquals(adult ? (onward ? "VGML" : "MOML") : (onward ? "CHML" : ""), row.getString("Meals"));
            assertEquals(adult && onward ? "WCHR" : "", row.getString("WheelChairCode"));
        }
        // A token from the member login is needed to read the upcoming bookings of the member
        // number entered on card 1.
        String token = ffp("api/mobilelogin", new JSONObject().put("userName", "aungmin").put("password", "Passw0rd!").toString(), "").getString("token");
        JSONArray upcoming = ffp("api/getUpcomingBookingList", new JSONObject().put("memberNo", "10000001").toString(), token)
                .getJSONArray("upcomingBookingList");
        JSONObject entry = null;
        // The list is searched for this PNR. An entry missing from it stays null and fails on the
        // reads below.
        for (int i = 0; i < upcoming.length(); i++) {
            if (upcoming.getJSONObject(i).getString("pnr").equals(pnr)) {
                entry = upcoming.getJSONObject(i);
            }
        }
        assertEquals(out, entry.getString("flightNo"));
        assertEquals(back, entry.getString("returnFlightNo"));
    }

    @Test
    public void missingDetailsAndUnknownMemberNumbersKeepTheBookingBack() throws Exception {
        prefs().clear();
        // A guest, one way, one adult and no children.
        FlightListActivity list = search(launch().get(), false, 1, 0, aheadOn(50, Calendar.THURSDAY));
        fares(trip(list, 0)).get(0).findViewById(R.id.class_card).performClick();
        MaiScreens.next(list);
        ContactPassengerActivity form = started(list, ContactPassengerActivity.class);
        // The result is unused; the call only waits until the passenger cards are laid out.
        card(form, 1);

        // A guest's contact starts empty; nothing is sent until every field is filled.
        form.findViewById(R.id.btn_continue).performClick();
        Backend.await(() -> true);
        // With the contact empty, its blank fields are flagged as errors on their inputs. No next
        // screen is started.
        assertEquals(form.getString(R.string.reg_error_first_name_blank), error(card(form, 0), R.id.first_name));
        assertEquals(form.getString(R.string.reg_error_email_blank), error(card(form, 0), R.id.email));
        assertEquals(form.getString(R.string.reg_error_mobile_blank), error(card(form, 0), R.id.phone));
        contact(form, "Nilar", "Win", "nilar.win@example.com", "9420000001");
        form.findViewById(R.id.btn_continue).performClick();
        Backend.await(() -> true);
        // Once the contact is filled, the passenger card is checked. The birth date error shows in
        // its own text view, not as an input error.
        assertEquals(form.getString(R.string.reg_error_first_name_blank), error(card(form, 1), R.id.first_name));
        assertEquals(form.getString(R.string.reg_error_id_blank), error(card(form, 1), R.id.id_no));
        assertEquals(form.getString(R.string.reg_error_dob_blank), text(card(form, 1), R.id.date_of_birth_error));
        // Focus on the date fields can open date pickers, which are closed before the next steps.
        dismissDialogs();

        // A member number nobody holds is flagged on its field, by the lookup and by the check.
        passenger(card(form, 1), "Nilar", "Win", "03/03/1990", "MB200001", "99999999");
        card(form, 1).findViewById(R.id.btn_skysmile_no).performClick();
        // The lookup button flags an unknown member number with one message.
        Backend.await(() -> form.getString(R.string.invalid_sky_smile_no).equals(error(card(form, 1), R.id.sky_smile_no)));
        form.findViewById(R.id.btn_continue).performClick();
        // Continue flags the same field with a different message and starts nothing.
        Backend.await(() -> form.getString(R.string.reg_error_sky_smile_no).equals(error(card(form, 1), R.id.sky_smile_no)));
        assertNull(shadowOf(form).peekNextStartedActivity());

        // Without it the guest goes on to the summary, where points are not offered.
        ((EditText) card(form, 1).findViewById(R.id.sky_smile_no)).setText("");
        form.findViewById(R.id.btn_continue).performClick();
        BookingConfirmActivity confirm = started(form, BookingConfirmActivity.class);
        // Once the member number is cleared, the guest reaches the summary, where the points
        // button is hidden.
        assertEquals(View.GONE, confirm.findViewById(R.id.btn_payment_with_FFP).getVisibility());
        assertEquals("MR Win/Nilar (MB200001)\n", text(confirm, R.id.tvPassenger_list));
    }

    @Test
    public void declinedCancelledAndAbandonedPaymentsLeaveTheBookingUnpaid() throws Exception {
        prefs().clear();
        FlightListActivity list = search(launch().get(), false, 1, 0, aheadOn(60, Calendar.FRIDAY));

        // Declined: the summary says so; confirming again fails with the airline's message.
        BookingConfirmActivity confirm = summary(list, "Kyaw", "Zaw");
        // Each book() call creates a new PNR whose status is read back after the payment outcome.
        String pnr = book(confirm);
        MaiTicketPaymentActivity payment = started(confirm, MaiTicketPaymentActivity.class);
        assertTrue(client(payment).shouldOverrideUrlLoading(webView(payment), pay(page(payment), "decline")));
        MaiScreens.close(payment);
        MaiScreens.back(confirm);
        assertTrue(shows(confirm, confirm.getString(R.string.payment_declined)));
        // A declined payment leaves the booking on Hold.
        assertEquals("Hold", status(pnr));
        confirm.findViewById(R.id.btn_confirm_booking).performClick();
        // Confirming again fails with the airline's message, shown in an alert and dismissed with
        // its positive button.
        assertEquals("Please price the itinerary before booking", awaitAlert());
        button(AlertDialog.BUTTON_POSITIVE);

        // Cancelled on the payment page.
        MaiScreens.close(confirm);
        MaiScreens.back(list);
        // Each new walk uses a different last name, so the passport built in summary() also
        // differs.
        confirm = summary(list, "Kyaw", "Lin");
        pnr = book(confirm);
        payment = started(confirm, MaiTicketPaymentActivity.class);
        assertTrue(client(payment).shouldOverrideUrlLoading(webView(payment), pay(page(payment), "cancel")));
        MaiScreens.close(payment);
        MaiScreens.back(confirm);
        assertTrue(shows(confirm, confirm.getString(R.string.payment_canceled)));
        assertEquals("Hold", status(pnr));

        // Left with the back key: after the warning nothing more is said.
        MaiScreens.close(confirm);
        MaiScreens.back(list);
        confirm = summary(list, "Kyaw", "Thu");
        pnr = book(confirm);
        payment = started(confirm, MaiTicketPaymentActivity.class);
        page(payment);
        // The back key on the payment page raises the go-back warning. Accepting it returns to the
        // summary without the cancelled message.
        payment.onBackPressed();
        assertEquals(payment.getString(R.string.payment_go_back), awaitAlert());
        button(AlertDialog.BUTTON_POSITIVE);
        MaiScreens.close(payment);
        MaiScreens.back(confirm);
        assertFalse(shows(confirm, confirm.getString(R.string.payment_canceled)));
        // The confirm button stays visible and the booking stays on Hold, so the booking can still
        // be paid.
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.btn_confirm_booking).getVisibility());
        assertEquals("Hold", status(pnr));
    }

    /** From home: the MAI tab, Yangon to Mandalay (and back two days later), the given party. */
    private static FlightListActivity search(Activity main, boolean roundTrip, int adults, int children,
                                             java.util.function.Predicate<Calendar> day) throws Exception {
        View tab = openMaiTab(main);
        pickCity(tab.findViewById(R.id.layout_departure), "RGN");
        pickCity(tab.findViewById(R.id.layout_arrival), "MDL");
        if (!roundTrip) {
            tab.findViewById(R.id.layout_one_way).performClick();
        }
        // The pickDate helper returns the chosen departure day, and the return is that day plus
        // two. The return predicate accepts only a day equal to it.
        Calendar out = pickDate(tab.findViewById(R.id.depart_date_layout), day);
        if (roundTrip) {
            Calendar back = (Calendar) out.clone();
            back.add(Calendar.DATE, 2);
            pickDate(tab.findViewById(R.id.return_date_layout), back::equals);
        }
        // The loop starts at 1 because the form already counts one adult. Children start at 0.
        for (int i = 1; i < adults; i++) {
            tab.findViewById(R.id.adult_plus).performClick();
        }
        for (int i = 0; i < children; i++) {
            tab.findViewById(R.id.child_plus).performClick();
        }
        tab.findViewById(R.id.search).performClick();
        // The tab's context is the activity that starts the list screen, so its intents are read
        // from there.
        return started((Activity) tab.getContext(), FlightListActivity.class);
    }

    /** Next on the flight list (the first trip's cheapest fare), one adult and a contact, on to the summary. */
    private static BookingConfirmActivity summary(FlightListActivity list, String first, String last) throws Exception {
        View fare = fares(trip(list, 0)).get(0);
        // The fare is tapped only while its checkbox is unchecked, so a fare still chosen from an
        // earlier walk of the same list is not tapped again.
        if (!((CheckBox) fare.findViewById(R.id.select)).isChecked()) {
            fare.findViewById(R.id.class_card).performClick();
        }
        MaiScreens.next(list);
        ContactPassengerActivity form = started(list, ContactPassengerActivity.class);
        card(form, 1);
        // The email is built from the lower-cased first name. The passport is "MP" followed by the
        // absolute hash of the last name.
        contact(form, first, last, first.toLowerCase() + "@example.com", "9420000002");
        passenger(card(form, 1), first, last, "01/01/1985", "MP" + Math.abs(last.hashCode()), "");
        form.findViewById(R.id.btn_continue).performClick();
        return started(form, BookingConfirmActivity.class);
    }

    /** Agrees, confirms and waits for the PNR the airline gave. */
    private static String book(BookingConfirmActivity confirm) {
        ((CheckBox) confirm.findViewById(R.id.agree_all)).setChecked(true);
        confirm.findViewById(R.id.btn_confirm_booking).performClick();
        // Waits until the PNR field holds six characters, then checks that the booking reference
        // block is shown.
        Backend.await(() -> text(confirm, R.id.pnrno).length() == 6);
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.booking_reference_layout).getVisibility());
        return text(confirm, R.id.pnrno);
    }

    private static View card(ContactPassengerActivity form, int position) {
        RecyclerView cards = form.findViewById(R.id.rv_passengers);
        // Waits until every adapter item is a laid-out child, so getChildAt can reach any card by
        // its position.
        Backend.await(() -> cards.getChildCount() == cards.getAdapter().getItemCount());
        return cards.getChildAt(position);
    }

    private static void contact(ContactPassengerActivity form, String first, String last, String email, String phone) {
        View card = card(form, 0);
        ((EditText) card.findViewById(R.id.first_name)).setText(first);
        ((EditText) card.findViewById(R.id.last_name)).setText(last);
        ((EditText) card.findViewById(R.id.email)).setText(email);
        ((EditText) card.findViewById(R.id.phone)).setText(phone);
    }

    /**
     * Fills every passenger field. The passport expiry is always the same fixed date, and an empty
     * member number leaves that field blank.
     */
    private static void passenger(View card, String first, String last, String dob, String passport, String memberNo) {
        ((EditText) card.findViewById(R.id.first_name)).setText(first);
        ((EditText) card.findViewById(R.id.last_name)).setText(last);
        ((EditText) card.findViewById(R.id.date_of_birth)).setText(dob);
        ((EditText) card.findViewById(R.id.id_no)).setText(passport);
        ((EditText) card.findViewById(R.id.passport_exp_date)).setText("01/01/2035");
        ((EditText) card.findViewById(R.id.sky_smile_no)).setText(memberNo);
        // Setting the date fields can open pickers through focus, so they are closed before the
        // caller goes on.
        dismissDialogs();
    }

    private static String error(View card, int id) {
        // Null when the field shows no error.
        CharSequence error = ((EditText) card.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /** Taps the row of a meal or service list that shows the title. */
    private static void choose(Activity screen, String title) {
        // Rows are awaited because the list loads after the screen opens. The title must match in
        // full, and a missing title fails with AssertionError.
        RecyclerView rows = screen.findViewById(R.id.rv_ssr_list);
        Backend.await(() -> rows.getChildCount() > 0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (title.equals(text(rows.getChildAt(i), R.id.title))) {
                rows.getChildAt(i).findViewById(R.id.select_layout).performClick();
                Backend.await(() -> true);
                return;
            }
        }
        throw new AssertionError("no " + title);
    }

    private static void button(int which) {
        // The wait before the click lets the dialog appear; the wait after lets the click's
        // effects run.
        Backend.await(() -> true);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        Backend.await(() -> true);
    }

    /** Closes date pickers that field focus opened. */
    private static void dismissDialogs() {
        Backend.await(() -> true);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only dialogs still showing that are not support AlertDialogs are closed, so message
            // dialogs stay for the test to read.
            if (dialog.isShowing() && !(dialog instanceof AlertDialog)) {
                dialog.dismiss();
            }
        }
        Backend.await(() -> true);
    }

    private static WebView webView(MaiTicketPaymentActivity payment) {
        return payment.findViewById(R.id.paymentView);
    }

    private static android.webkit.WebViewClient client(MaiTicketPaymentActivity payment) {
        return shadowOf(webView(payment)).getWebViewClient();
    }

    /** The payment form the screen loaded. */
    private static String page(MaiTicketPaymentActivity payment) {
        // The screen loads the form as data with a base URL. The test waits for that call and
        // returns its HTML.
        Backend.await(() -> shadowOf(webView(payment)).getLastLoadDataWithBaseURL() != null);
        return shadowOf(webView(payment)).getLastLoadDataWithBaseURL().data;
    }

    private static String status(String pnr) throws Exception {
        // Reads the status from the first row of the PNR details.
        return mai("Getpnrdetails", new JSONObject().put("AirlinePNR", pnr)).getJSONArray("PNRDetails").getJSONObject(0)
                .getString("TicketStatus");
    }

    /** Whether some view on the screen (a snackbar, say) shows the text. */
    private static boolean shows(Activity activity, String text) {
        Backend.await(() -> true);
        // Searches the whole window, so text in views outside the content layout is found too.
        return find(activity.getWindow().getDecorView(), text);
    }

    private static boolean find(View view, String text) {
        // A depth-first search matching a TextView's whole text exactly, not a part of it.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (find(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
