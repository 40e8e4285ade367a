/*
 * Builds a flight availability search from cities, trip type, dates, passenger counts, cabin and
 * currency, then sends it and opens the results screen. onCreateView binds the views, wires the
 * listeners, shows today's date and starts the city-list and currency loads. Replies arrive
 * through the @Subscribe onEvent overloads, each chosen by its payload type, and these refill city
 * lists, currencies and errors. Routes in Application.maiFlightBus decide which days each calendar
 * lets the user pick; initFlightOperations rebuilds availableDates, returnAvailableDates and
 * returnSelectedDates whenever the route changes. A search is validated, disables the search
 * button, is stored in maiFlightBus and sent; the AvailableFlightRes or ErrorBus handler
 * re-enables the button.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.util.Strings;
import com.shashank.sony.fancytoastlib.FancyToast;
import com.squareup.timessquare.CalendarCellDecorator;
import com.squareup.timessquare.CalendarPickerView;
import com.daltador.k78m.AbstractFragment;
import com.daltador.k78m.Application;
import com.daltador.k78m.R;
import com.daltador.k78m.api.ffp.APIClient;
import com.daltador.k78m.common.constants.Constants;
import com.daltador.k78m.common.helper.ConnectivityHelper;
import com.daltador.k78m.kbz.models_ffp.PromosNews;
import com.daltador.k78m.kbz.models_kbz.ErrorBus;
import com.daltador.k78m.mai.activities.FlightListActivity;
import com.daltador.k78m.mai.adapters.CityListAdapter;
import com.daltador.k78m.mai.models.AirPortCitiesRes;
import com.daltador.k78m.mai.models.AvailableFlightReq;
import com.daltador.k78m.mai.models.AvailableFlightRes;
import com.daltador.k78m.mai.models.City;
import com.daltador.k78m.mai.models.CurrencyRes;
import com.daltador.k78m.mai.models.FromStationDto;
import com.daltador.k78m.mai.models.MaiFlightOperations;
import com.daltador.k78m.mai.models.PassengerDetail;
import com.daltador.k78m.mai.models.StationsRes;
import com.daltador.k78m.utils.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

import org.greenrobot.eventbus.Subscribe;

public class MAIFlightSearchFragment extends AbstractFragment {
    /**
     * Static, so every instance of this fragment shares it. getAvailableFlights copies it into the
     * request as-is and logs it, so the empty default is sent when nothing sets it.
     */
    public static String promoCode = "";
    /**
     * Choices for the departure picker. onEvent(AirPortCitiesRes) fills it, and
     * loadDepartAirportList replaces it from the station list.
     */
    private List<City> orgCityList = new ArrayList<>();
    /**
     * Choices for the arrival picker. loadArrivalAirportList rebuilds it from the station map for
     * the current departure code before each arrival picker opens.
     */
    private List<City> desCityList = new ArrayList<>();
    /**
     * Scratch list rebuilt by getDepartureCityList and getDestinationCityList. Each call copies
     * the source list, so removing and sorting here leaves orgCityList and desCityList unchanged.
     */
    private List<City> cityList = new ArrayList<>();
    /**
     * Reassigned each time showCityListDialog opens, so it always points at the search box of the
     * newest city dialog.
     */
    private EditText editCity;
    @BindView(R.id.layout_departure)
    LinearLayout departCityLayout;
    @BindView(R.id.layout_arrival)
    LinearLayout arrivalCityLayout;
    @BindView(R.id.depart_date_layout)
    LinearLayout departDateLayout;
    @BindView(R.id.return_date_layout)
    LinearLayout returnDateLayout;
    private CityListAdapter cityListAdapter;
    @BindView(R.id.currency_list)
    TextView tvCurrency;
    @BindView(R.id.cabin_list)
    SwitchCompat switchCabin;
    @BindView(R.id.cabin_label)
    TextView txtCabinLabel;
    @BindView(R.id.passenger)
    TextView mTotalPassengers;
    @BindView(R.id.adult_minus)
    ImageView mAdultMinus;
    @BindView(R.id.adult_plus)
    ImageView mAdultPlus;
    @BindView(R.id.adult_count)
    TextView mAdultCount;
    @BindView(R.id.child_minus)
    ImageView mChildMinus;
    @BindView(R.id.child_plus)
    ImageView mChildPlus;
    @BindView(R.id.child_count)
    TextView mChildCount;
    @BindView(R.id.infant_minus)
    ImageView mInfantMinus;
    @BindView(R.id.infant_plus)
    ImageView mInfantPlus;
    @BindView(R.id.infant_count)
    TextView mInfantCount;
    @BindView(R.id.depRetDateLayout)
    LinearLayout depRetDateLayout;
    @BindView(R.id.search)
    LinearLayout mSearch;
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
    @BindView(R.id.vice_versa_arrow)
    ImageView mVsArrow;
    /**
     * Arrival code recorded before the last arrival pick. onEvent(String) compares it with the new
     * arrival code to decide whether the shown dates must be checked again.
     */
    private String oldReturnCityCode = "";
    /**
     * Formatters use the default locale. The depart and return labels are split into day-of-month
     * ("dd", day 5 shows as "05"), short weekday ("E") and full month with year ("MMMM yyyy").
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd");
    private SimpleDateFormat dayFormat = new SimpleDateFormat("E");
    private SimpleDateFormat monthYearFormat = new SimpleDateFormat("MMMM yyyy");
    private SimpleDateFormat yearMonthDayFormat = new SimpleDateFormat("yyyy/MM/dd");
    /**
     * Wire format for request dates, and the format initCalendarView uses to parse operation start
     * and end dates.
     */
    private SimpleDateFormat dayMonthYearFormat = new SimpleDateFormat("dd/MM/yyyy");
    /**
     * Time values behind the shown depart and return labels. Every handler that changes the labels
     * also sets these, and getAvailableFlights formats them for the request.
     */
    private Date departDate;
    private Date returnDate;
    /**
     * Set only by initializeDate.
     */
    private Date today;
    @BindView(R.id.one_way)
    RadioButton mOneWay;
    @BindView(R.id.round_trip)
    RadioButton mRoundTrip;
    @BindView(R.id.depart_layout_color)
    View mDepartLayout;
    @BindView(R.id.return_layout_color)
    View mReturnLayout;
    @BindView(R.id.layout_one_way)
    LinearLayout mLayoutOneWay;
    @BindView(R.id.layout_round_trip)
    LinearLayout mLayoutRoundTrip;
    @BindView(R.id.departure_city_code)
    TextView txtDepartureCity;
    @BindView(R.id.departure_city_desc)
    TextView txtDepartureDesc;
    @BindView(R.id.arrival_city_code)
    TextView txtArrivalCity;
    @BindView(R.id.arrival_city_desc)
    TextView txtArrivalDesc;
    /**
     * Both calendar dialogs store their picker and dialog here, so opening either one replaces
     * these fields. The date-selected listeners read the fields when a date is tapped, not
     * captured locals.
     */
    private CalendarPickerView dialogView;
    private AlertDialog theDialog;
    /**
     * currencyCodeArray holds the codes from CurrencyRes. currencyDescArray holds the matching
     * descriptions the currency picker shows.
     */
    List<String> currencyCodeArray = new ArrayList<String>();
    List<String> currencyDescArray = new ArrayList<String>();
    /**
     * Onward operating days for the current route from today on. The depart calendar highlights
     * them and allows only these days.
     */
    List<Date> availableDates = new ArrayList<>();
    /**
     * Every operating day of the reverse route. calculateReturnDate filters these into
     * returnSelectedDates.
     */
    List<Date> returnAvailableDates = new ArrayList<>();
    /**
     * Return days the return calendar highlights and allows. These are the returnAvailableDates on
     * or after both the depart date and the first onward day.
     */
    List<Date> returnSelectedDates = new ArrayList<>();
    /**
     * Route keys of the form "AAA-BBB". They are set only while round trip is checked, so
     * returnCityKey keeps its last round-trip value when one way is checked.
     */
    private String onWardCityKey = "";
    private String returnCityKey = "";
    ProgressDialog mProgressDialog;
    @BindView(R.id.fromProgressBar)
    ProgressBar mFromProgressBar;
    @BindView(R.id.toProgressBar)
    ProgressBar mToProgressBar;

    /**
     * Starts the activity right away and also returns the intent. The AvailableFlightRes handler
     * uses it only for the start.
     */
    public Intent newIntent(Context context, Class cls) {
        Intent intent = new Intent(context, cls);
        startActivity(intent);
        return intent;
    }

    public MAIFlightSearchFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_mai_flight_search, container,
                false);
        // Must run before initializeControls and initializeEvents. Both use the @BindView fields,
        // which are null until bound.
        ButterKnife.bind(this, rootView);
        // Makes the host route menu clicks to onOptionsItemSelected, which only passes them to the
        // superclass.
        setHasOptionsMenu(true);
        // Initialize variables
        initializeControls();
        // Initialize onClick event for any clicks
        initializeEvents();
        initializeDate();
        // The city code views stay hidden behind spinners until the AirPortCitiesRes, StationsRes
        // or ErrorBus handler calls showLoading(false).
        showLoading(true);
        // City list and currencies are requested through two different APIClient classes. Their
        // replies arrive later as AirPortCitiesRes and CurrencyRes events.
        APIClient.GetCityList();
        com.daltador.k78m.api.mai.APIClient.GetCurrencies();
        return rootView;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    private void initializeControls() {
        // The trip-type radio buttons are hidden. Trip type changes only through the mLayoutOneWay
        // and mLayoutRoundTrip listeners, which still set these buttons' checked state.
        mOneWay.setVisibility(View.GONE);
        mRoundTrip.setVisibility(View.GONE);
        // Created once and reused by showProgressDialog. The AvailableFlightRes and ErrorBus
        // handlers dismiss it.
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setCancelable(false);
        // These checks and displaySelectedTab use the checked state from the layout. setChecked
        // below calls no OnClickListener, so roundTripOnClick's visibility and colour changes are
        // not applied here.
        if (mRoundTrip.isChecked())
            returnDateLayout.setVisibility(LinearLayout.VISIBLE);
        if (mOneWay.isChecked())
            returnDateLayout.setVisibility(LinearLayout.INVISIBLE);
        displaySelectedTab();
        // Round trip is the checked default, so getAvailableFlights sends a round-trip request
        // until the user picks one way.
        mRoundTrip.setChecked(true);
        showLoading(true);
    }

    @OnClick(R.id.search)
    public void searchClick() {

        // Offline taps only show a toast; no validation or request happens.
        if (ConnectivityHelper.isNetworkAvailable(getContext())) {
            if (validateSearchParams()) {
                // Meal codes for the outbound and inbound legs are cleared so a new search carries
                // none over from a previous booking flow.
                Application.passengerObMealCode.clear();
                Application.passengerIbMealCode.clear();
                // Disabled until the AvailableFlightRes or ErrorBus event arrives, to prevent
                // duplicate searches.
                mSearch.setEnabled(false);
                getAvailableFlights();
            }
        } else {
            FancyToast.makeText(getContext(), getString(R.string.message_no_connection), FancyToast.LENGTH_LONG,
                    FancyToast.ERROR, false).show();
        }

    }

    /**
     * Wires every listener on the bound views. Each listener delegates to a method below or edits
     * labels directly.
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

        // swap departure and arrival cities
        mVsArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The swap is ignored while either side still shows its placeholder text, checked
                // case-insensitively, so a placeholder never becomes a selected city.
                if (txtDepartureCity.getText().toString().equalsIgnoreCase("From")
                        || txtArrivalCity.getText().toString().equalsIgnoreCase("To")) {
                    return;
                }
                String depText = txtDepartureCity.getText().toString();
                String depTextDesc = txtDepartureDesc.getText().toString();
                txtDepartureCity.setText(txtArrivalCity.getText());
                txtDepartureDesc.setText(txtArrivalDesc.getText());

                txtArrivalCity.setText(depText);
                txtArrivalDesc.setText(depTextDesc);
                // The swap reverses the onward route key, so the selectable dates are rebuilt for
                // the new direction.
                initFlightOperations();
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
                // Guards against getCity in onEvent(AirPortCitiesRes) having returned null; an
                // empty list still opens the dialog.
                if (orgCityList != null)
                    showCityListDialog(true);
            }
        });

        txtDepartureCity.setOnClickListener(new View.OnClickListener(
        ) {
            @Override
            public void onClick(View v) {
                if (orgCityList != null)
                    showCityListDialog(true);
            }
        });

        txtArrivalCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches store the current arrival code whenever the stored value is blank
                // or different. onEvent(String) can then tell whether the next pick changed the
                // arrival city. The arrivalCityLayout listener below does not record it.
                if (Strings.isEmptyOrWhitespace(oldReturnCityCode)) {
                    oldReturnCityCode = txtArrivalCity.getText().toString();
                } else if (!oldReturnCityCode.equals(txtArrivalCity.getText().toString())) {
                    oldReturnCityCode = txtArrivalCity.getText().toString();
                }
                // Rebuilds desCityList for the current departure code first, so the picker offers
                // only destinations served from that origin.
                loadArrivalAirportList();
                if (desCityList != null)
                    showCityListDialog(false);
            }
        });

        arrivalCityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadArrivalAirportList();
                if (desCityList != null)
                    showCityListDialog(false);
            }
        });

        switchCabin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label text set here is what getAvailableFlights reads to choose the cabin
                // code.
                if (switchCabin.isChecked()) {
                    txtCabinLabel.setText("Business");
                } else {
                    txtCabinLabel.setText("Economy");
                }
            }
        });

        tvCurrency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker stays closed until onEvent(CurrencyRes) has filled the descriptions.
                if (currencyDescArray == null || currencyDescArray.size() <= 0) {
                    return;
                }
                currencyDialog(currencyDescArray);

            }
        });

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
     * count is the proposed new value for the tapped type. Adults plus children must stay below
     * 10, and infants may not exceed adults; infants do not count toward the seat limit. A
     * rejected tap changes nothing. The case labels must match the type strings the callers pass.
     */
    private void increasePassenger(TextView textView, String passengerType) {
        int count = Integer.parseInt(textView.getText().toString()) + 1;
        int adultCount = Integer.parseInt(mAdultCount.getText().toString());

        switch (passengerType) {
            case "ADULT":
                // With 5 adults and 4 children, adding an adult gives 4 + 6 = 10, which is not
                // below 10, so the tap is ignored.
                if ((Integer.parseInt(mChildCount.getText().toString()) + count) < 10)
                    display(count, textView);
                break;
            case "INFANT":
                // With 2 adults and 2 infants, a third infant gives 3 > 2 and is rejected.
                if (count <= adultCount)
                    display(count, textView);
                break;
            case "CHILD":
                // Here count is the new child total, so 6 adults and 3 children allow no fourth
                // child (6 + 4 = 10).
                if ((adultCount + count) < 10)
                    display(count, textView);
                break;
        }
    }

    /**
     * Counts never drop below zero, and adults never below one. Lowering adults below the infant
     * count pulls infants down to the new adult count first, so the total display includes that
     * change.
     */
    private void decreasePassenger(TextView textView, String passengerType) {
        int infantCount = Integer.parseInt(mInfantCount.getText().toString());
        if (Integer.parseInt(textView.getText().toString()) > 0) {
            if (passengerType.equalsIgnoreCase("ADULT")) {
                if (Integer.parseInt(textView.getText().toString()) > 1) {
                    int decrement = Integer.parseInt(textView.getText().toString()) - 1;
                    // With 3 adults and 3 infants, one adult minus gives decrement 2. Infants are
                    // set to 2, then display writes 2 adults and a total of 2 + children + 2.
                    if (infantCount > decrement)
                        mInfantCount.setText(String.valueOf(decrement));
                    display(decrement, textView);
                }
            } else {
                display(Integer.parseInt(textView.getText().toString()) - 1, textView);
            }
        }
    }

    /**
     * Writes the new count, then reads all three count labels back to rebuild the total. The total
     * therefore includes any infant clamp made just before this call.
     */
    private void display(int number, TextView textView) {
        textView.setText(String.format("%d", number));

        int adultCount = Integer.parseInt(mAdultCount.getText().toString());
        int childCount = Integer.parseInt(mChildCount.getText().toString());
        int infantCount = Integer.parseInt(mInfantCount.getText().toString());

        int total = adultCount + childCount + infantCount;

        mTotalPassengers.setText(String.format("%d", total));
    }

    /**
     * Resets both date labels to today. departDate and returnDate come from Util.todayDate, and
     * the labels are formatted from today.
     */
    private void initializeDate() {
        Calendar calendar = Calendar.getInstance();
        // Adding zero days leaves the calendar at the current moment.
        calendar.add(Calendar.DATE, 0);
        today = calendar.getTime();

        departDate = Util.todayDate().getTime();
        returnDate = Util.todayDate().getTime();

        String dateToday = dateFormat.format(today);
        String dayToday = dayFormat.format(today);
        String monthYearToday = monthYearFormat.format(today);

        txtReturnDate.setText(dateToday);
        txtReturnDay.setText(dayToday);
        txtReturnMonth.setText(monthYearToday);

        txtDepartMonth.setText(monthYearToday);
        txtDepartDate.setText(dateToday);
        txtDepartDay.setText(dayToday);
    }

    /**
     * Round trip shows the return date block and switches the route arrow and the colours.
     */
    private void roundTripOnClick() {
        mOneWay.setChecked(false);
        mRoundTrip.setChecked(true);
        returnDateLayout.setVisibility(LinearLayout.VISIBLE);
        displaySelectedTab();
    }

    private void oneWayOnClick() {
        mOneWay.setChecked(true);
        mRoundTrip.setChecked(false);
        // INVISIBLE rather than GONE, so the hidden return block keeps its space and the layout
        // does not shift.
        returnDateLayout.setVisibility(LinearLayout.INVISIBLE);
        displaySelectedTab();
    }

    /**
     * Only one of the two buttons is checked after these click handlers run, so at most one block
     * applies.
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

    @Subscribe
    public void onEvent(AirPortCitiesRes airPortCitiesRes) {
        showLoading(false);
        orgCityList = airPortCitiesRes.getCity();
        desCityList = airPortCitiesRes.getCity();

    }

    /**
     * Opens a full-width bottom sheet listing cities for one side. isDepartCity picks the source
     * list and the code and description views handed to the adapter together with the dialog.
     * Typing in the search box filters the adapter.
     */
    private void showCityListDialog(final Boolean isDepartCity) {

        final Dialog dialog = new Dialog(getActivity(), R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_city_list);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        Window window = dialog.getWindow();
        dialog.setTitle(null);
        // Layout params and gravity are applied after setContentView, and the window takes the
        // full width and wraps its height.
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        Util.hideSoftKeyboard(getActivity());

        final RecyclerView recyclerView = dialog.findViewById(R.id.city_list);
        // Hidden until the adapter and layout manager are attached below.
        recyclerView.setVisibility(View.GONE);
        editCity = dialog.findViewById(R.id.editCity);

        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        wmlp.windowAnimations = R.style.DialogAnimation;
        dialog.show();

        if (isDepartCity) {
            cityListAdapter = new CityListAdapter(getDepartureCityList(),
                    txtDepartureCity, txtDepartureDesc, dialog);
        } else {
            cityListAdapter = new CityListAdapter(getDestinationCityList(),
                    txtArrivalCity, txtArrivalDesc, dialog);
        }
        AlphaInAnimationAdapter animationAdapter = new AlphaInAnimationAdapter(cityListAdapter);
        // Items fade in over 2000 ms with an overshoot. setFirstOnly(true) animates only the first
        // appearance, not rows re-bound while scrolling.
        animationAdapter.setDuration(2000);
        animationAdapter.setInterpolator(new OvershootInterpolator());
        animationAdapter.setFirstOnly(true);

        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(animationAdapter);

        editCity.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                        (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Margins are raw pixels, so the visual gap changes with screen density.
                params.setMargins(10, 100, 10, 10);
                editCity.setLayoutParams(params);
            }
        });

        editCity.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the IME send action is consumed. Other actions fall through to the default
                // handling.
                return actionId == EditorInfo.IME_ACTION_SEND;
            }
        });

        editCity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Uses the field, so the filter targets the adapter of the dialog opened last.
                cityListAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Swaps the progress bars with the city code views only; the description views stay visible
     * either way.
     */
    public void showLoading(Boolean isLoad) {
        if (isLoad) {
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

    private void showDepartCalendarInDialog(int layoutId) {

        // The depart calendar spans today to one year from now. Only days in availableDates can be
        // picked, and they are highlighted.
        Calendar minDate = Calendar.getInstance();
        Calendar maxDate = Calendar.getInstance();
        minDate.add(Calendar.DATE, 0);
        maxDate.add(Calendar.YEAR, 1);

        ArrayList<Date> departList = new ArrayList<>();
        // Preselects the current depart date, or today when none is set.
        departList.add(departDate == null ? Util.todayDate().getTime() : departDate);

        dialogView = (CalendarPickerView) getLayoutInflater().inflate(
                layoutId, null, false);
        dialogView
                .setDecorators(Collections.<CalendarCellDecorator>emptyList());

        // Installs the filter on the new picker before init, so selectability follows the current
        // availableDates.
        bindSelectableDates();

        dialogView.init(minDate.getTime(), maxDate.getTime())
                .inMode(CalendarPickerView.SelectionMode.SINGLE)
                .withHighlightedDates(availableDates)
                .withSelectedDates(departList);

        theDialog = new AlertDialog.Builder(getActivity())
                .setView(dialogView)
                .setTitle(getString(R.string.dialog_title_select_depart_date))
                .show();

        dialogView
                .setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {

                    @Override
                    public void onDateSelected(Date date) {
                        // In SINGLE mode the selected list has one entry, which becomes the new
                        // depart date.
                        ArrayList<Date> tempDepartList = (ArrayList<Date>) dialogView.getSelectedDates();

                        departDate = new Date();
                        departDate = tempDepartList.get(0);
                        String departDateText = dateFormat.format(departDate);
                        String day = dayFormat.format(departDate);
                        String monthYear = monthYearFormat.format(departDate);
                        txtDepartDate.setText(departDateText);
                        txtDepartDay.setText(day);
                        txtDepartMonth.setText(monthYear);

                        // Both dates go through dd/MM/yyyy and back, so the time of day is dropped
                        // and only calendar days are compared.
                        Date selectedDate = Util.convertDateStringToDate(dayMonthYearFormat.format(departDate), "dd/MM/yyyy");
                        Date currentReturnDate = Util.convertDateStringToDate(dayMonthYearFormat.format(returnDate), "dd/MM/yyyy");

                        // If the return date falls before the new depart date, it moves to the
                        // depart date. For example, a return on day 10 with a depart picked on day
                        // 12 becomes day 12.
                        if (selectedDate.after(currentReturnDate)) {
                            returnDate = tempDepartList.get(0);
                            txtReturnDate.setText(txtDepartDate.getText());
                            txtReturnDay.setText(txtDepartDay.getText());
                            txtReturnMonth.setText(txtDepartMonth.getText());
                        }
                        // Refilters return choices so none falls before the new depart date.
                        calculateReturnDate(selectedDate);
                        theDialog.dismiss();
                    }

                    @Override
                    public void onDateUnselected(Date date) {
                    }
                });
    }

    /**
     * Copies desCityList, drops entries whose code and name both match the chosen departure, and
     * sorts by name. String.compareTo is case-sensitive, so capitalised names sort before
     * lowercase ones.
     */
    private List<City> getDestinationCityList() {

        cityList = new ArrayList<>();
        cityList.addAll(desCityList);

        // removed selected city name from list for destination
        for (int i = 0; i < cityList.size(); i++) {
            City city = cityList.get(i);
            if (city.getCityId().equalsIgnoreCase(txtDepartureCity.getText().toString()) &&
                    city.getCityName().equalsIgnoreCase(txtDepartureDesc.getText().toString())) {
                cityList.remove(i);
            }
        }

        // sort city list
        Collections.sort(cityList, new Comparator<City>() {
            @Override
            public int compare(City s1, City s2) {
                return s1.getCityName().compareTo(s2.getCityName());
            }
        });

        return cityList;
    }

    /**
     * Mirror of getDestinationCityList: it copies orgCityList and drops the entry that matches the
     * chosen arrival code and name.
     */
    private List<City> getDepartureCityList() {

        cityList = new ArrayList<>();
        cityList.addAll(orgCityList);

        // removed selected city name from list for departure
        for (int i = 0; i < cityList.size(); i++) {
            City city = cityList.get(i);
            if (city.getCityId().equalsIgnoreCase(txtArrivalCity.getText().toString()) &&
                    city.getCityName().equalsIgnoreCase(txtArrivalDesc.getText().toString())) {
                cityList.remove(i);
            }
        }

        // sort city list
        Collections.sort(cityList, new Comparator<City>() {
            @Override
            public int compare(City s1, City s2) {
                return s1.getCityName().compareTo(s2.getCityName());
            }
        });

        return cityList;
    }

    /**
     * The return calendar starts at departDate, so no earlier day is shown. Only
     * returnSelectedDates can be picked and they are highlighted, and the range ends one year from
     * now.
     */
    private void showReturnCalendarInDialog(int layoutId) {

        Calendar minDate = Calendar.getInstance();
        Calendar maxDate = Calendar.getInstance();
        minDate.add(Calendar.DATE, 0);
        maxDate.add(Calendar.YEAR, 1);

        ArrayList<Date> returnList = new ArrayList<>();
        // Preselects the current return date, or today when none is set.
        returnList.add(returnDate == null ? Util.todayDate().getTime()
                : returnDate);

        dialogView = (CalendarPickerView) getLayoutInflater().inflate(
                layoutId, null, false);
        dialogView
                .setDecorators(Collections.<CalendarCellDecorator>emptyList());

        bindReturnSelectableDates();

        dialogView.init(departDate, maxDate.getTime())
                .inMode(CalendarPickerView.SelectionMode.SINGLE)
                .withHighlightedDates(returnSelectedDates)
                .withSelectedDates(returnList);

        theDialog = new AlertDialog.Builder(getActivity())
                .setView(dialogView)
                .setTitle(
                        getString(R.string.dialog_title_select_return_date))
                .show();

        dialogView
                .setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {

                    @Override
                    public void onDateSelected(Date date) {
                        ArrayList<Date> tempReturnList = (ArrayList<Date>) dialogView.getSelectedDates();

                        returnDate = new Date();
                        // Only the return date and its labels change; the depart date is left
                        // alone.
                        returnDate = tempReturnList.get(0);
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
     * Builds the request from the screen state. The counts, the codes and descriptions, the
     * dd/MM/yyyy dates, the currency code, the cabin code and the trip type all come from the
     * views and fields.
     */
    private void getAvailableFlights() {
        AvailableFlightReq availableFlightReq = new AvailableFlightReq();
        PassengerDetail passengerDetail = new PassengerDetail();

        // Each count is set only when positive; a zero leaves whatever PassengerDetail holds by
        // default.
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

        availableFlightReq.setPromoCode(promoCode);

        String currencyDescription = tvCurrency.getText().toString();
        // When no currency has been picked, a fixed default description is used.
        // Util.getCurrencyCode then turns the description into a code.
        if (Strings.isEmptyOrWhitespace(currencyDescription)) {
            currencyDescription = "Myanmar Kyat (MMK)";
        }
        String currencyCode = Util.getCurrencyCode(getActivity(), currencyDescription);
        availableFlightReq.setCurrencyCode(currencyCode);

        // The cabin code depends on the label text set by the cabin switch. "Economy" sends
        // CABIN_CODE.E and anything else sends CABIN_CODE.B.
        if (txtCabinLabel.getText().toString().equalsIgnoreCase("Economy")) {
            availableFlightReq.setCabin(Constants.CABIN_CODE.E.toString());
        } else {
            availableFlightReq.setCabin(Constants.CABIN_CODE.B.toString());
        }

        if (mRoundTrip.isChecked()) {
            availableFlightReq.setReturnDate(dayMonthYearFormat.format(returnDate));
            availableFlightReq.setTripType(Constants.TRIP_TYPE_CODE.R.toString());
        }

        if (mOneWay.isChecked()) {
            // One-way requests still carry a return date, equal to the onward date, alongside the
            // one-way trip code.
            availableFlightReq.setReturnDate(dayMonthYearFormat.format(departDate));
            availableFlightReq.setTripType(Constants.TRIP_TYPE_CODE.O.toString());
        }
        showProgressDialog();
        Log.d("PromoCode", "SearchFlightReq: " + promoCode);
        // The request is stored on the shared bus before the call, so later screens can read what
        // was searched.
        Application.maiFlightBus.setAvailableFlightReq(availableFlightReq);
        com.daltador.k78m.api.mai.APIClient.GetAvailableFlights(availableFlightReq);
    }

    /**
     * Reuses the single dialog from initializeControls; it cannot be cancelled, so it stays until
     * a response or error handler dismisses it.
     */
    private void showProgressDialog() {
        mProgressDialog.setMessage(getString(R.string.msg_searching_flight));
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    /**
     * Every error hides the progress dialog and the spinners and re-enables search. Which retry
     * dialog appears depends on text found in the failed request URL. URLs matching neither
     * substring get no dialog.
     */
    @Subscribe
    public void onEvent(ErrorBus errorBus) {
        mProgressDialog.dismiss();
        mSearch.setEnabled(true);
        showLoading(false);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        String url = errorBus.getCall().request().url().toString();

        // indexOf > 0 means the substring occurs past the first character, which holds for any
        // match inside a full URL.
        if (url.indexOf("pre-booking-info") > 0) {
            builder.setMessage(getResources().getString(R.string.search_flight_error_load_city));
            builder.setPositiveButton(getString(R.string.positive_btn_retry), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Retry requests the city list again and shows the spinners until a new reply
                    // arrives.
                    APIClient.GetCityList();
                    showLoading(true);
                }
            });
            builder.show();
        } else if (url.indexOf("b001a100") > 0) {
            builder.setMessage(getResources().getString(R.string.search_flight_error_search_flight));
            builder.setPositiveButton(getString(R.string.positive_btn_retry), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // This retry resends the request held in Application.kbzFlightsBus through the
                    // kbz APIClient, not the request this fragment stored in maiFlightBus.
                    com.daltador.k78m.api.kbz.APIClient.SearchFlight(Application.kbzFlightsBus.getSearchFlightReq());
                    showProgressDialog();
                }
            });
            builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }

    /**
     * Re-enables search first. A non-null flight list, even an empty one, is stored on the bus and
     * FlightListActivity opens; a null list shows the no-flights alert instead.
     */
    @Subscribe
    public void onEvent(AvailableFlightRes availableFlightRes) {
        mProgressDialog.dismiss();
        mSearch.setEnabled(true);
        if (availableFlightRes.getFlights() != null) {
            Application.maiFlightBus.setAvailableFlightRes(availableFlightRes);
            newIntent(getActivity(), FlightListActivity.class);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setIcon(R.mipmap.mai_logo);
            builder.setMessage(getString(R.string.message_no_flights));
            builder.setPositiveButton(R.string.positive_btn_Ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }

    /**
     * Stores the station map and the origin station list on the shared bus, then rebuilds the
     * departure choices from them.
     */
    @Subscribe
    public void onEvent(StationsRes stationsRes) {
        showLoading(false);
        Application.maiFlightBus.setStationDtoMap(stationsRes.getStationDtoMap());
        Application.maiFlightBus.setFromStationDtoList(stationsRes.getFromStationDtoList());
        loadDepartAirportList();
    }

    /**
     * Resets the departure labels to their placeholder strings. A promotion passed to the activity
     * then prefills both cities and both dates. Each origin station becomes a City with value as
     * id and label as name. The spinners are hidden even when no station list is stored.
     */
    private void loadDepartAirportList() {
        if (Application.maiFlightBus.getFromStationDtoList() != null) {
            City fromCity;
            orgCityList = new ArrayList<>();
            orgCityList.clear();

            txtDepartureCity.setText(R.string.origin_city);
            txtDepartureDesc.setText(R.string.origin_dec);
            // The promotion comes from the hosting activity's intent under this key, and the cast
            // assumes the extra is a PromosNews.
            PromosNews promosNews = (PromosNews) getActivity().getIntent().getSerializableExtra("EXTRA_KEY_PROMOTION");
            if (promosNews != null) {
                txtDepartureCity.setText(promosNews.getFromStationCode());
                txtDepartureDesc.setText(promosNews.getFromStation());

                txtArrivalCity.setText(promosNews.getToStationCode());
                txtArrivalDesc.setText(promosNews.getToStation());

                Calendar fromDate = Calendar.getInstance();
                // Promotion dates are epoch milliseconds turned into calendars for the fields and
                // labels below.
                fromDate.setTimeInMillis(promosNews.getFromDate());

                Calendar toDate = Calendar.getInstance();
                toDate.setTimeInMillis(promosNews.getToDate());

                // The shown dates, departDate and returnDate all follow the promotion.
                departDate = fromDate.getTime();
                returnDate = toDate.getTime();
                formatDate(fromDate, toDate);
            }
            for (FromStationDto fromStationDto : Application.maiFlightBus.getFromStationDtoList()) {
                fromCity = new City();
                fromCity.setCityId(fromStationDto.getValue());
                fromCity.setCityName(fromStationDto.getLabel());
                orgCityList.add(fromCity);
            }
        }
        showLoading(false);
    }

    /**
     * Writes the day, weekday and month-year labels for both dates with the same formatters that
     * initializeDate uses.
     */
    private void formatDate(Calendar fromDate, Calendar toDate) {
        Date dateDepart = fromDate.getTime();
        Date dateReturn = toDate.getTime();

        String departDateText = dateFormat.format(dateDepart);
        String departDayText = dayFormat.format(dateDepart);
        String departMonthYear = monthYearFormat.format(dateDepart);

        String returnDateText = dateFormat.format(dateReturn);
        String returnDayText = dayFormat.format(dateReturn);
        String returnMonthYear = monthYearFormat.format(dateReturn);

        txtDepartDate.setText(departDateText);
        txtDepartDay.setText(departDayText);
        txtDepartMonth.setText(departMonthYear);

        txtReturnDate.setText(returnDateText);
        txtReturnDay.setText(returnDayText);
        txtReturnMonth.setText(returnMonthYear);
    }

    /**
     * Finds the station map entry whose key matches the departure code, ignoring case, and turns
     * its stations into arrival cities. With no match, desCityList ends up empty. With no map
     * stored, the method returns before touching desCityList.
     */
    private void loadArrivalAirportList() {
        List<FromStationDto> toStationDtoList = new ArrayList<>();
        City toCity;
        if (Application.maiFlightBus.getStationDtoMap() == null) {
            return;
        }
        desCityList = new ArrayList<>();
        for (Map.Entry<String, List<FromStationDto>> entry : Application.maiFlightBus.getStationDtoMap().entrySet()) {
            String key = entry.getKey();

            String cityCodeKey = txtDepartureCity.getText().toString();
            if (key.equalsIgnoreCase(cityCodeKey)) {
                toStationDtoList = entry.getValue();
                break;
            }
        }
        for (FromStationDto fromStationDto : toStationDtoList) {
            toCity = new City();
            toCity.setCityId(fromStationDto.getValue());
            toCity.setCityName(fromStationDto.getLabel());
            desCityList.add(toCity);
        }

    }

    /**
     * Checks run in order and the first failure shows its message in the shared builder and
     * returns false. A city must be chosen on each side, and the two codes must differ, ignoring
     * case.
     */
    public boolean validateSearchParams() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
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
     * JPY is left out of the currency picker. currencyDescArray is cleared before the
     * descriptions are added.
     */
    @Subscribe
    public void onEvent(CurrencyRes currencyRes) {
        // The code list is replaced, but currencyDescArray keeps the same list object. The
        // descriptions follow the server's order.
        currencyCodeArray = currencyRes.getCurrency();
        currencyDescArray.clear();
        for (String str : currencyCodeArray) {
            if (!str.equalsIgnoreCase("JPY")) {
                currencyDescArray.add(Util.getCurrencyDescription(getActivity(), str));
            }
        }
    }

    @Subscribe
    public void onEvent(String event) {
        // Any other string event is ignored.
        if (event.equalsIgnoreCase("SELECTCITY")) {
            // Rebuilds the date lists for the new route first, so the checks below test the shown
            // dates against the new route's days.
            initFlightOperations();
            // Saves the previous code, then records the current arrival code for the next
            // comparison.
            String previousReturnCityCode = oldReturnCityCode;
            oldReturnCityCode = txtArrivalCity.getText().toString();
            // Dates are only revisited when the arrival city differs from the code recorded before
            // this city was chosen.
            if (!Strings.isEmptyOrWhitespace(previousReturnCityCode) &&
                    !txtArrivalCity.getText().toString().equals(previousReturnCityCode)) {

                // Labels are rejoined as "dd MMMM yyyy", such as day "07" plus the month-year
                // label. They match only a Date formatted the same way in the same default locale.
                String preDepartureDate = txtDepartDate.getText().toString() + " " + txtDepartMonth.getText().toString();
                String preReturnDate = txtReturnDate.getText().toString() + " " + txtReturnMonth.getText().toString();

                boolean isExistDeparture = false;
                boolean isExistReturn = false;

                SimpleDateFormat format = new SimpleDateFormat("dd MMMM yyyy");
                for (Date date : availableDates) {
                    if (preDepartureDate.equals(format.format(date))) {
                        isExistDeparture = true;
                        break;
                    }
                }

                // The shown return date is checked against the selectable return dates in
                // returnSelectedDates.
                for (Date date : returnSelectedDates) {
                    if (preReturnDate.equals(format.format(date))) {
                        isExistReturn = true;
                        break;
                    }
                }
                // keep the shown dates when both are still available for the new route
                if (isExistDeparture && isExistReturn) {
                    return;
                }

                // Otherwise both shown dates jump to the first available onward date, or back to
                // today when the route has none. departDate and returnDate follow the shown
                // dates.
                if (availableDates.size() > 0) {
                    departDate = availableDates.get(0);
                    returnDate = availableDates.get(0);
                    txtDepartMonth.setText(monthYearFormat.format(availableDates.get(0)));
                    txtDepartDate.setText(dateFormat.format(availableDates.get(0)));
                    txtDepartDay.setText(dayFormat.format(availableDates.get(0)));

                    txtReturnMonth.setText(txtDepartMonth.getText().toString());
                    txtReturnDate.setText(txtDepartDate.getText().toString());
                    txtReturnDay.setText(txtDepartDay.getText().toString());
                } else {
                    // With no onward days for the new route, both dates and labels fall back to
                    // today.
                    initializeDate();
                }
            }
        }
    }

    /**
     * Lists the given descriptions in a dialog. A tap writes the chosen description into
     * tvCurrency and closes the dialog; getAvailableFlights later turns that text into a code.
     */
    private void currencyDialog(final List<String> currency) {

        LayoutInflater inflater = (LayoutInflater) getContext().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.list_currency, null);

        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).setTitle("Select currency")
                .setView(layout)
                .create();
        alertDialog.show();

        final ListView list = alertDialog.findViewById(R.id.list);
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.item_meal, R.id.lblListItem, currency);
        list.setAdapter(adapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tvCurrency.setText(currency.get(position));
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
        });
    }

    /**
     * Rebuilds the selectable dates for the current route, keyed "origin-destination" (for AAA to
     * BBB, onward "AAA-BBB" and return "BBB-AAA"). Placeholder cities or no operations clear the
     * date lists. Without an onward entry but with a matching return entry, the current onward
     * days move into returnSelectedDates and availableDates is emptied.
     */
    private void initFlightOperations() {
        if (isDepartEmpty() || isArrivalEmpty()) {
            resetDates();
            return;
        }
        Map<String, MaiFlightOperations> maiFlightOperationsMap = Application.maiFlightBus.getMaiFlightOperations();

        if (maiFlightOperationsMap == null || maiFlightOperationsMap.isEmpty()) {
            resetDates();
            return;
        }
        // get key from on ward and return city
        String onWardKey = txtDepartureCity.getText().toString() + "-" + txtArrivalCity.getText().toString();

        if (mRoundTrip.isChecked()) {
            onWardCityKey = onWardKey;
            returnCityKey = txtArrivalCity.getText().toString() + "-" + txtDepartureCity.getText().toString();
        }
        // containsKey is exact, so the key uses the label text's case.
        if (!maiFlightOperationsMap.containsKey(onWardKey)) {
            if (maiFlightOperationsMap.containsKey(returnCityKey)) {
                returnSelectedDates.clear();
                returnSelectedDates.addAll(availableDates);
                availableDates.clear();
            } else {
                resetDates();
            }
            return;
        }
        // The onward pass must run first. It calls resetDates and fills availableDates, and the
        // return pass's calculateReturnDate filters against that list.
        returnAvailableDates.clear();
        initCalendarView(maiFlightOperationsMap.get(onWardKey), false);
        initCalendarView(maiFlightOperationsMap.get(returnCityKey), true);


    }

    /**
     * Lists every day from the start date up to but not including the end date that is not before
     * today and whose weekday is in daysOfOperation. Weekdays use Calendar's numbering, Sunday 1
     * to Saturday 7, so [2, 4] gives Mondays and Wednesdays. Both dates parse before any list is
     * reset, so a parse failure leaves every list as it was.
     */
    private void initCalendarView(MaiFlightOperations operations, boolean isReturn) {
        if (operations == null) {
            return;
        }
        Calendar from = Calendar.getInstance();
        Calendar to = Calendar.getInstance();
        try {
            from.setTime(dayMonthYearFormat.parse(operations.getStartDate()));
            to.setTime(dayMonthYearFormat.parse(operations.getEndDate()));

            if (isReturn) {
                returnAvailableDates = new ArrayList<>();
            } else {
                // The onward pass replaces availableDates and returnSelectedDates with empty lists
                // before filling.
                resetDates();
            }
            while (from.before(to)) {
                if (from.before(Util.todayDate())) {
                    from.add(Calendar.DATE, 1);
                    continue;
                }
                List<Integer> selectedDays = operations.getDaysOfOperation();
                // A null or empty daysOfOperation list adds no day, though the loop still walks
                // the whole range.
                if (selectedDays != null && !selectedDays.isEmpty() && selectedDays.contains(from.get(Calendar.DAY_OF_WEEK))) {
                    if (isReturn) {
                        returnAvailableDates.add(from.getTime());
                    } else {
                        availableDates.add(from.getTime());
                    }
                    from.add(Calendar.DATE, 1);
                } else {
                    from.add(Calendar.DATE, 1);
                }
            }
            // Runs after both passes. After the onward pass returnAvailableDates is still empty,
            // so returnSelectedDates stays empty until the return pass ends.
            calculateReturnDate(departDate);
        } catch (ParseException e) {

        }
    }

    /**
     * Lets the picker select only days in availableDates. contains uses Date.equals, which
     * compares exact milliseconds, so a day matches only if its stored Date has the same time of
     * day as the Date the picker passes in.
     */
    private void bindSelectableDates() {
        dialogView.setOnInvalidDateSelectedListener(null);
        dialogView.setDateSelectableFilter(
                new CalendarPickerView.DateSelectableFilter() {

                    @Override
                    public boolean isDateSelectable(Date date) {
                        if (availableDates.contains(date)) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
    }

    /**
     * Same rule as bindSelectableDates, checked against returnSelectedDates.
     */
    private void bindReturnSelectableDates() {
        dialogView.setOnInvalidDateSelectedListener(null);
        dialogView.setDateSelectableFilter(
                new CalendarPickerView.DateSelectableFilter() {

                    @Override
                    public boolean isDateSelectable(Date date) {
                        if (returnSelectedDates.contains(date)) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
    }

    /**
     * Swaps in new empty lists rather than clearing, and leaves returnAvailableDates untouched.
     */
    private void resetDates() {
        availableDates = new ArrayList<>();
        returnSelectedDates = new ArrayList<>();
    }

    /**
     * Does nothing while there are no onward days, so returnSelectedDates keeps its previous
     * contents. Otherwise it keeps return days not before the given depart date or the first
     * onward day. With onward days from day 3, a depart on day 5 and return days 2, 4, 5 and 7, it
     * keeps 5 and 7. Date.before is strict, so a same-day return stays.
     */
    private void calculateReturnDate(Date departDate) {
        if (availableDates.isEmpty()) {
            return;
        }
        returnSelectedDates = new ArrayList<>();
        for (Date returnDate : returnAvailableDates) {
            if (returnDate.before(departDate)) {
                continue;
            }
            if (returnDate.before(availableDates.get(0))) {
                continue;
            }
            returnSelectedDates.add(returnDate);
        }
    }

    /**
     * A city side counts as unset while its code view still shows the placeholder, compared
     * case-insensitively.
     */
    private boolean isDepartEmpty() {
        return txtDepartureCity.getText().toString().equalsIgnoreCase("From");
    }

    private boolean isArrivalEmpty() {
        return txtArrivalCity.getText().toString().equalsIgnoreCase("To");
    }
}
