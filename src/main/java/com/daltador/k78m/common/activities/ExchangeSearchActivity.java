/*
 * Looks up a booking for exchange. The user enters a PNR, a departure date and a last name, then
 * picks a date-change or route exchange. The continue button sends a booking details request, and
 * the answer arrives later through the @Subscribe handlers. A successful KBZ answer with an issued
 * PNR and exchangeable segments opens ExchangeActivity if the departure is still ahead. A failed
 * KBZ answer falls back to an MAI lookup, but only for a date change, and that answer is screened
 * for infants, confirmed tickets and timing before DateChangeActivity opens. The progress dialog
 * shown on submit is dismissed by whichever handler ends the flow, including the ErrorBus handler.
 */
package com.daltador.k78m.common.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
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
import com.daltador.k78m.kbz.models_kbz.BookingDetailsRequest;
import com.daltador.k78m.kbz.models_kbz.BookingDetailsResponse;
import com.daltador.k78m.kbz.models_kbz.ErrorBus;
import com.daltador.k78m.mai.models.MaiBookingDetailReq;
import com.daltador.k78m.mai.models.MaiBookingDetailRes;
import com.daltador.k78m.mai.models.PnrDetails;
import com.daltador.k78m.utils.Util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;

public class ExchangeSearchActivity extends AbstractActivity {

    /**
     * Intent extra keys. The KBZ handler reads AIRLINE, PNR and DEPT_DATE from the intent that
     * started this screen and forwards them, so the forwarded values are those extras, not the
     * text typed into the fields.
     */
    public static final String AIRLINE = "AIRLINE";
    public static final String PNR = "PNR";
    public static final String DEPT_DATE = "DEPT_DATE";
    public static final String TAG = "ExchangeSearchActivity";

    @BindView(R.id.btn_continue_checkin)
    Button mContinue;

    @BindView(R.id.et_pnr_no)
    EditText mPnrNumber;

    @BindView(R.id.tiet_departure_date)
    EditText mDepartureDate;

    @BindView(R.id.et_last_name)
    EditText mLastName;

    @BindView(R.id.rgExchange)
    RadioGroup mExchange;

    @BindView(R.id.date_error)
    TextView mDateError;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    private ProgressDialog mProgressDialog;
    /**
     * Formats today as day/month/year text, which the KBZ handler parses back so the comparison
     * with the departure date carries no time of day.
     */
    private SimpleDateFormat dayMonthYearFormat = new SimpleDateFormat("dd/MM/yyyy");
    /**
     * Recomputed on each MAI response: it ends false when any passenger is an infant or when no
     * ticket is confirmed.
     */
    boolean isDateChangeShowable = true;

    /**
     * Builds an intent for cls with the exchange type and booking extras, starts it at once and
     * also returns it. The context only names the package for the target component; the launch
     * itself goes through this activity's startActivity.
     */
    public Intent newIntent(Context packageContext, String type, String airline, String pnrNumber, String departureDate, Class cls) {
        Intent intent = new Intent(packageContext, cls);
        intent.putExtra("EXCHANGE_TYPE", type);
        intent.putExtra(AIRLINE, airline);
        intent.putExtra(PNR, pnrNumber);
        intent.putExtra(DEPT_DATE, departureDate);
        startActivity(intent);
        return intent;
    }

    /**
     * Same as above but carries only the airline extra; the MAI handler uses it to open the
     * date-change screen.
     */
    public Intent newIntent(Context packageContext, String airline, Class cls) {
        Intent intent = new Intent(packageContext, cls);
        intent.putExtra(AIRLINE, airline);
        startActivity(intent);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_check_in);
        ButterKnife.bind(this, this);
        // Made visible because isCheckedDateChange reads this group's selection to pick the
        // exchange type and the MAI fallback.
        mExchange.setVisibility(View.VISIBLE);

        // Not cancelable, so it stays up until a response or error handler dismisses it.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getString(R.string.loading));
        mProgressDialog.setCancelable(false);

        initializeControls();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar up arrow closes this screen without starting a new lookup.
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initializeControls() {
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.exchange_title));
        }
    }


    /**
     * Nothing is sent unless all three fields are filled and a network is available. Both buses
     * have their exchange flags cleared before the new lookup. The request is stored on the KBZ
     * bus before the call, so it is in place when the response arrives.
     */
    @OnClick(R.id.btn_continue_checkin)
    void OnTapCheckin() {
        if (validate()) {
            if (ConnectivityHelper.isNetworkAvailable(getApplicationContext())) {

                Application.maiFlightBus.setBookingDetailsExchange(false);
                Application.kbzFlightsBus.setBookingDetailsExchange(false);

                BookingDetailsRequest request = new BookingDetailsRequest();
                request.setPnrNumber(mPnrNumber.getText().toString());
                request.setLastName(mLastName.getText().toString());
                request.setCustomerRef("");
                mProgressDialog.show();
                Application.kbzFlightsBus.setBookingDetailsRequest(request);
                APIClient.LoadBookingDetails(request);

            } else {
                FancyToast.makeText(this, getString(R.string.message_no_connection),
                        FancyToast.LENGTH_LONG, FancyToast.ERROR, false).show();
            }
        }
    }

    @OnClick(R.id.tiet_departure_date)
    void showDepartureDateCalendar() {
        // Hides any earlier blank-date error before the picker opens; the tag only names the
        // fragment in the fragment manager.
        mDateError.setVisibility(View.GONE);
        showDatePickerDialog("DATE_OF_BIRTH");
    }

    private void showDatePickerDialog(String tag) {
        DatePickerFragment newDepartFragment = new DatePickerFragment();

        Bundle departBundle = new Bundle();
        // The current field text is handed to the picker under BUNDLE_KEY_DATE.
        departBundle.putString("BUNDLE_KEY_DATE", mDepartureDate.getText().toString());
        newDepartFragment.setArguments(departBundle);

        newDepartFragment.setOnDateSelectedListener(new DatePickerFragment.OnDateSelectedListener() {
            @Override
            public void onDateSelected(DatePicker view, int year, int month, int dayOfMonth) {
                // Reads the values from the picker view rather than the callback arguments and
                // zero-pads them. The month gets +1 because DatePicker months start at 0, so day 7
                // at month index 8 yields 07/09/yyyy. That is the dd/MM/yyyy form every other
                // method here parses.
                String day = String.format(Locale.US, "%02d", view.getDayOfMonth());
                String monthValue = String.format(Locale.US, "%02d", view.getMonth() + 1);
                String yearValue = String.format(Locale.US, "%02d", view.getYear());
                mDepartureDate.setText(String.format("%s/%s/%s", day, monthValue, yearValue));
            }
        });
        newDepartFragment.show(getSupportFragmentManager(), tag);
    }

    /**
     * Handles the KBZ lookup. The booking details are stored on the bus before the status is
     * checked, so they are replaced even when the lookup failed.
     */
    @Subscribe
    public void onEvent(BookingDetailsResponse response) {

        Application.kbzFlightsBus.setBookingDetails(response.getBookingDetails());

        if (response.getStatusCode().equalsIgnoreCase(Constants.RESPONSE_STATUS.SUCCESS.toString())) {
            mProgressDialog.dismiss();
            // Exchange is offered only when the PNR is issued and at least one origin-destination
            // is exchangeable; a null list counts as none.
            if (response.getBookingDetails().getPnrStatus().equalsIgnoreCase(Constants.PNR_STATUS.Issued.toString()) &&
                    response.getBookingDetails().getExchangeableOriginDestinations() != null && response.getBookingDetails().getExchangeableOriginDestinations().size() > 0) {

                // Both sides are dd/MM/yyyy text parsed to dates, so only calendar days compare. A
                // departure equal to today is not after today and falls to the past-date alert.
                if (Util.convertDateStringToDate(dayMonthYearFormat.format(new Date()), "dd/MM/yyyy").before(
                        Util.convertDateStringToDate(mDepartureDate.getText().toString(), "dd/MM/yyyy"))) {
                    // The radio selection picks the type passed to ExchangeActivity: DATE for the
                    // date-change button, and ROUTE for any other choice, including none.
                    if (isCheckedDateChange()) {
                        newIntent(getApplicationContext(), "DATE", getIntent().getStringExtra(AIRLINE), getIntent().getStringExtra(PNR), getIntent().getStringExtra(DEPT_DATE), ExchangeActivity.class);
                    } else {
                        newIntent(getApplicationContext(), "ROUTE", getIntent().getStringExtra(AIRLINE), getIntent().getStringExtra(PNR), getIntent().getStringExtra(DEPT_DATE), ExchangeActivity.class);
                    }
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("You can't exchange past departure date.");
                    builder.setPositiveButton(this.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                    return;
                }
            } else {
                mProgressDialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.error_no_exchange_for_pnr));
                builder.setPositiveButton(this.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
                return;
            }
        } else {
            // A failed KBZ lookup is retried against MAI only for a date change. The progress
            // dialog stays up because the MAI and error handlers dismiss it.
            if (isCheckedDateChange()) {
                getMAIBookingDetail();
            } else {
                mProgressDialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.error_no_booking_for_pnr));
                builder.setPositiveButton(this.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
                return;
            }
        }
    }

    /**
     * True only when the date-change button is the checked one; with nothing checked the group
     * returns -1 and this is false.
     */
    private boolean isCheckedDateChange() {
        return (mExchange.getCheckedRadioButtonId() == R.id.rbDateChange ? true : false);
    }

    /**
     * Builds the MAI request from the same fields, with the departure date converted to yyyyMMdd.
     * It stores the request on the MAI bus and sends it, and the answer comes back to the
     * MaiBookingDetailRes handler.
     */
    private void getMAIBookingDetail() {
        MaiBookingDetailReq maiBookingDetailReq = new MaiBookingDetailReq();
        maiBookingDetailReq.setAirlinePNR(mPnrNumber.getText().toString());
        maiBookingDetailReq.setDepartureDate(convertDateFormat(mDepartureDate.getText().toString()));
        maiBookingDetailReq.setLastName(mLastName.getText().toString());

        Application.maiFlightBus.setBookingDetailsRequest(maiBookingDetailReq);
        com.daltador.k78m.api.mai.APIClient.getBookingDetail(maiBookingDetailReq);
    }

    /**
     * Handles the MAI lookup. An empty passenger list ends with the no-exchange alert before
     * anything is stored; otherwise the response is saved on the MAI bus and the passengers are
     * screened.
     */
    @Subscribe
    public void onEvent(MaiBookingDetailRes maiBookingDetailRes) {
        mProgressDialog.dismiss();
        List<PnrDetails> pnrDetails = maiBookingDetailRes.getPnrDetails();
        // The cut-off is exactly one day from now, time of day included; the departure must fall
        // after that moment for the date change to open.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.DATE, 1);
        Date date = calendar.getTime();
        if (pnrDetails.size() == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.error_no_exchange_for_pnr));
            builder.setPositiveButton(this.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
            return;
        }
        Application.maiFlightBus.setBookingDetail(maiBookingDetailRes);
        Util.convertDateStringToDate(dayMonthYearFormat.format(new Date()), "dd/MM/yyyy");
        Date dateDeparture = Util.convertDateStringToDate(mDepartureDate.getText().toString(), "dd/MM/yyyy");
        isDateChangeShowable = true;
        // Any infant passenger blocks the date change, and the first match ends the scan.
        for (int i = 0; i < pnrDetails.size(); i++) {
            if (Constants.PASSENGER_TYPE.INFANT.toString().equalsIgnoreCase(pnrDetails.get(i).getPassengerType())) {
                isDateChangeShowable = false;
                break;
            }
        }
        // Captured before the confirmed-ticket check reuses the flag, so the alert can tell an
        // infant refusal from a refusal for having no confirmed ticket.
        boolean hasInfant = !isDateChangeShowable;
        if (isDateChangeShowable) {
            // Date change stays possible only if at least one ticket is confirmed
            boolean hasConfirmed = false;
            for (int i = 0; i < pnrDetails.size(); i++) {
                if (Constants.TICKET_STATUS.CONFIRMED.toString().equalsIgnoreCase(pnrDetails.get(i).getTicketStatus())) {
                    hasConfirmed = true;
                    break;
                }
            }
            isDateChangeShowable = hasConfirmed;
        }
        if (isDateChangeShowable) {
            if (date.before(dateDeparture)) {
                // Only the airline extra "MAI" travels with the intent; the booking itself was
                // stored on the MAI bus above.
                newIntent(this, "MAI", com.daltador.k78m.mai.activities.DateChangeActivity.class);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.msg_no_exchange_for_pass_date));
                builder.setPositiveButton(this.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // Infant bookings get their own message; a booking refused only for lacking a
            // confirmed ticket gets the generic one.
            builder.setMessage(getString(hasInfant ? R.string.msg_no_exchange_for_infant : R.string.error_no_exchange_for_pnr));
            builder.setPositiveButton(this.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }

    @Subscribe
    public void onEvent(ErrorBus errorBus) {
        // Any request error ends the flow: the dialog is dismissed and a failure snackbar is
        // anchored to the continue button.
        mProgressDialog.dismiss();
        Snackbar.make(mContinue, R.string.refund_request_failure, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Every field is checked without stopping at the first failure, so all blank fields show their
     * errors at once. Trimming applies only to this check; the requests use the untrimmed text.
     */
    private boolean validate() {
        boolean isValid = true;

        if (mPnrNumber.getText().toString().trim().length() == 0) {
            mPnrNumber.setError(getResources().getString(R.string.pre_checkin_err_pnr_blank));
            isValid = false;
        }

        if (mDepartureDate.getText().toString().trim().length() == 0) {
            mDateError.setVisibility(View.VISIBLE);
            mDateError.setText(getString(R.string.pre_checkin_err_dept_date_blank));
            isValid = false;
        }

        if (mLastName.getText().toString().trim().length() == 0) {
            mLastName.setError(getResources().getString(R.string.pre_checkin_err_last_name_blank));
            isValid = false;
        }

        return isValid;
    }

    /**
     * Turns dd/MM/yyyy into yyyyMMdd, so 07/09/yyyy becomes yyyy0907. Text that fails to parse is
     * logged and yields an empty string. SimpleDateFormat parses leniently by default, so an
     * out-of-range day rolls into the next month instead of failing.
     */
    private String convertDateFormat(String dateString) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        try {
            Date date = simpleDateFormat.parse(dateString);
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyyMMdd");
            return simpleDateFormat1.format(date);
        } catch (Exception ex) {
            Log.e(TAG, "convertDateFormat: ", ex);
        }
        return "";
    }
}
