/*
 * Loads one booking for either the KBZ or the MAI airline flow, picked by the AIRLINE extra, and
 * shows its fares, onward and return legs, passenger list and the allowed actions. onCreate picks
 * the station list from the matching shared flight bus and either requests stations first or asks
 * for the booking. Every server answer arrives as an EventBus event handled by an onEvent method,
 * and the screen is registered only between onResume and onPause, so events posted while paused do
 * not reach it. Request, response and the pending-exchange flag are shared through
 * Application.kbzFlightsBus and Application.maiFlightBus. In the MAI flow a booking answer
 * triggers a second check-in lookup, and that answer settles the check-in button.
 */
package com.daltador.k78m.common.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.shashank.sony.fancytoastlib.FancyToast;
import com.daltador.k78m.AbstractActivity;
import com.daltador.k78m.Application;
import com.daltador.k78m.R;
import com.daltador.k78m.api.ffp.APIClient;
import com.daltador.k78m.common.constants.Constants;
import com.daltador.k78m.common.helper.ConnectivityHelper;
import com.daltador.k78m.kbz.adapters.PassengerAdapter;
import com.daltador.k78m.kbz.models_kbz.BookingDetailsRequest;
import com.daltador.k78m.kbz.models_kbz.BookingDetailsResponse;
import com.daltador.k78m.kbz.models_kbz.ErrorBus;
import com.daltador.k78m.kbz.models_kbz.K7FlightDetails;
import com.daltador.k78m.kbz.models_kbz.K7Passenger;
import com.daltador.k78m.kbz.models_kbz.exchange.CancelPendingExchangeReq;
import com.daltador.k78m.kbz.models_kbz.exchange.CancelPendingExchangeRes;
import com.daltador.k78m.mai.adapters.PassengerTicketListAdapter;
import com.daltador.k78m.mai.models.CheckInInformation;
import com.daltador.k78m.mai.models.FromStationDto;
import com.daltador.k78m.mai.models.MaiBookingDetailReq;
import com.daltador.k78m.mai.models.MaiBookingDetailRes;
import com.daltador.k78m.mai.models.PnrDetails;
import com.daltador.k78m.mai.models.StationsRes;
import com.daltador.k78m.mai.models.ViewCheckinDetailReq;
import com.daltador.k78m.mai.models.ViewCheckinDetailRes;
import com.daltador.k78m.utils.PrefDB;
import com.daltador.k78m.utils.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Every intent below is keyed by the constants declared further down. The AIRLINE extra must be
 * present, because onCreate and the click handlers call equalsIgnoreCase on it directly.
 */
public class BookingDetailsActivity extends AbstractActivity {

    /**
     * Carries no PREV_PAGE, CUST_REF or LAST_NAME. onResume therefore treats such a launch as a
     * direct entry and may cancel a pending exchange, and the KBZ request falls back to the stored
     * customer reference with a null last name.
     */
    public static Intent newIntent(Context packageContext, String airline, String pnr, String deptDate){
        Intent intent = new Intent(packageContext, BookingDetailsActivity.class);
        intent.putExtra(AIRLINE, airline);
        intent.putExtra(PNR, pnr);
        intent.putExtra(DEPT_DATE, deptDate);
        return intent;
    }

    /**
     * Builds the intent and also starts it with this activity's startActivity. The Context
     * argument only names the component, and the returned intent has already been sent.
     */
    public Intent checkInIntent (Context context, String prevPage, String airline, String pnr, String deptDate, String deptDateRet, String custRef, Class _class){
        Intent intent = new Intent(context, _class);
        intent.putExtra(PREV_PAGE, prevPage);
        intent.putExtra(AIRLINE, airline);
        intent.putExtra(PNR, pnr);
        intent.putExtra(DEPT_DATE, deptDate);
        intent.putExtra(DEPT_DATE_RETURN, deptDateRet);
        intent.putExtra(CUST_REF, custRef);
        startActivity(intent);
        return intent;
    }

    /**
     * Stores the exchange kind under the literal key "EXCHANGE_TYPE"; the callers here pass
     * "ROUTE" or "DATE". Like checkInIntent, it starts the target before returning.
     */
    public Intent exchangeIntent (Context context, String exchangeType, String airline, String pnr, String deptDate, Class _class){
        Intent intent = new Intent(context, _class);
        intent.putExtra("EXCHANGE_TYPE", exchangeType);
        intent.putExtra(AIRLINE, airline);
        intent.putExtra(PNR, pnr);
        intent.putExtra(DEPT_DATE, deptDate);
        startActivity(intent);
        return intent;
    }

    public static final String AIRLINE = "AIRLINE";
    public static final String PNR = "PNR";
    public static final String LAST_NAME = "LAST_NAME";
    public static final String CUST_REF = "CUST_REF";
    public static final String DEPT_DATE = "DEPT_DATE";
    /**
     * The stored key text differs from the constant name, so callers must read and write this
     * extra through the constant.
     */
    public static final String DEPT_DATE_RETURN = "DEPT_DATE1";
    public static final String PREV_PAGE = "PREV_PAGE";

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.progress_bar)
    View mProgressBar;

    @BindView(R.id.ll_booking_failed)
    LinearLayout llBookingFailed;

    @BindView(R.id.tv_error_message)
    TextView tvErrorMessage;

    @BindView(R.id.pnr)
    TextView mPnr;

    @BindView(R.id.base_fare_total)
    TextView mBaseFareTotal;

    @BindView(R.id.tax_fare_total)
    TextView mTaxFareTotal;

    @BindView(R.id.special_service_fee_total)
    TextView mSpecialServiceFee;

    @BindView(R.id.grand_total)
    TextView mGrandTotal;

    @BindView(R.id.special_service_fee_layout)
    LinearLayout mSpecialServiceFeeLayout;

    @BindView(R.id.passenger_list)
    TextView mPassengerList;

    @BindView(R.id.passenger_ticket_list)
    RecyclerView recyclerView;

    @BindView(R.id.error_view)
    View mErrorView;

    @BindView(R.id.depart_city_1)
    TextView mDepartCityOnward;

    @BindView(R.id.arrive_city_1)
    TextView mArriveCityOnward;

    @BindView(R.id.depart_time_1)
    TextView mDepartTimeOnward;

    @BindView(R.id.arrive_time_1)
    TextView mArriveTimeOnward;

    @BindView(R.id.depart_flight_no)
    TextView mDepartFlightNumber;

    @BindView(R.id.tvDepartVia)
    TextView mDepartVia;

    @BindView(R.id.tvReturnVia)
    TextView mReturnVia;

    @BindView(R.id.depart_city_2)
    TextView mDepartCityReturn;

    @BindView(R.id.arrive_city_2)
    TextView mArriveCityReturn;

    @BindView(R.id.depart_time_2)
    TextView mDepartTimeReturn;

    @BindView(R.id.arrive_time_2)
    TextView mArriveTimeReturn;

    @BindView(R.id.return_flight_no)
    TextView mReturnFlightNumber;

    @BindView(R.id.try_again)
    Button mTryAgain;

    @BindView(R.id.booking_details_container)
    View mBookingDetailsContainer;

    @BindView(R.id.check_in)
    Button mCheckIn;

    @BindView(R.id.btn_back)
    Button mBack;

    @BindView(R.id.date_change)
    Button mDateChange;

    @BindView(R.id.route_change)
    Button mRouteChange;

    @BindView(R.id.return_flight_info_container)
    View mReturnFlightInfoContainer;

    private ProgressDialog mProgressDialog;

    /**
     * Both flags are set while handling a MAI booking and read later by the check-in detail
     * handler to decide whether to show the failure panel. The KBZ path only ever sets
     * isDateChangeShowable to true.
     */
    boolean isCheckInShowable = false;
    boolean isDateChangeShowable = false;

    /**
     * Maps station codes to display labels for the origin, destination and transit fields. It
     * starts empty and is replaced either by the bus list, which may be null, or by the list from
     * a StationsRes event.
     */
    List<FromStationDto> cityList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_details);

        ButterKnife.bind(this, this);

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getString(R.string.loading));
        mProgressDialog.setCancelable(false);

        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.title_activity_booking_details);
        }

        // Codes other than KBZ or MAI leave cityList as the empty list, which then triggers the
        // station request below.
        if (getIntent().getStringExtra(AIRLINE).equalsIgnoreCase("KBZ")) {
            cityList = Application.kbzFlightsBus.getFromStationDtoList();
        } else if (getIntent().getStringExtra(AIRLINE).equalsIgnoreCase("MAI")) {
            cityList = Application.maiFlightBus.getFromStationDtoList();
        }

        // When no stations are cached, the booking is not requested here. The StationsRes handler
        // calls getBookingDetails after storing the list, so the labels exist before any booking
        // is drawn.
        if (cityList == null || cityList.size() == 0){
            APIClient.GetCityList();
        } else {
            getBookingDetails();
        }

        // Retrying reloads only the booking and reuses whatever cityList already holds.
        mTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getBookingDetails();
            }
        });


    }

    @Override
    protected void onPause() {
        // Unregistering mirrors the register call in onResume. Without it, a paused screen would
        // keep receiving and drawing responses.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // The isRegistered guard avoids EventBus's error on a second registration when the screen
        // resumes more than once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        /*
        * If an exchange is still pending when not coming from another page,
        * revoke it.
        * */
        if (getIntent().getExtras() != null &&
                getIntent().getStringExtra(PREV_PAGE) == null &&
                isPendingExchange() ) {
                // Runs only for a direct launch (no PREV_PAGE). It checks only the KBZ bus flag,
                // so it can fire whichever airline this screen shows.
                forceCancel();
        }

        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar up arrow closes this screen instead of navigating to a parent.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.check_in)
    public void checkInClick() {
        // With a connection, the matching check-in screen opens with PREV_PAGE set to "DETAILS".
        // Any airline other than MAI or KBZ makes the tap do nothing.
        if (ConnectivityHelper.isNetworkAvailable(BookingDetailsActivity.this)) {
            if (getIntent().getStringExtra(AIRLINE).equalsIgnoreCase("MAI")) {
                // CUST_REF and DEPT_DATE_RETURN are passed through exactly as received, so they
                // are null when this screen was opened through newIntent.
                checkInIntent(getApplicationContext(), "DETAILS", getIntent().getStringExtra(AIRLINE),
                        getIntent().getStringExtra(PNR), getIntent().getStringExtra(DEPT_DATE),
                        getIntent().getStringExtra(DEPT_DATE_RETURN),
                        getIntent().getStringExtra(CUST_REF), com.daltador.k78m.mai.activities.CheckInActivity.class);
            } else if (getIntent().getStringExtra(AIRLINE).equalsIgnoreCase("KBZ")) {
                checkInIntent(getApplicationContext(), "DETAILS", getIntent().getStringExtra(AIRLINE),
                        getIntent().getStringExtra(PNR), getIntent().getStringExtra(DEPT_DATE),
                        getIntent().getStringExtra(DEPT_DATE_RETURN),
                        getIntent().getStringExtra(CUST_REF), CheckInActivity.class);
            }
        } else {
            FancyToast.makeText(BookingDetailsActivity.this, getString(R.string.message_no_connection), FancyToast.LENGTH_LONG, FancyToast.ERROR, false).show();
        }
    }

    @OnClick(R.id.route_change)
    public void routeChangeClick() {
        if (ConnectivityHelper.isNetworkAvailable(BookingDetailsActivity.this)) {
            // Always sets the KBZ bus flag and opens ExchangeActivity. The button is shown only in
            // the KBZ path, because the MAI handler hides it.
            Application.kbzFlightsBus.setBookingDetailsExchange(true);
            exchangeIntent(getApplicationContext(), "ROUTE", getIntent().getStringExtra(AIRLINE),
                    getIntent().getStringExtra(PNR), getIntent().getStringExtra(DEPT_DATE), ExchangeActivity.class);
        } else {
            FancyToast.makeText(BookingDetailsActivity.this, getString(R.string.message_no_connection), FancyToast.LENGTH_LONG, FancyToast.ERROR, false).show();
        }
    }


    @OnClick(R.id.date_change)
    public void dateChangeClick() {
        if (ConnectivityHelper.isNetworkAvailable(BookingDetailsActivity.this)) {

            if (getIntent().getStringExtra(AIRLINE).equalsIgnoreCase("KBZ")) {

                // The exchange flag is set on the bus before the exchange screen starts, so that
                // screen can see this screen as the origin.
                Application.kbzFlightsBus.setBookingDetailsExchange(true);
                exchangeIntent(getApplicationContext(), "DATE", getIntent().getStringExtra(AIRLINE),
                        getIntent().getStringExtra(PNR), getIntent().getStringExtra(DEPT_DATE), ExchangeActivity.class);
            } else if (getIntent().getStringExtra(AIRLINE).equalsIgnoreCase("MAI")) {

                // MAI date changes go to a separate screen and set the flag on the MAI bus
                // instead.
                Application.maiFlightBus.setBookingDetailsExchange(true);
                exchangeIntent(getApplicationContext(), "DATE", getIntent().getStringExtra(AIRLINE),
                        getIntent().getStringExtra(PNR), getIntent().getStringExtra(DEPT_DATE), com.daltador.k78m.mai.activities.DateChangeActivity.class);
            }
        } else {
            FancyToast.makeText(BookingDetailsActivity.this, getString(R.string.message_no_connection), FancyToast.LENGTH_LONG, FancyToast.ERROR, false).show();
        }
    }

    @OnClick(R.id.btn_back)
    public void backClick() {
        onBackPressed();
    }

    @OnClick(R.id.btn_no)
    public void dismiss() {
        // Hides the failure panel that notifyAlert shows after an empty check-in lookup.
        llBookingFailed.setVisibility(View.GONE);
    }

    /**
     * The customer reference is set twice and the second call wins. It takes the CUST_REF extra,
     * or the stored "PREF_KEY_TTI_NO" value when that extra is absent or null. The
     * pending-exchange flag is cleared before the request, and the request is stored on the bus
     * for later screens.
     */
    private void getKBZBookingDetail() {
        BookingDetailsRequest request = new BookingDetailsRequest();
        PrefDB prefDB = new PrefDB(BookingDetailsActivity.this);


        // Extras are assumed non-null here; the only caller, getBookingDetails, checks this first.
        mPnr.setText(getIntent().getExtras().getString(PNR));
        request.setCustomerRef(prefDB.getString("PREF_KEY_TTI_NO"));
        request.setPnrNumber(getIntent().getExtras().getString(PNR));
        request.setLastName(getIntent().getExtras().getString(LAST_NAME));
        request.setCustomerRef(getIntent().getExtras().getString(CUST_REF, prefDB.getString("PREF_KEY_TTI_NO")));

        Application.kbzFlightsBus.setPendingExchange(false);
        Application.kbzFlightsBus.setBookingDetailsRequest(request);
        // The answer arrives later as a BookingDetailsResponse event, or as an ErrorBus event on
        // failure.
        com.daltador.k78m.api.kbz.APIClient.LoadBookingDetails(request);
    }

    private void getMAIBookingDetail() {
        MaiBookingDetailReq maiBookingDetailReq = new MaiBookingDetailReq();
        if (getIntent().getExtras() != null) {
            mPnr.setText(getIntent().getExtras().getString(PNR));
            maiBookingDetailReq.setAirlinePNR(getIntent().getExtras().getString(PNR));
            maiBookingDetailReq.setDepartureDate(getIntent().getExtras().getString(DEPT_DATE));
            // MAI lookups send an empty last name; only the PNR and departure date identify the
            // booking.
            maiBookingDetailReq.setLastName("");

            Application.maiFlightBus.setBookingDetailsRequest(maiBookingDetailReq);
            com.daltador.k78m.api.mai.APIClient.getBookingDetail(maiBookingDetailReq);
        }
    }

    /**
     * The progress view is shown first. An airline code that matches neither branch sends no
     * request, so nothing later hides the progress view.
     */
    private void getBookingDetails() {
        showLoading();
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras() != null) {
                String airlineCode = getIntent().getExtras().getString(AIRLINE);
                if ("KBZ".equalsIgnoreCase(airlineCode)) {
                    getKBZBookingDetail();
                } else if ("MAI".equalsIgnoreCase(airlineCode)) {
                    getMAIBookingDetail();
                }
            }
        }
    }

    /**
     * Reads only the KBZ bus flag.
     */
    private boolean isPendingExchange() {
        return Application.kbzFlightsBus.isPendingExchange();
    }

    /**
     * getSearchFlightForExchangeReq must be non-null on the KBZ bus. The PNR, customer reference
     * and passenger name are copied from that earlier exchange search into the cancel request.
     */
    private void forceCancel() {
        CancelPendingExchangeReq request = new CancelPendingExchangeReq();
        request.setPnrNumber(Application.kbzFlightsBus.getSearchFlightForExchangeReq().getPnrNumber());
        request.setCustomerRef(Application.kbzFlightsBus.getSearchFlightForExchangeReq().getCustomerRef());
        request.setPassengerName(Application.kbzFlightsBus.getSearchFlightForExchangeReq().getPassengerName());
        showLoading();
        // The CancelPendingExchangeRes handler hides the loading state and clears the flag, so a
        // later resume does not cancel again.
        com.daltador.k78m.api.kbz.APIClient.CancelPendingExchange(request);
    }


    /**
     * Clears every result view, so a retry does not show an old error or the failure panel behind
     * the spinner.
     */
    private void showLoading() {
        mBookingDetailsContainer.setVisibility(View.GONE);
        llBookingFailed.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Does not touch the error view or the failure panel; showLoading has already hidden them.
     */
    private void hideLoading() {
        mProgressBar.setVisibility(View.GONE);
        mBookingDetailsContainer.setVisibility(View.VISIBLE);
    }

    @Subscribe
    public void onEvent(StationsRes event) {
        // The stations are always stored on the KBZ bus, even when this screen is showing a MAI
        // booking.
        Application.kbzFlightsBus.setStationDtoMap(event.getStationDtoMap());
        Application.kbzFlightsBus.setFromStationDtoList(event.getFromStationDtoList());
        cityList = event.getFromStationDtoList();
        getBookingDetails();
    }

    @Subscribe
    public void onEvent(CancelPendingExchangeRes res) {
        // Reveals the details container right after the cancel completes and clears the flag that
        // onResume checks.
        hideLoading();
        Application.kbzFlightsBus.setPendingExchange(false);
    }

    @Subscribe
    public void onEvent(MaiBookingDetailRes res) {
        // Totals are built per row. Example: two rows, each with base "100" and gross "120", give
        // base 200, tax (120-100)*2 = 40 and grand total 240.
        Double newBaseFare = 0.00;
        Double newTaxFare = 0.00;
        Double newGrandTotal = 0.00;
        Double newSpecialServiceFee = 0.00;
        String newCurrency = "";

        // getPnrDetails must be non-null. An empty list means no booking, and the error view is
        // shown in place of the details.
        if (res.getPnrDetails().size() == 0) {
            mProgressBar.setVisibility(View.GONE);
            mBookingDetailsContainer.setVisibility(View.GONE);
            mErrorView.setVisibility(View.VISIBLE);
            tvErrorMessage.setText(getString(R.string.booking_details_error));
        } else {
            hideLoading();
            mSpecialServiceFeeLayout.setVisibility(View.VISIBLE);

            Application.maiFlightBus.setBookingDetail(res);
            List<PnrDetails> pnrDetails = res.getPnrDetails();
            for (int i = 0; i < pnrDetails.size(); i++){
                // Fare strings go straight to parseDouble, so a non-numeric base or gross fare
                // throws NumberFormatException.
                newBaseFare += Double.parseDouble(pnrDetails.get(i).getBaseFare());
                // A null or "0" gross fare adds no tax, which keeps base minus zero from producing
                // a negative tax.
                if (pnrDetails.get(i).getGrossFare() != null && !pnrDetails.get(i).getGrossFare().equals("0"))
                newTaxFare += Double.parseDouble(pnrDetails.get(i).getGrossFare()) - Double.parseDouble(pnrDetails.get(i).getBaseFare());
                if (pnrDetails.get(i).getWheelChairAmount() != null && !pnrDetails.get(i).getWheelChairAmount().equals("0"))
                newSpecialServiceFee += Double.parseDouble(pnrDetails.get(i).getWheelChairAmount());
                // The currency label comes from the last row, so every row is taken to share one
                // currency.
                newCurrency = pnrDetails.get(i).getCurrency();

            }
            // The special service (wheelchair) fee is shown on its own line and is not added to
            // the grand total.
            newGrandTotal = newBaseFare + newTaxFare;

            mBaseFareTotal.setText(String.format("%s %s", Util.decimalFormat(newBaseFare), newCurrency));
            mTaxFareTotal.setText(String.format("%s %s", Util.decimalFormat(newTaxFare), newCurrency));
            mGrandTotal.setText(String.format("%s %s", Util.decimalFormat(newGrandTotal), newCurrency));
            mSpecialServiceFee.setText(String.format("%s %s", Util.decimalFormat(newSpecialServiceFee), newCurrency));

            // Rows hold one entry per passenger per leg. The code reads row 1 as the return leg
            // and steps by tripSize, so the loops below visit one row per passenger. Example: 2
            // passengers on a return trip give rows 0 to 3, and i visits 0 and 2.
            int tripSize = 2;
            if (pnrDetails.size() > 0) {
                if (getIntent().getExtras() != null) {
                    // The check-in decision uses the DEPT_DATE extra, read as yyyyMMdd. The
                    // date-change decision uses the first row's departure time in MM/dd/yyyy
                    // hh:mm:ss a.
                    isCheckInShowable = showCheckInButtonByDate(getIntent().getExtras().getString(DEPT_DATE));
                }
                isDateChangeShowable = showDateChangeButtonByDate(pnrDetails.get(0).getDepartureDate());

                mDepartFlightNumber.setText(pnrDetails.get(0).getFlightNo());

                // fromDtos can be null when the bus returned null, hence the guard; the KBZ path
                // has no such guard.
                List<FromStationDto> fromDtos = cityList;

                if (fromDtos != null) {
                    for (FromStationDto fromDto : fromDtos) {
                        // Codes match after trimming and ignoring case; when several stations
                        // match, the last one's label wins.
                        if (fromDto.getValue().trim().equalsIgnoreCase(pnrDetails.get(0).getOrigin().trim())) {
                            mDepartCityOnward.setText(fromDto.getLabel());
                        }
                        if (fromDto.getValue().trim().equalsIgnoreCase(pnrDetails.get(0).getDestination().trim())) {
                            mArriveCityOnward.setText(fromDto.getLabel());
                        }
                    }
                }
                String departDate = Util.transformStringDateTime("MM/dd/yyyy hh:mm:ss a", "dd MMM yyyy HH:mm", res.getPnrDetails().get(0).getDepartureDate());
                String arriveDate = Util.transformStringDateTime("MM/dd/yyyy hh:mm:ss a", "dd MMM yyyy HH:mm", res.getPnrDetails().get(0).getArrivalDate());
                mDepartTimeOnward.setText(departDate + getApplicationContext().getString(R.string.local_time_text));
                mArriveTimeOnward.setText(arriveDate + getApplicationContext().getString(R.string.local_time_text));

                // A return booking needs at least two rows, because row 1 is read without a size
                // check.
                if (pnrDetails.get(0).getTripType().equalsIgnoreCase(Constants.TRIP_TYPE_CODE.R.toString())) {
                    mReturnFlightNumber.setText(pnrDetails.get(1).getFlightNo());
                    if (fromDtos != null) {
                        for (FromStationDto fromDto : fromDtos) {
                            if (fromDto.getValue().trim().equalsIgnoreCase(pnrDetails.get(1).getOrigin().trim())) {
                                mDepartCityReturn.setText(fromDto.getLabel());
                            }
                            if (fromDto.getValue().trim().equalsIgnoreCase(pnrDetails.get(1).getDestination().trim())) {
                                mArriveCityReturn.setText(fromDto.getLabel());
                            }
                        }
                    }
                    String returnDepartDate = Util.transformStringDateTime("MM/dd/yyyy hh:mm:ss a", "dd MMM yyyy HH:mm", res.getPnrDetails().get(1).getDepartureDate());
                    String returnArriveDate = Util.transformStringDateTime("MM/dd/yyyy hh:mm:ss a", "dd MMM yyyy HH:mm", res.getPnrDetails().get(1).getArrivalDate());
                    mDepartTimeReturn.setText(returnDepartDate + getApplicationContext().getString(R.string.local_time_text));
                    mArriveTimeReturn.setText(returnArriveDate + getApplicationContext().getString(R.string.local_time_text));
                } else {
                    // One-way bookings step by 1, so every row counts as its own passenger.
                    tripSize = 1;
                    mReturnFlightInfoContainer.setVisibility(View.GONE);
                }
            }

            // Check-in stays possible only when no confirmed passenger is a child or an infant.
            if (isCheckInShowable) {
                for (int i = 0; i < pnrDetails.size(); i += tripSize) {
                    if (Constants.TICKET_STATUS.CONFIRMED.toString().equalsIgnoreCase(pnrDetails.get(i).getTicketStatus())) {
                        if (Constants.PASSENGER_TYPE.CHILD.toString().equalsIgnoreCase(pnrDetails.get(i).getPassengerType()) ||
                                Constants.PASSENGER_TYPE.INFANT.toString().equalsIgnoreCase(pnrDetails.get(i).getPassengerType())) {
                            isCheckInShowable = false;
                            break;
                        }
                    }
                }
            }

            // Any infant turns off date change, whatever the ticket status.
            for (int i = 0; i < pnrDetails.size(); i += tripSize) {
                if (Constants.PASSENGER_TYPE.INFANT.toString().equalsIgnoreCase(pnrDetails.get(i).getPassengerType())) {
                    isDateChangeShowable = false;
                    break;
                }
            }

            // Date change then survives only if at least one sampled passenger is confirmed.
            // Example: every sampled row cancelled leaves shouldStop true, so the button is
            // hidden.
            if (isDateChangeShowable) {
                boolean shouldStop = true;

                for (int i = 0; i < pnrDetails.size(); i += tripSize) {
                    if (Constants.TICKET_STATUS.CONFIRMED.toString().equalsIgnoreCase(pnrDetails.get(i).getTicketStatus())) {
                        shouldStop = false;
                        break;
                    }
                }
                isDateChangeShowable = !shouldStop;
            }

            hideBackButton();
            if (isCheckInShowable) {
                showCheckInButton();
            } else {
                hideCheckInButton();
            }

            // Setup Date Change Button Layout
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Width 0 with weight 2 gives the date change button the larger share of its row. The
            // KBZ path uses weight 1 with a margin so route change can sit beside it.
            params.weight = 2.0f;
            mDateChange.setLayoutParams(params);

            if (isDateChangeShowable) {
                showDateChangeButton();
            } else {
                hideDateChangeButton();
            }
            // Route change is never offered for MAI bookings.
            hideRouteChangeButton();

            mPassengerList.setVisibility(View.GONE);
            // Rescheduled tickets are left out of the passenger list, one row per passenger.
            List<PnrDetails> lst = new ArrayList<>();
            for (int i = 0; i < pnrDetails.size(); i += tripSize) {
                PnrDetails pnr = pnrDetails.get(i);
                if (!"RESCHEDULED".equalsIgnoreCase(pnr.getTicketStatus())) {
                    lst.add(pnr);
                }
            }

            if (lst.size() > 0) {
                // The check-in lookup calls showLoading again, so the details stay hidden until
                // ViewCheckinDetailRes arrives.
                showMAIPassengers(lst);

                if (getIntent().getExtras() != null){
                    viewMaiCheckinData(getIntent().getExtras().getString(PNR),
                            getIntent().getExtras().getString(DEPT_DATE));
                }

            } else {
                // When every passenger row is rescheduled, a dialog that cannot be cancelled
                // closes the whole screen on OK.
                mBookingDetailsContainer.setVisibility(View.GONE);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setMessage(getString(R.string.error_no_booking_for_pnr));
                alertDialogBuilder.setPositiveButton(R.string.positive_btn_Ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                finish();
                            }
                        });

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        }
    }

    /**
     * Requests the MAI check-in status; the answer is handled by the ViewCheckinDetailRes
     * subscriber.
     */
    void viewMaiCheckinData (String pnr, String deptDate){
        ViewCheckinDetailReq checkinDetailReq = new ViewCheckinDetailReq();
        checkinDetailReq.setAirlinePNR(pnr);
        checkinDetailReq.setDepartureDate(deptDate);
        showLoading();
        com.daltador.k78m.api.mai.APIClient.viewCheckinDetail(checkinDetailReq);
    }

    @Subscribe
    public void onEvent(ViewCheckinDetailRes viewCheckinDetailRes) {
        hideLoading();
        // getCheckinInformation must be non-null. Any check-in record shows the check-in button
        // even when isCheckInShowable was false.
        if (viewCheckinDetailRes !=null && viewCheckinDetailRes.getCheckinInformation().size() > 0 ){
            List<CheckInInformation> checkInInfo = viewCheckinDetailRes.getCheckinInformation();
            // getPassengerList reads the booking stored on the MAI bus by the booking handler, so
            // it relies on that handler having run first.
            List<PnrDetails> bookingInfo = getPassengerList();
            Log.d("PassengerList", String.valueOf(bookingInfo));
            // The label changes only when the number of check-in records equals the number of
            // distinct confirmed passengers. Example: 3 records for 3 passengers relabels the
            // button; 2 records leave it unchanged.
            if (checkInInfo.size() == bookingInfo.size()) {
                mCheckIn.setText(getString(R.string.lbl_checked_in));
            }
            hideBackButton();
            showCheckInButton();

        } else {
            // With no check-in records and neither action allowed, the failure panel and back
            // button give the user a way out.
            if (!isCheckInShowable && !isDateChangeShowable) {
                notifyAlert();
                showBackButton();
            }
        }
    }

    @Subscribe
    public void onEvent(BookingDetailsResponse res) {
        // getStatusCode must be non-null. Any code other than success shows the no-booking error
        // instead of details.
        if (!res.getStatusCode().equalsIgnoreCase(Constants.RESPONSE_STATUS.SUCCESS.toString())) {
            mProgressBar.setVisibility(View.GONE);
            mBookingDetailsContainer.setVisibility(View.GONE);
            mErrorView.setVisibility(View.VISIBLE);
            tvErrorMessage.setText(getString(R.string.error_no_booking_for_pnr));
        } else {
            displayKbzBookingDetail(res);
        }

    }

    /**
     * The coupon lookups below do not depend on the passenger, so each pass of the loop finds the
     * same coupons and rewrites the same flight fields. Only the coupon status copy and the two
     * checked-in lists change per passenger.
     */
    private void displayKbzBookingDetail(BookingDetailsResponse res) {
        List<K7Passenger> checkInPassengers = new ArrayList<>(); // just to make sure if all passengers are checked-in, change hyperlink to checked-in
        List<K7Passenger> k7Passengers = res.getBookingDetails().getK7Passengers();
        List<K7FlightDetails> k7FlightDetails = res.getBookingDetails().getFlightDetails();
        List<K7FlightDetails> checkedInCoupons = new ArrayList<>();
        hideLoading();
        Application.kbzFlightsBus.setBookingDetails(res.getBookingDetails());
        // Clears the pending-exchange flag so that onResume does not cancel an exchange this
        // booking now reflects.
        Application.kbzFlightsBus.setPendingExchange(false);
        mPnr.setText(res.getBookingDetails().getPnr());
        mBaseFareTotal.setText(String.format("%s %s", Util.decimalFormat(res.getBookingDetails().getBaseAmount()), res.getBookingDetails().getSaleCurrencyCode()));
        mTaxFareTotal.setText(String.format("%s %s", Util.decimalFormat(res.getBookingDetails().getTaxAmount()), res.getBookingDetails().getSaleCurrencyCode()));
        mGrandTotal.setText(String.format("%s %s", Util.decimalFormat(res.getBookingDetails().getTotalAmount()), res.getBookingDetails().getSaleCurrencyCode()));

        // Declared outside the passenger loop. Once any passenger's departure coupon is C, it
        // stays true for the rest of the loop, and no return-coupon clones are added after that.
        boolean checkinHistoryIncluded = false;
        for (int i = 0; i < k7Passengers.size(); i++) {
            K7Passenger k7Passenger = k7Passengers.get(i);

            K7FlightDetails depCoupon = null;
            // The departure coupon is the first one whose status is not COUPON_STATUS.E and whose
            // order is 1.
            for (K7FlightDetails flightDetails : k7FlightDetails) {
                if (!flightDetails.getCouponStatus().equalsIgnoreCase(Constants.COUPON_STATUS.E.toString())) {
                 if (flightDetails.getCouponOrder() == 1) {
                     depCoupon = flightDetails;
                     break;
                 }
                }
            }
            if (depCoupon != null) {
                if (depCoupon.getCouponStatus().equalsIgnoreCase(Constants.COUPON_STATUS.C.toString())) {
                    k7Passenger.setCouponStatus(depCoupon.getCouponStatus());
                    checkedInCoupons.add(depCoupon);
                    // A copy is stored, so later setCouponStatus calls on the same passenger do
                    // not change what was counted.
                    checkInPassengers.add(K7Passenger.clone(k7Passenger));
                    checkinHistoryIncluded = true;
                }
            }

            if (depCoupon != null) {
                String departDate = Util.transformStringDateTime("yyyy/MM/dd HH:mm", "dd MMM yyyy HH:mm", depCoupon.getDepartureDate());
                String arriveDate = Util.transformStringDateTime("yyyy/MM/dd HH:mm", "dd MMM yyyy HH:mm", depCoupon.getArrivalDate());
                mDepartTimeOnward.setText(String.format("%s%s", departDate, getString(R.string.local_time_text)));
                mArriveTimeOnward.setText(String.format("%s%s", arriveDate, getApplicationContext().getString(R.string.local_time_text)));
                mDepartFlightNumber.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.Primary));
                mDepartFlightNumber.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                mDepartFlightNumber.setText(depCoupon.getFlightNo());

                // departure station set up
                for (FromStationDto fromDto : cityList) {
                    if (fromDto.getValue().trim().equalsIgnoreCase(depCoupon.getOrigin().trim())) {
                        mDepartCityOnward.setText(fromDto.getLabel());
                    }
                    if (fromDto.getValue().trim().equalsIgnoreCase(depCoupon.getDestination().trim())) {
                        mArriveCityOnward.setText(fromDto.getLabel());
                    }
                }

                //set transit town if available
                if (depCoupon.getTransitTown() != null && !depCoupon.getTransitTown().equals("")) {
                    mDepartVia.setVisibility(View.VISIBLE);
                    for (FromStationDto fromDto : cityList) {
                        if (fromDto.getValue().trim().equalsIgnoreCase(depCoupon.getTransitTown().trim())) {
                            mDepartVia.setText(String.format("(Via: %s)", fromDto.getLabel()));
                            break;
                        }
                    }
                }
            }

            // With more than one coupon, the return coupon is the first one not E with order 2 or
            // higher. The container is hidden after each miss and shown on a match.
            if (res.getBookingDetails().getFlightDetails().size() > 1) {
                K7FlightDetails retCoupon = null;
                for (K7FlightDetails flightDetails : k7FlightDetails) {
                    if (!flightDetails.getCouponStatus().equalsIgnoreCase(Constants.COUPON_STATUS.E.toString())
                            && flightDetails.getCouponOrder() >= 2) {
                        retCoupon = flightDetails;
                        mReturnFlightInfoContainer.setVisibility(View.VISIBLE);
                        break;
                    }
                    mReturnFlightInfoContainer.setVisibility(View.GONE);
                }

                if (retCoupon != null) {
                    if (retCoupon.getCouponStatus()
                            .equalsIgnoreCase(Constants.COUPON_STATUS.C.toString())) {
                        k7Passenger.setCouponStatus(retCoupon.getCouponStatus());
                        checkedInCoupons.add(retCoupon);
                        if (!checkinHistoryIncluded) {
                            checkInPassengers.add(K7Passenger.clone(k7Passenger));
                        }
                    }

                }
                // With no usable return coupon, the method returns early. This skips the later
                // passengers, the exchange-button decision, hiding the back button and the
                // checked-in label.
                if (retCoupon == null) {
                    hideDateChangeButton();
                    hideRouteChangeButton();
                    showKBZPassengers(res.getBookingDetails().getK7Passengers(), null, res.getBookingDetails().getFlightDetails(), false);
                    return;
                }

                String returnDepartDate;
                if (retCoupon.getTransitTown() != null && !retCoupon.getTransitTown().equals("")) {
                    mReturnVia.setVisibility(View.VISIBLE);
                    for (FromStationDto fromDto : cityList) {
                        if (fromDto.getValue().trim().equalsIgnoreCase(retCoupon.getTransitTown().trim())) {
                            mReturnVia.setText(String.format("(Via: %s)", fromDto.getLabel()));
                            break;
                        }
                    }
                }
                mReturnFlightNumber.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.Primary));
                mReturnFlightNumber.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                mReturnFlightNumber.setText(retCoupon.getFlightNo());

                for (FromStationDto fromDto : cityList) {
                    if (fromDto.getValue().trim().equalsIgnoreCase(retCoupon.getOrigin().trim())) {
                        mDepartCityReturn.setText(fromDto.getLabel());
                    }
                    if (fromDto.getValue().trim().equalsIgnoreCase(retCoupon.getDestination().trim())) {
                        mArriveCityReturn.setText(fromDto.getLabel());
                    }
                }
                returnDepartDate = Util.transformStringDateTime("yyyy/MM/dd HH:mm", "dd MMM yyyy HH:mm", retCoupon.getDepartureDate());
                String returnArriveDate = Util.transformStringDateTime("yyyy/MM/dd HH:mm", "dd MMM yyyy HH:mm", retCoupon.getArrivalDate());
                mDepartTimeReturn.setText(String.format("%s%s", returnDepartDate, getApplicationContext().getString(R.string.local_time_text)));
                mArriveTimeReturn.setText(String.format("%s%s", returnArriveDate, getApplicationContext().getString(R.string.local_time_text)));

            } else {
                mReturnFlightInfoContainer.setVisibility(View.GONE);
            }
        }

        // A null pending-exchange value counts as false. Either a pending exchange or any
        // exchangeable origin-destination turns on both date change and route change.
        if (res.getBookingDetails().getPendingExchange() == Boolean.TRUE) {
            isDateChangeShowable = true;
        } else if (res.getBookingDetails().getExchangeableOriginDestinations() != null && (res.getBookingDetails().getExchangeableOriginDestinations().size() > 0)) {
            isDateChangeShowable = true;
        }

        if (isDateChangeShowable) {
            // Setup Date Change Button and Route Change Button Layout
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Equal weights split the row between date change and route change. The 4 is in
            // pixels, because LayoutParams margins are raw pixels.
            params.weight = 1.0f;
            params.rightMargin = 4;
            mDateChange.setLayoutParams(params);

            showDateChangeButton();
            showRouteChangeButton();
        } else {
            hideDateChangeButton();
            hideRouteChangeButton();
        }

        hideBackButton();

        mPassengerList.setVisibility(View.GONE);
        // Both the exchange list and the exchange flag are passed empty (null and false), so the
        // adapter shows the plain booking.
        showKBZPassengers(res.getBookingDetails().getK7Passengers(), null, res.getBookingDetails().getFlightDetails(), false);
        // The label changes only when every passenger and every coupon was counted. Example: one
        // passenger with two coupons, both C, gives 1 == 1 and 2 == 2.
        if (checkInPassengers.size() == k7Passengers.size() && k7FlightDetails.size() == checkedInCoupons.size()) {
            mCheckIn.setText(getString(R.string.lbl_checked_in));
        }
    }

    @Subscribe
    public void onEvent(ErrorBus event) {
        // The failing call is identified by a substring of its URL. Failures on other endpoints
        // are ignored, so a spinner shown for them stays up.
        String url = event.getCall().request().url().toString();

        if (url.contains("api/k7/airport/load-booking-details")) {
                mProgressBar.setVisibility(View.GONE);
                mErrorView.setVisibility(View.VISIBLE);
                mBookingDetailsContainer.setVisibility(View.GONE);
                tvErrorMessage.setText(getString(R.string.booking_details_error));

        } else if(url.contains("api/k7/airport/prepare-checkin")) {
            // Only a dialog that is showing is affected; dismissing one that is not shown has no
            // effect.
            mProgressDialog.dismiss();
        }
    }

    /**
     * True only when departure is more than 24 hours from now. An unparseable date returns false.
     * parse(String) reads from the start and ignores any trailing text after the AM/PM marker.
     */
    public boolean showDateChangeButtonByDate(String departDate) {
        // Locale.US lets the AM/PM marker parse whatever the device language is.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
        Calendar c = Calendar.getInstance();
        c.setTime(new Date()); // Now use today date.
        // The threshold is now plus one calendar day. Example: a departure 23 hours away is not
        // after the threshold, so the method returns false.
        c.add(Calendar.DATE, 1); // Adding 1 days
        Date dateNow = c.getTime();

        Date date2 = null;
        try {
            // A null string throws NullPointerException rather than ParseException, so it is not
            // caught here.
            date2 = simpleDateFormat.parse(departDate);
        } catch (ParseException e) {
            return false;
        }
        return dateNow.before(date2);
    }

    public boolean showCheckInButtonByDate(String deptDate) {
        Date now = Util.now();
        // The result is true only while the current time is before the Date that Util builds from
        // the yyyyMMdd extra.
        Date deptDateTime = Util.convertDateStringToDate(deptDate, "yyyyMMdd");
        return now.before(deptDateTime);
    }

    private void showDateChangeButton() {
        mDateChange.setVisibility(View.VISIBLE);
    }

    private void hideDateChangeButton() {
        mDateChange.setVisibility(View.GONE);
    }

    private void showRouteChangeButton() {
        mRouteChange.setVisibility(View.VISIBLE);
    }

    private void hideRouteChangeButton() {
        mRouteChange.setVisibility(View.GONE);
    }

    private void showCheckInButton() {
        mCheckIn.setVisibility(View.VISIBLE);
    }

    private void hideCheckInButton() {
        mCheckIn.setVisibility(View.GONE);
    }

    private void showBackButton() {
        mBack.setVisibility(View.VISIBLE);
    }

    private void hideBackButton() {
        mBack.setVisibility(View.GONE);
    }

    private void notifyAlert() {
        llBookingFailed.setVisibility(View.VISIBLE);
    }

    /**
     * A new adapter and layout manager are built on each call; the callers here always pass null
     * exchange passengers and false.
     */
    private void showKBZPassengers(List<K7Passenger> passengers, List<K7Passenger> exchangeBookingPassengers, List<K7FlightDetails> k7FlightDetails, boolean isExchange) {
        PassengerAdapter passengerAdapter = new PassengerAdapter(this, passengers, exchangeBookingPassengers, k7FlightDetails, isExchange);

        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setAdapter(passengerAdapter);
    }

    private void showMAIPassengers(List<PnrDetails> pnrDetailsList) {
        // Unlike the KBZ path, this does not set the list visible; it relies on the list's
        // existing visibility.
        PassengerTicketListAdapter ticketListAdapter = new PassengerTicketListAdapter(BookingDetailsActivity.this, pnrDetailsList);
        AlphaInAnimationAdapter animationAdapter = new AlphaInAnimationAdapter(ticketListAdapter);
        animationAdapter.setDuration(1000);
        animationAdapter.setInterpolator(new OvershootInterpolator());
        // The fade-in with overshoot runs for 1000 ms and only the first time each item is shown,
        // not again when items are recycled while scrolling.
        animationAdapter.setFirstOnly(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setAdapter(animationAdapter);
    }

    public List<PnrDetails> getPassengerList() {
        // "-1" starts the comparison so that the first confirmed row is always added.
        String prevPaxNo = "-1";
        List<PnrDetails> mList = new ArrayList<>();
        List<PnrDetails> mPnrDetails = Application.maiFlightBus.getBookingDetail().getPnrDetails();
        for (PnrDetails pnrDetails : mPnrDetails) {
            if (pnrDetails.getTicketStatus().equalsIgnoreCase("Confirmed")) {
                // Skip consecutive entries of the same passenger.
                if (!prevPaxNo.equals(pnrDetails.getPaxNo())) {
                    prevPaxNo = pnrDetails.getPaxNo();
                    mList.add(pnrDetails);
                }
            }
        }
        return mList;
    }
}
