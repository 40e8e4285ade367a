/*
 * Drives the final confirmation screen for a flight booking in one of two modes. The mode is
 * chosen throughout by whether the available-flight response on Application.maiFlightBus carries
 * penalty charges: without them it is a new booking, with them it is an exchange (date change) of
 * an existing booking. Shared state is read from and written back to that bus, requests go out
 * through the two APIClient classes, and results return as EventBus events to the @Subscribe
 * onEvent methods. A new booking runs createBooking, BookingResponse, the payment screen and a
 * sticky PAYMENT_STATUS event; an exchange runs dateChange, DateChangeRes, payment or direct
 * ticketing, then DateChangeConfirmRes. A 15-minute countdown bounds the session until a result
 * stops it.
 */
package com.daltador.k78m.mai.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.shashank.sony.fancytoastlib.FancyToast;
import com.daltador.k78m.AbstractActivity;
import com.daltador.k78m.Application;
import com.daltador.k78m.R;
import com.daltador.k78m.api.ffp.APIClient;
import com.daltador.k78m.common.activities.BookingDetailsActivity;
import com.daltador.k78m.common.activities.ExchangeSearchActivity;
import com.daltador.k78m.common.activities.MainActivity;
import com.daltador.k78m.common.activities.TermAndConditionActivity;
import com.daltador.k78m.common.constants.Constants;
import com.daltador.k78m.common.helper.AnswerEvent;
import com.daltador.k78m.common.helper.ConnectivityHelper;
import com.daltador.k78m.kbz.activities.PaymentWithFFPActivity;
import com.daltador.k78m.kbz.models_ffp.MemberDetailReq;
import com.daltador.k78m.kbz.models_kbz.BookingPassenger;
import com.daltador.k78m.kbz.models_kbz.ErrorBus;
import com.daltador.k78m.mai.adapters.PassengerTicketListAdapter;
import com.daltador.k78m.mai.models.AvailableFlightRes;
import com.daltador.k78m.mai.models.BookingRequest;
import com.daltador.k78m.mai.models.BookingResponse;
import com.daltador.k78m.mai.models.DateChangeAvailablityReq;
import com.daltador.k78m.mai.models.DateChangeConfirmReq;
import com.daltador.k78m.mai.models.DateChangeConfirmRes;
import com.daltador.k78m.mai.models.DateChangeFlightInformation;
import com.daltador.k78m.mai.models.DateChangePassengerInformation;
import com.daltador.k78m.mai.models.DateChangeReq;
import com.daltador.k78m.mai.models.DateChangeRes;
import com.daltador.k78m.mai.models.FareRuleReq;
import com.daltador.k78m.mai.models.FareRuleRes;
import com.daltador.k78m.mai.models.FlightInfo;
import com.daltador.k78m.mai.models.Flights;
import com.daltador.k78m.mai.models.FromStationDto;
import com.daltador.k78m.mai.models.GenericDateChangeRes;
import com.daltador.k78m.mai.models.InsertBookingReq;
import com.daltador.k78m.mai.models.InsertBookingRes;
import com.daltador.k78m.mai.models.MaiBookingDetailReq;
import com.daltador.k78m.mai.models.MaiBookingDetailRes;
import com.daltador.k78m.mai.models.PassengerInfo;
import com.daltador.k78m.mai.models.PaxFare;
import com.daltador.k78m.mai.models.PnrDetails;
import com.daltador.k78m.mai.models.PricingItineraryReq;
import com.daltador.k78m.mai.models.SendMailReq;
import com.daltador.k78m.mai.models.SendMailRes;
import com.daltador.k78m.mai.models.TicketRequest;
import com.daltador.k78m.mai.models.TicketResponse;
import com.daltador.k78m.mai.models.UpdateBookingDatesReq;
import com.daltador.k78m.mai.models.UpdateBookingDatesRes;
import com.daltador.k78m.utils.PrefDB;
import com.daltador.k78m.utils.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Views are injected by ButterKnife.bind in onCreate, so the timer, click handlers and event
 * handlers all rely on that call having run before they touch any bound field.
 */
public class BookingConfirmActivity extends AbstractActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.timer_container)
    View mTimerContainer;
    @BindView(R.id.count_down)
    TextView mTimerView;
    @BindView(R.id.depart_carrier_logo)
    ImageView mDepartCarrierLogo;
    @BindView(R.id.depart_flight_no)
    TextView mDepartFlightNo;
    @BindView(R.id.depart_aircraft_type)
    TextView mDepartAirCraftType;
    @BindView(R.id.depart_city1)
    TextView mDepartCityOnward;
    @BindView(R.id.depart_time1)
    TextView mDepartTimeOnward;
    @BindView(R.id.arrive_city1)
    TextView mArriveCityOnward;
    @BindView(R.id.arrive_time1)
    TextView mArriveTimeOnward;
    @BindView(R.id.depart_date)
    TextView mDepartDate;
    @BindView(R.id.return_carrier_logo)
    ImageView mReturnCarrierLogo;
    @BindView(R.id.return_flight_no)
    TextView mReturnFlightNo;
    @BindView(R.id.return_aircraft_type)
    TextView mReturnAirCraftType;
    @BindView(R.id.depart_city2)
    TextView mDepartCityReturn;
    @BindView(R.id.depart_time2)
    TextView mDepartTimeReturn;
    @BindView(R.id.arrive_city2)
    TextView mArriveCityReturn;
    @BindView(R.id.arrive_time2)
    TextView mArriveTimeReturn;
    @BindView(R.id.return_date)
    TextView mReturnDate;
    @BindView(R.id.exchange_base_amount)
    TextView mExchangeBaseAmount;
    @BindView(R.id.exchange_tax_amount)
    TextView mExchangeTaxAmount;
    @BindView(R.id.exchange_total_amount)
    TextView mExchangeTotalAmount;
    @BindView(R.id.exchange_amount_view)
    CardView mFareDifferenceExchangeAmountView;
    @BindView(R.id.new_exchange_amount_view)
    CardView mNewExchangeAmountView;
    @BindView(R.id.btn_confirm_booking)
    Button mConfirmBooking;
    @BindView(R.id.btn_payment_with_FFP)
    Button mPaymentWithFFP;
    @BindView(R.id.base_amount)
    TextView mBaseAmount;
    @BindView(R.id.tv_tax_amount_label)
    TextView mTaxAmountLabel;
    @BindView(R.id.tv_base_amount_label)
    TextView mBaseAmountLabel;
    @BindView(R.id.tax_amount)
    TextView mTaxAmount;
    @BindView(R.id.special_service_fee)
    TextView mSpecialServiceFee;
    @BindView(R.id.tv_special_service_label)
    TextView mSpecialServiceLabel;
    @BindView(R.id.total_amount)
    TextView mTotalAmount;
    @BindView(R.id.tv_grand_total_amount_label)
    TextView mTotalAmountLabel;
    @BindView(R.id.passenger_list_container)
    LinearLayout mPassengerList;
    @BindView(R.id.agree_all)
    CheckBox mAgreeAll;
    @BindView(R.id.tvPassenger_list)
    TextView mTextPassengerList;
    @BindView(R.id.btn_return_home)
    Button mReturnHome;
    @BindView(R.id.pnrno)
    TextView mPnrNo;
    @BindView(R.id.booking_reference_layout)
    CardView mBookingReferenceLayout;
    @BindView(R.id.return_info_layout)
    CardView mReturnInfoLayout;
    @BindView(R.id.fare_different)
    TextView mFareDifferent;
    @BindView(R.id.passenger_list)
    RecyclerView recyclerView;
    @BindView(R.id.tv_restricted_condition)
    TextView mRestrictedCondition;
    @BindView(R.id.tv_fare_condition)
    TextView mFareCondition;
    @BindView(R.id.tv_general_condition)
    TextView mGeneralCondition;
    @BindView(R.id.tv_dangerous_condition)
    TextView mDangerousCondition;
    @BindView(R.id.layout_term_and_condition)
    LinearLayout mLayoutTermAndCondition;
    @BindView(R.id.penalty_amount)
    TextView mPenaltyAmount;
    @BindView(R.id.total_amount_to_pay)
    TextView mTotalAmountToPay;
    @BindView(R.id.layout_scroll_view)
    NestedScrollView mScrollView;
    /**
     * Recreated on every onResume, and cancelled and nulled on every onPause, so only one instance
     * ticks at a time; result handlers also cancel it once a booking or exchange outcome is
     * reached.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Milliseconds left in the session. Each tick writes it back, so a pause and resume continue
     * from the remaining time instead of restarting at 15 minutes: paused with 570000 left,
     * onResume starts a new 570000 ms timer.
     */
    private long timeLeft;
    /**
     * Once true, the expiry dialog is suppressed and the toolbar Up action goes to the main screen
     * instead of only finishing. showReturnHome sets it after a rejected exchange as well as after
     * a completed one.
     */
    private boolean isBookingSuccess = false;
    /**
     * One dialog reused for every wait state; its message is swapped per request, and onStop
     * dismisses it if it is still showing.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Adult and child penalties joined by a vertical bar, built by calculatePenaltyAmount;
     * totalPenalty holds their numeric sum.
     */
    private String penaltyStr = "";
    /**
     * Kept as text because showDateChangeFlightDetails parses it back with Double.valueOf; it
     * holds either the positive total fare increase or "0".
     */
    private String fareDifference = "";
    private static final String TAG = BookingConfirmActivity.class.getSimpleName();
    /**
     * Per-person new gross fares set in showDateChangeFlightDetails and read by
     * calculateFareDifferent; the child value stays 0.0 when there are no children, which makes
     * calculateFareDifferent skip the child difference.
     */
    private Double newAdultGrossFare = 0.0, newChildGrossFare = 0.0;
    /**
     * Whole-amount per-person increases sent in the date-change request. As int fields all three
     * start at 0, and infantFareDifference is never assigned in this class, so the infant
     * difference is always sent as 0.
     */
    private int adultFareDifference, infantFareDifference, childFareDifference = 0;
    /**
     * Passenger counts taken from the date-change availability request, filled in by
     * showDateChangeFlightDetails and again by calculateFareDifferent.
     */
    private int adultCount, childCount = 0;
    /**
     * Sum of one adult and one child penalty; each is counted once, not multiplied by the number
     * of passengers of that type.
     */
    private int totalPenalty;
    /**
     * Accumulates every passenger's outbound and inbound wheelchair charges in showFlightDetails;
     * it is never reset, so that method must run only once per instance for the total to be right.
     */
    private int specialServiceFee;
    /**
     * Replaced in initializeControls by the JSON from the BOOKING_REQUEST intent extra;
     * createBooking sends it and showFlightDetails reads its passengers for the wheelchair fees.
     */
    BookingRequest bookingReq = new BookingRequest();
    /**
     * Intent extra key under which the starting screen passes the booking request as a JSON
     * string.
     */
    public static final String BOOKING_REQUEST = "Booking Request";
    /**
     * Titles handed to TermAndConditionActivity together with each conditions page.
     */
    public static final String RESTRICTED_ITEMS = "Restricted Items";
    public static final String GENERAL = "General Conditions";
    public static final String DANGEROUS_ITEM = "Dangerous Goods Items";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mai_booking_confirm);
        ButterKnife.bind(this, BookingConfirmActivity.this);

        // initializeControls must run first: it creates the progress dialog and parses bookingReq,
        // both of which the detail methods below use.
        initializeControls();
        initializeEvents();

        // Exchange mode. showDateChangeFlightDetails also computes the fare differences and
        // penalties that dateChange later sends, so it has to run before any confirm click can
        // happen; the fare-conditions link is hidden in this mode.
        if (Application.maiFlightBus.getAvailableFlightRes().getPenaltycharges() != null) {
            mFareCondition.setVisibility(View.GONE);
            showDateChangeFlightDetails();

        } else {
            showFlightDetails();
        }
        // In exchange mode the main amount card shows the old booking's fares, so its labels are
        // renamed; for a new booking the exchange and fare-difference cards are hidden instead.
        if (Application.maiFlightBus.getAvailableFlightRes().getPenaltycharges() != null) {
            mBaseAmountLabel.setText("Old Fare Amount");
            mTaxAmountLabel.setText("Old Tax Amount");
            mTotalAmountLabel.setText("Old Grand Total Amount");
        } else {
            mNewExchangeAmountView.setVisibility(View.GONE);
            mFareDifferenceExchangeAmountView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        // Stops ticking while the screen is hidden; timeLeft keeps the last value written by
        // onTick so onResume can carry on from it.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Also the first start after onCreate, using the 900000 ms set in initializeControls. It
        // restarts even after a result, since isBookingSuccess is not checked here; onFinish then
        // does nothing.
        startCountDownTimer(timeLeft);
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses a dialog left showing, for example the "Confirming booking..." wait shown just
        // before the payment screen opens on top of this one.
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

    }

    /**
     * Decides where leaving the screen goes. The mode is read from the button's visible text, so
     * the exchange branch is taken only while that label reads exactly "CANCEL EXCHANGE".
     */
    private void checkReturnHome() {
        if (mReturnHome.getText().toString().equals("CANCEL EXCHANGE")) {
            // When isBookingDetailsExchange() is true, the booking's detail page is reopened;
            // otherwise the stored booking, if any, is flagged with a pending exchange and the
            // exchange search screen is brought back with CLEAR_TOP.
            if (Application.maiFlightBus.isBookingDetailsExchange()) {
                returnHome(false);
            } else {
                if (Application.kbzFlightsBus.getBookingDetails() != null)
                    Application.kbzFlightsBus.getBookingDetails().setPendingExchange(true);
                newIntent(this, Intent.FLAG_ACTIVITY_CLEAR_TOP, ExchangeSearchActivity.class);
            }
        } else {
            // Any other label, such as the return-home text set after a result, goes to the main
            // screen with the back stack above it cleared.
            returnHome(true);
        }
    }

    @OnClick(R.id.btn_return_home)
    public void returnHomeClick() {
        checkReturnHome();
    }

    @OnClick(R.id.btn_payment_with_FFP)
    public void paymentWithFFP() {
        // Stops here, with a snackbar prompt, until the terms checkbox is ticked.
        if (isNotAgreeTermsAndConditions()) {
            return;
        }
        PrefDB prefDB = new PrefDB(this);
        // Requests the member's FFP payment details using the stored member number; the navigation
        // below does not wait for its reply.
        APIClient.getFfpPaymentInfo(new MemberDetailReq(prefDB.getString("PREF_KEY_MEMBER_NO")));
        // A new booking goes straight to the FFP payment screen. An exchange first submits the
        // date change, and the flag set afterwards makes onEvent(DateChangeRes) open the FFP
        // payment screen instead of the card payment one.
        if (Application.maiFlightBus.getAvailableFlightRes().getPenaltycharges() == null) {
            newIntent(this, PaymentWithFFPActivity.class);
        } else {
            dateChange();
            Application.maiFlightBus.setFfpPayment(true);
        }
    }

    /**
     * Shows the wait dialog and submits bookingReq; onEvent(BookingResponse) dismisses the dialog
     * and continues the flow.
     */
    private void createBooking() {

        showProgressDialog("Loading...");

        com.daltador.k78m.api.mai.APIClient.createBooking(bookingReq);

    }

    private void showProgressDialog(String loading) {
        mProgressDialog.setMessage(loading);
        mProgressDialog.show();
    }

    @OnClick(R.id.btn_confirm_booking)
    public void bookingConfirm() {
        if (isNotAgreeTermsAndConditions()) {
            return;
        }
        // Unlike the FFP path, this checks connectivity first and shows an error toast when
        // offline, sending nothing.
        if (ConnectivityHelper.isNetworkAvailable(this)) {
            if (Application.maiFlightBus.getAvailableFlightRes().getPenaltycharges() == null) {
                createBooking();
            } else {
                // Clearing the FFP flag makes onEvent(DateChangeRes) choose between direct
                // ticketing and the card payment screen.
                dateChange();
                Application.maiFlightBus.setFfpPayment(false);
            }
        } else {
            FancyToast.makeText(this, getString(R.string.message_no_connection), FancyToast.LENGTH_LONG, FancyToast.ERROR, false).show();
        }
    }

    /**
     * Builds a fare-rule request from the pricing itinerary stored on the bus, reusing its
     * sequence ID and pricing segments; onEvent(FareRuleRes) closes the dialog and opens the rules
     * screen.
     */
    @OnClick(R.id.tv_fare_condition)
    public void fareConditionClick() {
        mProgressDialog.setMessage("Initializing fare condition...");
        mProgressDialog.show();
        PricingItineraryReq req = Application.maiFlightBus.getPricingItineraryReq();
        FareRuleReq fareRuleReq = new FareRuleReq();
        fareRuleReq.setSequenceID(req.getSequenceID());
        Flights flight = new Flights();
        flight.setPricingSegment(req.getPricingSegments().getPricingSegment());
        fareRuleReq.setFlights(flight);
        com.daltador.k78m.api.mai.APIClient.FareRule(fareRuleReq);
    }

    /**
     * Opens the general conditions page in TermAndConditionActivity; the restricted-items and
     * dangerous-goods links below do the same with their own page and title.
     */
    @OnClick(R.id.tv_general_condition)
    public void generalConditionClick() {
        newIntent(this, "https://airline.example/mobile-static/terms-conditions", GENERAL, TermAndConditionActivity.class);

    }

    @OnClick(R.id.tv_restricted_condition)
    public void restrictedConditionClick() {
        newIntent(this, "https://airline.example/mobile-static/restricted-items", RESTRICTED_ITEMS, TermAndConditionActivity.class);
    }

    @OnClick(R.id.tv_dangerous_condition)
    public void dangerousCondition() {
        newIntent(this, "https://airline.example/mobile-static/a-guide-to-dangerous-goods", DANGEROUS_ITEM, TermAndConditionActivity.class);

    }

    private void initializeControls() {

        mToolbar.setTitle(R.string.booking_summary_toolbar_title);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Created here, before any detail or event method can call show or dismiss on it.
        mProgressDialog = new ProgressDialog(BookingConfirmActivity.this);

        // The FFP payment button stays visible only when Util.isLoggedIn() is true; paymentWithFFP
        // reads the stored member number.
        if (!Util.isLoggedIn())
            mPaymentWithFFP.setVisibility(View.GONE);

        // 15 minutes in milliseconds: 15 * 60 * 1000 = 900000.
        timeLeft = 15 * 60 * 1000;
        // Gson builds the request from the JSON extra, so the extra's shape has to match
        // BookingRequest.
        bookingReq = new Gson().fromJson(getIntent().getStringExtra(BOOKING_REQUEST), BookingRequest.class);
    }

    private void startCountDownTimer(long timeLeft) {
        // Ticks once per second, starting from the given remaining time.
        mCountDownTimer = new CountDownTimer(timeLeft, 1000) {

            public void onTick(long millisUntilFinished) {
                BookingConfirmActivity.this.timeLeft = millisUntilFinished;
                // Formats the remainder as zero-padded minutes and seconds: 570000 ms is 570 s,
                // which gives "09 min : 30 sec".
                long totalSeconds = millisUntilFinished / 1000;
                long minutes = totalSeconds / 60;
                long seconds = totalSeconds % 60;
                mTimerView.setText(String.format("%s min : %s sec", String.format("%02d", minutes), String.format("%02d", seconds)));
            }

            @Override
            public void onFinish() {
                // Nothing happens when a result was already reached. Otherwise a non-cancelable
                // dialog forces the user out: OK routes through checkReturnHome and then finishes
                // this activity.
                if (!isBookingSuccess) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(BookingConfirmActivity.this);
                    dialog.setTitle(getString(R.string.dialog_title_session_expired));
                    dialog.setMessage("Booking session has expired.\nIt will redirect to home page.");
                    dialog.setCancelable(false);
                    dialog.setPositiveButton(getString(R.string.positive_btn_Ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            checkReturnHome();
                            finish();
                        }
                    });
                    dialog.show();
                }
            }
        };

        mCountDownTimer.start();

    }

    private void initializeEvents() {
        // In exchange mode the leave button starts visible with the cancel-exchange label, which
        // checkReturnHome later matches on.
        if (Application.maiFlightBus.getAvailableFlightRes().getPenaltycharges() != null) {
            mReturnHome.setText(R.string.btn_cancel_exchange);
            mReturnHome.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Builds and submits the date-change request for the selected trip. It reads the fare
     * differences computed by calculateFareDifferent during onCreate, so it relies on
     * showDateChangeFlightDetails having run; the request is also stored on the bus before
     * sending.
     */
    private void dateChange() {
        showProgressDialog("Processing...");
        DateChangeReq req = new DateChangeReq();

        AvailableFlightRes res = Application.maiFlightBus.getAvailableFlightRes();

        DateChangeFlightInformation depInfo = new DateChangeFlightInformation();
        DateChangeFlightInformation retInfo = new DateChangeFlightInformation();

        ArrayList<DateChangeFlightInformation> changeFlightInformationArrayList = new ArrayList<>();


        FlightInfo depFlightInfo = Application.maiFlightBus.getSelectedTrip().getDepartingSegment();
        FlightInfo retFlightInfo = Application.maiFlightBus.getSelectedTrip().getReturningSegment();

        PaxFare currentFareInfo = Application.maiFlightBus.getSelectedFareClass();

        depInfo.setOrigin(depFlightInfo.getOrigin());
        depInfo.setDestination(depFlightInfo.getDestination());
        depInfo.setDeparturedate(depFlightInfo.getDepartureDate());
        depInfo.setDepartureTime(depFlightInfo.getDepartureTime());
        depInfo.setArrivaldate(depFlightInfo.getArrivalDate());
        depInfo.setArrivalTime(depFlightInfo.getArrivalTime());
        // The fare class is sent as class and basis code joined by a hyphen, for example class Y
        // with basis YOW becomes "Y-YOW"; both legs use the same selected fare.
        depInfo.setFareClass(currentFareInfo.getFareClass() + "-" + currentFareInfo.getFareBasisCode());
        depInfo.setFlightNo(depFlightInfo.getFlightNumber());
        depInfo.setAirline(depFlightInfo.getCarrierCode());
        // OB marks the outbound leg; the return leg, added only when a returning segment exists,
        // is marked IB.
        depInfo.setDirection("OB");
        changeFlightInformationArrayList.add(depInfo);

        if (retFlightInfo != null) {

            retInfo.setOrigin(retFlightInfo.getOrigin());
            retInfo.setDestination(retFlightInfo.getDestination());
            retInfo.setDeparturedate(retFlightInfo.getDepartureDate());
            retInfo.setDepartureTime(retFlightInfo.getDepartureTime());
            retInfo.setArrivaldate(retFlightInfo.getArrivalDate());
            retInfo.setArrivalTime(retFlightInfo.getArrivalTime());
            retInfo.setFareClass(currentFareInfo.getFareClass() + "-" + currentFareInfo.getFareBasisCode());
            retInfo.setFlightNo(retFlightInfo.getFlightNumber());
            retInfo.setAirline(retFlightInfo.getCarrierCode());
            retInfo.setDirection("IB");

            changeFlightInformationArrayList.add(retInfo);
        }

        // Penalties are passed through as the strings received, while the infant penalty is always
        // sent as "0".
        req.setAdultPenalty(res.getPenaltycharges().getAdultPenalty());
        req.setChildPenalty(res.getPenaltycharges().getChildPenalty());

        req.setInfantPenalty("0");
        // The differences are whole amounts converted to text.
        req.setAdultFareDifference(Integer.toString(adultFareDifference));
        req.setChildFareDifference(Integer.toString(childFareDifference));
        req.setInfantFareDifference(Integer.toString(infantFareDifference));
        req.setSequenceId(res.getSequenceID());
        req.setDateChangeFlightInfo(changeFlightInformationArrayList);

        // The passenger list chosen earlier for the date change goes in unchanged.
        req.setDateChangePassInfo(Application.maiFlightBus.getDateChangePassengers());

        Application.maiFlightBus.setDateChangeReq(req);
        com.daltador.k78m.api.mai.APIClient.DateChange(req);
    }

    /**
     * Computes penaltyStr and totalPenalty from the single adult and child penalty, counting each
     * only when it parses as an integer above 0. Adult "500" with child "300" gives "500|300" and
     * 800; adult "0" with child "300" gives "|300" and 300.
     */
    private void calculatePenaltyAmount() {
        AvailableFlightRes res = Application.maiFlightBus.getAvailableFlightRes();
        if (res.getPenaltycharges().getAdultPenalty() != null) {
            try {
                int pen = Integer.valueOf(res.getPenaltycharges().getAdultPenalty());
                if (pen > 0) {
                    penaltyStr = res.getPenaltycharges().getAdultPenalty();
                    totalPenalty = Integer.valueOf(res.getPenaltycharges().getAdultPenalty());
                }
            } catch (Exception e) {
                // An unparsable adult penalty clears both values.
                penaltyStr = "";
                totalPenalty = 0;
            }

        }
        if (res.getPenaltycharges().getChildPenalty() != null) {
            try {

                // An unparsable child penalty falls into the empty catch, keeping whatever the
                // adult step produced.
                int pen = Integer.valueOf(res.getPenaltycharges().getChildPenalty());
                if (pen > 0) {
                    penaltyStr = penaltyStr + "|" + res.getPenaltycharges().getChildPenalty();
                    totalPenalty += Integer.valueOf(res.getPenaltycharges().getChildPenalty());
                }
            } catch (Exception e) {
            }

        }
    }

    /**
     * Derives the per-person adult and child increases and the total fare difference, comparing
     * the old booking rows with the newly selected fare class.
     */
    private void calculateFareDifferent() {
        PaxFare selectedFareClass = Application.maiFlightBus.getSelectedFareClass();
        Double oldAdultGrossFare, oldChildGrossFare;
        oldAdultGrossFare = oldChildGrossFare = 0.0;
        // The rows are one per passenger and flight: old per-person fares add up every flight of
        // the first ADULT and of the first CHILD passenger. A type with no rows keeps 0.0.
        String adultPaxNo = null, childPaxNo = null;
        for (PnrDetails pnrDetail : Application.maiFlightBus.getBookingDetail().getPnrDetails()) {
            if (pnrDetail.getPassengerType().equalsIgnoreCase(Constants.PASSENGER_TYPE.ADULT.toString())
                    && (adultPaxNo == null || adultPaxNo.equals(pnrDetail.getPaxNo()))) {
                adultPaxNo = pnrDetail.getPaxNo();
                oldAdultGrossFare += Double.valueOf(pnrDetail.getGrossFare());
            }
        }

        for (PnrDetails pnrDetail : Application.maiFlightBus.getBookingDetail().getPnrDetails()) {
            if (pnrDetail.getPassengerType().equalsIgnoreCase(Constants.PASSENGER_TYPE.CHILD.toString())
                    && (childPaxNo == null || childPaxNo.equals(pnrDetail.getPaxNo()))) {
                childPaxNo = pnrDetail.getPaxNo();
                oldChildGrossFare += Double.valueOf(pnrDetail.getGrossFare());
            }
        }

        // Per-person increases, rounded and floored at 0 by getFareDifference; the child increase
        // is skipped when no new child fare was set.
        adultFareDifference = getFareDifference(newAdultGrossFare, oldAdultGrossFare);
        if (newChildGrossFare != 0d) {
            childFareDifference = getFareDifference(newChildGrossFare, oldChildGrossFare);
        }

        adultCount = Application.maiFlightBus.getDateChangeAvailablityReq().getPassengerDetail().getAdultCount();
        childCount = Application.maiFlightBus.getDateChangeAvailablityReq().getPassengerDetail().getChildCount();

        // Old total for the whole party: an old adult fare of 100, summed over two flight rows (50
        // + 50), with 2 adults and no children gives 200.
        Double totalPrevAmount = (oldAdultGrossFare * adultCount) + (oldChildGrossFare * childCount);


        Double temp = (Double.valueOf(selectedFareClass.getGrossFare()) - totalPrevAmount);

        // A new gross of 260 against that 200 gives "60.0"; any new gross at or below 200 gives
        // "0", so the difference never goes negative.
        if (Double.valueOf(selectedFareClass.getGrossFare()) > totalPrevAmount) {
            fareDifference = String.valueOf(temp);
        } else {
            fareDifference = "0";
        }

    }

    /**
     * Rounds the difference to the nearest whole amount and floors it at 0: new 120.6 against old
     * 100 gives 21, new 90 against old 100 gives 0.
     */
    public int getFareDifference(Double newGrossFare, Double oldGrossFare) {
        int fareDiff = (int) Math.round(newGrossFare - oldGrossFare);
        if (fareDiff < 0)
            return 0;
        else
            return fareDiff;
    }

    @Subscribe
    public void onEvent(DateChangeRes res) {

        // Handles the date-change reply; the Up arrow is removed whatever the outcome. Result code
        // "0" or "2" shows the server message and closes the flow through showReturnHome, "1"
        // continues, and a missing status or any other code shows the generic failure dialog.
        if (mProgressDialog.isShowing())
            mProgressDialog.dismiss();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
        if (res.getStatus() != null && res.getStatus().getResultCode().equalsIgnoreCase("0")) {
            showAlert(res.getStatus().getErrorMessage());
            showReturnHome();
            return;
        } else if (res.getStatus() != null && res.getStatus().getResultCode().equalsIgnoreCase("1")) {
            Application.maiFlightBus.setDateChangeRes(res);
            // FFP payment was chosen in paymentWithFFP. An empty payment amount means nothing is
            // owed, so the exchange completes at once; otherwise the card payment screen opens.
            if (Application.maiFlightBus.isFfpPayment()) {
                newIntent(this, PaymentWithFFPActivity.class);
            } else if (res.getPaymentAmt().isEmpty()) {
                showProgressDialog("Creating Ticket...");
                doSuccessOperation(res);
            } else
                newIntent(this, MaiTicketPaymentActivity.class);
            return;
        } else if (res.getStatus() != null && res.getStatus().getResultCode().equalsIgnoreCase("2")) {
            showAlert(res.getStatus().getErrorMessage());
            showReturnHome();
            return;
        } else {
            displayFailureDialog();
        }
    }

    /**
     * Plain dismissible dialog used to show server error texts.
     */
    private void showAlert(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(BookingConfirmActivity.this);
        builder.setMessage(msg);
        builder.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Locks the screen into a finished state: the confirm, agreement and timer controls are
     * hidden, the leave button is relabelled to return home, and isBookingSuccess stops the expiry
     * dialog.
     */
    private void showReturnHome() {

        isBookingSuccess = true;
        mReturnHome.setText(R.string.btn_return_home);
        mReturnHome.setVisibility(View.VISIBLE);
        mConfirmBooking.setVisibility(View.GONE);
        mAgreeAll.setVisibility(View.GONE);
        mTimerContainer.setVisibility(View.GONE);
        mAgreeAll.setVisibility(View.GONE);
        if (mCountDownTimer != null)
            mCountDownTimer.cancel();
    }

    @Subscribe
    public void onEvent(FareRuleRes res) {
        // Passes the rule text to FareRuleActivity under FARE_RULE. The cast needs the text's
        // runtime type to implement Serializable; otherwise it throws ClassCastException.
        mProgressDialog.dismiss();
        Bundle args = new Bundle();
        args.putSerializable("FARE_RULE", (Serializable) res.getRuleText());
        Intent intent = new Intent(BookingConfirmActivity.this, FareRuleActivity.class);
        intent.putExtras(args);

        startActivity(intent);
    }

    /**
     * Leaves the screen: true clears back to the main screen, false reopens the original booking's
     * detail page with CONFIRM as the previous page and MAI as the airline.
     */
    private void returnHome(boolean home) {
        PrefDB prefDB = new PrefDB(getApplicationContext());
        if (home)
            newIntent(this, Intent.FLAG_ACTIVITY_CLEAR_TOP, MainActivity.class);
        else {
            DateChangeAvailablityReq req = Application.maiFlightBus.getDateChangeAvailablityReq();

            // The stored TTI number goes into the CUST_REF extra.
            String tti = prefDB.getString("PREF_KEY_TTI_NO");

            // DEPT_DATE receives the departure date run through Util.transformStringDateTime with
            // the dd/MM/yyyy and yyyyMMdd patterns, and DEPT_DATE1 receives it unchanged.
            newIntent(this, "CONFIRM", "MAI", req.getAirlinePNR(),
                    Util.transformStringDateTime("dd/MM/yyyy", "yyyyMMdd", req.getDepartureDate()),
                    req.getDepartureDate(),
                    tti,
                    BookingDetailsActivity.class);
        }
    }

    /**
     * Each newIntent overload starts the activity immediately and returns the intent; callers in
     * this class ignore the returned value.
     */
    public Intent newIntent(Context context, Class cls) {
        Intent intent = new Intent(context, cls);
        startActivity(intent);

        return intent;
    }

    /**
     * Opens the booking-details screen with CLEAR_TOP, so activities above an existing instance in
     * the task are cleared rather than a new one being stacked.
     */
    public Intent newIntent(Context context, String module, String airline, String pnr, String depDate, String depShortDate, String tti, Class cls) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("PREV_PAGE", module);
        intent.putExtra("AIRLINE", airline);
        intent.putExtra("PNR", pnr);
        intent.putExtra("CUST_REF", tti);
        intent.putExtra("DEPT_DATE", depDate);
        intent.putExtra("DEPT_DATE1", depShortDate);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        return intent;
    }

    /**
     * Used by the three conditions links; the URL and title travel as TERM_AND_CONDITION_URL and
     * TERM_AND_CONDITION_TITLE.
     */
    public Intent newIntent(Context context, String url, String title, Class cls) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("TERM_AND_CONDITION_URL", url);
        intent.putExtra("TERM_AND_CONDITION_TITLE", title);
        startActivity(intent);

        return intent;
    }

    /**
     * Replaces the intent's flags with the single given flag, such as FLAG_ACTIVITY_CLEAR_TOP.
     */
    public Intent newIntent(Context context, int flag, Class cls) {
        Intent intent = new Intent(context, cls);
        intent.setFlags(flag);
        startActivity(intent);

        return intent;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Once a result has been reached, Up goes to the main screen; before that it only
            // closes this screen. Returning true marks every menu selection as handled here.
            if (isBookingSuccess) {
                returnHome(true);
            } else {
                finish();
            }
        }
        return true;
    }

    /**
     * Exchange-mode setup: fills both flight cards from the newly selected trip, shows the old
     * booking's amounts beside the new fare class amounts, and computes the fare difference,
     * penalty and total to pay.
     */
    private void showDateChangeFlightDetails() {

        List<PnrDetails> pnrDetails = Application.maiFlightBus.getBookingDetail().getPnrDetails();

        List<DateChangePassengerInformation> passengerInformationList = Application.maiFlightBus.getDateChangePassengers();

        // Trip type, currency and PNR are all taken from this first booking row.
        PnrDetails pnrDetail = pnrDetails.get(0);


        /***Departure Info***/

        FlightInfo depFlightInfo = Application.maiFlightBus.getSelectedTrip().getDepartingSegment();
        // The flight label and logo key combine operating airline and flight number here, whereas
        // showFlightDetails uses the carrier code.
        String departureCarrierCode = depFlightInfo.getOperatingAirline() + depFlightInfo.getFlightNumber();
        mDepartCarrierLogo.setImageDrawable(ContextCompat.getDrawable(this, Util.getCarrierLogDrawable(departureCarrierCode)));
        mDepartAirCraftType.setText(String.format("%s%s", "AirBus A", depFlightInfo.getAirCraftType()));
        mDepartFlightNo.setText(departureCarrierCode);

        List<FromStationDto> fromStationDto = Application.maiFlightBus.getFromStationDtoList();

        // Station codes are matched to labels by a trimmed, case-insensitive comparison; with no
        // match the view keeps its previous text.
        for (FromStationDto dto : fromStationDto) {

            if (dto.getValue().trim().equalsIgnoreCase(depFlightInfo.getOrigin().trim())) {
                mDepartCityOnward.setText(dto.getLabel());
                break;
            }

        }

        mDepartDate.setText(String.format("%s%s", getString(R.string.depart_on_date_desc), depFlightInfo.getDepartureDate()));
        mDepartTimeOnward.setText(String.format("%s%s", depFlightInfo.getDepartureTime(), getResources().getString(R.string.local_time_text)));


        /***Return Info****/
        if (pnrDetail.getTripType().equalsIgnoreCase("R")) {

            for (FromStationDto dto : fromStationDto) {

                if (dto.getValue().trim().equalsIgnoreCase(depFlightInfo.getDestination().trim())) {
                    mDepartCityReturn.setText(dto.getLabel());
                    break;
                }

            }

            mArriveTimeOnward.setText(String.format("%s%s", depFlightInfo.getArrivalTime(), getResources().getString(R.string.local_time_text)));

            FlightInfo retFlightInfo = Application.maiFlightBus.getSelectedTrip().getReturningSegment();
            String returnCarrierCode = retFlightInfo.getOperatingAirline() + retFlightInfo.getFlightNumber();
            mReturnCarrierLogo.setImageDrawable(ContextCompat.getDrawable(this, Util.getCarrierLogDrawable(returnCarrierCode)));
            mReturnAirCraftType.setText(String.format("%s%s", "AirBus A", retFlightInfo.getAirCraftType()));
            mReturnFlightNo.setText(returnCarrierCode);

            for (FromStationDto dto : fromStationDto) {

                if (dto.getValue().trim().equalsIgnoreCase(retFlightInfo.getOrigin().trim())) {
                    mArriveCityOnward.setText(dto.getLabel());
                }

                if (dto.getValue().trim().equalsIgnoreCase(retFlightInfo.getDestination().trim())) {
                    mArriveCityReturn.setText(dto.getLabel());
                }
            }

            mReturnDate.setText(String.format("%s%s", getString(R.string.return_on_date_desc), retFlightInfo.getDepartureDate()));
            mDepartTimeReturn.setText(String.format("%s%s", retFlightInfo.getDepartureTime(), getResources().getString(R.string.local_time_text)));
            mArriveTimeReturn.setText(String.format("%s%s", retFlightInfo.getArrivalTime(), getResources().getString(R.string.local_time_text)));
            mReturnInfoLayout.setVisibility(View.VISIBLE);

        } else if (pnrDetail.getTripType().equalsIgnoreCase("O")) {

            for (FromStationDto dto : fromStationDto) {

                if (dto.getValue().trim().equalsIgnoreCase(depFlightInfo.getDestination().trim())) {
                    mArriveCityOnward.setText(dto.getLabel());
                    break;
                }

            }

            mArriveTimeOnward.setText(String.format("%s%s", depFlightInfo.getArrivalTime(), getResources().getString(R.string.local_time_text)));

        }

        Double totalAdultBaseFare, totalAdultTaxFare, totalAdultGrossFare, totalAdultWheelChairAmt;

        totalAdultBaseFare = totalAdultTaxFare = totalAdultGrossFare = totalAdultWheelChairAmt = 0.0;

        List<PnrDetails> tmpPnrDetails = new ArrayList<>();

        // Collects the booking rows whose first name (case-insensitive) and pax number match a
        // passenger selected for the exchange; a passenger with rows on both flights contributes
        // every one of them.
        for (int i = 0; i < passengerInformationList.size(); i++) {
            for (PnrDetails aPnrDetail : pnrDetails) {
                if (aPnrDetail.getFirstName().equalsIgnoreCase(passengerInformationList.get(i).getFirstName()) && aPnrDetail.getPaxNo().equalsIgnoreCase(passengerInformationList.get(i).getPaxRefNo())) {
                    tmpPnrDetails.add(aPnrDetail);
                }
            }
        }
        // The variables carry adult names but sum every matched row, whatever the passenger type.
        for (int i = 0; i < tmpPnrDetails.size(); i++) {
            totalAdultBaseFare += Double.valueOf(tmpPnrDetails.get(i).getBaseFare());
            totalAdultTaxFare += Double.valueOf(tmpPnrDetails.get(i).getTaxAmount());
            totalAdultGrossFare += Double.valueOf(tmpPnrDetails.get(i).getGrossFare());
            totalAdultWheelChairAmt += Double.valueOf(tmpPnrDetails.get(i).getWheelChairAmount());
        }


        // This method only runs when penalty charges exist, so this branch is always taken: tax is
        // shown as gross minus base, for example gross 250 and base 200 show 50.
        if (Application.maiFlightBus.getAvailableFlightRes().getPenaltycharges() != null) {
            totalAdultTaxFare = totalAdultGrossFare - totalAdultBaseFare;
        }

        String currencyCode = pnrDetails.get(0).getCurrency();
        mBaseAmount.setText(String.format("%s %s", Util.decimalFormat(totalAdultBaseFare), currencyCode));
        mTaxAmount.setText(String.format("%s %s", Util.decimalFormat(totalAdultTaxFare), currencyCode));
        mTotalAmount.setText(String.format("%s %s", Util.decimalFormat(totalAdultGrossFare), currencyCode));
        mSpecialServiceFee.setText(String.format("%s %s", Util.decimalFormat(totalAdultWheelChairAmt), currencyCode));


        PaxFare paxFare = Application.maiFlightBus.getSelectedFareClass();

        adultCount = Application.maiFlightBus.getDateChangeAvailablityReq().getPassengerDetail().getAdultCount();
        childCount = Application.maiFlightBus.getDateChangeAvailablityReq().getPassengerDetail().getChildCount();

        // New amounts add the adult, child and infant parts of the selected fare class, and the
        // new gross is that base plus tax.
        Double newTotalBaseFare = paxFare.getBaseFare() + paxFare.getChildBaseFare() + paxFare.getInfantBaseFare();
        Double newTotalTaxFare = Double.valueOf(paxFare.getTotalTaxFare()) + Double.valueOf(paxFare.getChildTotalTax()) + Double.valueOf(paxFare.getInfantTotalTax());
        Double newTotalGrossFare = newTotalBaseFare + newTotalTaxFare;


        // Dividing by the count gives per-person fares: adult base 400 plus tax 100 for 2 adults
        // gives 250. The child fare is divided only when children exist, avoiding a division by
        // zero.
        if (childCount > 0) {
            newChildGrossFare = (paxFare.getChildBaseFare() + Double.valueOf(paxFare.getChildTotalTax())) / childCount;
        }

        newAdultGrossFare = (paxFare.getBaseFare() + Double.valueOf(paxFare.getTotalTaxFare())) / adultCount;

        mExchangeBaseAmount.setText(String.format("%s %s", Util.decimalFormat(newTotalBaseFare), currencyCode));
        mExchangeTaxAmount.setText(String.format("%s %s", Util.decimalFormat(newTotalTaxFare), currencyCode));
        mExchangeTotalAmount.setText(String.format("%s %s", Util.decimalFormat(newTotalGrossFare), currencyCode));
        // for penalty

        calculateFareDifferent();
        // calculateFareDifferent, just above, reads the per-person fares set earlier in this
        // method; both its result and the penalty feed the amounts shown next.
        calculatePenaltyAmount();

        mFareDifferent.setText(String.format("%s %s", Util.decimalFormat(Double.valueOf(fareDifference)), currencyCode));
        mPenaltyAmount.setText(String.format("%s %s", Util.decimalFormat(totalPenalty), currencyCode));
        // Total to pay is the fare difference plus the penalty, so "60.0" and 800 give 860.0.
        Double totalPayableAmount = Double.valueOf(fareDifference) + totalPenalty;
        mTotalAmountToPay.setText(String.format("%s %s", currencyCode, Util.decimalFormat(totalPayableAmount)));

        String passengerData = "";

        for (int i = 0; i < passengerInformationList.size(); i++) {
            passengerData += passengerInformationList.get(i).getTitle() + " " + passengerInformationList.get(i).getLastName() + "/" + passengerInformationList.get(i).getFirstName();
            if (i != passengerInformationList.size() - 1) {
                passengerData += "\n";
            }
        }

        // When the exchange carries its own passenger rows, the text list is swapped for the
        // animated ticket list.
        if (Application.maiFlightBus.getDateChangePNRDetails() != null) {
            if (Application.maiFlightBus.getDateChangePNRDetails().size() > 0) {
                mTextPassengerList.setVisibility(View.GONE);
                mPassengerList.setVisibility(View.VISIBLE);
                showPassengers(Application.maiFlightBus.getDateChangePNRDetails());
            }
        }
        // The original PNR is shown until doSuccessOperation replaces it, and logBookingEvent
        // reads it back from this view.
        mPnrNo.setText(pnrDetails.get(0).getAirlinePnr());
    }

    /**
     * New-booking setup: fills the flight cards from the selected trip and the amount card from
     * the selected fare class, using the currency from the availability request.
     */
    private void showFlightDetails() {
        FlightInfo depFlightInfo = Application.maiFlightBus.getSelectedTrip().getDepartingSegment();

        String flightNo = depFlightInfo.getCarrierCode() + depFlightInfo.getFlightNumber();
        mDepartCarrierLogo.setImageDrawable(ContextCompat.getDrawable(this, Util.getCarrierLogDrawable(flightNo)));
        mDepartAirCraftType.setText(String.format("%s%s", "AirBus A", depFlightInfo.getAirCraftType()));
        mDepartFlightNo.setText(depFlightInfo.getCarrierCode() + " " + depFlightInfo.getFlightNumber());
        // Raw station codes are shown first; labels replace them only in the round-trip branch
        // below, so a one-way trip shows codes.
        mDepartCityOnward.setText(depFlightInfo.getOrigin());
        mDepartDate.setText(String.format("%s%s", getString(R.string.depart_on_date_desc), depFlightInfo.getDepartureDate()));
        mDepartTimeOnward.setText(String.format("%s%s", depFlightInfo.getDepartureTime(), getResources().getString(R.string.local_time_text)));


        FlightInfo retFlightInfo = Application.maiFlightBus.getSelectedTrip().getReturningSegment();

        List<FromStationDto> fromStationDto = Application.maiFlightBus.getFromStationDtoList();
        if (retFlightInfo != null) {
            // Each station is checked against all four codes without stopping early, so one pass
            // can fill several fields.
            for (FromStationDto dto : fromStationDto) {

                if (dto.getValue().trim().equalsIgnoreCase(depFlightInfo.getOrigin().trim())) {
                    mDepartCityOnward.setText(dto.getLabel());
                }

                if (dto.getValue().trim().equalsIgnoreCase(depFlightInfo.getDestination().trim())) {
                    mDepartCityReturn.setText(dto.getLabel());
                }

                if (dto.getValue().trim().equalsIgnoreCase(retFlightInfo.getOrigin().trim())) {
                    mArriveCityOnward.setText(dto.getLabel());
                }

                if (dto.getValue().trim().equalsIgnoreCase(retFlightInfo.getDestination().trim())) {
                    mArriveCityReturn.setText(dto.getLabel());
                }

            }
            mDepartTimeReturn.setText(String.format("%s%s", retFlightInfo.getDepartureTime(), getResources().getString(R.string.local_time_text)));

            mReturnCarrierLogo.setImageDrawable(ContextCompat.getDrawable(this, Util.getCarrierLogDrawable(retFlightInfo.getCarrierCode() + retFlightInfo.getFlightNumber())));
            mReturnAirCraftType.setText(String.format("%s%s", "AirBus A", retFlightInfo.getAirCraftType()));
            mReturnFlightNo.setText(retFlightInfo.getCarrierCode() + " " + retFlightInfo.getFlightNumber());
            mReturnDate.setText(String.format("%s%s", getString(R.string.return_on_date_desc), retFlightInfo.getDepartureDate()));
            mArriveTimeOnward.setText(String.format("%s%s", depFlightInfo.getArrivalTime(), getResources().getString(R.string.local_time_text)));
            mArriveTimeReturn.setText(String.format("%s%s", retFlightInfo.getArrivalTime(), getResources().getString(R.string.local_time_text)));
            mReturnInfoLayout.setVisibility(View.VISIBLE);
        } else {
            mArriveCityOnward.setText(depFlightInfo.getDestination());
            mArriveTimeOnward.setText(String.format("%s%s", depFlightInfo.getArrivalTime(), getResources().getString(R.string.local_time_text)));

        }


        PaxFare paxFare = Application.maiFlightBus.getSelectedFareClass();

        String currencyCode = Application.maiFlightBus.getAvailableFlightReq().getCurrencyCode();


        StringBuilder passengerString = new StringBuilder();
        // One line per passenger: title, last name, first name and passport in brackets, each
        // followed by a newline.
        for (BookingPassenger passenger : Application.maiFlightBus.getBookingPassengers()) {
            passengerString.append(passenger.getCivilityCode() + " " + passenger.getLastName());
            passengerString.append("/");
            passengerString.append(passenger.getFirstName());
            passengerString.append(" (" + passenger.getPassport() + ")");
            passengerString.append("\n");
        }

        mTextPassengerList.setText(passengerString.toString());

        // Adds each passenger's outbound and inbound wheelchair amounts when that service is set;
        // those amounts must parse as integers or parseInt throws.
        for (PassengerInfo passengerInfo : bookingReq.getPassengerInformation().getPassengers()) {
            if (passengerInfo.getObWheelChair() != null) {
                specialServiceFee += Integer.parseInt(passengerInfo.getObwheelAmount());
            } else {
                specialServiceFee += 0;
            }

            if (passengerInfo.getIbwheelChair() != null) {
                specialServiceFee += Integer.parseInt(passengerInfo.getIbwheelAmount());
            } else {
                specialServiceFee += 0;
            }

        }

        Double adultTotalTax = 0.0;
        Double adultTotalBase = 0.0;

        // Base and tax each sum the adult, child and infant parts of the fare class.
        Double adultChildtotalBase = paxFare.getBaseFare() + paxFare.getChildBaseFare() + paxFare.getInfantBaseFare();

        Double adultChildTotalTax = Double.parseDouble(paxFare.getTotalTaxFare()) + Double.valueOf(paxFare.getChildTotalTax()) + Double.valueOf(paxFare.getInfantTotalTax());

        mBaseAmount.setText(String.format("%s %s", currencyCode, Util.decimalFormat(adultChildtotalBase)));
        mTaxAmount.setText(String.format("%s %s", currencyCode, Util.decimalFormat(adultChildTotalTax)));
        mSpecialServiceFee.setText(String.format("%s %s", currencyCode, Util.decimalFormat(specialServiceFee)));
        // The grand total is the fare class gross plus the special service fee, so 500 and 40 give
        // 540.
        mTotalAmount.setText(String.format("%s %s", currencyCode, Util.decimalFormat(paxFare.getGrossFare() + specialServiceFee)));

    }

    /**
     * Returns true after a snackbar prompt when the agreement box is unchecked; callers stop as
     * soon as it returns true.
     */
    private boolean isNotAgreeTermsAndConditions() {
        if (mAgreeAll.isChecked())
            return false;

        Snackbar.make(mScrollView, "Please read and agree to the terms & conditions", Snackbar.LENGTH_SHORT).show();
        return true;
    }

    /**
     * Requests tickets for the stored booking response with its amount, track ID and the search
     * currency, showing its PNR first so later steps can read it from the view. Its only caller is
     * the retry in onEvent(ErrorBus).
     */
    private void createTicket() {

        BookingResponse bookingResponse = Application.maiFlightBus.getBookingResponse();
        TicketRequest ticketReq = new TicketRequest();
        ticketReq.setBookingAmount(Double.parseDouble(bookingResponse.getBookingAmount()));
        ticketReq.setBookingTrackID(bookingResponse.getBookingTrackID());
        ticketReq.setCurrencyCode(Application.maiFlightBus.getAvailableFlightReq().getCurrencyCode());
        mBookingReferenceLayout.setVisibility(View.VISIBLE);
        mPnrNo.setVisibility(View.VISIBLE);
        mPnrNo.setText(bookingResponse.getPassengerDetails().getPassengerDetail().get(0).getAirlinePnr());
        com.daltador.k78m.api.mai.APIClient.getTicket(ticketReq);
    }

    /**
     * Confirms the exchange after payment, using the payment amount, flag and sequence ID from the
     * stored date-change reply and the payment ID held on the bus.
     */
    private void createDateChangeTicket() {
        DateChangeConfirmReq req = new DateChangeConfirmReq();

        req.setPaymentAmount(Application.maiFlightBus.getDateChangeRes().getPaymentAmt());
        req.setPaymentRef(Application.maiFlightBus.getDateChangePaymentID());
        req.setRshFlag(Application.maiFlightBus.getDateChangeRes().getRshFlag());
        req.setSequenceID(Application.maiFlightBus.getDateChangeRes().getSequenceID());

        com.daltador.k78m.api.mai.APIClient.DateChangeConfirm(req);
    }

    @Subscribe
    public void onEvent(DateChangeConfirmRes res) {
        Log.d("DateChange Res ", res.toString());

        if (mProgressDialog.isShowing())
            mProgressDialog.dismiss();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
        // A reply with no PNR but a status shows its message in a non-cancelable dialog. With a
        // PNR, code "0" shows the message, "1" completes the exchange, and a missing status or any
        // other code shows the generic failure dialog.
        if (res.getAirlinePNR() == null && res.getStatus() != null) {
            AlertDialog.Builder alertError = new AlertDialog.Builder(this);
            alertError.setCancelable(false);
            alertError.setMessage(res.getStatus().getErrorMessage());
            alertError.setPositiveButton(getString(R.string.positive_btn_Ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            alertError.create().show();
        } else if (res.getStatus() != null && res.getStatus().getResultCode().equalsIgnoreCase("0")) {
            showAlert(res.getStatus().getErrorMessage());
        } else if (res.getStatus() != null && res.getStatus().getResultCode().equalsIgnoreCase("1")) {
            doSuccessOperation(res);
        } else {
            displayFailureDialog();
        }


    }

    @Subscribe
    public void onEvent(SendMailRes res) {
        Log.d(TAG, "SendMail status: " + res.getStatus());
    }

    /**
     * Finishes an exchange for either a directly ticketed DateChangeRes or a DateChangeConfirmRes.
     * The new PNR is written to mPnrNo first, because updateBookingDates, insertBooking and
     * sendMail read it from that view.
     */
    private void doSuccessOperation(GenericDateChangeRes res) {
        mBookingReferenceLayout.setVisibility(View.VISIBLE);
        mPnrNo.setVisibility(View.VISIBLE);
        mPnrNo.setText(res.getAirlinePNR());

        List<PnrDetails> pnrDetailsList = Application.maiFlightBus.getBookingDetail().getPnrDetails();
        // A PNR equal to the original booking's means the existing record's dates are updated; a
        // different PNR is recorded as a new booking.
        if (pnrDetailsList.get(0).getAirlinePnr().equalsIgnoreCase(res.getAirlinePNR())) {
            updateBookingDates();
        } else {
            insertBooking();
        }
        // The confirmation mail goes to the first booking row's address, which the success message
        // also names.
        String mailTo = pnrDetailsList.get(0).getEmailId();

        sendMail(mailTo);

        if (mProgressDialog.isShowing())
            mProgressDialog.dismiss();


        AlertDialog.Builder successAlert = new AlertDialog.Builder(BookingConfirmActivity.this);
        successAlert.setTitle(R.string.booking_success_title);
        successAlert.setMessage(getString(R.string.booking_success_message, mailTo));
        successAlert.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        successAlert.show();

        showReturnHome();
    }

    /**
     * Shows the generic error and replaces confirm with return home; unlike showReturnHome it
     * leaves the timer running and isBookingSuccess false, so the expiry dialog can still appear.
     */
    private void displayFailureDialog() {
        AlertDialog.Builder dialogFailure = new AlertDialog.Builder(BookingConfirmActivity.this);
        dialogFailure.setCancelable(false);
        dialogFailure.setMessage(getString(R.string.mai_date_change_confirm_error));
        dialogFailure.setPositiveButton(getString(R.string.positive_btn_Ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        dialogFailure.create().show();
        mReturnHome.setText(R.string.btn_return_home);
        mReturnHome.setVisibility(View.VISIBLE);
        mConfirmBooking.setVisibility(View.GONE);
        mAgreeAll.setVisibility(View.GONE);
    }

    @Subscribe
    public void onEvent(InsertBookingRes res) {
        Log.d("Insert Booking : ", res.getMessageCode());
    }

    @Subscribe
    public void onEvent(UpdateBookingDatesRes res) {
        Log.d("Update Booking : ", res.getMessageCode());
    }

    @Subscribe
    public void onEvent(TicketResponse response) {

        // Code "0" means ticketing failed: the server message is shown, plus a lasting snackbar
        // asking the user to contact customer care. Any other code is treated as success.
        if (response.getStatus().getResultCode().equals("0")) {

            mProgressDialog.dismiss();
            showAlert(response.getStatus().getErrorMessage());
            notifyAlert();
        } else {
            // insertBooking and sendMail read the PNR that createTicket wrote to mPnrNo; the
            // detail fetch then fills the passenger list, and the timer stops.
            insertBooking();
            String emailID = response.getContactDetails().getEmailID();
            sendMail(emailID);
            getMAIBookingDetail();
            isBookingSuccess = true;
            if (mCountDownTimer != null)
                mCountDownTimer.cancel();
            mProgressDialog.dismiss();
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                getSupportActionBar().setDisplayShowHomeEnabled(false);
            }

            AlertDialog.Builder successAlert = new AlertDialog.Builder(BookingConfirmActivity.this);
            successAlert.setTitle(R.string.booking_success_title);
            successAlert.setMessage(getString(R.string.booking_success_message, emailID));
            successAlert.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            successAlert.show();
        }
    }

    /**
     * Completes a new booking after accepted payment: shows the PNR from the stored booking
     * response, records the booking, fetches details for the passenger list and locks the session.
     * No mail is requested here, so the message names "your email" instead of an address.
     */
    private void doMAISuccessOperation() {
        BookingResponse bookingResponse = Application.maiFlightBus.getBookingResponse();
        mBookingReferenceLayout.setVisibility(View.VISIBLE);
        mPnrNo.setVisibility(View.VISIBLE);
        mPnrNo.setText(bookingResponse.getPassengerDetails().getPassengerDetail().get(0).getAirlinePnr());
        insertBooking();
        getMAIBookingDetail();
        isBookingSuccess = true;
        if (mCountDownTimer != null)
            mCountDownTimer.cancel();
        mProgressDialog.dismiss();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }

        AlertDialog.Builder successAlert = new AlertDialog.Builder(BookingConfirmActivity.this);
        successAlert.setTitle(R.string.booking_success_title);
        successAlert.setMessage(getString(R.string.booking_success_message, "your email"));
        successAlert.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        successAlert.show();
    }

    private void notifyAlert() {
        // Stays on screen until its dismiss action is tapped.
        final Snackbar snackbar = Snackbar.make(findViewById(R.id.toolbar), "Please contact to our customer care center with screenshots. Thank you.", Snackbar.LENGTH_INDEFINITE);

        // Set an action on snackbar
        snackbar.setAction("dismiss", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackbar.dismiss();
            }
        });

        // Show the snackbar
        snackbar.show();
    }

    /**
     * Takes the PNR from mPnrNo, so that view must be set before calling; the departure date is
     * sent empty, and the reply is only logged.
     */
    private void sendMail(String email) {
        SendMailReq request = new SendMailReq();
        request.setPnr(mPnrNo.getText().toString());
        request.setDepDate("");
        request.setMailTo(email);
        com.daltador.k78m.api.mai.APIClient.SendMail(request);
    }

    /**
     * Records the booking against the stored member number through the FFP APIClient, not the one
     * used for flight requests. The trip is marked 0 unless a return segment exists, which makes
     * it 1.
     */
    private void insertBooking() {
        FlightInfo depFlightInfo = Application.maiFlightBus.getSelectedTrip().getDepartingSegment();
        FlightInfo retFlightInfo = Application.maiFlightBus.getSelectedTrip().getReturningSegment();

        PrefDB prefDB = new PrefDB(this);

        InsertBookingReq request = new InsertBookingReq();
        request.setAirline("MAI");
        request.setMemberNo(prefDB.getString("PREF_KEY_MEMBER_NO"));

        request.setPnr(mPnrNo.getText().toString());
        request.setIsRoundTrip(0);
        request.setOnwardFlightNo(depFlightInfo.getOperatingAirline() + depFlightInfo.getFlightNumber());
        request.setOnwardOrginCode(depFlightInfo.getOrigin());
        request.setOnwardDestinationCode(depFlightInfo.getDestination());

        // Departure and arrival are each sent as date and time joined by a space.
        request.setOnwardDepartureTime(depFlightInfo.getDepartureDate() + " " + depFlightInfo.getDepartureTime());
        request.setOnwardArrrivalTime(depFlightInfo.getArrivalDate() + " " + depFlightInfo.getArrivalTime());

        if (retFlightInfo != null) {
            request.setIsRoundTrip(1);
            // The return flight number is built from the return segment's operating airline plus
            // the return flight number.
            request.setReturnFlightNo(retFlightInfo.getOperatingAirline() + retFlightInfo.getFlightNumber());
            request.setReturnOrginCode(retFlightInfo.getOrigin());
            request.setReturnDestinationCode(retFlightInfo.getDestination());
            request.setReturnDepartureTime(retFlightInfo.getDepartureDate() + " " + retFlightInfo.getDepartureTime());
            request.setReturnArrrivalTime(retFlightInfo.getArrivalDate() + " " + retFlightInfo.getArrivalTime());
        }
        APIClient.insertBooking(request);
    }

    /**
     * Updates the existing record's dates after an exchange that kept its PNR; the trip type
     * starts as one-way and becomes round trip when a return segment exists.
     */
    private void updateBookingDates() {
        FlightInfo depFlightInfo = Application.maiFlightBus.getSelectedTrip().getDepartingSegment();
        FlightInfo retFlightInfo = Application.maiFlightBus.getSelectedTrip().getReturningSegment();

        PrefDB prefDB = new PrefDB(this);

        UpdateBookingDatesReq request = new UpdateBookingDatesReq();
        request.setMemberNo(prefDB.getString("PREF_KEY_MEMBER_NO"));
        request.setPnr(mPnrNo.getText().toString());
        request.setOnwardDeperatureDateTime(depFlightInfo.getDepartureDate() + " " + depFlightInfo.getDepartureTime());
        request.setOnwardArrivalDateTime(depFlightInfo.getArrivalDate() + " " + depFlightInfo.getArrivalTime());
        request.setTripType(Constants.TRIP_TYPE.ONEWAY.toString());

        if (retFlightInfo != null) {
            request.setReturnDeperatureDateTime(retFlightInfo.getDepartureDate() + " " + retFlightInfo.getDepartureTime());
            request.setReturnArrivalDateTime(retFlightInfo.getArrivalDate() + " " + retFlightInfo.getArrivalTime());
            request.setTripType(Constants.TRIP_TYPE.ROUNDTRIP.toString());
        }
        APIClient.updateBookingDates(request);
    }

    @Subscribe
    public void onEvent(@NonNull final ErrorBus eb) {
        // Any network failure posted as ErrorBus shows this non-cancelable dialog; choosing Try
        // again after any other call only closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(BookingConfirmActivity.this);
        builder.setCancelable(false);
        builder.setMessage(getString(R.string.network_error));
        builder.setPositiveButton(R.string.try_again, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only a failed ticketing call is retried, matched by its endpoint
                if (eb.getCall().request().url().toString().contains("AirTicket"))
                    createTicket();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Subscribe(sticky = true)
    public void onEvent(Constants.PAYMENT_STATUS status) {
        // Handles the payment outcome, posted as a sticky event; removing it first stops it from
        // being delivered again when this activity subscribes later.
        EventBus.getDefault().removeStickyEvent(status);
        Snackbar snackbar = Snackbar.make(mScrollView, "", Snackbar.LENGTH_LONG);
        // On acceptance the payment controls are hidden and the result is logged. An exchange then
        // shows a non-cancelable wait and confirms the date change; a new booking completes at
        // once.
        if (status == Constants.PAYMENT_STATUS.ACCEPT) {
            hidePaymentUi();
            logBookingEvent("SUCCESS");
            if (Application.maiFlightBus.getAvailableFlightRes().getPenaltycharges() != null) {
                // The leave button keeps the cancel-exchange label while the exchange is ticketed;
                // showReturnHome relabels it once the exchange completes.
                mReturnHome.setText(R.string.btn_cancel_exchange);
                mReturnHome.setVisibility(View.VISIBLE);
                mProgressDialog.setMessage("Creating Ticket...");
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
                createDateChangeTicket();
            } else {
                doMAISuccessOperation();
            }
            return;
        } else if (status == Constants.PAYMENT_STATUS.CANCEL) {
            snackbar.setText(getString(R.string.payment_canceled));
        } else if (status == Constants.PAYMENT_STATUS.DECLINE) {
            logBookingEvent("FAILED");
            snackbar.setText(getString(R.string.payment_declined));
        } else if (status == Constants.PAYMENT_STATUS.TICKET_FAIL) {
            hidePaymentUi();
            logBookingEvent("FAILED");
            snackbar.setText(getString(R.string.ticket_failed_declined));
        }
        snackbar.show();
        // USER_CANCEL sets no text, and the snackbar just shown is dismissed at once, so nothing
        // stays on screen.
        if (status == Constants.PAYMENT_STATUS.USER_CANCEL && snackbar.isShown()) {
            snackbar.dismiss();
        }
    }

    /**
     * Hides every control used to start payment and shows the leave button in their place.
     */
    private void hidePaymentUi() {
        mTimerContainer.setVisibility(View.GONE);
        mConfirmBooking.setVisibility(View.GONE);
        mPaymentWithFFP.setVisibility(View.GONE);
        mAgreeAll.setVisibility(View.GONE);
        mLayoutTermAndCondition.setVisibility(View.GONE);
        mReturnHome.setVisibility(View.VISIBLE);
    }

    /**
     * Fetches the booking just made by PNR and departure date so onEvent(MaiBookingDetailRes) can
     * show the passenger list. The date goes through Util.convertDateFormat with the pattern dd
     * MMM yyyy HH:mm, the last name is sent empty, and the request is also stored on the bus.
     */
    private void getMAIBookingDetail() {
        MaiBookingDetailReq req = new MaiBookingDetailReq();
        FlightInfo flightInfo = Application.maiFlightBus.getSelectedTrip().getDepartingSegment();

        String deptDate = Util.convertDateFormat(flightInfo.getDepartureDate(), "dd MMM yyyy HH:mm");

        req.setAirlinePNR(mPnrNo.getText().toString().trim());
        req.setDepartureDate(deptDate);
        req.setLastName("");

        Application.maiFlightBus.setBookingDetailsRequest(req);

        com.daltador.k78m.api.mai.APIClient.getBookingDetail(req);
    }

    @Subscribe
    public void onEvent(MaiBookingDetailRes res) {
        // An empty list keeps the plain text passenger list visible.
        if (res.getPnrDetails().size() > 0) {
            mTextPassengerList.setVisibility(View.GONE);
            mPassengerList.setVisibility(View.VISIBLE);
            showPassengers(res.getPnrDetails());
        }
    }

    @Subscribe
    public void onEvent(BookingResponse response) {
        // Code "1" stores the reply, shows the first passenger detail's PNR and opens the ticket
        // payment screen behind a wait dialog that onStop dismisses; any other code shows the
        // server error.
        mProgressDialog.dismiss();
        if (response.getStatus().getResultCode().equals("1")) {
            Application.maiFlightBus.setBookingResponse(response);
            String pnr = response.getPassengerDetails().getPassengerDetail().get(0).getAirlinePnr();

            mBookingReferenceLayout.setVisibility(View.VISIBLE);
            mPnrNo.setVisibility(View.VISIBLE);
            mPnrNo.setText(pnr);

            mProgressDialog.setMessage("Confirming booking...");
            mProgressDialog.show();
            newIntent(this, MaiTicketPaymentActivity.class);
        } else {
            AlertDialog.Builder alertError = new AlertDialog.Builder(this);
            alertError.setMessage(response.getStatus().getErrorMessage());
            alertError.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertError.show();
        }
    }

    /**
     * Fills the ticket list through a fade-in wrapper; setFirstOnly(true) animates each row only
     * the first time it appears, over 1000 ms with an overshoot curve.
     */
    private void showPassengers(List<PnrDetails> pnrDetails) {
        PassengerTicketListAdapter ticketListAdapter = new PassengerTicketListAdapter(this, pnrDetails);
        AlphaInAnimationAdapter animationAdapter = new AlphaInAnimationAdapter(ticketListAdapter);
        animationAdapter.setDuration(1000);
        animationAdapter.setInterpolator(new OvershootInterpolator());
        animationAdapter.setFirstOnly(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setAdapter(animationAdapter);
    }

    /**
     * Logs the outcome with the member number and the PNR from mPnrNo. The amount is the displayed
     * text, currency included: the total to pay for an exchange, the grand total for a new
     * booking.
     */
    private void logBookingEvent(String status) {
        PrefDB prefDB = new PrefDB(this);
        String mId = prefDB.getString("PREF_KEY_MEMBER_NO");
        String pnr = mPnrNo.getText().toString();
        if (Application.maiFlightBus.getAvailableFlightRes().getPenaltycharges() != null) {
            String amount = mTotalAmountToPay.getText().toString();
            AnswerEvent.logExchangeBooking(mId, pnr, "", amount, status);
        } else {
            String amount = mTotalAmount.getText().toString();
            AnswerEvent.logCreateBooking(mId, pnr, "", amount, status);
        }
    }
}
