/*
 * Shows the booking summary for a chosen flight and drives the ticket, payment and confirmation
 * steps. It runs in an ordinary mode or an exchange mode, chosen by
 * Application.kbzFlightsBus.isExchange(). onCreate fills the flight, fare and passenger views from
 * the search results, fare classes and booking held in that shared bus, and onResume starts a
 * countdown whose end closes the session. Confirming sends a create-ticket request, and the reply,
 * the payment status and the reloaded booking come back as EventBus events to the onEvent
 * overloads. Those handlers open the payment screen or hide the payment controls, reload the
 * booking and show a success dialog, while back and up hand a ModifyBookingReq to the caller.
 */
package com.daltador.k78m.kbz.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.util.Strings;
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
import com.daltador.k78m.common.models.BookingDetailsParams;
import com.daltador.k78m.kbz.adapters.PassengerAdapter;
import com.daltador.k78m.kbz.models_ffp.MemberDetailReq;
import com.daltador.k78m.kbz.models_kbz.AirOriginDestinationK7;
import com.daltador.k78m.kbz.models_kbz.AvailableFlight;
import com.daltador.k78m.kbz.models_kbz.BookingDetails;
import com.daltador.k78m.kbz.models_kbz.BookingDetailsRequest;
import com.daltador.k78m.kbz.models_kbz.BookingDetailsResponse;
import com.daltador.k78m.kbz.models_kbz.BookingPassenger;
import com.daltador.k78m.kbz.models_kbz.CreateTicketReq;
import com.daltador.k78m.kbz.models_kbz.CreateTicketRes;
import com.daltador.k78m.kbz.models_kbz.ErrorBus;
import com.daltador.k78m.kbz.models_kbz.ItineraryK7;
import com.daltador.k78m.kbz.models_kbz.K7FlightDetails;
import com.daltador.k78m.kbz.models_kbz.K7Passenger;
import com.daltador.k78m.kbz.models_kbz.ModifyBookingReq;
import com.daltador.k78m.mai.models.FromStationDto;
import com.daltador.k78m.utils.PrefDB;
import com.daltador.k78m.utils.Util;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class BookingConfirmActivity extends AbstractActivity {

    private static final String TAG = FlightSearchActivity.class.getSimpleName();

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.depart_carrier_logo)
    ImageView mDepartCarrierLogo;
    @BindView(R.id.depart_flight_no)
    TextView mDepartFlightNo;
    @BindView(R.id.depart_aircraft_type)
    TextView mDepartAircraftType;
    @BindView(R.id.depart_city1)
    TextView mDepartCityOnward;
    @BindView(R.id.arrive_city1)
    TextView mArriveCityOnward;
    @BindView(R.id.depart_date)
    TextView mDepartDate;
    @BindView(R.id.depart_time1)
    TextView mDepartTimeOnward;
    @BindView(R.id.arrive_time1)
    TextView mArriveTimeOnward;
    @BindView(R.id.return_info_layout)
    CardView mReturnInfoLayout;
    @BindView(R.id.return_carrier_logo)
    ImageView mReturnCarrierLogo;
    @BindView(R.id.return_flight_no)
    TextView mReturnFlightNo;
    @BindView(R.id.return_aircraft_type)
    TextView mReturnAircraftType;
    @BindView(R.id.depart_city2)
    TextView mDepartCityReturn;
    @BindView(R.id.arrive_city2)
    TextView mArriveCityReturn;
    @BindView(R.id.return_date)
    TextView mReturnDate;
    @BindView(R.id.depart_time2)
    TextView mDepartTimeReturn;
    @BindView(R.id.arrive_time2)
    TextView mArriveTimeReturn;
    @BindView(R.id.base_amount)
    TextView mBaseAmount;
    @BindView(R.id.tax_amount)
    TextView mTaxAmount;
    @BindView(R.id.layout_discount_amount)
    LinearLayout mLayoutDiscountAmount;
    @BindView(R.id.discount_amount)
    TextView mDiscountAmount;
    @BindView(R.id.total_discount)
    TextView mTotalDiscountAmount;
    @BindView(R.id.total_amount)
    TextView mTotalAmount;
    @BindView(R.id.layout_exchange_discount)
    LinearLayout mLayoutExchangeDiscount;
    @BindView(R.id.exchange_discount_amount)
    TextView mExchangeDiscountAmount;
    @BindView(R.id.exchange_total_discount)
    TextView mExchangeTotalDiscount;
    @BindView(R.id.exchange_amount_topay_view)
    CardView mNewAmountToPayView;
    @BindView(R.id.total_amount_to_pay)
    TextView mTotalAmountToPay;
    @BindView(R.id.passenger_list)
    TextView mTextPassengerList;
    @BindView(R.id.passenger_list_container)
    LinearLayout mPassengerList;
    @BindView(R.id.passenger_ticket_list)
    RecyclerView recyclerView;


    @BindView(R.id.exchange_amount_view)
    CardView mNewAmountView;
    @BindView(R.id.exchange_base_amount)
    TextView mExchangeBaseAmount;
    @BindView(R.id.exchange_tax_amount)
    TextView mExchangeTaxAmount;
    @BindView(R.id.exchange_total_amount)
    TextView mExchangeTotalAmount;
    @BindView(R.id.tv_fare_amount_label)
    TextView mFareAmountLabel;
    @BindView(R.id.tv_tax_amount_label)
    TextView mTaxAmountLabel;
    @BindView(R.id.tv_discount_amount_label)
    TextView mDiscountAmountLabel;
    @BindView(R.id.tv_total_discount_label)
    TextView mTotalDiscountLabel;
    @BindView(R.id.tv_total_amount_label)
    TextView mTotalAmountLabel;
    @BindView(R.id.tv_travel_policy)
    TextView mTravelPolicy;
    @BindView(R.id.agree_all)
    CheckBox mAgreeAll;
    @BindView(R.id.btn_confirm_booking)
    Button mConfirmBooking;
    @BindView(R.id.btn_payment_with_FFP)
    Button mPaymentWithFFP;
    @BindView(R.id.btn_modify_passengers)
    Button mModifyPassengers;
    @BindView(R.id.btn_return_home)
    Button mReturnHome;
    @BindView(R.id.count_down_text)
    TextView mCountdownText;
    @BindView(R.id.count_down)
    TextView mTimer;
    @BindView(R.id.pnrno)
    TextView mPnrNo;
    @BindView(R.id.tvViaReturn)
    TextView mReturnVia;
    @BindView(R.id.tvVia)
    TextView mVia;
    @BindView(R.id.layout_scroll_view)
    NestedScrollView mScrollView;
    @BindView(R.id.timer_container)
    View mTimerContainer;
    @BindView(R.id.return_layout_transit)
    LinearLayout returnLayoutTransit;
    @BindView(R.id.depart_layout_transit)
    LinearLayout departLayoutTransit;

    /**
     * Intent extra keys read in initializeControls: KEY_ID gives the booking id sent with each
     * create-ticket request, and KEY_PNR gives the PNR shown when not in exchange mode.
     */
    public static final String KEY_ID = "KEY_ID";
    public static final String KEY_PNR = "KEY_PNR";

    private Context mContext;

    /**
     * Non-cancelable and shared by the create-ticket and booking-detail requests; it is dismissed
     * by the handler for each reply, by the ACCEPT payment branch or by the ErrorBus handler.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Null until the first onResume and again after each onPause; the null checks in
     * checkReturnHome, restartCountdownTimer and hidePaymentUi rely on that.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * The first entry supplies the last name for the booking-detail lookup and the email used in
     * the success dialog; while the list is empty, getKBZBookingDetail sends nothing.
     */
    private List<K7Passenger> mSearchPassengerList;

    /**
     * initializeControls replaces this default in both modes, and every amount string appends it
     * after a space.
     */
    private String mCurrencyCode = " MMK";
    /**
     * id and pnr stay null when the screen was started without extras; createExchangeTicket then
     * fills id from the exchange booking result.
     */
    private String id;
    private String pnr;
    /**
     * Remaining countdown in milliseconds, updated on each tick, so the timer that onResume builds
     * after a pause carries on from the last shown value.
     */
    private long timeLeft;
    /**
     * Set when payment is accepted; after that prepareOrdinaryTicket reloads the booking instead
     * of creating a second ticket.
     */
    private boolean isBookingSuccess;
    /**
     * True during the 90-second hold used when the booking lacks a traveller record locator; the
     * timer's onFinish clears it and starts the normal session.
     */
    private boolean isMissingTravellerRecord;

    /**
     * Each newIntent overload builds an intent, starts the activity itself and returns the intent,
     * which no caller here uses. This one opens the booking details screen with CLEAR_TOP and
     * passes the airline, PNR, departure date and customer reference from the saved params.
     */
    public Intent newIntent(Context fromActivity, BookingDetailsParams params, Class toActivity) {
        Intent intent = new Intent(fromActivity, toActivity);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("AIRLINE", params.getAirLine());
        intent.putExtra("PNR", params.getPnr());
        intent.putExtra("DEPT_DATE", params.getDeptDate());
        intent.putExtra("CUST_REF", params.getCustomerRef());
        intent.putExtra("PREV_PAGE", "BOOKING_CONFRIM_PAGE");
        startActivity(intent);
        return intent;
    }

    /**
     * Starts the target activity with no extras and no flags; used for the payment screen after a
     * ticket is created.
     */
    public Intent newIntent(Context fromActivity, Class toActivity) {
        Intent intent = new Intent(fromActivity, toActivity);
        startActivity(intent);
        return intent;
    }

    /**
     * Starts the target with the given flags; the calls here pass CLEAR_TOP for the main screen,
     * the exchange search and the FFP payment screen.
     */
    public Intent newIntent(Context activity, int flag, Class cls) {
        Intent i = new Intent(activity, cls);
        i.setFlags(flag);
        startActivity(i);
        return i;
    }

    /**
     * Opens a page screen with the URL and title passed as extras; only the travel policy link
     * uses it.
     */
    public Intent newIntent(Context fromActivity, String url, String title, Class cls) {
        Intent intent = new Intent(fromActivity, cls);
        intent.putExtra("TERM_AND_CONDITION_URL", url);
        intent.putExtra("TERM_AND_CONDITION_TITLE", title);
        startActivity(intent);
        return intent;
    }

    /**
     * Request code 1 is the one onActivityResult checks; the intent carries the ModifyBookingReq
     * built by getRequestIntent.
     */
    public void modifyPassengerIntent(Context fromActivity, Class toActivity) {
        Intent intent = new Intent(fromActivity, toActivity);
        intent = getRequestIntent(intent);
        startActivityForResult(intent, 1);
    }

    /**
     * initializeControls must run before the populate calls. It sets mContext, used for carrier
     * logos, and the currency code used in every amount. It also resets the passenger list that
     * either branch then replaces.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run before initializeControls and the populate calls, because all
        // of them write to the bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_confirm);
        ButterKnife.bind(this, this);

        initializeControls();
        // In exchange mode the top fare card shows the original booking, so its labels switch to
        // the old-amount wording while populateExchangeAmount fills a second card with the new
        // quote.
        if (isExchange()) {
            mFareAmountLabel.setText(getString(R.string.lbl_old_fare_amount));
            mTaxAmountLabel.setText(getString(R.string.lbl_old_tax_amount));
            mTotalAmountLabel.setText(getString(R.string.lbl_old_total_amount));
            populateExchangeFlightsData();
            populateExchangeAmount();
            // In exchange mode the passengers come from the booking inside the exchange search
            // result, not from the bus's booking details.
            mSearchPassengerList = Application.kbzFlightsBus.getSearchFlightForExchangeRes().getResult().getBooking().getK7Passengers();
            populateExchangePassengerList(mSearchPassengerList);

        } else {
            // Ordinary mode shows the passengers entered for the booking as text, while
            // mSearchPassengerList takes the booking details' passengers for the later lookup and
            // the success email.
            populateOrdinaryFlightsData();
            populateOrdinaryAmount();
            populateOrdinaryPassengerList(Application.kbzFlightsBus.getBookingPassengers());
            mSearchPassengerList = Application.kbzFlightsBus.getBookingDetails().getK7Passengers();
        }

    }

    @Override
    protected void onPause() {
        // Cancelling stops an old timer from ticking and reaching its expiry dialog while another
        // screen, such as payment, is on top; nulling it lets onResume build a fresh timer from
        // timeLeft.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Runs on every resume, including the first after onCreate, so this is where the timer
        // first starts, but only while the timer is shown: once hidePaymentUi has ended the
        // session it stays stopped. It uses the 15-minute or 90-second value set in
        // initializeControls.
        if (mTimerContainer.getVisibility() == View.VISIBLE) {
            startCountDownTimer(timeLeft);
        }
        super.onResume();
    }

    private void initializeControls() {

        // Besides the carrier logos, the populate methods need the toolbar and bound views set up
        // here first.
        mContext = this;
        mToolbar.setTitle(R.string.booking_summary_toolbar_title);
        setSupportActionBar(mToolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Extras are read only when the bundle exists; otherwise id and pnr keep their null
        // defaults.
        if (getIntent().getExtras() != null) {
            id = getIntent().getStringExtra(BookingConfirmActivity.KEY_ID);
            pnr = getIntent().getStringExtra(BookingConfirmActivity.KEY_PNR);
        }

        mProgressDialog = new ProgressDialog(this);
        // Non-cancelable, so the user cannot dismiss the spinner and press confirm again while a
        // request is pending.
        mProgressDialog.setCancelable(false);

        // The return flight card and both exchange amount cards start hidden; the populate methods
        // show them only for round trips or exchanges.
        mReturnInfoLayout.setVisibility(View.GONE);
        mNewAmountView.setVisibility(View.GONE);
        mNewAmountToPayView.setVisibility(View.GONE);
        // Default session length: 15 × 60 × 1000 = 900,000 ms, shown as "15 min : 00 sec" on the
        // first tick.
        timeLeft = 15 * 60 * 1000;

        // Paying with FFP needs the member number saved in preferences, so the button is offered
        // only to a logged-in user.
        if (!Util.isLoggedIn()) {
            mPaymentWithFFP.setVisibility(View.GONE);
        }

        // Exchange mode takes the PNR from the exchange search request, relabels confirm and
        // return-home, and offers passenger changes; ordinary mode shows the PNR extra and hides
        // the modify button.
        if (isExchange()) {
            mPnrNo.setText(Application.kbzFlightsBus.getSearchFlightForExchangeReq().getPnrNumber());
            mConfirmBooking.setText(getString(R.string.btn_create_ticket));
            mReturnHome.setText(getString(R.string.btn_cancel_exchange));
            mModifyPassengers.setVisibility(View.VISIBLE);
            mReturnHome.setVisibility(View.VISIBLE);
        } else {
            mPnrNo.setText(pnr);
            mModifyPassengers.setVisibility(View.GONE);
        }

        // The exchange currency gets a leading space added here, while the ordinary code from the
        // search request is used as it is.
        if (isExchange()) {
            mCurrencyCode = " " + Application.kbzFlightsBus.getCurrencyExchangeCode();
        } else {
            mCurrencyCode = Application.kbzFlightsBus.getSearchFlightReq().getCurrencyCode();
        }

        // The missing-record hold is checked only when the booking details already hold flight
        // details.
        if (Application.kbzFlightsBus.getBookingDetails().getFlightDetails() != null) {
            isMissingTravellerRecord = Application.kbzFlightsBus.getBookingDetails().isMissingTravellerRecordLocator();
            if (isMissingTravellerRecord) {
                // 90 × 1000 = 90,000 ms; the confirm button stays disabled with the white
                // background until onFinish restores it and starts the 15-minute session.
                timeLeft = 90 * 1000;
                mCountdownText.setText(getResources().getText(R.string.lbl_missing_traveller_record_countdown));
                mConfirmBooking.setBackgroundResource(R.drawable.button_white);
                mConfirmBooking.setEnabled(false);
            }
        }

        // Reset here and then replaced by either branch of onCreate.
        mSearchPassengerList = new ArrayList<>();

    }

    private void startCountDownTimer(long millis) {

        // Ticks once per second; the label shows whole minutes and seconds of what remains.
        mCountDownTimer = new CountDownTimer(millis, 1000) {
            public void onTick(long millisUntilFinished) {
                // Keeping timeLeft current is what lets onPause and onResume continue the
                // countdown instead of starting it over.
                timeLeft = millisUntilFinished;
                // Worked example: 754,000 ms left gives 754 seconds, so second = 754 % 60 = 34 and
                // minute = 754 / 60 = 12, shown as "12 min : 34 sec".
                long millis = millisUntilFinished / 1000;
                long second = millis % 60;
                long minute = millis / 60;
                mTimer.setText(String.format("%s min : %s sec", String.format("%02d", minute), String.format("%02d", second)));
            }

            public void onFinish() {

                // End of the 90-second hold: the confirm button is enabled again and a fresh
                // 15-minute session timer replaces this one.
                if (isMissingTravellerRecord) {
                    isMissingTravellerRecord = false;
                    mCountdownText.setText(getResources().getText(R.string.lbl_confirm_countdown));
                    mConfirmBooking.setBackgroundResource(R.drawable.button_background_rounded_corner);
                    mConfirmBooking.setEnabled(true);
                    timeLeft = 15 * 60 * 1000;
                    startCountDownTimer(timeLeft);
                } else {
                    // End of the normal session: a non-cancelable dialog, whose OK goes through
                    // checkReturnHome and then closes this screen.
                    AlertDialog.Builder builder;
                    builder = new AlertDialog.Builder(BookingConfirmActivity.this);
                    builder.setTitle(getString(R.string.dialog_title_session_expired));
                    builder.setMessage("Booking session has expired.\nIt will redirect to home page.");
                    builder.setCancelable(false);
                    builder.setPositiveButton(getString(R.string.positive_btn_Ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            checkReturnHome();
                            finish();
                        }
                    });
                    // Showing a dialog on a finishing activity can fail, so expiry during finish
                    // shows nothing.
                    if (!isFinishing()) {
                        builder.show();
                    }
                }
            }
        };
        mCountDownTimer.start();
    }

    /**
     * CountDownTimer.start begins again from the length the timer was built with, which is the
     * timeLeft at the last onResume or 15 minutes after the hold, not the time shown now. Nothing
     * happens when no timer exists.
     */
    private void restartCountdownTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer.start();
        }
    }

    /**
     * Opens the travel policy page in TermAndConditionActivity, titled from the travel policy
     * string.
     */
    @OnClick(R.id.tv_travel_policy)
    public void travelPolicyClick() {
        newIntent(this, "https://www.airline.example/mobile-static/travel-policy", getString(R.string.action_travel_policy), TermAndConditionActivity.class);

    }

    @OnClick(R.id.btn_payment_with_FFP)
    public void PaymentWithFFP() {
        // The payment info request is sent with the saved member number, and the FFP payment
        // screen opens right away without waiting for its reply.
        if (!checkTermsAndConditions()) return;

        PrefDB prefDB = new PrefDB(this);
        APIClient.getFfpPaymentInfo(new MemberDetailReq(prefDB.getString("PREF_KEY_MEMBER_NO")));
        newIntent(this, Intent.FLAG_ACTIVITY_CLEAR_TOP,PaymentWithFFPActivity.class);
    }

    /**
     * Opens ContactPassengersActivity for a result, carrying the current PNR, passengers and
     * origin-destinations.
     */
    @OnClick(R.id.btn_modify_passengers)
    public void modifyPassengers() {
        modifyPassengerIntent(this, ContactPassengersActivity.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A successful edit only shows a toast; this screen's views are not refilled.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                Toast.makeText(getApplicationContext(), "Modify success", Toast.LENGTH_LONG).show();
            }
        }
    }

    @OnClick(R.id.btn_confirm_booking)
    public void bookingConfirm() {

        // The terms checkbox is checked before connectivity; offline, only a toast appears and no
        // request is sent.
        if (!checkTermsAndConditions()) return;

        if (ConnectivityHelper.isNetworkAvailable(this)) {
            if (isExchange()) {
                createExchangeTicket();
            } else {
                prepareOrdinaryTicket();
            }
        } else {
            FancyToast.makeText(this, getString(R.string.message_no_connection), FancyToast.LENGTH_LONG, FancyToast.ERROR, false).show();
        }
    }

    @OnClick(R.id.btn_return_home)
    public void returnHomeClick() {
        checkReturnHome();
    }

    private void checkReturnHome() {
        // Stops the timer so the expiry dialog cannot appear after leaving; the reference is not
        // cleared.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }

        // Branches on the button's displayed text: only an exact "CANCEL EXCHANGE" label leads
        // back into the exchange flow, and any other label, including the return-home text set
        // after success, goes to the main screen.
        if (mReturnHome.getText().toString().equals("CANCEL EXCHANGE")) {
            BookingDetailsParams params = Application.bookingDetailsParams;
            // An exchange started from booking details returns there with the saved params;
            // otherwise it goes back to the exchange search.
            if (Application.kbzFlightsBus.isBookingDetailsExchange()) {
                newIntent(this, params, BookingDetailsActivity.class);
            } else {
                newIntent(this, Intent.FLAG_ACTIVITY_CLEAR_TOP,ExchangeSearchActivity.class);
            }
        } else {
            returnHome();
        }

    }

    /**
     * Every mode check in this screen reads this one flag from the shared bus.
     */
    private boolean isExchange() {
        return Application.kbzFlightsBus.isExchange();
    }

    private void prepareOrdinaryTicket() {
        // After payment was accepted, confirm only hides the payment controls and reloads the
        // booking, so a second ticket is not created.
        if (isBookingSuccess) {
            hidePaymentUi();
            getKBZBookingDetail();
        } else {
            createOrdinaryTicket();
        }
    }

    private void returnHome() {
        // CLEAR_TOP removes the screens above the main screen if it is already in the back stack.
        newIntent(this,Intent.FLAG_ACTIVITY_CLEAR_TOP, MainActivity.class);
    }

    /**
     * Ordinary mode: the departing flight is found by the depart fare class's segment, and station
     * labels come from kbzFlightsBus.
     */
    private void populateOrdinaryFlightsData() {
        List<FromStationDto> fromStationDtoList = Application.kbzFlightsBus.getFromStationDtoList();
        final AvailableFlight departFlight = getDepartFlightData();
        // Only the text before the first space of the flight date is shown after the depart-on
        // label.
        final String[] departFlightDate = departFlight.getFlightDate().split(" ");
        String departFlightNo = departFlight.getFlightNumber();
        // A transit town takes priority: it shows the via label, and the connection panel is
        // offered only when there is no transit town but a transit flight exists.
        if (departFlight.getTransitTown() != null) {

            mVia.setVisibility(View.VISIBLE);
            // Stations match when the trimmed value equals the trimmed transit town, ignoring
            // case; the first match wins, and with no match the via label is shown with whatever
            // text the layout had.
            for (FromStationDto station : fromStationDtoList) {
                if (station.getValue().trim().equalsIgnoreCase(departFlight.getTransitTown().trim())) {
                    mVia.setText(String.format("(Via: %s)", station.getLabel()));
                    break;
                }
            }

        } else {
            if (departFlight.getTransitFlight() != null) {
                departLayoutTransit.setVisibility(View.VISIBLE);
                // Tapping the connection panel opens a dialog with both legs of this flight.
                departLayoutTransit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showTransitDialog(departFlight);
                    }
                });
            } else {
                departLayoutTransit.setVisibility(View.GONE);
            }
        }

        mDepartAircraftType.setText(departFlight.getAircraftType());
        mDepartCityOnward.setText(Application.kbzFlightsBus.getDepartCityName());
        mArriveCityOnward.setText(Application.kbzFlightsBus.getArriveCityName());
        mDepartDate.setText(String.format("%s%s", getResources().getString(R.string.depart_on_date_desc), departFlightDate[0]));
        mDepartTimeOnward.setText(String.format("%s%s", departFlight.getDepartureTime(), getResources().getString(R.string.local_time_text)));
        // With a connecting flight, the arrival shown is that of the second leg, so the card gives
        // the final arrival time.
        if (departFlight.getTransitFlight() != null) {
            mArriveTimeOnward.setText(String.format("%s%s", departFlight.getTransitFlight().getArrivalTime(), getResources().getString(R.string.local_time_text)));
        } else {
            mArriveTimeOnward.setText(String.format("%s%s", departFlight.getArrivalTime(), getResources().getString(R.string.local_time_text)));
        }
        mDepartFlightNo.setText(departFlightNo);
        // The carrier logo is picked from the flight number.
        mDepartCarrierLogo.setImageDrawable(ContextCompat.getDrawable(mContext, Util.getCarrierLogDrawable(departFlightNo)));

        //return flight
        if (Application.kbzFlightsBus.getSearchFlightReq().isRoundTrip()) {
            final AvailableFlight returnFlight = getReturnFlightData();
            // The return flight comes from the second result group, matched on the return fare
            // class's segment.
            final String[] returnFlightDate = returnFlight.getFlightDate().split(" ");
            String returnFlightNo = returnFlight.getFlightNumber();
            if (returnFlight.getTransitTown() != null) {
                mReturnVia.setVisibility(View.VISIBLE);
                for (FromStationDto station : fromStationDtoList) {
                    if (station.getValue().trim().equalsIgnoreCase(returnFlight.getTransitTown().trim())) {
                        mReturnVia.setText(String.format("(Via: %s)", station.getLabel()));
                        break;
                    }
                }

            } else {
                if (returnFlight.getTransitFlight() != null) {
                    returnLayoutTransit.setVisibility(View.VISIBLE);
                    returnLayoutTransit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showTransitDialog(returnFlight);
                        }
                    });
                } else {
                    returnLayoutTransit.setVisibility(View.GONE);
                }
            }

            mReturnAircraftType.setText(returnFlight.getAircraftType());
            mDepartCityReturn.setText(Application.kbzFlightsBus.getArriveCityName());
            mArriveCityReturn.setText(Application.kbzFlightsBus.getDepartCityName());
            mReturnDate.setText(String.format("%s%s", getResources().getString(R.string.return_on_date_desc), returnFlightDate[0]));
            mDepartTimeReturn.setText(String.format("%s%s", returnFlight.getDepartureTime(), getResources().getString(R.string.local_time_text)));
            mArriveTimeReturn.setText(String.format("%s%s", returnFlight.getTransitTown(), getResources().getString(R.string.local_time_text)));

            // This step sets the final arrival text: the second leg's arrival when a connection
            // exists, otherwise the flight's own arrival.
            if (returnFlight.getTransitFlight() != null) {
                mArriveTimeReturn.setText(String.format("%s%s", returnFlight.getTransitFlight().getArrivalTime(), getResources().getString(R.string.local_time_text)));
            } else {
                mArriveTimeReturn.setText(String.format("%s%s", returnFlight.getArrivalTime(), getResources().getString(R.string.local_time_text)));
            }

            mReturnFlightNo.setText(returnFlightNo);
            mReturnCarrierLogo.setImageDrawable(ContextCompat.getDrawable(mContext, Util.getCarrierLogDrawable(returnFlightNo)));

            mReturnInfoLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Exchange mode: station labels come from maiFlightBus, and the onward arrival time is the
     * flight's own even when it has a connection.
     */
    private void populateExchangeFlightsData() {

        List<FromStationDto> fromStationDtoList = Application.maiFlightBus.getFromStationDtoList();
        final AvailableFlight departFlight = getDepartFlightData();
        final String[] departFlightDate = departFlight.getFlightDate().split(" ");
        String departFlightNo = departFlight.getFlightNumber();
        mDepartAircraftType.setText(departFlight.getAircraftType());
        mDepartCityOnward.setText(Application.kbzFlightsBus.getDepartCityName());
        mArriveCityOnward.setText(Application.kbzFlightsBus.getArriveCityName());
        mDepartDate.setText(String.format("%s%s", getResources().getString(R.string.depart_on_date_desc), departFlightDate[0]));
        mDepartTimeOnward.setText(String.format("%s%s", departFlight.getDepartureTime(), getResources().getString(R.string.local_time_text)));
        mArriveTimeOnward.setText(String.format("%s%s", departFlight.getArrivalTime(), getResources().getString(R.string.local_time_text)));
        mDepartFlightNo.setText(departFlightNo);
        mDepartCarrierLogo.setImageDrawable(ContextCompat.getDrawable(mContext, Util.getCarrierLogDrawable(departFlightNo)));
        // The same via and connection rules as in ordinary mode apply to the departing flight
        // here.
        if (departFlight.getTransitTown() != null) {
            mVia.setVisibility(View.VISIBLE);
            for (FromStationDto station : fromStationDtoList) {
                if (station.getValue().trim().equalsIgnoreCase(departFlight.getTransitTown().trim())) {
                    mVia.setText(String.format("(Via: %s)", station.getLabel()));
                    Log.d(TAG, "Via: " + station.getLabel());
                    break;
                }
            }

        } else {
            if (departFlight.getTransitFlight() != null) {
                departLayoutTransit.setVisibility(View.VISIBLE);
                departLayoutTransit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showTransitDialog(departFlight);
                    }
                });
            } else {
                departLayoutTransit.setVisibility(View.GONE);
            }
        }

        //return flight
        if (Application.kbzFlightsBus.getSearchFlightForExchangeReq().getDepartureFlag() && Application.kbzFlightsBus.getSearchFlightForExchangeReq().getReturnFlag()) {

            final AvailableFlight returnFlight = getReturnFlightData();
            final String[] returnFlightDate = returnFlight.getFlightDate().split(" ");
            String returnFlightNo = returnFlight.getFlightNumber();
            mReturnAircraftType.setText(returnFlight.getAircraftType());

            if (returnFlight.getTransitTown() != null) {
                mReturnVia.setVisibility(View.VISIBLE);
                for (FromStationDto station : fromStationDtoList) {
                    if (station.getValue().trim().equalsIgnoreCase(returnFlight.getTransitTown().trim())) {
                        mReturnVia.setText(String.format("(Via: %s)", station.getLabel()));
                        break;
                    }
                }

            } else {
                if (returnFlight.getTransitFlight() != null) {
                    returnLayoutTransit.setVisibility(View.VISIBLE);
                    returnLayoutTransit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showTransitDialog(returnFlight);
                        }
                    });
                } else {
                    returnLayoutTransit.setVisibility(View.GONE);
                }
            }

            // Return cities are the onward pair swapped, as in ordinary mode.
            mDepartCityReturn.setText(Application.kbzFlightsBus.getArriveCityName());
            mArriveCityReturn.setText(Application.kbzFlightsBus.getDepartCityName());
            mReturnDate.setText(String.format("%s%s", getResources().getString(R.string.return_on_date_desc), returnFlightDate[0]));
            mDepartTimeReturn.setText(String.format("%s%s", returnFlight.getDepartureTime(), getResources().getString(R.string.local_time_text)));
            mArriveTimeReturn.setText(String.format("%s%s", returnFlight.getArrivalTime(), getResources().getString(R.string.local_time_text)));
            mReturnFlightNo.setText(returnFlightNo);
            mReturnCarrierLogo.setImageDrawable(ContextCompat.getDrawable(mContext, Util.getCarrierLogDrawable(returnFlightNo)));
            mReturnInfoLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Builds one numbered line per passenger, separated by newlines. An adult reads "1. <civility>
     * LAST/FIRST" and any other type reads "2. LAST/FIRST"; an empty list gives an empty text.
     */
    private void populateOrdinaryPassengerList(List<BookingPassenger> passengerList) {

        String passName = "";
        for (int i = 0; i < passengerList.size(); i++) {

            if (i > 0) {
                passName += "\n";
            }
            // The passenger type is matched against the AD constant ignoring case; only those
            // passengers get the civility code in front.
            if (passengerList.get(i).getType().equalsIgnoreCase(Constants.K7_PASSENGER_TYPE.AD.toString())) {
                passName += (i + 1) + ". " + passengerList.get(i).getCivilityCode() + " " + passengerList.get(i).getLastName() + "/" + passengerList.get(i).getFirstName();

            } else {
                passName += (i + 1) + ". " + passengerList.get(i).getLastName() + "/" + passengerList.get(i).getFirstName();
            }
        }

        // Ordinary mode shows the plain text and hides the per-ticket list until the booking is
        // reloaded after payment.
        mTextPassengerList.setText(passName);
        mTextPassengerList.setVisibility(View.VISIBLE);
        mPassengerList.setVisibility(View.GONE);

    }

    /**
     * Builds the same numbered text as the ordinary version, from the K7Passenger list of the
     * exchange search.
     */
    private void populateExchangePassengerList(List<K7Passenger> passengerList) {

        String passName = "";
        for (int i = 0; i < passengerList.size(); i++) {

            if (i > 0) {
                passName += "\n";
            }
            if (passengerList.get(i).getType().equalsIgnoreCase(Constants.K7_PASSENGER_TYPE.AD.toString())) {
                passName += (i + 1) + ". " + passengerList.get(i).getCivilityCode() + " " + passengerList.get(i).getLastName() + "/" + passengerList.get(i).getFirstName();

            } else {
                passName += (i + 1) + ". " + passengerList.get(i).getLastName() + "/" + passengerList.get(i).getFirstName();
            }
        }

        // When the booking details hold flight details, the built text is not used: the text view
        // is hidden and the adapter gets the booking's passengers as its second list, in exchange
        // mode.
        if (Application.kbzFlightsBus.getBookingDetails().getFlightDetails() != null) {
            List<K7FlightDetails> flightDetails = Application.kbzFlightsBus.getBookingDetails().getFlightDetails();
            List<K7Passenger> passengers = Application.kbzFlightsBus.getBookingDetails().getK7Passengers();
            mTextPassengerList.setVisibility(View.GONE);
            showPassengers(null, passengers, flightDetails, true);
        } else {
            // Without flight details only the text is set; its visibility is left as the layout
            // has it.
            mTextPassengerList.setText(passName);
        }

    }

    /**
     * Up and back both go through resultIntent, so the caller always gets
     * ContactPassengersActivity.RESULT_CODE with the current booking.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Up goes through resultIntent; any other menu item returns false and is left unhandled.
        if (id == android.R.id.home) {
            resultIntent();
            return true;
        }

        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through resultIntent too, so after success it still returns the
        // result, even though up is hidden.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            resultIntent();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Fills and returns the same intent it was given. The PNR is read from the on-screen label, so
     * it matches whatever initializeControls displayed.
     */
    private Intent getRequestIntent(Intent intent) {
        ModifyBookingReq req = new ModifyBookingReq();
        req.setPnr(mPnrNo.getText().toString());
        req.setBookingPassengers(Application.kbzFlightsBus.getBookingDetails().getK7Passengers());
        req.setOriginDestinations(Application.kbzFlightsBus.getBookingDetails().getOriginDestinations());
        intent.putExtra("BOOKING_KEY", req);
        return intent;
    }

    private void resultIntent() {
        // Reuses this screen's own intent, so the result also carries the original extras.
        // RESULT_CODE is a custom code, not RESULT_OK.
        setResult(ContactPassengersActivity.RESULT_CODE, getRequestIntent(getIntent()));
        finish();
    }

    /**
     * Looks through the search itineraries for the first one that matches the chosen fare classes
     * and shows its sale-currency amounts.
     */
    private void populateOrdinaryAmount() {

        AirOriginDestinationK7 airOriginDestinationsK7;
        String refSegDepartFrom;
        String classDepartFrom;

        for (ItineraryK7 itinerary : Application.kbzFlightsBus.getSearchFlightRes().getResult().getItineraries()) {

            // Only the first coupon of the first origin-destination is compared for the outbound
            // leg.
            airOriginDestinationsK7 = itinerary.getAirOriginDestinations().get(0);
            refSegDepartFrom = airOriginDestinationsK7.getCoupons().get(0).getSegment();
            classDepartFrom = airOriginDestinationsK7.getCoupons().get(0).getBookingClassCode();
            // The outbound leg must match the depart fare class on both the segment and the
            // booking class code.
            Boolean isAvailable = refSegDepartFrom.equals(Application.kbzFlightsBus.getDepartFareClass().getRefSegment()) &&
                    classDepartFrom.equals(Application.kbzFlightsBus.getDepartFareClass().getType());

            // For a round trip, the first coupon of the second origin-destination must also match
            // the return fare class's segment; its booking class is not compared.
            if (Application.kbzFlightsBus.getSearchFlightReq().isRoundTrip()) {
                String refSegReturnFrom = itinerary.getAirOriginDestinations().get(1).getCoupons().get(0).getSegment();
                isAvailable = isAvailable && refSegReturnFrom.equals(Application.kbzFlightsBus.getReturnFareClass().getRefSegment());
            }

            // The first matching itinerary wins; if none matches, the amount views keep their
            // layout text.
            if (isAvailable) {
                mBaseAmount.setText(String.format("%s %s", Util.decimalFormat(itinerary.getSaleCurrencyAmount().getBaseAmount()), mCurrencyCode));
                mTaxAmount.setText(String.format("%s %s", Util.decimalFormat((itinerary.getSaleCurrencyAmount().getTaxAmount())), mCurrencyCode));
                mTotalAmount.setText(String.format("%s %s", Util.decimalFormat(itinerary.getSaleCurrencyAmount().getTotalAmount()), mCurrencyCode));

                // The discount row is shown only for a positive discount; zero or a negative
                // amount hides it.
                if (itinerary.getSaleCurrencyAmount().getDiscountAmount() > 0) {
                    mLayoutDiscountAmount.setVisibility(View.VISIBLE);
                    mDiscountAmount.setText(String.format("%s %s", Util.decimalFormat(itinerary.getSaleCurrencyAmount().getDiscountAmount()), mCurrencyCode));
                    mTotalDiscountAmount.setText(String.format("%s %s", Util.decimalFormat(itinerary.getSaleCurrencyAmount().getTotalDiscountedAmount()), mCurrencyCode));
                } else {
                    mLayoutDiscountAmount.setVisibility(View.GONE);
                }
                break;
            }
        }

    }

    /**
     * Shows three things: the original booking's amounts on the top card, the exchange's total
     * amount to pay, and the new itinerary's amounts on the exchange card.
     */
    private void populateExchangeAmount() {

        AirOriginDestinationK7 airOriginDestinationsK7;
        String refSegDepartFrom;
        String classDepartFrom;

        mNewAmountView.setVisibility(View.VISIBLE);
        mNewAmountToPayView.setVisibility(View.VISIBLE);

        // The original booking comes from the bus's booking details, while the amount to pay comes
        // from the booking in the exchange result.
        BookingDetails bookingDetails = Application.kbzFlightsBus.getBookingDetails();
        BookingDetails exchangeBookingDetails = Application.kbzFlightsBus.getExchangeBookingResult().getBooking();

        mBaseAmount.setText(String.format("%s %s", Util.decimalFormat(bookingDetails.getBaseAmount()), mCurrencyCode));
        mTaxAmount.setText(String.format("%s %s", Util.decimalFormat((bookingDetails.getTaxAmount())), mCurrencyCode));
        mTotalAmount.setText(String.format("%s %s", Util.decimalFormat(bookingDetails.getTotalAmount()), mCurrencyCode));

        // A positive original discount also switches its labels to the old-amount wording.
        if (bookingDetails.getDiscountAmount() > 0) {
            mDiscountAmountLabel.setText(getString(R.string.lbl_old_discount_amount));
            mTotalDiscountLabel.setText(getString(R.string.lbl_old_total_discount_amount));
            mLayoutDiscountAmount.setVisibility(View.VISIBLE);
            mDiscountAmount.setText(String.format("%s %s", Util.decimalFormat(bookingDetails.getDiscountAmount()), mCurrencyCode));
            mTotalDiscountAmount.setText(String.format("%s %s", Util.decimalFormat(bookingDetails.getTotalDiscountedAmount()), mCurrencyCode));
        } else {
            mLayoutDiscountAmount.setVisibility(View.GONE);
        }

        mTotalAmountToPay.setText(String.format("%s %s", Util.decimalFormat(exchangeBookingDetails.getTotalAmountToPay()), mCurrencyCode));

        // The new quote uses the same fare-class matching as ordinary mode, applied to the
        // exchange search itineraries.
        for (ItineraryK7 itinerary : Application.kbzFlightsBus.getSearchFlightForExchangeRes().getResult().getItineraries()) {

            airOriginDestinationsK7 = itinerary.getAirOriginDestinations().get(0);
            refSegDepartFrom = airOriginDestinationsK7.getCoupons().get(0).getSegment();
            classDepartFrom = airOriginDestinationsK7.getCoupons().get(0).getBookingClassCode();
            Boolean isAvailable = refSegDepartFrom.equals(Application.kbzFlightsBus.getDepartFareClass().getRefSegment()) &&
                    classDepartFrom.equals(Application.kbzFlightsBus.getDepartFareClass().getType());

            // Here the return leg is checked whenever the return flag is set, while
            // populateExchangeFlightsData needs both flags before it shows a return card.
            if (Application.kbzFlightsBus.getSearchFlightForExchangeReq().getReturnFlag()) {
                String refSegReturnFrom = itinerary.getAirOriginDestinations().get(1).getCoupons().get(0).getSegment();
                isAvailable = isAvailable && refSegReturnFrom.equals(Application.kbzFlightsBus.getReturnFareClass().getRefSegment());
            }

            if (isAvailable) {
                mExchangeBaseAmount.setText(String.format("%s %s", Util.decimalFormat(itinerary.getSaleCurrencyAmount().getBaseAmount()), mCurrencyCode));
                mExchangeTaxAmount.setText(String.format("%s %s", Util.decimalFormat(itinerary.getSaleCurrencyAmount().getTaxAmount()), mCurrencyCode));
                mExchangeTotalAmount.setText(String.format("%s %s", Util.decimalFormat(itinerary.getSaleCurrencyAmount().getTotalAmount()), mCurrencyCode));

                if (itinerary.getSaleCurrencyAmount().getDiscountAmount() > 0) {
                    mLayoutExchangeDiscount.setVisibility(View.VISIBLE);
                    mExchangeDiscountAmount.setText(String.format("%s %s", Util.decimalFormat(itinerary.getSaleCurrencyAmount().getDiscountAmount()), mCurrencyCode));
                    mExchangeTotalDiscount.setText(String.format("%s %s", Util.decimalFormat(itinerary.getSaleCurrencyAmount().getTotalDiscountedAmount()), mCurrencyCode));
                } else {
                    mLayoutExchangeDiscount.setVisibility(View.GONE);
                }
                // Stops at the first match; with no match, the exchange card keeps its layout
                // text.
                break;
            }
        }

        Log.d(TAG, "mBaseAmount: " + mBaseAmount.getText().toString() + ", mExchangeBaseAmount : " + mExchangeBaseAmount.getText().toString() + ", mTotalAmount: " + mTotalAmount.getText().toString() + ", mExchangeTotalAmount: " + mExchangeTotalAmount.getText().toString());

    }

    /**
     * Handles a JSONObject event by its "status" value. Only the two statuses below show a dialog,
     * and any other value is ignored. A missing "status" key throws JSONException, which is only
     * printed.
     */
    @Subscribe
    public void onEvent(JSONObject response) {
        AlertDialog.Builder builder;
        try {
            String status = response.get("status").toString();

            // A network failure shows a booking-failed dialog whose OK closes this screen.
            if (status.equals("NETWORK_EXCEPTION")) {
                builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.dialog_title_booking_fail));
                builder.setMessage("Failed to connect to server.");
                builder.setPositiveButton(getString(R.string.positive_btn_Ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        finish();
                    }
                });
                builder.show();
            }

            // The duplicate-passenger status also ends with OK closing this screen.
            if (status.equals("TTI_DupePassengerFlight")) {
                builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.dialog_title_booking_fail));
                builder.setMessage("These passengers are already booked on a flight. Please contact Nimbus Airways administrator.");
                builder.setPositiveButton(getString(R.string.positive_btn_Ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        finish();
                    }
                });
                builder.show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * A sticky subscription also gets a status posted before this screen registered. Removing it
     * at once stops the same status from being delivered again on a later registration.
     */
    @Subscribe(sticky = true)
    public void onEvent(Constants.PAYMENT_STATUS status) {

        EventBus.getDefault().removeStickyEvent(status);

        AlertDialog.Builder builder;

        if (status == Constants.PAYMENT_STATUS.ACCEPT) {
            // Only the ACCEPT branch dismisses the progress dialog; CANCEL and DECLINE just show a
            // dialog.
            mProgressDialog.dismiss();

            logBookingEvent("SUCCESS");

            // Marks the booking as done and leaves return-home as the only action; the flag makes
            // a later confirm reload the booking.
            isBookingSuccess = true;
            mConfirmBooking.setVisibility(View.GONE);
            mModifyPassengers.setVisibility(View.GONE);
            mReturnHome.setText(getResources().getString(R.string.btn_return_home));
            mReturnHome.setVisibility(View.VISIBLE);

            // Up is hidden after success, but the back key still goes through resultIntent.
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                getSupportActionBar().setDisplayShowHomeEnabled(false);
            }

            // hidePaymentUi hides the timer container and stops the timer, so onResume will not
            // start the countdown again, and the reload then brings up the success dialog.
            hidePaymentUi();
            getKBZBookingDetail();
        } else if (status == Constants.PAYMENT_STATUS.CANCEL) {
            builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.dialog_title_payment_cancel));
            builder.setMessage("Payment canceled by user.");
            builder.setPositiveButton(getString(R.string.positive_btn_Ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            builder.show();
        } else if (status == Constants.PAYMENT_STATUS.DECLINE) {
            // A decline is logged as FAILED and, like cancel, leaves the payment controls usable.
            logBookingEvent("FAILED");

            builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.dialog_title_payment_decline));
            builder.setMessage("Payment declined by payment processor.");
            builder.setPositiveButton(getString(R.string.positive_btn_Ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }

    /**
     * The request is stored in the shared bus before it is sent, and its reply arrives as a
     * CreateTicketRes event. The accept, cancel and decline URLs embed the same id and differ only
     * in their last path word.
     */
    private void createOrdinaryTicket() {

        mProgressDialog.setMessage(getString(R.string.progress_msg_create_ticket));
        mProgressDialog.show();

        CreateTicketReq req = new CreateTicketReq();
        req.setId(id);
        req.setAcceptUrl("http://www." + id + ".com/accept");
        req.setCancelUrl("http://www." + id + ".com/cancel");
        req.setDeclineUrl("http://www." + id + ".com/decline");
        Application.kbzFlightsBus.setCreateTicketReq(req);
        com.daltador.k78m.api.kbz.APIClient.CreateTicket(req);
    }

    private void createExchangeTicket() {

        mProgressDialog.setMessage(getString(R.string.progress_msg_create_ticket));
        mProgressDialog.show();

        CreateTicketReq req = new CreateTicketReq();

        // A null, empty or whitespace-only id is replaced by the exchange booking result's id and
        // stored in the field, so later calls reuse it.
        if (Strings.isEmptyOrWhitespace(id)) {
            id = Application.kbzFlightsBus.getExchangeBookingResult().getId();
        }
        req.setId(id);
        req.setAcceptUrl("http://www." + id + ".com/accept");
        req.setCancelUrl("http://www." + id + ".com/cancel");
        req.setDeclineUrl("http://www." + id + ".com/decline");
        Application.kbzFlightsBus.setCreateTicketReq(req);
        com.daltador.k78m.api.kbz.APIClient.CreateTicketForExchange(req);
    }

    @Subscribe
    public void onEvent(CreateTicketRes response) {
        mProgressDialog.dismiss();
        // The status code is compared with SUCCESS ignoring case; any other value goes to the
        // failure branch.
        if (response.getStatusCode().equalsIgnoreCase(Constants.RESPONSE_STATUS.SUCCESS.toString())) {
            Application.kbzFlightsBus.setCreateTicketRes(response);
            if (isExchange()) {
                // An exchange reply with a non-empty HTML form goes on to the payment screen. A
                // missing or empty form means there is nothing to pay, so the exchange is logged
                // and treated as a success here.
                if (response.getResult() != null && response.getResult().getHtmlForm() != null && !response.getResult().getHtmlForm().isEmpty()) {
                    newIntent(this, PaymentActivity.class);
                } else {
                    logBookingEvent("SUCCESS");
                    // show booking success popup message
                    mReturnHome.setText(getResources().getString(R.string.btn_return_home));
                    hidePaymentUi();
                    getKBZBookingDetail();
                }
            } else {
                // An ordinary booking always goes through the payment screen; the outcome comes
                // back as a PAYMENT_STATUS event.
                newIntent(this, PaymentActivity.class);
            }

        } else {
            // On failure the server's message is shown and the countdown restarts from its built
            // length, giving the user a full session to retry.
            showAlertDialog(response.getMessage());
            restartCountdownTimer();
        }
    }

    /**
     * Searches the first result group for the first flight whose segment equals the depart fare
     * class's segment. With no match, a new empty AvailableFlight is returned.
     */
    private AvailableFlight getDepartFlightData() {
        AvailableFlight departFlight = new AvailableFlight();
        if (isExchange()) {
            for (AvailableFlight availableFlight : Application.kbzFlightsBus.getSearchFlightForExchangeRes().getResult().getResults().get(0).getFlights()) {
                if (availableFlight.getRefSegment().equals(Application.kbzFlightsBus.getDepartFareClass().getRefSegment())) {
                    departFlight = availableFlight;
                    break;
                }
            }
        } else {
            for (AvailableFlight availableFlight : Application.kbzFlightsBus.getSearchFlightRes().getResult().getResults().get(0).getFlights()) {
                if (availableFlight.getRefSegment().equals(Application.kbzFlightsBus.getDepartFareClass().getRefSegment())) {
                    departFlight = availableFlight;
                    break;
                }
            }
        }
        return departFlight;
    }

    /**
     * Same lookup as getDepartFlightData, in the second result group against the return fare
     * class, so it needs a search that returned two groups.
     */
    private AvailableFlight getReturnFlightData() {

        AvailableFlight returnFlight = new AvailableFlight();

        if (isExchange()) {
            for (AvailableFlight availableFlight : Application.kbzFlightsBus.getSearchFlightForExchangeRes().getResult().getResults().get(1).getFlights()) {
                if (availableFlight.getRefSegment().equals(Application.kbzFlightsBus.getReturnFareClass().getRefSegment())) {
                    returnFlight = availableFlight;
                    break;
                }
            }
        } else {
            for (AvailableFlight availableFlight : Application.kbzFlightsBus.getSearchFlightRes().getResult().getResults().get(1).getFlights()) {
                if (availableFlight.getRefSegment().equals(Application.kbzFlightsBus.getReturnFareClass().getRefSegment())) {
                    returnFlight = availableFlight;
                    break;
                }
            }

        }
        return returnFlight;
    }

    /**
     * Both payment buttons call this first; while the box is unchecked it shows a snackbar and the
     * action stops.
     */
    private boolean checkTermsAndConditions() {

        if (!mAgreeAll.isChecked()) {
            Snackbar.make(mScrollView, "Please read and agree to the terms & conditions", Snackbar.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * Any ErrorBus event also ends the payment session through hidePaymentUi, which leaves
     * return-home as the only action left on the screen.
     */
    @Subscribe
    public void onEvent(ErrorBus errorBus) {
        mProgressDialog.dismiss();
        hidePaymentUi();

        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.dialog_title_booking_fail));
        builder.setMessage("Failed to connect to server.");
        builder.setPositiveButton(getString(R.string.positive_btn_Ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        builder.show();
    }

    /**
     * Hiding the timer container is what keeps onResume from restarting the countdown. The timer
     * is cancelled but its reference stays set.
     */
    private void hidePaymentUi() {
        mTimerContainer.setVisibility(View.GONE);
        mConfirmBooking.setVisibility(View.GONE);
        mPaymentWithFFP.setVisibility(View.GONE);
        mTravelPolicy.setVisibility(View.GONE);
        mAgreeAll.setVisibility(View.GONE);
        mModifyPassengers.setVisibility(View.GONE);
        mReturnHome.setVisibility(View.VISIBLE);
        if (!(mCountDownTimer == null)) {
            mCountDownTimer.cancel();
        }
    }

    /**
     * Loads the finished booking by the first passenger's last name, the customer reference stored
     * in preferences and the trimmed PNR label. With no passengers nothing is sent, so neither the
     * spinner nor the success dialog appears.
     */
    private void getKBZBookingDetail() {
        BookingDetailsRequest request = new BookingDetailsRequest();
        PrefDB prefDB = new PrefDB(this);
        if (mSearchPassengerList.size() > 0) {
            request.setLastName(mSearchPassengerList.get(0).getLastName());
            request.setCustomerRef(prefDB.getString("PREF_KEY_TTI_NO"));
            request.setPnrNumber(mPnrNo.getText().toString().trim());
            Application.kbzFlightsBus.setBookingDetailsRequest(request);
            // The request is kept in the bus and sent before the spinner shows; the
            // BookingDetailsResponse or ErrorBus handler dismisses it.
            com.daltador.k78m.api.kbz.APIClient.LoadBookingDetails(request);
            mProgressDialog.setMessage(getString(R.string.progress_msg_getting_ticket));
            mProgressDialog.show();
        }
    }

    /**
     * Handles the reloaded booking: the ticket list and the saved booking are refreshed, and the
     * success dialog is shown.
     */
    @Subscribe
    public void onEvent(BookingDetailsResponse bookingResponse) {

        mProgressDialog.dismiss();
        BookingDetails item = bookingResponse.getBookingDetails();
        // Only a booking with at least one flight detail replaces the passenger text with the
        // per-ticket list and becomes the bus's booking details, which getRequestIntent then
        // returns.
        if (item.getFlightDetails().size() > 0) {

            mPassengerList.setVisibility(View.VISIBLE);
            mTextPassengerList.setVisibility(View.GONE);
            showPassengers(item.getK7Passengers(), null, item.getFlightDetails(), false);

            Application.kbzFlightsBus.setBookingDetails(bookingResponse.getBookingDetails());
        }

        // Up stays hidden here too, because this handler also runs after a ticket that needed no
        // payment.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }

        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.booking_success_title);
        // With no passengers a generic exchange-success message is used; otherwise the first
        // passenger's email is put into the exchange or booking success message, by mode.
        if (mSearchPassengerList == null || mSearchPassengerList.isEmpty()) {
            builder.setMessage(getString(R.string.exchange_success_message));
        } else {
            if (isExchange()) {
                builder.setMessage(getString(R.string.booking_exchange_success_message, mSearchPassengerList.get(0).getEmail()));
            } else {
                builder.setMessage(getString(R.string.booking_success_message, mSearchPassengerList.get(0).getEmail()));
            }
        }
        builder.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.show();

    }

    /**
     * passengerList feeds the list shown after booking and k7Passengers feeds the exchange list;
     * the calls here pass one of the two as null and set isExchangePage to match. Each call builds
     * a new adapter.
     */
    private void showPassengers(List<K7Passenger> passengerList, List<K7Passenger> k7Passengers, List<K7FlightDetails> k7FlightDetailsList, boolean isExchangePage) {
        PassengerAdapter adapter = new PassengerAdapter(this, passengerList, k7Passengers, k7FlightDetailsList, isExchangePage);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setAdapter(adapter);
    }

    /**
     * A booking-failed dialog with the server's message; OK only closes it.
     */
    private void showAlertDialog(String message) {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.dialog_title_booking_fail));
        builder.setMessage(message);
        builder.setPositiveButton(getString(R.string.positive_btn_Ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Shows both legs of a connecting flight: the first from its source to the transit city, the
     * second from the transit city to its destination.
     */
    private void showTransitDialog(AvailableFlight availableFlight) {

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.dialog_transit, null);


        TextView transitFlightNo = v.findViewById(R.id.transit_flight_no);
        TextView transitAircrafType = v.findViewById(R.id.transit_aircraft_type);
        TextView transitCityOnward = v.findViewById(R.id.transit_depart_city);
        TextView transitFlightTime = v.findViewById(R.id.transit_depart_time);
        TextView transitFlightArrivalTime = v.findViewById(R.id.transit_arrive_time);
        TextView transitArrivalCity = v.findViewById(R.id.transit_arrive_city);
        TextView transitDuration = v.findViewById(R.id.tvTransitTime);


        ImageView imgClose = v.findViewById(R.id.imgClose);

        TextView mDepartTimeOnward = v.findViewById(R.id.depart_time);
        TextView mArriveTimeOnward = v.findViewById(R.id.arrive_time);
        TextView mDepartCityOnward = v.findViewById(R.id.depart_city);
        TextView mArriveCityOnward = v.findViewById(R.id.arrive_city);

        TextView flightNo = v.findViewById(R.id.flight_no);
        TextView mDepartAircraftType = v.findViewById(R.id.aircraft_type);

        // The flight date is parsed as yyyy/MM/dd and shown as dd/MM/yyyy, and that one date is
        // put in front of all four leg times.
        String flightDate = Util.convertDateToString(Util.convertDateStringToDate(availableFlight.getFlightDate(), "yyyy/MM/dd"), "dd/MM/yyyy");

        mDepartTimeOnward.setText(String.format("%s - %s", flightDate, availableFlight.getDepartureTime()));
        mArriveTimeOnward.setText(String.format("%s - %s", flightDate, availableFlight.getArrivalTime()));
        mDepartCityOnward.setText(availableFlight.getSource());
        mArriveCityOnward.setText(availableFlight.getTransitFlight().getTransitCity());
        flightNo.setText(availableFlight.getFlightNumber());
        mDepartAircraftType.setText(availableFlight.getAircraftType());
        transitDuration.setText(String.format("%s on connection", availableFlight.getTransitFlight().getTransitDuration()));
        transitFlightNo.setText(availableFlight.getTransitFlight().getFlightNumber());
        transitAircrafType.setText(availableFlight.getTransitFlight().getAircraftType());
        transitCityOnward.setText(availableFlight.getTransitFlight().getTransitCity());
        transitFlightTime.setText(String.format("%s - %s", flightDate, availableFlight.getTransitFlight().getDepartureTime()));
        transitFlightArrivalTime.setText(String.format("%s - %s", flightDate, availableFlight.getTransitFlight().getArrivalTime()));
        transitArrivalCity.setText(availableFlight.getDestination());

        // A white, title-less dialog centred on the screen, sized to its content.
        final Dialog dialog = new Dialog(this, R.style.scaleDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

        params.gravity = Gravity.CENTER;
        params.x = 0;
        params.y = 0;

        // The dialog closes on back, on a touch outside it, or through the close icon wired below.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(v);

        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();

        // The close listener is attached after show; it only dismisses this dialog.
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Logs the member number, the PNR label, the promo code and the amount as shown on screen,
     * currency included. Exchanges use the amount to pay and ordinary bookings the total amount.
     */
    private void logBookingEvent(String status) {
        PrefDB prefDB = new PrefDB(this);
        String memberNo = prefDB.getString("PREF_KEY_MEMBER_NO");
        String pnrNo = mPnrNo.getText().toString();
        if (isExchange()) {
            String amount = mTotalAmountToPay.getText().toString();
            AnswerEvent.logExchangeBooking(memberNo, pnrNo, Application.kbzFlightsBus.getSearchFlightForExchangeReq().getPromoCode(),amount, status);
        } else {
            String amount = mTotalAmount.getText().toString();
            AnswerEvent.logCreateBooking(memberNo, pnrNo, Application.kbzFlightsBus.getSearchFlightReq().getPromoCode(),amount, status);
        }
    }
}
