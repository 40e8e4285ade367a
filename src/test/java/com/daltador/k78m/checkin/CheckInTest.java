/*
 * Runs the kbz and mai check-in flows in Robolectric against the test backend. Screens are driven
 * by hand through ActivityControllers rather than a real task stack. Tests seed bookings over HTTP
 * with kbzBooking, maiBooking and takeSeat, then fill the PreCheckInActivity form with fill().
 * They step into the check-in and seat-map screens with open(), return with back(), and answer
 * dialogs with press(). Each controller opened is added to the shared screens list, and back()
 * removes the finished one. Outcomes are checked on screen, in the backend through kbzCheckedIn
 * and lastMail, and in the downloaded boarding-pass file.
 */
package com.daltador.k78m.checkin;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltador.k78m.AppTest;
import com.daltador.k78m.Backend;
import com.daltador.k78m.R;
import com.daltador.k78m.common.activities.BookingDetailsActivity;
import com.daltador.k78m.common.activities.BookingListActivity;
import com.daltador.k78m.common.activities.CheckInActivity;
import com.daltador.k78m.common.activities.PreCheckInActivity;
import com.daltador.k78m.common.activities.TermAndConditionActivity;
import com.daltador.k78m.kbz.activities.LoginActivity;
import com.daltador.k78m.kbz.activities.SeatMapActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "h1600dp")
public class CheckInTest extends AppTest {

    @Before
    public void device() throws Exception {
        // As on a device, the public Download folder lies inside external storage (the file provider's root);
        // the provider keeps its roots in a static cache, while each test gets new storage folders.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // The cache field is private, so it is reached by reflection and emptied before every
        // test.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /**
     * Uses booking KCHK01 with one passenger. The date typed into the form comes from kbzDate, so
     * the test follows whatever day the backend holds.
     */
    @Test
    public void kbzCheckInWithASeatAndDownloadTheBoardingPass() throws Exception {
        ActivityController<PreCheckInActivity> pre = form();
        fill(pre.get(), "KCHK01", "Min", kbzDate("KCHK01", "Min"));
        click(pre.get(), R.id.btn_continue_checkin);
        // The form looks the booking up asynchronously. The test waits for the started intent
        // before open() takes it.
        Backend.await(() -> shadowOf(pre.get()).peekNextStartedActivity() != null);
        ActivityController<CheckInActivity> checkIn = open(pre, CheckInActivity.class);
        assertEquals(1, rows(checkIn.get()).size());
        View row = rows(checkIn.get()).get(0);
        assertEquals("MR. Aung Min", text(row, R.id.name));
        assertEquals("-", text(row, R.id.seatNo));
        // The flight-card fields sit outside the passenger rows, so they are read from the decor
        // view.
        View card = checkIn.get().getWindow().getDecorView();
        assertEquals("KCHK01", text(card, R.id.pnr));
        assertTrue(text(card, R.id.depart_flight_no).startsWith("K7"));
        assertEquals("Yangon", text(card, R.id.depart_city_1));
        assertEquals("Mandalay", text(card, R.id.arrive_city_1));

        // Ticks the row's box first, then presses the screen-level button. button() is needed
        // because the row and the screen share the check_in id.
        tap(row.findViewById(R.id.check_in));
        tap(button(checkIn.get(), R.id.check_in));
        Dialog agree = ShadowDialog.getLatestDialog();
        ((CheckBox) agree.findViewById(R.id.cb_counter_agreement)).setChecked(true);
        // With the agreement ticked, the positive button leads to the seat map.
        press(agree, DialogInterface.BUTTON_POSITIVE);
        ActivityController<SeatMapActivity> seats = open(checkIn, SeatMapActivity.class);
        // The first tappable seat image counts as a free seat. Its label is the second child of
        // the seat's parent and is read before tapping.
        ImageView seat = firstFreeSeat(seats.get().findViewById(R.id.seat_map_container));
        String seatNo = ((TextView) ((ViewGroup) seat.getParent()).getChildAt(1)).getText().toString();
        tap(seat);
        tap(seats.get().findViewById(R.id.check_in));
        // The first positive press confirms the check-in. The second closes the SUCCESS alert,
        // which finishes the seat screen.
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        Backend.await(() -> "SUCCESS".equals(title(ShadowDialog.getLatestDialog())));
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(seats.get().isFinishing());
        back(seats, checkIn);

        // The list rebinds after the return, so the test waits until the single row shows the
        // chosen seat.
        Backend.await(() -> rows(checkIn.get()).size() == 1
                && text(rows(checkIn.get()).get(0), R.id.seatNo).equals(seatNo));
        row = rows(checkIn.get()).get(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.download_boarding_pass).getVisibility());
        assertEquals(View.VISIBLE, button(checkIn.get(), R.id.back).getVisibility());

        // the boarding pass: storage permission first, then the file lands in Download with a notification
        tap(row.findViewById(R.id.download_boarding_pass));
        // The download first asks for write-storage permission. The grant is then delivered by
        // calling onRequestPermissionsResult directly with request code 1.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(checkIn.get()).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        checkIn.get().onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The file name starts with BoardingPass_, then the PNR and the last name in capitals.
        String pdf = downloaded("BoardingPass_KCHK01_MIN_");
        assertTrue(pdf, pdf.contains("Seat: " + seatNo));
        assertTrue(pdf, pdf.contains("Passenger: MR AUNG MIN"));
    }

    /**
     * Uses booking MCHK01, whose date comes from maiDate.
     */
    @Test
    public void maiCheckInWithASeatMailsAndDownloadsTheBoardingPass() throws Exception {
        ActivityController<PreCheckInActivity> pre = form();
        fill(pre.get(), "MCHK01", "Min", maiDate("MCHK01"));
        click(pre.get(), R.id.btn_continue_checkin);
        Backend.await(() -> shadowOf(pre.get()).peekNextStartedActivity() != null);
        ActivityController<com.daltador.k78m.mai.activities.CheckInActivity> checkIn =
                open(pre, com.daltador.k78m.mai.activities.CheckInActivity.class);
        Backend.await(() -> rows(checkIn.get()).size() == 1);
        View row = rows(checkIn.get()).get(0);
        assertEquals("Mr. Aung Min", text(row, R.id.name));
        assertEquals("-", text(row, R.id.seatNo));
        View card = checkIn.get().getWindow().getDecorView();
        assertEquals("MCHK01", text(card, R.id.pnr));
        // The flight number is two letters or digits followed by 301 or 303.
        assertTrue(text(card, R.id.depart_flight_no).matches("[A-Z0-9]{2}30[13]"));
        assertEquals("Yangon", text(card, R.id.depart_city_1));
        assertEquals("Mandalay", text(card, R.id.arrive_city_1));

        tap(row.findViewById(R.id.check_in));
        tap(button(checkIn.get(), R.id.check_in));
        Dialog agree = ShadowDialog.getLatestDialog();
        ((CheckBox) agree.findViewById(R.id.cb_counter_agreement)).setChecked(true);
        press(agree, DialogInterface.BUTTON_POSITIVE);
        Backend.await(() -> shadowOf(checkIn.get()).peekNextStartedActivity() != null);
        ActivityController<com.daltador.k78m.mai.activities.SeatMapActivity> seats =
                open(checkIn, com.daltador.k78m.mai.activities.SeatMapActivity.class);
        ImageView seat = firstFreeSeat(seats.get().findViewById(R.id.seat_map_container));
        String seatNo = ((TextView) ((ViewGroup) seat.getParent()).getChildAt(1)).getText().toString();
        tap(seat);
        // a first send lost on a dropped connection leaves the screen open to send again
        String url = System.getProperty("k78m.mai.url");
        try {
            // Points the client at a port with no listener, so the send fails when connecting.
            maiClient("http://127.0.0.1:9/AWS.svc/");
            tap(seats.get().findViewById(R.id.check_in));
            ((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.cb_counter_agreement)).setChecked(true);
            // Agrees to the terms, then confirms. The failed send must end with the latest dialog
            // no longer showing.
            press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
            press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
            Backend.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            maiClient(url);
        }
        // The failed send must leave the seat screen open for a second try.
        assertTrue(!seats.get().isFinishing());
        tap(seats.get().findViewById(R.id.check_in));
        Dialog terms = ShadowDialog.getLatestDialog();
        // Opens the general conditions page from the terms dialog; its web view must load the
        // seat-selection terms URL.
        tap(terms.findViewById(R.id.tv_general_condition));
        TermAndConditionActivity page = next(seats.get(), TermAndConditionActivity.class);
        assertEquals("https://airline.example/mobile-static/seat-selection-terms-and-conditions",
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        ((CheckBox) terms.findViewById(R.id.cb_counter_agreement)).setChecked(true);
        press(terms, DialogInterface.BUTTON_POSITIVE);
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        // Success is recognised by the localized check_in_success title rather than a literal
        // string.
        Backend.await(() -> context().getString(R.string.check_in_success).equals(title(ShadowDialog.getLatestDialog())));
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(seats.get().isFinishing());
        // Unlike the kbz flow, success here finishes both the seat screen and the check-in screen.
        // A boarding-pass mail also goes to the booking's address.
        assertTrue(checkIn.get().isFinishing());
        JSONObject mail = lastMail();
        assertEquals("boarding-pass", mail.getString("kind"));
        assertEquals("aung.min@example.com", mail.getString("to"));

        // back on the form, the same booking now shows the passenger checked in; the pass downloads
        back(seats, pre);
        click(pre.get(), R.id.btn_continue_checkin);
        Backend.await(() -> shadowOf(pre.get()).peekNextStartedActivity() != null);
        ActivityController<com.daltador.k78m.mai.activities.CheckInActivity> again =
                open(pre, com.daltador.k78m.mai.activities.CheckInActivity.class);
        Backend.await(() -> rows(again.get()).size() == 1);
        row = rows(again.get()).get(0);
        // A second lookup of the same booking now shows the seat chosen during check-in.
        assertEquals(seatNo, text(row, R.id.seatNo));
        assertEquals(View.VISIBLE, button(again.get(), R.id.back).getVisibility());
        // Permission is granted up front, so tapping download writes the file without any request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(row.findViewById(R.id.download_boarding_pass));
        // An empty prefix matches any file. downloaded() still demands exactly one file in the
        // folder, which this pass must be.
        String pdf = downloaded("");
        assertTrue(pdf, pdf.contains("Seat: " + seatNo));
        assertTrue(pdf, pdf.contains("Passenger: MR AUNG MIN"));
    }

    /** Points the MAI client at the given URL; a port nothing listens on makes its calls fail. */
    private static void maiClient(String url) throws Exception {
        // Sets the property, then nulls the private static maiInstance by reflection. This keeps a
        // cached instance from holding on to the previous URL.
        System.setProperty("k78m.mai.url", url);
        Field instance = com.daltador.k78m.api.mai.RestClient.class.getDeclaredField("maiInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Reaches check-in through My bookings. Selecting that tab opens login, and after login the
     * booking list and the details screen open in turn.
     */
    @Test
    public void bookingDetailsCheckInButtonOpensTheCheckInScreen() throws Exception {
        ActivityController<? extends Activity> main = home();
        ((BottomNavigationView) main.get().findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_mybookings);
        ActivityController<LoginActivity> login = open(main, LoginActivity.class);
        ((EditText) login.get().findViewById(R.id.user_name)).setText("aungmin");
        ((EditText) login.get().findViewById(R.id.password)).setText("Passw0rd!");
        click(login.get(), R.id.btn_login);
        Backend.await(() -> shadowOf(login.get()).peekNextStartedActivity() != null);
        ActivityController<BookingListActivity> list = open(login, BookingListActivity.class);
        // The rows load asynchronously, and row() returns null until one shows KCHK01.
        Backend.await(() -> row(list.get(), "KCHK01") != null);
        tap(row(list.get(), "KCHK01"));
        ActivityController<BookingDetailsActivity> details = open(list, BookingDetailsActivity.class);
        // The details count as ready only once the PNR is bound and the container is visible.
        Backend.await(() -> "KCHK01".equals(text(details.get().getWindow().getDecorView(), R.id.pnr))
                && details.get().findViewById(R.id.booking_details_container).getVisibility() == View.VISIBLE);
        tap(button(details.get(), R.id.check_in));
        ActivityController<CheckInActivity> checkIn = open(details, CheckInActivity.class);
        Backend.await(() -> rows(checkIn.get()).size() == 1);
        View row = rows(checkIn.get()).get(0);
        assertEquals("MR. Aung Min", text(row, R.id.name));
        assertEquals("KCHK01", text(checkIn.get().getWindow().getDecorView(), R.id.pnr));
    }

    /**
     * Continuing on an empty form sets errors on both text fields, shows the date error and opens
     * no dialog.
     */
    @Test
    public void theFormWantsEveryFieldAndFindsNoBookingForAWrongPnrLastNameOrDate() throws Exception {
        ActivityController<PreCheckInActivity> pre = form();
        PreCheckInActivity form = pre.get();
        click(form, R.id.btn_continue_checkin);
        assertEquals(form.getString(R.string.pre_checkin_err_pnr_blank), String.valueOf(((EditText) form.findViewById(R.id.et_pnr_no)).getError()));
        assertEquals(form.getString(R.string.pre_checkin_err_last_name_blank), String.valueOf(((EditText) form.findViewById(R.id.et_last_name)).getError()));
        assertEquals(View.VISIBLE, form.findViewById(R.id.date_error).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());

        String noBooking = form.getString(R.string.checkin_err_no_booking);
        String kbzDay = kbzDate("KCHK01", "Min");
        String maiDay = maiDate("MCHK01");
        // Four wrong inputs all get the same no-booking message: an unknown PNR, a wrong last name
        // for each flow, and the mai flight's real day plus one.
        assertEquals(noBooking, refusal(form, "ZZ9Z9Z", "Min", kbzDay));
        assertEquals(noBooking, refusal(form, "KCHK01", "Smith", kbzDay));
        assertEquals(noBooking, refusal(form, "MCHK01", "Smith", maiDay));
        assertEquals(noBooking, refusal(form, "MCHK01", "Min", LocalDate.parse(maiDay, DMY).plusDays(1).format(DMY)));
    }

    @Test
    public void aBookingNotYetOpenShowsNoCheckableTraveller() throws Exception {
        String last = surname();
        // Three days ahead is outside the check-in window. Because a day is given, wanted()
        // accepts any flight on it.
        String kbz = kbzBooking(last, LocalDate.now().plusDays(3), "AD");
        ActivityController<PreCheckInActivity> pre = form();
        fill(pre.get(), kbz, last, kbzDate(kbz, last));
        click(pre.get(), R.id.btn_continue_checkin);
        Backend.await(() -> shadowOf(pre.get()).peekNextStartedActivity() != null);
        ActivityController<CheckInActivity> checkIn = open(pre, CheckInActivity.class);
        // A row that cannot be checked in shows the X marker and hides its check box.
        View row = rows(checkIn.get()).get(0);
        assertEquals("X", text(row, R.id.tvNotAuthorized));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tvNotAuthorized).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.check_in).getVisibility());
        back(checkIn, pre);

        String mai = maiBooking(last, LocalDate.now().plusDays(3), false);
        fill(pre.get(), mai, last, maiDate(mai));
        click(pre.get(), R.id.btn_continue_checkin);
        Backend.await(() -> shadowOf(pre.get()).peekNextStartedActivity() != null);
        ActivityController<com.daltador.k78m.mai.activities.CheckInActivity> maiCheckIn =
                open(pre, com.daltador.k78m.mai.activities.CheckInActivity.class);
        // The dialog appears only after the screen loads, so the test waits until it shows with
        // the checkin_not_available message.
        Backend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && maiCheckIn.get().getString(R.string.checkin_not_available).equals(message(ShadowDialog.getLatestDialog())));
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(maiCheckIn.get().isFinishing());
    }

    /**
     * A booking with a child is refused at the form and opens no screen. An adult with an infant
     * can check in, but only once a seat already taken elsewhere has been refused.
     */
    @Test
    public void aChildBlocksMaiCheckInAndAKbzInfantGoesWithItsAdultAfterATakenSeatIsRefused() throws Exception {
        String last = surname();
        // A null day picks the first flight leaving within 23 hours of now.
        String mai = maiBooking(last, null, true);
        ActivityController<PreCheckInActivity> pre = form();
        fill(pre.get(), mai, last, maiDate(mai));
        click(pre.get(), R.id.btn_continue_checkin);
        // The refusal is a support AlertDialog. Waiting on that type skips the framework
        // DatePickerDialog that fill() opened.
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        assertEquals(pre.get().getString(R.string.check_in_failed_msg), message(ShadowDialog.getLatestDialog()));
        assertNull(shadowOf(pre.get()).peekNextStartedActivity());
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);

        // An adult and an infant share one kbz booking. The infant row has no check box, and its
        // alert icon shows a toast.
        String kbz = kbzBooking(last, null, "AD", "INF");
        fill(pre.get(), kbz, last, kbzDate(kbz, last));
        click(pre.get(), R.id.btn_continue_checkin);
        Backend.await(() -> shadowOf(pre.get()).peekNextStartedActivity() != null);
        ActivityController<CheckInActivity> checkIn = open(pre, CheckInActivity.class);
        assertEquals(2, rows(checkIn.get()).size());
        View adult = rows(checkIn.get()).get(0);
        View infant = rows(checkIn.get()).get(1);
        assertEquals(View.GONE, infant.findViewById(R.id.check_in).getVisibility());
        tap(infant.findViewById(R.id.check_in_alert));
        assertEquals("Check in is not available for infants.", ShadowToast.getTextOfLatestToast());

        // the adult takes the infant along; the seat picked on the map goes to someone else meanwhile
        tap(adult.findViewById(R.id.check_in));
        // Ticking the adult also ticks the infant, so both go through together.
        assertTrue(((CheckBox) rows(checkIn.get()).get(1).findViewById(R.id.check_in)).isChecked());
        tap(button(checkIn.get(), R.id.check_in));
        Dialog agree = ShadowDialog.getLatestDialog();
        ((CheckBox) agree.findViewById(R.id.cb_counter_agreement)).setChecked(true);
        press(agree, DialogInterface.BUTTON_POSITIVE);
        ActivityController<SeatMapActivity> seats = open(checkIn, SeatMapActivity.class);
        ImageView seat = firstFreeSeat(seats.get().findViewById(R.id.seat_map_container));
        String seatNo = ((TextView) ((ViewGroup) seat.getParent()).getChildAt(1)).getText().toString();
        tap(seat);
        String otherLast = surname();
        // Another booking's traveller is checked in on the picked seat before this screen sends
        // it. The send must then fail with PROCESS_FAILED.
        takeSeat(kbzBooking(otherLast, null, "AD"), otherLast, seatNo);
        tap(seats.get().findViewById(R.id.check_in));
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        Backend.await(() -> "PROCESS_FAILED".equals(title(ShadowDialog.getLatestDialog())));
        assertEquals("Seat " + seatNo + " is already taken", message(ShadowDialog.getLatestDialog()));
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(seats.get().isFinishing());
        back(seats, checkIn);
        // The refused send checked in nobody.
        assertEquals(0, kbzCheckedIn(kbz, last));

        // still chosen on the check-in screen: checking in without a seat takes both
        assertTrue(((CheckBox) rows(checkIn.get()).get(0).findViewById(R.id.check_in)).isChecked());
        // This time the agreement is answered with the negative button, which carries on without a
        // seat. The next positive press confirms.
        tap(button(checkIn.get(), R.id.check_in));
        agree = ShadowDialog.getLatestDialog();
        ((CheckBox) agree.findViewById(R.id.cb_counter_agreement)).setChecked(true);
        press(agree, DialogInterface.BUTTON_NEGATIVE);
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        Backend.await(() -> checkIn.get().getString(R.string.check_in_success).equals(title(ShadowDialog.getLatestDialog())));
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        // Both rows come back with a visible download button, and the backend then counts 2
        // checked in.
        Backend.await(() -> rows(checkIn.get()).size() == 2
                && rows(checkIn.get()).get(1).findViewById(R.id.download_boarding_pass).getVisibility() == View.VISIBLE);
        assertEquals(2, kbzCheckedIn(kbz, last));
        assertEquals(View.VISIBLE, button(checkIn.get(), R.id.back).getVisibility());
    }

    // ---------------------------------------------------------------- helpers

    private static ActivityController<? extends Activity> home() throws Exception {
        // Tracked in the shared screens list, like every controller opened in this class.
        ActivityController<? extends Activity> main = launch();
        screens.add(main);
        return main;
    }

    /**
     * Day first, as the form's date field shows it. Used by fill(), maiDate's result and the mai
     * requests.
     */
    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    /** The app starts; home's "Check in" opens the form. */
    private static ActivityController<PreCheckInActivity> form() throws Exception {
        ActivityController<? extends Activity> main = home();
        click(main.get(), R.id.check_in);
        return open(main, PreCheckInActivity.class);
    }

    /** Sends the form and returns the alert it answers with; no screen opens. */
    private static String refusal(PreCheckInActivity form, String pnr, String last, String day) {
        // Notes the latest dialog before pressing continue. The wait then ends only on a new
        // support AlertDialog, not on the picker fill() just closed or an older alert.
        fill(form, pnr, last, day);
        Dialog before = ShadowDialog.getLatestDialog();
        click(form, R.id.btn_continue_checkin);
        Backend.await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        Dialog alert = ShadowDialog.getLatestDialog();
        // A refusal must not start any activity.
        assertNull(shadowOf(form).peekNextStartedActivity());
        String text = message(alert);
        // Dismisses the alert so the next call can send the form again.
        press(alert, DialogInterface.BUTTON_POSITIVE);
        return text;
    }

    /** The booking-list row showing this PNR. */
    private static View row(BookingListActivity list, String pnr) {
        // Collects every pnr text view in the window. From the one that matches, it climbs to the
        // child directly under a RecyclerView, the tappable row. It returns null while the list
        // does not show the PNR.
        List<View> found = new ArrayList<>();
        collect(list.getWindow().getDecorView(), R.id.pnr, found);
        for (View v : found) {
            if (pnr.equals(((TextView) v).getText().toString())) {
                View row = v;
                while (!(row.getParent() instanceof RecyclerView)) {
                    row = (View) row.getParent();
                }
                return row;
            }
        }
        return null;
    }

    private static String surname() {
        // A Chk prefix plus six random lowercase letters, giving about 309 million names, so each
        // test's bookings carry their own last name.
        StringBuilder b = new StringBuilder("Chk");
        java.util.Random r = new java.util.Random();
        for (int i = 0; i < 6; i++) {
            b.append((char) ('a' + r.nextInt(26)));
        }
        return b.toString();
    }

    /** The first flight from now that is open for check-in and still sold (2 to 23 hours ahead), or the first flight on the day. */
    private static boolean wanted(LocalDate day, LocalDate flightDay, String hhmm) {
        // With a day given, every flight qualifies. Otherwise only flights leaving before now plus
        // 23 hours do. At 10:00, one leaving 08:30 the next day passes and one at 09:30 does not.
        LocalDateTime dep = LocalDateTime.of(flightDay, LocalTime.parse(hhmm));
        return day != null || dep.isBefore(LocalDateTime.now().plusHours(23));
    }

    /**
     * A paid KBZ booking RGN-MDL for travellers of these types, made straight at the stand-in as another
     * sales channel would: on the given day, or (day null) on the first flight open for check-in now.
     */
    private static String kbzBooking(String last, LocalDate day, String... types) throws Exception {
        // With a day, it tries that day and each following one while before now plus 10 days.
        // Without a day, it tries only today and tomorrow.
        for (LocalDate d = day != null ? day : LocalDate.now(); d.isBefore(LocalDate.now().plusDays(day != null ? 10 : 2)); d = d.plusDays(1)) {
            JSONArray counts = new JSONArray();
            // Counts each type among types. AD and INF give AD 1 and INF 1; AD alone gives AD 1
            // and INF 0.
            for (String t : new String[]{"AD", "INF"}) {
                int n = 0;
                for (String x : types) {
                    n += x.equals(t) ? 1 : 0;
                }
                counts.put(new JSONObject().put("passengerType", t).put("count", n));
            }
            JSONObject res = post("blackeagle/api/k7/airport/b001a100", new JSONObject().put("sourceCode", "RGN")
                    .put("destinationCode", "MDL").put("departureDate", d.format(DateTimeFormatter.ofPattern("yyyy/MM/dd")))
                    .put("currencyCode", "USD").put("k7Passengers", counts).toString());
            // A null result means nothing was found for that day, so the next day is tried.
            if (res.isNull("result")) {
                continue;
            }
            JSONArray flights = res.getJSONObject("result").getJSONArray("results").getJSONObject(0).getJSONArray("flights");
            for (int i = 0; i < flights.length(); i++) {
                JSONObject f = flights.getJSONObject(i);
                // Skips flights that wanted() rejects. The first accepted flight is booked, and
                // the method returns its PNR.
                if (!wanted(day, d, f.getString("departureTime"))) {
                    continue;
                }
                String id = res.getJSONObject("result").getString("id");
                JSONArray pax = post("blackeagle/api/k7/airport/b001a101", new JSONObject().put("id", id)
                        .put("iti-num", f.getJSONArray("fareClasses").getJSONObject(0).getString("refItinerary"))
                        .put("source-code", "RGN").toString()).getJSONObject("result").getJSONArray("bookingPassengerList");
                // Fills the passenger list returned for the fare's itinerary in place. Infants get
                // MSTR and the others MR, all under the given last name and its lowercase email.
                for (int k = 0; k < pax.length(); k++) {
                    boolean infant = "INF".equals(pax.getJSONObject(k).getString("type"));
                    pax.getJSONObject(k).put("firstName", infant ? "Baby" : "Kyaw").put("lastName", last)
                            .put("civilityCode", infant ? "MSTR" : "MR").put("email", last.toLowerCase() + "@example.com");
                }
                JSONObject created = post("blackeagle/api/k7/airport/create-booking", new JSONObject().put("id", id)
                        .put("customerRef", "").put("bookingPassengerList", pax).toString()).getJSONObject("result");
                // Ticketing returns an HTML payment form, which pay() answers with accept before
                // the PNR is returned.
                JSONObject ticket = post("blackeagle/api/k7/airport/create-ticket", new JSONObject().put("id", created.getString("id"))
                        .put("acceptUrl", "http://a/accept").put("cancelUrl", "http://a/cancel")
                        .put("declineUrl", "http://a/decline").toString());
                pay(ticket.getJSONObject("result").getString("htmlForm"), "accept");
                return created.getString("pnr");
            }
        }
        // Reached only when no day in the range offered a flight that wanted() accepts.
        throw new AssertionError("no KBZ flight to book");
    }

    /** Another traveller on the same flight checks in on this seat first, through the gateway. */
    private static void takeSeat(String pnr, String last, String seat) throws Exception {
        // Loads the booking for its first passenger's document number and ref, which the checkin
        // request needs.
        JSONObject booking = post("blackeagle/api/k7/airport/load-booking-details",
                new JSONObject().put("pnrNumber", pnr).put("customerRef", "").put("lastName", last).toString()).getJSONObject("result");
        JSONObject p = booking.getJSONArray("k7Passenger").getJSONObject(0);
        // The seat label is split for the SSR: the digits are the row and the rest is the letter,
        // so 12C gives row 12 and letter C.
        JSONObject res = post("blackeagle/api/k7/airport/checkin", new JSONObject().put("customerRef", "")
                .put("passengerName", p.getString("lastName"))
                .put("uniqueID", new JSONObject().put("id", pnr).put("typeCode", "PnrCode"))
                .put("etTicketTarget", new JSONArray().put(new JSONObject().put("documentNumber", p.getString("documentNumber"))
                        .put("couponOrders", new JSONArray().put(1))))
                .put("ssrList", new JSONArray().put(new JSONObject().put("code", "SEAT").put("refPassenger", p.getString("ref"))
                        .put("refSeg", "1").put("seatData", new JSONObject().put("rowNumber", seat.replaceAll("\\D", ""))
                                .put("seatLetter", seat.replaceAll("\\d", ""))))).toString());
        // Fails with the whole response in the message unless the status is SUCCESS.
        assertEquals(res.toString(), "SUCCESS", res.getString("status"));
    }

    /** How many of the booking's travellers the gateway has checked in. */
    private static int kbzCheckedIn(String pnr, String last) throws Exception {
        JSONArray pax = post("blackeagle/api/k7/airport/load-booking-details", new JSONObject().put("pnrNumber", pnr)
                .put("lastName", last).put("customerRef", "").toString()).getJSONObject("result").getJSONArray("k7Passenger");
        // Counts the passengers whose checkInStatus is Checked.
        int n = 0;
        for (int i = 0; i < pax.length(); i++) {
            n += "Checked".equals(pax.getJSONObject(i).getString("checkInStatus")) ? 1 : 0;
        }
        return n;
    }

    /**
     * Authenticates anew on every call and returns the SecurityToken the AWS.svc requests carry.
     */
    private static String maiToken() throws Exception {
        return post("AWS.svc/getAuthentication", new JSONObject().put("AgentID", "YOUR_AGENT_ID")
                .put("UserName", "YOUR_USERNAME").put("Password", "YOUR_PASSWORD").toString()).getString("SecurityToken");
    }

    /**
     * A paid MAI booking RGN-MDL for an adult (and a child), made straight at the stand-in: on the given
     * day, or (day null) on the first flight open for check-in now.
     */
    private static String maiBooking(String last, LocalDate day, boolean child) throws Exception {
        // One token serves availability, pricing, booking and payment.
        String tok = maiToken();
        // Same day range as kbzBooking, but each day is searched one way (TripType O).
        for (LocalDate d = day != null ? day : LocalDate.now(); d.isBefore(LocalDate.now().plusDays(day != null ? 10 : 2)); d = d.plusDays(1)) {
            JSONObject avail = post("AWS.svc/getavailability", new JSONObject().put("SecurityToken", tok)
                    .put("OriginCode", "RGN").put("DestinationCode", "MDL").put("OnwardDate", d.format(DMY)).put("TripType", "O")
                    .put("CurrencyCode", "USD").put("PassengerDetail", new JSONObject().put("AdultCount", 1)
                            .put("ChildCount", child ? 1 : 0).put("InfantCount", 0)).toString());
            // optJSONArray gives null on a day with no Flights, and the loop condition then skips
            // that day.
            JSONArray flights = avail.optJSONArray("Flights");
            for (int i = 0; flights != null && i < flights.length(); i++) {
                JSONObject seg = flights.getJSONObject(i).getJSONArray("Segments").getJSONObject(0);
                // Only flights whose first segment is class Y and that wanted() accepts are
                // booked.
                if (!"Y".equals(seg.getString("Class")) || !wanted(day, d, seg.getString("DepartureTime"))) {
                    continue;
                }
                String seq = avail.getString("SequenceID");
                post("AWS.svc/PriceItinerary", new JSONObject().put("SecurityToken", tok).put("SequenceID", seq)
                        .put("PricingSegments", new JSONObject().put("PricingSegment", new JSONArray().put(new JSONObject()
                                .put("FlightNumber", seg.getString("FlightNumber")).put("DepartureDate", seg.getString("DepartureDate"))
                                .put("Origin", "RGN").put("Class", "Y")))).toString());
                JSONArray pax = new JSONArray().put(new JSONObject().put("FirstName", "Kyaw").put("LastName", last)
                        .put("Title", "Mr").put("PaxType", "ADT").put("DateOfBirth", "01/01/1980"));
                // The child is six years old on the departure day.
                if (child) {
                    pax.put(new JSONObject().put("FirstName", "Nay").put("LastName", last).put("Title", "Mstr")
                            .put("PaxType", "CHD").put("DateOfBirth", d.minusYears(6).format(DMY)));
                }
                JSONObject booked = post("AWS.svc/AirBook", new JSONObject().put("SecurityToken", tok).put("SequenceID", seq)
                        .put("PassengerInformation", new JSONObject().put("PassengerInfo", pax))
                        .put("ContactDetails", new JSONObject().put("EmailID", last.toLowerCase() + "@example.com")
                                .put("MobileNumber", "0912345678")).toString());
                String pnr = booked.getJSONObject("PassengerDetails").getJSONArray("PassengerDetail").getJSONObject(0)
                        .getString("AirlinePnr");
                // Paying the returned form with accept tickets the booking before its PNR is
                // returned.
                JSONObject form = post("ffp-cms/api/paymentMAI", new JSONObject().put("securityToken", tok)
                        .put("amount", booked.getString("BookingAmount")).put("bookingTrackID", booked.getString("BookingTrackID"))
                        .put("pnr", pnr).put("currency", "USD").toString());
                pay(form.getString("paymentForm"), "accept");
                return pnr;
            }
        }
        throw new AssertionError("no MAI flight to book");
    }

    /** Opens the screen `from` started last, as Android does: `from` pauses, the new one shows, `from` stops. */
    private static <T extends Activity> ActivityController<T> open(ActivityController<? extends Activity> from, Class<T> expected) {
        // getNextStartedActivity removes the intent from the queue, so each start can be opened
        // once. A missing or different intent fails and names what was started instead.
        Intent intent = shadowOf(from.get()).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to open, got " + intent);
        }
        // Pauses the old screen before the new one is set up, and stops it after, in Android's
        // order.
        from.pause();
        ActivityController<T> c = Robolectric.buildActivity(expected, intent).setup();
        from.stop();
        screens.add(c);
        return c;
    }

    /** A finished screen goes away and the one below it comes back. */
    private static void back(ActivityController<? extends Activity> finished, ActivityController<? extends Activity> below) {
        // The finished screen pauses, the one below restarts and resumes, then the finished one
        // stops and is destroyed.
        finished.pause();
        below.restart().resume();
        finished.stop().destroy();
        screens.remove(finished);
        Backend.await(() -> true);
    }

    /** The screen's own button with this id (the passenger rows' check boxes share some ids). */
    private static Button button(Activity activity, int id) {
        // Searches the whole window because row check boxes share ids with screen buttons.
        // CompoundButton excludes those boxes, which are Buttons too, and only visible views
        // count.
        List<View> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), id, found);
        for (View v : found) {
            if (v instanceof Button && !(v instanceof CompoundButton) && v.getVisibility() == View.VISIBLE) {
                return (Button) v;
            }
        }
        throw new AssertionError("no button " + id);
    }

    /**
     * Depth-first with each parent before its children, so the matches come out in layout order.
     */
    private static void collect(View v, int id, List<View> out) {
        if (v.getId() == id) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }

    private static ImageView firstFreeSeat(View v) {
        // The first clickable ImageView in depth-first order is taken as the free seat, and the
        // search stops at that hit.
        if (v instanceof ImageView && v.hasOnClickListeners()) {
            return (ImageView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ImageView seat = firstFreeSeat(((ViewGroup) v).getChildAt(i));
                if (seat != null) {
                    return seat;
                }
            }
        }
        return null;
    }

    private static void tap(View view) {
        // Each tap and press here ends with an always-true Backend.await before the test reads the
        // screen.
        view.performClick();
        Backend.await(() -> true);
    }

    private static void press(Dialog dialog, int which) {
        // Framework and support AlertDialogs are separate classes, so each needs its own cast to
        // reach getButton.
        if (dialog instanceof android.app.AlertDialog) {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((android.support.v7.app.AlertDialog) dialog).getButton(which).performClick();
        }
        Backend.await(() -> true);
    }

    private static String title(Dialog dialog) {
        // Framework dialogs give their title through the shadow, and support ones through the
        // alertTitle view. It returns null for no dialog or no such view, so title waits may run
        // before any dialog exists.
        if (dialog instanceof android.app.AlertDialog) {
            return String.valueOf(shadowOf((android.app.AlertDialog) dialog).getTitle());
        }
        TextView title = dialog == null ? null : dialog.findViewById(R.id.alertTitle);
        return title == null ? null : title.getText().toString();
    }

    private static String message(Dialog dialog) {
        // Framework dialogs give their message through the shadow, and support ones through the
        // android.R.id.message view.
        if (dialog instanceof android.app.AlertDialog) {
            return String.valueOf(shadowOf((android.app.AlertDialog) dialog).getMessage());
        }
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static void fill(PreCheckInActivity pre, String pnr, String lastName, String ddMMyyyy) {
        ((EditText) pre.findViewById(R.id.et_pnr_no)).setText(pnr);
        ((EditText) pre.findViewById(R.id.et_last_name)).setText(lastName);
        // The date field opens a DatePickerDialog, which is set directly and confirmed. The month
        // becomes zero-based, so 15/03 sets month 2 and day 15.
        click(pre, R.id.tiet_departure_date);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        String[] d = ddMMyyyy.split("/");
        picker.updateDate(Integer.parseInt(d[2]), Integer.parseInt(d[1]) - 1, Integer.parseInt(d[0]));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.await(() -> true);
        // The field must now show exactly the requested dd/MM/yyyy text.
        assertEquals(ddMMyyyy, ((EditText) pre.findViewById(R.id.tiet_departure_date)).getText().toString());
    }

    /** The departure date (dd/MM/yyyy) of a KBZ booking's first flight, as the traveller knows it. */
    private static String kbzDate(String pnr, String lastName) throws Exception {
        // Uses the first detail's departureDate: the year at 0-3, the month at 5-6 and the day at
        // 8-9 are rearranged to dd/MM/yyyy.
        JSONObject res = post("blackeagle/api/k7/airport/load-booking-details",
                "{\"pnrNumber\":\"" + pnr + "\",\"lastName\":\"" + lastName + "\",\"customerRef\":\"\"}");
        String d = res.getJSONObject("result").getJSONArray("details").getJSONObject(0).getString("departureDate");
        return d.substring(8, 10) + "/" + d.substring(5, 7) + "/" + d.substring(0, 4);
    }

    /**
     * Waits for the boarding pass whose name starts so in the Download folder and its finished
     * notification, and returns the file's text.
     */
    private static String downloaded(String prefix) throws Exception {
        // Points into external storage, as set up in device().
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        NotificationManager nm = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        Backend.await(() -> {
            // Notification id 2 is the download's. It counts as finished once it carries a content
            // intent.
            Notification n = shadowOf(nm).getNotification(2);
            return n != null && n.contentIntent != null;
        });
        Notification done = shadowOf(nm).getNotification(2);
        assertEquals(context().getString(R.string.msg_download_completes), shadowOf(done).getContentText().toString());
        // Exactly one file may match the prefix.
        File[] files = dir.listFiles((d, name) -> name.startsWith(prefix));
        assertEquals(1, files.length);
        // Read as ISO-8859-1 so every byte maps to one char, which lets contains search the PDF's
        // plain text.
        return new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.ISO_8859_1);
    }

    /** The departure date (dd/MM/yyyy) of a MAI booking's first flight, as the traveller knows it. */
    private static String maiDate(String pnr) throws Exception {
        // DepartureDate here is MM/dd/yyyy. Characters 3-4 are the day and 0-1 the month, swapped
        // into dd/MM/yyyy.
        String d = post("AWS.svc/Getpnrdetails", "{\"SecurityToken\":\"" + maiToken() + "\",\"AirlinePNR\":\"" + pnr + "\"}")
                .getJSONArray("PNRDetails").getJSONObject(0).getString("DepartureDate");
        return d.substring(3, 5) + "/" + d.substring(0, 2) + "/" + d.substring(6, 10);
    }

    /** The last mail the stand-in sent. */
    private static JSONObject lastMail() throws Exception {
        // The last element of the outbox's mails array is taken as the newest mail.
        JSONArray mails = outbox().getJSONArray("mails");
        return mails.getJSONObject(mails.length() - 1);
    }

    /** The passenger rows the check-in screen shows (none while it loads). */
    private static List<View> rows(Activity screen) {
        List<View> rows = new ArrayList<>();
        // The list is null until the layout has it, which gives an empty result. Only the children
        // currently laid out are returned.
        RecyclerView list = screen.findViewById(R.id.passengers);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
