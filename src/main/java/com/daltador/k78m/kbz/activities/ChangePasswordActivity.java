/*
 * Lets a signed-in user change their password. onCreate binds the views, prepares a progress
 * dialog and shows the stored first and last name. confirmClick checks the network and the form,
 * shows the dialog and sends a ChangePasswordReq through APIClient. The onEvent handlers receive
 * the reply: a ChangePasswordRes opens a dialog chosen by its message code, while ErrorBus and
 * Throwable events only close the progress dialog, and a Throwable also shows a toast.
 * mProgressDialog and prefDB are created in initializeControls, so they exist only after onCreate.
 */
package com.daltador.k78m.kbz.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.shashank.sony.fancytoastlib.FancyToast;
import com.daltador.k78m.kbz.models_kbz.ErrorBus;
import com.daltador.k78m.AbstractActivity;
import com.daltador.k78m.Application;
import com.daltador.k78m.R;
import com.daltador.k78m.api.ffp.APIClient;
import com.daltador.k78m.common.helper.ConnectivityHelper;
import com.daltador.k78m.kbz.models_kbz.ChangePasswordReq;
import com.daltador.k78m.kbz.models_kbz.ChangePasswordRes;
import com.daltador.k78m.utils.PrefDB;

import org.greenrobot.eventbus.Subscribe;

public class ChangePasswordActivity extends AbstractActivity {

    private static final String TAG = "ChangePasswordActivity";

    /**
     * Created in initializeControls and read again by changePassword for the stored user name and
     * id.
     */
    private PrefDB prefDB;
    /**
     * Shown by confirmClick before the request is sent and dismissed by each onEvent handler.
     */
    private ProgressDialog mProgressDialog;


    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.user_name)
    TextView mUserName;
    @BindView(R.id.old_password)
    EditText mOldPassword;
    @BindView(R.id.new_password)
    EditText mNewPassword;
    @BindView(R.id.confirm_password)
    EditText mConfirmPassword;

    @OnClick(R.id.change_password)
    public void confirmClick() {
        // Validation runs only when a network is available; offline, the form is not checked and
        // only an error toast appears.
        if (ConnectivityHelper.isNetworkAvailable(getApplicationContext())) {
            if (checkValidate()) {
                // The dialog is shown before the request so it covers the wait; nothing in this
                // method dismisses it.
                mProgressDialog.show();
                changePassword();
            }
        } else {
            FancyToast.makeText(this, getString(R.string.message_no_connection), FancyToast.LENGTH_LONG, FancyToast.ERROR, false).show();
        }
    }

    /**
     * Starts the given activity and returns the intent used for it
     */
    public Intent newIntent(Context context, Class c) {
        // The intent carries no extras or flags, so the new activity receives only its class.
        Intent intent = new Intent(context, c);
        startActivity(intent);
        return intent;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        // Binding must come before initializeControls, which uses mToolbar and mUserName; this
        // activity serves as both the target and the view source.
        ButterKnife.bind(this, this);
        // initialize the UI
        initializeControls();

    }

    /**
     * Initializes the various controls
     */
    private void initializeControls() {
        mToolbar.setTitle(R.string.profile_change_password);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        mProgressDialog = new ProgressDialog(this);
        // Because it is not cancelable, back presses and outside touches leave it open, so only
        // the onEvent handlers close it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage(getString(R.string.progress_processing));

        prefDB = new PrefDB(getApplicationContext());
        // The first and last names are joined with one space, so "A" and "B" display as "A B".
        mUserName.setText(prefDB.getString("PREF_KEY_FIRST_NAME") + " " + prefDB.getString("PREF_KEY_LAST_NAME"));
    }


    private void changePassword() {
        ChangePasswordReq req = new ChangePasswordReq();
        String oldPassword = mOldPassword.getText().toString();
        String newPassword = mNewPassword.getText().toString();
        String confirmPassword = mConfirmPassword.getText().toString();
        String username = prefDB.getString("PREF_KEY_USER_NAME");
        // A user with no stored id sends 0 as the userid.
        Long userid = prefDB.getLong("PREF_KEY_USER_ID", 0L);
        req.setConfirmPassword(confirmPassword);
        req.setNewPassword(newPassword);
        req.setOldPassword(oldPassword);
        req.setUserid(userid);
        req.setUsername(username);
        // Nothing is returned here; the activity reacts to the reply in its onEvent handlers.
        APIClient.ChangePassword(req);

    }


    /**
     * Fields are checked in order, and the method stops at the first failure, so only one error
     * appears at a time. A mismatch is the exception and marks both the new and confirm fields.
     * For example, "abc" and "abd" pass the length checks and fail equality. The old password is
     * not compared with the new one here; the server reports a wrong old password as
     * OLD_PASSWORD_NOT_MATCH.
     */
    private boolean checkValidate() {
        if (mOldPassword.length() == 0) {
            mOldPassword.setError(getString(R.string.change_error_old_password));
            return false;
        }
        if (mNewPassword.length() == 0) {
            mNewPassword.setError(getString(R.string.change_error_new_password));
            return false;
        }
        if (mConfirmPassword.length() == 0) {
            mConfirmPassword.setError(getString(R.string.change_error_confirm_password));
            return false;
        }
        if (!mNewPassword.getText().toString().equals(mConfirmPassword.getText().toString())) {
            mNewPassword.setError(getString(R.string.change_error_password_not_match));
            mConfirmPassword.setError(getString(R.string.change_error_password_not_match));
            return false;
        }
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow simply closes this screen; every other item goes to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Listener for the change password response from the server
     */
    @Subscribe
    public void onEvent(ChangePasswordRes res) {
        // The progress dialog closes first so it never stays behind the result dialog.
        mProgressDialog.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        Log.d(TAG, "Message Code: " + res.getMessageCode());
        // Codes are compared without regard to case, so "success" also takes the success branch;
        // any code other than the two named ones shows the server's own message.
        if (res.getMessageCode().equalsIgnoreCase("OLD_PASSWORD_NOT_MATCH")) {
            builder.setMessage(getString(R.string.msg_old_password_not_match));
            builder.setPositiveButton(getString(R.string.positive_btn_Ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            mOldPassword.requestFocus();
                        }
                    });
        } else if (res.getMessageCode().equalsIgnoreCase("SUCCESS")) {
            // The token is copied into a final local so the click listener can store it when OK is
            // pressed.
            final String newToken = res.getToken();
            builder.setMessage(getString(R.string.msg_password_successful_change));
            builder.setPositiveButton(getString(R.string.positive_btn_Ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PrefDB db = new PrefDB(ChangePasswordActivity.this);
                            // The token is written to preferences and read back into
                            // Application.AUTH_TOKEN, so the in-memory copy matches the stored
                            // one; the screen closes only after OK.
                            db.putString("PREF_KEY_AUTH_TOKEN", newToken);
                            Application.AUTH_TOKEN = db.getString("PREF_KEY_AUTH_TOKEN");
                            finish();
                        }
                    });
        } else {

            // For unrecognised codes, OK returns focus to the old password field, as in the
            // wrong-old-password case.
            builder.setMessage(res.getMessage());
            builder.setPositiveButton(getString(R.string.positive_btn_Ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            mOldPassword.requestFocus();
                        }
                    });
        }

        builder.show();
    }

    /**
     * An error event only closes the progress dialog; no message is shown and the typed fields are
     * kept.
     */
    @Subscribe
    public void onEvent(ErrorBus errorBus) {
        mProgressDialog.dismiss();
    }

    @Subscribe
    public void onEvent(Throwable e) {
        mProgressDialog.dismiss();
        // String.valueOf turns a missing message into the text "null" for the log line.
        Log.e(TAG, String.valueOf(e.getMessage()), e);
        Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
    }

}
