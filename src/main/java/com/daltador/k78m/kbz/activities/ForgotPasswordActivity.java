/*
 * Drives a three-step password reset screen: request an activation code for a member number,
 * confirm the code, then submit a new password. Each button validates its input, shows a shared
 * non-cancelable progress dialog and fires an APIClient call. Replies arrive as EventBus events:
 * ForgotPasswordRes goes to onEvent, which picks the next step by checking which of the three step
 * layouts is visible, and ErrorBus closes the dialog. Layout visibility, set only through
 * changeDisplayMode, is therefore the screen's step state, and the member number and activation
 * code fields carry values from one step's request to the next.
 */
package com.daltador.k78m.kbz.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.shashank.sony.fancytoastlib.FancyToast;
import com.daltador.k78m.AbstractActivity;
import com.daltador.k78m.R;
import com.daltador.k78m.api.ffp.APIClient;
import com.daltador.k78m.common.constants.Constants;
import com.daltador.k78m.common.helper.ConnectivityHelper;
import com.daltador.k78m.kbz.models_ffp.ConfirmActivationCodeReq;
import com.daltador.k78m.kbz.models_ffp.ForgotPasswordReq;
import com.daltador.k78m.kbz.models_ffp.ForgotPasswordRes;
import com.daltador.k78m.kbz.models_ffp.NewPasswordReq;
import com.daltador.k78m.kbz.models_kbz.ErrorBus;
import com.daltador.k78m.utils.Util;

import org.greenrobot.eventbus.Subscribe;

public class ForgotPasswordActivity extends AbstractActivity  {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.member_no)
    EditText mMemberNo;
    @BindView(R.id.member_email)
    EditText mEmail;
    @BindView(R.id.activation_code)
    EditText mActivationCode;
    @BindView(R.id.new_password)
    TextView mNewPassword;
    @BindView(R.id.confirm_password)
    TextView mConfirmPassword;
    @BindView(R.id.sent_email)
    TextView mSentEmail;
    @BindView(R.id.send_again)
    TextView mSendAgain;
    @BindView(R.id.btn_send)
    Button mSend;
    @BindView(R.id.btn_submit)
    Button mSubmit;
    @BindView(R.id.btn_change_password)
    Button mChangePassword;
    @BindView(R.id.layout_code_request)
    LinearLayout mLayoutCodeRequest;
    @BindView(R.id.layout_code_confirm)
    LinearLayout mLayoutCodeConfirm;
    @BindView(R.id.layout_new_password)
    LinearLayout mLayoutNewPassword;

    /**
     * One dialog is reused for every request; it is made non-cancelable in initializeControls so
     * the user cannot close it while a call is outstanding.
     */
    ProgressDialog mProgressDialog;

    /**
     * Set by "send again" so that the next ForgotPasswordRes only closes the dialog, without
     * changing step or showing a message.
     */
    private Boolean isSendAgain = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        // Binding must follow setContentView because the lookups search the inflated layout.
        ButterKnife.bind(this, this);

        initializeControls();

        initializeEvents();
    }

    private void initializeControls() {
        mToolbar.setTitle(R.string.forgot_password_toolbar_title);
        setSupportActionBar(mToolbar);

        if(getSupportActionBar()!=null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCancelable(false);

        // The screen always opens on the code-request step with the other two layouts hidden.
        changeDisplayMode(Constants.DISPLAY_MODE.REQUEST.toString());
    }

    private void initializeEvents(){

        mSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkNetwork only shows a toast when offline; it does not stop the validation
                // and request below.
                checkNetwork();
                if(validateMemberNoAndEmail()){
                    Util.hideSoftKeyboard(ForgotPasswordActivity.this);
                    mProgressDialog.setMessage(getString(R.string.msg_request_activation_code));
                    mProgressDialog.show();
                    // Only the member number goes into the request; the email field is not read
                    // here.
                    APIClient.ForgotPassword(new ForgotPasswordReq(mMemberNo.getText().toString()));
                }
            }
        });

        mSendAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProgressDialog.setMessage(getString(R.string.msg_resend_activation_code));
                mProgressDialog.show();
                // The flag is set before the call so it is already true when the matching response
                // is handled.
                isSendAgain = true;
                APIClient.ForgotPassword(new ForgotPasswordReq(mMemberNo.getText().toString()));
            }
        });

        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.hideSoftKeyboard(ForgotPasswordActivity.this);

                if(validateActivationCode()){
                    mProgressDialog.setMessage(getString(R.string.msg_confirm_activation_code));
                    mProgressDialog.show();
                    // The member number sent here may have been replaced by the value returned in
                    // the request step's response (see onEvent).
                    APIClient.ConfirmActivationCode(new ConfirmActivationCodeReq(mMemberNo.getText().toString(), mActivationCode.getText().toString()));
                }
            }
        });

        mChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.hideSoftKeyboard(ForgotPasswordActivity.this);

                if(validateNewPassword()){
                    mProgressDialog.setMessage(getString(R.string.msg_resetting_new_password));
                    mProgressDialog.show();

                    // The request carries the member number, activation code and new password; the
                    // confirmation field is used only in validation.
                    APIClient.changeNewPasswordByCode(new NewPasswordReq(mMemberNo.getText().toString(), mActivationCode.getText().toString(), mNewPassword.getText().toString()));
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen; the item is still passed to super afterwards.
        if(item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Subscribe
    public void onEvent(ForgotPasswordRes res){

        // The dialog is closed for every response before any branching.
        mProgressDialog.hide();
        // A resend's reply is consumed here whatever its status, so a resend never advances the
        // step or shows an error.
        if(isSendAgain){
            isSendAgain = false;
            return;
        }

        // On success the branch depends on the visible step: with the confirm layout showing,
        // success moves to the new-password step; with the request layout showing, it moves to
        // confirm.
        if(res.getMessageCode().equals(Constants.RESPONSE_STATUS.SUCCESS.toString())){

            if(mLayoutNewPassword.getVisibility() == View.VISIBLE){
                // After a successful reset, a non-cancelable dialog is shown whose OK button
                // finishes the activity.
                AlertDialog.Builder success = new AlertDialog.Builder(this);
                success.setCancelable(false);

                success.setTitle(getString(R.string.success));
                success.setMessage(getString(R.string.msg_success_reset));
                success.setPositiveButton(getString(R.string.positive_btn_Ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ForgotPasswordActivity.this.finish();
                    }
                });
                success.show();

                return;
            }

            if(mLayoutCodeConfirm.getVisibility() == View.VISIBLE){
                changeDisplayMode( Constants.DISPLAY_MODE.NEWPASSWORD.toString());
                return;
            }

            if(mLayoutCodeRequest.getVisibility() == View.VISIBLE){
                // The member number and email are overwritten with the values in the response; the
                // email is shown on the confirm step.
                mMemberNo.setText(res.getMemberNo());
                mSentEmail.setText(res.getEmail());

                changeDisplayMode(Constants.DISPLAY_MODE.CONFIRM.toString());
                return;
            }

        }
        else if(res.getMessageCode().equals("NO_MEMBER_FOUND")){
            Snackbar.make(mToolbar, getString(R.string.forgot_password_message_member_not_found), Snackbar.LENGTH_LONG).show();
        }
        else if(res.getMessageCode().equals("EMAIL_NOT_FOUND")){
            Snackbar.make(mToolbar, getString(R.string.forgot_password_message_email_not_found), Snackbar.LENGTH_LONG).show();
        }
        else if(res.getMessageCode().equals("ACTIVATION_CODE_FAIL")){
            Snackbar.make(mToolbar, getString(R.string.forgot_password_activation_code_failed), Snackbar.LENGTH_LONG).show();
        }
        else{
            Snackbar.make(mToolbar, res.getMessageCode(), Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * All three layouts are hidden first, so exactly one is visible after any of the three known
     * strings and none after an unknown one; callers pass DISPLAY_MODE values through toString to
     * match these labels.
     */
    private void  changeDisplayMode(String _state) {
        mLayoutCodeRequest.setVisibility(View.GONE);
        mLayoutCodeConfirm.setVisibility(View.GONE);
        mLayoutNewPassword.setVisibility(View.GONE);

        switch (_state)
        {
            case "REQUEST":
                mLayoutCodeRequest.setVisibility(View.VISIBLE);
                break;
            case "CONFIRM":
                mLayoutCodeConfirm.setVisibility(View.VISIBLE);
                break;
            case "NEWPASSWORD":
                mLayoutNewPassword.setVisibility(View.VISIBLE);
                break;
        }
    }

    private boolean validateNewPassword() {
        // Checks run in order and stop at the first failure, which puts its error on that field.
        // The new password is trimmed before the length checks, so "  abcdefg " counts as 7
        // characters and is rejected as too short.
        if(mNewPassword.getText().toString().trim().length() == 0) {
            mNewPassword.setError(getResources().getString(R.string.reg_error_password_blank));
            return false;
        }
        else if(mNewPassword.getText().toString().trim().length() < 8) {
            mNewPassword.setError(getString(R.string.reg_error_password_too_short));
            return false;
        }
        else if(mConfirmPassword.getText().toString().length() == 0){
            mConfirmPassword.setError(getResources().getString(R.string.reg_error_confirm_password_blank));
            return false;
        }
        else if (!(mNewPassword.getText().toString().equals(mConfirmPassword.getText().toString()))) {
            mConfirmPassword.setError(getResources().getString(R.string.reg_error_password_does_not_match));
            return false;
        }

        // Old error markers are cleared only when every check passes.
        mNewPassword.setError(null);
        mConfirmPassword.setError(null);
        return true;
    }

    /**
     * Passes when the member number field holds any characters; there is no trimming, so
     * whitespace alone passes.
     */
    private boolean validateMemberNoAndEmail(){
        if(mMemberNo.getText().length() == 0){
            mMemberNo.setError(getResources().getString(R.string.reg_error_member_no_blank));
            return false;
        }
        else if(mMemberNo.getText().length() == 0){
            mMemberNo.setError(getResources().getString(R.string.reg_error_email_blank));
            return false;
        }

        return true;
    }

    /**
     * Same rule for the activation code: any non-empty text passes.
     */
    private boolean validateActivationCode(){
        if(mActivationCode.getText().length() == 0){
            mActivationCode.setError(getResources().getString(R.string.reg_error_activation_code_blank));
            return false;
        }

        return true;
    }

    @Subscribe(sticky = false)
    public void onEvent(ErrorBus errorBus){
        // Resetting the flag here means a failed resend cannot cause the next real response to be
        // swallowed by the resend branch in onEvent.
        mProgressDialog.dismiss();
        isSendAgain = false;
    }

    /**
     * Public and advisory only: it shows a toast when no network is available and returns nothing,
     * so it never blocks a request.
     */
    public void checkNetwork() {
        if (!ConnectivityHelper.isNetworkAvailable(this))
            FancyToast.makeText(this, getString(R.string.message_no_connection), FancyToast.LENGTH_LONG, FancyToast.ERROR, false).show();
    }
}
