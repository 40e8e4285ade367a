/*
 * Lets a user choose new departure and return dates for an existing booking and then search for
 * exchange flights. The AIRLINE extra picks one of two booking sources held on Application buses,
 * KBZ or MAI. Each source fills the date header from the stored flight dates and shows the flight
 * and passenger details. The date rows open single-date calendar dialogs that write departDate and
 * returnDate. The confirm button turns those dates and the booking data into one shared search
 * request sent through APIClient. Replies arrive as EventBus events while the activity is resumed,
 * and they open the flight list, show a server message or offer a retry.
 */
package com.daltador.k78m.common.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.timessquare.CalendarCellDecorator;
import com.squareup.timessquare.CalendarPickerView;
import com.daltador.k78m.AbstractActivity;
import com.daltador.k78m.Application;
import com.daltador.k78m.R;
import com.daltador.k78m.api.kbz.APIClient;
import com.daltador.k78m.common.constants.Constants;
import com.daltador.k78m.kbz.activities.DepartFlightListActivity;
import com.daltador.k78m.kbz.models_kbz.BookingDetails;
import com.daltador.k78m.kbz.models_kbz.ErrorBus;
import com.daltador.k78m.kbz.models_kbz.EtTicketFareTarget;
import com.daltador.k78m.kbz.models_kbz.ExchangeableOriginDestination;
import com.daltador.k78m.kbz.models_kbz.K7FlightDetails;
import com.daltador.k78m.kbz.models_kbz.K7Passenger;
import com.daltador.k78m.kbz.models_kbz.exchange.CancelPendingExchangeReq;
import com.daltador.k78m.kbz.models_kbz.exchange.CancelPendingExchangeRes;
import com.daltador.k78m.kbz.models_kbz.exchange.K7SearchFlightForExchangeReq;
import com.daltador.k78m.kbz.models_kbz.exchange.K7SearchFlightForExchangeRes;
import com.daltador.k78m.kbz.models_kbz.exchange.Target;
import com.daltador.k78m.mai.models.MaiBookingDetailRes;
import com.daltador.k78m.mai.models.PnrDetails;
import com.daltador.k78m.utils.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class DateChangeActivity extends AbstractActivity {

    /**
     * Intent extra keys. onCreate reads only AIRLINE. The value "KBZ" or "MAI" selects the booking
     * source, and any other value leaves the date header and the booking details unfilled.
     */
    public static final String AIRLINE = "AIRLINE";
    public static final String PNR = "PNR";
    public static final String LAST_NAME = "LAST_NAME";
    public static final String CUST_REF = "CUST_REF";
    public static final String DEPT_DATE = "DEPT_DATE";

    /**
     * These formats split one date across the header's three views: two-digit day of month, short
     * weekday name, and full month with year. They use the device's default locale.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd");
    private SimpleDateFormat dayFormat = new SimpleDateFormat("E");
    private SimpleDateFormat monthYearFormat = new SimpleDateFormat("MMMM yyyy");

    /**
     * These are set first from the stored booking in initializeKbzDate or initializeMaiDate, and
     * later by the calendar pickers. searchFlightForExchange reads them, and the return picker
     * uses departDate as its earliest selectable day.
     */
    private Date departDate;
    private Date returnDate;

    /**
     * Both are replaced each time a picker opens. Each date listener reads and dismisses whichever
     * dialog is current, so only one picker should be open at a time.
     */
    private CalendarPickerView dialogView;

    private AlertDialog theDialog;

    private ProgressDialog mProgressDialog;

    /**
     * ButterKnife.bind in onCreate fills these views. Every initialize and display method touches
     * them, so those methods must run after binding.
     */
    @BindView(R.id.depart_date)
    TextView txtDepartDate;

    @BindView(R.id.depart_day)
    TextView txtDepartDay;

    @BindView(R.id.depart_month)
    TextView txtDepartMonth;

    @BindView(R.id.return_date)
    TextView txtReturnDate;

    @BindView(R.id.return_day)
    TextView txtReturnDay;

    @BindView(R.id.return_month)
    TextView txtReturnMonth;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.depart_date_layout)
    LinearLayout departDateLayout;

    @BindView(R.id.return_date_layout)
    LinearLayout returnDateLayout;

    @BindView(R.id.date_change_confirm)
    Button mConfirm;

    @BindView(R.id.depart_flight_info_container)
    View mDepartFlightInfoContainer;

    @BindView(R.id.return_flight_info_container)
    View mReturnFlightInfoContainer;

    @BindView(R.id.progress_bar)
    View mProgressBar;

    @BindView(R.id.error_view)
    View mErrorView;

    @BindView(R.id.try_again)
    Button mTryAgain;

    //BOOKING DETAIL
    @BindView(R.id.booking_details_container)
    View mBookingDetailsContainer;

    @BindView(R.id.pnr)
    TextView mPnr;

    @BindView(R.id.depart_flight_no)
    TextView mDepartFlightNumber;

    @BindView(R.id.return_flight_no)
    TextView mReturnFlightNumber;

    @BindView(R.id.depart_city_1)
    TextView mDepartCityOnward;

    @BindView(R.id.depart_time_1)
    TextView mDepartTimeOnward;

    @BindView(R.id.arrive_city_1)
    TextView mArrivalCityOnward;

    @BindView(R.id.arrive_time_1)
    TextView mArrivalTimeOnward;

    @BindView(R.id.depart_city_2)
    TextView mDepartCityReturn;

    @BindView(R.id.depart_time_2)
    TextView mDepartTimeReturn;

    @BindView(R.id.arrive_city_2)
    TextView mArrivalCityReturn;

    @BindView(R.id.arrive_time_2)
    TextView mArrivalTimeReturn;

    @BindView(R.id.tvDepartVia)
    TextView mDepartVia;

    @BindView(R.id.tvReturnVia)
    TextView mReturnVia;

    @BindView(R.id.passenger_list)
    TextView mPassengerList;


    /**
     * Only displayKbzBookingDetail sets these, to the open coupon with order 1 (depart) and the
     * open coupon with order 2 or higher (return). The date-change flags compare against them, and
     * searchFlightForExchange returns early while departFlightDetails is null.
     */
    K7FlightDetails departFlightDetails;
    K7FlightDetails returnFlightDetails;

    /**
     * One request object lives for the whole activity. Confirm fills it, the promo sheet writes
     * its promo code, and the ErrorBus retry resends it as it stands.
     */
    K7SearchFlightForExchangeReq searchFlightForExchangeReq = new K7SearchFlightForExchangeReq();

    /**
     * Starts the activity for cls at once and also returns the Intent it built. The caller here
     * ignores the return value.
     */
    public Intent newIntent(Context context, Class cls) {
        Intent intent = new Intent(context, cls);
        startActivity(intent);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_change);
        // Binding has to come before initializeControls and initializeEvents, because both
        // dereference bound views such as the toolbar and the date layouts.
        ButterKnife.bind(this, this);
        initializeControls();
        initializeEvents();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.getString(AIRLINE) != null) {
                String airline = bundle.getString(AIRLINE);
                // The switch compares strings exactly, so a differently cased airline code matches
                // neither case.
                switch (airline) {
                    case "KBZ":
                        // If the KBZ bus reports a pending exchange, forceCancel sends a cancel
                        // request first. Its reply is handled by
                        // onEvent(CancelPendingExchangeRes), which replaces the bus's booking
                        // details. The lines below still read the booking that was there before
                        // that reply.
                        if (isPendingExchange()) {
                            forceCancel();
                        }
                        initializeKbzDate();
                        displayKbzBookingDetail(Application.kbzFlightsBus.getBookingDetails());
                        break;
                    case "MAI":
                        initializeMaiDate();
                        displayMaiBookingDetail(Application.maiFlightBus.getBookingDetail());
                        break;
                }
            }
        }
    }

    @Override
    protected void onResume() {
        // Registration is tied to the resumed state, and onPause undoes it. Search, cancel and
        // error events posted while another screen is in front are not delivered to this instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        super.onResume();
    }

    @Override
    protected void onPause() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onPause();
    }

    /**
     * The cancel request is built from the search request saved on the bus by an earlier
     * searchFlightForExchange. That gives it the PNR, customer reference and passenger name of the
     * earlier exchange attempt.
     */
    private void forceCancel() {
        CancelPendingExchangeReq cancelPendingExchangeReq = new CancelPendingExchangeReq();
        cancelPendingExchangeReq.setPnrNumber(Application.kbzFlightsBus.getSearchFlightForExchangeReq().getPnrNumber());
        cancelPendingExchangeReq.setCustomerRef(Application.kbzFlightsBus.getSearchFlightForExchangeReq().getCustomerRef());
        cancelPendingExchangeReq.setPassengerName(Application.kbzFlightsBus.getSearchFlightForExchangeReq().getPassengerName());
        mProgressDialog.setMessage(getString(R.string.progress_msg_init_prepare_exchange));
        mProgressDialog.setCancelable(false); // disable dismiss by tapping outside of the dialog
        // The dialog cannot be dismissed by the user. Only the CancelPendingExchangeRes handler
        // closes it, or the ErrorBus handler for URLs other than the exchange search.
        mProgressDialog.show();
        APIClient.CancelPendingExchange(cancelPendingExchangeReq);
    }

    private boolean isPendingExchange() {
        return Application.kbzFlightsBus.isPendingExchange();
    }

    private void initializeControls() {
        // This first dialog gets the loading message. The assignment a few lines down replaces it
        // before use.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getString(R.string.loading));
        mProgressDialog.setCancelable(false); // disable dismiss by tapping outside of the dialog

        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.activity_title_date_change);
        }

        // This is the dialog actually used. forceCancel and searchFlightForExchange each set their
        // own message right before show.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCancelable(false); // disable dismiss by tapping outside of the dialog
    }

    private void initializeEvents() {
        // Both date rows open the same calendar layout, and confirm starts the exchange search.
        // displayKbzBookingDetail disables a row when that leg has no usable flight.
        departDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDepartCalendarInDialog(R.layout.dialog_flight_date_calendar);
            }
        });

        returnDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReturnCalendarInDialog(R.layout.dialog_flight_date_calendar);
            }
        });

        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchFlightForExchange();
            }
        });
    }

    private void showDepartCalendarInDialog(int layout) {
        Calendar minDate = Calendar.getInstance();
        Calendar nextYear = Calendar.getInstance();

        // Adding zero days keeps minDate at the current moment. The picker therefore offers today
        // up to one year ahead.
        minDate.add(Calendar.DATE, 0);
        nextYear.add(Calendar.YEAR, 1);

        ArrayList<Date> selectedDates = new ArrayList<>();

        // The inflated root must itself be a CalendarPickerView, because the cast would fail for
        // any other root view.
        dialogView =
                (CalendarPickerView) getLayoutInflater().inflate(layout, null, false);

        // An empty decorator list draws every cell with default styling.
        dialogView.setDecorators(Collections.<CalendarCellDecorator>emptyList());
        dialogView.init(minDate.getTime(), nextYear.getTime())
                .inMode(CalendarPickerView.SelectionMode.SINGLE)
                .withSelectedDates(selectedDates);

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this)
                .setView(dialogView)
                .setTitle(getString(R.string.dialog_title_select_depart_date));

        // The shown dialog is kept in theDialog so the selection listener can dismiss it after a
        // pick.
        theDialog = alertBuilder.show();

        dialogView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                // In SINGLE mode the selected list holds the date just picked, so index 0 is that
                // date.
                ArrayList<Date> dates = (ArrayList<Date>) dialogView.getSelectedDates();
                departDate = new Date();
                departDate = dates.get(0);
                txtDepartDate.setText(dateFormat.format(departDate));
                txtDepartDay.setText(dayFormat.format(departDate));
                txtDepartMonth.setText(monthYearFormat.format(departDate));

                // Picking a departure also resets the return date and its header to the same day.
                // The return picker, whose minimum is departDate, can then never hold a date
                // earlier than the departure.
                returnDate = dates.get(0);
                txtReturnDate.setText(txtDepartDate.getText());
                txtReturnDay.setText(txtDepartDay.getText());
                txtReturnMonth.setText(txtDepartMonth.getText());
                theDialog.dismiss();
            }

            @Override
            public void onDateUnselected(Date date) {

            }
        });
    }

    private void showReturnCalendarInDialog(int layout) {
        Calendar minDate = Calendar.getInstance();
        Calendar nextYear = Calendar.getInstance();

        minDate.add(Calendar.DATE, 0);
        nextYear.add(Calendar.YEAR, 1);

        ArrayList<Date> selectedDates = new ArrayList<>();
        dialogView = (CalendarPickerView) getLayoutInflater().inflate(layout, null, false);
        dialogView.setDecorators(Collections.<CalendarCellDecorator>emptyList());
        // The return calendar starts at the chosen departDate instead of today. If departDate is
        // null, for example when neither init method ran, init receives null.
        dialogView.init(departDate, nextYear.getTime())
                .inMode(CalendarPickerView.SelectionMode.SINGLE)
                .withSelectedDates(selectedDates);

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this)
                .setView(dialogView)
                .setTitle(getString(R.string.dialog_title_select_return_date));
        theDialog = alertBuilder.show();

        dialogView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                ArrayList<Date> dates = (ArrayList<Date>) dialogView.getSelectedDates();
                returnDate = new Date();
                returnDate = dates.get(0);
                txtReturnDate.setText(dateFormat.format(returnDate));
                txtReturnDay.setText(dayFormat.format(returnDate));
                txtReturnMonth.setText(monthYearFormat.format(returnDate));
                theDialog.dismiss();
            }

            @Override
            public void onDateUnselected(Date date) {

            }
        });
    }

    private void initializeKbzDate() {
        // get(0) assumes at least one flight in the booking, and get(0) reads its departure date.
        List<K7FlightDetails> flightsDetails = Application.kbzFlightsBus.getBookingDetails().getFlightDetails();

        String departDateStr=flightsDetails.get(0).getDepartureDate();
        String returnDateStr=departDateStr;
        Boolean isRoundTrip=false;
        boolean isCheckIn = true;
        boolean hasReturnDate=true;

        // An even number of flights is treated as a round trip, and the return date comes from
        // index 1. With two flights the return is flight 1's date. With one or three flights the
        // return date equals the departure date.
        if (flightsDetails.size()%2==0){
            isRoundTrip=true;
        }

        if (isRoundTrip) {
            returnDateStr = flightsDetails.get(1).getDepartureDate();
        } else{
            hasReturnDate=false;
        }


        // KBZ flight dates are parsed with a 24-hour "yyyy/MM/dd HH:mm" pattern, and the header
        // shows only the date parts.
        departDate = Util.convertDateStringToDate(departDateStr,"yyyy/MM/dd HH:mm");
        returnDate = Util.convertDateStringToDate(returnDateStr,"yyyy/MM/dd HH:mm");

        txtReturnDate.setText(dateFormat.format(returnDate));
        txtReturnDay.setText(dayFormat.format(returnDate));
        txtReturnMonth.setText(monthYearFormat.format(returnDate));

        txtDepartDate.setText(dateFormat.format(departDate));
        txtDepartDay.setText(dayFormat.format(departDate));
        txtDepartMonth.setText(monthYearFormat.format(departDate));

        /*check whether every coupon is still open*/
        for (int i = 0; i < flightsDetails.size(); i++) {
            // On round trips the loop checks two coupons per pass, index i and then i+1, so it
            // steps by two. An even size keeps i+1 within range. isCheckIn stays true only while
            // every coupon checked has a non-null status equal to COUPON_STATUS.O, ignoring case.
            if(hasReturnDate){
                isCheckIn = flightsDetails.get(i).getCheckInStatus() != null
                        && flightsDetails.get(i).getCheckInStatus().equalsIgnoreCase(Constants.COUPON_STATUS.O.toString())
                        && isCheckIn;
                i++;
                isCheckIn = flightsDetails.get(i).getCheckInStatus() != null
                        && flightsDetails.get(i).getCheckInStatus().equalsIgnoreCase(Constants.COUPON_STATUS.O.toString())
                        && isCheckIn;
            }else{
                isCheckIn = flightsDetails.get(i).getCheckInStatus() != null
                        && flightsDetails.get(i).getCheckInStatus().equalsIgnoreCase(Constants.COUPON_STATUS.O.toString())
                        && isCheckIn;
            }
        }

    }

    private void searchFlightForExchange() {
        // departFlightDetails is set only on the KBZ path. For an MAI booking the confirm button
        // therefore sends nothing.
        if (departFlightDetails == null) {
            return;
        }
        // Dates are sent as "yyyy/MM/dd" with no time, the same shape as the date part of the
        // stored KBZ values. The change flags rely on this when they compare the two.
        String selectDepDate = Util.convertDateToString(departDate,"yyyy/MM/dd");
        String selectRetDate = Util.convertDateToString(returnDate,"yyyy/MM/dd");

        BookingDetails bookingDetails = Application.kbzFlightsBus.getBookingDetails();

        searchFlightForExchangeReq.setId(bookingDetails.getId());
        // Origin and destination always come from the first flight in the booking, whichever legs
        // are being changed.
        searchFlightForExchangeReq.setOriginCode(bookingDetails.getFlightDetails().get(0).getOrigin());
        searchFlightForExchangeReq.setDestinationCode(bookingDetails.getFlightDetails().get(0).getDestination());
        searchFlightForExchangeReq.setDepartDate(selectDepDate);
        searchFlightForExchangeReq.setReturnDate(selectRetDate);
        // Each flag tells the server whether that leg's date differs from the booked one. A leg
        // whose stored departure date is null always counts as changed.
        searchFlightForExchangeReq.setDepartureFlag(isDepartDateChange(selectDepDate));
        searchFlightForExchangeReq.setReturnFlag(isReturnDateChange(selectRetDate));
        searchFlightForExchangeReq.setPnrNumber(bookingDetails.getPnr());
        searchFlightForExchangeReq.setCustomerRef(bookingDetails.getRefCustomer());

        List<Target> onwardTargets = new ArrayList<>();
        List<Target> returnTargets = new ArrayList<>();
        List<Target> targets = new ArrayList<>();

        for (int i = 0; i < bookingDetails.getExchangeableOriginDestinations().size(); i++) {
            ExchangeableOriginDestination exchangeableOriginDestination = bookingDetails.getExchangeableOriginDestinations().get(i);
            for (int j = 0; j < exchangeableOriginDestination.getEtTicketFareTargets().size(); j++) {
                EtTicketFareTarget etTicketFareTarget = exchangeableOriginDestination.getEtTicketFareTargets().get(j);
                // Each fare target is routed by the first entry of its coupon order list: 1 marks
                // an onward coupon and 2 marks a return coupon. Any other first value is skipped.
                // get(0) requires a non-empty list.
                if (etTicketFareTarget.getCouponOrders().get(0) == 1){
                    onwardTargets.add(new Target(etTicketFareTarget.getRefETTicketFare(),etTicketFareTarget.getCouponOrders()));
                    targets.add(new Target(etTicketFareTarget.getRefETTicketFare(),etTicketFareTarget.getCouponOrders()));
                }

                if (etTicketFareTarget.getCouponOrders().get(0) == 2){
                    returnTargets.add(new Target(etTicketFareTarget.getRefETTicketFare(),etTicketFareTarget.getCouponOrders()));
                    targets.add(new Target(etTicketFareTarget.getRefETTicketFare(),etTicketFareTarget.getCouponOrders()));
                }
            }

        }
        // Only the combined list goes into the request. It holds both onward and return targets in
        // the order they were found.
        searchFlightForExchangeReq.setTargets(targets);

        mProgressDialog.setMessage(getString(R.string.progress_msg_search_flight));
        mProgressDialog.show();

        // The request is stored on the bus before sending. forceCancel can then rebuild a cancel
        // request from it if the user returns here with an exchange still pending.
        Application.kbzFlightsBus.setSearchFlightForExchangeReq(searchFlightForExchangeReq);
        APIClient.SearchFlightForExchange(searchFlightForExchangeReq);
    }

    private boolean isDepartDateChange(String departDate) {
        boolean isChange = true;
        if (departFlightDetails.getDepartureDate() != null) {
            // The stored value is "yyyy/MM/dd HH:mm", and its text before the first space is the
            // date. A booking at 08:30 and a selection on the same day compare equal, so the flag
            // is false.
            String existingDate = departFlightDetails.getDepartureDate().split(" ")[0];
            isChange = !existingDate.equals(departDate);
        }

        return isChange;
    }

    private boolean isReturnDateChange(String returnDate) {
        boolean isChange = true;
        // returnFlightDetails is never null after displayKbzBookingDetail, because
        // getKbzFlightDetail falls back to a new instance. Only the departure date is checked
        // here.
        if (returnFlightDetails.getDepartureDate() != null) {
            String existingDate = returnFlightDetails.getDepartureDate().split(" ")[0];
            isChange = !existingDate.equals(returnDate);
        }

        return isChange;
    }

    @Subscribe
    public void onEvent(K7SearchFlightForExchangeRes k7SearchFlightForExchangeRes) {
        mProgressDialog.dismiss();
       // Status codes are compared ignoring case. On SUCCESS the response and the exchange mode
       // are put on the bus before the flight list opens, since that screen reads them from there.
       if(k7SearchFlightForExchangeRes.getStatusCode().equalsIgnoreCase("SUCCESS")){
                Application.kbzFlightsBus.setSearchFlightForExchangeRes(k7SearchFlightForExchangeRes);
                Application.kbzFlightsBus.setExchange(true);
                newIntent(this, DepartFlightListActivity.class);
        }
         // PROCESS_FAILED shows the server's message with a plain OK button. Any other status only
         // closes the progress dialog above.
         if (k7SearchFlightForExchangeRes.getStatusCode().equalsIgnoreCase("PROCESS_FAILED")) {
             AlertDialog.Builder builder = new AlertDialog.Builder(DateChangeActivity.this);
             builder.setMessage(k7SearchFlightForExchangeRes.getMessage());
             builder.setPositiveButton(getString(R.string.positive_btn_Ok), new DialogInterface.OnClickListener() {
                 @Override
                 public void onClick(DialogInterface dialog, int which) {
                     dialog.dismiss();
                 }
             }).create();
             builder.show();

        }

    }
    /**
     * MAI dates use a 12-hour pattern with an AM/PM marker. With a single PNR row the return date
     * is set to the departure date.
     */
    private void initializeMaiDate() {
        // get(0) requires at least one PNR row.
        List<PnrDetails> pnrDetails = Application.maiFlightBus.getBookingDetail().getPnrDetails();

        String departDateStr=pnrDetails.get(0).getDepartureDate();
        String returnDateStr=pnrDetails.size() > 1 ? pnrDetails.get(1).getDepartureDate() : departDateStr;

        departDate = Util.convertDateStringToDate(departDateStr,"MM/dd/yyyy hh:mm:ss a");
        returnDate = Util.convertDateStringToDate(returnDateStr,"MM/dd/yyyy hh:mm:ss a");

        txtReturnDate.setText(dateFormat.format(returnDate));
        txtReturnDay.setText(dayFormat.format(returnDate));
        txtReturnMonth.setText(monthYearFormat.format(returnDate));

        txtDepartDate.setText(dateFormat.format(departDate));
        txtDepartDay.setText(dayFormat.format(departDate));
        txtDepartMonth.setText(monthYearFormat.format(departDate));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The promo menu supplies the promo item handled below.
        getMenuInflater().inflate(R.menu.menu_promo, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up navigation goes back directly. The method then continues through the promo check and
        // the default handling.
        if (id == android.R.id.home) {
            super.onBackPressed();
        }

        if (id == R.id.promo) {

            // The bottom sheet edits the promo code of the shared request. It opens pre-filled
            // with the current code and can be dismissed by tapping outside it.
            final BottomSheetDialog dialog = new BottomSheetDialog(this);
            dialog.setContentView(R.layout.bottom_sheet_layout);
            dialog.setCanceledOnTouchOutside(true);
            final TextView txtPromotionCode = dialog.findViewById(R.id.et_promotion_code);
            txtPromotionCode.setText(searchFlightForExchangeReq.getPromoCode());
            final ImageButton btnClear = dialog.findViewById(R.id.btn_clear);
            btnClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the field holds exactly the promotion-code label text, ignoring case, the
                    // field only gets the label as a hint. Otherwise its text is emptied.
                    if (txtPromotionCode.getText().toString().equalsIgnoreCase(getString(R.string.lbl_promotion_code))) {
                        txtPromotionCode.setHint(getString(R.string.lbl_promotion_code));
                    } else {
                        txtPromotionCode.setText("");
                    }
                }
            });

            Button btnOk= dialog.findViewById(R.id.bottom_sheet_ok_btn);
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The code is saved only when OK is pressed. It goes out with the next confirm
                    // or retry, because both send searchFlightForExchangeReq.
                    searchFlightForExchangeReq.setPromoCode(txtPromotionCode.getText().toString());
                    dialog.dismiss();
                }
            });
            dialog.show();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void displayKbzBookingDetail(BookingDetails booking) {
        // This swaps the progress bar for the details container, then fills each leg. A leg
        // without a usable flight has its info hidden and its date row disabled.
        mProgressBar.setVisibility(View.GONE);
        mBookingDetailsContainer.setVisibility(View.VISIBLE);

        mPnr.setText(booking.getPnr());

        // getKbzFlightDetail never returns null, so the null check on the departure date is what
        // separates a real flight from the fallback.
        departFlightDetails = getKbzFlightDetail(booking.getFlightDetails(), true);
        if (departFlightDetails != null && departFlightDetails.getDepartureDate() != null) {
            mDepartFlightNumber.setText(departFlightDetails.getFlightNo());
            mDepartCityOnward.setText(departFlightDetails.getOrigin());
            mArrivalCityOnward.setText(departFlightDetails.getDestination());

            // Onward times are converted from the stored 24-hour pattern to "dd MMM yyyy HH:mm"
            // and suffixed with the local-time label.
            String departureTime = Util.transformStringDateTime("yyyy/MM/dd HH:mm",
                    "dd MMM yyyy HH:mm", departFlightDetails.getDepartureDate());
            String arrivalTime = Util.transformStringDateTime("yyyy/MM/dd HH:mm",
                    "dd MMM yyyy HH:mm", departFlightDetails.getArrivalDate());

            mDepartTimeOnward.setText(departureTime + getApplicationContext().getString(R.string.local_time_text));
            mArrivalTimeOnward.setText(arrivalTime + getApplicationContext().getString(R.string.local_time_text));

            // The via line is shown only for a non-null, non-empty transit town.
            if (departFlightDetails.getTransitTown() != null && !departFlightDetails.getTransitTown().equals("")) {
                mDepartVia.setVisibility(View.VISIBLE);
                mDepartVia.setText("(Via: " + departFlightDetails.getTransitTown() + ")");
            }
        } else {
            // With no open onward coupon, the depart date row stops responding to taps, and its
            // day number is greyed out.
            mDepartFlightInfoContainer.setVisibility(View.GONE);
            departDateLayout.setEnabled(false);
            txtDepartDate.setTextColor(getResources().getColor(R.color.text_color_grey));
        }

        returnFlightDetails = getKbzFlightDetail(booking.getFlightDetails(), false);
        if (returnFlightDetails != null && returnFlightDetails.getDepartureDate() != null) {
            mReturnFlightNumber.setText(returnFlightDetails.getFlightNo());
            mDepartCityReturn.setText(returnFlightDetails.getOrigin());
            // Return times are shown as stored, without the format conversion applied to the
            // onward leg.
            mDepartTimeReturn.setText(returnFlightDetails.getDepartureDate());
            mArrivalCityReturn.setText(returnFlightDetails.getDestination());
            mArrivalTimeReturn.setText(returnFlightDetails.getArrivalDate());

            if (returnFlightDetails.getTransitTown() != null && !returnFlightDetails.getTransitTown().equals("")) {
                mReturnVia.setVisibility(View.VISIBLE);
                mReturnVia.setText("(Via: " + returnFlightDetails.getTransitTown() + ")");
            }
        }else {
            mReturnFlightInfoContainer.setVisibility(View.GONE);
            returnDateLayout.setEnabled(false);
            txtReturnDate.setTextColor(getResources().getColor(R.color.text_color_grey));
        }

        List<K7Passenger> k7Passenger = booking.getK7Passengers();
        String passengerList = "";
        // Each passenger becomes "civility last/first (foid)", with a newline between passengers
        // and none after the last. Two passengers give two lines.
        for (int i = 0; i < k7Passenger.size(); i++) {
            K7Passenger passenger = k7Passenger.get(i);
            passengerList += passenger.getCivilityCode() + " ";
            passengerList += passenger.getLastName() + "/";
            passengerList += passenger.getFirstName() + " ";
            passengerList += "(" + passenger.getFoid() + ")";

            if ( i  != (k7Passenger.size() - 1))
                passengerList += "\n";
        }
        mPassengerList.setVisibility(View.VISIBLE);
        mPassengerList.setText(passengerList);
    }

    private K7FlightDetails getKbzFlightDetail(List<K7FlightDetails> flightDetails, boolean isDepart) {
        // The fallback is a new empty instance, not null. When several coupons match, the last
        // match in list order wins.
        K7FlightDetails filterFlightDetails = new K7FlightDetails();
        for (K7FlightDetails flightDetail : flightDetails) {
            if (isDepart) {
                // Depart needs an open coupon ("O", ignoring case) with order exactly 1. Return
                // takes any open coupon with order 2 or more. A null coupon status throws here.
                if (flightDetail.getCouponStatus().equalsIgnoreCase("O")
                        && flightDetail.getCouponOrder() == 1) {
                    filterFlightDetails = flightDetail;
                }

            } else {
                if (flightDetail.getCouponStatus().equalsIgnoreCase("O")
                        && flightDetail.getCouponOrder() >= 2) {
                    filterFlightDetails = flightDetail;
                }
            }
        }

        return filterFlightDetails;
    }

    private void displayMaiBookingDetail(MaiBookingDetailRes bookingDetail) {
        mProgressBar.setVisibility(View.GONE);
        mBookingDetailsContainer.setVisibility(View.VISIBLE);

        List<PnrDetails> pnrDetails = bookingDetail.getPnrDetails();
        // flightCount is the number of PNR rows per passenger. It stays 0 for an empty list, so
        // the passenger loop below never runs.
        int flightCount = 0;

        if (pnrDetails.size() > 0) {
            mDepartFlightNumber.setText(pnrDetails.get(0).getFlightNo());
            mDepartCityOnward.setText(pnrDetails.get(0).getOrigin());
            mDepartTimeOnward.setText(pnrDetails.get(0).getDepartureDate());
            mArrivalCityOnward.setText(pnrDetails.get(0).getDestination());
            mArrivalTimeOnward.setText(pnrDetails.get(0).getArrivalDate());

            // return trip
            flightCount = 1;
            // Trip type "R" means round trip, which reads row 1 as the return leg. At least two
            // rows must exist.
            if (pnrDetails.get(0).getTripType().equalsIgnoreCase("R")) {
                flightCount = 2;

                mReturnFlightNumber.setText(pnrDetails.get(1).getFlightNo());
                mDepartCityReturn.setText(pnrDetails.get(1).getOrigin());
                mArrivalCityReturn.setText(pnrDetails.get(1).getDestination());

                // MAI return times are converted from the 12-hour AM/PM pattern to "dd MMM yyyy
                // HH:mm", while onward times above are shown raw.
                String departureTime = Util.transformStringDateTime("MM/dd/yyyy hh:mm:ss a",
                        "dd MMM yyyy HH:mm", pnrDetails.get(1).getDepartureDate());
                String arrivalTime = Util.transformStringDateTime("MM/dd/yyyy hh:mm:ss a",
                        "dd MMM yyyy HH:mm", pnrDetails.get(1).getArrivalDate());

                mDepartTimeReturn.setText(departureTime + getApplicationContext().getString(R.string.local_time_text));
                mArrivalTimeReturn.setText(arrivalTime + getApplicationContext().getString(R.string.local_time_text));
            } else {
                mReturnFlightInfoContainer.setVisibility(View.GONE);
            }
        }


        String passengerList = "";
        // The loop steps by flightCount so each passenger appears once. Three passengers on a
        // round trip give six rows, read at i = 0, 2 and 4.
        for (int i = 0; i < pnrDetails.size(); i += flightCount) {
            passengerList += pnrDetails.get(i).getTitle() + " ";
            passengerList += pnrDetails.get(i).getLastName() + "/";
            passengerList += pnrDetails.get(i).getFirstName();

            if (i != (pnrDetails.size() - 1))
                passengerList += "\n";
        }
        mPassengerList.setText(passengerList);
    }

    @Subscribe
    public void onEvent(CancelPendingExchangeRes cancelPendingExchangeRes) {
        mProgressDialog.dismiss();
        // The response's id is copied onto its result before the booking goes to the bus, which
        // later screens and the next search read.
        cancelPendingExchangeRes.getResult().setId(cancelPendingExchangeRes.getId());
        Application.kbzFlightsBus.setBookingDetails(cancelPendingExchangeRes.getResult().getBooking());
    }

    /**
     * Failures from the search-for-exchange endpoint get a retry prompt; any other failure only
     * closes the progress dialog. Retry resends the same
     * stored request, including its dates, flags and promo code.
     */
    @Subscribe
    public void onEvent(ErrorBus errorBus){
        // The failed call's request URL decides the reaction. Only a URL containing the
        // exchange-search path gets the retry prompt.
        String url = errorBus.getCall().request().url().toString();
        AlertDialog.Builder builder;
        if (url.contains("api/k7/airport/search-for-exchange")){
            builder = new AlertDialog.Builder(DateChangeActivity.this);
            builder.setMessage(getResources().getString(R.string.search_flight_error_search_flight));
            builder.setPositiveButton(getString(R.string.positive_btn_retry),new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                     APIClient.SearchFlightForExchange(searchFlightForExchangeReq);
                }
            }).create();
            builder.show();

        } else {
            mProgressDialog.dismiss();
        }
    }
}
