package com.daltador.k78m.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.daltador.k78m.AppTest;
import com.daltador.k78m.Backend;
import com.daltador.k78m.R;
import com.daltador.k78m.kbz.activities.BuyFfpPointsActivity;
import com.daltador.k78m.kbz.activities.PaymentForFfpPointsActivity;
import com.daltador.k78m.kbz.activities.PointDetailsActivity;
import com.daltador.k78m.kbz.activities.PointsTransferActivity;
import com.daltador.k78m.kbz.models_ffp.MemberPointsRes;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** Frequent-flyer points: balance, earned points, history, transfer to another member, buying points. */
public class PointsTest extends AppTest {

    @Test
    public void memberSeesPointsTransfersSomeAndBuysMore() throws Exception {
        PointDetailsActivity details = openPoints("aungmin", "Passw0rd!");
        int before = balance(details);
        int receiverBefore = memberPoints("suhlaing", "Secret#22", "10000002");
        assertEquals(before, memberPoints("aungmin", "Passw0rd!", "10000001"));
        assertEquals(String.format(java.util.Locale.US, "Worth %,.2f", before * 10.0), text(details, R.id.worth));

        // Earned points: the seeded flights, newest first; history: the ledger.
        RecyclerView earned = details.findViewById(R.id.earned_points);
        Backend.await(() -> earned.getVisibility() == View.VISIBLE && earned.getAdapter().getItemCount() == 3);
        assertEquals("MAI 8M332, 580 km", row(earned, 0, R.id.flight));
        assertEquals("+400", row(earned, 0, R.id.points));
        RecyclerView history = details.findViewById(R.id.point_transactions);
        Backend.await(() -> history.getVisibility() == View.VISIBLE && history.getAdapter().getItemCount() > 0);

        // Transfer 150 points to the second member.
        PointsTransferActivity transfer = openTransfer(details);
        assertEquals(String.format("%,d point(s)", before), text(transfer, R.id.tv_total_point));
        ((EditText) transfer.findViewById(R.id.member_no)).setText("10000002");
        ((EditText) transfer.findViewById(R.id.transfer_points)).setText("150");
        click(transfer, R.id.transfer_confirm);
        AlertDialog confirm = awaitDialog();
        assertEquals("Su Hlaing", ((TextView) confirm.findViewById(R.id.name)).getText().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backend.await(() -> text(transfer, R.id.tv_total_point).equals(String.format("%,d point(s)", before - 150)));
        assertTrue(shows(transfer, transfer.getString(R.string.point_transfer_success)));
        assertEquals(before - 150, memberPoints("aungmin", "Passw0rd!", "10000001"));
        assertEquals(receiverBefore + 150, memberPoints("suhlaing", "Secret#22", "10000002"));
        // A second transfer is checked against the balance left.
        ((EditText) transfer.findViewById(R.id.transfer_points)).setText(String.valueOf(before - 149));
        click(transfer, R.id.transfer_confirm);
        assertEquals(transfer.getString(R.string.point_transfer_invalid_points_error_message, before - 150),
                String.valueOf(((EditText) transfer.findViewById(R.id.transfer_points)).getError()));

        // Back on the points screen the balance reloads.
        back();
        Backend.await(() -> balance(details) == before - 150);

        // Buy 600 points and pay for them: the payment screen reports success, the buy screen
        // closes, and the points screen shows the new balance and the purchase in the history.
        PaymentForFfpPointsActivity payment = startPurchase(details, 600, "Price: 12,000.00");
        assertTrue(redirect(payment, "accept"));
        assertEquals(Activity.RESULT_OK, shadowOf(payment).getResultCode());
        assertTrue(((BuyFfpPointsActivity) back()).isFinishing());
        back();
        Backend.await(() -> balance(details) == before + 450);
        Backend.await(() -> history.getVisibility() == View.VISIBLE
                && row(history, 0, R.id.message).startsWith("Purchased 600 points"));
        assertEquals("+600", row(history, 0, R.id.points));
        assertEquals(before + 450, memberPoints("aungmin", "Passw0rd!", "10000001"));
    }

    @Test
    public void transferRefusesTooManyPointsYourselfAndAnUnknownMember() throws Exception {
        PointDetailsActivity details = openPoints("aungmin", "Passw0rd!");
        int before = balance(details);
        PointsTransferActivity transfer = openTransfer(details);
        EditText member = transfer.findViewById(R.id.member_no);
        EditText points = transfer.findViewById(R.id.transfer_points);

        // More points than the balance, or none: refused on the screen, nothing sent.
        member.setText("10000002");
        points.setText(String.valueOf(before + 1));
        click(transfer, R.id.transfer_confirm);
        assertEquals(transfer.getString(R.string.point_transfer_invalid_points_error_message, before), String.valueOf(points.getError()));
        points.setText("0");
        click(transfer, R.id.transfer_confirm);
        assertEquals(transfer.getString(R.string.point_transfer_invalid_points_error_message, before), String.valueOf(points.getError()));

        // To oneself: refused.
        member.setText("10000001");
        points.setText("10");
        click(transfer, R.id.transfer_confirm);
        assertTrue(shows(transfer, transfer.getString(R.string.point_transfer_transfer_to_self_error_message)));

        // A member number the stand-in doesn't know: the lookup says so and no confirmation opens.
        member.setText("19999999");
        click(transfer, R.id.transfer_confirm);
        Backend.await(() -> transfer.findViewById(R.id.transfer_confirm).getVisibility() == View.VISIBLE);
        assertTrue(shows(transfer, transfer.getString(R.string.point_transfer_member_not_found)));
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(before, memberPoints("aungmin", "Passw0rd!", "10000001"));
    }

    @Test
    public void cancelledOrDeclinedPaymentBuysNothing() throws Exception {
        // This member has flown nowhere yet: the earned tab says so.
        PointDetailsActivity details = openPoints("suhlaing", "Secret#22");
        int before = balance(details);
        View earnedError = ((View) details.findViewById(R.id.earned_points).getParent()).findViewById(R.id.error_view);
        Backend.await(() -> earnedError.getVisibility() == View.VISIBLE);
        assertEquals(details.getString(R.string.error_no_point),
                ((TextView) earnedError.findViewById(R.id.tv_error_point)).getText().toString());

        for (String button : new String[] {"cancel", "decline"}) {
            PaymentForFfpPointsActivity payment = startPurchase(details, 40, "Price: 800.00");
            assertTrue(redirect(payment, button));
            assertEquals(Activity.RESULT_CANCELED, shadowOf(payment).getResultCode());
            assertEquals(payment.getString(button.equals("cancel") ? R.string.payment_canceled : R.string.payment_declined),
                    ShadowToast.getTextOfLatestToast());
            // The buy screen stays open; leaving it returns nothing to the points screen.
            BuyFfpPointsActivity buy = (BuyFfpPointsActivity) back();
            assertFalse(buy.isFinishing());
            back();
            assertEquals(before, memberPoints("suhlaing", "Secret#22", "10000002"));
            assertEquals(before, balance(details));
        }
    }

    /**
     * Logs in through the drawer, then opens "Earned points" from the drawer and waits for the
     * balance: both replies, as the screen asks twice when it first shows.
     */
    private PointDetailsActivity openPoints(String user, String password) throws Exception {
        NavigationView drawer = logInFromDrawer(user, password).findViewById(R.id.navigation_view);
        drawer.getMenu().performIdentifierAction(R.id.earned_points, 0);
        pass(300);
        BalanceReplies replies = new BalanceReplies();
        EventBus.getDefault().register(replies);
        PointDetailsActivity details = open(PointDetailsActivity.class);
        pass(1000);
        Backend.await(() -> replies.count == 2 && details.findViewById(R.id.points_view).getVisibility() == View.VISIBLE);
        EventBus.getDefault().unregister(replies);
        return details;
    }

    /** Counts the balance replies, which a later screen would otherwise hear. */
    public static final class BalanceReplies {
        int count;

        @Subscribe
        public void onEvent(MemberPointsRes res) {
            count++;
        }
    }

    private PointsTransferActivity openTransfer(PointDetailsActivity details) {
        shadowOf(details).clickMenuItem(R.id.menu_transfer_points);
        return open(PointsTransferActivity.class);
    }

    /** Buy points: the rate arrives, the member enters the points, sees the price, confirms; the payment page opens. */
    private PaymentForFfpPointsActivity startPurchase(PointDetailsActivity details, int points, String price) {
        click(details, R.id.buy_points);
        Backend.await(() -> shadowOf(details).peekNextStartedActivity() != null);
        BuyFfpPointsActivity buy = open(BuyFfpPointsActivity.class);
        ((EditText) buy.findViewById(R.id.points)).setText(String.valueOf(points));
        assertEquals(price, text(buy, R.id.price));
        click(buy, R.id.buy_now);
        awaitDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backend.await(() -> shadowOf(buy).peekNextStartedActivity() != null);
        return open(PaymentForFfpPointsActivity.class);
    }

    /** Plays the browser on the payment page and hands the address it leads to to the page's WebViewClient. */
    private static boolean redirect(PaymentForFfpPointsActivity payment, String button) throws Exception {
        WebView web = payment.findViewById(R.id.paymentView);
        String url = pay(shadowOf(web).getLastLoadDataWithBaseURL().data, button);
        return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url) && payment.isFinishing();
    }

    private static int balance(PointDetailsActivity details) {
        return Integer.parseInt(text(details, R.id.points).replace(",", ""));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Whether some view on the screen (a snackbar, say) shows the text. */
    private static boolean shows(Activity activity, String text) {
        Backend.await(() -> true);
        return find(activity.getWindow().getDecorView(), text);
    }

    private static boolean find(View view, String text) {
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

    /** A member's balance as the stand-in keeps it, asked as a second client logged in as that member. */
    private static int memberPoints(String user, String password, String memberNo) throws Exception {
        String token = ffp("api/mobilelogin", "{\"userName\":\"" + user + "\",\"password\":\"" + password + "\"}", "")
                .getString("token");
        return ffp("api/searchMemberPoint", "{\"memberNo\":\"" + memberNo + "\"}", token).getInt("totalPoint");
    }
}
