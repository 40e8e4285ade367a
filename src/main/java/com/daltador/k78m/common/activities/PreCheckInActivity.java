/*
 * Collects a PNR, a departure date and a last name, then looks the booking up first through the
 * KBZ check-in service and, when that finds nothing, through the MAI booking lookup. Tapping
 * continue validates the form, stores a PrepareCheckInRequest on Application.kbzFlightsBus, shows
 * the blocking progress dialog and calls the KBZ API. Results arrive through the @Subscribe
 * onEvent handlers, not as return values. A KBZ reply with no wrapper or a PROCESS_FAILED status
 * leads to getMAIBookingDetail, which reads the same form fields again. The progress dialog stays
 * up across both calls until a handler dismisses it.
 */
package com.daltador.k78m.common.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.shashank.sony.fancytoastlib.FancyToast;
import com.daltador.k78m.AbstractActivity;
import com.daltador.k78m.Application;
import com.daltador.k78m.R;
import com.daltador.k78m.api.kbz.APIClient;
import com.daltador.k78m.common.constants.Constants;
import com.daltador.k78m.common.helper.ConnectivityHelper;
import com.daltador.k78m.kbz.fragments.DatePickerFragment;
import com.daltador.k78m.kbz.models_kbz.ErrorBus;
import com.daltador.k78m.kbz.models_kbz.checkin.PrepareCheckInRequest;
import com.daltador.k78m.kbz.models_kbz.checkin.PrepareCheckInResponse;
import com.daltador.k78m.mai.models.MaiBookingDetailReq;
import com.daltador.k78m.mai.models.MaiBookingDetailRes;
import com.daltador.k78m.mai.models.PnrDetails;
import com.daltador.k78m.utils.Util;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;

/**
 * Single page to allow checking in. Entry Point to both KBZ and MAI
 */
public class PreCheckInActivity extends AbstractActivity {

    public static final String TAG = PreCheckInActivity.class.getSimpleName();
    /**
     * Extra key for the airline; the MAI launch passes the same literal "AIRLINE" string.
     */
    public static final String AIRLINE = "AIRLINE";
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.btn_continue_checkin)
    Button mContinue;
    @BindView(R.id.et_pnr_no)
    EditText mPnrNumber;
    @BindView(R.id.tiet_departure_date)
    EditText mDepartureDate;
    @BindView(R.id.et_last_name)
    EditText mLastName;
    @BindView(R.id.date_error)
    TextView mDateError;

    /**
     * Set to non-cancelable in onCreate, so the form stays blocked from the KBZ call until a
     * response or ErrorBus handler dismisses it.
     */
    private ProgressDialog mProgressDialog;


    /**
     * Result of the child/infant scan in the MAI handler; it is reset to true before each scan, so
     * an earlier lookup cannot block a later one.
     */
    boolean isCheckInShowable = true;

    /**
     * Builds the intent, starts the activity right away and returns the intent; the MAI handler
     * uses it to pass the raw form values under the AIRLINE, PNR, DEPT_DATE and LAST_NAME keys.
     */
    public Intent newIntent(Context context, String airline, String pnrNumber, String departureDate, String lastName, Class c) {
        Intent i = new Intent(context, c);
        i.putExtra("AIRLINE", airline);
        i.putExtra("PNR", pnrNumber);
        i.putExtra("DEPT_DATE", departureDate);
        i.putExtra("LAST_NAME", lastName);
        startActivity(i);
        return i;
    }

    /**
     * Same as above, but it carries only the PREV_PAGE marker; the KBZ path passes "PRE_CHECK_IN"
     * and reads all its data from Application.kbzFlightsBus.
     */
    public Intent newIntent(Context context, String prevPage, Class c) {
        Intent i = new Intent(context, c);
        i.putExtra("PREV_PAGE", prevPage);
        startActivity(i);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_check_in);
        // The fields are bound before initializeControls touches mToolbar, because they are null
        // until then.
        ButterKnife.bind(this, this);

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getString(R.string.loading));
        // The dialog can't be closed by back or outside taps, so the user cannot edit the fields
        // while the KBZ and MAI calls are in flight.
        mProgressDialog.setCancelable(false);


        initializeControls();
    }

    private void initializeControls() {

        setSupportActionBar(mToolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.check_in_title));
        }
    }

    @OnClick(R.id.btn_continue_checkin)
    void OnTapCheckin() {
        // Nothing is sent unless all three fields are non-blank; validate already shows the
        // errors, so a failed check just returns.
        if (validate()) {
            if (ConnectivityHelper.isNetworkAvailable(getApplicationContext())) {
                PrepareCheckInRequest prepareCheckInRequest = new PrepareCheckInRequest();
                prepareCheckInRequest.setPnr(mPnrNumber.getText().toString());
                prepareCheckInRequest.setPassengerName(mLastName.getText().toString());
                prepareCheckInRequest.setCustomerRef("");

                // The request is kept on the shared bus before the call, so later screens can read
                // the PNR and name that produced the response.
                Application.kbzFlightsBus.setPrepareCheckInRequest(prepareCheckInRequest);

                // Shown before the asynchronous call; every onEvent handler dismisses it, except
                // the KBZ fallback branch, which leaves it up for the MAI lookup.
                mProgressDialog.show();
                APIClient.PrepareCheckIn(prepareCheckInRequest);
            } else
                FancyToast.makeText(PreCheckInActivity.this, getString(R.string.message_no_connection), FancyToast.LENGTH_LONG, FancyToast.ERROR, false).show();

        }
    }


    @OnClick(R.id.tiet_departure_date)
    void showDepartureDateCalendar() {
        mDateError.setVisibility(View.GONE);

        // The string is only the fragment-manager tag for the picker; it does not affect which
        // field is filled.
        showDatePickerDialog("DATE_OF_BIRTH");
    }

    private void showDatePickerDialog(String keyDate) {

        DatePickerFragment newFragment = new DatePickerFragment();

        Bundle args = new Bundle();
        // The current text is passed in, so the picker can open on the date already chosen; it is
        // empty on first use.
        args.putString("BUNDLE_KEY_DATE", mDepartureDate.getText().toString());
        newFragment.setArguments(args);

        newFragment.setOnDateSelectedListener((view, year, month, dayOfMonth) -> {
            String sDayOfMonth = String.format(Locale.US, "%02d", view.getDayOfMonth());
            // The picker's month is zero-based, so index 0 becomes "01" and index 11 becomes "12".
            String sMonth = String.format(Locale.US, "%02d", view.getMonth() + 1);
            String sYear = String.format(Locale.US, "%02d", view.getYear());

            // The dd/MM/yyyy layout written here is the input format that getMAIBookingDetail
            // expects when it converts to yyyyMMdd.
            mDepartureDate.setText(String.format("%s/%s/%s", sDayOfMonth, sMonth, sYear));
        });

        newFragment.show(getSupportFragmentManager(), keyDate);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar up arrow closes the screen; super is still called for any other menu
        // handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Subscribe
    public void onEvent(PrepareCheckInResponse res) {

        try {

            // A missing wrapper or a PROCESS_FAILED status is not an error here: it switches to
            // the MAI lookup, and the progress dialog stays visible for that second call.
            if (res.getPrepareCheckInWrapper() == null || res.getStatusCode().equalsIgnoreCase("PROCESS_FAILED")) {
                getMAIBookingDetail();

            } else {

                Application.kbzFlightsBus.setBookingDetails(res.getPrepareCheckInWrapper().getBookingDetails());
                // It navigates only when at least one flight is found; with zero flights the
                // dialog is dismissed and the user stays on the form without a message.
                if (res.getPrepareCheckInWrapper().getBookingDetails().getFlightDetails().size() > 0) {

                    Application.kbzFlightsBus.setPrepareCheckInResponse(res);

                    getIntent().putExtra(AIRLINE, "KBZ");
                    newIntent(getApplicationContext(), "PRE_CHECK_IN", CheckInActivity.class);
                }
                mProgressDialog.dismiss();
            }
        } catch (Exception ex) {
            // Any exception here, for example from a null status code or null nested booking
            // details, is only logged and ends the spinner; no fallback to MAI runs.
            Log.d(TAG, "onEvent: " + ex.getMessage());
            mProgressDialog.dismiss();

        }

    }


    private void getMAIBookingDetail() {
        MaiBookingDetailReq bookingDetailReq = new MaiBookingDetailReq();
        bookingDetailReq.setAirlinePNR(mPnrNumber.getText().toString());
        // The date is converted from the on-screen dd/MM/yyyy to yyyyMMdd for MAI, while the PNR
        // and last name are sent as typed, untrimmed.
        bookingDetailReq.setDepartureDate(Util.convertDateFormat(mDepartureDate.getText().toString(), "dd/MM/yyyy", "yyyyMMdd"));
        bookingDetailReq.setLastName(mLastName.getText().toString());
        // The request is stored on the MAI bus before the call, in the same way as the KBZ
        // request.
        Application.maiFlightBus.setBookingDetailsRequest(bookingDetailReq);
        com.daltador.k78m.api.mai.APIClient.getBookingDetail(bookingDetailReq);

    }

    @Subscribe
    public void onEvent(MaiBookingDetailRes res) {
        // An empty result gets an alert and no navigation; the dialog is dismissed first in both
        // branches.
        List<PnrDetails> bookings = res.getPnrDetails();
        mProgressDialog.dismiss();
        if (bookings.size() == 0) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setMessage(getResources().getString(R.string.checkin_err_no_booking));
            alertDialog.setPositiveButton(getString(android.R.string.ok), (dialog, which) -> {
                dialog.dismiss();
            });
            alertDialog.show();
            return;
        } else {
            // A confirmed child or infant ticket blocks online check-in
            isCheckInShowable = true;
            // It stops at the first match: with [adult CONFIRMED, child CONFIRMED] the flag ends
            // false, while a child whose status is not CONFIRMED leaves it true.
            for (int i = 0; i < bookings.size(); i++) {
                if (Constants.TICKET_STATUS.CONFIRMED.toString().equalsIgnoreCase(bookings.get(i).getTicketStatus())
                        && (Constants.PASSENGER_TYPE.CHILD.toString().equalsIgnoreCase(bookings.get(i).getPassengerType()) ||
                        Constants.PASSENGER_TYPE.INFANT.toString().equalsIgnoreCase(bookings.get(i).getPassengerType()))) {
                    isCheckInShowable = false;
                    break;
                }
            }


            // The response is stored whether or not check-in is allowed, so the shared bus always
            // holds the latest MAI lookup.
            Application.maiFlightBus.setBookingDetail(res);
            if (isCheckInShowable) {
                newIntent(getApplicationContext(), "MAI", mPnrNumber.getText().toString(), mDepartureDate.getText().toString(), mLastName.getText().toString(), com.daltador.k78m.mai.activities.CheckInActivity.class);
            } else {

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setMessage(getString(R.string.check_in_failed_msg));
                alertDialog.setPositiveButton(getString(android.R.string.ok), (dialog, which) -> {
                    dialog.dismiss();
                });
                alertDialog.show();

            }
        }

    }


    @Subscribe
    public void onEvent(ErrorBus res) {
        // A failure from either API call ends here: the spinner stops and a snackbar, anchored to
        // the continue button, shows the refund_request_failure string.
        mProgressDialog.dismiss();
        Snackbar.make(mContinue, R.string.refund_request_failure, Snackbar.LENGTH_LONG).show();
    }


    /**
     * Every field is checked without stopping early, so all blank fields show their errors at
     * once; only a blank PNR takes focus, and a blank date shows its message in mDateError, not on
     * the field.
     */
    private boolean validate() {
        boolean validity = true;
        if (mPnrNumber.getText().toString().trim().length() == 0) {
            mPnrNumber.setError(getResources().getString(R.string.pre_checkin_err_pnr_blank));
            mPnrNumber.requestFocus();
            validity = false;
        }

        if (mDepartureDate.getText().toString().trim().length() == 0) {
            mDateError.setVisibility(View.VISIBLE);
            mDateError.setText(getString(R.string.pre_checkin_err_dept_date_blank));

            validity = false;
        }

        if (mLastName.getText().toString().trim().length() == 0) {
            mLastName.setError(getResources().getString(R.string.pre_checkin_err_last_name_blank));
            validity = false;
        }

        return validity;
    }
}
