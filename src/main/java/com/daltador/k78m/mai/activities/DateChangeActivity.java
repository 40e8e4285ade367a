/*
 * Lets the user move an existing booking to new dates, pick which confirmed passengers to move,
 * and ask the server whether seats are available. onCreate reads the booking from
 * Application.maiFlightBus, fills the depart and return date boxes, builds the lists of selectable
 * days from route flight operations, and then lists the segments and passengers. The calendar
 * dialogs allow only days from availableDates and returnSelectedDates, and calculateReturnDate
 * keeps return days on or after the chosen depart day. Checkbox callbacks keep
 * mSelectedPassengersMap and the adult and child counts in step. Confirm sends a
 * DateChangeAvailablityReq, and the @Subscribe handlers either open FlightListActivity or report
 * the result.
 */
package com.daltador.k78m.mai.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.shashank.sony.fancytoastlib.FancyToast;
import com.squareup.timessquare.CalendarCellDecorator;
import com.squareup.timessquare.CalendarPickerView;
import com.daltador.k78m.AbstractActivity;
import com.daltador.k78m.Application;
import com.daltador.k78m.R;
import com.daltador.k78m.api.mai.APIClient;
import com.daltador.k78m.common.constants.Constants;
import com.daltador.k78m.common.helper.ConnectivityHelper;
import com.daltador.k78m.kbz.models_kbz.ErrorBus;
import com.daltador.k78m.mai.adapters.PassengerListAdapter;
import com.daltador.k78m.mai.models.AvailableFlightRes;
import com.daltador.k78m.mai.models.DateChangeAvailablityReq;
import com.daltador.k78m.mai.models.DateChangePassengerInformation;
import com.daltador.k78m.mai.models.FromStationDto;
import com.daltador.k78m.mai.models.MaiBookingDetailRes;
import com.daltador.k78m.mai.models.MaiFlightOperations;
import com.daltador.k78m.mai.models.PassengerDetail;
import com.daltador.k78m.mai.models.PnrDetails;
import com.daltador.k78m.utils.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

import org.greenrobot.eventbus.Subscribe;

/**
 * The activity is its adapter's checkbox listener, so every checkbox change arrives in
 * onCheckedChangeListener, which keeps the selection map and counters up to date.
 */
public class DateChangeActivity extends AbstractActivity implements PassengerListAdapter.OnCheckedChangeListener {

    /**
     * Shown while an availability request is pending; each of the two onEvent handlers dismisses
     * it, whichever reply arrives.
     */
    private ProgressDialog mProgressDialog;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.progress_bar)
    View mProgressBar;

    @BindView(R.id.booking_details_container)
    View mBookingDetailsContainer;

    @BindView(R.id.depart_city_1)
    TextView mDepartCityOnward;

    @BindView(R.id.depart_time_1)
    TextView mDepartTimeOnward;

    @BindView(R.id.depart_city_2)
    TextView mDepartCityReturn;

    @BindView(R.id.depart_time_2)
    TextView mDepartTimeReturn;

    @BindView(R.id.arrive_city_1)
    TextView mArrivalCityOnward;

    @BindView(R.id.arrive_time_1)
    TextView mArrivalTimeOnward;

    @BindView(R.id.arrive_city_2)
    TextView mArrivalCityReturn;

    @BindView(R.id.arrive_time_2)
    TextView mArrivalTimeReturn;

    @BindView(R.id.depart_flight_no)
    TextView mDepartFlightNumber;

    @BindView(R.id.return_flight_no)
    TextView mReturnFlightNumber;

    @BindView(R.id.return_flight_info_container)
    View mReturnFlightInfoContainer;

    @BindView(R.id.error_view)
    View mErrorView;

    @BindView(R.id.pnr)
    TextView mPnr;

    @BindView(R.id.date_change_confirm)
    Button mConfirm;

    @BindView(R.id.try_again)
    Button mTryAgain;

    @BindView(R.id.add_passenger)
    ImageView mAddPassenger;

    @BindView(R.id.passenger_list)
    TextView mPassengerList;

    @BindView(R.id.passenger_ticket_list)
    RecyclerView recyclerView;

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
    @BindView(R.id.depart_date_layout)
    LinearLayout departDateLayout;
    @BindView(R.id.return_date_layout)
    LinearLayout returnDateLayout;
    @BindView(R.id.depRetDateLayout)
    LinearLayout depRetDateLayout;
    /**
     * Currently chosen dates. initializeMaiDate seeds them from the booking, the calendar dialogs
     * replace them, and getDateChangeAvalibality sends them as the new dates.
     */
    private Date departDate;
    private Date returnDate;
    /**
     * Every operating day on the reverse route from today onward; calculateReturnDate filters it
     * into returnSelectedDates.
     */
    List<Date> returnAvailableDates = new ArrayList<>();
    /**
     * Route keys in the form "ORIGIN-DESTINATION", set in initFlightOperations; returnCityKey is
     * the same pair reversed.
     */
    private String onWardCityKey = "";
    private String returnCityKey = "";
    /**
     * These three formats fill the three labels of each date box: two-digit day, full weekday name
     * and full month with year, all in the default locale.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd");
    private SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE");
    private SimpleDateFormat monthYearFormat = new SimpleDateFormat("MMMM yyyy");
    /**
     * Parses the flight-operation start and end dates, and also turns a Date into a day-only Date
     * in the depart dialog so that comparisons ignore the time of day.
     */
    private SimpleDateFormat dayMonthYearFormat = new SimpleDateFormat("dd/MM/yyyy");

    /**
     * Hold whichever calendar dialog is open; both the depart and return dialogs overwrite them,
     * and each selection listener dismisses theDialog after a pick.
     */
    private CalendarPickerView dialogView;
    private AlertDialog theDialog;
    /**
     * The booking's original dates as read from the booking (parsed with "MM/dd/yyyy"). They are
     * never changed by a pick, so the request can send the original dates alongside the new ones.
     */
    private String departDateString = "";
    private String returnDateString = "";
    /**
     * Confirmed passengers shown in the list, one entry per passenger even on round trips, filled
     * by displayMaiBookingDetail.
     */
    private List<PnrDetails> passengerList = new ArrayList<>();
    private List<PnrDetails> selectedPassengers = new ArrayList<>();

    private PassengerListAdapter passengerListAdapter;
    /**
     * Depart days that can be selected and are highlighted; returnSelectedDates plays the same
     * role for the return dialog.
     */
    private List<Date> availableDates = new ArrayList<>();
    private List<Date> returnSelectedDates = new ArrayList<>();

    /**
     * Keyed by pax number, so a repeated checked event for the same passenger neither adds a
     * duplicate nor counts twice.
     */
    private HashMap<String, PnrDetails> mSelectedPassengersMap = new HashMap<>();

    public static final String PNR = "PNR";
    public static final String DEPT_DATE = "DEPT_DATE";
    public static final String LAST_NAME = "LAST_NAME";
    public static final String AIRLINE = "AIRLINE";
    public static final String CUST_REF = "CUST_REF";

    /**
     * adultCount and childCount count the selected passengers and are sent in PassengerDetail.
     * totalAdultCount counts the adults in passengerList, and comparing the two decides the
     * adapter flags.
     */
    private int adultCount = 0;
    private int childCount = 0;
    private int totalAdultCount = 0;

    /**
     * Starts the target activity at once and also returns the intent, so a call to it both builds
     * and launches.
     */
    public Intent newIntent(Context fromContext, Class toClass) {
        Intent intent = new Intent(fromContext, toClass);
        startActivity(intent);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views are bound before any field is touched, and initializeMaiDate
        // runs before initFlightOperations so that departDate is already set when initCalendarView
        // calls calculateReturnDate. The booking detail must already be on
        // Application.maiFlightBus.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_change);
        ButterKnife.bind(this, this);

        initializeControls();
        initializeEvents();
        initializeMaiDate();
        initFlightOperations();

        displayMaiBookingDetail(Application.maiFlightBus.getBookingDetail());
    }

    /**
     * Installs the toolbar with an up arrow, which onOptionsItemSelected handles. The progress
     * dialog is not cancelable, so the user cannot close it while a request is running.
     */
    private void initializeControls() {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getString(R.string.loading));
        mProgressDialog.setCancelable(false);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.activity_title_date_change);
        }

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCancelable(false);
    }

    /**
     * Sets the search message on every show, so the text is the same whatever message an earlier
     * call set.
     */
    private void showProgressDialog() {
        mProgressDialog.setMessage(getString(R.string.progress_msg_search_flight));
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    /**
     * Wires the two date boxes to their calendar dialogs, Confirm to the availability request, and
     * the add icon to a rebuild of the passenger list.
     */
    private void initializeEvents() {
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
                // Sends the request only if there is a connection and at least one passenger is
                // selected; otherwise it shows a toast or a dialog and sends nothing.
                if (ConnectivityHelper.isNetworkAvailable(getApplicationContext())) {
                    if (validatePassenger()) {
                        getDateChangeAvalibality();
                    }
                } else {
                    FancyToast.makeText(getApplicationContext(),getString(R.string.message_no_connection),FancyToast.LENGTH_LONG,FancyToast.ERROR,false).show();
                }
            }
        });
        mAddPassenger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPassengerDialog();

            }
        });
    }

    /**
     * Shows a one-year calendar starting today, with the current depart date (or today)
     * preselected. Only days in availableDates can be tapped, and a pick updates the labels,
     * adjusts the return date and closes the dialog.
     */
    private void showDepartCalendarInDialog(int layoutId) {

        Calendar nextMonth = Calendar.getInstance();
        Calendar nextYear = Calendar.getInstance();
        nextMonth.add(Calendar.DATE, 0);
        nextYear.add(Calendar.YEAR, 1);

        ArrayList<Date> dates = new ArrayList<>();
        // Today is the fallback when no depart date exists yet, so the picker always has exactly
        // one preselected day.
        dates.add(departDate == null ? Util.todayDate().getTime() : departDate);

        dialogView = (CalendarPickerView) getLayoutInflater().inflate(layoutId, null, false);
        // Each call inflates a fresh picker, so the filter and decorators are applied to the new
        // instance.
        dialogView.setDecorators(Collections.<CalendarCellDecorator>emptyList());

        // Must come after inflation because bindSelectableDates works on the dialogView field.
        bindSelectableDates();

        // Operating days are highlighted and the current choice is preselected in SINGLE mode, so
        // only one day is held at a time.
        dialogView.init(nextMonth.getTime(), nextYear.getTime())
                .inMode(CalendarPickerView.SelectionMode.SINGLE)
                .withHighlightedDates(availableDates)
                .withSelectedDates(dates);

        theDialog = new AlertDialog.Builder(this).setView(dialogView)
                .setTitle(getString(R.string.dialog_title_select_depart_date)).show();

        dialogView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                // SINGLE mode means the list holds just the tapped day at index 0.
                ArrayList<Date> dates = (ArrayList<Date>) dialogView.getSelectedDates();
                departDate = new Date();
                departDate = dates.get(0);

                txtDepartDate.setText(dateFormat.format(departDate));
                txtDepartDay.setText(dayFormat.format(departDate));
                txtDepartMonth.setText(monthYearFormat.format(departDate));

                // Formatting and then parsing with "dd/MM/yyyy" drops the time of day. A depart
                // day and a return day that fall on the same calendar day therefore compare as not
                // after, and the return date is kept.
                Date departDates = Util.convertDateStringToDate(dayMonthYearFormat.format(departDate), "dd/MM/yyyy");

                Date returnDates = Util.convertDateStringToDate(dayMonthYearFormat.format(returnDate), "dd/MM/yyyy");

                // keep the return date from falling before the new depart date
                if(departDates.after(returnDates))
                {
                    // When the new depart day is later than the return day, the return takes the
                    // depart date, and its labels copy the depart labels rather than formatting
                    // again.
                    returnDate = dates.get(0);

                    txtReturnDate.setText(txtDepartDate.getText());
                    txtReturnDay.setText(txtDepartDay.getText());
                    txtReturnMonth.setText(txtDepartMonth.getText());
                }

                // Rebuilds the selectable return days so that none falls before the new depart
                // day.
                calculateReturnDate(departDates);

                theDialog.dismiss();
            }

            @Override
            public void onDateUnselected(Date date) {

            }
        });
    }

    /**
     * Shows the return calendar, starting at departDate so that earlier days are not offered, with
     * returnDate (or today) preselected. Only days in returnSelectedDates can be tapped.
     */
    private void showReturnCalendarInDialog(int layoutId) {

        Calendar nextMonth = Calendar.getInstance();
        Calendar nextYear = Calendar.getInstance();
        nextMonth.add(Calendar.DATE, 0);
        nextYear.add(Calendar.YEAR, 1);

        ArrayList<Date> dates = new ArrayList<>();
        dates.add(returnDate == null ? Util.todayDate().getTime() : returnDate);

        dialogView = (CalendarPickerView) getLayoutInflater().inflate(layoutId, null, false);
        dialogView.setDecorators(Collections.<CalendarCellDecorator>emptyList());
        bindReturnSelectableDates();
        // The minimum date is departDate, so the calendar's first visible day follows the current
        // depart choice.
        dialogView.init(departDate, nextYear.getTime())
                .inMode(CalendarPickerView.SelectionMode.SINGLE)
                .withHighlightedDates(returnSelectedDates)
                .withSelectedDates(dates);
        theDialog = new AlertDialog.Builder(this).setView(dialogView)
                .setTitle(getString(R.string.dialog_title_select_return_date)).show();

        dialogView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                // The picked date is stored as the picker gives it, and only the three labels
                // change; the depart date is not touched.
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

    /**
     * Takes the PNR and depart date from the first PnrDetails. For a round trip with "R" and at
     * least two entries, the return date comes from the second entry's departure. For a one-way
     * trip with "O", it comes from the first entry's arrival, and the return box is disabled and
     * greyed out.
     */
    private void initializeMaiDate() {
        List<PnrDetails> pnrDetaileList = Application.maiFlightBus.getBookingDetail().getPnrDetails();
        if (null != pnrDetaileList && !pnrDetaileList.isEmpty()) {
            mPnr.setText(pnrDetaileList.get(0).getAirlinePnr());
            departDateString = pnrDetaileList.get(0).getDepartureDate();
            departDate = Util.convertDateStringToDate(departDateString, "MM/dd/yyyy");

            txtDepartDate.setText(dateFormat.format(departDate));
            txtDepartDay.setText(dayFormat.format(departDate));
            txtDepartMonth.setText(monthYearFormat.format(departDate));
            // The size check comes first, so a list with one "R" entry skips this branch and
            // leaves the return fields unset.
            if (pnrDetaileList.size() > 1 && pnrDetaileList.get(0).getTripType().equals("R")) {
                returnDateString = pnrDetaileList.get(1).getDepartureDate();
                returnDate = Util.convertDateStringToDate(returnDateString, "MM/dd/yyyy");
                txtReturnDate.setText(dateFormat.format(returnDate));
                txtReturnDay.setText(dayFormat.format(returnDate));
                txtReturnMonth.setText(monthYearFormat.format(returnDate));
            } else if (pnrDetaileList.size() >= 1 && pnrDetaileList.get(0).getTripType().equals("O")) {
                returnDateString = pnrDetaileList.get(0).getArrivalDate();
                returnDate = Util.convertDateStringToDate(returnDateString, "MM/dd/yyyy");
                txtReturnDate.setText(dateFormat.format(returnDate));
                txtReturnDay.setText(dayFormat.format(returnDate));
                txtReturnMonth.setText(monthYearFormat.format(returnDate));
                // A one-way booking still shows a return date, the onward arrival day, but the box
                // is disabled so no return dialog opens.
                returnDateLayout.setEnabled(false);
                txtReturnDate.setTextColor(getResources().getColor(R.color.text_color_grey));
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes this screen; other items go to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Fills the onward segment from entry 0 and, when the trip type is "R", the return segment
     * from entry 1. It then collects confirmed passengers and builds the list. Station labels are
     * found by matching trimmed codes, ignoring case, against fromStationDtoList.
     */
    private void displayMaiBookingDetail(MaiBookingDetailRes bookingDetail) {
        mProgressBar.setVisibility(View.GONE);
        mBookingDetailsContainer.setVisibility(View.VISIBLE);

        List<PnrDetails> pnrDetailList = bookingDetail.getPnrDetails();
        // loopCount is the stride of the passenger loop below. If the list is empty it stays 0,
        // but the loop condition 0 < 0 is false, so the loop never runs.
        int loopCount = 0;
        if (pnrDetailList.size() > 0) {
            //set depart flight number
            mDepartFlightNumber.setText(pnrDetailList.get(0).getFlightNo());

            List<FromStationDto> fromStationDtoList = Application.maiFlightBus.getFromStationDtoList();

            if (fromStationDtoList != null) {
                // Every entry is checked, so if several station codes match, the last label wins.
                for (int i = 0; i < fromStationDtoList.size(); i++) {
                    FromStationDto fromStationDto = fromStationDtoList.get(i);
                    if (fromStationDto.getValue().trim().equalsIgnoreCase(pnrDetailList.get(0).getOrigin().trim())) {
                        mDepartCityOnward.setText(fromStationDto.getLabel());
                    }
                    if (fromStationDto.getValue().trim().equalsIgnoreCase(pnrDetailList.get(0).getDestination().trim())) {
                        mArrivalCityOnward.setText(fromStationDto.getLabel());
                    }
                }
            }

            // Turns the 12-hour "MM/dd/yyyy hh:mm:ss a" booking times into 24-hour "dd MMM yyyy
            // HH:mm" and appends the local-time suffix string.
            String departTime = Util.transformStringDateTime("MM/dd/yyyy hh:mm:ss a", "dd MMM yyyy HH:mm", pnrDetailList.get(0).getDepartureDate());
            String arrivalTime = Util.transformStringDateTime("MM/dd/yyyy hh:mm:ss a", "dd MMM yyyy HH:mm", pnrDetailList.get(0).getArrivalDate());
            mDepartTimeOnward.setText(String.format("%s%s", departTime, getString(R.string.local_time_text)));
            mArrivalTimeOnward.setText(String.format("%s%s", arrivalTime, getString(R.string.local_time_text)));


            // A round trip requires entry 1 to exist, since its flight number, stations and times
            // are read here.
            if (pnrDetailList.get(0).getTripType().equalsIgnoreCase("R")) {
                mReturnFlightNumber.setText(pnrDetailList.get(1).getFlightNo());

                for (int i = 0; fromStationDtoList != null && i < fromStationDtoList.size(); i++) {
                    FromStationDto fromStationDto = fromStationDtoList.get(i);
                    if (fromStationDto.getValue().trim().equalsIgnoreCase(pnrDetailList.get(1).getOrigin().trim())) {
                        mDepartCityReturn.setText(fromStationDto.getLabel());
                    }
                    if (fromStationDto.getValue().trim().equalsIgnoreCase(pnrDetailList.get(1).getDestination().trim())) {
                        mArrivalCityReturn.setText(fromStationDto.getLabel());
                    }
                }

                String returnDepartTime = Util.transformStringDateTime("MM/dd/yyyy hh:mm:ss a", "dd MMM yyyy HH:mm", pnrDetailList.get(1).getDepartureDate());
                String returnArrivalTime = Util.transformStringDateTime("MM/dd/yyyy hh:mm:ss a", "dd MMM yyyy HH:mm", pnrDetailList.get(1).getArrivalDate());
                mDepartTimeReturn.setText(String.format("%s%s", returnDepartTime, getString(R.string.local_time_text)));
                mArrivalTimeReturn.setText(String.format("%s%s", returnArrivalTime, getString(R.string.local_time_text)));

                // With a stride of 2 the loop reads indices 0, 2, 4 and so on. For two passengers
                // on a round trip (four entries), it reads entries 0 and 2 and skips the return
                // legs, so each passenger is listed once.
                loopCount = 2;
            } else {
                mReturnFlightInfoContainer.setVisibility(View.GONE);
                loopCount = 1;
            }
        }

        //fill the passenger list and set passenger list view
        for (int i = 0; i < pnrDetailList.size(); i = i + loopCount) {
            // only confirmed tickets are listed; round trips step over the return segment
            if (pnrDetailList.get(i).getTripType().equalsIgnoreCase(Constants.TRIP_TYPE_CODE.R.toString())
                    && pnrDetailList.get(i).getTicketStatus().equalsIgnoreCase(Constants.TICKET_STATUS.CONFIRMED.toString())) {
                // Adults among the listed passengers set totalAdultCount, the limit
                // onCheckedChangeListener compares against.
                passengerList.add(pnrDetailList.get(i));
                if (pnrDetailList.get(i).getPassengerType().equalsIgnoreCase(Constants.PASSENGER_TYPE.ADULT.toString())) {
                    totalAdultCount = totalAdultCount + 1;
                }
            } else if (pnrDetailList.get(i).getTripType().equalsIgnoreCase(Constants.TRIP_TYPE_CODE.O.toString())
                    && pnrDetailList.get(i).getTicketStatus().equalsIgnoreCase(Constants.TICKET_STATUS.CONFIRMED.toString())) {
                passengerList.add(pnrDetailList.get(i));

                if (pnrDetailList.get(i).getPassengerType().equalsIgnoreCase(Constants.PASSENGER_TYPE.ADULT.toString())) {
                    totalAdultCount = totalAdultCount + 1;
                }
            }
        }
        // Builds the adapter only once passengerList is filled.
        showPassengerDialog();
    }

    /**
     * Returns false and shows an OK dialog when no passenger is selected, and true otherwise.
     */
    private boolean validatePassenger() {
        if (mSelectedPassengersMap.isEmpty()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(R.mipmap.mai_logo);
            builder.setMessage(getString(R.string.message_no_passengers));
            builder.setPositiveButton(getString(R.string.positive_btn_Ok),
                    new DialogInterface.OnClickListener() {
                        public void onClick(
                                DialogInterface dialog, int whichButton) {
                            dialog.dismiss();

                        }
                    }
            );

            builder.show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Builds the request from the first PnrDetails and the chosen dates, all sent as "dd/MM/yyyy".
     * The original dates are converted from the stored "MM/dd/yyyy" strings. The request is kept
     * on the bus, sent, and Confirm is locked until a reply arrives.
     */
    private void getDateChangeAvalibality() {
        DateChangeAvailablityReq availablityReq = new DateChangeAvailablityReq();

        PnrDetails pnrDetails = Application.maiFlightBus.getBookingDetail().getPnrDetails().get(0);
        availablityReq.setSpnr(pnrDetails.getSpnr());
        availablityReq.setAirlinePNR(pnrDetails.getAirlinePnr());
        availablityReq.setCurrencyCode(pnrDetails.getCurrency());

        availablityReq.setOriginCode(pnrDetails.getOrigin().trim());
        availablityReq.setDestinationCode(pnrDetails.getDestination().trim());

        // This local hides the field of the same name, so the field is read below as
        // this.departDateString to get the original date.
        String departDateString = Util.convertDateToString(departDate, "dd/MM/yyyy");
        availablityReq.setDepartureDate(departDateString);
        availablityReq.setTriptype(pnrDetails.getTripType());
        availablityReq.setBookingClass(pnrDetails.getBookingClass());


        Date originalDeptDate = Util.convertDateStringToDate(this.departDateString, "MM/dd/yyyy");
        availablityReq.setOriginalDepartureDate(Util.convertDateToString(originalDeptDate, "dd/MM/yyyy"));

        // A round trip sends the new and original return dates as the arrival pair. A one-way trip
        // fills the arrival pair with the new and original depart dates instead.
        if (pnrDetails.getTripType().equals(Constants.TRIP_TYPE_CODE.R.toString())) {
            String returnDateString = Util.convertDateToString(returnDate, "dd/MM/yyyy");
            availablityReq.setArrivalDate(returnDateString);

            originalDeptDate = Util.convertDateStringToDate(this.returnDateString, "MM/dd/yyyy");
            returnDateString = Util.convertDateToString(originalDeptDate, "dd/MM/yyyy");

            availablityReq.setOriginalArrivaldate(returnDateString);
        } else if (pnrDetails.getTripType().equals(Constants.TRIP_TYPE_CODE.O.toString())) {
            String departureDateStrings = Util.convertDateToString(departDate, "dd/MM/yyyy");
            availablityReq.setArrivalDate(departureDateStrings);

            originalDeptDate = Util.convertDateStringToDate(this.departDateString, "MM/dd/yyyy");
            departureDateStrings = Util.convertDateToString(originalDeptDate, "dd/MM/yyyy");

            availablityReq.setOriginalArrivaldate(departureDateStrings);
        }
        PassengerDetail passengerDetail = new PassengerDetail(adultCount, childCount, 0);
        availablityReq.setPassengerDetail(passengerDetail);
        // Stored on the shared bus so later screens can read the request that was sent.
        Application.maiFlightBus.setDateChangeAvailablityReq(availablityReq);

        APIClient.DateChangeAvilablity(availablityReq);
        // Disabled until one of the onEvent handlers enables it again, which blocks repeat
        // requests while one is pending.
        mConfirm.setEnabled(false);
        showProgressDialog();
    }

    /**
     * Makes a new adapter over passengerList on every call and wraps it in a one-second fade with
     * an overshoot curve. setFirstOnly(true) limits the animation to items appearing for the first
     * time.
     */
    private void showPassengerDialog() {

        recyclerView.setVisibility(View.GONE);

        // Set the adapter
        passengerListAdapter = new PassengerListAdapter(this, passengerList);
        passengerListAdapter.setOnCheckedChangeListener(this);
        AlphaInAnimationAdapter animationAdapter = new AlphaInAnimationAdapter(passengerListAdapter);
        animationAdapter.setDuration(1000);
        animationAdapter.setInterpolator(new OvershootInterpolator());
        animationAdapter.setFirstOnly(true);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setAdapter(animationAdapter);
    }

    /**
     * Adds or removes the passenger by pax number and updates the counts. It then sets the
     * adapter's static flags: all adults selected, at least one adult, or none. For example, with
     * totalAdultCount 2, checking one adult gives 1 (second branch) and checking the other gives 2
     * (first branch). If the list has no adults, checking a child leaves 0 == 0 and takes the
     * first branch.
     */
    @Override
    public void onCheckedChangeListener(PnrDetails passenger, boolean isChecked) {
        if (isChecked) {
            // A passenger already in the map is ignored, so a repeated checked event does not
            // raise the counts again.
            if (!mSelectedPassengersMap.containsKey(passenger.getPaxNo())) {
                mSelectedPassengersMap.put(passenger.getPaxNo(), passenger);
                if (passenger.getPassengerType().equalsIgnoreCase(Constants.PASSENGER_TYPE.ADULT.toString())) {
                    adultCount = adultCount + 1;
                }
                if (passenger.getPassengerType().equalsIgnoreCase(Constants.PASSENGER_TYPE.CHILD.toString())) {
                    childCount = childCount + 1;
                }
                if (adultCount == totalAdultCount) {
                    PassengerListAdapter.isNotifyData = true;
                    PassengerListAdapter.isEnable = false;
                    // notifyDataSetChanged is skipped while the adapter is binding, because
                    // RecyclerView throws if notified during layout or binding.
                    if (!PassengerListAdapter.onBind) {
                        passengerListAdapter.notifyDataSetChanged();
                    }
                } else if (adultCount >= 1) {
                    PassengerListAdapter.isNotifyData = false;
                    PassengerListAdapter.isEnable = true;
                    if (!PassengerListAdapter.onBind) {
                        passengerListAdapter.notifyDataSetChanged();
                    }
                } else {
                    PassengerListAdapter.isEnable = false;
                    PassengerListAdapter.isNotifyData = false;
                    if (!PassengerListAdapter.onBind) {
                        passengerListAdapter.notifyDataSetChanged();
                    }
                }
            }
        } else {
            // Counts go down only for a passenger who was really in the map, so they cannot drop
            // for an unknown one.
            if (mSelectedPassengersMap.containsKey(passenger.getPaxNo())) {
                mSelectedPassengersMap.remove(passenger.getPaxNo());
                if (passenger.getPassengerType().equalsIgnoreCase(Constants.PASSENGER_TYPE.ADULT.toString())) {
                    adultCount = adultCount - 1;
                }
                if (passenger.getPassengerType().equalsIgnoreCase(Constants.PASSENGER_TYPE.CHILD.toString())) {
                    childCount = childCount - 1;
                }
                if (adultCount == totalAdultCount) {
                    PassengerListAdapter.isNotifyData = true;
                    PassengerListAdapter.isEnable = false;
                    if (!PassengerListAdapter.onBind)
                        passengerListAdapter.notifyDataSetChanged();
                } else if (adultCount >= 1) {
                    PassengerListAdapter.isNotifyData = false;
                    PassengerListAdapter.isEnable = true;
                    if (!PassengerListAdapter.onBind) {
                        passengerListAdapter.notifyDataSetChanged();
                    }
                } else {
                    PassengerListAdapter.isEnable = false;
                    PassengerListAdapter.isNotifyData = false;
                    if (!PassengerListAdapter.onBind) {
                        passengerListAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
        // The summary text and the bus lists are rebuilt after every change, checked or unchecked.
        displayPassengers();
    }

    /**
     * Rebuilds the selection from the map, so its order follows HashMap iteration rather than the
     * list order. Each name is shown as "TITLE LAST/FIRST" on its own line, with no trailing
     * newline. Both the PnrDetails list and the request passenger list are stored on the bus.
     */
    private void displayPassengers() {
        selectedPassengers = new ArrayList<PnrDetails>();
        selectedPassengers.addAll(mSelectedPassengersMap.values());

        String strPassengerNames = "";
        List<DateChangePassengerInformation> passengerList = new ArrayList<>();
        for (int i = 0; i < selectedPassengers.size(); i++) {
            PnrDetails details = selectedPassengers.get(i);
            strPassengerNames += details.getTitle() + " " + details.getLastName() + "/" + details.getFirstName();

            DateChangePassengerInformation passengerInfo = new DateChangePassengerInformation();
            passengerInfo.setPaxtype(getPaxType(details.getPassengerType()));
            passengerInfo.setTitle(details.getTitle());
            passengerInfo.setFirstName(details.getFirstName());
            passengerInfo.setMiddleName(details.getMiddleName());
            passengerInfo.setLastName(details.getLastName());
            passengerInfo.setPaxRefNo(details.getPaxNo());
            passengerList.add(passengerInfo);

            if (i != selectedPassengers.size() - 1) {
                strPassengerNames += "\n";
            }
        }
        Application.maiFlightBus.setDateChangePNRDetails(selectedPassengers);
        Application.maiFlightBus.setDateChangePassengers(passengerList);
        mPassengerList.setText(strPassengerNames);
    }

    /**
     * Upper-cases the type with the default locale and maps ADULT, CHILD and INFANT to ADT, CHD
     * and INF. Any other value gives an empty string.
     */
    private String getPaxType(String pasType) {
        String paxType = "";
        switch (pasType.toUpperCase()) {
            case "ADULT":
                paxType = "ADT";
                break;
            case "CHILD":
                paxType = "CHD";
                break;
            case "INFANT":
                paxType = "INF";
                break;
            default:
                break;
        }
        return paxType;
    }

    /**
     * A failed request closes the progress dialog, enables Confirm again and shows the failure
     * snackbar.
     */
    @Subscribe
    public void onEvent(ErrorBus errorResponse) {
        mProgressDialog.dismiss();
        mConfirm.setEnabled(true);
        Snackbar.make(mConfirm, R.string.refund_request_failure, Snackbar.LENGTH_LONG).show();
    }

    /**
     * A non-null flight list, even an empty one, is stored on the bus and FlightListActivity is
     * opened. A null list shows the no-flights dialog, and the user stays on this screen.
     */
    @Subscribe
    public void onEvent(AvailableFlightRes availableFlight) {
        mProgressDialog.dismiss();
        mConfirm.setEnabled(true);
        if (availableFlight.getFlights() != null) {
            Application.maiFlightBus.setAvailableFlightRes(availableFlight);
            newIntent(DateChangeActivity.this, FlightListActivity.class);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(R.mipmap.mai_logo);
            builder.setMessage(getString(R.string.message_no_flights));
            builder.setPositiveButton(getString(R.string.positive_btn_Ok),
                    new DialogInterface.OnClickListener() {
                        public void onClick(
                                DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    }
            );
            builder.show();
        }
    }

    /**
     * Looks up the onward route key in the operations map. If it is found, availableDates and
     * returnAvailableDates are built from the onward and reverse operations. If only the reverse
     * key exists, availableDates is moved into returnSelectedDates; when called from onCreate it
     * is still empty, so both lists end up empty. Otherwise both lists are reset.
     */
    private void initFlightOperations() {
        Map<String, MaiFlightOperations> flightOperationsList = Application.maiFlightBus.getMaiFlightOperations();
        if (null != flightOperationsList && !flightOperationsList.isEmpty()) {
            PnrDetails pnrDetails = Application.maiFlightBus.getBookingDetail().getPnrDetails().get(0);
            // operations are keyed by "ORIGIN-DESTINATION"
            onWardCityKey = pnrDetails.getOrigin().trim() + "-" + pnrDetails.getDestination().trim();
            returnCityKey = pnrDetails.getDestination().trim() + "-" + pnrDetails.getOrigin().trim();
            if (flightOperationsList.containsKey(onWardCityKey)) {
                returnAvailableDates.clear();
                MaiFlightOperations onwardOperation = flightOperationsList.get(onWardCityKey);
                // The reverse entry may be missing; initCalendarView does nothing for a null
                // operation.
                MaiFlightOperations returnOperation = flightOperationsList.get(returnCityKey);
                // The onward call must come first, because it calls resetDates, which would wipe a
                // returnSelectedDates built by the return call.
                initCalendarView(onwardOperation, false);
                initCalendarView(returnOperation, true);

            } else if (flightOperationsList.containsKey(returnCityKey)) {
                returnSelectedDates.clear();
                returnSelectedDates.addAll(availableDates);
                availableDates.clear();
            } else {
                resetDates();
            }
        } else {
            resetDates();
        }
    }


    /**
     * Parses the start and end with "dd/MM/yyyy" and walks one day at a time up to but not
     * including the end. It skips days before today and keeps days whose Calendar DAY_OF_WEEK
     * (Sunday = 1 to Saturday = 7) is in daysOfOperation; for example, [2, 4] keeps Mondays and
     * Wednesdays. If either date fails to parse, the catch is reached before any list changes.
     */
    private void initCalendarView(MaiFlightOperations flightOperations, boolean isReturn) {
        if (flightOperations != null) {
            Calendar startDate = Calendar.getInstance();
            Calendar endDate = Calendar.getInstance();
            try {
                startDate.setTime(dayMonthYearFormat.parse(flightOperations.getStartDate()));
                endDate.setTime(dayMonthYearFormat.parse(flightOperations.getEndDate()));

                if (isReturn) {
                    // The return pass replaces only returnAvailableDates. The onward pass calls
                    // resetDates, which replaces both availableDates and returnSelectedDates.
                    returnAvailableDates = new ArrayList<Date>();
                } else {
                    resetDates();
                }
                while (startDate.before(endDate)) {
                    // Days before today are passed over, so a route whose operations began in the
                    // past offers only present and future days.
                    if (startDate.before(Util.todayDate())) {
                        startDate.add(Calendar.DATE, 1);
                        continue;
                    }
                    List<Integer> daysOfWeek = flightOperations.getDaysOfOperation();

                    // A null or empty daysOfOperation adds no days at all.
                    if (daysOfWeek != null && !daysOfWeek.isEmpty()) {
                        if (daysOfWeek.contains(startDate.get(Calendar.DAY_OF_WEEK))) {
                            if (isReturn) {
                                returnAvailableDates.add(startDate.getTime());
                            } else {
                                availableDates.add(startDate.getTime());
                            }
                            // Every branch moves startDate forward one day, so the loop always
                            // reaches endDate and stops.
                            startDate.add(Calendar.DATE, 1);
                        } else {
                            startDate.add(Calendar.DATE, 1);
                        }
                    } else {
                        startDate.add(Calendar.DATE, 1);
                    }

                }
                // Refilters the return days with the current departDate each time a list is
                // rebuilt.
                calculateReturnDate(departDate);
            } catch (ParseException e) {
            }
        }
    }

    /**
     * The filter uses List.contains, which compares Date instants exactly. The walk in
     * initCalendarView starts from a date-only parse, so its entries sit at local midnight.
     */
    private void bindSelectableDates() {
        dialogView.setOnInvalidDateSelectedListener(null);
        dialogView.setDateSelectableFilter(new CalendarPickerView.DateSelectableFilter() {
            @Override
            public boolean isDateSelectable(Date date) {
                return availableDates.contains(date);
            }
        });
    }

    /**
     * Same rule for the return dialog, checked against the filtered returnSelectedDates.
     */
    private void bindReturnSelectableDates() {
        dialogView.setOnInvalidDateSelectedListener(null);
        dialogView.setDateSelectableFilter(new CalendarPickerView.DateSelectableFilter() {
            @Override
            public boolean isDateSelectable(Date date) {
                return returnSelectedDates.contains(date);
            }
        });
    }

    /**
     * Assigns new lists rather than clearing the old ones; the filters read the fields at call
     * time, so they always see the current lists.
     */
    private void resetDates() {
        availableDates = new ArrayList<Date>();
        returnSelectedDates = new ArrayList<Date>();
    }

    /**
     * Runs only when there are depart days. It keeps each return day that is not before depDate
     * and not before the first depart day. For example, with a Wednesday depart, a Monday first
     * depart day, and return days Tuesday and Thursday, only Thursday is kept. When availableDates
     * is empty, returnSelectedDates is left as it was.
     */
    private void calculateReturnDate(Date depDate) {
        if (!availableDates.isEmpty()) {
            returnSelectedDates = new ArrayList<Date>();
            for (Date datee : returnAvailableDates) {
                if (datee.before(depDate) || datee.before(availableDates.get(0))) {
                } else
                    returnSelectedDates.add(datee);
            }
        }
    }

}
