/*
 * Drives a flight search form: the user picks departure and arrival airports, passenger counts,
 * travel dates, cabin and currency, and the activity turns them into an AvailableFlightReq.
 * Station, city and currency data arrive asynchronously through EventBus onEvent handlers, which
 * fill the city lists and currency list that the pickers read from. The shared
 * Application.maiFlightBus is recreated in onCreate, receives the station map, the built request
 * and the response, and is then read by FlightListActivity. Searching disables the search button
 * until a response or ErrorBus event re-enables it, so at most one request is in flight from this
 * screen.
 */
package com.daltador.k78m.mai.activities;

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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.shashank.sony.fancytoastlib.FancyToast;
import com.squareup.timessquare.CalendarCellDecorator;
import com.squareup.timessquare.CalendarPickerView;
import com.daltador.k78m.AbstractActivity;
import com.daltador.k78m.Application;
import com.daltador.k78m.R;
import com.daltador.k78m.kbz.models_kbz.ErrorBus;
import com.daltador.k78m.api.ffp.APIClient;
import com.daltador.k78m.common.constants.Constants;
import com.daltador.k78m.common.helper.ConnectivityHelper;
import com.daltador.k78m.kbz.models_ffp.PromosNews;
import com.daltador.k78m.mai.adapters.CityListAdapter;
import com.daltador.k78m.mai.models.AirPortCitiesRes;
import com.daltador.k78m.mai.models.AvailableFlightReq;
import com.daltador.k78m.mai.models.AvailableFlightRes;
import com.daltador.k78m.mai.models.City;
import com.daltador.k78m.mai.models.CurrencyRes;
import com.daltador.k78m.mai.models.FromStationDto;
import com.daltador.k78m.mai.models.MaiFlightBus;
import com.daltador.k78m.mai.models.PassengerDetail;
import com.daltador.k78m.mai.models.StationsRes;
import com.daltador.k78m.utils.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

import org.greenrobot.eventbus.Subscribe;

/**
 * Form fields live only in the bound views, so the passenger counts, city codes and cabin are read
 * back from TextView text when the request is built.
 */
public class FlightSearchActivity extends AbstractActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.search)
    LinearLayout mSearch;
    @BindView(R.id.one_way)
    RadioButton mOneWay;
    @BindView(R.id.round_trip)
    RadioButton mRoundTrip;
    @BindView(R.id.layout_one_way)
    LinearLayout mLayoutOneWay;
    @BindView(R.id.layout_round_trip)
    LinearLayout mLayoutRoundTrip;
    @BindView(R.id.depart_layout_color)
    View mDepartLayout;
    @BindView(R.id.return_layout_color)
    View mReturnLayout;
    @BindView(R.id.vice_versa_arrow)
    ImageView mVsArrow;

    @BindView(R.id.layout_departure)
    LinearLayout departCityLayout;
    @BindView(R.id.layout_arrival)
    LinearLayout arrivalCityLayout;
    @BindView(R.id.departure_city_code)
    TextView txtDepartureCity;
    @BindView(R.id.departure_city_desc)
    TextView txtDepartureDesc;
    @BindView(R.id.arrival_city_code)
    TextView txtArrivalCity;
    @BindView(R.id.arrival_city_desc)
    TextView txtArrivalDesc;

    @BindView(R.id.adult_minus)
    ImageView mAdultMinus;
    @BindView(R.id.adult_count)
    TextView mAdultCount;
    @BindView(R.id.adult_plus)
    ImageView mAdultPlus;
    @BindView(R.id.child_minus)
    ImageView mChildMinus;
    @BindView(R.id.child_count)
    TextView mChildCount;
    @BindView(R.id.child_plus)
    ImageView mChildPlus;
    @BindView(R.id.infant_minus)
    ImageView mInfantMinus;
    @BindView(R.id.infant_count)
    TextView mInfantCount;
    @BindView(R.id.infant_plus)
    ImageView mInfantPlus;
    @BindView(R.id.depart_date_layout)
    LinearLayout departDateLayout;
    @BindView(R.id.return_date_layout)
    LinearLayout returnDateLayout;
    @BindView(R.id.depart_date)
    TextView txtDepartDate;
    @BindView(R.id.return_date)
    TextView txtReturnDate;
    @BindView(R.id.depart_day)
    TextView txtDepartDay;
    @BindView(R.id.return_day)
    TextView txtReturnDay;
    @BindView(R.id.depart_month)
    TextView txtDepartMonth;
    @BindView(R.id.return_month)
    TextView txtReturnMonth;
    @BindView(R.id.fromProgressBar)
    ProgressBar mFromProgressBar;
    @BindView(R.id.toProgressBar)
    ProgressBar mToProgressBar;

    @BindView(R.id.cabin_label)
    TextView txtCabinLabel;

    @BindView(R.id.passenger)
    TextView mTotalPassengers;

    @BindView(R.id.cabin_list)
    SwitchCompat switchCabin;

    @BindView(R.id.depRetDateLayout)
    LinearLayout depRetDateLayout;

    @BindView(R.id.currency_list)
    TextView tvCurrency;

    /**
     * Departure candidates shown by the city picker; null until a city or station event arrives,
     * which is why the click handlers check for null before opening the picker.
     */
    private List<City> orgCityList;
    /**
     * Arrival candidates; rebuilt from the station map on every arrival click when that map
     * exists, otherwise left as set by the city event.
     */
    private List<City> desCityList;

    /**
     * Shared by the depart and return calendar dialogs; each open replaces both, and the date
     * listener reads the picker and dismisses the dialog through these fields.
     */
    private CalendarPickerView dialogView;
    private AlertDialog theDialog;

    /**
     * Display patterns: day of month, short weekday and month name with year fill the three date
     * labels, while dd/MM/yyyy is the format sent in requests and used for day-only comparisons.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd");
    private SimpleDateFormat dayFormat = new SimpleDateFormat("E");
    private SimpleDateFormat monthYearFormat = new SimpleDateFormat("MMMM yyyy");
    private SimpleDateFormat yearMonthDayFormat = new SimpleDateFormat("yyyy/MM/dd");
    private SimpleDateFormat dayMonthYearFormat = new SimpleDateFormat("dd/MM/yyyy");

    /**
     * departDate and returnDate hold the full instant picked, including time of day; only their
     * dd/MM/yyyy form leaves the activity.
     */
    private Date today;
    private Date departDate;
    private Date returnDate;

    private RecyclerView recyclerView;
    private CityListAdapter cityListAdapter;
    /**
     * Working copy handed to the city adapter, so filtering and sorting never reorder or shrink
     * orgCityList or desCityList.
     */
    private List<City> cityList;
    private EditText editCity;

    private Dialog dialog;
    ProgressDialog mProgressDialog;


    AlertDialog alertDialog = null;

    /**
     * Currency codes from the server and the readable descriptions shown to the user; tvCurrency
     * holds a description, which getAvailableFlights maps back to a code.
     */
    List <String> currencyCodeArray=new ArrayList<>();
    List <String> currencyDescArray=new ArrayList<>();

    /**
     * Views must be bound before initializeControls and the other setup steps touch them. Both
     * fetches are started here and their results come back through the onEvent handlers. The bus
     * is replaced so a new search starts without state left by a previous one.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mai_flight_search);
        ButterKnife.bind(FlightSearchActivity.this, FlightSearchActivity.this);
        initializeControls();
        initializeEvents();
        initializeDate();

        // Hides the city code labels behind spinners until station or city data is loaded.
        showLoading(true);

        APIClient.GetCityList();
        com.daltador.k78m.api.mai.APIClient.GetCurrencies();

        Application.maiFlightBus = new MaiFlightBus();
    }

    /**
     * The trip type radio buttons are hidden and round trip is forced on at the end, so the screen
     * is effectively round-trip only; the one-way layouts still switch mode through their own
     * click handlers.
     */
    private void initializeControls() {
        mToolbar.setTitle(getString(R.string.promo_mai_search_flight));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        mOneWay.setVisibility(View.GONE);
        mRoundTrip.setVisibility(View.GONE);

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCancelable(false);


        // These checks run on whatever state the layout gives the buttons, before round trip is
        // forced below.
        if (mRoundTrip.isChecked()) {
            returnDateLayout.setVisibility(View.VISIBLE);
        }
        if (mOneWay.isChecked()) {
            returnDateLayout.setVisibility(View.INVISIBLE);
        }

        displaySelectedTab();

        mRoundTrip.setChecked(true);
        showLoading(true);
    }

    /**
     * Wires every tap on the form; nothing here triggers a network call except the search button
     * and, indirectly, the calendar and city dialogs read data already loaded.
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

        // Swaps code and description between origin and destination, but only after both sides
        // hold a real selection rather than the "From"/"To" placeholders.
        mVsArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!txtDepartureCity.getText().toString().equalsIgnoreCase("From") && !txtArrivalCity.getText().toString().equalsIgnoreCase("To")) {
                    String tempValue = txtDepartureCity.getText().toString();
                    String tempDesc = txtDepartureDesc.getText().toString();
                    txtDepartureCity.setText(txtArrivalCity.getText());
                    txtDepartureDesc.setText(txtArrivalDesc.getText());
                    txtArrivalCity.setText(tempValue);
                    txtArrivalDesc.setText(tempDesc);
                }
            }
        });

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


        departCityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orgCityList != null) {
                    showCityListDialog(true);
                }
            }
        });

        txtDepartureCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orgCityList != null) {
                    showCityListDialog(true);
                }
            }
        });

        // The arrival list depends on the current departure code, so it is rebuilt from the
        // station map before each arrival picker opens.
        txtArrivalCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadArrivalAirportList();
                if (desCityList != null) {
                    showCityListDialog(false);
                }
            }
        });

        arrivalCityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadArrivalAirportList();
                if (desCityList != null) {
                    showCityListDialog(false);
                }
            }
        });

        // Meal and service selections from an earlier search are cleared only once validation
        // passes. The button stays disabled until onEvent(ErrorBus) or onEvent(AvailableFlightRes)
        // re-enables it.
        mSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if(ConnectivityHelper.isNetworkAvailable(getApplicationContext())){
                   if (validateSearchParams()) {
                       Application.passengerObMealCode.clear();
                       Application.passengerIbMealCode.clear();
                       Application.passengerIbServiceCode.clear();
                       Application.passengerObServiceCode.clear();
                       mSearch.setEnabled(false);
                       getAvailableFlights();
                   }
                }else{
                    FancyToast.makeText(getApplicationContext(),getString(R.string.message_no_connection), FancyToast.LENGTH_LONG, FancyToast.ERROR,false).show();
                }

            }
        });

        // The label text, not the switch, is what getAvailableFlights reads to choose cabin "E" or
        // "B".
        switchCabin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(switchCabin.isChecked()){
                    txtCabinLabel.setText("Business");
                }else{
                    txtCabinLabel.setText("Economy");
                }
            }
        });

        // Does nothing until onEvent(CurrencyRes) has filled at least one description.
        tvCurrency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (currencyDescArray!=null && currencyDescArray.size()>0){
                    currencyDialog(currencyDescArray);
                }
            }
        });

        // Each minus and plus pair passes the count view it edits and the passenger type name,
        // which selects the limit rule applied.
        mAdultMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
            public void onClick(View view) {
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
            public void onClick(View view) {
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
     * Applies the limit for the type given, comparing the proposed count with the other counts
     * read from their views. Adults plus children must stay below 10: with 5 adults and 4
     * children, adding an adult gives 4+6=10 and is refused. Infants may not exceed adults: with 2
     * adults and 2 infants, another infant (3) is refused. A type string not matching a case label
     * changes nothing.
     */
    private void increasePassenger(TextView countView, String param) {
        int count = Integer.parseInt(countView.getText().toString()) + 1;
        int adultCount = Integer.parseInt(mAdultCount.getText().toString());
        switch (param) {
            case "ADULT":
                if ((Integer.parseInt(mChildCount.getText().toString()) + count) < 10) {
                    display(count, countView);
                }
                break;

            case "CHILD":
                if ((adultCount + count) < 10) {
                    display(count, countView);
                }
                break;

            case "INFANT":
                if (count <= adultCount) {
                    display(count, countView);
                }
                break;
        }
    }

    /**
     * Counts never go below zero, and adults never below one. When adults drop below the infant
     * count, infants are lowered to match: 3 adults and 3 infants become 2 and 2, keeping at most
     * one infant per adult.
     */
    private void decreasePassenger(TextView countView, String param) {
        if (Integer.parseInt(countView.getText().toString()) > 0) {
            if (param.equalsIgnoreCase(Constants.PASSENGER_TYPE.ADULT.toString())) {
                if (Integer.parseInt(countView.getText().toString()) > 1) {
                    display(Integer.parseInt(countView.getText().toString()) - 1, countView);
                    if (Integer.parseInt(mInfantCount.getText().toString()) > Integer.parseInt(countView.getText().toString()))
                        display(Integer.parseInt(countView.getText().toString()), mInfantCount);
                }
            } else {
                display(Integer.parseInt(countView.getText().toString()) - 1, countView);
            }
        }
    }

    /**
     * Recomputes the total from all three count views after each change rather than adjusting it
     * incrementally, so the total stays consistent even when decreasePassenger changes two counts.
     */
    private void display(int count, TextView countView) {
        countView.setText(count + "");

        int totalAdults = Integer.parseInt(mAdultCount.getText().toString());
        int totalChildren = Integer.parseInt(mChildCount.getText().toString());
        int totalInfants = Integer.parseInt(mInfantCount.getText().toString());

        mTotalPassengers.setText((totalAdults + totalChildren + totalInfants) + "");
    }

    /**
     * Both departDate and returnDate start as the current instant and both sets of labels show
     * today, so a search without opening a calendar uses today for both dates.
     */
    private void initializeDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 0);
        today = calendar.getTime();
        departDate = new Date();
        returnDate = new Date();

        String date = dateFormat.format(today);
        String day = dayFormat.format(today);
        String dayAndMonth = monthYearFormat.format(today);

        txtReturnDate.setText(date);
        txtReturnDay.setText(day);
        txtReturnMonth.setText(dayAndMonth);

        txtDepartMonth.setText(dayAndMonth);
        txtDepartDate.setText(date);
        txtDepartDay.setText(day);
    }

    /**
     * Setting both buttons explicitly keeps them mutually exclusive, since the trip type is read
     * from isChecked when the request is built.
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
     * Only the icon and accent colours change here; the return date layout visibility is handled
     * by the callers.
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

    /**
     * Both lists point at the same list object from the event; later loads replace them with
     * separate lists.
     */
    @Subscribe
    public void onEvent(AirPortCitiesRes event) {
        showLoading(false);
        orgCityList = event.getCity();
        desCityList = event.getCity();
    }

    /**
     * Opens a bottom sheet style dialog over the full width listing the candidates for one side.
     * The adapter is given the code and description views of that side and the dialog itself. The
     * list for each side excludes the city already chosen on the other side, and typing in the
     * search box filters the adapter.
     */
    private void showCityListDialog(Boolean isDeparture) {

        dialog = new Dialog(this, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_city_list);

        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        Window window = dialog.getWindow();
        dialog.setTitle(null);
        window.setAttributes(wmlp);
        window.setGravity(Gravity.BOTTOM);
        Util.hideSoftKeyboard(this);

        recyclerView = dialog.findViewById(R.id.city_list);
        recyclerView.setVisibility(View.GONE);

        editCity = dialog.findViewById(R.id.editCity);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();

        // The adapter is created after show, from a fresh filtered and sorted copy of the current
        // list.
        if (isDeparture) {
            cityListAdapter = new CityListAdapter(getDepartureCityList(), txtDepartureCity, txtDepartureDesc, dialog);
        } else {
            cityListAdapter = new CityListAdapter(getDestinationCityList(), txtArrivalCity, txtArrivalDesc, dialog);
        }

        AlphaInAnimationAdapter animationAdapter = new AlphaInAnimationAdapter(cityListAdapter);
        animationAdapter.setDuration(2000);
        animationAdapter.setInterpolator(new OvershootInterpolator());
        // Only the first appearance of each row fades in, so scrolling back does not replay the
        // two-second animation.
        animationAdapter.setFirstOnly(true);

        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(animationAdapter);

        // On any focus change the search box gets a 100 pixel top margin and 10 pixels on the
        // other sides.
        editCity.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LinearLayout.LayoutParams editCityParam = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                int marginTop = 100;
                int marginLeft = 10;
                editCityParam.setMargins(marginLeft, marginTop, marginLeft, marginLeft);

                editCity.setLayoutParams(editCityParam);
            }
        });

        editCity.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Consumes the send action so it has no further effect; other actions are left to
                // the default handling.
                return actionId == EditorInfo.IME_ACTION_SEND;
            }
        });

        editCity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Filtering happens on each keystroke against the adapter's data, not against the
                // activity's lists.
                cityListAdapter.getFilter().filter(charSequence);
            }

            @Override
            public void afterTextChanged(Editable charSequence) {

            }

        });
    }

    /**
     * Spinners and city code labels are shown alternately: while loading the codes are gone, so
     * taps on them cannot open a picker.
     */
    public void showLoading(Boolean isLoading) {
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

    /**
     * Selectable range is today through one year ahead. Selecting a depart date updates the depart
     * labels and, if it now falls after the return date, moves the return date to the same day so
     * return never precedes depart.
     */
    private void showDepartCalendarInDialog(int layoutResId) {
        Calendar startCalendar = Calendar.getInstance();
        Calendar endCalendar = Calendar.getInstance();

        startCalendar.add(Calendar.DATE, 0);
        endCalendar.add(Calendar.YEAR, 1);

        List<Date> dates = new ArrayList<Date>();

        dialogView = (CalendarPickerView) getLayoutInflater().inflate(layoutResId, null, false);
        dialogView.setDecorators(Collections.<CalendarCellDecorator>emptyList());
        dialogView.init(startCalendar.getTime(), endCalendar.getTime())
                .inMode(CalendarPickerView.SelectionMode.SINGLE)
                .withSelectedDates(dates);

        theDialog = new AlertDialog.Builder(this).setView(dialogView).setTitle(getString(R.string.dialog_title_select_depart_date)).show();
        dialogView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                List<Date> selectedDates = dialogView.getSelectedDates();
                departDate = new Date();
                departDate = selectedDates.get(0);

                txtDepartDate.setText(dateFormat.format(departDate));
                txtDepartDay.setText(dayFormat.format(departDate));
                txtDepartMonth.setText(monthYearFormat.format(departDate));

                // Both dates are formatted to dd/MM/yyyy before conversion so the time of day does
                // not take part; two picks on the same day compare as equal, not as one after the
                // other. Example: return 10/03 and new depart 12/03 moves return to 12/03.
                String d1 = dayMonthYearFormat.format(departDate);
                Date date_depart = Util.convertDateStringToDate(d1, "dd/MM/yyyy");

                String d2 = dayMonthYearFormat.format(returnDate);
                Date date_return = Util.convertDateStringToDate(d2, "dd/MM/yyyy");

                if (date_depart.after(date_return)) {
                    returnDate = selectedDates.get(0);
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

    /**
     * Builds the arrival picker's list: copies desCityList, drops the entry whose code and name
     * both match the current departure, and sorts by name with case-sensitive compareTo. Assumes
     * desCityList is non-null, which the arrival click handlers check first.
     */
    private List<City> getDestinationCityList() {
        cityList = new ArrayList<>();
        cityList.addAll(desCityList);

        for (int i = 0; i < cityList.size(); i++) {
            City city = cityList.get(i);
            if (city.getCityId().equalsIgnoreCase(txtDepartureCity.getText().toString()) && city.getCityName().equalsIgnoreCase(txtDepartureDesc.getText().toString())) {
                cityList.remove(i);
            }
        }

        Collections.sort(cityList, new Comparator<City>() {
            @Override
            public int compare(City lhs, City rhs) {
                return lhs.getCityName().compareTo(rhs.getCityName());
            }
        });

        return cityList;
    }

    /**
     * Mirror of getDestinationCityList for the departure side: excludes the currently chosen
     * arrival city so origin and destination cannot be the same entry.
     */
    private List<City> getDepartureCityList() {
        cityList = new ArrayList<>();
        cityList.addAll(orgCityList);

        for (int i = 0; i < cityList.size(); i++) {
            City city = cityList.get(i);

            if (city.getCityId().equalsIgnoreCase(txtArrivalCity.getText().toString()) && city.getCityName().equalsIgnoreCase(txtArrivalDesc.getText().toString())) {
                cityList.remove(i);
            }
        }

        Collections.sort(cityList, new Comparator<City>() {
            @Override
            public int compare(City lhs, City rhs) {
                return lhs.getCityName().compareTo(rhs.getCityName());
            }
        });

        return cityList;
    }


    /**
     * The range starts at departDate, so the picker offers no day before the chosen departure and
     * up to one year from now. The selection is stored as the return date and shown in the return
     * labels.
     */
    private void showReturnCalendarInDialog(int layoutResId) {
        Calendar startCalendar = Calendar.getInstance();
        Calendar endCalendar = Calendar.getInstance();

        startCalendar.add(Calendar.DATE, 0);
        endCalendar.add(Calendar.YEAR, 1);

        List<Date> dates = new ArrayList<Date>();

        dialogView = (CalendarPickerView) getLayoutInflater().inflate(layoutResId, null, false);
        dialogView.setDecorators(Collections.<CalendarCellDecorator>emptyList());
        dialogView.init(departDate, endCalendar.getTime()).inMode(CalendarPickerView.SelectionMode.SINGLE).withSelectedDates(dates);

        theDialog = new AlertDialog.Builder(this).setView(dialogView).setTitle(getString(R.string.dialog_title_select_return_date)).show();
        dialogView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                List<Date> selectedDates = dialogView.getSelectedDates();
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


    /**
     * Builds the request from what the views currently show. Counts of zero are not set on
     * PassengerDetail. The currency description in tvCurrency is converted back to a code with
     * Util.getCurrencyCode.
     */
    private void getAvailableFlights() {
        AvailableFlightReq availableFlightReq = new AvailableFlightReq();
        PassengerDetail passengerDetail = new PassengerDetail();
        if (Integer.parseInt(mAdultCount.getText().toString()) > 0) {
            passengerDetail.setAdultCount(Integer.parseInt(mAdultCount.getText().toString()));
        }
        if (Integer.parseInt(mChildCount.getText().toString()) > 0) {
            passengerDetail.setChildCount(Integer.parseInt(mChildCount.getText().toString()));
        }

        if (Integer.parseInt(mInfantCount.getText().toString()) > 0) {
            passengerDetail.setInfantCount(Integer.parseInt(mInfantCount.getText().toString()));
        }

        availableFlightReq.setOriginCode(txtDepartureCity.getText().toString());
        availableFlightReq.setOriginDesc(txtDepartureDesc.getText().toString());

        availableFlightReq.setDestinationCode(txtArrivalCity.getText().toString());
        availableFlightReq.setDestinationDesc(txtArrivalDesc.getText().toString());
        availableFlightReq.setPassengerDetail(passengerDetail);

        availableFlightReq.setOnwardDate(dayMonthYearFormat.format(departDate));
        availableFlightReq.setPassengerDetail(passengerDetail);

        String currencyCode=tvCurrency.getText().toString();
        if(currencyCode==null){
            currencyCode="Myanmar Kyat (MMK)";
        }
        availableFlightReq.setCurrencyCode(Util.getCurrencyCode(this,currencyCode.toString()));

        // Any label other than "Economy" (case-insensitive) is sent as business cabin "B".
        if(txtCabinLabel.getText().toString().equalsIgnoreCase("Economy")){
            availableFlightReq.setCabin("E");
        }else{
            availableFlightReq.setCabin("B");
        }

         // Round trip sends the chosen return date with type R; one way sends the depart date as
         // the return date with type O.
         if (mRoundTrip.isChecked()) {
            availableFlightReq.setReturnDate(dayMonthYearFormat.format(returnDate));
            availableFlightReq.setTripType(Constants.TRIP_TYPE_CODE.R.toString());
        }

        if (mOneWay.isChecked()) {
            availableFlightReq.setReturnDate(dayMonthYearFormat.format(departDate));
            availableFlightReq.setTripType(Constants.TRIP_TYPE_CODE.O.toString());
        }

        showProgressDialog();
        // The request is stored on the shared bus before the call so the results screen can read
        // the search parameters once the response event arrives.
        Application.maiFlightBus.setAvailableFlightReq(availableFlightReq);

        com.daltador.k78m.api.mai.APIClient.GetAvailableFlights(availableFlightReq);
    }

    private void showProgressDialog() {
        mProgressDialog.setMessage(getString(R.string.msg_searching_flight));
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    /**
     * Any error event closes the progress dialog and re-enables search so the user can retry.
     */
    @Subscribe
    public void onEvent(ErrorBus errorBus) {
        mProgressDialog.dismiss();
        mSearch.setEnabled(true);
    }

    /**
     * A response with a null flight list shows a no-flights alert and stays on this screen.
     * Otherwise the response is stored on the bus before FlightListActivity starts, which reads it
     * from there.
     */
    @Subscribe
    public void onEvent(AvailableFlightRes event) {
        mProgressDialog.dismiss();
        mSearch.setEnabled(true);

        if (event.getFlights() != null) {
            Application.maiFlightBus.setAvailableFlightRes(event);
            Intent i = new Intent(this, FlightListActivity.class);
            startActivity(i);
        }else{
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(R.mipmap.mai_logo);
            builder.setMessage(getString(R.string.message_no_flights));
            builder.setPositiveButton(getString(R.string.positive_btn_Ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }

    /**
     * Stores both the departure station list and the map of reachable arrivals per departure code
     * on the shared bus, then builds the departure list from it.
     */
    @Subscribe
    public void onEvent(StationsRes event) {
        showLoading(false);

        Application.maiFlightBus.setStationDtoMap(event.getStationDtoMap());
        Application.maiFlightBus.setFromStationDtoList(event.getFromStationDtoList());

        loadDepartAirportList();
    }

    /**
     * Defaults the origin to RGN/Yangon, then lets a promotion passed in the intent override both
     * cities and both dates. The departure list is rebuilt from the station DTOs, using the value
     * as the code and the label as the name. Loading is ended even when no station list is
     * present.
     */
    private void loadDepartAirportList() {
        if (Application.maiFlightBus.getFromStationDtoList() != null) {
            orgCityList = new ArrayList<>();
            orgCityList.clear();
            txtDepartureCity.setText("RGN");
            txtDepartureDesc.setText("Yangon");

            PromosNews promotion = (PromosNews) getIntent().getSerializableExtra("EXTRA_KEY_PROMOTION");
            if (promotion != null) {

                txtDepartureCity.setText(promotion.getFromStationCode());
                txtDepartureDesc.setText(promotion.getFromStation());
                txtArrivalCity.setText(promotion.getToStationCode());
                txtArrivalDesc.setText(promotion.getToStation());
                Calendar fromCalendar = Calendar.getInstance();
                fromCalendar.setTimeInMillis(promotion.getFromDate());
                Calendar toCalendar = Calendar.getInstance();
                toCalendar.setTimeInMillis(promotion.getToDate());

                // The promotion dates replace departDate and returnDate directly, so a later
                // search uses them without opening the calendars.
                departDate = fromCalendar.getTime();
                returnDate = toCalendar.getTime();
                formatDate(fromCalendar, toCalendar);
            }

            for (FromStationDto fromStationDto : Application.maiFlightBus.getFromStationDtoList()) {
                City city = new City();
                city.setCityId(fromStationDto.getValue());
                city.setCityName(fromStationDto.getLabel());
                orgCityList.add(city);
            }
        }

        showLoading(false);
    }

    /**
     * Writes the day, weekday and month-year labels of both dates, in the same formats
     * initializeDate and the calendar listeners use.
     */
    private void formatDate(Calendar calendarFrom, Calendar calendarTo) {
        Date dateFrom = calendarFrom.getTime();
        Date dateTo = calendarTo.getTime();

        String dateFromLabel = dateFormat.format(dateFrom);
        String dayFromLabel = dayFormat.format(dateFrom);
        String monthFromLabel = monthYearFormat.format(dateFrom);

        String dateToLabel = dateFormat.format(dateTo);
        String dayToLabel = dayFormat.format(dateTo);
        String monthToLabel = monthYearFormat.format(dateTo);

        txtDepartDate.setText(dateFromLabel);
        txtDepartDay.setText(dayFromLabel);
        txtDepartMonth.setText(monthFromLabel);

        txtReturnDate.setText(dateToLabel);
        txtReturnDay.setText(dayToLabel);
        txtReturnMonth.setText(monthToLabel);
    }

    /**
     * Looks up the arrivals for the current departure code by comparing map keys
     * case-insensitively. When no key matches, the list ends up empty, so the picker opens with no
     * entries. When the map itself is missing, desCityList keeps its earlier value.
     */
    private void loadArrivalAirportList() {
        if (Application.maiFlightBus.getStationDtoMap() != null) {
            desCityList = new ArrayList<>();
            HashMap<String, List<FromStationDto>> hs = Application.maiFlightBus.getStationDtoMap();

            String departureValue = txtDepartureCity.getText().toString();
            List<FromStationDto> arrList = new ArrayList<>();
            for (Map.Entry<String, List<FromStationDto>> entry : hs.entrySet()) {
                String currentVal = entry.getKey();
                List<FromStationDto> stationDtoList = entry.getValue();
                if (currentVal.equalsIgnoreCase(departureValue)) {
                    arrList = stationDtoList;
                    break;
                }
            }

            for (FromStationDto stationDto : arrList) {
                City city = new City();
                city.setCityId(stationDto.getValue());
                city.setCityName(stationDto.getLabel());
                desCityList.add(city);
            }
        }
    }

    /**
     * Checks in order: an origin chosen, a destination chosen, and different codes; only the first
     * failure is shown, using one shared alert builder. Placeholder text is matched
     * case-insensitively, so "From" and "FROM" both count as unset.
     */
    public boolean validateSearchParams() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton(getString(R.string.positive_btn_Ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        if (txtDepartureCity.getText().toString().equalsIgnoreCase("FROM")) {
            builder.setMessage(getString(R.string.message_choose_depart_city));
            builder.show();
            return false;
        }

        if (txtArrivalCity.getText().toString().equalsIgnoreCase("TO")) {
            builder.setMessage(getString(R.string.message_choose_arrive_city));
            builder.show();
            return false;
        }

        if (txtDepartureCity.getText().toString().equalsIgnoreCase(txtArrivalCity.getText().toString())) {
            builder.setMessage(getString(R.string.message_choose_same_city));
            builder.show();
            return false;
        }

        return true;
    }


    /**
     * The toolbar up arrow closes the activity; the item is still passed to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Replaces the code list and rebuilds the description list, skipping JPY, so that currency is
     * never offered in the picker.
     */
    @Subscribe
    public void onEvent(CurrencyRes event) {
        currencyCodeArray=event.getCurrency();
        currencyDescArray.clear();
        for(String c:currencyCodeArray){
            if(!c.equalsIgnoreCase("JPY")) {
                currencyDescArray.add(Util.getCurrencyDescription(this,c));
            }
        }
    }


    /**
     * Shows the descriptions in a list dialog; tapping one writes it into tvCurrency and closes
     * the dialog. The list view is looked up only after show, once the dialog's content view is in
     * place.
     */
    private void currencyDialog(final List<String> list) {

        LayoutInflater inflater = (LayoutInflater) getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.list_currency, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("Select currency")
                .setView(layout);

        final AlertDialog currencyAlertDialog = builder.create();
        currencyAlertDialog.show();

        ListView listView = currencyAlertDialog.findViewById(R.id.list);
        listView.setAdapter(new ArrayAdapter<String>(this, R.layout.item_meal, R.id.lblListItem, list));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                tvCurrency.setText(list.get(i));
                if (currencyAlertDialog.isShowing())
                    currencyAlertDialog.dismiss();
            }
        });

    }
}
