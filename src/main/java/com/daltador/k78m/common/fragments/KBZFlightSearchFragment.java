/*
 * Drives a flight search screen: the user picks origin and destination stations, trip type, dates,
 * passenger counts, nationality and currency, and the fragment turns these into a SearchFlightReq.
 * Station lists are requested in onCreateView, arrive as EventBus events and are cached on
 * Application.kbzFlightsBus. Arrival choices are then derived from whichever origin code is
 * currently shown. Selectable departure days come from the KbzFlightOperations entry for the route
 * key, and return days are the available days on or after the departure. Most state lives in the
 * bound text views: city codes, passenger counts and nationality are parsed back from their text
 * whenever a search is built.
 */
package com.daltador.k78m.common.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.shashank.sony.fancytoastlib.FancyToast;
import com.squareup.timessquare.CalendarCellDecorator;
import com.squareup.timessquare.CalendarPickerView;
import com.daltador.k78m.AbstractFragment;
import com.daltador.k78m.Application;
import com.daltador.k78m.R;
import com.daltador.k78m.api.ffp.APIClient;
import com.daltador.k78m.common.constants.Constants;
import com.daltador.k78m.common.helper.ConnectivityHelper;
import com.daltador.k78m.kbz.activities.DepartFlightListActivity;
import com.daltador.k78m.kbz.adapters.CityListAdapter;
import com.daltador.k78m.kbz.models_ffp.InsertPNRReq;
import com.daltador.k78m.kbz.models_ffp.KbzFlightOperations;
import com.daltador.k78m.kbz.models_ffp.PromosNews;
import com.daltador.k78m.kbz.models_kbz.ErrorBus;
import com.daltador.k78m.kbz.models_kbz.K7PassengerCount;
import com.daltador.k78m.kbz.models_kbz.K7PreBookingRes;
import com.daltador.k78m.kbz.models_kbz.NameCode;
import com.daltador.k78m.kbz.models_kbz.SearchFlightReq;
import com.daltador.k78m.kbz.models_kbz.SearchFlightRes;
import com.daltador.k78m.kbz.widget.CustomToast;
import com.daltador.k78m.mai.models.FromStationDto;
import com.daltador.k78m.mai.models.StationsRes;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Fragment whose host activity's intent may carry a promotion or origin and destination extras.
 * Its screen state is split between the bound views and the date lists and fields declared below.
 */
public class KBZFlightSearchFragment extends AbstractFragment {

    /**
     * Tapping either the departure layout or its code text opens the city picker. isOriginCity is
     * set first, so the picker knows which code and description views to fill.
     */
    @BindView(R.id.layout_departure)
    LinearLayout departCityLayout;
    @BindView(R.id.layout_arrival)
    LinearLayout arrivalCityLayout;
    @BindView(R.id.depart_date_layout)
    LinearLayout departDateLayout;
    @BindView(R.id.depRetDateLayout)
    LinearLayout depRetDateLayout;
    @BindView(R.id.return_date_layout)
    LinearLayout returnDateLayout;
    @BindView(R.id.layout_round_trip)
    LinearLayout mLayoutRoundTrip;
    @BindView(R.id.layout_one_way)
    LinearLayout mLayoutOneWay;

    //Textviews from XML
    @BindView(R.id.nationality_label)
    TextView labelNationality;

    /**
     * Holds either a chosen station code or a placeholder that isDepartEmpty and
     * validateSearchParams test against "From". Its text is also the first half of the route key
     * used in initFlightOperations.
     */
    @BindView(R.id.departure_city_code)
    TextView txtDepartureCity;
    @BindView(R.id.departure_city_desc)
    TextView txtDepartureDesc;

    @BindView(R.id.arrival_city_code)
    TextView txtArrivalCity;
    @BindView(R.id.arrival_city_desc)
    TextView txtArrivalDesc;

    @BindView(R.id.fromProgressBar)
    ProgressBar mFromProgressBar;

    @BindView(R.id.toProgressBar)
    ProgressBar mToProgressBar;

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
    //Imageview from XML
    @BindView(R.id.vice_versa_arrow)
    ImageView mVsArrow;

    /**
     * Passenger counts exist only as text. increasePassenger, decreasePassenger, display and
     * getAvailableFlights all parse them with Integer.parseInt, so the layout must start each of
     * them as an integer.
     */
    @BindView(R.id.adult_count)
    TextView mAdultCount;
    @BindView(R.id.child_count)
    TextView mChildCount;
    @BindView(R.id.infant_count)
    TextView mInfantCount;
    @BindView(R.id.passenger)
    TextView mTotalPassengers;

    @BindView(R.id.adult_plus)
    ImageView mAdultPlus;
    @BindView(R.id.child_plus)
    ImageView mChildPlus;
    @BindView(R.id.infant_plus)
    ImageView mInfantPlus;

    @BindView(R.id.adult_minus)
    ImageView mAdultMinus;
    @BindView(R.id.child_minus)
    ImageView mChildMinus;
    @BindView(R.id.infant_minus)
    ImageView mInfantMinus;


    @BindView(R.id.depart_layout_color)
    View mDepartLayout;
    @BindView(R.id.return_layout_color)
    View mReturnLayout;

    /*
    *   RadioButton
    * */
    @BindView(R.id.one_way)
    RadioButton mOneWay;
    @BindView(R.id.round_trip)
    RadioButton mRoundTrip;

    /**
     * Clicking the switch writes "Myanmar" or "Foreigner" into labelNationality.
     * getAvailableFlights then sets the citizen flag by comparing that label text, not the switch
     * state.
     */
    @BindView(R.id.nationality)
    SwitchCompat switchNationality;
    @BindView(R.id.currency_list)
    TextView tvCurrency;

    /**
     * The "dd", "E" and "MMMM yyyy" formats split one date across the day, weekday and month-year
     * labels. They use the device's default locale.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd");
    private SimpleDateFormat dayFormat = new SimpleDateFormat("E");
    private SimpleDateFormat monthYearFormat = new SimpleDateFormat("MMMM yyyy");
    /**
     * This one pattern parses the operation dates, formats the request dates and builds the
     * strings looked up in isNoFlightsOperations. All of those sources must therefore use the same
     * zero-padded year/month/day layout.
     */
    private SimpleDateFormat yearMonthDayFormat = new SimpleDateFormat("yyyy/MM/dd");
    /**
     * Used only to round a date down to its calendar day before the departure and return dates are
     * compared.
     */
    private SimpleDateFormat dayMonthYearFormat = new SimpleDateFormat("dd/MM/yyyy");
    ProgressDialog mProgressDialog;
    /**
     * Currency descriptions filled by setCurrencySpinner and offered by currencyDialog. The chosen
     * description is turned back into a code at search time.
     */
    List<String> currencyDescArray = new ArrayList<>();
    /**
     * Origin choices, rebuilt from the bus's from-station list each time a StationsRes event
     * arrives.
     */
    List<NameCode> orgCityLists = new ArrayList<>();
    /**
     * Scratch list rebuilt by getOriginCityList or getDestinationCityList and handed to the
     * CityListAdapter of the open picker.
     */
    private List<NameCode> cityList;
    /**
     * Destination choices, rebuilt on every arrival tap from the station-map entry whose key
     * matches the current origin code.
     */
    List<NameCode> desCityList = new ArrayList<>();
    /**
     * Departure days the route operates on, highlighted in the depart calendar. Lookups use
     * Date.equals, so an entry matches only a Date with the same millisecond value.
     */
    List<Date> availableDates = new ArrayList<>();
    /**
     * Subset of availableDates on or after the departure, highlighted in the return calendar.
     */
    List<Date> returnSelectedDates = new ArrayList<>();
    private CityListAdapter cityListAdapter;
    // Date
    private Date departDate;
    private Date returnDate;
    private Date today;

    /**
     * Set by the city click handlers just before showCityListDialog. It picks both the source list
     * and the text views that the adapter receives.
     */
    private boolean isOriginCity;
    /**
     * Hold the most recently opened calendar. The date listeners read dialogView and dismiss
     * theDialog, so only one calendar can be handled at a time.
     */
    private AlertDialog theDialog;
    private CalendarPickerView dialogView;
    private EditText editCity;

    //Service and intent
    SearchFlightReq searchFlightReq;
    K7PreBookingRes preBookingRes;
    /**
     * Created once per fragment. Its trip type is updated on each search and stored on the bus
     * together with the request.
     */
    InsertPNRReq insertPNRReq = new InsertPNRReq();

    //flight request variables
    K7PassengerCount k7PassengerCount;
    List<K7PassengerCount> k7passengers;

    private LinearLayout mSearch;
    /**
     * Static, so it is shared by every instance. Each SearchFlightReq copies its current value,
     * and this class assigns it nothing beyond the initial empty string.
     */
    public static String promoCode = "";

    //start a new activity and return its intent
    public Intent newIntent(Context packageContext,
                            Class<?> cls) {
        Intent intent = new Intent(packageContext, cls);
        startActivity(intent);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Order matters here: views are bound before anything touches them, and initializeControls
     * looks up mSearch, which initializeEvents then uses to attach the search listener.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_kbz_flight_search, container, false);

        ButterKnife.bind(this, view);
        setHasOptionsMenu(true);
        initializeControls(view);
        initializeDate();
        initializeEvents();

        // Shows the spinners in place of the city codes until onEvent(StationsRes) or
        // onEvent(ErrorBus) hides them again.
        showLoading(true);
        // Request city list from API
        APIClient.GetCityList();

        //fill currency options
        setCurrencySpinner();
        return view;
    }

    /**
     * Builds the key "ORIGIN-DEST" from the two code views; for example the codes AAA and BBB give
     * "AAA-BBB". A placeholder city, an empty operations map or a missing key all clear both date
     * lists, which leaves no departure day highlighted.
     */
    private void initFlightOperations() {
        if (isDepartEmpty() || isArrivalEmpty()) {
            resetDates();
            return;
        }
        // Filled elsewhere on the shared bus. This method only reads it.
        final Map<String, KbzFlightOperations> operationsMap = Application.kbzFlightsBus.getKbzFlightOperations();
        if (operationsMap == null || operationsMap.isEmpty()) {
            resetDates();
            return;
        }
        String key = txtDepartureCity.getText().toString() + "-" + txtArrivalCity.getText().toString();
        if (!operationsMap.containsKey(key)) {
            resetDates();
            return;
        }
        // If the key maps to a null value, initCalendarView does nothing and the previous date
        // lists stay in place.
        initCalendarView(operationsMap.get(key));
    }

    /**
     * Fills availableDates with each day from the start date up to but excluding the end date that
     * is not before today, not in the full-operating-days list, not in the unavailable-dates list,
     * and outside the unavailable start-to-end period. A null operations object leaves both date lists
     * untouched.
     */
    private void initCalendarView(final KbzFlightOperations operations) {
        if (operations != null) {
            Calendar startDate = Calendar.getInstance();
            Calendar endDate = Calendar.getInstance();
            Calendar unavailableStartDate = Calendar.getInstance();
            Calendar unavailableEndDate = Calendar.getInstance();
            try {
                startDate.setTime(yearMonthDayFormat.parse(operations.getStartDate()));
                endDate.setTime(yearMonthDayFormat.parse(operations.getEndDate()));
                unavailableStartDate.setTime(yearMonthDayFormat.parse(operations.getUnavailableStartDate()));
                unavailableEndDate.setTime(yearMonthDayFormat.parse(operations.getUnavailableEndDate()));

                // The lists are cleared only after all four strings have parsed. A ParseException
                // therefore keeps the previous lists rather than emptying them.
                resetDates();
                // Each pass advances startDate by exactly one day, and endDate itself is never
                // added. Example: start day D, end D+4, unavailable period D+1 to D+2 with both
                // ends inclusive, no listed dates, D not before today: only D and D+3 are added.
                while (startDate.before(endDate)) {
                    if (startDate.before(Util.todayDate())) {
                        startDate.add(Calendar.DATE, 1);
                    } else if (isNoFlightsOperations(operations.getFullOperatingDays(), startDate.getTime())) {
                        startDate.add(Calendar.DATE, 1);
                    } else if (isNoFlightsOperations(operations.getUnavailableDates(), startDate.getTime())) {
                        startDate.add(Calendar.DATE, 1);
                    } else if (startDate.compareTo(unavailableStartDate) >= 0
                            && startDate.compareTo(unavailableEndDate) <= 0) {
                        startDate.add(Calendar.DATE, 1);
                    } else {
                        availableDates.add(startDate.getTime());
                        startDate.add(Calendar.DATE, 1);
                    }
                }
                // Uses the departDate field, so the return choices follow whatever departure is
                // currently shown.
                calculateReturnDate(departDate);
            } catch (ParseException ignored) {
            }
        }
    }

    /**
     * today keeps the current time of day, while departDate and returnDate come from
     * Util.todayDate. Both label groups start out showing today.
     */
    private void initializeDate() {
        // days from today
        Calendar c = Calendar.getInstance();
        int days = 0;
        c.add(Calendar.DATE, days);
        today = c.getTime();
        departDate = Util.todayDate().getTime();
        returnDate = Util.todayDate().getTime();
        String formattedDate = dateFormat.format(today);
        String day = dayFormat.format(today);
        String monthYear = monthYearFormat.format(today);
        txtReturnDate.setText(formattedDate);
        txtReturnDay.setText(day);
        txtReturnMonth.setText(monthYear);
        txtDepartMonth.setText(monthYear);
        txtDepartDate.setText(formattedDate);
        txtDepartDay.setText(day);
    }

    /**
     * Both radio buttons are hidden, so trip type is chosen through mLayoutOneWay and
     * mLayoutRoundTrip, which still toggle the hidden buttons' checked state. A previous search on
     * the bus restores its trip type; round trip is used when there is none.
     */
    private void initializeControls(View view) {
        preBookingRes = new K7PreBookingRes();
        // Round trip active as default
        mOneWay.setVisibility(View.GONE);
        mRoundTrip.setVisibility(View.GONE);

        if (Application.kbzFlightsBus.getSearchFlightReq() != null) {
            if (Application.kbzFlightsBus.getSearchFlightReq().isRoundTrip()) {
                mRoundTrip.setChecked(true);
                // Only round trip sets the PNR trip type here. One-way is written when the search
                // is built.
                insertPNRReq.setTripType(Constants.TRIP_TYPE_CODE.R.toString());
            } else {
                mOneWay.setChecked(true);
            }
        } else {
            mRoundTrip.setChecked(true);
        }
        // Must be assigned before initializeEvents, which attaches the search listener to it.
        mSearch = view.findViewById(R.id.search);
        mProgressDialog = new ProgressDialog(getActivity());

        if (mRoundTrip.isChecked()) {
            returnDateLayout.setVisibility(View.VISIBLE);
        }
        if (mOneWay.isChecked()) {
            // INVISIBLE rather than GONE, so the return block keeps its space and the layout does
            // not shift between trip types.
            returnDateLayout.setVisibility(View.INVISIBLE);
        }
        displaySelectedTab();
        new CustomToast(getActivity()).setDuration(Toast.LENGTH_SHORT);
    }

    /**
     * Caches the station map and the from-list on the bus, then rebuilds the origin choices. The
     * arrival list is built only when the user taps, from this cached map.
     */
    @Subscribe
    public void onEvent(StationsRes stationsRes) {
        showLoading(false);
        Application.kbzFlightsBus.setStationDtoMap(stationsRes.getStationDtoMap());
        Application.kbzFlightsBus.setFromStationDtoList(stationsRes.getFromStationDtoList());

        loadDepartAirportList();
    }

    /**
     * Resets the departure texts to their placeholders each time, so a repeated StationsRes event
     * clears an earlier origin choice unless a promotion overrides it. The arrival texts are not
     * reset here.
     */
    private void loadDepartAirportList() {
        if (Application.kbzFlightsBus.getFromStationDtoList() != null) {
            orgCityLists = new ArrayList<>();
            txtDepartureCity.setText(getString(R.string.origin_city));
            txtDepartureDesc.setText(getString(R.string.origin_dec));

            // When opened from a promotion, both cities and the dates come from it. The label
            // texts and the departDate and returnDate fields are all updated.
            PromosNews promosNews = (PromosNews) getActivity().getIntent().getSerializableExtra("EXTRA_KEY_PROMOTION");
            if (promosNews != null) {
                // set departure station code
                txtDepartureCity.setText(promosNews.getFromStationCode());

                // set departure station description
                txtDepartureDesc.setText(promosNews.getFromStation());

                // set arrival station code
                txtArrivalCity.setText(promosNews.getToStationCode());

                // set arrival station description
                txtArrivalDesc.setText(promosNews.getToStation());

                // setup depart date and return date
                Calendar departCal = Calendar.getInstance();
                departCal.setTimeInMillis(promosNews.getFromDate());

                Calendar returnCal = Calendar.getInstance();
                returnCal.setTimeInMillis(promosNews.getToDate());

                // formatDate updates only the labels. The departDate and returnDate fields are
                // assigned on the next two lines.
                formatDate(departCal, returnCal);
                departDate = departCal.getTime();
                returnDate = returnCal.getTime();
            }
            // Keeps the bus order. Sorting happens later in getOriginCityList.
            for (FromStationDto fromStationDto : Application.kbzFlightsBus.getFromStationDtoList()) {
                NameCode nameCode = new NameCode();
                nameCode.setCode(fromStationDto.getValue());
                nameCode.setLabel(fromStationDto.getLabel());
                orgCityLists.add(nameCode);
            }
        }
        showLoading(false);
    }

    /**
     * The local departDate and returnDate shadow the fields, so the fields stay unchanged.
     */
    private void formatDate(Calendar departCal, Calendar returnCal) {
        Date departDate = departCal.getTime();
        Date returnDate = returnCal.getTime();

        String formatDepartDate = dateFormat.format(departDate);
        String formatDepartDay = dayFormat.format(departDate);
        String formatDepartMonth = monthYearFormat.format(departDate);
        String formatArriveDate = dateFormat.format(returnDate);
        String formatArriveDay = dayFormat.format(returnDate);
        String formatArriveMonth = monthYearFormat.format(returnDate);

        txtDepartDate.setText(formatDepartDate);
        txtDepartDay.setText(formatDepartDay);
        txtDepartMonth.setText(formatDepartMonth);
        txtReturnDate.setText(formatArriveDate);
        txtReturnDay.setText(formatArriveDay);
        txtReturnMonth.setText(formatArriveMonth);
    }

    /**
     * Finds the first map key equal, ignoring case, to the shown origin code. With no match the
     * list ends up empty, and the picker then opens with nothing to choose.
     */
    private void loadArrivalAirportList() {
        if (Application.kbzFlightsBus.getStationDtoMap() != null) {
            desCityList = new ArrayList<>();
            String labelDepOnAPIList = txtDepartureCity.getText().toString();

            HashMap<String, List<FromStationDto>> stationDtoHashMap = Application.kbzFlightsBus.getStationDtoMap();

            List<FromStationDto> fromStationDtoList = new ArrayList<>();
            for (Map.Entry<String, List<FromStationDto>> entry : stationDtoHashMap.entrySet()) {
                String key = entry.getKey();
                List<FromStationDto> value = entry.getValue();
                if (key.equalsIgnoreCase(labelDepOnAPIList)) {
                    fromStationDtoList = value;
                    break;
                }
            }

            for (FromStationDto fromStationDto : fromStationDtoList) {
                NameCode nameCode = new NameCode();
                nameCode.setCode(fromStationDto.getValue());
                nameCode.setLabel(fromStationDto.getLabel());
                desCityList.add(nameCode);
            }
        }
    }

    /**
     * When neither button is checked nothing changes. The two branches swap the accent colour
     * between the depart and return strips.
     */
    private void displaySelectedTab() {
        if (mOneWay.isChecked()) {
            mVsArrow.setImageResource(R.drawable.ic_flight_oneway);
            mReturnLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
            mDepartLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        }

        if (mRoundTrip.isChecked()) {
            mVsArrow.setImageResource(R.drawable.ic_flight_round_trip);
            mReturnLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
            mDepartLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.PrimaryDarker));
        }
    }

    private void initializeEvents() {
        mVsArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the cities only when neither code view shows its placeholder, then
                // recomputes the dates because the reversed route has a different operations key.
                if (!txtDepartureCity.getText().toString().equalsIgnoreCase("From")
                        && !txtArrivalCity.getText().toString().equalsIgnoreCase("To")) {

                    String departureCode = txtDepartureCity.getText().toString();
                    String departureDesc = txtDepartureDesc.getText().toString();

                    txtDepartureCity.setText(txtArrivalCity.getText());
                    txtDepartureDesc.setText(txtArrivalDesc.getText());

                    txtArrivalCity.setText(departureCode);
                    txtArrivalDesc.setText(departureDesc);

                    initFlightOperations();
                }
            }
        });
        departCityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isOriginCity = true;
                if (orgCityLists != null) {
                    showCityListDialog();
                }
            }
        });

        txtDepartureCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isOriginCity = true;
                if (orgCityLists != null) {
                    showCityListDialog();
                }
            }
        });

        arrivalCityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrival choices are rebuilt from the current origin before each opening, so
                // changing the origin changes what is offered.
                isOriginCity = false;
                loadArrivalAirportList();
                if (desCityList != null) {
                    showCityListDialog();
                }
            }
        });

        txtArrivalCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isOriginCity = false;
                loadArrivalAirportList();
                if (desCityList != null) {
                    showCityListDialog();
                }
            }
        });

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

        mSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked first, so the validation dialogs appear only when a
                // network is available.
                if (ConnectivityHelper.isNetworkAvailable(getContext())) {
                    if (validateSearchParams()) {
                        getAvailableFlights();
                    }
                } else {
                    FancyToast.makeText(getContext(),
                            getString(R.string.message_no_connection), FancyToast.LENGTH_LONG,
                            FancyToast.ERROR, false).show();
                }
            }
        });

        tvCurrency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currencyDescArray != null) {
                    currencyDialog(currencyDescArray);
                }
            }
        });

        // A click listener, not a checked-change listener, so only user taps update the label.
        // Until the first tap the label keeps its layout text.
        switchNationality.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (switchNationality.isChecked()) {
                    labelNationality.setText("Myanmar");
                } else {
                    labelNationality.setText("Foreigner");
                }
            }
        });

        mRoundTrip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                roundTripOnClick();
            }
        });
        mOneWay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                oneWayOnClick();
            }
        });

        mLayoutOneWay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                oneWayOnClick();
            }
        });

        mLayoutRoundTrip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                roundTripOnClick();
            }
        });

        //For Passenger
        mAdultMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decreasePassenger(mAdultCount, Constants.PASSENGER_TYPE.ADULT.toString());
            }
        });

        mAdultPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                increasePassenger(mAdultCount, Constants.PASSENGER_TYPE.ADULT.toString());
            }
        });

        mChildMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decreasePassenger(mChildCount, Constants.PASSENGER_TYPE.CHILD.toString());
            }
        });

        mChildPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                increasePassenger(mChildCount, Constants.PASSENGER_TYPE.CHILD.toString());
            }
        });

        mInfantMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decreasePassenger(mInfantCount, Constants.PASSENGER_TYPE.INFANT.toString());
            }
        });

        mInfantPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                increasePassenger(mInfantCount, Constants.PASSENGER_TYPE.INFANT.toString());
            }
        });
    }

    /**
     * Adults plus children may total at most 9, and infants may not exceed adults. Example: 5
     * adults and 4 children, child plus proposes 5 children, and 5 + 5 = 10 is rejected. With 2
     * adults and 2 infants, infant plus proposes 3, which is more than 2, so it is ignored.
     */
    private void increasePassenger(TextView textView, String type) {
        // count is the proposed new count for the field that was tapped, not its current value.
        int count = Integer.parseInt(textView.getText().toString()) + 1;
        int adultCount = Integer.parseInt(mAdultCount.getText().toString());

        // The PASSENGER_TYPE strings passed in must equal these literals. Otherwise no case runs
        // and the tap is silently ignored.
        switch (type) {
            case "ADULT":
                int child = Integer.parseInt(mChildCount.getText().toString());
                // In the adult case count is the new adult count, so this is the same sum as the
                // child check, seen from the other side.
                if (child + count < 10) {
                    display(count, textView);
                }
                break;
            case "CHILD":
                if (adultCount + count < 10) {
                    display(count, textView);
                }
                break;
            case "INFANT":
                if (count <= adultCount) {
                    display(count, textView);
                }
                break;
        }
    }

    /**
     * Nothing happens at zero, and adults never drop below 1. Example: 2 adults and 2 infants,
     * adult minus gives 1 adult, and the infant text is lowered to 1 to match.
     */
    private void decreasePassenger(TextView textView, String type) {
        int infant = Integer.parseInt(mInfantCount.getText().toString());

        if (Integer.parseInt(textView.getText().toString()) > 0) {
            if (type.equalsIgnoreCase(Constants.PASSENGER_TYPE.ADULT.toString())) {
                if (Integer.parseInt(textView.getText().toString()) > 1) {
                    int adult = Integer.parseInt(textView.getText().toString()) - 1;
                    if (infant > adult) {
                        // Written straight to the infant view before display runs, so the total
                        // that display recomputes already includes the lowered infant count.
                        mInfantCount.setText(String.valueOf(adult));
                    }
                    display(adult, textView);
                }

            } else {
                display(Integer.parseInt(textView.getText().toString()) - 1, textView);
            }
        }
    }

    /**
     * After writing the new value, the total is recomputed from all three labels rather than
     * adjusted. It stays correct even when another count was changed directly.
     */
    private void display(int number, TextView textView) {
        textView.setText(String.format("%d", number));
        int adultCount = Integer.parseInt(mAdultCount.getText().toString());
        int childCount = Integer.parseInt(mChildCount.getText().toString());
        int infantCount = Integer.parseInt(mInfantCount.getText().toString());

        int totalPassenger = adultCount + childCount + infantCount;
        mTotalPassengers.setText(String.format("%d", totalPassenger));
    }

    /**
     * Sets both buttons explicitly so that exactly one is checked, then refreshes the return block
     * and colours.
     */
    private void roundTripOnClick() {
        mOneWay.setChecked(false);
        mRoundTrip.setChecked(true);
        returnDateLayout.setVisibility(View.VISIBLE);
        displaySelectedTab();
    }

    private void oneWayOnClick() {
        mOneWay.setChecked(true);
        mRoundTrip.setChecked(false);
        returnDateLayout.setVisibility(View.INVISIBLE);
        displaySelectedTab();
    }

    /**
     * Returns a sorted copy of orgCityLists without the entry whose code and label both match,
     * ignoring case, the chosen destination. It also replaces the cityList field.
     */
    private List<NameCode> getOriginCityList() {
        cityList = new ArrayList<>();
        cityList.addAll(orgCityLists);
        for (int i = 0; i < cityList.size(); i++) {
            if (cityList.get(i).getCode().equalsIgnoreCase(txtArrivalCity.getText().toString())
                    && cityList.get(i).getLabel().equalsIgnoreCase(txtArrivalDesc.getText().toString())) {
                cityList.remove(i);
            }
        }
        if (cityList.size() > 0) {
            Collections.sort(cityList);
        }
        return cityList;
    }

    /**
     * Mirror of getOriginCityList: it drops the entry matching the chosen origin from a copy of
     * desCityList.
     */
    private List<NameCode> getDestinationCityList() {
        cityList = new ArrayList<>();
        cityList.addAll(desCityList);
        for (int i = 0; i < cityList.size(); i++) {
            if (cityList.get(i).getCode().equalsIgnoreCase(txtDepartureCity.getText().toString())
                    && cityList.get(i).getLabel().equalsIgnoreCase(txtDepartureDesc.getText().toString())) {
                cityList.remove(i);
            }
        }

        if (cityList.size() > 0) {
            Collections.sort(cityList);
        }
        return cityList;
    }

    /**
     * Adds a passenger entry only for types with a count above zero, then copies the codes, dates,
     * nationality and currency from the views. It registers for events and shows a blocking dialog
     * that only onEvent(SearchFlightRes) or onEvent(ErrorBus) closes.
     */
    private void getAvailableFlights() {
        searchFlightReq = new SearchFlightReq();
        k7passengers = new ArrayList<>();

        // Assign request passenger data
        if (Integer.parseInt(mAdultCount.getText().toString()) > 0) {
            k7PassengerCount = new K7PassengerCount();
            k7PassengerCount.setPassengerType(Constants.K7_PASSENGER_TYPE.AD.toString());   //ADULT
            k7PassengerCount.setCount(Integer.parseInt(mAdultCount.getText().toString()));
            k7passengers.add(k7PassengerCount);
        }

        if (Integer.parseInt(mChildCount.getText().toString()) > 0) {
            k7PassengerCount = new K7PassengerCount();
            k7PassengerCount.setPassengerType(Constants.K7_PASSENGER_TYPE.CHD.toString()); //CHILDREN
            k7PassengerCount.setCount(Integer.parseInt(mChildCount.getText().toString()));
            k7passengers.add(k7PassengerCount);
        }

        if (Integer.parseInt(mInfantCount.getText().toString()) > 0) {
            k7PassengerCount = new K7PassengerCount();
            k7PassengerCount.setPassengerType(Constants.K7_PASSENGER_TYPE.INF.toString());     //INFANT
            k7PassengerCount.setCount(Integer.parseInt(mInfantCount.getText().toString()));
            k7passengers.add(k7PassengerCount);
        }

        // Passing data to request parameter
        searchFlightReq.setPromoCode(promoCode);
        searchFlightReq.setSourceCode(txtDepartureCity.getText().toString());
        searchFlightReq.setDestinationCode(txtArrivalCity.getText().toString());
        searchFlightReq.setK7Passengers(k7passengers);
        searchFlightReq.setDateFlexibility(true);
        searchFlightReq.setDepartureDate(yearMonthDayFormat.format(departDate));
        if (labelNationality.getText().toString().equals("Myanmar")) {
            searchFlightReq.setMyanmarCitizen(true);
        } else {
            searchFlightReq.setMyanmarCitizen(false);
        }
        // Util converts the displayed currency description back into the code that the request
        // carries.
        searchFlightReq.setCurrencyCode(Util.getCurrencyCode(getActivity(), tvCurrency.getText().toString()));
        searchFlightReq.setSeamen(false);

        // The return date is set only for round trip. A one-way request leaves it as the new
        // SearchFlightReq had it.
        if (mRoundTrip.isChecked()) {
            searchFlightReq.setReturnDate(yearMonthDayFormat.format(returnDate));
            searchFlightReq.setRoundTrip(true);
            insertPNRReq.setTripType(Constants.TRIP_TYPE_CODE.R.toString());
        }

        if (mOneWay.isChecked()) {
            searchFlightReq.setRoundTrip(false);
            insertPNRReq.setTripType(Constants.TRIP_TYPE_CODE.O.toString());
        }
        // Store search data in the flights bus
        Application.kbzFlightsBus.setPnrInfo(insertPNRReq);
        Application.kbzFlightsBus.setSearchFlightReq(searchFlightReq);
        Application.kbzFlightsBus.setDepartCityName(txtDepartureDesc.getText().toString());
        Application.kbzFlightsBus.setArriveCityName(txtArrivalDesc.getText().toString());
        Log.d("PromoCode", "SearchFlightReq: " + searchFlightReq.getPromoCode());

        // Uses the kbz APIClient by full name, which is different from the imported ffp APIClient
        // that loads the city list.
        com.daltador.k78m.api.kbz.APIClient.SearchFlight(searchFlightReq);
        // greenrobot EventBus throws if the same subscriber registers twice, hence the check
        // before registering on repeat searches.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        showProgressDialog();
    }

    /**
     * Not cancelable, so only a response event dismisses it.
     */
    private void showProgressDialog() {
        mProgressDialog.setMessage(getString(R.string.progress_msg_search_flight));
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    /**
     * Opens a full-width dialog at the bottom of the screen. The adapter receives the code and
     * description views that match isOriginCity, plus the dialog itself. The loading frame is
     * hidden again straight away because the list is built synchronously.
     */
    private void showCityListDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_city_list);
        // Set dialog display size
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // Set dialog window attributes
        Window window = dialog.getWindow();
        dialog.setTitle(null);
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        Util.hideSoftKeyboard(getActivity());

        // Set dialog recycle view
        final RecyclerView mCityListRecyclerView = dialog.findViewById(R.id.city_list);
        editCity = dialog.findViewById(R.id.editCity);

        FrameLayout progressBar = dialog.findViewById(R.id.progressLoading);
        progressBar.setVisibility(View.VISIBLE);
        mCityListRecyclerView.setVisibility(View.GONE);
        editCity.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Runs on every focus change, whether focus is gained or lost, and applies the
                // same margins in pixels each time.
                params.setMargins(10, 100, 10, 10);
                editCity.setLayoutParams(params);
            }
        });

        // Set dialog animation
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();


        if (isOriginCity) {
            cityListAdapter = new CityListAdapter(getOriginCityList(), txtDepartureCity, txtDepartureDesc, dialog);
        } else {
            cityListAdapter = new CityListAdapter(getDestinationCityList(), txtArrivalCity, txtArrivalDesc, dialog);
        }
        AlphaInAnimationAdapter animationAdapter = new AlphaInAnimationAdapter(cityListAdapter);
        animationAdapter.setDuration(2000);
        animationAdapter.setInterpolator(new OvershootInterpolator());
        animationAdapter.setFirstOnly(true);

        mCityListRecyclerView.setVisibility(View.VISIBLE);
        mCityListRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mCityListRecyclerView.setAdapter(animationAdapter);
        progressBar.setVisibility(View.GONE);
        editCity.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Consumes the IME send action so that it triggers nothing further. Any other
                // action returns false and falls through to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    return true;
                }
                return false;
            }
        });
        editCity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the cityListAdapter field, which each opening replaces, so typing filters
                // the adapter of the dialog built last.
                cityListAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /*
    *  Handle the toolbar home button
    * */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // close the hosting activity
            getActivity().finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Lets the calendar accept only days present in availableDates, checked with Date.equals, and
     * removes any invalid-date listener.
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
     * Offers the days from now until one year ahead and highlights availableDates without
     * restricting the selection to them. It preselects departDate, or today when departDate is
     * null.
     */
    private void showDepartCalendarInDialog(int layoutResourceId) {
        Calendar nextYear = Calendar.getInstance();
        Calendar now = Calendar.getInstance();
        int days = 0;
        now.add(Calendar.DATE, days);
        nextYear.add(Calendar.YEAR, 1);

        ArrayList<Date> preSelectedDates = new ArrayList<>();
        preSelectedDates.add(departDate == null ? Util.todayDate().getTime() :
                departDate);
        dialogView = (CalendarPickerView)
                getLayoutInflater().inflate(layoutResourceId, null, false);
        dialogView.setDecorators(Collections.<CalendarCellDecorator>emptyList());
        dialogView.init(now.getTime(), nextYear.getTime())
                .inMode(CalendarPickerView.SelectionMode.SINGLE)
                .withHighlightedDates(availableDates)
                .withSelectedDates(preSelectedDates);

        theDialog = new AlertDialog.Builder(getActivity())
                .setView(dialogView)
                .setTitle(getString(R.string.dialog_title_select_depart_date))
                .show();
        dialogView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                // In SINGLE mode the selection holds just the tapped day, so index 0 is the new
                // departure.
                ArrayList<Date> selectedDates = (ArrayList<Date>) dialogView.getSelectedDates();
                departDate = new Date();
                departDate = selectedDates.get(0);
                txtDepartDate.setText(dateFormat.format(departDate));
                txtDepartDay.setText(dayFormat.format(departDate));
                txtDepartMonth.setText(monthYearFormat.format(departDate));

                // Both dates are formatted to day/month/year and parsed back, dropping the time of
                // day. A departure on the same calendar day as the return is then not counted as
                // after it.
                Date newDepartDate = Util.convertDateStringToDate(dayMonthYearFormat.format(departDate), "dd/MM/yyyy");
                Date oldReturnDate = Util.convertDateStringToDate(dayMonthYearFormat.format(returnDate), "dd/MM/yyyy");
                // When the new departure falls after the current return, the return is moved to
                // the departure day and its labels are copied over.
                if (newDepartDate.after(oldReturnDate)) {
                    //needs default return date
                    returnDate = selectedDates.get(0);
                    txtReturnDate.setText(txtDepartDate.getText());
                    txtReturnDay.setText(txtDepartDay.getText());
                    txtReturnMonth.setText(txtDepartMonth.getText());
                }

                // Recomputes returnSelectedDates from the rounded departure, so the return
                // calendar highlights only days from there on.
                calculateReturnDate(newDepartDate);

                theDialog.dismiss();
            }

            @Override
            public void onDateUnselected(Date date) {
                // Do nothing
            }
        });
    }

    /**
     * The range starts at departDate, so days before the departure are not offered. The highlights
     * come from returnSelectedDates.
     */
    private void showReturnCalendarInDialog(int layoutResourceId) {
        Calendar nextYear = Calendar.getInstance();
        Calendar now = Calendar.getInstance();
        int days = 0;
        now.add(Calendar.DATE, days);
        nextYear.add(Calendar.YEAR, 1);
        ArrayList<Date> preSelectedDates = new ArrayList<>();
        preSelectedDates.add(returnDate == null ? Util.todayDate().getTime() :
                returnDate);
        dialogView = (CalendarPickerView)
                getLayoutInflater().inflate(layoutResourceId, null, false);
        dialogView.setDecorators(Collections.<CalendarCellDecorator>emptyList());
        dialogView.init(departDate, nextYear.getTime())
                .inMode(CalendarPickerView.SelectionMode.SINGLE)
                .withHighlightedDates(returnSelectedDates)
                .withSelectedDates(preSelectedDates);

        theDialog = new AlertDialog.Builder(getActivity())
                .setView(dialogView)
                .setTitle(getString(R.string.dialog_title_select_return_date))
                .show();
        dialogView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                ArrayList<Date> selectedDates = (ArrayList<Date>) dialogView.getSelectedDates();
                returnDate = new Date();
                returnDate = selectedDates.get(0);
                txtReturnDate.setText(dateFormat.format(returnDate));
                txtReturnDay.setText(dayFormat.format(returnDate));
                txtReturnMonth.setText(monthYearFormat.format(returnDate));
                theDialog.dismiss();
            }

            @Override
            public void onDateUnselected(Date date) {
                // Do nothing
            }
        });
    }

    /**
     * On failure it shows a dialog whose retry button requests the city list again. On success it
     * stores the result. In both cases, intent extras may then overwrite the cities and post
     * "SELECTCITY".
     */
    @Subscribe
    public void onEvent(K7PreBookingRes event) {
        showLoading(false);
        if (event.getStatusCode().equals("PROCESS_FAILED")) {
            final AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
            alertDialog.setTitle("Oops !");
            alertDialog.setMessage(event.getMessage());
            alertDialog.setPositiveButton(getString(R.string.positive_btn_retry), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    // Call API
                    APIClient.GetCityList();
                    showLoading(true);
                }
            });
            alertDialog.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            alertDialog.show();
        } else {
            preBookingRes.setResult(event.getResult());
        }
        Bundle extras = getActivity().getIntent().getExtras();
        if (extras != null) {
            String keyDepartCode = extras.getString("EXTRA_KEY_ORIGIN_CODE");
            String keyArrivalCode = extras.getString("EXTRA_KEY_DESTINATION_CODE");
            String keyDepartDes = extras.getString("EXTRA_KEY_ORIGIN");
            String keyArrivalDes = extras.getString("EXTRA_KEY_DESTINATION");

            // Both codes are required before anything is overwritten, while the descriptions are
            // copied even if they are null.
            if (keyDepartCode != null && keyArrivalCode != null) {
                txtDepartureCity.setText(keyDepartCode);
                txtArrivalCity.setText(keyArrivalCode);
                txtDepartureDesc.setText(keyDepartDes);
                txtArrivalDesc.setText(keyArrivalDes);
            }

            // Posted on the default bus. onEvent(String) turns it into initFlightOperations only
            // when this fragment is registered to receive it.
            EventBus.getDefault().post("SELECTCITY");
        }
    }

    /**
     * Swaps the spinners with the code text for both cities at once.
     */
    public void showLoading(Boolean active) {
        if (active) {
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

    /**
     * Closes the progress dialog and the city spinners. No message is shown to the user.
     */
    @Subscribe
    public void onEvent(ErrorBus message) {
        mProgressDialog.dismiss();
        showLoading(false);
    }

    /**
     * Re-enables search and then handles three outcomes: a failed status, a non-null result, or no
     * flights. The fragment unregisters only on success, so after a failure it keeps receiving
     * events.
     */
    @Subscribe
    public void onEvent(SearchFlightRes searchFlightRes) {
        mProgressDialog.dismiss();
        mSearch.setEnabled(true);

        if (searchFlightRes.getStatusCode().equals("PROCESS_FAILED")) {
            final AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
            alertDialog.setIcon(R.mipmap.kbz_logo);
            alertDialog.setMessage(searchFlightRes.getMessage());
            alertDialog.setPositiveButton(getString(R.string.positive_btn_Ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            alertDialog.show();
        } else if (searchFlightRes.getResult() != null) {
            // The response goes on the bus before the activity starts, so the flight list screen
            // can read it.
            Application.kbzFlightsBus.setSearchFlightRes(searchFlightRes);
            newIntent(getActivity(), DepartFlightListActivity.class);
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } else {
            final AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
            alertDialog.setIcon(R.mipmap.kbz_logo);
            alertDialog.setMessage(getString(R.string.message_no_flights));
            alertDialog.setPositiveButton(getString(R.string.positive_btn_Ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            alertDialog.show();
        }
    }

    @Subscribe
    public void onEvent(String message) {
        if (message.equalsIgnoreCase("SELECTCITY")) {
            initFlightOperations();
        }
    }

    /**
     * Appends entries on every call, so a second call would add duplicates. It is called once,
     * from onCreateView.
     */
    private void setCurrencySpinner() {
        currencyDescArray.add(Util.getCurrencyDescription(getActivity(), getString(R.string.currency_usd)));
        currencyDescArray.add(Util.getCurrencyDescription(getActivity(), getString(R.string.currency_mmk)));
    }

    /**
     * Checks the placeholders ignoring case, then rejects the same code at both ends. One builder
     * serves every message, and the first failing check wins.
     */
    public boolean validateSearchParams() {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setPositiveButton(getString(R.string.positive_btn_Ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        if (txtDepartureCity.getText().toString().equalsIgnoreCase("FROM")) {
            alertDialog.setMessage(getString(R.string.message_choose_depart_city));
            alertDialog.show();
            return false;
        }
        if (txtArrivalCity.getText().toString().equalsIgnoreCase("TO")) {
            alertDialog.setMessage(getString(R.string.message_choose_arrive_city));
            alertDialog.show();
            return false;
        }

        if (txtDepartureCity.getText().toString().equalsIgnoreCase(txtArrivalCity.getText().toString())) {
            alertDialog.setMessage(getString(R.string.message_choose_same_city));
            alertDialog.show();
            return false;
        }
        return true;
    }

    /**
     * Lists the descriptions and writes the tapped one into tvCurrency. getAvailableFlights
     * converts it to a code later.
     */
    private void currencyDialog(final List<String> items) {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getApplicationContext()
                .getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);

        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.list_currency, null);
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle("Select currency")
                .setView(layout)
                .create();
        dialog.show();

        final ListView mList = dialog.findViewById(R.id.list);
        mList.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.item_meal, R.id.lblListItem, items));
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tvCurrency.setText(items.get(position));
                if (dialog != null)
                    if (dialog.isShowing())
                        dialog.dismiss();
            }
        });

    }

    /**
     * Assigns new lists instead of clearing the old ones, so list objects handed out earlier are
     * left as they were.
     */
    private void resetDates() {
        availableDates = new ArrayList<>();
        returnSelectedDates = new ArrayList<>();
    }

    /**
     * Keeps the available days not before departDate, with the same day included. Example:
     * available D, D+2 and D+5 with departure D+2 gives D+2 and D+5. When availableDates is empty,
     * the previous return list is left as it was.
     */
    private void calculateReturnDate(Date departDate) {
        if (!availableDates.isEmpty()) {
            returnSelectedDates = new ArrayList<>();
            for (Date availableDate : availableDates) {
                if (availableDate.before(departDate)) {
                    continue;
                }
                returnSelectedDates.add(availableDate);
            }
        }
    }

    /**
     * Returns false for a null or empty list. Otherwise it matches the date as a year/month/day
     * string, so list entries need the same format and zero padding.
     */
    private boolean isNoFlightsOperations(List<String> list, Date dateTime) {
        if (list == null || list.isEmpty()) {
            return false;
        }
        return list.contains(yearMonthDayFormat.format(dateTime.getTime()));
    }

    /**
     * True only when the code view shows "From" in any letter case.
     */
    private boolean isDepartEmpty() {
        return txtDepartureCity.getText().toString().equalsIgnoreCase("From");
    }

    private boolean isArrivalEmpty() {
        return txtArrivalCity.getText().toString().equalsIgnoreCase("To");
    }
}
