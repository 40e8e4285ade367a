/*
 * A form screen for requesting a change of passenger name on an existing booking. It collects the
 * original and the new details, checks them all in validate(), turns both dd/MM/yyyy dates into
 * yyyy-MM-dd, and hands one NameChangeReq to APIClient.doNameChange. The outcome comes back
 * through the greenrobot event bus, either as a NameChangeRes or as an ErrorBus. mProgressDialog
 * is the shared state that links the two halves: onTapConfirmButton shows it, and validation
 * failure, either event handler or onDestroy hides it. Tapping a date field opens
 * DatePickerFragment, which writes dd/MM/yyyy text, the pattern convertDateFormat later parses.
 */
package com.daltador.k78m.common.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltador.k78m.AbstractActivity;
import com.daltador.k78m.R;
import com.daltador.k78m.api.ffp.APIClient;
import com.daltador.k78m.common.constants.Constants;
import com.daltador.k78m.common.models.NameChangeReq;
import com.daltador.k78m.common.models.NameChangeRes;
import com.daltador.k78m.kbz.fragments.DatePickerFragment;
import com.daltador.k78m.kbz.models_kbz.ErrorBus;
import com.daltador.k78m.utils.Util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NameChangeActivity extends AbstractActivity {
    public static final String TAG = "NameChangeActivity";
    /**
     * Created in onCreate and used by the click and event handlers, so it is non-null from then
     * on.
     */
    private ProgressDialog mProgressDialog;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.et_booking_ref_no)
    EditText etBookingRefNo;
    @BindView(R.id.et_ticket_no)
    EditText etTicketNo;
    @BindView(R.id.et_origin_full_name)
    EditText etOriginFullName;
    @BindView(R.id.et_origin_passport_no)
    EditText etOriginPassportNo;
    @BindView(R.id.et_origin_flight_no)
    EditText etOriginFlightNo;
    @BindView(R.id.et_origin_date)
    EditText etOriginDate;
    @BindView(R.id.et_origin_email)
    EditText etOriginEmail;
    @BindView(R.id.et_new_full_name)
    EditText etNewFullName;
    @BindView(R.id.et_new_passport_no)
    EditText etNewPassportNo;
    @BindView(R.id.et_new_flight_no)
    EditText etNewFlightNo;
    @BindView(R.id.et_new_date)
    EditText etNewDate;
    @BindView(R.id.et_new_email)
    EditText etNewEmail;
    @BindView(R.id.btn_confirm_name_change)
    Button btnConfirmNameChange;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_name_change);
        // Fills every @BindView field, so it must run before mToolbar is handed to
        // setSupportActionBar on the next line.
        ButterKnife.bind(this, this);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.name_change);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The dialog is not cancelable, so Back cannot close it while a request is pending. Only a
        // failed validation, a response, an error event or activity teardown dismisses it.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCancelable(false);
    }

    @Override
    protected void onDestroy() {
        // Dismissing a dialog that is still showing keeps its window from outliving the activity
        // that owns it.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
    }

    @OnClick(R.id.btn_confirm_name_change)
    public void onTapConfirmButton(View view) {
        // The dialog appears before validation runs. Because validate() is synchronous, a failed
        // check dismisses it again straight away.
        mProgressDialog.setMessage(getString(R.string.progress_loading));
        mProgressDialog.show();
        // validate() marks every bad field, not only the first one, so the user sees all errors in
        // one pass.
        if (!validate()) {
            mProgressDialog.dismiss();
            return;
        }

        NameChangeReq nameChangeReq = new NameChangeReq();
        // Values are sent as typed, untrimmed, even though validate() trims them to test for
        // emptiness.
        nameChangeReq.setOriginalBookingRefNo(etBookingRefNo.getText().toString());
        nameChangeReq.setOriginalTicketNo(etTicketNo.getText().toString());
        nameChangeReq.setOriginalFullName(etOriginFullName.getText().toString());
        nameChangeReq.setOriginalpassportNo(etOriginPassportNo.getText().toString());
        nameChangeReq.setOriginalFlighNo(etOriginFlightNo.getText().toString());
        // convertDateFormat turns day 05, month 03 of year Y into Y-03-05. It returns an empty
        // string if the text does not parse.
        nameChangeReq.setOriginalDate(convertDateFormat(etOriginDate.getText().toString()));
        nameChangeReq.setOriginalEmail(etOriginEmail.getText().toString());
        nameChangeReq.setNewFullName(etNewFullName.getText().toString());
        nameChangeReq.setNewpassportNo(etNewPassportNo.getText().toString());
        nameChangeReq.setDesiredFlighNo(etNewFlightNo.getText().toString());
        nameChangeReq.setDesiredDate(convertDateFormat(etNewDate.getText().toString()));
        nameChangeReq.setNewEmail(etNewEmail.getText().toString());

        // Nothing more happens here; the result is handled by the onEvent overloads, which close
        // the dialog.
        APIClient.doNameChange(nameChangeReq);
    }

    @OnClick(R.id.et_origin_date)
    public void onTapOriginDate(View view) {
        // Both date fields pass the same fragment tag. The EditText argument alone decides which
        // field receives the picked date.
        showDatePickerDialog("DATE_OF_BIRTH", etOriginDate);
    }

    @OnClick(R.id.et_new_date)
    public void onTapNewDate(View view) {
        showDatePickerDialog("DATE_OF_BIRTH", etNewDate);
    }

    /**
     * MAIN delivery runs this on the UI thread whichever thread posted the response, so the
     * dialogs and Snackbar below may touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NameChangeRes nameChangeRes) {
        mProgressDialog.dismiss();

        // A code equal to the SUCCESS constant's string form shows the success dialog. Any other
        // code shows the failure message and leaves the form as it was.
        if (nameChangeRes.getMessageCode().equals(Constants.RESPONSE_STATUS.SUCCESS.toString())) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle(getString(R.string.success));
            alertDialogBuilder.setMessage(getString(R.string.msg_name_change));
            alertDialogBuilder.setPositiveButton(getString(R.string.positive_btn_Ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    Intent data = new Intent();
                    // The caller gets RESULT_OK with an empty Intent, and the screen closes only
                    // once the user taps OK.
                    setResult(RESULT_OK, data);
                    finish();
                }
            });

            alertDialogBuilder.show();
        } else {
            // The form view serves only as the Snackbar anchor; the failure text comes from a
            // shared string resource.
            Snackbar.make(etBookingRefNo, R.string.refund_request_failure, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Uses the default thread mode, so it runs on whichever thread posts the ErrorBus event.
     */
    @Subscribe
    public void onEvent(ErrorBus errorBus) {
        mProgressDialog.dismiss();
        Snackbar.make(etBookingRefNo, R.string.refund_request_failure, Snackbar.LENGTH_LONG).show();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the Up arrow is handled here. Every other item goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showDatePickerDialog(String tag, final EditText dateText) {
        DatePickerFragment datePickerFragment = new DatePickerFragment();
        datePickerFragment.setOnDateSelectedListener(new DatePickerFragment.OnDateSelectedListener() {
            @Override
            public void onDateSelected(DatePicker picker, int year, int month, int day) {
                // Reads the picker itself rather than the callback arguments. The month is
                // zero-based, so March gives 2, which +1 turns into "03".
                String formattedDay = String.format(Locale.US, "%02d", picker.getDayOfMonth());
                String formattedMonth = String.format(Locale.US, "%02d", picker.getMonth() + 1);
                // For a four-digit year the %02d width has no effect, so a year like 1990 stays
                // "1990".
                String formattedYear = String.format(Locale.US, "%02d", picker.getYear());
                // The result is dd/MM/yyyy, the exact pattern convertDateFormat parses before
                // sending.
                dateText.setText(String.format("%s/%s/%s", formattedDay, formattedMonth, formattedYear));
            }
        });
        datePickerFragment.show(getSupportFragmentManager(), tag);
    }

    private boolean validate() {
        // Starts true, and any failed check sets it false. The checks never return early.
        Boolean valid = true;

        // Trimming means a field holding only spaces counts as empty.
        if (etBookingRefNo.getText().toString().trim().length() == 0) {
            etBookingRefNo.setError(this.getResources().getString(R.string.name_change_err_booking_ref_no));
            valid = false;
        }
        if (etTicketNo.getText().toString().trim().length() == 0) {
            etTicketNo.setError(this.getResources().getString(R.string.name_change_err_ticket_no));
            valid = false;
        }
        if (etOriginFullName.getText().toString().trim().length() == 0) {
            etOriginFullName.setError(this.getResources().getString(R.string.name_change_err_origin_full_name));
            valid = false;
        }
        if (etOriginPassportNo.getText().toString().trim().length() == 0) {
            etOriginPassportNo.setError(this.getResources().getString(R.string.name_change_err_origin_passport_no));
            valid = false;
        }
        if (etOriginFlightNo.getText().toString().trim().length() == 0) {
            etOriginFlightNo.setError(this.getResources().getString(R.string.name_change_err_origin_flight_no));
            valid = false;
        }
        if (etOriginDate.getText().toString().trim().length() == 0) {
            etOriginDate.setError(this.getResources().getString(R.string.name_change_err_origin_date));
            valid = false;
        }
        // The else-if means an empty email gets the "required" error only; the format check runs
        // just for non-empty text.
        if (etOriginEmail.getText().toString().trim().length() == 0) {
            etOriginEmail.setError(this.getResources().getString(R.string.name_change_err_origin_email));
            valid = false;
        } else if (Util.isValidEmaillId(etOriginEmail.getText().toString()) == false) {
            etOriginEmail.setError(this.getResources().getString(R.string.name_change_error_valid_email));
            valid = false;
        }

        if (etNewFullName.getText().toString().trim().length() == 0) {
            etNewFullName.setError(this.getResources().getString(R.string.name_change_err_new_full_name));
            valid = false;
        }
        if (etNewPassportNo.getText().toString().trim().length() == 0) {
            etNewPassportNo.setError(this.getResources().getString(R.string.name_change_err_new_passport_no));
            valid = false;
        }
        if (etNewFlightNo.getText().toString().trim().length() == 0) {
            etNewFlightNo.setError(this.getResources().getString(R.string.name_change_err_new_flight_no));
            valid = false;
        }
        if (etNewDate.getText().toString().trim().length() == 0) {
            etNewDate.setError(this.getResources().getString(R.string.name_change_err_new_date));
            valid = false;
        }
        if (etNewEmail.getText().toString().trim().length() == 0) {
            etNewEmail.setError(this.getResources().getString(R.string.name_change_err_new_email));
            valid = false;
        } else if (Util.isValidEmaillId(etNewEmail.getText().toString()) == false) {
            etNewEmail.setError(this.getResources().getString(R.string.name_change_error_valid_email));
            valid = false;
        }

        return valid;
    }


    private String convertDateFormat(String responseDate) {
        String convertedDate = "";
        // SimpleDateFormat is lenient by default and uses the device locale, so an out-of-range
        // day such as 32 rolls into the next month instead of failing.
        DateFormat fromFormat = new SimpleDateFormat("dd/MM/yyyy");
        try {
            Date date = fromFormat.parse(responseDate);
            DateFormat toFormat = new SimpleDateFormat("yyyy-MM-dd");
            convertedDate = toFormat.format(date);
        } catch (Exception e) {
            Log.e(TAG, "convertDateFormat: ", e);
        }
        return convertedDate;
    }

}
