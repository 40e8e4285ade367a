/*
 * Drives the account flows end to end against the local server: registering, logging in and out,
 * editing the profile, resetting a forgotten password, changing the password, and a session ended
 * from another device. Each test starts with cleared preferences and opens screens through the
 * drawer. Screens are kept through AppTest's show and onTop so they are taken down after the test,
 * and closeFinished destroys finished screens so they stop hearing events. New user names carry a
 * nanoTime suffix, so members registered on the long-lived server never clash. Actions that end in
 * a dialog go through tap and press.
 */
package com.daltador.k78m.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.daltador.k78m.AppTest;
import com.daltador.k78m.Application;
import com.daltador.k78m.Backend;
import com.daltador.k78m.R;
import com.daltador.k78m.common.activities.BookingListActivity;
import com.daltador.k78m.common.activities.TermAndConditionActivity;
import com.daltador.k78m.kbz.activities.ChangePasswordActivity;
import com.daltador.k78m.kbz.activities.ForgotPasswordActivity;
import com.daltador.k78m.kbz.activities.LoginActivity;
import com.daltador.k78m.kbz.activities.ProfileActivity;
import com.daltador.k78m.kbz.activities.RegistrationActivity;
import com.daltador.k78m.utils.Util;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** Jobs 20-22: register, log in and out, profile, forgot and change password. */
public class AccountTest extends AppTest {

    /**
     * Every member registered here gets this password, and later log-ins and the forgot-password
     * check rely on it.
     */
    private static final String PASSWORD = "Start#2024";
    @Before
    public void loggedOut() {
        // Clearing the preferences leaves no saved session or tokens, so each test starts logged
        // out.
        prefs().clear();
    }

    @Test
    public void registerLogInEditTheProfileAndLogOut() throws Exception {
        prefs().putString("PREF_KEY_FCM_TOKEN", "fcm-token-1");
        Activity main = start().get();
        String user = register(main);

        // logIn returns once the login screen has finished and been destroyed.
        logIn(open(main, R.id.login, LoginActivity.class), user, PASSWORD);
        NavigationView drawer = main.findViewById(R.id.navigation_view);
        assertTrue(drawer.getMenu().findItem(R.id.profile).isVisible());
        assertFalse(drawer.getMenu().findItem(R.id.login).isVisible());
        ((DrawerLayout) main.findViewById(R.id.drawer)).openDrawer(GravityCompat.START, false);
        TextView name = drawer.getHeaderView(0).findViewById(R.id.profile_name);
        TextView points = drawer.getHeaderView(0).findViewById(R.id.points);
        // A newly registered member has no points; the header text is set only after a server
        // reply, hence the wait.
        Backend.await(() -> points.getText().toString().equals("0 Points"));
        assertEquals("Mya Thida", name.getText().toString());
        assertEquals(View.VISIBLE, name.getVisibility());
        assertEquals(View.VISIBLE, points.getVisibility());

        ProfileActivity profile = open(main, R.id.profile, ProfileActivity.class);
        RegistrationActivity edit = editProfile(profile);
        // The form is prefilled from the server with the values fill entered at registration.
        assertEquals("912345678", textOf(edit, R.id.mobile));
        assertEquals("05/03/1990", textOf(edit, R.id.date_of_birth));
        // The user name cannot be edited here and appears in a read-only text view.
        assertEquals(user, textOf(edit, R.id.readonly_user_name_text));
        text(edit, R.id.homeAddress, "9 Lake Road");
        AlertDialog updated = tap(edit, R.id.btn_register);
        assertEquals(edit.getString(R.string.msg_info_update_success), message(updated));
        // The edit screen finishes only after the success dialog's positive button is pressed.
        press(updated);
        assertTrue(edit.isFinishing());
        // Reopening the form loads the member again from the server, so this proves the new
        // address was stored.
        assertEquals("9 Lake Road", textOf(editProfile(profile), R.id.homeAddress));

        click(profile, R.id.log_out);
        Backend.await(profile::isFinishing);
        // Log-out empties the auth token and member number but keeps the FCM token set at the
        // start.
        assertEquals("", prefs().getString("PREF_KEY_AUTH_TOKEN"));
        assertEquals("", prefs().getString("PREF_KEY_MEMBER_NO"));
        assertEquals("fcm-token-1", prefs().getString("PREF_KEY_FCM_TOKEN"));
        assertFalse(Util.isLoggedIn());
        // The still-open main screen updates its drawer after log-out.
        assertTrue(drawer.getMenu().findItem(R.id.login).isVisible());
    }

    @Test
    public void registrationChecksTheFormAndShowsTheServersRefusals() throws Exception {
        Activity main = start().get();
        RegistrationActivity reg = open(main, R.id.register, RegistrationActivity.class);
        // Cleared so that the null check below sees only dialogs raised by this click.
        ShadowDialog.reset();
        // An empty form is refused on the device, before any request is sent.
        click(reg, R.id.btn_register);
        assertEquals(reg.getString(R.string.reg_error_first_name_blank), errorOf(reg, R.id.first_name));
        assertEquals(reg.getString(R.string.reg_error_username_blank), errorOf(reg, R.id.user_name));
        assertEquals(reg.getString(R.string.reg_error_email_blank), errorOf(reg, R.id.email));
        // The date-of-birth error is shown in a separate view rather than through setError.
        assertEquals(View.VISIBLE, reg.findViewById(R.id.date_of_birth_error).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
        TextView tac = reg.findViewById(R.id.tv_tac);
        ((Spanned) tac.getText()).getSpans(0, tac.length(), ClickableSpan.class)[0].onClick(tac);
        // Tapping the clickable span in the terms text starts this screen.
        TermAndConditionActivity terms = show(reg, TermAndConditionActivity.class).get();
        assertEquals("https://www.airline.example/mobile-static/registration-terms-and-conditions",
                shadowOf(terms.<WebView>findViewById(R.id.web_view)).getLastLoadedUrl());

        // Base-36 nanoTime keeps the name short and unique across runs, because the server keeps
        // every member registered.
        String user = "mya" + Long.toString(System.nanoTime(), 36);
        fill(reg, user, user + "@mail.example");
        text(reg, R.id.first_name, "Mya2");
        // A first name containing a digit is not kept; the field ends up empty.
        assertEquals("", textOf(reg, R.id.first_name));
        // Refilling restores a valid form, so the next check fails on one field only.
        fill(reg, user, user + "@mail.example");
        text(reg, R.id.confirm_password, PASSWORD + "x");
        click(reg, R.id.btn_register);
        assertEquals(reg.getString(R.string.reg_error_password_does_not_match), errorOf(reg, R.id.password));
        // On a mismatch the password field is emptied and marked with the error.
        assertEquals("", textOf(reg, R.id.password));
        fill(reg, user, user + "@mail.example");
        reg.<CheckBox>findViewById(R.id.cb_tac).setChecked(false);
        click(reg, R.id.btn_register);
        // Leaving the terms unticked gives a toast, not a dialog and not a field error.
        assertEquals(reg.getString(R.string.reg_error_tac_unchecked), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // The user name is already held by the server, so the refusal comes from the reply; the
        // test waits for the error.
        fill(reg, "AungMin", user + "@mail.example");
        click(reg, R.id.btn_register);
        Backend.await(() -> errorOf(reg, R.id.user_name) != null);
        assertEquals(reg.getString(R.string.reg_error_username_exist), errorOf(reg, R.id.user_name));
        fill(reg, user, "aung.min@example.com");
        click(reg, R.id.btn_register);
        Backend.await(() -> errorOf(reg, R.id.email) != null);
        assertEquals(reg.getString(R.string.reg_error_email_exist), errorOf(reg, R.id.email));
        // A taken email is reported twice, as a field error and as a toast.
        assertEquals(reg.getString(R.string.reg_error_email_exist), ShadowToast.getTextOfLatestToast());
        // A refusal keeps the registration screen open.
        assertFalse(reg.isFinishing());
    }

    @Test
    public void aMembersOnlyEntryLogsInFirstAndGoesOnThere() throws Exception {
        Activity main = start().get();
        // While logged out, a members-only drawer entry opens the login screen instead.
        LoginActivity login = open(main, R.id.manage_booking, LoginActivity.class);
        text(login, R.id.user_name, "aungmin");
        text(login, R.id.password, "not-the-password");
        AlertDialog refused = tap(login, R.id.btn_login);
        // The dialog shows the server's refusal text as it was sent.
        assertEquals("Invalid user name or password", message(refused));
        press(refused);
        // A failed log-in saves no token.
        assertEquals("", prefs().getString("PREF_KEY_AUTH_TOKEN"));

        logIn(login, "aungmin", "Passw0rd!");
        // After log-in, the login screen goes on to the entry that was chosen in the drawer.
        Intent onward = shadowOf(login).getNextStartedActivity();
        assertEquals(BookingListActivity.class.getName(), onward.getComponent().getClassName());
        // These are the seeded member's details; log-in stores each of them in the preferences.
        assertEquals("10000001", prefs().getString("PREF_KEY_MEMBER_NO"));
        assertEquals("TTI0001", prefs().getString("PREF_KEY_TTI_NO"));
        assertEquals(501L, prefs().getLong("PREF_KEY_USER_ID", 0));
        // The in-memory token must match the saved one.
        assertEquals(prefs().getString("PREF_KEY_AUTH_TOKEN"), Application.AUTH_TOKEN);
    }

    @Test
    public void forgotPasswordResetsItWithTheMailedCode() throws Exception {
        Activity main = start().get();
        String user = register(main);
        LoginActivity login = open(main, R.id.login, LoginActivity.class);
        click(login, R.id.btn_forgotpassword);
        ForgotPasswordActivity forgot = show(login, ForgotPasswordActivity.class).get();

        // This member number matches no member, so the server refuses it.
        text(forgot, R.id.member_no, "99999999");
        click(forgot, R.id.btn_send);
        // The refusal appears somewhere in the window, such as a snackbar; the request step stays
        // shown.
        awaitShown(forgot, forgot.getString(R.string.forgot_password_message_member_not_found));
        assertEquals(View.VISIBLE, forgot.findViewById(R.id.layout_code_request).getVisibility());

        // A user name is accepted in the member-number field.
        text(forgot, R.id.member_no, user);
        click(forgot, R.id.btn_send);
        Backend.await(() -> forgot.findViewById(R.id.layout_code_confirm).getVisibility() == View.VISIBLE);
        // The field's content after the reply is used as the member number for finding the mail
        // and for logging in.
        String memberNo = textOf(forgot, R.id.member_no);
        // The confirm step shows the address the code was mailed to.
        assertEquals(user + "@mail.example", textOf(forgot, R.id.sent_email));
        String code = mailedCode(memberNo);

        // Builds a wrong code of the same length by shifting left and appending a digit unlike the
        // first one, so it can never equal the real code. For example, 123456 becomes 234569, and
        // 934561 becomes 345610.
        text(forgot, R.id.activation_code, code.substring(1) + (code.charAt(0) == '9' ? '0' : '9'));
        click(forgot, R.id.btn_submit);
        awaitShown(forgot, forgot.getString(R.string.forgot_password_activation_code_failed));
        // A wrong code keeps the confirm step shown, so the correct code can be entered next.
        assertEquals(View.VISIBLE, forgot.findViewById(R.id.layout_code_confirm).getVisibility());
        text(forgot, R.id.activation_code, code);
        click(forgot, R.id.btn_submit);
        // The new-password step appears only after the server accepts the code.
        Backend.await(() -> forgot.findViewById(R.id.layout_new_password).getVisibility() == View.VISIBLE);
        text(forgot, R.id.new_password, "Fresh#2025");
        text(forgot, R.id.confirm_password, "Fresh#2025");
        AlertDialog reset = tap(forgot, R.id.btn_change_password);
        assertEquals(forgot.getString(R.string.msg_success_reset), message(reset));
        press(reset);
        // The forgot-password screen finishes once the success dialog is pressed.
        assertTrue(forgot.isFinishing());

        text(login, R.id.user_name, memberNo);
        text(login, R.id.password, PASSWORD);
        // The old password is now refused: the refusal dialog is pressed and the login screen
        // stays open.
        press(tap(login, R.id.btn_login));
        assertFalse(login.isFinishing());
        logIn(login, memberNo, "Fresh#2025");
    }

    @Test
    public void changePasswordGoesOnWithTheNewToken() throws Exception {
        Activity main = start().get();
        String user = register(main);
        logIn(open(main, R.id.login, LoginActivity.class), user, PASSWORD);
        // Saved so that both the refused and the accepted change can be compared against it.
        String before = prefs().getString("PREF_KEY_AUTH_TOKEN");

        ChangePasswordActivity change = open(main, R.id.change_password, ChangePasswordActivity.class);
        // The change screen shows the member's full name, not the user name.
        assertEquals("Mya Thida", textOf(change, R.id.user_name));
        text(change, R.id.old_password, "Wrong#2024");
        text(change, R.id.new_password, "Newer#2025");
        text(change, R.id.confirm_password, "Newer#2025");
        AlertDialog refused = tap(change, R.id.change_password);
        assertEquals(change.getString(R.string.msg_old_password_not_match), message(refused));
        press(refused);
        // A refused change leaves the session token as it was.
        assertEquals(before, prefs().getString("PREF_KEY_AUTH_TOKEN"));

        text(change, R.id.old_password, PASSWORD);
        AlertDialog changed = tap(change, R.id.change_password);
        assertEquals(change.getString(R.string.msg_password_successful_change), message(changed));
        press(changed);
        assertTrue(change.isFinishing());
        String after = prefs().getString("PREF_KEY_AUTH_TOKEN");
        // A successful change replaces the token; the new one is both saved and held in memory.
        assertNotEquals(before, after);
        assertEquals(after, Application.AUTH_TOKEN);
        // The stand-in ended the old session: members-only calls go on only with the new token.
        editProfile(open(main, R.id.profile, ProfileActivity.class));
    }

    @Test
    public void anExpiredSessionLogsOutAndOpensLogin() throws Exception {
        prefs().putString("PREF_KEY_FCM_TOKEN", "fcm-token-2");
        // The controller is kept because onTop needs it to pause and stop the main screen.
        ActivityController<?> main = start();
        String user = register(main.get());
        logIn(open(main.get(), R.id.login, LoginActivity.class), user, PASSWORD);
        // The member resets the password on another device, which ends this session.
        String memberNo = prefs().getString("PREF_KEY_MEMBER_NO");
        // Both requests go straight to the server as another client would, and resetting the
        // password ends this session.
        post("ffp-cms/api/forgetPassword", "{\"param\":\"" + memberNo + "\"}");
        post("ffp-cms/api/changeNewPasswordByCode", "{\"memberNo\":\"" + memberNo + "\",\"activationCode\":\""
                + mailedCode(memberNo) + "\",\"newPassword\":\"Other#2025\"}");

        main.get().<NavigationView>findViewById(R.id.navigation_view).getMenu().performIdentifierAction(R.id.profile, 0);
        pass(300);
        // onTop pauses and stops main, as the system does with the screen behind.
        ActivityController<ProfileActivity> profile = onTop(main, ProfileActivity.class);
        // Cleared so that awaitDialog waits for the expiry dialog, not an earlier one.
        ShadowDialog.reset();
        click(profile.get(), R.id.my_profile);
        // The edit form's member-details request meets the ended session, and the expiry dialog
        // follows.
        RegistrationActivity edit = onTop(profile, RegistrationActivity.class).get();
        AlertDialog expired = awaitDialog();
        assertEquals(edit.getString(R.string.dialog_title_session_expired),
                ((TextView) expired.findViewById(R.id.alertTitle)).getText().toString());
        press(expired);
        // Pressing the dialog starts the login screen from the edit screen.
        LoginActivity login = show(edit, LoginActivity.class).get();
        // The token may be cleared after the login screen is started, so the test waits for it.
        Backend.await(() -> prefs().getString("PREF_KEY_AUTH_TOKEN").isEmpty());
        assertEquals("", prefs().getString("PREF_KEY_MEMBER_NO"));
        // Expiry clears the session as log-out does, and keeps the FCM token.
        assertEquals("fcm-token-2", prefs().getString("PREF_KEY_FCM_TOKEN"));
        assertFalse(Util.isLoggedIn());
        // The password set from the other device now logs in.
        logIn(login, user, "Other#2025");
    }

    // ------------------------------------------------------------------------------ helpers

    /** Registers a new member through the drawer's Register and returns the user name. */
    private static String register(Activity main) {
        // Registration opens from the drawer, as a logged-out member would open it.
        RegistrationActivity reg = open(main, R.id.register, RegistrationActivity.class);
        String user = "mya" + Long.toString(System.nanoTime(), 36);
        fill(reg, user, user + "@mail.example");
        AlertDialog done = tap(reg, R.id.btn_register);
        assertEquals(reg.getString(R.string.msg_member_registration_success), message(done));
        press(done);
        assertTrue(reg.isFinishing());
        // Destroys the finished registration screen so it stops hearing event-bus events in later
        // steps.
        closeFinished();
        return user;
    }

    private static void logIn(LoginActivity login, String user, String password) {
        text(login, R.id.user_name, user);
        text(login, R.id.password, password);
        click(login, R.id.btn_login);
        // The login screen finishes only on a successful reply, so a wrong password here ends in
        // an await timeout.
        Backend.await(login::isFinishing);
        closeFinished();
    }

    /** Profile's "My profile": the edit form, once memberDetails has filled it. */
    private static RegistrationActivity editProfile(ProfileActivity profile) {
        click(profile, R.id.my_profile);
        RegistrationActivity edit = show(profile, RegistrationActivity.class).get();
        // Waits until the server's member details fill the form; every member registered here has
        // the first name that fill enters.
        Backend.await(() -> textOf(edit, R.id.first_name).equals("Mya"));
        return edit;
    }

    private static <T extends Activity> T open(Activity main, int item, Class<T> cls) {
        // Opens the given drawer item, lets its delayed start run, then shows the screen it
        // started.
        main.<NavigationView>findViewById(R.id.navigation_view).getMenu().performIdentifierAction(item, 0);
        pass(300);
        return show(main, cls).get();
    }

    /**
     * Fills every field with a valid value and ticks the terms box; callers then change one field
     * to test one refusal.
     */
    private static void fill(Activity reg, String user, String email) {
        text(reg, R.id.first_name, "Mya");
        text(reg, R.id.last_name, "Thida");
        text(reg, R.id.user_name, user);
        text(reg, R.id.password, PASSWORD);
        text(reg, R.id.confirm_password, PASSWORD);
        text(reg, R.id.id_no, "12/ABC(N)123456");
        text(reg, R.id.date_of_birth, "05/03/1990");
        text(reg, R.id.email, email);
        text(reg, R.id.homeAddress, "1 Main Road");
        text(reg, R.id.mobile, "912345678");
        reg.<CheckBox>findViewById(R.id.cb_tac).setChecked(true);
    }

    private static void text(Activity a, int id, String value) {
        TextView view = a.findViewById(id);
        // Clearing the old error first means errorOf reports only an error raised after this
        // entry.
        view.setError(null);
        view.setText(value);
    }

    private static String textOf(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String errorOf(Activity a, int id) {
        CharSequence error = ((TextView) a.findViewById(id)).getError();
        // Null when the field shows no error.
        return error == null ? null : error.toString();
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Taps a button whose answer is a dialog, and returns that dialog. */
    private static AlertDialog tap(Activity a, int id) {
        // The reset makes awaitDialog wait for a dialog raised by this click, not one left from
        // before.
        ShadowDialog.reset();
        click(a, id);
        return awaitDialog();
    }

    private static void press(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles the looper so the work started by the button runs before the test goes on.
        Backend.await(() -> true);
    }

    /** Waits until the screen shows the text somewhere (a snackbar, for instance). */
    private static void awaitShown(Activity a, String text) {
        // The search covers the whole window but matches only TextViews that are shown.
        Backend.await(() -> shows(a.getWindow().getDecorView(), text));
    }

    /** The reset code the stand-in last mailed to the member, read as the member reads mail. */
    private static String mailedCode(String memberNo) throws Exception {
        JSONArray mails = outbox().getJSONArray("mails");
        // Searches newest first, so a member who asked for several codes gets the latest one.
        for (int i = mails.length() - 1; i >= 0; i--) {
            JSONObject mail = mails.getJSONObject(i);
            if ("reset-code".equals(mail.optString("kind")) && memberNo.equals(mail.optString("memberNo"))) {
                return mail.getString("code");
            }
        }
        // Reached when no reset-code mail names this member.
        throw new AssertionError("no reset code mailed to " + memberNo);
    }
}
