/*
 * Signs a member in. The screen checks the two fields and the network, then sends a LoginReq with
 * the stored push token through APIClient and waits for a LoginRes or an ErrorBus event to come
 * back on the event bus. A progress dialog opens before the request and is closed by either reply
 * handler, so every path that sends the request depends on one of those events arriving. On
 * success, saveSession runs before the sticky event is posted. On a rejected login, the server's
 * message or a fallback text is shown in an OK dialog.
 */
package com.daltador.k78m.kbz.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.shashank.sony.fancytoastlib.FancyToast;
import com.daltador.k78m.AbstractActivity;
import com.daltador.k78m.Application;
import com.daltador.k78m.R;
import com.daltador.k78m.api.ffp.APIClient;
import com.daltador.k78m.common.activities.BookingListActivity;
import com.daltador.k78m.common.constants.Constants;
import com.daltador.k78m.common.helper.AnswerEvent;
import com.daltador.k78m.common.helper.ConnectivityHelper;
import com.daltador.k78m.kbz.events.LoggedInEvent;
import com.daltador.k78m.kbz.models_kbz.ErrorBus;
import com.daltador.k78m.kbz.models_kbz.LoginReq;
import com.daltador.k78m.kbz.models_kbz.LoginRes;
import com.daltador.k78m.utils.PrefDB;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Member login. A successful login stores the session in preferences, posts a sticky
 * LoggedInEvent and goes on to the page named by the PREV_PAGE extra ("BookingList" or "Inbox"),
 * or just closes and returns to the caller.
 */
public class LoginActivity extends AbstractActivity {

    /**
     * Set from the BOOKING_ALERT extra; BookingListActivity reads and resets it.
     */
    public static boolean isBookingAlert = false;

    EditText mUserName;
    EditText mPassword;
    Button mLogin;
    Button mForgotPassword;
    Button mSignUp;
    Toolbar toolbar;
    TextInputLayout mPasswordTextInput;

    /**
     * Set to non-cancelable in onCreate, so the user cannot close it; only the two onEvent
     * handlers dismiss it.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Taken from the PREV_PAGE extra. It stays null when there are no extras or no such key, and
     * then goToNextPage only finishes.
     */
    private String mPrevPage;

    /**
     * Starts the activity for class c at once and also returns the intent it used; the callers in
     * this class ignore the return value.
     */
    public Intent newIntent(Context context, Class c) {
        Intent intent = new Intent(context, c);
        startActivity(intent);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        toolbar.setTitle(R.string.title_activity_login);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage(getString(R.string.login_logging_in));

        Bundle extras = getIntent().getExtras();
        // Set again on every create, so a missing extras bundle or a missing key puts the flag
        // back to false instead of keeping a true from an earlier launch.
        isBookingAlert = extras != null && extras.getBoolean("BOOKING_ALERT", false);
        if (extras != null) {
            mPrevPage = extras.getString("PREV_PAGE");
        }
    }

    /**
     * Validation runs first, so empty fields never reach the network check or the server.
     */
    void onTapLogin() {
        if (!validate()) return;

        if (!ConnectivityHelper.isNetworkAvailable(getApplicationContext())) {
            FancyToast.makeText(this, getString(R.string.message_no_connection), FancyToast.LENGTH_LONG, FancyToast.ERROR, false).show();
            return;
        }

        PrefDB prefDB = new PrefDB(getApplicationContext());
        LoginReq req = new LoginReq();
        // The user name is trimmed but the password is sent exactly as typed, so leading or
        // trailing spaces in the password count.
        req.setUserName(mUserName.getText().toString().trim());
        req.setPassword(mPassword.getText().toString());
        req.setFcmToken(prefDB.getString(Constants.PREF_KEY_FCM_TOKEN));

        // The dialog opens just before the call, so both reply handlers find it showing when they
        // dismiss it.
        mProgressDialog.show();
        APIClient.MobileLogin(req);
    }

    void onTapForgotPassword() {
        newIntent(this, ForgotPasswordActivity.class);
    }

    void onTapSignUp() {
        newIntent(this, RegistrationActivity.class);
    }

    /**
     * Checks the user name, then the password, and stops at the first empty one, putting the error
     * and focus on that field. The password error sits on its TextInputLayout and is cleared at
     * the start, so a corrected password stops showing it. Example: with both fields empty, only
     * the user name error appears.
     */
    private boolean validate() {
        mPasswordTextInput.setError(null);
        if (mUserName.getText().toString().trim().length() == 0) {
            mUserName.setError(getString(R.string.login_error_user_name_blank));
            mUserName.requestFocus();
            return false;
        }
        if (mPassword.getText().toString().length() == 0) {
            mPasswordTextInput.setError(getString(R.string.login_error_password_blank));
            mPassword.requestFocus();
            return false;
        }
        return true;
    }

    @Subscribe
    public void onEvent(LoginRes res) {
        mProgressDialog.dismiss();

        // Only the exact code SUCCESS counts; any other code, including null, takes the failure
        // branch.
        if ("SUCCESS".equals(res.getMessageCode())) {
            saveSession(res);
            AnswerEvent.logLogin(res.getUserName(), "SUCCESS");
            EventBus.getDefault().postSticky(new LoggedInEvent());
            FancyToast.makeText(this, getString(R.string.success), FancyToast.LENGTH_LONG, FancyToast.SUCCESS, false).show();
            goToNextPage();
        } else {
            // On failure the typed name is logged untrimmed, while the success branch logs the
            // name returned in the reply.
            AnswerEvent.logLogin(mUserName.getText().toString(), "FAILED");
            String message = res.getMessage();
            // A null or empty server message falls back to the generic login-failed text.
            if (message == null || message.isEmpty()) {
                message = getString(R.string.login_failed);
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(message);
            builder.setPositiveButton(getString(R.string.positive_btn_Ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }

    /**
     * Errors close the progress dialog just like a reply does, but show a toast with the generic
     * failure text and leave the user on the form to try again.
     */
    @Subscribe
    public void onEvent(ErrorBus errorBus) {
        mProgressDialog.dismiss();
        FancyToast.makeText(this, getString(R.string.login_failed), FancyToast.LENGTH_LONG, FancyToast.ERROR, false).show();
    }

    /**
     * Writes each reply value to preferences. The token and member number are then read back from
     * PrefDB into the Application statics, so those statics hold what PrefDB returns rather than
     * the raw reply values.
     */
    private void saveSession(LoginRes res) {
        PrefDB prefDB = new PrefDB(getApplicationContext());
        prefDB.putString(Constants.PREF_KEY_AUTH_TOKEN, res.getToken());
        Application.AUTH_TOKEN = prefDB.getString(Constants.PREF_KEY_AUTH_TOKEN);
        putLong(Constants.PREF_KEY_USER_ID, res.getUserId());
        putLong(Constants.PREF_KEY_CUSTOMER_ID, res.getCustomerId());
        prefDB.putString(Constants.PREF_KEY_MEMBER_NO, res.getMemberNo());
        Application.MEMBER_NO = prefDB.getString(Constants.PREF_KEY_MEMBER_NO);
        prefDB.putString(Constants.PREF_KEY_TTI_NO, res.getTtiNo());
        prefDB.putString(Constants.PREF_KEY_USER_NAME, res.getUserName());
        prefDB.putString(Constants.PREF_KEY_FIRST_NAME, res.getFirstName());
        prefDB.putString(Constants.PREF_KEY_LAST_NAME, res.getLastName());
        prefDB.putString(Constants.PREF_KEY_EMAIL, res.getEmail());
        prefDB.putString(Constants.PREF_KEY_MOBILE, res.getMobile());
        prefDB.putString(Constants.PREF_KEY_CARD_TYPE, res.getCardType());
    }

    /**
     * PrefDB has no putLong, while PREF_KEY_USER_ID and PREF_KEY_CUSTOMER_ID are read with
     * PrefDB.getLong, so the value goes straight into PrefDB's preferences file.
     */
    private void putLong(String key, long value) {
        getApplicationContext().getSharedPreferences("K78M_PREF", Context.MODE_PRIVATE)
                .edit().putLong(key, value).apply();
    }

    /**
     * Opens BookingListActivity or InboxActivity only for those two exact PREV_PAGE values; any
     * other value, or null, opens nothing. In every case the login screen then finishes, so back
     * does not return to it.
     */
    private void goToNextPage() {
        if ("BookingList".equals(mPrevPage)) {
            newIntent(this, BookingListActivity.class);
        } else if ("Inbox".equals(mPrevPage)) {
            newIntent(this, InboxActivity.class);
        }
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow only closes the screen and sends no event, so the caller sees no login.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
