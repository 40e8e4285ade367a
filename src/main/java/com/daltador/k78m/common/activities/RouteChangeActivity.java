/*
 * Shows an existing flight booking and lets the user choose a new origin and destination airport
 * from a bottom-sheet dialog. onCreate binds the views, hides the two city code views behind
 * spinners and starts the airport list request. It then fills the route and booking panels from
 * Application.kbzFlightsBus or Application.maiFlightBus, depending on the AIRLINE extra. While the
 * activity is resumed it is subscribed to EventBus. onEvent(K7PreBookingRes) copies the airport
 * data into preBookingRes and reveals the code views, so the city dialog, which reads
 * preBookingRes, can only be opened after that data has arrived.
 */
package com.daltador.k78m.common.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltador.k78m.AbstractActivity;
import com.daltador.k78m.Application;
import com.daltador.k78m.R;
import com.daltador.k78m.api.kbz.APIClient;
import com.daltador.k78m.kbz.adapters.CityListAdapter;
import com.daltador.k78m.kbz.adapters.PassengerAdapter;
import com.daltador.k78m.kbz.models_kbz.AvailableAirPort;
import com.daltador.k78m.kbz.models_kbz.BookingDetails;
import com.daltador.k78m.kbz.models_kbz.ErrorBus;
import com.daltador.k78m.kbz.models_kbz.K7FlightDetails;
import com.daltador.k78m.kbz.models_kbz.K7Passenger;
import com.daltador.k78m.kbz.models_kbz.K7PreBookingRes;
import com.daltador.k78m.kbz.models_kbz.NameCode;
import com.daltador.k78m.mai.adapters.PassengerTicketListAdapter;
import com.daltador.k78m.mai.models.FromStationDto;
import com.daltador.k78m.mai.models.MaiBookingDetailRes;
import com.daltador.k78m.mai.models.PnrDetails;
import com.daltador.k78m.utils.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class RouteChangeActivity extends AbstractActivity {
    private static final String TAG = RouteChangeActivity.class
            .getSimpleName();
    /**
     * Intent extra keys. onCreate reads AIRLINE and compares it, ignoring case, with "KBZ" and
     * "MAI".
     */
    public static final String PNR = "PNR";
    public static final String LAST_NAME = "LAST_NAME";
    public static final String AIRLINE = "AIRLINE";


    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.pnr)
    TextView mPnr;
    @BindView(R.id.depart_flight_no)
    TextView mDepartFlightNumber;
    @BindView(R.id.return_flight_no)
    TextView mReturnFlightNumber;

    /**
     * Views ending in _1 show the onward segment (first flight entry); views ending in _2 show the
     * return segment (second entry).
     */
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

    @BindView(R.id.passenger_list)
    TextView mPassengerList;

    /**
     * These hold the chosen origin and destination codes. Their text feeds the destination
     * lookups, and the swap arrow treats "FROM" and "TO" as meaning not chosen yet.
     */
    @BindView(R.id.departure_city_code)
    TextView txtDepartureCity;
    @BindView(R.id.arrival_city_code)
    TextView txtArrivalCity;

    @BindView(R.id.progress_bar)
    View mProgressBar;

    @BindView(R.id.error_view)
    View mErrorView;

    @BindView(R.id.try_again)
    Button mTryAgain;

    @BindView(R.id.date_change_confirm)
    Button mConfirm;

    @BindView(R.id.booking_details_container)
    View mBookingDetailsContainer;

    @BindView(R.id.return_flight_info_container)
    View mReturnFlightInfoContainer;

    /**
     * Shown in place of the two city code views while airport data loads; see showLoading.
     */
    @BindView(R.id.fromProgressBar)
    ProgressBar mFromProgressBar;
    @BindView(R.id.toProgressBar)
    ProgressBar mToProgressBar;

    @BindView(R.id.vice_versa_arrow)
    ImageView mVsArrow;

    @BindView(R.id.departure_city_desc)
    TextView txtDepartureDesc;
    @BindView(R.id.arrival_city_desc)
    TextView txtArrivalDesc;

    /**
     * Also bound from the activity layout, but showCityListDialog works with the views of the same
     * IDs found inside its dialog.
     */
    @BindView(R.id.city_list)
    RecyclerView rvCityList;
    @BindView(R.id.editCity)
    EditText editCity;
    @BindView(R.id.progressLoading)
    FrameLayout progressLoading;

    @BindView(R.id.passenger_ticket_list)
    RecyclerView rvTickets;

    /**
     * Set by the city view click handlers just before showCityListDialog. True lists origins and
     * writes the pick to the departure views; false lists destinations and writes to the arrival
     * views.
     */
    private boolean isOriginCity;
    private ProgressDialog mProgressDialog;
    /**
     * Created empty in initializeControls, so onEvent(K7PreBookingRes) only has to set its result,
     * and the list getters always read the same object.
     */
    private K7PreBookingRes preBookingRes;
    /**
     * Rebuilt by loadArrivalAirportList from the KBZ station map. getDestinationCityList builds
     * its own list in a local variable of the same name.
     */
    private List<NameCode> desCityList = new ArrayList<>();
    private Dialog dialog;
    private CityListAdapter cityListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_change);

        ButterKnife.bind(this, this);

        initializeControls();
        initializeEvents();
        // Keeps the city code views hidden, and so not tappable, until onEvent(K7PreBookingRes)
        // calls showLoading(false).
        showLoading(true);
        APIClient.CityList();
        Bundle extras = getIntent().getExtras();
        // For "KBZ" both the route and the booking come from Application.kbzFlightsBus; any other
        // value leaves these views unfilled.
        if (extras != null && getIntent().getExtras().getString(AIRLINE).equalsIgnoreCase("KBZ")) {
            initializeKbzRoute();
            displayKbzbookDetail(Application.kbzFlightsBus.getBookingDetails());
        }

        // For "MAI" both come from Application.maiFlightBus instead.
        if (extras != null && getIntent().getExtras().getString(AIRLINE).equalsIgnoreCase("MAI")) {
            initializeMaiRoute();
            displayMaiBookDetail(Application.maiFlightBus.getBookingDetail());
        }
    }


    @Override
    protected void onPause() {
        // The subscription lasts only while the activity is resumed, so events posted while it is
        // paused are not delivered here. The isRegistered checks keep EventBus from being asked to
        // register twice or to unregister a subscriber it does not hold.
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

    private void initializeControls() {

        // Non-cancelable, so it can't be closed by the user; onEvent(ErrorBus) dismisses it when
        // the prepare-checkin request fails.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage(getString(R.string.loading));

        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.activity_title_route_change);
        }
        preBookingRes = new K7PreBookingRes();
    }

    private void initializeEvents() {

        mVsArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps only when both ends hold real codes. The departure pair is saved first
                // because it is overwritten before the arrival views are set, so AAA to BBB
                // becomes BBB to AAA.
                if (!txtDepartureCity.getText().toString().equalsIgnoreCase("FROM")
                        && !txtArrivalCity.getText().toString().equalsIgnoreCase("TO")) {
                    String origin = txtDepartureCity.getText().toString();
                    String depaturedesc = txtDepartureDesc.getText().toString();
                    txtDepartureCity.setText(txtArrivalCity.getText());
                    txtDepartureDesc.setText(txtArrivalDesc.getText());
                    txtArrivalCity.setText(origin);
                    txtArrivalDesc.setText(depaturedesc);
                }
            }
        });

        txtDepartureCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isOriginCity = true;
                showCityListDialog();
            }
        });
        txtArrivalCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rebuilds desCityList for the current departure code before the dialog opens.
                isOriginCity = false;
                loadArrivalAirportList();
                showCityListDialog();
            }
        });

        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }

        });
    }


    private void showCityListDialog() {
        // Each tap creates a new dialog and replaces the stored reference.
        dialog = new Dialog(this, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_city_list);
        final RecyclerView rvCityList = dialog.findViewById(R.id.city_list);
        final EditText editCity = dialog.findViewById(R.id.editCity);
        final FrameLayout progressLoading = dialog.findViewById(R.id.progressLoading);

        // Full width, content height, with the window pinned to the bottom of the screen.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        Window window = dialog.getWindow();
        dialog.setTitle(null);

        window.setAttributes(layoutParams);
        window.setGravity(Gravity.BOTTOM);

        Util.hideSoftKeyboard(RouteChangeActivity.this);


        progressLoading.setVisibility(View.VISIBLE);
        rvCityList.setVisibility(View.GONE);


        // Gaining or losing focus both apply the same layout: full width with a 100-pixel top
        // margin.
        editCity.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(10, 100, 10, 10);
                editCity.setLayoutParams(params);
            }
        });


        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();


        // The destination list is looked up by the code currently in the departure view, so the
        // origin choice controls what is offered.
        if (isOriginCity) {
            cityListAdapter = new CityListAdapter(getOriginCityList(), txtDepartureCity, txtDepartureDesc, dialog);
        } else {
            cityListAdapter = new CityListAdapter(getDestinationCityList(txtDepartureCity.getText().toString()), txtArrivalCity, txtArrivalDesc, dialog);
        }


        // Rows fade in over 2000 ms with an overshoot curve, and setFirstOnly limits this to each
        // position's first appearance.
        AlphaInAnimationAdapter animationAdapter = new AlphaInAnimationAdapter(cityListAdapter);
        animationAdapter.setDuration(2000);
        animationAdapter.setInterpolator(new OvershootInterpolator());
        animationAdapter.setFirstOnly(true);

        // The list is shown and the spinner hidden at once, because both lists come from data
        // already in memory.
        rvCityList.setVisibility(View.VISIBLE);
        rvCityList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        rvCityList.setAdapter(animationAdapter);
        progressLoading.setVisibility(View.GONE);
        editCity.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Reports the send action as handled and leaves all other actions to default
                // handling; filtering happens in the text watcher, not here.
                return i == EditorInfo.IME_ACTION_SEND;
            }
        });

        editCity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every keystroke through the adapter built for this dialog.
                cityListAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Finds the station list whose key matches the departure code, ignoring case, and turns each
     * entry's value and label into a NameCode. When the map is null, desCityList keeps its old
     * contents; when no key matches, it ends up empty.
     */
    private void loadArrivalAirportList() {
        if (Application.kbzFlightsBus.getStationDtoMap() != null) {
            desCityList = new ArrayList<>();
            HashMap<String, List<FromStationDto>> stationDtoMap = Application.kbzFlightsBus.getStationDtoMap();
            String fromCode = txtDepartureCity.getText().toString();
            List<FromStationDto> stationDtoList = new ArrayList<>();
            for (Map.Entry<String, List<FromStationDto>> station : stationDtoMap.entrySet()) {
                String key = station.getKey();
                List<FromStationDto> value = station.getValue();
                if (key.equalsIgnoreCase(fromCode)) {
                    stationDtoList = value;
                    break;
                }
            }
            for (FromStationDto dto : stationDtoList) {
                NameCode nameCode = new NameCode();
                nameCode.setCode(dto.getValue());
                nameCode.setLabel(dto.getLabel());
                desCityList.add(nameCode);
            }
        }
    }

    /**
     * Sorts the result's airport list in place by NameCode's natural order, so the list held by
     * preBookingRes stays sorted afterwards. A null list is returned as is.
     */
    private List<NameCode> getOriginCityList() {
        List<NameCode> originCityList = preBookingRes.getResult().getAirPortList();
        if (originCityList != null) {
            Collections.sort(originCityList);
        }
        return originCityList;
    }

    /**
     * Starts from the full airport list and replaces it with the destinations of any allowed
     * origin whose code matches. The loop does not stop early, so the last match wins. With no
     * match, every airport is offered. The chosen list is sorted in place.
     */
    private List<NameCode> getDestinationCityList(String code) {
        List<NameCode> desCityList = preBookingRes.getResult().getAirPortList();
        for (AvailableAirPort availableAirPort : preBookingRes.getResult().getAllowedOriginDestinations()) {
            if (availableAirPort.getOrigin().getCode().equalsIgnoreCase(code)) {
                desCityList = availableAirPort.getDestinations();
            }
        }

        if (desCityList != null) {
            Collections.sort(desCityList);
        }
        return desCityList;
    }

    /**
     * Requires at least one flight entry; the first entry's origin and destination seed the two
     * code views.
     */
    private void initializeKbzRoute() {
        BookingDetails bookingDetails = Application.kbzFlightsBus.getBookingDetails();
        txtDepartureCity.setText(bookingDetails.getFlightDetails().get(0).getOrigin());
        txtArrivalCity.setText(bookingDetails.getFlightDetails().get(0).getDestination());
    }

    /**
     * Requires at least one PNR entry; the first entry seeds the two code views.
     */
    private void initializeMaiRoute() {
        List<PnrDetails> pnrDetails = Application.maiFlightBus.getBookingDetail().getPnrDetails();
        txtDepartureCity.setText(pnrDetails.get(0).getOrigin());
        txtArrivalCity.setText(pnrDetails.get(0).getDestination());
    }

    /**
     * Only the result is copied across, keeping this.preBookingRes as the single object the list
     * getters read.
     */
    @Subscribe
    public void onEvent(K7PreBookingRes preBookingRes) {
        showLoading(false);
        this.preBookingRes.setResult(preBookingRes.getResult());
    }

    /**
     * Toggles each code view and its spinner in opposite directions, so exactly one of the pair is
     * visible.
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();        // For the back button in the tool bar.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The return section is filled only when there is a second segment; otherwise its container is
     * hidden. Passengers are shown with no exchange-booking list and isExchange set to false.
     */
    private void displayKbzbookDetail(BookingDetails bookingDetail) {
        mProgressBar.setVisibility(View.GONE);
        mBookingDetailsContainer.setVisibility(View.VISIBLE);

        mPnr.setText(bookingDetail.getPnr());

        List<K7FlightDetails> flightDetailList = bookingDetail.getFlightDetails();

        // The first flight entry is always the onward segment; an empty list would fail here.
        K7FlightDetails departFlight = flightDetailList.get(0);

        mDepartFlightNumber.setText(departFlight.getFlightNo());
        mDepartCityOnward.setText(departFlight.getOrigin());
        mDepartTimeOnward.setText(departFlight.getDepartureDate());
        mArrivalCityOnward.setText(departFlight.getDestination());
        mArrivalTimeOnward.setText(departFlight.getArrivalDate());

        if (flightDetailList.size() > 1) {
            K7FlightDetails returnFlight = flightDetailList.get(1);

            mReturnFlightNumber.setText(returnFlight.getFlightNo());
            mDepartCityReturn.setText(returnFlight.getOrigin());
            mDepartTimeReturn.setText(returnFlight.getDepartureDate());
            mArrivalCityReturn.setText(returnFlight.getDestination());
            mArrivalTimeReturn.setText(returnFlight.getArrivalDate());
        } else {
            mReturnFlightInfoContainer.setVisibility(View.GONE);
        }


        mPassengerList.setVisibility(View.GONE);

        showKBZPassengers(bookingDetail.getK7Passengers(), null, bookingDetail.getFlightDetails(), false);
    }

    /**
     * The return panel is filled from the second PNR entry only when the first entry's trip type
     * is "R", ignoring case. An empty list leaves every flight view unset, but passengers are
     * still shown.
     */
    private void displayMaiBookDetail(MaiBookingDetailRes res) {
        mProgressBar.setVisibility(View.GONE);
        mBookingDetailsContainer.setVisibility(View.VISIBLE);

        List<PnrDetails> flightDetailList = res.getPnrDetails();
        if (flightDetailList.size() > 0) {


            mDepartFlightNumber.setText(flightDetailList.get(0).getFlightNo());
            mDepartCityOnward.setText(flightDetailList.get(0).getOrigin());
            mDepartTimeOnward.setText(flightDetailList.get(0).getDepartureDate());
            mArrivalCityOnward.setText(flightDetailList.get(0).getDestination());
            mArrivalTimeOnward.setText(flightDetailList.get(0).getArrivalDate());

            // A trip type of "R" requires a second entry at index 1.
            if (flightDetailList.get(0).getTripType().equalsIgnoreCase("R")) {
                mReturnFlightNumber.setText(flightDetailList.get(1).getFlightNo());
                mDepartCityReturn.setText(flightDetailList.get(1).getOrigin());
                mDepartTimeReturn.setText(flightDetailList.get(1).getDepartureDate());
                mArrivalCityReturn.setText(flightDetailList.get(1).getDestination());
                mArrivalTimeReturn.setText(flightDetailList.get(1).getArrivalDate());
            } else {
                mReturnFlightInfoContainer.setVisibility(View.GONE);
            }
        }


        mPassengerList.setVisibility(View.GONE);

        showMAIPassengers(flightDetailList);
    }

    @Subscribe
    public void onEvent(ErrorBus errorBus) {
        // Errors are routed by a substring of the request URL. A failed booking-details load swaps
        // the spinner for the error view, a failed prepare-checkin closes the progress dialog, and
        // any other URL is ignored.
        String url = errorBus.getCall().request().url().toString();

        if (url.contains("api/k7/airport/load-booking-details")) {
            mProgressBar.setVisibility(View.GONE);
            mErrorView.setVisibility(View.VISIBLE);
        } else if (url.contains("api/k7/airport/prepare-checkin")) {
            mProgressDialog.dismiss();
        }

    }

    /**
     * Both airlines share rvTickets; each call replaces its layout manager and adapter.
     */
    private void showKBZPassengers(List<K7Passenger> passengers, List<K7Passenger> exchangeBookingPassengers, List<K7FlightDetails> k7FlightDetails, boolean isExchange) {
        PassengerAdapter passengerAdapter = new PassengerAdapter(this, passengers, exchangeBookingPassengers, k7FlightDetails, isExchange);
        rvTickets.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        rvTickets.setAdapter(passengerAdapter);

    }

    private void showMAIPassengers(List<PnrDetails> pnrDetails) {
        PassengerTicketListAdapter passengerTicketListAdapter = new PassengerTicketListAdapter(this, pnrDetails);
        rvTickets.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        rvTickets.setAdapter(passengerTicketListAdapter);

    }
}
