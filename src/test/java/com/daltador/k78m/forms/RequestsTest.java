/*
 * Runs the request forms end to end under Robolectric and checks what each submission stored. Each
 * test opens a screen, fills its views, submits, waits through Backend.await for the dialog, toast
 * or snackbar, then reads the stored request back from outbox() by kind and name. The contact
 * screen has two tabs: tab 0 is an EnquiryFragment, and tab 1 is a CustomerServiceFragment whose
 * spinner switches between the enquiry, date-change and refund layouts. restore() runs after every
 * test and undoes the shared changes: it closes the screens in SHOWN and puts back the network
 * state and the ffp URL property changed by offline() and breakFfp().
 */
package com.daltador.k78m.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.daltador.k78m.AppTest;
import com.daltador.k78m.Backend;
import com.daltador.k78m.R;
import com.daltador.k78m.api.ffp.RestClient;
import com.daltador.k78m.common.activities.ContactUsActivity;
import com.daltador.k78m.common.activities.MainActivity;
import com.daltador.k78m.common.activities.NameChangeActivity;
import com.daltador.k78m.common.constants.URLConstants;
import com.daltador.k78m.kbz.activities.RefundActivity;
import com.daltador.k78m.kbz.fragments.EnquiryFragment;
import com.daltador.k78m.mai.activities.RefundConditionActivity;
import com.daltador.k78m.mai.fragments.CustomerServiceFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Jobs 17-19: the request forms (contact us, date-change request, refund, name change). */
public class RequestsTest extends AppTest {

    /**
     * Name of the system property that breakFfp() overwrites; each time it changes,
     * resetFfpClient() also clears the cached RestClient instance.
     */
    private static final String FFP = "k78m.ffp.url";

    /**
     * Static, so it outlives a single test: offline() stores the real active network here, and a
     * non-null value tells restore() there is something to put back.
     */
    private static NetworkInfo network;

    /**
     * The order matters: screens are closed first, then the network is restored, then the ffp
     * property and client.
     */
    @After
    public void restore() throws Exception {
        // Screens left started would still answer the events of the next test.
        for (int i = SHOWN.size() - 1; i >= 0; i--) {
            // Goes from the last entry of SHOWN to the first, so the most recently tracked screen
            // is closed before the ones beneath it.
            close(SHOWN.get(i));
        }
        if (network != null) {
            shadowOf(connectivity()).setActiveNetworkInfo(network);
            // Cleared so that the next test's restore() does not apply a stale network again.
            network = null;
        }
        // The backup key exists only after breakFfp() ran. clearProperty both returns the saved
        // URL and removes the key, so this branch runs once per break.
        if (System.getProperty("k78m.ffp.saved") != null) {
            System.setProperty(FFP, System.clearProperty("k78m.ffp.saved"));
            resetFfpClient();
        }
    }

    /**
     * Submits an enquiry on each tab, then a date change on the MAI tab, and checks the stored
     * JSON for each one.
     */
    @Test
    public void contactUsSendsAnEnquiryToEachAirlineAndAMaiDateChangeRequest() throws Exception {
        ContactUsActivity contact = openContactUs();
        View kbz = page(contact, 0);
        String name = unique("Thida Win");
        fill(kbz, R.id.full_name, name);
        fill(kbz, R.id.email, "thida@example.com");
        fill(kbz, R.id.phone, "9123456");
        fill(kbz, R.id.enquiry, "Can I bring a bicycle?");
        kbz.findViewById(R.id.btn_submit).performClick();
        AlertDialog dialog = awaitDialog();
        // On the KBZ tab the success text is the dialog's title. On the MAI tab it is the dialog's
        // message, so those checks use message().
        assertEquals(contact.getString(R.string.msg_enquiry_success), title(dialog));
        JSONObject sent = sent("contactUs", name);
        assertEquals("KBZ", sent.getString("airline"));
        // The form adds the country prefix to the entered number: "9123456" is stored as
        // "+959123456", with the default country "Myanmar (Burma)".
        assertEquals("+959123456", sent.getString("phone"));
        assertEquals("Myanmar (Burma)", sent.getString("country"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backend.await(() -> true);
        // After OK is pressed on the success dialog, the form is cleared.
        assertEquals("", text(kbz, R.id.full_name));

        View mai = page(contact, 1);
        name = unique("Zaw Lin");
        fill(mai, R.id.full_name, name);
        fill(mai, R.id.email, "zaw@example.com");
        fill(mai, R.id.phone, "9555000");
        fill(mai, R.id.enquiry, "Is there a lounge?");
        mai.findViewById(R.id.btn_submit).performClick();
        dialog = awaitDialog();
        assertEquals(contact.getString(R.string.contact_request_success), message(dialog));
        assertEquals("MAI", sent("contactUs", name).getString("airline"));
        dialog.dismiss();

        // Spinner index 1 is the date-change service. It hides the enquiry block and shows the
        // date-change block.
        choose(mai, 1);
        assertEquals(View.GONE, mai.findViewById(R.id.layout_enquiry).getVisibility());
        assertEquals(View.VISIBLE, mai.findViewById(R.id.layout_date_change).getVisibility());
        name = unique("Aye Aye");
        fillBooking(mai, name);
        fill(mai, R.id.desired_flight, "8M 331");
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 12);
        pickDate(mai, R.id.desired_date, day);
        mai.findViewById(R.id.btn_submit).performClick();
        dialog = awaitDialog();
        assertEquals(contact.getString(R.string.date_change_success), message(dialog));
        sent = sent("dateChange", name);
        assertEquals("MAI", sent.getString("airline"));
        assertEquals("aye@example.com", sent.getString("email"));
        assertEquals("8M 331", sent.getString("desiredFlight"));
        // The stored date is epoch millis. Comparing only dd/MM/yyyy ignores the time of day the
        // picker kept.
        assertEquals(dmy(day), dmy(sent.getLong("desiredDate")));
    }

    /**
     * Covers the refund conditions link and a refund from the MAI form, then a refund from the
     * standalone RefundActivity.
     */
    @Test
    public void refundRequestsFromTheMaiFormAndTheRefundScreen() throws Exception {
        ContactUsActivity contact = openContactUs();
        View mai = page(contact, 1);
        choose(mai, 2);
        assertEquals(View.VISIBLE, mai.findViewById(R.id.layoutRefundCondition).getVisibility());
        TextView conditions = mai.findViewById(R.id.tvRefundCondition);
        ClickableSpan[] link = ((Spanned) conditions.getText()).getSpans(0, conditions.length(), ClickableSpan.class);
        // Clicking the first ClickableSpan in the conditions text should start
        // RefundConditionActivity. open() asserts that and builds the screen.
        link[0].onClick(conditions);
        RefundConditionActivity page = open(contact, RefundConditionActivity.class);
        assertEquals(page.getString(R.string.title_activity_refund_condition),
                ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(URLConstants.MAI_TANDC, shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());

        String name = unique("Mya Mya");
        fillBooking(mai, name);
        Calendar dob = Calendar.getInstance();
        // Calendar months start at zero, so MARCH with day 5 is shown and stored as "05/03/1990".
        dob.set(1990, Calendar.MARCH, 5);
        pickDate(mai, R.id.date_of_birth, dob);
        ((CheckBox) mai.findViewById(R.id.cbRefundCondition)).setChecked(true);
        // Submitting also needs the conditions checkbox set above. With it unchecked the form only
        // shows a toast, as the validation test shows.
        mai.findViewById(R.id.btn_submit).performClick();
        AlertDialog dialog = awaitDialog();
        assertEquals(contact.getString(R.string.refund_request_success), message(dialog));
        JSONObject sent = sent("refund", name);
        assertEquals("MAI", sent.getString("airline"));
        assertEquals("P1234567", sent.getString("passportNo"));
        assertEquals("05/03/1990", dmy(sent.getLong("dateOfBirth")));

        RefundActivity refund = start(RefundActivity.class);
        name = unique("Ko Ko");
        fillRefundScreen(refund, name, "koko@example.com");
        click(refund, R.id.request_refund);
        // This screen reports success in a snackbar rather than a dialog, and clears its fields
        // afterwards.
        Backend.await(() -> snackbar(refund) != null);
        assertEquals(refund.getString(R.string.refund_request_success), snackbar(refund));
        assertEquals("", text(refund.getWindow().getDecorView(), R.id.full_name));
        sent = sent("refund", name);
        assertEquals("0123456789012", sent.getString("ticketNo"));
        assertEquals("05/03/1990", dmy(sent.getLong("dateOfBirth")));
        // Requests from RefundActivity carry no airline, unlike refunds from the MAI form.
        assertTrue(sent.isNull("airline"));
    }

    @Test
    public void nameChangeIsHiddenFromTheDrawerButItsScreenSendsTheRequest() throws Exception {
        Activity main = track(launch()).get();
        NavigationView drawer = main.findViewById(R.id.navigation_view);
        // The menu item exists but is not visible, so the screen can only be reached by starting
        // it directly.
        assertFalse(drawer.getMenu().findItem(R.id.name_change).isVisible());

        NameChangeActivity form = start(NameChangeActivity.class);
        String name = unique("Hla Hla");
        fillNameChange(form, name, "hla@example.com");
        click(form, R.id.btn_confirm_name_change);
        AlertDialog dialog = awaitDialog();
        assertEquals(form.getString(R.string.msg_name_change), message(dialog));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the dialog finishes the screen with RESULT_OK.
        Backend.await(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        JSONObject sent = sent("nameChange", name);
        // sent() matches this request through originalFullName. The new name is the original plus
        // " Maung", as set in fillNameChange.
        assertEquals(name + " Maung", sent.getString("newFullName"));
        assertEquals("ABC123", sent.getString("originalBookingRefNo"));
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 9);
        // This form stores its dates as yyyy-MM-dd strings, not millis. The day is nine days
        // ahead, the same offset fillNameChange picks.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime()), sent.getString("originalDate"));
    }

    /**
     * Submits invalid input on every form, then checks the errors shown and that no request was
     * stored at all.
     */
    @Test
    public void eachFormChecksItsFieldsBeforeSendingAnything() throws Exception {
        // The count is taken before any submission. The check at the end covers every invalid and
        // offline attempt in this test.
        int before = requests().length();
        ContactUsActivity contact = openContactUs();
        View kbz = page(contact, 0);
        // Only a badly formed email is entered, so all four fields must report an error; the email
        // field gets the format message.
        fill(kbz, R.id.email, "not-an-email");
        kbz.findViewById(R.id.btn_submit).performClick();
        Backend.await(() -> true);
        assertNotNull(((EditText) kbz.findViewById(R.id.full_name)).getError());
        assertEquals(contact.getString(R.string.refund_error_invalid_email_format),
                ((EditText) kbz.findViewById(R.id.email)).getError().toString());
        assertNotNull(((EditText) kbz.findViewById(R.id.phone)).getError());
        assertNotNull(((EditText) kbz.findViewById(R.id.enquiry)).getError());

        View mai = page(contact, 1);
        choose(mai, 1);
        fillBooking(mai, unique("No Date"));
        mai.findViewById(R.id.btn_submit).performClick();
        Backend.await(() -> true);
        // A missing date is reported through a separate error view, not through an EditText error.
        assertEquals(View.VISIBLE, mai.findViewById(R.id.date_error).getVisibility());
        assertNotNull(((EditText) mai.findViewById(R.id.desired_flight)).getError());

        choose(mai, 2);
        fill(mai, R.id.refund_email, "mya@");
        mai.findViewById(R.id.btn_submit).performClick();
        Backend.await(() -> true);
        // With the box unchecked and a bad email, the toast and the field errors appear from the
        // same click.
        assertEquals(contact.getString(R.string.reg_error_refund_unchecked), ShadowToast.getTextOfLatestToast());
        assertEquals(contact.getString(R.string.refund_error_invalid_email_format),
                ((EditText) mai.findViewById(R.id.refund_email)).getError().toString());
        assertEquals(View.VISIBLE, mai.findViewById(R.id.date_of_birth_error).getVisibility());

        RefundActivity refund = start(RefundActivity.class);
        fillRefundScreen(refund, unique("No Birthday"), "koko@example.com");
        ((EditText) refund.findViewById(R.id.date_of_birth)).setText("");
        click(refund, R.id.request_refund);
        // The date field was cleared after picking. Its error must have its format placeholders
        // filled in, and the valid email must have no error.
        String required = ((EditText) refund.findViewById(R.id.date_of_birth)).getError().toString();
        assertFalse(required, required.contains("%"));
        assertNull(((EditText) refund.findViewById(R.id.email)).getError());

        NameChangeActivity form = start(NameChangeActivity.class);
        // An email without "@" and a cleared new date each produce their own error.
        fillNameChange(form, unique("Bad Mail"), "hla.example.com");
        ((EditText) form.findViewById(R.id.et_new_date)).setText("");
        click(form, R.id.btn_confirm_name_change);
        assertEquals(form.getString(R.string.name_change_error_valid_email),
                ((EditText) form.findViewById(R.id.et_new_email)).getError().toString());
        assertEquals(form.getString(R.string.name_change_err_new_date),
                ((EditText) form.findViewById(R.id.et_new_date)).getError().toString());

        // Offline, the MAI form only warns; nothing is checked or sent.
        offline();
        // The fields are valid, so the toast alone shows the offline check, and the unchanged
        // count shows nothing was sent.
        choose(mai, 0);
        fill(mai, R.id.full_name, unique("Offline"));
        fill(mai, R.id.email, "off@example.com");
        fill(mai, R.id.phone, "9000111");
        fill(mai, R.id.enquiry, "Hello?");
        mai.findViewById(R.id.btn_submit).performClick();
        Backend.await(() -> true);
        assertEquals(contact.getString(R.string.message_no_connection), ShadowToast.getTextOfLatestToast());
        assertEquals(before, requests().length());
    }

    /**
     * Makes the ffp calls fail and checks that each form reports the failure while keeping the
     * entered data.
     */
    @Test
    public void aFailedCallShowsTheFailureAndKeepsTheInput() throws Exception {
        ContactUsActivity contact = openContactUs();
        View kbz = page(contact, 0);
        // Read before breakFfp() so the count is taken with the normal client.
        int before = requests().length();
        breakFfp();
        fill(kbz, R.id.full_name, "Soe Soe");
        fill(kbz, R.id.email, "soe@example.com");
        fill(kbz, R.id.phone, "9777000");
        fill(kbz, R.id.enquiry, "Anyone there?");
        kbz.findViewById(R.id.btn_submit).performClick();
        // Even the enquiry form reports a failed call with the refund failure text, in a snackbar;
        // no dialog is left showing.
        Backend.await(() -> snackbar(contact) != null);
        assertEquals(contact.getString(R.string.refund_request_failure), snackbar(contact));
        assertEquals("Soe Soe", text(kbz, R.id.full_name));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Closes the most recently tracked screen before the next one starts.
        close(SHOWN.get(SHOWN.size() - 1));

        RefundActivity refund = start(RefundActivity.class);
        fillRefundScreen(refund, "Ko Ko", "koko@example.com");
        click(refund, R.id.request_refund);
        Backend.await(() -> snackbar(refund) != null);
        assertEquals(refund.getString(R.string.refund_request_failure), snackbar(refund));
        assertEquals("Ko Ko", text(refund.getWindow().getDecorView(), R.id.full_name));

        NameChangeActivity form = start(NameChangeActivity.class);
        fillNameChange(form, "Hla Hla", "hla@example.com");
        click(form, R.id.btn_confirm_name_change);
        Backend.await(() -> snackbar(form) != null);
        assertEquals(form.getString(R.string.refund_request_failure), snackbar(form));
        // On failure the screen stays open instead of finishing.
        assertFalse(form.isFinishing());
        assertEquals(before, requests().length());
    }

    // ------------------------------------------------------------------ helpers

    /** Like next(), keeping the screen to close after the test. */
    private <T extends Activity> T open(Activity from, Class<T> expected) {
        // getNextStartedActivity hands over the intent the screen started. If there is none, the
        // assertion compares the expected name with null and fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent == null ? null : intent.getComponent().getClassName());
        // Building from the captured intent passes its extras to the new screen. setup() takes it
        // through create, start and resume.
        return track(Robolectric.buildActivity(expected, intent).setup()).get();
    }

    private ContactUsActivity openContactUs() throws Exception {
        ActivityController<? extends Activity> home = track(launch());
        Activity main = home.get();
        assertTrue(main instanceof MainActivity);
        NavigationView drawer = main.findViewById(R.id.navigation_view);
        // Fires the drawer's contactUs action the way a menu tap would, then lets 300 ms pass
        // before reading the started intent.
        drawer.getMenu().performIdentifierAction(R.id.contactUs, 0);
        pass(300);
        ContactUsActivity contact = open(main, ContactUsActivity.class);
        // The home screen is paused and stopped, as it would be when the contact screen covers it.
        home.pause().stop();
        Backend.await(() -> true);
        return contact;
    }

    /** Selects the airline tab and returns its form. */
    private static View page(ContactUsActivity contact, int tab) {
        // Selecting the tab first makes the wanted form the visible page.
        TabLayout tabs = contact.findViewById(R.id.tabs);
        tabs.getTabAt(tab).select();
        Backend.await(() -> true);
        Class<?> type = tab == 0 ? EnquiryFragment.class : CustomerServiceFragment.class;
        for (Fragment fragment : contact.getSupportFragmentManager().getFragments()) {
            // The isShown check skips attached fragments of the same type whose views are not on
            // screen.
            if (type.isInstance(fragment) && fragment.getView() != null && fragment.getView().isShown()) {
                return fragment.getView();
            }
        }
        // Fails the test if no fragment of the expected type has a visible view.
        throw new AssertionError("no form on tab " + tab);
    }

    /**
     * The tests use index 0 for enquiry, 1 for date change and 2 for refund.
     */
    private static void choose(View form, int service) {
        ((Spinner) form.findViewById(R.id.spinner_services)).setSelection(service);
        Backend.await(() -> true);
    }

    private static void fill(View form, int id, String value) {
        ((EditText) form.findViewById(id)).setText(value);
    }

    private static String text(View form, int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    private static void fillBooking(View form, String name) {
        fill(form, R.id.full_name, name);
        fill(form, R.id.passport_number, "P1234567");
        fill(form, R.id.booking_reference_number, "QX7P2L");
        fill(form, R.id.ticket_number, "2321234567890");
        fill(form, R.id.refund_email, name.split(" ")[0].toLowerCase(Locale.US) + "@example.com");
    }

    private static void fillRefundScreen(RefundActivity refund, String name, String email) {
        // Fields are looked up from the decor view, so fill() and pickDate() work on activities as
        // well as on fragment views.
        View form = refund.getWindow().getDecorView();
        fill(form, R.id.full_name, name);
        fill(form, R.id.passport_number, "MA998877");
        fill(form, R.id.booking_reference_number, "K7ABCD");
        fill(form, R.id.ticket_number, "0123456789012");
        fill(form, R.id.email, email);
        Calendar dob = Calendar.getInstance();
        dob.set(1990, Calendar.MARCH, 5);
        pickDate(form, R.id.date_of_birth, dob);
    }

    private static void fillNameChange(NameChangeActivity form, String name, String email) {
        View root = form.getWindow().getDecorView();
        fill(root, R.id.et_booking_ref_no, "ABC123");
        fill(root, R.id.et_ticket_no, "0981234567890");
        fill(root, R.id.et_origin_full_name, name);
        fill(root, R.id.et_origin_passport_no, "M1234567");
        fill(root, R.id.et_origin_flight_no, "K7 222");
        fill(root, R.id.et_origin_email, email);
        // The new name is the original plus " Maung". Both date fields are set to nine days ahead.
        fill(root, R.id.et_new_full_name, name + " Maung");
        fill(root, R.id.et_new_passport_no, "M1234567");
        fill(root, R.id.et_new_flight_no, "K7 222");
        fill(root, R.id.et_new_email, email);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 9);
        pickDate(root, R.id.et_origin_date, day);
        pickDate(root, R.id.et_new_date, day);
    }

    /** Taps the date field and sets the day in the picker that opens. */
    private static void pickDate(View form, int id, Calendar day) {
        // Tapping the field should open a DatePickerDialog. The wait continues until the latest
        // dialog is that picker and is showing.
        form.findViewById(id).performClick();
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog
                && ShadowDialog.getLatestDialog().isShowing());
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, which Calendar.MONTH already is.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        Backend.await(() -> true);
        // Checks that the field now shows the picked day as dd/MM/yyyy.
        assertEquals(dmy(day), text(form, id));
    }

    private static String title(Dialog dialog) {
        // AppCompat alert dialogs put their title in the appcompat alertTitle view, not in an
        // android id.
        return ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString();
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** The text of the snackbar showing on the screen, or null. */
    private static String snackbar(Activity activity) {
        return snackbarText(activity.getWindow().getDecorView(), false);
    }

    private static String snackbarText(View view, boolean inBar) {
        // Once a SnackbarLayout has been passed, inBar stays true for all views below it.
        inBar |= view instanceof Snackbar.SnackbarLayout;
        // Buttons are skipped so the action label is not mistaken for the message. The first other
        // TextView inside the bar, in depth-first order, is returned.
        if (inBar && view instanceof TextView && !(view instanceof android.widget.Button)) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = snackbarText(((ViewGroup) view).getChildAt(i), inBar);
                if (text != null) {
                    return text;
                }
            }
        }
        // Null means no snackbar text was found anywhere under this view.
        return null;
    }

    /** A name no earlier run has sent (the stand-in keeps requests for the whole JVM). */
    private static String unique(String name) {
        // The nanoTime remainder is written in base 36, its digits are dropped and the rest is
        // upper-cased. For example, "a1b2c" becomes "ABC", giving "Thida Win ABC". If every
        // character is a digit, only a trailing space is added.
        return name + " " + Long.toString(System.nanoTime() % 1000000000L, 36).replaceAll("[0-9]", "").toUpperCase(Locale.US);
    }

    private static String dmy(Calendar day) {
        return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(day.getTime());
    }

    /**
     * Converts stored epoch millis to the same dd/MM/yyyy form, in the default time zone.
     */
    private static String dmy(long millis) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(millis);
        return dmy(day);
    }

    /** The requests the stand-in has stored so far. */
    private static JSONArray requests() throws Exception {
        // Each entry in the array has a "kind" and a "request" object.
        return outbox().getJSONArray("requests");
    }

    /** The request of this kind the stand-in stored for the name. */
    private static JSONObject sent(String kind, String name) throws Exception {
        JSONArray all = requests();
        // Scanning from the end returns the newest match when several requests of the kind share
        // the name.
        for (int i = all.length() - 1; i >= 0; i--) {
            JSONObject r = all.getJSONObject(i);
            JSONObject req = r.getJSONObject("request");
            // optString yields "" for a missing key, so a request matches on either fullName or,
            // for name changes, originalFullName.
            if (kind.equals(r.getString("kind")) && (name.equals(req.optString("fullName")) || name.equals(req.optString("originalFullName")))) {
                return req;
            }
        }
        throw new AssertionError("no " + kind + " request for " + name);
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private static void offline() {
        // Keeps the current network for restore() before the shadow reports that none is active.
        network = connectivity().getActiveNetworkInfo();
        shadowOf(connectivity()).setActiveNetworkInfo(null);
    }

    /** Points the loyalty backend client at a port nothing listens on, so calls fail. */
    private static void breakFfp() throws Exception {
        // The backup key is what tells restore() to put the original URL back.
        System.setProperty("k78m.ffp.saved", System.getProperty(FFP));
        System.setProperty(FFP, "http://127.0.0.1:9/ffp-cms/");
        resetFfpClient();
    }

    private static void resetFfpClient() throws Exception {
        // The field is static, as the null target of set() shows. Clearing it drops the client
        // instance that RestClient had cached.
        Field instance = RestClient.class.getDeclaredField("ffpInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
