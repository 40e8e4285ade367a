/*
 * Collects refund request details in a form, checks them, and builds a RefundRequest that is
 * handed to APIClient.refund. Field views are bound by ButterKnife in onCreate. The date of birth
 * is picked through a DatePickerFragment that writes dd/MM/yyyy text, which requestRefund later
 * parses back into epoch milliseconds. While a request is out, a non-cancelable progress dialog is
 * shown, and only the two @Subscribe handlers dismiss it. A RefundResponse whose message code is
 * SUCCESS shows a confirmation and clears the form, while an ErrorBus event shows a failure
 * message.
 */
package com.daltador.k78m.kbz.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltador.k78m.AbstractActivity;
import com.daltador.k78m.R;
import com.daltador.k78m.api.ffp.APIClient;
import com.daltador.k78m.kbz.fragments.DatePickerFragment;
import com.daltador.k78m.kbz.models_ffp.RefundRequest;
import com.daltador.k78m.kbz.models_ffp.RefundResponse;
import com.daltador.k78m.kbz.models_kbz.ErrorBus;
import com.daltador.k78m.utils.Util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;

public class RefundActivity extends AbstractActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.full_name)
    EditText mFullName;
    @BindView(R.id.passport_number)
    EditText mPassportNumber;
    @BindView(R.id.booking_reference_number)
    EditText mBookingReferenceNumber;
    @BindView(R.id.ticket_number)
    EditText mTicketNumber;
    @BindView(R.id.date_of_birth)
    EditText mDateOfBirth;
    @BindView(R.id.email)
    EditText mEmail;
    @BindView(R.id.request_refund)
    Button mRequestRefund;

    /**
     * Created once in onCreate and shared by requestRefund, which shows it, and by both event
     * handlers, which dismiss it.
     */
    ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund);
        // Binding must happen before setSupportActionBar, which reads mToolbar; any earlier and
        // the toolbar field would still be null.
        ButterKnife.bind(this, this);
        setSupportActionBar(mToolbar);

        // getSupportActionBar can return null, so the title and the up arrow are set only when a
        // bar exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.title_activity_refund);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        mProgressDialog = new ProgressDialog(this);
        // Not cancelable, so back press or an outside touch cannot close the dialog; it stays
        // until a response or error event arrives.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage(getString(R.string.refund_sending_request));
    }

    @OnClick(R.id.request_refund)
    void requestRefund() {
        // Nothing is sent and no dialog appears unless every field passes; validateFields has
        // already set the inline errors in that case.
        if (validateFields()) {
            // Hides the keyboard using the full name field's window token, which belongs to the
            // same window as every field in the form.
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(mFullName.getWindowToken(), 0);
            }
            mProgressDialog.show();

            RefundRequest refundRequest = new RefundRequest();
            refundRequest.setFullName(mFullName.getText().toString());
            refundRequest.setPassportNo(mPassportNumber.getText().toString());
            refundRequest.setBookingRefNo(mBookingReferenceNumber.getText().toString());
            refundRequest.setTicketNo(mTicketNumber.getText().toString());
            // Uses the same day/month/year order that the date picker writes, so "05/03/1990"
            // parses to 5 March 1990.
            DateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.UK);
            // Falls back to the current date when the text cannot be parsed
            Date dateOfBirth = new Date();
            try {
                dateOfBirth = format.parse(mDateOfBirth.getText().toString());
            } catch (ParseException e) {
                Log.e("DATE_PARSE", Log.getStackTraceString(e));
            }
            // Sent as milliseconds since the epoch, for example midnight of 05/03/1990 in the
            // device time zone.
            refundRequest.setDateOfBirth(dateOfBirth.getTime());
            refundRequest.setEmail(mEmail.getText().toString());
            // Returns nothing here; the outcome reaches this activity only through the onEvent
            // handlers below.
            APIClient.refund(refundRequest);
        }
    }

    @OnClick(R.id.date_of_birth)
    void showDateOfBirthCalendar() {
        showDatePickerDialog("DATE_OF_BIRTH");
    }

    /**
     * The field string becomes the fragment's tag in the fragment manager. The current date text
     * is passed in the arguments under "BUNDLE_KEY_DATE", so an empty field passes "".
     */
    private void showDatePickerDialog(String field) {
        final DatePickerFragment datePickerFragment = new DatePickerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_KEY_DATE", mDateOfBirth.getText().toString());
        datePickerFragment.setArguments(bundle);
        datePickerFragment.setOnDateSelectedListener(new DatePickerFragment.OnDateSelectedListener() {
            @Override
            public void onDateSelected(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Reads the date from the DatePicker itself rather than from the callback
                // parameters. getMonth is zero-based, so March arrives as 2 and becomes "03"; day
                // 5 becomes "05", and year 1990 stays "1990" because %02d only pads values below
                // two digits.
                String dateString = String.format(Locale.US, "%02d", view.getDayOfMonth());
                String monthString = String.format(Locale.US, "%02d", view.getMonth() + 1);
                String yearString = String.format(Locale.US, "%02d", view.getYear());
                mDateOfBirth.setText(String.format("%s/%s/%s", dateString, monthString, yearString));
            }
        });
        datePickerFragment.show(getSupportFragmentManager(), field);
    }

    /**
     * Checks every field without stopping at the first failure, so all empty fields show their
     * error at once. A field holding only spaces counts as empty because of trim. Returns true
     * only when the five text fields are non-empty and the email is both present and accepted by
     * Util.isValidEmaillId.
     */
    private boolean validateFields() {
        // Clears the previous round's errors first; otherwise a field the user has since corrected
        // would keep its old message.
        initDataFields();
        boolean isValidated = true;
        boolean isEmailInvalid = false;
        if (mFullName.getText().toString().trim().isEmpty()) {
            mFullName.setError(getString(R.string.refund_error_required));
            isValidated = false;
        }
        if (mPassportNumber.getText().toString().trim().isEmpty()) {
            mPassportNumber.setError(getString(R.string.refund_error_required));
            isValidated = false;
        }
        if (mBookingReferenceNumber.getText().toString().trim().isEmpty()) {
            mBookingReferenceNumber.setError(getString(R.string.refund_error_required));
            isValidated = false;
        }
        if (mTicketNumber.getText().toString().trim().isEmpty()) {
            mTicketNumber.setError(getString(R.string.refund_error_required));
            isValidated = false;
        }
        if (mDateOfBirth.getText().toString().trim().isEmpty()) {
            mDateOfBirth.setError(getString(R.string.refund_error_required));
            isValidated = false;
        }
        // An empty email gets the required message and skips the format check, so only one error
        // is shown for it.
        if (mEmail.getText().toString().trim().isEmpty()) {
            mEmail.setError(getString(R.string.refund_error_required));
            isEmailInvalid = true;
        } else if (!Util.isValidEmaillId(mEmail.getText().toString())) {
            mEmail.setError(getString(R.string.refund_error_invalid_email_format));
            isEmailInvalid = true;
        }
        // Email problems are tracked in their own flag but still make the whole result false.
        if (isValidated && isEmailInvalid) {
            isValidated = false;
        }
        return isValidated;
    }

    private void initDataFields() {
        mFullName.setError(null);
        mPassportNumber.setError(null);
        mBookingReferenceNumber.setError(null);
        mTicketNumber.setError(null);
        mDateOfBirth.setError(null);
        mEmail.setError(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Dismisses the dialog for any response. Only a message code equal to "SUCCESS" shows the
     * success message and resets the form; any other code leaves the entered data in place and
     * shows no message.
     */
    @Subscribe
    public void onEvent(RefundResponse refundResponse) {
        mProgressDialog.dismiss();
        if (refundResponse.getMessageCode().equals("SUCCESS")) {
            Snackbar.make(mFullName, R.string.refund_request_success, Snackbar.LENGTH_LONG).show();
            // Clearing the fields and refocusing the first one lets another request start from an
            // empty form.
            clearAllFields();
            mFullName.requestFocus();
        }
    }

    private void clearAllFields() {
        mFullName.setText("");
        mPassportNumber.setText("");
        mBookingReferenceNumber.setText("");
        mTicketNumber.setText("");
        mDateOfBirth.setText("");
        mEmail.setText("");
    }

    /**
     * Any ErrorBus event dismisses the dialog and reports failure while keeping the entered data,
     * so the user can send again.
     */
    @Subscribe
    public void onEvent(ErrorBus error) {
        mProgressDialog.dismiss();
        Snackbar.make(mFullName, R.string.refund_request_failure, Snackbar.LENGTH_LONG).show();
    }
}
