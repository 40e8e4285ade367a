/*
 * Drives a flight search form where the user picks departure and arrival stations, dates,
 * passenger counts, nationality and currency, and turns them into a SearchFlightReq sent to the
 * search API. Server data arrives through EventBus handlers, registered only between onResume and
 * onPause. A station response fills the origin list, and each arrival tap derives the arrival list
 * from the departure code. A search response opens the departure flight list, and error events
 * offer retries. The chosen cities live in TextViews and the chosen dates in departDate and
 * returnDate; both are read back at search time, and the request, city names and results are
 * shared with later screens through Application.kbzFlightsBus.
 */
package com.daltador.k78m.kbz.activities;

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
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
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
import com.daltador.k78m.AbstractActivity;
import com.daltador.k78m.Application;
import com.daltador.k78m.R;
import com.daltador.k78m.api.ffp.APIClient;
import com.daltador.k78m.common.constants.Constants;
import com.daltador.k78m.common.helper.ConnectivityHelper;
import com.daltador.k78m.kbz.adapters.CityListAdapter;
import com.daltador.k78m.kbz.models_ffp.InsertPNRReq;
import com.daltador.k78m.kbz.models_ffp.PromosNews;
import com.daltador.k78m.kbz.models_kbz.ErrorBus;
import com.daltador.k78m.kbz.models_kbz.K7PassengerCount;
import com.daltador.k78m.kbz.models_kbz.K7PreBookingRes;
import com.daltador.k78m.kbz.models_kbz.KbzFlightsBus;
import com.daltador.k78m.kbz.models_kbz.NameCode;
import com.daltador.k78m.kbz.models_kbz.SearchFlightReq;
import com.daltador.k78m.kbz.models_kbz.SearchFlightRes;
import com.daltador.k78m.kbz.widget.CustomToast;
import com.daltador.k78m.mai.models.CurrencyRes;
import com.daltador.k78m.mai.models.FromStationDto;
import com.daltador.k78m.mai.models.StationsRes;
import com.daltador.k78m.utils.Util;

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

public class FlightSearchActivity extends AbstractActivity {

    private static final String TAG = "FlightSearchActivity";
    /**
     * Created empty in initializeControls so the pre-booking handler can write a successful result
     * into it.
     */
    K7PreBookingRes preBookingRes;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.nationality)
    SwitchCompat switchNationality;
    @BindView(R.id.currency_list)
    TextView tvCurrency;
    @BindView(R.id.nationality_label)
    TextView labelNationality;
    @BindView(R.id.arrival_city_desc)
    TextView txtArrivalDesc;
    @BindView(R.id.depart_date)
    TextView txtDepartDate;
    @BindView(R.id.depart_date_layout)
    LinearLayout departDateLayout;
    @BindView(R.id.arrival_city_code)
    TextView txtArrivalCity;
    @BindView(R.id.departure_city_desc)
    TextView txtDepartureDesc;
    @BindView(R.id.return_date)
    TextView txtReturnDate;
    @BindView(R.id.return_date_layout)
    LinearLayout returnDateLayout;
    @BindView(R.id.departure_city_code)
    TextView txtDepartureCity;
    @BindView(R.id.layout_departure)
    LinearLayout departCityLayout;
    @BindView(R.id.layout_arrival)
    LinearLayout arrivalCityLayout;
    @BindView(R.id.depart_day)
    TextView txtDepartDay;
    @BindView(R.id.return_day)
    TextView txtReturnDay;
    @BindView(R.id.depart_month)
    TextView txtDepartMonth;
    @BindView(R.id.return_month)
    TextView txtReturnMonth;
    @BindView(R.id.depRetDateLayout)
    LinearLayout depRetDateLayout;
    @BindView(R.id.vice_versa_arrow)
    ImageView mVsArrow;
    @BindView(R.id.passenger)
    TextView mTotalPassengers;
    @BindView(R.id.adult_count)
    TextView mAdultCount;
    @BindView(R.id.child_count)
    TextView mChildCount;
    @BindView(R.id.infant_count)
    TextView mInfantCount;

    @BindView(R.id.adult_minus)
    ImageView mAdultMinus;
    @BindView(R.id.adult_plus)
    ImageView mAdultPlus;
    @BindView(R.id.child_minus)
    ImageView mChildMinus;
    @BindView(R.id.child_plus)
    ImageView mChildPlus;
    @BindView(R.id.infant_minus)
    ImageView mInfantMinus;
    @BindView(R.id.infant_plus)
    ImageView mInfantPlus;

    @BindView(R.id.round_trip)
    RadioButton mRoundTrip;
    @BindView(R.id.one_way)
    RadioButton mOneWay;
    @BindView(R.id.search)
    LinearLayout mSearch;
    @BindView(R.id.return_layout_color)
    View mReturnLayout;
    @BindView(R.id.depart_layout_color)
    View mDepartLayout;
    @BindView(R.id.fromProgressBar)
    ProgressBar mFromProgressBar;
    @BindView(R.id.toProgressBar)
    ProgressBar mToProgressBar;
    @BindView(R.id.layout_round_trip)
    LinearLayout mLayoutRoundTrip;
    @BindView(R.id.layout_one_way)
    LinearLayout mLayoutOneWay;
    /**
     * Rebuilt on each search with one entry per passenger type whose count is above zero.
     */
    List<K7PassengerCount> k7passengers;
    K7PassengerCount k7PassengerCount;
    /**
     * Assigned a new request by getAvailableFlights on each search; initializeControls reads the
     * bus through a local variable of the same name and leaves this field untouched.
     */
    SearchFlightReq searchFlightReq;
    private CheckBox mIsMyanmar;
    private FrameLayout progressLoading;
    /**
     * Set by the city tap handlers right before showCityListDialog, which reads it to choose both
     * the list and the pair of TextViews handed to the adapter.
     */
    private boolean isOriginCity;
    private CityListAdapter cityListAdapter;
    /**
     * Views of the most recently opened city dialog; all are replaced each time the dialog opens.
     */
    private Dialog dialog;
    private RecyclerView recyclerView;
    private EditText editCity;
    /**
     * Holds a filtered, sorted copy made on each dialog open, so orgCityLists and desCityList
     * themselves are not reordered or shortened.
     */
    private List<NameCode> cityList;
    private LinearLayout mFromLayout;
    private LinearLayout mToLayout;
    private CustomToast customToast;
    /**
     * Created in initializeControls; only the SearchFlightRes and ErrorBus handlers dismiss it.
     */
    ProgressDialog mProgressDialog;
    /**
     * These hold the dates actually sent in the request, while the date TextViews only display
     * them. Both start at the current instant and change through the calendars or a promotion.
     */
    private Date departDate;
    private Date returnDate;
    private Date today;
    /**
     * Shared by both calendar dialogs; each date listener reads these fields at the moment a date
     * is picked.
     */
    private CalendarPickerView dialogView;
    private AlertDialog theDialog;
    /**
     * The formatters use the default locale. dd, E and MMMM yyyy fill the three date views,
     * yyyy/MM/dd is the request format, and dd/MM/yyyy is used to drop the time of day before
     * comparing dates.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd");
    private SimpleDateFormat dayFormat = new SimpleDateFormat("E");
    private SimpleDateFormat monthYearFormat = new SimpleDateFormat("MMMM yyyy");
    private SimpleDateFormat yearMonthDayFormat = new SimpleDateFormat("yyyy/MM/dd");
    private SimpleDateFormat dayMonthYearFormat = new SimpleDateFormat("dd/MM/yyyy");
    /**
     * currencyCodeArray is replaced by a currency response, while currencyDescArray collects the
     * descriptions shown in the currency dialog.
     */
    List<String> currencyCodeArray = new ArrayList<>();
    List<String> currencyDescArray = new ArrayList<>();
    /**
     * Both lists start empty rather than null, so the null checks in the tap handlers always pass
     * and a picker opened before station data arrives shows no entries.
     */
    List<NameCode> orgCityLists = new ArrayList<NameCode>();
    List<NameCode> desCityList = new ArrayList<NameCode>();

    /**
     * Starts the activity itself and returns the intent only for reference; a caller that also
     * started the returned intent would open the screen twice.
     */
    public Intent newIntent(Context context, Class c) {
        Intent intent = new Intent(context, c);
        startActivity(intent);
        return intent;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kbz_flight_search);
        ButterKnife.bind(this, this);
        // initializeControls runs before the bus is replaced below, so the trip type it restores
        // comes from the request held by the previous bus.
        initializeControls();
        initializeDate();
        initializeEvents();
        // The city codes stay hidden behind spinners until the station response or an error
        // handler calls showLoading(false).
        showLoading(true);
        APIClient.GetCityList();
        // Each visit starts with a fresh bus; getAvailableFlights later stores the request, city
        // names and trip type in it for the following screens.
        Application.kbzFlightsBus = new KbzFlightsBus();
        // Seeds the currency list with USD and MMK before any currency response can append more.
        this.setCurrencySpiner();
    }

    @Override
    protected void onPause() {
        // Registration covers only the visible period, so non-sticky events posted while another
        // screen is on top never reach this activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onResume();
    }

    private void initializeDate() {
        // Adding zero days leaves the calendar unchanged, so today, departDate and returnDate all
        // begin at the current instant.
        Calendar now = Calendar.getInstance();
        now.add(Calendar.DAY_OF_MONTH, 0);
        today = now.getTime();
        departDate = new Date();
        returnDate = new Date();

        // Both date panels show today until a calendar pick or a promotion replaces them.
        String day = dateFormat.format(today);
        String dayName = dayFormat.format(today);
        String month = monthYearFormat.format(today);
        txtReturnDate.setText(day);
        txtReturnDay.setText(dayName);
        txtReturnMonth.setText(month);
        txtDepartMonth.setText(month);
        txtDepartDate.setText(day);
        txtDepartDay.setText(dayName);
    }

    private void initializeControls() {
        mToolbar.setTitle(getString(R.string.promo_kbz_search_flight));
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        preBookingRes = new K7PreBookingRes();

        // The radio buttons are hidden, and the trip type is switched through mLayoutOneWay and
        // mLayoutRoundTrip. Their handlers still set the buttons' checked state, which the rest of
        // the code reads.
        mOneWay.setVisibility(View.GONE);
        mRoundTrip.setVisibility(View.GONE);

        // Restores the trip type of an earlier search still held on the bus; with no earlier
        // request the form defaults to round trip.
        SearchFlightReq searchFlightReq = Application.kbzFlightsBus.getSearchFlightReq();
        if (searchFlightReq != null) {
            if (Application.kbzFlightsBus.getSearchFlightReq().isRoundTrip()) {
                mRoundTrip.setChecked(true);
            } else {
                //oneway
                mOneWay.setChecked(true);
            }
        } else {
            mRoundTrip.setChecked(true);
        }

        mProgressDialog = new ProgressDialog(this);

        // INVISIBLE rather than GONE keeps the return panel's space, so the date row keeps its
        // shape when the trip type changes.
        if (mRoundTrip.isChecked()) {
            returnDateLayout.setVisibility(View.VISIBLE);
        }
        if (mOneWay.isChecked()) {
            returnDateLayout.setVisibility(View.INVISIBLE);
        }
        displaySelectedTab();

        customToast = new CustomToast(this);
        customToast.setDuration(Toast.LENGTH_SHORT);
    }

    //load depart city and arrival
    @Subscribe
    public void onEvent(StationsRes response) {
        // Both the departure list and the per-departure arrival map are stored on the bus first,
        // because loadArrivalAirportList reads the map from there on later arrival taps.
        showLoading(false);
        Application.kbzFlightsBus.setStationDtoMap(response.getStationDtoMap());
        Application.kbzFlightsBus.setFromStationDtoList(response.getFromStationDtoList());
        loadDepartAirportList();
    }

    private void loadDepartAirportList() {
        // With no departure list nothing here changes, not even the RGN default, but the spinners
        // are still hidden at the end.
        if (Application.kbzFlightsBus.getFromStationDtoList() != null) {
            orgCityLists = new ArrayList<>();
            // RGN/Yangon is the default origin. A promotion extra just below, and route extras in
            // the pre-booking handler, can overwrite it.
            txtDepartureCity.setText("RGN");
            txtDepartureDesc.setText("Yangon");

            // A promotion supplies both cities and a date range, with the dates given as
            // millisecond timestamps.
            PromosNews promoObj = (PromosNews) getIntent().getSerializableExtra("EXTRA_KEY_PROMOTION");

            if (promoObj != null) {
                txtDepartureCity.setText(promoObj.getFromStationCode());
                txtDepartureDesc.setText(promoObj.getFromStation());
                txtArrivalCity.setText(promoObj.getToStationCode());
                txtArrivalDesc.setText(promoObj.getToStation());

                Calendar startCal = Calendar.getInstance();
                startCal.setTimeInMillis(promoObj.getFromDate());

                Calendar endCal = Calendar.getInstance();
                endCal.setTimeInMillis(promoObj.getToDate());

                // The promotion dates are both shown and used for the request.
                departDate = startCal.getTime();
                returnDate = endCal.getTime();
                // Renders the promotion's two dates into the departure and return panels so the
                // display matches the fields just assigned.
                formatDate(startCal, endCal);
            }

            // Each station's value becomes the code and its label the display name; the list is
            // rebuilt from scratch on every station response.
            for (FromStationDto station : Application.kbzFlightsBus.getFromStationDtoList()) {
                NameCode cityLists = new NameCode();
                cityLists.setCode(station.getValue());
                cityLists.setLabel(station.getLabel());
                orgCityLists.add(cityLists);
            }
        }
        showLoading(false);
    }

    /**
     * Writes the same three fields that initializeDate and the calendar listeners write: day of
     * month, short day name, and month with year.
     */
    private void formatDate(Calendar strCal, Calendar endCal) {
        Date dDate = strCal.getTime();
        Date rDate = endCal.getTime();

        String dDayNumberString = dateFormat.format(dDate);
        String dDayNameString = dayFormat.format(dDate);
        String dMonthAndYearString = monthYearFormat.format(dDate);

        String rDayNumberString = dateFormat.format(rDate);
        String rDayNameString = dayFormat.format(rDate);
        String rMonthAndYearString = monthYearFormat.format(rDate);

        txtDepartDate.setText(dDayNumberString);
        txtDepartDay.setText(dDayNameString);
        txtDepartMonth.setText(dMonthAndYearString);

        txtReturnDate.setText(rDayNumberString);
        txtReturnDay.setText(rDayNameString);
        txtReturnMonth.setText(rMonthAndYearString);
    }

    private void loadArrivalAirportList() {
        // If the station map has not arrived yet, desCityList keeps whatever it held before.
        if (Application.kbzFlightsBus.getStationDtoMap() != null) {
            desCityList = new ArrayList<>();
            HashMap<String, List<FromStationDto>> stations = Application.kbzFlightsBus.getStationDtoMap();

            String departCode = txtDepartureCity.getText().toString();

            List<FromStationDto> stationDtoList = new ArrayList<>();

            // Keys are matched case-insensitively against the departure code on screen, so a shown
            // code rgn still finds key RGN. With no match, stationDtoList stays empty and so does
            // the arrival list.
            for (Map.Entry<String, List<FromStationDto>> entry : stations.entrySet()) {
                String key = entry.getKey();
                List<FromStationDto> value = entry.getValue();
                if (key.equalsIgnoreCase(departCode)) {
                    stationDtoList = value;
                    break;
                }
            }

            for (FromStationDto stationDto : stationDtoList) {
                NameCode cityLists = new NameCode();
                cityLists.setCode(stationDto.getValue());
                cityLists.setLabel(stationDto.getLabel());
                desCityList.add(cityLists);
            }
        }
    }

    /**
     * Swaps the arrow icon and recolours the two date panels for the checked trip type; if neither
     * button is checked, nothing changes.
     */
    private void displaySelectedTab() {
        if (mOneWay.isChecked()) {
            mVsArrow.setImageResource(R.drawable.ic_flight_oneway);
            mReturnLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
            mDepartLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.colorAccent));
        }
        if (mRoundTrip.isChecked()) {
            mVsArrow.setImageResource(R.drawable.ic_flight_round_trip);
            mReturnLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.colorAccent));
            mDepartLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.PrimaryDarker));
        }
    }

    private void initializeEvents() {

        mVsArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Swaps only when both sides hold real selections rather than the From and To
                // placeholders, compared ignoring case. Code and description move together so each
                // pair stays matched.
                if(!txtDepartureCity.getText().toString().equalsIgnoreCase("From")  && !txtArrivalCity.getText().toString().equalsIgnoreCase("To")){
                    String old_depart_code = txtDepartureCity.getText().toString();
                    String old_depart_title = txtDepartureDesc.getText().toString();

                    txtDepartureCity.setText(txtArrivalCity.getText());
                    txtDepartureDesc.setText(txtArrivalDesc.getText());
                    txtArrivalCity.setText(old_depart_code);
                    txtArrivalDesc.setText(old_depart_title);
                }

            }
        });

        departCityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isOriginCity has to be set before showCityListDialog, which reads it to pick the
                // list and the target views.
                isOriginCity = true;
                if (orgCityLists != null)
                    showCityListDialog();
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
                isOriginCity = false;
                // The arrival list is rebuilt on every tap, so it always follows the departure
                // shown at that moment, including right after a swap.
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
                // Connectivity is checked before validation; invalid input shows its own dialog
                // and sends nothing.
                if (ConnectivityHelper.isNetworkAvailable(getApplicationContext())) {
                    if (validateSearchParams())
                        getAvailableFlights();
                } else {
                    FancyToast.makeText(getApplicationContext(), getString(R.string.message_no_connection), FancyToast.LENGTH_LONG, FancyToast.ERROR, false).show();
                }
            }
        });

        tvCurrency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against an empty list, although the USD and MMK seeds added in onCreate
                // normally keep it non-empty.
                if (currencyDescArray != null && currencyDescArray.size() > 0) {
                    currencyDialog(currencyDescArray);
                }
            }
        });

        switchNationality.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label text, not the switch state, is what getAvailableFlights reads to set
                // the citizenship flag.
                if (switchNationality.isChecked())
                    labelNationality.setText("Myanmar");
                else
                    labelNationality.setText("Foreigner");
            }
        });

        // The hidden radio buttons and their visible layouts share the same two handlers, so both
        // routes leave the same checked state.
        mRoundTrip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roundTripOnClick();
            }
        });

        mOneWay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oneWayOnClick();
            }
        });

        mLayoutOneWay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oneWayOnClick();
            }
        });

        mLayoutRoundTrip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roundTripOnClick();
            }
        });

        // Each minus and plus button passes its own count view and a type string; the type decides
        // which limit applies.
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
     * result is the proposed new value. Adults and children together must stay below 10, infants
     * must not exceed adults, and infants do not count toward the cap of 10. Example: with 5
     * adults and 4 children, adult plus gives 6+4=10, so nothing changes. With 2 adults, infants
     * may rise to 2 but not to 3.
     */
    private void increasePassenger(TextView count, String passengerType) {
        int result = Integer.parseInt(count.getText().toString()) + 1;
        int adultCount = Integer.parseInt(mAdultCount.getText().toString());
        // The case labels must equal the toString of the PASSENGER_TYPE constants passed by the
        // click handlers; any other string leaves the count unchanged.
        switch (passengerType) {
            case "ADULT":
                if (result + Integer.parseInt(mChildCount.getText().toString()) < 10)
                    display(result, count);
                break;
            case "CHILD":
                if (result + adultCount < 10)
                    display(result, count);
                break;
            case "INFANT":
                if (result <= adultCount)
                    display(result, count);
                break;
        }
    }

    /**
     * There is always at least one adult. Children and infants can go down to 0. Lowering adults
     * also lowers infants so they never outnumber adults.
     */
    private void decreasePassenger(TextView count, String passengerType) {
        // A count already at 0 is left alone, so children and infants never go negative.
        int result = Integer.parseInt(count.getText().toString());
        if (result > 0) {
            if (passengerType.equalsIgnoreCase(Constants.PASSENGER_TYPE.ADULT.toString())) {
                // The count is read again from the view. After display the view holds the reduced
                // adult count, which the infant check compares against. Example: 2 adults and 2
                // infants, pressing adult minus leaves 1 adult; then infants 2 > 1, so infants
                // drop to 1.
                if (Integer.parseInt(count.getText().toString()) > 1) {
                    display(Integer.parseInt(count.getText().toString()) - 1, count);
                    if (Integer.parseInt(mInfantCount.getText().toString()) > Integer.parseInt(count.getText().toString()))
                        display(Integer.parseInt(count.getText().toString()), mInfantCount);
                }
            } else display(Integer.parseInt(count.getText().toString()) - 1, count);
        }
    }

    /**
     * Every counter change goes through here, so the total is recomputed from all three views,
     * infants included. Example: 2 adults, 1 child and 1 infant show a total of 4.
     */
    private void display(int result, TextView textView) {
        textView.setText("" + result);
        int adultCount = Integer.parseInt(mAdultCount.getText().toString());
        int childCount = Integer.parseInt(mChildCount.getText().toString());
        int infantCount = Integer.parseInt(mInfantCount.getText().toString());
        mTotalPassengers.setText("" + (adultCount + childCount + infantCount));
    }

    /**
     * Both buttons are set explicitly so exactly one is checked; getAvailableFlights reads them to
     * decide whether a return date is sent.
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
     * Copies orgCityLists and drops the entry whose code and label both match the current arrival,
     * so the same city is not offered on both sides. The copy is then sorted, which relies on
     * NameCode's natural ordering.
     */
    private List<NameCode> getOriginCityList() {
        cityList = new ArrayList<>();
        cityList.addAll(orgCityLists);
        for (int i = 0; i < cityList.size(); i++) {
            NameCode m = cityList.get(i);
            if (m.getCode().equalsIgnoreCase(txtArrivalCity.getText().toString()) && m.getLabel().equalsIgnoreCase(txtArrivalDesc.getText().toString())) {
                cityList.remove(i);
            }
        }
        Collections.sort(cityList);
        return cityList;
    }

    /**
     * Mirror of getOriginCityList: copies desCityList, drops the entry matching the current
     * departure code and label, and sorts the copy.
     */
    private List<NameCode> getDestinationCityList() {
        cityList = new ArrayList<>();
        cityList.addAll(desCityList);
        for (int i = 0; i < cityList.size(); i++) {
            NameCode m = cityList.get(i);
            if (m.getCode().equalsIgnoreCase(txtDepartureCity.getText().toString()) && m.getLabel().equalsIgnoreCase(txtDepartureDesc.getText().toString())) {
                cityList.remove(i);
            }
        }
        Collections.sort(cityList);
        return cityList;
    }

    private void getAvailableFlights() {
        searchFlightReq = new SearchFlightReq();
        k7passengers = new ArrayList<>();
        // Only types with a nonzero count become entries. Example: 2 adults, 0 children and 1
        // infant give two entries, AD with count 2 and INF with count 1.
        if (Integer.parseInt(mAdultCount.getText().toString()) > 0) {
            k7PassengerCount = new K7PassengerCount();
            k7PassengerCount.setPassengerType(Constants.K7_PASSENGER_TYPE.AD.toString());
            k7PassengerCount.setCount(Integer.parseInt(mAdultCount.getText().toString()));
            k7passengers.add(k7PassengerCount);
        }
        if (Integer.parseInt(mChildCount.getText().toString()) > 0) {
            k7PassengerCount = new K7PassengerCount();
            k7PassengerCount.setPassengerType(Constants.K7_PASSENGER_TYPE.CHD.toString());
            k7PassengerCount.setCount(Integer.parseInt(mChildCount.getText().toString()));
            k7passengers.add(k7PassengerCount);
        }
        if (Integer.parseInt(mInfantCount.getText().toString()) > 0) {
            k7PassengerCount = new K7PassengerCount();
            k7PassengerCount.setPassengerType(Constants.K7_PASSENGER_TYPE.INF.toString());
            k7PassengerCount.setCount(Integer.parseInt(mInfantCount.getText().toString()));
            k7passengers.add(k7PassengerCount);
        }

        // Codes are taken straight from the TextViews, so whatever the pickers, the swap or the
        // launch extras last wrote is what gets searched.
        searchFlightReq.setSourceCode(txtDepartureCity.getText().toString());
        searchFlightReq.setDestinationCode(txtArrivalCity.getText().toString());
        searchFlightReq.setK7Passengers(k7passengers);
        searchFlightReq.setDateFlexibility(true);
        // departDate is sent in yyyy/MM/dd form with zero-padded month and day; the time of day is
        // dropped by the format.
        searchFlightReq.setDepartureDate(yearMonthDayFormat.format(departDate));

        // Citizenship follows the label text exactly; any text other than Myanmar is sent as
        // foreign.
        if (labelNationality.getText().toString().equals("Myanmar"))
            searchFlightReq.setMyanmarCitizen(true);
        else
            searchFlightReq.setMyanmarCitizen(false);
        // The currency dialog stores a description in tvCurrency, so it is mapped back to a code
        // here.
        searchFlightReq.setCurrencyCode(Util.getCurrencyCode(this, tvCurrency.getText().toString()));
        searchFlightReq.setSeamen(false);

        // The return date is set only for round trips, so a one-way request carries none.
        if (mRoundTrip.isChecked()) {
            searchFlightReq.setReturnDate(yearMonthDayFormat.format(returnDate));
            searchFlightReq.setRoundTrip(true);
        }
        if (mOneWay.isChecked()) {
            searchFlightReq.setRoundTrip(false);
        }
        // The request is stored before sending so that the ErrorBus retry can resend it unchanged.
        Application.kbzFlightsBus.setSearchFlightReq(searchFlightReq);
        Application.kbzFlightsBus.setDepartCityName(txtDepartureDesc.getText().toString());
        Application.kbzFlightsBus.setArriveCityName(txtArrivalDesc.getText().toString());
        // The meal screens read the trip type from here, as after the tab's search.
        InsertPNRReq pnrInfo = new InsertPNRReq();
        pnrInfo.setTripType(mRoundTrip.isChecked() ? Constants.TRIP_TYPE_CODE.R.toString() : Constants.TRIP_TYPE_CODE.O.toString());
        Application.kbzFlightsBus.setPnrInfo(pnrInfo);

        // The progress dialog shown next stays up until the SearchFlightRes or ErrorBus handler
        // dismisses it.
        com.daltador.k78m.api.kbz.APIClient.SearchFlight(searchFlightReq);
        showProgressDialog();
    }

    /**
     * The dialog is not cancelable, so the user waits for one of those two handlers.
     */
    private void showProgressDialog() {
        mProgressDialog.setMessage(getString(R.string.progress_msg_search_flight));
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    /**
     * Builds a new full-width dialog anchored to the bottom each time. The loading overlay is
     * shown and hidden within this one call, because the city lists are already in memory.
     */
    private void showCityListDialog() {
        dialog = new Dialog(this, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_city_list);

        // set dialog parameter here
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        Window window = dialog.getWindow();
        dialog.setTitle(null);
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        Util.hideSoftKeyboard(this);
        recyclerView = dialog.findViewById(R.id.city_list);
        editCity = dialog.findViewById(R.id.editCity);
        progressLoading = dialog.findViewById(R.id.progressLoading);
        progressLoading.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        editCity.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // These margins are in pixels; the large top margin pushes the search field down
                // whenever its focus changes either way.
                parms.setMargins(10, 100, 10, 10);
                editCity.setLayoutParams(parms);
            }
        });

        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();

        if (isOriginCity) {
            // isOriginCity picks which code and description views, together with the dialog, are
            // handed to the adapter along with the filtered list.
            cityListAdapter = new CityListAdapter(getOriginCityList(), txtDepartureCity, txtDepartureDesc, dialog);
        } else {
            cityListAdapter = new CityListAdapter(getDestinationCityList(), txtArrivalCity, txtArrivalDesc, dialog);
        }

        AlphaInAnimationAdapter animationAdapter = new AlphaInAnimationAdapter(cityListAdapter);
        // Each row animates only on its first appearance, over two seconds with an overshoot.
        animationAdapter.setDuration(2000);
        animationAdapter.setInterpolator(new OvershootInterpolator());
        animationAdapter.setFirstOnly(true);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(animationAdapter);
        progressLoading.setVisibility(View.GONE);
        editCity.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true for the send action consumes it; other editor actions get default
                // handling.
                return actionId == EditorInfo.IME_ACTION_SEND;
            }
        });
        editCity.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Every keystroke re-filters the adapter's list using the current text.
                cityListAdapter.getFilter().filter(s);
            }

        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow closes this screen.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    private void showDepartCalendarInDialog(int layoutId) {
        // The pickable range runs from now to one year ahead, so a past departure cannot be
        // chosen.
        Calendar nextYear = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, 0);
        nextYear.add(Calendar.YEAR, 1);
        // An empty selection list is passed, so the calendar opens with nothing preselected.
        ArrayList<Date> arrayList = new ArrayList<Date>();
        dialogView = (CalendarPickerView) getLayoutInflater().inflate(layoutId, null, false);

        dialogView.setDecorators(Collections.<CalendarCellDecorator>emptyList());
        dialogView.init(cal.getTime(), nextYear.getTime())
                .inMode(CalendarPickerView.SelectionMode.SINGLE).withSelectedDates(arrayList);
        theDialog = new AlertDialog.Builder(this)
                .setView(dialogView)
                .setTitle(getString(R.string.dialog_title_select_depart_date))
                .show();

        dialogView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                // In single selection mode the first selected date is the one just picked.
                ArrayList<Date> dates = (ArrayList<Date>) dialogView.getSelectedDates();
                int selectedSize = dates.size();
                departDate = new Date();
                departDate = dates.get(0);
                //add to textview
                String day = dateFormat.format(departDate).toString();
                String dayName = dayFormat.format(departDate).toString();
                String month = monthYearFormat.format(departDate).toString();

                txtDepartDate.setText(day);
                txtDepartDay.setText(dayName);
                txtDepartMonth.setText(month);
                //depart date always less than return date or equal
                Date newStartDate = Util.convertDateStringToDate(dayMonthYearFormat.format(departDate), "dd/MM/yyyy");
                Date newEndDate = Util.convertDateStringToDate(dayMonthYearFormat.format(returnDate), "dd/MM/yyyy");

                if (newStartDate.after(newEndDate)) {
                    returnDate = dates.get(0);
                    txtReturnDate.setText(txtDepartDate.getText());
                    txtReturnDay.setText(txtDepartDay.getText());
                    txtReturnMonth.setText(txtDepartMonth.getText());
                }
                theDialog.dismiss();
            }

            @Override
            public void onDateUnselected(Date date) {

            }
        });
    }

    private void showReturnCalendarInDialog(int layoutId) {
        Calendar nextYear = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, 0);
        nextYear.add(Calendar.YEAR, 1);
        ArrayList<Date> arrayList = new ArrayList<Date>();
        dialogView = (CalendarPickerView) getLayoutInflater().inflate(layoutId, null, false);
        dialogView.setDecorators(Collections.<CalendarCellDecorator>emptyList());
        // The range starts at departDate, so a return earlier than the departure cannot be picked;
        // initializeDate makes sure departDate is set before any tap.
        dialogView.init(departDate, nextYear.getTime())
                .inMode(CalendarPickerView.SelectionMode.SINGLE).withSelectedDates(arrayList);
        theDialog = new AlertDialog.Builder(this)
                .setView(dialogView)
                .setTitle(getString(R.string.dialog_title_select_return_date))
                .show();

        dialogView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                ArrayList<Date> dates = (ArrayList<Date>) dialogView.getSelectedDates();
                int selectedSize = dates.size();
                returnDate = new Date();
                returnDate = dates.get(0);
                //add to textview
                String day = dateFormat.format(returnDate).toString();
                String dayName = dayFormat.format(returnDate).toString();
                String month = monthYearFormat.format(returnDate).toString();

                txtReturnDate.setText(day);
                txtReturnDay.setText(dayName);
                txtReturnMonth.setText(month);
                theDialog.dismiss();
            }

            @Override
            public void onDateUnselected(Date date) {

            }
        });
    }

    @Subscribe
    public void onEvent(K7PreBookingRes res) {
        showLoading(false);
        // On PROCESS_FAILED the retry reloads the city list. Either way, the city fields are then
        // overwritten from the launch extras if the route extras exist.
        if (res.getStatusCode().equals("PROCESS_FAILED")) {
            // Retry requests the city list again and shows the spinners until a new response
            // arrives.
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle("Oops !");
            alert.setMessage(res.getMessage());
            alert.setPositiveButton(getString(R.string.positive_btn_retry), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                    APIClient.GetCityList();
                    showLoading(true);
                }
            });
            alert.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            });
            alert.show();
        } else {
            // Only a response that did not fail has its result stored in preBookingRes.
            preBookingRes.setResult(res.getResult());
        }
        // Route extras from the launching intent, when both codes are present, replace whatever
        // city was shown, including the RGN default and a promotion's cities.
        Bundle extras = getIntent().getExtras();
        // With any extras present, SELECTCITY is posted even when the route codes are missing.
        if (extras != null) {
            String key_departure = extras.getString("EXTRA_KEY_ORIGIN_CODE");
            String key_arrival = extras.getString("EXTRA_KEY_DESTINATION_CODE");
            String key_departure_desc = extras.getString("EXTRA_KEY_ORIGIN");
            String key_arrival_desc = extras.getString("EXTRA_KEY_DESTINATION");

            //The key argument here must match that used in the other activity
            if (key_departure != null && key_arrival != null) {
                txtDepartureCity.setText(key_departure);
                txtArrivalCity.setText(key_arrival);
                // Only the codes are checked for null; the descriptions are copied as they are.
                txtDepartureDesc.setText(key_departure_desc);
                txtArrivalDesc.setText(key_arrival_desc);
            }

            EventBus.getDefault().post("SELECTCITY");
        }

    }

    /**
     * While loading, the code views are hidden, so they cannot be tapped, but the surrounding city
     * layouts keep their own click handlers.
     */
    public void showLoading(Boolean visibility) {
        if (visibility) {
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
    public void onEvent(ErrorBus bus) {
        mProgressDialog.dismiss();
        showLoading(false);
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        // The URL of the failed call picks the message and retry. A URL containing
        // pre-booking-info retries the city list, and one containing b001a100 resends the stored
        // search request. If both match, the later settings replace the earlier message and retry
        // button; if neither matches, the dialog appears with no message or buttons.
        String s = bus.getCall().request().url().toString();
        int i = s.indexOf("pre-booking-info");
        // A test of > 0 is enough here, because a full URL never begins with the searched segment.
        if (i > 0) {
            alert.setMessage(getResources().getString(R.string.search_flight_error_load_city));
            alert.setPositiveButton(getString(R.string.positive_btn_retry), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                    APIClient.GetCityList();
                    showLoading(true);
                }
            });
        }
        int p = s.indexOf("b001a100");
        if (p > 0) {
            alert.setMessage(getResources().getString(R.string.search_flight_error_search_flight));
            alert.setPositiveButton(getString(R.string.positive_btn_retry), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                    // Resends exactly the request that getAvailableFlights stored on the bus.
                    com.daltador.k78m.api.kbz.APIClient.SearchFlight(Application.kbzFlightsBus.getSearchFlightReq());
                    showProgressDialog();
                }
            });
            alert.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            });
        }
        alert.show();
    }

    @Subscribe
    public void onEvent(SearchFlightRes searchFlightRes) {
        mProgressDialog.dismiss();
        mSearch.setEnabled(true);
        // A null result means no flights were found and keeps the user on the form with a notice.
        if (searchFlightRes.getResult() != null) {

            Application.kbzFlightsBus.setSearchFlightRes(searchFlightRes);
            // newIntent starts the list screen itself. Unregistering right after stops further
            // events reaching this screen, and onResume registers again when the user comes back.
            newIntent(this, DepartFlightListActivity.class);
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } else {
            AlertDialog.Builder alertDlgAttention = new AlertDialog.Builder(this);
            alertDlgAttention.setIcon(R.mipmap.kbz_logo);
            alertDlgAttention.setMessage(getString(R.string.message_no_flights));
            alertDlgAttention.setPositiveButton(getString(R.string.positive_btn_Ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDlgAttention.show();

        }

    }

    @Subscribe
    public void onEvent(String event) {
        // Only the SELECTCITY string posted by the pre-booking handler matches; any other posted
        // String is ignored.
        switch (event) {
            case "SELECTCITY":
                if (!txtDepartureCity.getText().toString().equalsIgnoreCase("From")) {
                    txtArrivalCity.getText().toString().equalsIgnoreCase("To");
                }
                break;
        }
    }

    /**
     * Only descriptions are stored; the matching code is recovered later with Util.getCurrencyCode
     * from the text shown in tvCurrency.
     */
    private void setCurrencySpiner() {
        currencyDescArray.add(Util.getCurrencyDescription(this, "USD"));
        currencyDescArray.add(Util.getCurrencyDescription(this, "MMK"));
    }

    //currency spinner
    @Subscribe
    public void onEvent(CurrencyRes currencyResponse) {

        // The code list is replaced, but descriptions are appended after the two seeds without
        // removing duplicates, so a response that includes USD lists it twice.
        currencyCodeArray = currencyResponse.getCurrency();
        for (String mm : currencyCodeArray) {
            currencyDescArray.add(Util.getCurrencyDescription(this, mm));
        }
    }

    /**
     * Checks run in order: departure chosen, arrival chosen, then different codes. The first
     * failure shows its message and returns false. Placeholders are matched ignoring case, so From
     * and FROM both count as unset.
     */
    public boolean validateSearchParams() {
        AlertDialog.Builder alertDlgAttention = new AlertDialog.Builder(this);
        alertDlgAttention.setPositiveButton(getString(R.string.positive_btn_Ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        if (txtDepartureCity.getText().toString().equalsIgnoreCase("FROM")) {
            alertDlgAttention.setMessage(getString(R.string.message_choose_depart_city));
            alertDlgAttention.show();
            return false;
        } else if (txtArrivalCity.getText().toString().equalsIgnoreCase("TO")) {
            alertDlgAttention.setMessage(getString(R.string.message_choose_arrive_city));
            alertDlgAttention.show();
            return false;
        } else if (txtDepartureCity.getText().toString().equalsIgnoreCase(txtArrivalCity.getText().toString())) {
            alertDlgAttention.setMessage(getString(R.string.message_choose_same_city));
            alertDlgAttention.show();
            return false;
        }
        return true;
    }

    private void currencyDialog(final List<String> mylist) {
        LayoutInflater inflater = (LayoutInflater)
                getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.list_currency, null);
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle("Select currency")
                .setView(layout).create();
        alertDialog.show();
        ListView listview;
        // The list is looked up on the dialog after show, inside the inflated list_currency
        // layout.
        listview = alertDialog.findViewById(R.id.list);
        final ArrayAdapter adapter = new ArrayAdapter(this,
                R.layout.item_meal, R.id.lblListItem, mylist);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View v, int
                    position, long id) {
                // The chosen description goes into tvCurrency, and getAvailableFlights later
                // converts it to a code for the request.
                tvCurrency.setText(mylist.get(position).toString());
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
        });
    }

}
