/*
 * Tests the inbox and push notifications end to end. Each test starts logged out with no stored
 * notifications, then drives the app's screens and checks three things against each other: the
 * Notification table read through stored(), the unread count in prefs, and the badge on the
 * toolbar bell. Server state is read back through standIn(), which calls the FFP service with
 * whatever auth token prefs hold at that moment. The tests use only the helpers defined here and
 * those they inherit.
 */
package com.daltador.k78m.inbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.daltador.k78m.AppTest;
import com.daltador.k78m.Application;
import com.daltador.k78m.Backend;
import com.daltador.k78m.R;
import com.daltador.k78m.common.activities.MainActivity;
import com.daltador.k78m.kbz.activities.InboxActivity;
import com.daltador.k78m.kbz.activities.LoginActivity;
import com.daltador.k78m.kbz.models_ffp.Notification;
import com.daltador.k78m.services.FcmMessagingService;
import com.daltador.k78m.utils.NotificationUtils;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Jobs 24-25: the inbox and push notifications. */
public class InboxTest extends AppTest {

    /**
     * Runs before every test so the badge and unread count start from nothing; otherwise rows and
     * prefs from an earlier test would change the counts asserted below.
     */
    @Before
    public void loggedOutWithAnEmptyInbox() {
        prefs().clear();
        Notification.deleteAll(Notification.class);
    }

    @Test
    public void theBellOpensTheInboxWhereReadingANotificationDropsTheBadge() throws Exception {
        // A row stored before login; the test expects the history fetch to replace it, because the
        // stored row count must equal the server's list length.
        NotificationUtils.saveNotification("77", "Stale", "From an earlier session");
        ActivityController<? extends Activity> main = start();
        logIn(main.get(), "aungmin", "Passw0rd!");
        bell(main.get()).performClick();
        InboxActivity inbox = onTop(main, InboxActivity.class).get();
        RecyclerView list = inbox.findViewById(R.id.rv_notifications);
        Backend.await(() -> list.getChildCount() > 0);

        // Reads the history a second time, as another client would, so that local rows can be
        // compared with the server's by position.
        JSONArray server = standIn("getNotificationHistoryList", "{\"memberNo\":\"10000001\"}").getJSONArray("notificationHistoryDtoList");
        List<Notification> stored = stored();
        assertEquals(server.length(), stored.size());
        assertEquals(server.length(), list.getAdapter().getItemCount());
        int unread = 0;
        int first = -1;
        for (int i = 0; i < stored.size(); i++) {
            // Compares ids in order, so the server's list must come back in the same newest-first
            // order that stored() uses.
            assertEquals(server.getJSONObject(i).getString("notificationId"), stored.get(i).getNotificationId());
            assertEquals(stored.get(i).getMobileTitle(), titleAt(list, i));
            assertTrue(i == 0 || stored.get(i - 1).getPushDate() >= stored.get(i).getPushDate());
            if (!stored.get(i).isRead()) {
                unread++;
                // Keeps the index of the topmost unread row; later unread rows leave it unchanged.
                first = first < 0 ? i : first;
            }
        }
        assertTrue(unread > 0);
        // The pref must equal the unread rows counted here; for example, three unread rows give 3.
        assertEquals(unread, prefs().getInt("PREF_KEY_UNREAD_NOTIFICATION_COUNT", 0));

        String id = stored.get(first).getNotificationId();
        list.getChildAt(first).performClick();
        Backend.await(() -> true);
        // The local count must drop by exactly one on tapping one unread row; the server side is
        // checked next by polling until its flag reads true.
        assertEquals(unread - 1, prefs().getInt("PREF_KEY_UNREAD_NOTIFICATION_COUNT", 0));
        assertTrue(stored().get(first).isRead());
        Backend.await(() -> isReadAtStandIn(id));

        inbox.finish();
        closeFinished();
        // The main screen is restarted and resumed so the badge is redrawn from the updated count.
        main.restart().resume();
        TextView badge = badge(main.get());
        // With one unread row at first, the count becomes 0 and the badge turns INVISIBLE, yet its
        // text still reads "0".
        assertEquals(unread - 1 > 0 ? View.VISIBLE : View.INVISIBLE, badge.getVisibility());
        assertEquals(String.valueOf(unread - 1), badge.getText().toString());
    }

    @Test
    public void aPushIsStoredCountedShownAndMovesTheBadgeAndItsTokenOutlivesLogout() throws Exception {
        Activity main = start().get();
        TextView badge = badge(main);
        // Nothing is stored yet, so the badge starts hidden.
        assertEquals(View.INVISIBLE, badge.getVisibility());
        FcmMessagingService service = Robolectric.setupService(FcmMessagingService.class);
        service.onNewToken("token-A");

        Bundle dataOnly = new Bundle();
        dataOnly.putString("title", "Data only");
        // This message carries only a plain "title" key and no gcm.notification fields, and the
        // test expects nothing to be stored for it.
        service.onMessageReceived(new RemoteMessage(dataOnly));
        assertEquals(0, Notification.count(Notification.class));

        service.onMessageReceived(push("Gate change", "Flight 222 boards at gate 3."));
        service.onMessageReceived(push("Seat upgrade", "You have been upgraded."));
        // One await pass lets both pushes settle before the rows are read.
        Backend.await(() -> true);
        List<Notification> stored = stored();
        assertEquals(2, stored.size());
        // The two rows are picked by title rather than by position, because both pushes may carry
        // the same push date.
        Notification gate = stored.get(stored.get(0).getMobileTitle().equals("Gate change") ? 0 : 1);
        assertEquals("Flight 222 boards at gate 3.", gate.getMobileMessage());
        assertFalse(gate.isRead());
        assertEquals(View.VISIBLE, badge.getVisibility());
        // Two unread pushes give a visible badge reading "2".
        assertEquals("2", badge.getText().toString());
        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        // The newer push, "Seat upgrade", is expected as the first entry the notification manager
        // reports.
        assertEquals("Seat upgrade", shadowOf(manager).getAllNotifications().get(0).extras.getString(android.app.Notification.EXTRA_TITLE));

        logIn(main, "suhlaing", "Secret#22");
        main.<NavigationView>findViewById(R.id.navigation_view).getMenu().performIdentifierAction(R.id.logout, 0);
        // Waits until logout has emptied the auth token; the FCM token from onNewToken must still
        // be there afterwards.
        Backend.await(() -> prefs().getString("PREF_KEY_AUTH_TOKEN").isEmpty());
        assertEquals("token-A", prefs().getString("PREF_KEY_FCM_TOKEN"));
    }

    @Test
    public void aPushTappedInTheBackgroundIsStoredWhenTheAppOpens() throws Exception {
        start();
        assertEquals(0, Notification.count(Notification.class));

        // Builds the launch intent a tapped tray notification would carry, with the notification
        // fields as plain extras.
        Intent tapped = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        tapped.putExtra("functionId", "INBOX");
        tapped.putExtra("K78MNotificationId", "9101");
        tapped.putExtra("title", "Fare sale");
        tapped.putExtra("message", "Fares from 49 USD this week.");
        tapped.putExtra("google.message_id", "0:1");
        ActivityController<MainActivity> opened = Robolectric.buildActivity(MainActivity.class, tapped).setup();
        SHOWN.add(opened);
        Activity main = opened.get();
        List<Notification> stored = stored();
        // Opening MainActivity with these extras must store exactly one row and count it as
        // unread.
        assertEquals(1, stored.size());
        assertEquals("9101", stored.get(0).getNotificationId());
        assertEquals("Fare sale", stored.get(0).getMobileTitle());
        assertEquals("1", badge(main).getText().toString());
        assertEquals(View.VISIBLE, badge(main).getVisibility());
    }

    @Test
    public void loggedOutTheBellAsksForLoginAndAFailedFetchKeepsTheStoredList() throws Exception {
        ActivityController<? extends Activity> main = start();
        bell(main.get()).performClick();
        // Gives the bell's navigation time to start LoginActivity before the test looks for it.
        pass(300);
        LoginActivity login = onTop(main, LoginActivity.class).get();
        ((EditText) login.findViewById(R.id.user_name)).setText("suhlaing");
        ((EditText) login.findViewById(R.id.password)).setText("Secret#22");
        click(login, R.id.btn_login);
        Backend.await(login::isFinishing);
        InboxActivity inbox = show(login, InboxActivity.class).get();
        closeFinished();
        RecyclerView list = inbox.findViewById(R.id.rv_notifications);
        Backend.await(() -> list.getChildCount() > 0);
        // The list stored after a successful fetch, used below as the baseline that a failed fetch
        // must not change.
        int count = stored().size();
        inbox.finish();
        closeFinished();
        main.restart().resume();

        // The stand-in has since let the session lapse.
        Application.AUTH_TOKEN = "lapsed-session";
        // Writes the same value to the pref so that standIn() and the app read the same token.
        prefs().putString("PREF_KEY_AUTH_TOKEN", Application.AUTH_TOKEN);
        // Clears earlier dialogs so getLatestDialog only sees what the second inbox visit shows.
        ShadowDialog.reset();
        bell(main.get()).performClick();
        InboxActivity again = onTop(main, InboxActivity.class).get();
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // The row count is checked twice, before and after the dialog's positive button, so
        // neither the failed fetch nor the move to login may delete stored rows.
        assertEquals(count, stored().size());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backend.await(() -> true);
        Intent relogin = shadowOf(again).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), relogin.getComponent().getClassName());
        // PREV_PAGE "Inbox" marks which screen login was started from.
        assertEquals("Inbox", relogin.getStringExtra("PREV_PAGE"));
        assertEquals(count, stored().size());
    }

    // ------------------------------------------------------------------------------ helpers

    private static List<Notification> stored() {
        // Newest first by push_date; the tests compare positions in this list with the server's
        // list and the RecyclerView rows.
        return Notification.findWithQuery(Notification.class, "select * from Notification order by push_date desc");
    }

    private static RemoteMessage push(String title, String body) {
        Bundle bundle = new Bundle();
        bundle.putString("gcm.notification.title", title);
        bundle.putString("gcm.notification.body", body);
        // Each title gets its own message id; for example, "Gate change" and "Seat upgrade" hash
        // to different values.
        bundle.putString("google.message_id", "0:" + title.hashCode());
        return new RemoteMessage(bundle);
    }

    private static String titleAt(RecyclerView list, int position) {
        // Reads the child view at a position, so it only sees rows that are currently laid out.
        return ((TextView) list.getChildAt(position).findViewById(R.id.notification_title)).getText().toString();
    }

    /**
     * Logs in through the drawer's login item and returns once LoginActivity is finishing.
     */
    private static void logIn(Activity main, String user, String password) {
        main.<NavigationView>findViewById(R.id.navigation_view).getMenu().performIdentifierAction(R.id.login, 0);
        pass(300);
        LoginActivity login = show(main, LoginActivity.class).get();
        ((EditText) login.findViewById(R.id.user_name)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        click(login, R.id.btn_login);
        Backend.await(login::isFinishing);
        closeFinished();
    }

    private static View bell(Activity main) {
        // The bell is the action view of the toolbar's notifications item; badge() looks up its
        // count text inside this view.
        return main.<Toolbar>findViewById(R.id.toolbar).getMenu().findItem(R.id.menu_notifications).getActionView();
    }

    private static TextView badge(Activity main) {
        return bell(main).findViewById(R.id.notification_count);
    }

    private static boolean isReadAtStandIn(String id) throws Exception {
        JSONArray list = standIn("getNotificationHistoryList", "{\"memberNo\":\"10000001\"}").getJSONArray("notificationHistoryDtoList");
        for (int i = 0; i < list.length(); i++) {
            if (id.equals(list.getJSONObject(i).getString("notificationId"))) {
                return list.getJSONObject(i).getBoolean("read");
            }
        }
        // Returns false when the id is absent, so the await that calls this keeps polling.
        return false;
    }

    /** Asks the stand-in's FFP service directly with the app's session, as a second client would. */
    private static JSONObject standIn(String call, String json) throws Exception {
        // The token is read at call time, so after a session lapse this call uses the lapsed token
        // too.
        return ffp("api/" + call, json, prefs().getString("PREF_KEY_AUTH_TOKEN"));
    }
}
