/*
 * Lets a user change the date or route of an existing booking held on Application.kbzFlightsBus
 * and then search for replacement flights. onCreate binds views, reads the EXCHANGE_TYPE extra to
 * choose date-only or route mode, and requests the station list unless the mode is date-only. It
 * then fills the depart and return dates and flight cards from the booking and builds the
 * selectable calendar days from the per-route flight operations. Results come back as EventBus
 * events, which are received only while registered between onResume and onPause: StationsRes fills
 * the city lists, "SELECTCITY" rebuilds the dates, CancelPendingExchangeRes chains into the
 * search, and K7SearchFlightForExchangeRes opens DepartFlightListActivity. The dates, the two
 * flight-detail objects, the calendar date lists and one reused request object are shared by all
 * of these steps.
 */
package com.daltador.k78m.common.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.util.Strings;
import com.shashank.sony.fancytoastlib.FancyToast;
import com.squareup.timessquare.CalendarPickerView;
import com.daltador.k78m.AbstractActivity;
import com.daltador.k78m.Application;
import com.daltador.k78m.R;
import com.daltador.k78m.api.ffp.APIClient;
import com.daltador.k78m.common.constants.Constants;
import com.daltador.k78m.common.helper.ConnectivityHelper;
import com.daltador.k78m.kbz.activities.DepartFlightListActivity;
import com.daltador.k78m.kbz.adapters.PassengerAdapter;
import com.daltador.k78m.kbz.models_ffp.KbzFlightOperations;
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
import com.daltador.k78m.mai.adapters.CityListAdapter;
import com.daltador.k78m.mai.models.City;
import com.daltador.k78m.mai.models.FromStationDto;
import com.daltador.k78m.mai.models.StationsRes;
import com.daltador.k78m.utils.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ExchangeActivity extends AbstractActivity {

    private static final String TAG = ExchangeActivity.class.getSimpleName();
    /**
     * Intent extra key for the exchange mode. "DATE" and "ROUTE" are matched case-insensitively;
     * any other value or a missing extra leaves the default title and isRouteChange false, and
     * still triggers the station list request in onCreate.
     */
    public static final String EXCHANGE_TYPE = "EXCHANGE_TYPE";
    /**
     * Intent extra key for the Boolean written by newIntent, telling the next screen whether the
     * depart leg is being changed.
     */
    public static final String IS_DEPART = "IS_DEPART";

    public static final String PNR = "PNR";
    public static final String AIRLINE = "AIRLINE";
    public static final String LAST_NAME = "LAST_NAME";
    public static final String DEPT_DATE = "DEPT_DATE";

    /**
     * Builds the intent and starts the target activity itself before returning it, so a caller
     * must not start the returned intent again or the screen would open twice.
     */
    public Intent newIntent(Context context, Boolean isDepart, Class target) {
        Intent intent = new Intent(context, target);
        intent.putExtra(IS_DEPART, isDepart);
        startActivity(intent);
        return intent;
    }

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.arrive_time_1)
    TextView mArrivalTimeOnward;

    @BindView(R.id.arrive_time_2)
    TextView mArrivalTimeReturn;

    @BindView(R.id.arrive_city_1)
    TextView mArrivalCityOnward;

    @BindView(R.id.arrive_city_2)
    TextView mArrivalCityReturn;

    @BindView(R.id.depart_flight_no)
    TextView mDepartFlightNumber;

    @BindView(R.id.return_flight_no)
    TextView mReturnFlightNumber;

    @BindView(R.id.depart_time_1)
    TextView mDepartTimeOnward;

    @BindView(R.id.depart_city_1)
    TextView mDepartCityOnward;

    @BindView(R.id.depart_time_2)
    TextView mDepartTimeReturn;

    @BindView(R.id.depart_city_2)
    TextView mDepartCityReturn;

    @BindView(R.id.passenger_list)
    TextView mPassengerList;

    @BindView(R.id.return_flight_info_container)
    View mReturnFlightInfoContainer;

    @BindView(R.id.depart_flight_info_container)
    View mDepartFlightInfoContainer;

    @BindView(R.id.booking_details_container)
    View mBookingDetailsContainer;

    @BindView(R.id.progress_bar)
    View mProgressBar;

    @BindView(R.id.error_view)
    View mErrorView;

    @BindView(R.id.pnr)
    TextView mPnr;

    @BindView(R.id.try_again)
    Button mTryAgain;

    @BindView(R.id.vice_versa_arrow)
    ImageView mVsArrow;


    /**
     * Passenger and ticket list, filled once by showKBZPassengers from displayKbzBookingDetail.
     */
    @BindView(R.id.passenger_ticket_list)
    RecyclerView rvTickets;

    @BindView(R.id.exchange_confirm)
    Button mConfirm;

    /**
     * The text of this label, not the switch state, is what searchFlightForExchange reads for the
     * citizen flag: exactly "Myanmar" means true, and anything else means false.
     */
    @BindView(R.id.nationality_label)
    TextView labelNationality;
    @BindView(R.id.nationality)
    SwitchCompat switchNationality;

    /**
     * Card holding the origin and destination pickers; hidden in DATE mode, where no station list
     * is requested.
     */
    @BindView(R.id.airport_layout)
    CardView mAirPortLayout;

    /**
     * A dialog for picking depart or return date
     */
    private AlertDialog theDialog;
    /**
     * Rebuilt each time showCityListDialog opens; the search box's text watcher filters whichever
     * adapter is current.
     */
    private CityListAdapter cityListAdapter;
    /**
     * These three views are looked up from the city dialog each time it opens and are null before
     * the first dialog.
     */
    RecyclerView rvCityList;
    EditText editCity;
    FrameLayout progressLoading;

    /**
     * Created in initializeControls; the dialogs shown elsewhere build their own
     * AlertDialog.Builder instances instead.
     */
    private AlertDialog.Builder builder;

    /**
     * The calendar picker of the date dialog that is currently open; each date dialog replaces it,
     * and its listeners and bindSelectableDates read this field.
     */
    private CalendarPickerView dialogView;


    @BindView(R.id.depart_month)
    TextView txtDepartMonth;

    @BindView(R.id.departure_city_code)
    TextView txtDepartureCity;

    @BindView(R.id.departure_city_desc)
    TextView txtDepartureDesc;

    @BindView(R.id.arrival_city_code)
    TextView txtArrivalCity;

    @BindView(R.id.arrival_city_desc)
    TextView txtArrivalDesc;

    @BindView(R.id.depart_day)
    TextView txtDepartDay;

    @BindView(R.id.depart_date)
    TextView txtDepartDate;

    @BindView(R.id.return_month)
    TextView txtReturnMonth;

    @BindView(R.id.return_day)
    TextView txtReturnDay;

    @BindView(R.id.return_date)
    TextView txtReturnDate;

    @BindView(R.id.depRetDateLayout)
    LinearLayout depRetDateLayout;

    @BindView(R.id.depart_date_layout)
    LinearLayout departDateLayout;

    @BindView(R.id.return_date_layout)
    LinearLayout returnDateLayout;

    @BindView(R.id.layout_departure)
    LinearLayout departCityLayout;
    @BindView(R.id.layout_arrival)
    LinearLayout arrivalCityLayout;

    @BindView(R.id.tvDepartVia)
    TextView mDepartVia;

    @BindView(R.id.tvReturnVia)
    TextView mReturnVia;

    private ProgressDialog mProgressDialog;

    /**
     * Display and parse formats using the default locale: day of month, full weekday name, month
     * name with year, and the slash date that both flight-operation strings and
     * isNoFlightsOperations keys use.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd");
    private SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE");
    private SimpleDateFormat monthYearFormat = new SimpleDateFormat("MMMM yyyy");
    private SimpleDateFormat yearMonthDayFormat = new SimpleDateFormat("yyyy/MM/dd");
    /**
     * One request instance is reused for every search. Fields set only under conditions (depart
     * date, return date, depart flag) keep their values from earlier searches, the promo sheet
     * writes into it, and the ErrorBus retry resends it unchanged.
     */
    K7SearchFlightForExchangeReq searchFlightForExchangeReq = new K7SearchFlightForExchangeReq();
    // Holds the selected dates Both Depart and Return Dates
    private Date departDate;
    private Date returnDate;
    /**
     * True only for the ROUTE extra. It makes isDepartChange and the isReturnChange overloads
     * include the city codes in their comparison. The method isRouteChange() is separate and
     * compares cities only.
     */
    private boolean isRouteChange;
    /**
     * The filtered and sorted list most recently built for the city dialog.
     */
    private List<City> cityList;

    /**
     * Set by getKbzFlightDetail, which returns an empty K7FlightDetails when no open coupon
     * matches. Its getOrigin() or getFlightNo() being null is how the code below detects a missing
     * leg.
     */
    K7FlightDetails departFlightDetails;
    K7FlightDetails returnFlightDetails;

    /**
     * Built from the station list in loadDepartAirportList. It stays null until a StationsRes
     * arrives, so departure clicks do nothing before then.
     */
    private List<City> orgCityList;
    /**
     * Rebuilt on each arrival click from the station map entry for the shown departure code.
     */
    private List<City> desCityList;
    // Check the flag to indicate whether it is origin or destination to show the city list
    private boolean isOriginCity;

    /**
     * availableDates holds the days that pass every filter in initCalendarView and is highlighted
     * in the depart calendar. returnSelectedDates holds the subset on or after departDate and is
     * highlighted in the return calendar.
     */
    List<Date> availableDates = new ArrayList<>();
    List<Date> returnSelectedDates = new ArrayList<>();
    /**
     * Spinners shown in place of the city codes while the station list loads; see showLoading.
     */
    @BindView(R.id.fromProgressBar)
    ProgressBar mFromProgressBar;
    @BindView(R.id.toProgressBar)
    ProgressBar mToProgressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_exchange);

        // Binding must come before initializeControls and initializeEvents, which use the bound
        // views at once.
        ButterKnife.bind(this, this);

        // Initiate controls
        initializeControls();

        initializeEvents();

        // Hides the city codes until station data arrives. Only the StationsRes handler and
        // loadDepartAirportList call showLoading(false) again.
        showLoading(true);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A date-only exchange hides the airport card and skips the station request. Every
            // other case, including no extras, asks for the station list, whose result arrives
            // later as a StationsRes event.
            if ("DATE".equalsIgnoreCase(extras.getString(EXCHANGE_TYPE))) {
                mAirPortLayout.setVisibility(View.GONE);
            } else {
                APIClient.GetCityList();
            }
        } else {
            APIClient.GetCityList();
        }

        // Sets departDate and returnDate from the coupons. initFlightOperations needs departDate
        // to compute returnSelectedDates, so this has to run first.
        initializeKbzDate();

        // Reads the booking from the shared bus, which must already hold it. This fills the flight
        // cards and the default city codes.
        displayKbzBookingDetail(Application.kbzFlightsBus.getBookingDetails());

        // Must run after displayKbzBookingDetail, which fills the departure and arrival city
        // codes. The route key is built from them.
        initFlightOperations();
    }

    @Override
    protected void onResume() {
        // EventBus rejects a second registration of the same subscriber, so registration is
        // guarded. Pairing it with onPause means events posted while paused do not reach this
        // screen.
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

    @OnClick(R.id.exchange_confirm)
    public void confirmClick() {

        if (ConnectivityHelper.isNetworkAvailable(this)) {
            if (isPendingExchange()) {
                forceCancel();
            } else {
                searchFlightForExchange();
            }
        } else {
            FancyToast.makeText(this, getString(R.string.message_no_connection), FancyToast.LENGTH_LONG, FancyToast.ERROR, false).show();
        }
    }


    /**
     * Chooses the calendar data for the shown route. A missing or empty operations map, or a route
     * with no entry, leaves both date lists empty. Otherwise initCalendarView rebuilds them from
     * that route's entry.
     */
    private void initFlightOperations() {
        Map<String, KbzFlightOperations> flightOperationsMap;
        flightOperationsMap = Application.kbzFlightsBus.getKbzFlightOperations();
        String routeKey;
        // Check the null value of FlightDetails Object for confirming a route
        if (flightOperationsMap != null && !flightOperationsMap.isEmpty()) {
            // The route key is "ORIGIN-DESTINATION" from the shown city codes, e.g. "ABC-XYZ".
            routeKey = txtDepartureCity.getText().toString() + "-" + txtArrivalCity.getText().toString();
            // The key is direction-sensitive, so swapping the cities looks up a different entry,
            // and a route without its own entry gets no available dates.
            if (!flightOperationsMap.containsKey(routeKey)) {
                resetDates();
            } else {
                KbzFlightOperations flightOperations =flightOperationsMap.get(routeKey);
                initCalendarView(flightOperations);
            }
        } else {
            resetDates();
        }
    }

    /**
     * Walks the operating window one day at a time and keeps a day only if it passes four filters.
     * If any of the four date strings fails to parse, the ParseException is swallowed before
     * resetDates, so the previous lists stay unchanged. Parsed values sit at midnight in the
     * default time zone, which matters because bindSelectableDates matches dates with exact
     * equality.
     */
    private void initCalendarView(KbzFlightOperations kbzFlightOperations) {
        if(kbzFlightOperations!= null) {
            java.util.Calendar startDate = Calendar.getInstance();
            java.util.Calendar endDate = Calendar.getInstance();

            java.util.Calendar unavailableStartDate  = Calendar.getInstance();
            java.util.Calendar unavailableEndDate  = Calendar.getInstance();

            try {
                Date sd = yearMonthDayFormat.parse(kbzFlightOperations.getStartDate());
                Date ed = yearMonthDayFormat.parse(kbzFlightOperations.getEndDate());
                Date usd = yearMonthDayFormat.parse(kbzFlightOperations.getUnavailableStartDate());
                Date ued = yearMonthDayFormat.parse(kbzFlightOperations.getUnavailableEndDate());

                startDate.setTime(sd);
                endDate.setTime(ed);

                unavailableStartDate.setTime(usd);
                unavailableEndDate.setTime(ued);

                // Reset dates before adding
                resetDates();

                // The end date is exclusive because before() is false once the two are equal. For
                // example, a start day S and an end day S+3 examine S, S+1 and S+2 only.
                while (startDate.before(endDate)){
                    // exclude days before today
                    if(startDate.before(Util.todayDate())){
                        startDate.add(Calendar.DATE, 1);
                        continue;
                    }
                    //exclude full non operating days
                    if(isNoFlightsOperations(kbzFlightOperations.getFullOperatingDays(), startDate.getTime())){
                        startDate.add(Calendar.DATE, 1);
                        continue;
                    }
                    if(isNoFlightsOperations(kbzFlightOperations.getUnavailableDates(), startDate.getTime())){
                        startDate.add(Calendar.DATE, 1);
                        continue;
                    }

                    // exclude days from the unavailable start date to the unavailable end date
                    if(startDate.compareTo(unavailableStartDate) >= 0 && startDate.compareTo(unavailableEndDate) <= 0){
                        startDate.add(Calendar.DATE, 1);
                        continue;
                    }
                    availableDates.add(startDate.getTime());
                    startDate.add(java.util.Calendar.DATE, 1);
                }
                // Uses the departDate field, not the loop variable, so the return calendar only
                // offers days on or after the currently chosen departure.
                calculateReturnDate(departDate);
            } catch (ParseException e) {
            }

        }

    }

    private void initializeControls() {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getString(R.string.loading));
        mProgressDialog.setCancelable(false);
        builder = new AlertDialog.Builder(this);

        setSupportActionBar(mToolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            Bundle extras = getIntent().getExtras();

            // Without extras, or with an unrecognised type, the title stays as is and
            // isRouteChange keeps its default of false.
            if (extras != null) {
                if ("DATE".equalsIgnoreCase(extras.getString(EXCHANGE_TYPE))) {
                    getSupportActionBar().setTitle(R.string.activity_title_date_change);
                    isRouteChange = false;
                } else if ("ROUTE".equalsIgnoreCase(extras.getString(EXCHANGE_TYPE))) {
                    getSupportActionBar().setTitle(R.string.activity_title_route_change);
                    isRouteChange = true;
                }
            }
        }

        // Replaces the dialog built at the top of this method, so the loading message set there is
        // not on the instance in use. forceCancel and searchFlightForExchange set their own
        // message before each show().
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCancelable(false);
    }

    private void initializeEvents() {
        // Click the VIEW ARROW to change the route
        mVsArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Swapping only happens once both codes are real, meaning neither still shows the
                // "From" or "To" text. After the swap the route key is reversed, so the available
                // dates are rebuilt for the opposite direction.
                if(!txtDepartureCity.getText().toString().equalsIgnoreCase("From") &&
                        !txtArrivalCity.getText().toString().equalsIgnoreCase("To")) {
                    String cityCodeTemp = txtDepartureCity.getText().toString();
                    String cityDescTemp = txtDepartureDesc.getText().toString();
                    // Switching the city code and city description
                    txtDepartureCity.setText(txtArrivalCity.getText().toString());
                    txtDepartureDesc.setText(txtArrivalDesc.getText().toString());
                    // Change the swapped value back
                    txtArrivalCity.setText(cityCodeTemp);
                    txtArrivalDesc.setText(cityDescTemp);
                    // Call method to check operation dates
                    initFlightOperations();
                }
            }
        });

        // The layout and the code text both open the origin list. isOriginCity tells
        // showCityListDialog which list and which target views to use.
        departCityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isOriginCity = true;

                if (null != orgCityList) {
                    showCityListDialog();
                }
            }
        });


        txtDepartureCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isOriginCity = true;

                if (null != orgCityList) {
                    showCityListDialog();
                }
            }
        });

        // The destination list depends on the current departure code, so it is rebuilt before
        // every open. If the station map is still null, desCityList keeps its old value, and on
        // the first click that means no dialog appears.
        arrivalCityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isOriginCity = false;
                loadArrivalAirportList();
                if (null != desCityList) {
                    showCityListDialog();
                }
            }
        });


        txtArrivalCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isOriginCity = false;
                loadArrivalAirportList();
                if (null != desCityList) {
                    showCityListDialog();
                }
            }
        });


        // The date dialogs are rebuilt on every tap, so they always reflect the current
        // availableDates and returnSelectedDates.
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

        switchNationality.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the label text changes here; it is read later in searchFlightForExchange.
                if (switchNationality.isChecked()) {
                    labelNationality.setText("Myanmar");
                } else {
                    labelNationality.setText("Foreigner");
                }
            }
        });

    }


    /**
     * Reports whether anything differs from the booked flights. With no open depart leg (null
     * origin), only the return leg is judged, using the three-argument overload that also compares
     * the destination. Otherwise the result is true if either leg changed. Selected dates are
     * formatted as yyyy/MM/dd so they match the date part of the stored yyyy/MM/dd HH:mm values.
     */
    private boolean validateExchange() {


        String selectDepDate = Util.convertDateToString(departDate, "yyyy/MM/dd");
        String selectRetDate = Util.convertDateToString(returnDate, "yyyy/MM/dd");

        if (departFlightDetails.getOrigin() == null) {
            return isReturnChange(returnFlightDetails.getOrigin(), returnFlightDetails.getDestination(), selectRetDate);
        } else {

            return (isDepartChange(departFlightDetails.getOrigin(), selectDepDate) || isReturnChange(returnFlightDetails.getOrigin(), selectRetDate));


        }
    }

    /**
     * Limits the current picker to days in availableDates. contains() relies on Date.equals, so a
     * picked day matches only if its millisecond value equals one of the midnight values stored
     * there. It acts on whichever dialogView is open at call time.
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
     * Opens a single-selection picker from now to one year ahead, with the current departDate or
     * today preselected. Available dates are only highlighted: this method binds no
     * DateSelectableFilter, so any day in range can be picked.
     */
    private void showDepartCalendarInDialog(int calendarViewResId) {
        Calendar minDate = Calendar.getInstance();
        Calendar maxDate = Calendar.getInstance();
        minDate.add(Calendar.DATE, 0);
        maxDate.add(Calendar.YEAR, 1);

        ArrayList<Date> listPreviousDate = new ArrayList<>();
        // When no depart date is set yet, today from Util.todayDate() is preselected instead.
        listPreviousDate.add(departDate == null ? Util.todayDate().getTime() : departDate);


        dialogView = (CalendarPickerView) getLayoutInflater().inflate(calendarViewResId, null, false);
        dialogView.setDecorators(Collections.emptyList());
        dialogView.init(minDate.getTime(), maxDate.getTime())
                .inMode(CalendarPickerView.SelectionMode.SINGLE)
                .withHighlightedDates(availableDates)
                .withSelectedDates(listPreviousDate);

        theDialog = new AlertDialog.Builder(this).setView(dialogView)
                .setTitle(getString(R.string.dialog_title_select_depart_date)).show();

        dialogView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {

            @Override
            public void onDateSelected(Date date) {
                // In SINGLE mode the selected list holds just the tapped date, so element 0 is the
                // new departure.
                ArrayList<Date> selectedDates = (ArrayList) dialogView.getSelectedDates();
                departDate = new Date();
                departDate = selectedDates.get(0);

                txtDepartDate.setText(dateFormat.format(departDate));
                txtDepartDay.setText(dayFormat.format(departDate));
                txtDepartMonth.setText(monthYearFormat.format(departDate));

                // Check the return date with depart date
                try {
                    final String NEW_FORMAT = "yyyy/MM/dd HH:mm";
                    SimpleDateFormat fm = new SimpleDateFormat(NEW_FORMAT, Locale.getDefault());
                    // If no return date was set from the booking, this tries to read one from the
                    // return card's departure text. A ParseException is only logged, which skips
                    // both the clamping and the return-list recalculation below, but the dialog is
                    // still dismissed afterwards.
                    if (returnDate == null) {
                        returnDate = fm.parse(mDepartTimeReturn.getText().toString());
                    }

                    // Keeps the return from falling before the departure. For example, with the
                    // return on day 10 and a new departure picked on day 12, the return moves to
                    // day 12 and its three labels copy the depart labels.
                    if (departDate.getTime() > returnDate.getTime()) {
                        returnDate = selectedDates.get(0);
                        txtReturnDate.setText(txtDepartDate.getText());
                        txtReturnDay.setText(txtDepartDay.getText());
                        txtReturnMonth.setText(txtDepartMonth.getText());

                    }
                    // Refilters returnSelectedDates so the return picker highlights only days on
                    // or after the new departure.
                    calculateReturnDate(departDate); // calculate the valid return dates

                } catch (ParseException e) {
                    Log.e(TAG, "onDateSelected: ParseException -> " + e.getMessage());
                }
                theDialog.dismiss();
            }

            @Override
            public void onDateUnselected(Date date) {
            }
        });
    }

    /**
     * Opens the return picker starting at departDate, so no day before the departure can be
     * chosen, and highlights returnSelectedDates. departDate must be set and the preselected date
     * must fall within the range for init to succeed.
     */
    private void showReturnCalendarInDialog(int calendarViewResId) {
        Calendar minDate = Calendar.getInstance();
        Calendar maxDate = Calendar.getInstance();
        minDate.add(Calendar.DATE, 0);
        maxDate.add(Calendar.YEAR, 1);
        ArrayList<Date> listPreviousDate = new ArrayList<>();
        listPreviousDate.add(returnDate == null ? Util.todayDate().getTime() : returnDate);

        dialogView = (CalendarPickerView) getLayoutInflater().inflate(calendarViewResId, null, false);
        dialogView.setDecorators(Collections.emptyList());
        dialogView.init(departDate, maxDate.getTime())
                .inMode(CalendarPickerView.SelectionMode.SINGLE)
                .withHighlightedDates(returnSelectedDates)
                .withSelectedDates(listPreviousDate);

        theDialog = new AlertDialog.Builder(this).setView(dialogView)
                .setTitle(getString(R.string.dialog_title_select_return_date)).show();

        dialogView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                ArrayList<Date> selectedDates = (ArrayList) dialogView.getSelectedDates();
                returnDate = new Date();
                returnDate = selectedDates.get(0);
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
        // The depart date comes from the first coupon with order 1 whose status is not E. The
        // return date comes from the first coupon with order 2 and status O, and only in that case
        // is the booking treated as a return trip.
        List<K7FlightDetails> k7FlightDetails = Application.kbzFlightsBus.getBookingDetails().getFlightDetails();
        String departDateTime = "";
        for (K7FlightDetails detail : k7FlightDetails) {
            // Coupon statuses are compared case-insensitively against the enum constant names from
            // Constants.COUPON_STATUS.
            if(detail.getCouponOrder() == 1 && !detail.getCouponStatus().equalsIgnoreCase(Constants.COUPON_STATUS.E.toString())) {
                departDateTime = detail.getDepartureDate();
                break;
            }
        }
        boolean isReturnTrip = false;
        String returnDateTime = departDateTime;

        // For a single-coupon booking returnDateTime stays the depart date, so the hidden return
        // fields below still get a date to show.
        if (k7FlightDetails.size() > 1) {
            for (K7FlightDetails detail : k7FlightDetails) {
                if(detail.getCouponOrder() == 2 && detail.getCouponStatus().equalsIgnoreCase(Constants.COUPON_STATUS.O.toString())) {
                    returnDateTime = detail.getDepartureDate();
                    isReturnTrip = true;
                    break;
                }
            }
        }

        // Both stored date strings are read as yyyy/MM/dd through Util, and the labels below are
        // then filled from the resulting Date values.
        departDate = Util.convertDateStringToDate(departDateTime, "yyyy/MM/dd");
        returnDate = Util.convertDateStringToDate(returnDateTime, "yyyy/MM/dd");

        txtReturnDate.setText(dateFormat.format(returnDate));
        txtReturnDay.setText(dayFormat.format(returnDate));
        txtReturnMonth.setText(monthYearFormat.format(returnDate));

        txtDepartDate.setText(dateFormat.format(departDate));
        txtDepartDay.setText(dayFormat.format(departDate));
        txtDepartMonth.setText(monthYearFormat.format(departDate));


        boolean blnD = true;
        boolean blnR = true;

        // On a return trip each pass checks coupon i for blnD, then advances i to the next coupon
        // for blnR, so coupons are read in pairs. Each flag stays true only while every coupon it
        // checked has status O.
        for (int i = 0; i < k7FlightDetails.size(); i++) {
            if(isReturnTrip) {
                if (k7FlightDetails.get(i).getCouponStatus().equalsIgnoreCase(Constants.COUPON_STATUS.O.toString()) && blnD) {
                    blnD = true;
                } else {
                    blnD = false;
                }
                if (i + 1 < k7FlightDetails.size() && k7FlightDetails.get(++i).getCouponStatus().equalsIgnoreCase(Constants.COUPON_STATUS.O.toString()) && blnR) {
                    blnR = true;
                } else {
                    blnR = false;
                }
            } else {
                if (k7FlightDetails.get(i).getCouponStatus().equalsIgnoreCase(Constants.COUPON_STATUS.O.toString()) && blnD) {
                    blnD = true;
                } else {
                    blnD = false;
                }
            }
        }
    }

    /**
     * The flag lives on the shared bus. onEvent(CancelPendingExchangeRes) clears it, so after a
     * successful cancel the next confirm goes straight to the search.
     */
    private boolean isPendingExchange() {
        return Application.kbzFlightsBus.isPendingExchange();
    }

    /**
     * Identifiers are taken from the search request stored on the bus by an earlier search, not
     * from the current screen. The response arrives as CancelPendingExchangeRes, and that handler
     * then runs searchFlightForExchange.
     */
    private void forceCancel() {
        CancelPendingExchangeReq cancelPendingExchangeReq = new CancelPendingExchangeReq();
        cancelPendingExchangeReq.setPnrNumber(Application.kbzFlightsBus.getSearchFlightForExchangeReq().getPnrNumber());
        cancelPendingExchangeReq.setCustomerRef(Application.kbzFlightsBus.getSearchFlightForExchangeReq().getCustomerRef());
        cancelPendingExchangeReq.setPassengerName(Application.kbzFlightsBus.getSearchFlightForExchangeReq().getPassengerName());
        mProgressDialog.setMessage(getString(R.string.progress_msg_init_prepare_exchange));
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        com.daltador.k78m.api.kbz.APIClient.CancelPendingExchange(cancelPendingExchangeReq);
    }

    /**
     * Fills the shared request from the screen and the booking, chooses which fare targets to
     * exchange, stores the request on the bus and sends it. The reply arrives as
     * K7SearchFlightForExchangeRes, or as ErrorBus if the call fails.
     */
    private void searchFlightForExchange() {

        BookingDetails bookingDetails = Application.kbzFlightsBus.getBookingDetails();
        Application.kbzFlightsBus.setCurrencyExchangeCode(bookingDetails.getSaleCurrencyCode());

        String selectDepDate = Util.convertDateToString(departDate, "yyyy/MM/dd");
        String selectRetDate = Util.convertDateToString(returnDate, "yyyy/MM/dd");

        searchFlightForExchangeReq.setId(bookingDetails.getId());
        // If both codes still show their "From" and "To" text, the open leg's cities are used
        // instead. The depart leg is preferred, and the return leg is used only when the depart
        // leg has no flight number.
        if (txtDepartureCity.getText().toString().equalsIgnoreCase("From")&& txtArrivalCity.getText().toString().equalsIgnoreCase("To")) {
            if (departFlightDetails.getFlightNo() == null && returnFlightDetails.getFlightNo() != null) {
                txtDepartureCity.setText(returnFlightDetails.getOrigin());
                txtArrivalCity.setText(returnFlightDetails.getDestination());
            } else if (departFlightDetails.getFlightNo() != null) {
                txtDepartureCity.setText(departFlightDetails.getOrigin());
                txtArrivalCity.setText(departFlightDetails.getDestination());
            }
        }
        searchFlightForExchangeReq.setOriginCode(txtDepartureCity.getText().toString());
        searchFlightForExchangeReq.setDestinationCode(txtArrivalCity.getText().toString());

        // Get depart/return date
        if (departDateLayout.getVisibility() == View.VISIBLE && departDateLayout.isEnabled()) {
            searchFlightForExchangeReq.setDepartDate(selectDepDate);
        }
        if (returnDateLayout.getVisibility() == View.VISIBLE && returnDateLayout.isEnabled()) {
            searchFlightForExchangeReq.setReturnDate(selectRetDate);
        }

        searchFlightForExchangeReq.setPnrNumber(bookingDetails.getPnr());
        searchFlightForExchangeReq.setCustomerRef(bookingDetails.getRefCustomer());

        // Update Nationality
        if (labelNationality.getText().toString().equals("Myanmar")) {
            searchFlightForExchangeReq.setMyanmarCitizen(true);
        } else {
            searchFlightForExchangeReq.setMyanmarCitizen(false);
        }

        List<Target> targets = new ArrayList<>();
        List<Target> departTargets = new ArrayList<>();
        List<Target> returnTargets = new ArrayList<>();

        // Split fare targets into depart and return by their first coupon order
        for (int j = 0; j < bookingDetails.getExchangeableOriginDestinations().size(); j++) {
            ExchangeableOriginDestination exchangeableOriginDestination = bookingDetails.getExchangeableOriginDestinations().get(j);
            for (int k = 0; k < exchangeableOriginDestination.getEtTicketFareTargets().size(); k++) {
                EtTicketFareTarget etTicketFareTarget = exchangeableOriginDestination.getEtTicketFareTargets().get(k);
                if (etTicketFareTarget.getCouponOrders().get(0) == 1) {
                    departTargets.add(
                            new Target(
                            etTicketFareTarget.getRefETTicketFare(),
                            etTicketFareTarget.getCouponOrders()
                    ));
                }

                if (etTicketFareTarget.getCouponOrders().get(0) >= 2) {
                    returnTargets.add(
                            new Target(
                                    etTicketFareTarget.getRefETTicketFare(),
                                    etTicketFareTarget.getCouponOrders()
                            ));
                }
            }
        }

        // With no open depart leg, only the return flag is computed and set. The depart flag keeps
        // any value from a previous request, and only return targets can be included.
        if (departFlightDetails.getOrigin() == null) {
            boolean isReturnDateChange = isReturnChange(returnFlightDetails.getOrigin(), selectRetDate);
            searchFlightForExchangeReq.setReturnFlag(isReturnDateChange);
            if(isReturnDateChange)
                targets.addAll(returnTargets);

        } else {

            // Here a leg counts as changing when its layout is enabled or visible. A return layout
            // set INVISIBLE and disabled by displayKbzBookingDetail therefore gives false, and its
            // targets are left out.
            boolean isDepartDateChange = departDateLayout.isEnabled() || departDateLayout.getVisibility() == View.VISIBLE;
            boolean isReturnDateChange = returnDateLayout.isEnabled() || returnDateLayout.getVisibility() == View.VISIBLE;

            searchFlightForExchangeReq.setDepartureFlag(isDepartDateChange);
            searchFlightForExchangeReq.setReturnFlag(isReturnDateChange);

            if(isDepartDateChange)
                targets.addAll(departTargets);
            if(isReturnDateChange)
                targets.addAll(returnTargets);

        }

        // Targets are rebuilt on every call, unlike the conditional date fields above.
        searchFlightForExchangeReq.setTargets(targets);
        mProgressDialog.setMessage(getString(R.string.progress_msg_search_flight));
        mProgressDialog.show();
        // Stored before sending, because forceCancel later takes the PNR, customer reference and
        // passenger name from this stored copy.
        Application.kbzFlightsBus.setSearchFlightForExchangeReq(searchFlightForExchangeReq);
        com.daltador.k78m.api.kbz.APIClient.SearchFlightForExchange(searchFlightForExchangeReq);
    }

    private boolean isDateChange() {
        String[] arrayDate = departFlightDetails.getDepartureDate().split(" ");
        boolean retDate = false;
        if (returnFlightDetails.getDepartureDate() != null) {
            String[] arrayRetDate = returnFlightDetails.getDepartureDate().split(" ");
            retDate = !arrayRetDate[0].equals(returnDate);
        }
        return !arrayDate[0].equals(departDate) || retDate;
    }

    /**
     * Compares the shown city codes with the booked legs, ignoring case and the isRouteChange
     * field. For a booking ABC to XYZ with the return XYZ to ABC, a screen showing ABC and XYZ
     * gives false, and after a swap to XYZ and ABC it gives true. A return origin that is null or
     * a single space counts as no return leg.
     */
    private boolean isRouteChange() {
        if (departFlightDetails.getOrigin() == null) {
            return isCityChange(returnFlightDetails.getOrigin(), returnFlightDetails.getDestination());
        }
        if (returnFlightDetails.getOrigin() == null || returnFlightDetails.getOrigin().equalsIgnoreCase(" ")) {
            return !departFlightDetails.getOrigin().equalsIgnoreCase(txtDepartureCity.getText().toString());
        } else {
            return !(departFlightDetails.getOrigin().equalsIgnoreCase(txtDepartureCity.getText().toString()) && returnFlightDetails.getOrigin().equalsIgnoreCase(txtArrivalCity.getText().toString()));
        }
    }

    /**
     * True when either shown code differs from the given city, ignoring case.
     */
    private boolean isCityChange(String departCity, String returnCity) {
        return !departCity.equalsIgnoreCase(txtDepartureCity.getText().toString()) || !returnCity.equalsIgnoreCase(txtArrivalCity.getText().toString());
    }

    /**
     * Only judged while the depart layout is enabled and not INVISIBLE; GONE still passes this
     * check. The first space-separated token of the stored departure, which is its yyyy/MM/dd
     * part, is compared with the selected date, and in route mode a different shown origin also
     * counts as a change.
     */
    private boolean isDepartChange(String departCity, String selectDepDate) {
        boolean departFlag = false;
        if (departDateLayout.isEnabled() && departDateLayout.getVisibility() != View.INVISIBLE) {
            String[] departDateArray = departFlightDetails.getDepartureDate().split(" ");
            if (isRouteChange) {
                departFlag = !departCity.equalsIgnoreCase(txtDepartureCity.getText().toString()) || !departDateArray[0].equals(selectDepDate);
            } else {
                departFlag = !departDateArray[0].equals(selectDepDate);
            }
        }
        return departFlag;
    }

    /**
     * In route mode the return leg's origin is compared with the shown arrival code, because the
     * return starts where the outbound lands. In date mode only the date part is compared, and a
     * missing stored date gives false.
     */
    private boolean isReturnChange(String returnDep, String selectRetDate) {
        boolean retFlag = false;
        if (returnDateLayout.isEnabled() && returnDateLayout.getVisibility() != View.INVISIBLE) {
            if (isRouteChange) {
                String[] returnDateArray = returnFlightDetails.getDepartureDate().split(" ");
                retFlag = !returnDep.equalsIgnoreCase(txtArrivalCity.getText().toString())
                        || !returnDateArray[0].equals(selectRetDate);
            } else {
                if (returnFlightDetails.getDepartureDate() != null) {
                    retFlag = !returnFlightDetails.getDepartureDate().split(" ")[0].equals(selectRetDate);
                }
            }
        }
        return retFlag;
    }

    /**
     * Used when only the return leg is open. In route mode the leg is unchanged only if origin,
     * destination and date all match; the origin comparison is case-sensitive while the
     * destination ignores case.
     */
    private boolean isReturnChange(String returnDep, String returnDest, String selectRetDate) {
        String[] returnDateArray = returnFlightDetails.getDepartureDate().split(" ");
        boolean retFlag = false;
        if (isRouteChange) {
            retFlag = !(returnDep.equals(txtDepartureCity.getText().toString()) &&
                    returnDest.equalsIgnoreCase(txtArrivalCity.getText().toString()) &&
                    returnDateArray[0].equals(selectRetDate));
        } else {
            if (returnFlightDetails.getDepartureDate() != null) {
                retFlag = !returnDateArray[0].equals(selectRetDate);
            }
        }
        return retFlag;
    }

    @Subscribe
    public void onEvent(CancelPendingExchangeRes cancelPendingExchangeRes) {
        mProgressDialog.dismiss();
        Application.kbzFlightsBus.setPendingExchange(false);
        searchFlightForExchange();
    }

    @Subscribe
    public void onEvent(K7SearchFlightForExchangeRes k7SearchFlightForExchangeRes) {
        mProgressDialog.dismiss();
        if (k7SearchFlightForExchangeRes.getStatusCode().equalsIgnoreCase("SUCCESS")) {
            Application.kbzFlightsBus.setSearchFlightForExchangeRes(k7SearchFlightForExchangeRes);
            Application.kbzFlightsBus.setExchange(true);

            // "CITY" in a description field means StationsRes never filled it, for example in
            // date-only mode. The booked depart leg's code is used instead.
            if(!"CITY".equalsIgnoreCase(txtDepartureDesc.getText().toString())) {
                Application.kbzFlightsBus.setDepartCityName(txtDepartureDesc.getText().toString());
            } else {
                Application.kbzFlightsBus.setDepartCityName(departFlightDetails.getOrigin());
            }

            if(!"CITY".equalsIgnoreCase(txtArrivalDesc.getText().toString())) {
                Application.kbzFlightsBus.setArriveCityName(txtArrivalDesc.getText().toString());
            } else {
                Application.kbzFlightsBus.setArriveCityName(departFlightDetails.getDestination());
            }


            String selectDepDate = Util.convertDateToString(departDate, "yyyy/MM/dd");
            // A route change opens the list with IS_DEPART true. Otherwise IS_DEPART reflects
            // whether the depart date itself changed. newIntent starts the activity, so nothing
            // else needs to launch it.
            if (isRouteChange()) {
                newIntent(this, true, DepartFlightListActivity.class);
            } else {
                newIntent(this, isDepartChange(departFlightDetails.getOrigin(), selectDepDate), DepartFlightListActivity.class);
            }
        } else if (k7SearchFlightForExchangeRes.getStatusCode().equalsIgnoreCase("PROCESS_FAILED")) {
            AlertDialog.Builder alert = new AlertDialog.Builder(ExchangeActivity.this);
            alert.setMessage(k7SearchFlightForExchangeRes.getMessage());
            alert.setPositiveButton(getString(R.string.positive_btn_Ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            }).create();
            alert.show();

        } else {
            // Alert message show error
            AlertDialog.Builder exchangeAlert = new AlertDialog.Builder(ExchangeActivity.this);
            exchangeAlert.setIcon(R.mipmap.kbz_logo);
            exchangeAlert.setMessage(getString(R.string.message_no_flights));
            exchangeAlert.setPositiveButton(getString(R.string.positive_btn_Ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            exchangeAlert.show();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //respond to menu item selection
        switch (item.getItemId()) {
            // Home is handled by going back, then falls through to the default handling because
            // there is no break.
            case android.R.id.home:
                super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    @OnClick(R.id.txtPromo)
    public void onTapPromo() {
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(R.layout.bottom_sheet_layout);
        dialog.setCanceledOnTouchOutside(true);

        final TextView txtPromotionCode = dialog.findViewById(R.id.et_promotion_code);

        ImageButton btnClear = dialog.findViewById(R.id.btn_clear);
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(txtPromotionCode.getText().toString().equalsIgnoreCase(getString(R.string.lbl_promotion_code))) {
                    txtPromotionCode.setHint(getString(R.string.lbl_promotion_code));
                } else {
                    txtPromotionCode.setText("");
                }
            }
        });

        if (null != txtPromotionCode) {
            txtPromotionCode.setText(searchFlightForExchangeReq.getPromoCode());
        }

        Button btnOk = dialog.findViewById(R.id.bottom_sheet_ok_btn);
        if (null != btnOk) {
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchFlightForExchangeReq.setPromoCode(txtPromotionCode.getText().toString());
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
    }

    /**
     * Fills the screen from the booking: nationality, depart card, return card, default city
     * codes, passengers and the trip-type arrow. Each card is shown only for a leg that has a
     * flight number and status O. A missing leg hides its card and disables its date picker.
     */
    private void displayKbzBookingDetail(BookingDetails bookingDetails) {
        mProgressBar.setVisibility(View.GONE);
        mBookingDetailsContainer.setVisibility(View.VISIBLE);

        // When the booking hides the filter, the label is fixed from the booking's citizen flag,
        // and no switch is shown to change it.
        if (bookingDetails.isHideNationalityFilter()) {
            switchNationality.setVisibility(View.GONE);
            labelNationality.setText(bookingDetails.isMyanmarCitizen() ? "Myanmar" : "Foreigner");
        } else {
            switchNationality.setVisibility(View.VISIBLE);
        }

        mPnr.setText(bookingDetails.getPnr());
        // Looks up the depart leg, the open coupon with order 1, via getKbzFlightDetail.
        departFlightDetails = getKbzFlightDetail(bookingDetails.getFlightDetails(), true);
        // Uses whatever station list the bus holds at this moment. The later StationsRes event
        // does not rerun these card lookups, so the card city labels depend on data already
        // present.
        List<FromStationDto> stationDtoList = Application.maiFlightBus.getFromStationDtoList();
        if (departFlightDetails.getFlightNo() != null && Constants.COUPON_STATUS.O.toString().equalsIgnoreCase(departFlightDetails.getCouponStatus())) {
            mDepartFlightNumber.setBackgroundColor(getResources().getColor(R.color.Primary));
            mDepartFlightNumber.setTextColor(getResources().getColor(R.color.colorAccent));
            mDepartFlightNumber.setText(departFlightDetails.getFlightNo());

            // setting Departure & Arrival City Code to the City Description
            if (null != stationDtoList && !stationDtoList.isEmpty()) {
                for (FromStationDto fromStation : stationDtoList) {
                    if (fromStation.getValue().trim().equalsIgnoreCase(departFlightDetails.getOrigin().trim())) {
                        mDepartCityOnward.setText(fromStation.getLabel());
                    }
                    if (fromStation.getValue().trim().equalsIgnoreCase(departFlightDetails.getDestination().trim())) {
                        mArrivalCityOnward.setText(fromStation.getLabel());
                    }
                }
            }
            // Stored times in yyyy/MM/dd HH:mm are reformatted to dd MMM yyyy HH:mm for display,
            // followed by the local-time suffix string.
            String dbFormat = "yyyy/MM/dd HH:mm";
            String dbTFormat = "dd MMM yyyy HH:mm";

            String departDate = Util.transformStringDateTime(dbFormat, dbTFormat, departFlightDetails.getDepartureDate());
            String arrivalDate = Util.transformStringDateTime(dbFormat, dbTFormat, departFlightDetails.getArrivalDate());

            mDepartTimeOnward.setText(String.format("%s%s", departDate, getApplicationContext().getString(R.string.local_time_text)));
            mArrivalTimeOnward.setText(String.format("%s%s", arrivalDate, getApplicationContext().getString(R.string.local_time_text)));

            // Check for Depart Trip Via
            if (departFlightDetails.getTransitTown() != null && !departFlightDetails.getTransitTown().equals("")) {

                mDepartVia.setVisibility(View.VISIBLE);
                if (null != stationDtoList && !stationDtoList.isEmpty()) {
                    for (FromStationDto fromStation : stationDtoList) {
                        if (fromStation.getValue().trim().equalsIgnoreCase(departFlightDetails.getTransitTown().trim())) {
                            mDepartVia.setText(String.format("(Via: %s)", fromStation.getLabel()));
                            break;
                        }
                    }
                }
            }
        } else {
            mDepartFlightInfoContainer.setVisibility(View.GONE);
            // The depart date picker stays visible but is disabled and greyed. Its layout remains
            // VISIBLE, which matters to the checks in isDepartChange and searchFlightForExchange.
            txtDepartDate.setEnabled(false);
            txtDepartDate.setTextColor(getResources().getColor(R.color.text_color_grey));
            departDateLayout.setEnabled(false);
        }

        // Looks up the return leg, the open coupon with order 2 or more; see getKbzFlightDetail.
        returnFlightDetails = getKbzFlightDetail(bookingDetails.getFlightDetails(), false);

        if (returnFlightDetails.getFlightNo() != null && Constants.COUPON_STATUS.O.toString().equalsIgnoreCase(returnFlightDetails.getCouponStatus())) {
            mReturnFlightNumber.setBackgroundColor(getResources().getColor(R.color.Primary));
            mReturnFlightNumber.setTextColor(getResources().getColor(R.color.colorAccent));
            mReturnFlightNumber.setText(returnFlightDetails.getFlightNo());

            // setting Departure & Arrival City Code to the City Description
            if (null != stationDtoList && !stationDtoList.isEmpty()) {
                for (FromStationDto fromStation : stationDtoList) {
                    if (fromStation.getValue().trim().equalsIgnoreCase(returnFlightDetails.getOrigin().trim())) {
                        mDepartCityReturn.setText(fromStation.getLabel());
                    }
                    if (fromStation.getValue().trim().equalsIgnoreCase(returnFlightDetails.getDestination().trim())) {
                        mArrivalCityReturn.setText(fromStation.getLabel());
                    }
                }
            }

            String dbFormat = "yyyy/MM/dd HH:mm";
            String dbTFormat = "dd MMM yyyy HH:mm";

            String departDate = Util.transformStringDateTime(dbFormat, dbTFormat, returnFlightDetails.getDepartureDate());
            String arrivalDate = Util.transformStringDateTime(dbFormat, dbTFormat, returnFlightDetails.getArrivalDate());

            mDepartTimeReturn.setText(departDate + getApplicationContext().getString(R.string.local_time_text));
            mArrivalTimeReturn.setText(arrivalDate + getApplicationContext().getString(R.string.local_time_text));

            // Check for Return Trip Via
            if (returnFlightDetails.getTransitTown() != null && !returnFlightDetails.getTransitTown().equals("")) {

                mReturnVia.setVisibility(View.VISIBLE);
                if (null != stationDtoList && !stationDtoList.isEmpty()) {
                    for (FromStationDto fromStation : stationDtoList) {
                        if (fromStation.getValue().trim().equalsIgnoreCase(returnFlightDetails.getTransitTown().trim())) {
                            mReturnVia.setText(String.format("(Via: %s)", fromStation.getLabel()));
                            break;
                        }
                    }
                }
            }

        } else {
            mReturnFlightInfoContainer.setVisibility(View.GONE);
            txtReturnDate.setEnabled(false);
            txtReturnDate.setTextColor(getResources().getColor(R.color.text_color_grey));
            // INVISIBLE plus disabled makes isReturnChange return false and gives a false return
            // flag at the search step.
            returnDateLayout.setVisibility(View.INVISIBLE);
            returnDateLayout.setEnabled(false);
        }

        // get default departFrom and to for city list
        if (departFlightDetails.getFlightNo() != null && Constants.COUPON_STATUS.O.toString().equalsIgnoreCase(departFlightDetails.getCouponStatus())) {
            txtDepartureCity.setText(departFlightDetails.getOrigin());
            txtArrivalCity.setText(departFlightDetails.getDestination());
        } else if (returnFlightDetails.getFlightNo() != null && Constants.COUPON_STATUS.O.toString().equalsIgnoreCase(returnFlightDetails.getCouponStatus())) {
            txtDepartureCity.setText(returnFlightDetails.getOrigin());
            txtArrivalCity.setText(returnFlightDetails.getDestination());
        }
        
        List<K7Passenger> passengers = bookingDetails.getK7Passengers();

        mPassengerList.setVisibility(View.GONE);
        // The exchange passenger list is null and isExchange is false because no exchange has
        // happened yet on this screen.
        showKBZPassengers(passengers, null, bookingDetails.getFlightDetails(), false);

        // The round-trip icon appears only when both date labels are still enabled, meaning both
        // legs are open.
        if (txtDepartDate.isEnabled() && txtReturnDate.isEnabled()) {
            mVsArrow.setImageResource(R.drawable.ic_flight_round_trip_gray);
        } else {
            mVsArrow.setImageResource(R.drawable.ic_flight_one_way_gray);
        }
    }

    /**
     * Scans every coupon and keeps the last one that matches, so with open coupons 2 and 3 the
     * return leg is coupon 3. With no match it returns a new empty object rather than null, so
     * callers must check its fields.
     */
    private K7FlightDetails getKbzFlightDetail(List<K7FlightDetails> flightDetails, boolean isDepartTrip) {
        K7FlightDetails output = new K7FlightDetails();

        for (K7FlightDetails details : flightDetails) {
            boolean valid = isDepartTrip ? details.getCouponStatus().equalsIgnoreCase(Constants.COUPON_STATUS.O.toString()) && details.getCouponOrder() == 1
                    : details.getCouponStatus().equalsIgnoreCase(Constants.COUPON_STATUS.O.toString()) && details.getCouponOrder() >= 2;
            if (valid) {
                output = details;
            }
        }

        return output;
    }

    /**
     * dialog for city list
     */
    private void showCityListDialog() {
        // custom dialog
        final Dialog dialog = new Dialog(this, R.style.CustomDialog);
        // Opens a full-width dialog anchored at the bottom, listing the origin or destination
        // cities as chosen by isOriginCity. The adapter is given the code and description views to
        // update, plus the dialog. The search box filters the list as the user types.
        dialog.setContentView(R.layout.dialog_city_list);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        Window window = dialog.getWindow();
        //remove title
        dialog.setTitle(null);
        window.setAttributes(params);
        //set at the bottom
        window.setGravity(Gravity.BOTTOM);

        Util.hideSoftKeyboard(ExchangeActivity.this);

        rvCityList = dialog.findViewById(R.id.city_list);
        editCity = dialog.findViewById(R.id.editCity);
        progressLoading = dialog.findViewById(R.id.progressLoading);
        // The spinner is shown and then hidden again further down in this method, because the
        // adapter is built from lists already in memory.
        progressLoading.setVisibility(View.VISIBLE);
        rvCityList.setVisibility(View.GONE);
        editCity.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // Margins are in pixels: when focus changes, the search box gets 10 on the sides
                // and bottom and 100 on top.
                layoutParams.setMargins(10, 100, 10, 10);
                editCity.setLayoutParams(layoutParams);
            }
        });

        // set the animation
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        dialog.show();

        // The origin list excludes the shown arrival city, and the destination list excludes the
        // shown departure city, so both ends cannot be the same city.
        if(isOriginCity) {
            cityListAdapter = new CityListAdapter(getOriginCityList(),
                    txtDepartureCity, txtDepartureDesc, dialog);

        } else {
            cityListAdapter = new CityListAdapter(getDestinationCityList(),
                    txtArrivalCity, txtArrivalDesc, dialog);
        }
        //setup animation adapter
        AlphaInAnimationAdapter alphaInAnimationAdapter
                = new AlphaInAnimationAdapter(cityListAdapter);
        // The fade-in takes 2000 ms with an overshoot and runs only the first time each row
        // appears.
        alphaInAnimationAdapter.setDuration(2000);
        //set interpolator
        alphaInAnimationAdapter.setInterpolator(new OvershootInterpolator());
        alphaInAnimationAdapter.setFirstOnly(true);

        rvCityList.setVisibility(View.VISIBLE);
        rvCityList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        rvCityList.setAdapter(alphaInAnimationAdapter);
        progressLoading.setVisibility(View.GONE);

        editCity.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The send action is consumed so it does nothing more. Any other action returns
                // false and gets the default handling.
                if(actionId == EditorInfo.IME_ACTION_SEND) {
                    return true;
                }
                return false;
            }
        });

        editCity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each keystroke filters the adapter currently held in cityListAdapter.
                cityListAdapter.getFilter().filter(charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Copies desCityList into the shared cityList, removes an entry whose code and name both match
     * the shown departure, and sorts by city name. The sort uses case-sensitive compareTo, so
     * uppercase names come before lowercase ones.
     */
    private List<City> getDestinationCityList() {
        // use temp to hide selected depart city
        cityList = new ArrayList<>();
        cityList.addAll(desCityList);
        for (int i=0; i<cityList.size(); i++) {
            City mCity = cityList.get(i);
            if (mCity.getCityId().equalsIgnoreCase(txtDepartureCity.getText().toString()) &&
                    mCity.getCityName().equalsIgnoreCase(txtDepartureDesc.getText().toString())) {
                cityList.remove(i);
            }
        }

        // Sorting the list by city name A - Z
        Collections.sort(cityList, new Comparator<City>() {
            public int compare(City a, City b) {
                return a.getCityName().compareTo(b.getCityName());
            }
        });

        return cityList;
    }


    /**
     * Same as getDestinationCityList but built from orgCityList, and it removes the entry matching
     * the shown arrival code and name.
     */
    private List<City> getOriginCityList() {
        // use temp to hide selected arrive city
        cityList = new ArrayList<>();
        cityList.addAll(orgCityList);
        for (int i = 0; i < cityList.size(); i++) {
            City mCity = cityList.get(i);
            if (mCity.getCityId().equalsIgnoreCase(txtArrivalCity.getText().toString()) &&
                    mCity.getCityName().equalsIgnoreCase(txtArrivalDesc.getText().toString())) {
                cityList.remove(i);
            }
        }

        // Sorting the list by city name A - Z
        Collections.sort(cityList, new Comparator<City>() {
            public int compare(City a, City b) {
                return a.getCityName().compareTo(b.getCityName());
            }
        });

        return cityList;
    }

    @Subscribe
    public void onEvent(String command) {

        if("SELECTCITY".equalsIgnoreCase(command)) {
            if(txtDepartureCity.getText().toString().equalsIgnoreCase("From") ||
                    txtArrivalCity.getText().toString().equalsIgnoreCase("To")) {
                return;
            }

            mVsArrow.setColorFilter(ContextCompat.getColor(this, R.color.Primary));

            initFlightOperations();
        }
    }

    @Subscribe
    public void onEvent(StationsRes stationsRes) {
        showLoading(false);
        Application.maiFlightBus.setStationDtoMap(stationsRes.getStationDtoMap());
        Application.maiFlightBus.setFromStationDtoList(stationsRes.getFromStationDtoList());

        loadDepartAirportList();

        if(null != orgCityList && !orgCityList.isEmpty()) {
            // The departure name is filled when there is a depart flight. Without one, it is
            // filled only if the code text is not blank, which covers a return-only date change.
            if(departFlightDetails.getFlightNo() != null) {
                for(City city : orgCityList) {
                    if(city.getCityId().equalsIgnoreCase(txtDepartureCity.getText().toString())) {
                        txtDepartureDesc.setText(city.getCityName());
                        break;
                    }
                }
            } else if(!Strings.isEmptyOrWhitespace(txtDepartureCity.getText().toString())) {
                // for Return Trip Change Date
                for(City city : orgCityList) {
                    if(city.getCityId().equalsIgnoreCase(txtDepartureCity.getText().toString())) {
                        txtDepartureDesc.setText(city.getCityName());
                        break;
                    }
                }
            }

            for(City city : orgCityList) {
                if(city.getCityId().equalsIgnoreCase(txtArrivalCity.getText().toString())) {
                    txtArrivalDesc.setText(city.getCityName());
                    break;
                }
            }
        }
    }

    /**
     * Maps each station's value to the city id and its label to the city name. If the bus has no
     * station list, orgCityList keeps its previous value, but the loading spinners are still
     * hidden.
     */
    private void loadDepartAirportList() {
        if (Application.maiFlightBus.getFromStationDtoList() != null) {
            List<FromStationDto> fromStationDtoList = Application.maiFlightBus.getFromStationDtoList();
            orgCityList = new ArrayList<>();
            orgCityList.clear();
            for (FromStationDto fromStationDto : fromStationDtoList) {
                City city = new City();
                city.setCityId(fromStationDto.getValue());
                city.setCityName(fromStationDto.getLabel());
                orgCityList.add(city);
            }
        }
        showLoading(false);
    }

    /**
     * Finds the map key that matches the shown departure code, ignoring case. If no key matches,
     * desCityList becomes empty rather than null, so the dialog opens with no rows.
     */
    private void loadArrivalAirportList() {

        if (Application.maiFlightBus.getStationDtoMap() != null) {
            desCityList = new ArrayList<>();
            HashMap<String, List<FromStationDto>> stationDtoMap = Application.maiFlightBus.getStationDtoMap();
            String dep = txtDepartureCity.getText().toString();
            List<FromStationDto> depList = new ArrayList<>();
            for (String key : stationDtoMap.keySet()) {
                List<FromStationDto> values = stationDtoMap.get(key);
                if (key.equalsIgnoreCase(dep)) {
                    depList = values;
                    break;
                }
            }
            for (FromStationDto fromStationDto : depList) {
                City city = new City();
                city.setCityId(fromStationDto.getValue());
                city.setCityName(fromStationDto.getLabel());
                desCityList.add(city);
            }
        }
    }

    /**
     * Swaps the two spinners and the two code views. While loading, the codes are GONE, so they
     * take no space and cannot be clicked.
     */
    public void showLoading(Boolean isLoading){
        if (isLoading) {
            mFromProgressBar.setVisibility(View.VISIBLE);
            mToProgressBar.setVisibility(View.VISIBLE);

            txtDepartureCity.setVisibility(View.GONE);
            txtArrivalCity.setVisibility(View.GONE);
        } else {
            mFromProgressBar.setVisibility(View.GONE);
            mToProgressBar.setVisibility(View.GONE);

            txtDepartureCity.setVisibility(View.VISIBLE);
            txtArrivalCity.setVisibility(View.VISIBLE);
        }
    }


    @Subscribe
    public void onEvent(ErrorBus errorBus){
        mProgressDialog.dismiss();
        // Only failures of the exchange search endpoint get a retry dialog. Errors from other
        // calls only close the progress dialog here.
        String url = errorBus.getCall().request().url().toString();
        AlertDialog.Builder alert = new AlertDialog.Builder(ExchangeActivity.this);
        if(url.contains("api/k7/airport/search-for-exchange")) {
            alert.setTitle(getString(R.string.exchange_title));
            alert.setMessage(getResources().getString(R.string.search_flight_error_search_flight));
            alert.setPositiveButton(getString(R.string.positive_btn_retry), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    com.daltador.k78m.api.kbz.APIClient.SearchFlightForExchange(searchFlightForExchangeReq);
                }
            }).create();
            alert.show();
        }
    }

    /**
     * Builds a new adapter on each call and shows the list.
     */
    private void showKBZPassengers(List<K7Passenger> passengers, List<K7Passenger> exchangeBookingPassengers, List<K7FlightDetails> flightDetailsList, boolean isExchange) {

        PassengerAdapter passengerAdapter = new PassengerAdapter(this, passengers, exchangeBookingPassengers, flightDetailsList, isExchange);

        rvTickets.setVisibility(View.VISIBLE);
        rvTickets.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        rvTickets.setAdapter(passengerAdapter);
    }



    /**
     * Replaces both lists with new empty ones. With empty lists the depart calendar highlights
     * nothing, and calculateReturnDate leaves returnSelectedDates empty.
     */
    private void resetDates() {
        availableDates = new ArrayList<>();
        returnSelectedDates = new ArrayList<>();
    }

    /**
     * Keeps the available days that are not before departDate, so the departure day itself stays.
     * For example, available days 3, 5 and 9 with a departure on day 5 give 5 and 9. When
     * availableDates is empty the method changes nothing, and returnSelectedDates keeps its
     * previous contents.
     */
    private void calculateReturnDate(Date departDate) {
        if (!availableDates.isEmpty()) {
            returnSelectedDates = new ArrayList<>();

            for(Date date : availableDates){
                if(date.before(departDate)){
                    continue;
                }
                returnSelectedDates.add(date);
            }
        }
    }

    /**
     * Returns false for a null or empty list. Otherwise the day is formatted as yyyy/MM/dd and
     * checked for exact string membership, so list entries must use that same slash format with no
     * time part.
     */
    private boolean isNoFlightsOperations(List<String> dates, Date date){
        if(dates== null || dates.isEmpty()){
            return false;
        }
        return dates.contains(yearMonthDayFormat.format(date.getTime()));
    }



}
