/*
 * Shows the flights from the stored availability response as a list of trips, one per flight
 * number or per outbound-plus-return flight-number pair, and moves the user on to pricing or
 * booking confirmation. onCreate reads the request and response kept on Application.maiFlightBus,
 * groups and prices the flights through getFlightList, and hands the trips to FlightListAdapter.
 * The chosen trip arrives as a sticky Trip event and is read back from
 * Application.maiFlightBus.getSelectedTrip(). The toolbar's next action then either builds a
 * pricing request with getPriceItinerary or, when the response carries penalty charges, opens
 * BookingConfirmActivity directly. Pricing results and network errors come back as EventBus events
 * that show a dialog or start the next activity.
 */
package com.daltador.k78m.mai.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.shashank.sony.fancytoastlib.FancyToast;
import com.daltador.k78m.AbstractActivity;
import com.daltador.k78m.Application;
import com.daltador.k78m.R;
import com.daltador.k78m.api.mai.APIClient;
import com.daltador.k78m.common.constants.Constants;
import com.daltador.k78m.common.helper.ConnectivityHelper;
import com.daltador.k78m.kbz.models_kbz.ErrorBus;
import com.daltador.k78m.mai.adapters.FlightListAdapter;
import com.daltador.k78m.mai.models.AllowBaggageDetail;
import com.daltador.k78m.mai.models.AvailableFlightReq;
import com.daltador.k78m.mai.models.AvailableFlightRes;
import com.daltador.k78m.mai.models.DateChangeAvailablityReq;
import com.daltador.k78m.mai.models.Flight;
import com.daltador.k78m.mai.models.FlightInfo;
import com.daltador.k78m.mai.models.FromStationDto;
import com.daltador.k78m.mai.models.PaxFare;
import com.daltador.k78m.mai.models.PricingItineraryReq;
import com.daltador.k78m.mai.models.PricingItineraryRes;
import com.daltador.k78m.mai.models.PricingSegment;
import com.daltador.k78m.mai.models.PricingSegments;
import com.daltador.k78m.mai.models.Segment;
import com.daltador.k78m.mai.models.Trip;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * Activity for the flight list. The whole flow branches on whether
 * getAvailableFlightRes().getPenaltycharges() is null. That choice decides whether the
 * availability request or the date-change request supplies the trip type, the title stations and
 * the passenger counts.
 */
public class FlightListActivity extends AbstractActivity {
    /**
     * Log tag for the gross fare trace written in getFlightList.
     */
    private static final String TAG = "FlightListActivity";

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    //One way
    @BindView(R.id.onward_depart_city)
    TextView mOnwardDepartCity;
    @BindView(R.id.onward_arrive_city)
    TextView mOnwardArriveCity;
    @BindView(R.id.onward_date)
    TextView mOnwardDate;

    //Return
    @BindView(R.id.return_flight_info_layout)
    LinearLayout mReturnFlightInfoLayout;
    @BindView(R.id.return_depart_city)
    TextView mReturnDepartCity;
    @BindView(R.id.return_arrive_city)
    TextView mReturnArriveCity;
    @BindView(R.id.return_date)
    TextView mReturnDate;

    @BindView(R.id.flight_list)
    RecyclerView mRecyclerView;

    /**
     * The trips given to the adapter. onCreate sets this to the cached list, so it is the same
     * list object that sListedTrips holds.
     */
    List<Trip> tripList;
    // getFlightList rewrites the fares of the response it reads, so its result is kept for that
    // response and reused when the activity is created again.
    private static AvailableFlightRes sListedResponse;
    /**
     * Trips built from sListedResponse. onCreate rebuilds them only when the bus holds a different
     * response object or when nothing has been built yet.
     */
    private static List<Trip> sListedTrips;
    /**
     * True when the active request's trip type equals the R trip type code. getFlightList then
     * reads a second segment from every flight and keys each trip by both flight numbers.
     */
    boolean isRoundTrip = false;
    /**
     * Sent as the CodeShare extra to ContactPassengerActivity. Only the Trip subscriber sets it.
     */
    boolean isCodeShare = false;

    /**
     * Created in initializeControls as non-cancelable. During pricing it stays up until onResume,
     * a failed pricing result or the error dialog's cancel button dismisses it.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Starts cls at once and returns the intent. Extras added to the returned intent later have no
     * effect on the launch that already happened.
     */
    public Intent newIntent(Context context, Class cls) {
        Intent intent = new Intent(context, cls);
        startActivity(intent);
        return intent;
    }

    /**
     * Starts cls for a result with request code 999 and passes the code-share flag as the
     * CodeShare extra.
     */
    public Intent newIntent(Context context,Boolean code,  Class cls) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("CodeShare",code);
        startActivityForResult(intent, 999);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mai_flight_list);
        ButterKnife.bind(this,this);

        // Clears any earlier selection, so validateFlightSelected fails until the user picks a
        // trip on this screen.
        Application.maiFlightBus.setSelectedTrip(null);

        // A null penalty charge marks a normal search, and the availability request then gives the
        // trip type. Otherwise this is a date change and the date-change request holds the trip
        // type. isRoundTrip must be set before getFlightList runs, because that method reads it.
        if(Application.maiFlightBus.getAvailableFlightRes().getPenaltycharges() ==null)
        {
          isRoundTrip = Application.maiFlightBus.getAvailableFlightReq().getTripType().equals(Constants.TRIP_TYPE_CODE.R.toString());
        }else{
            isRoundTrip=Application.maiFlightBus.getDateChangeAvailablityReq().getTriptype().equals(Constants.TRIP_TYPE_CODE.R.toString());
        }

        // populateAvailableFlight writes into the bound views, and onResume dismisses
        // mProgressDialog, so the dialog has to exist by the end of onCreate.
        initializeControls();
        initializeEvents();
        AvailableFlightRes availableFlightRes = Application.maiFlightBus.getAvailableFlightRes();
        // The check compares object identity. When the activity is recreated with the same
        // response, it reuses sListedTrips instead of running getFlightList again. A second run
        // would multiply the already-rewritten base fares and taxes by the passenger counts once
        // more.
        if (availableFlightRes != sListedResponse || sListedTrips == null) {
            sListedTrips = getFlightList(availableFlightRes);
            sListedResponse = availableFlightRes;
        }
        tripList = sListedTrips;
        populateAvailableFlight(tripList);
    }

    /**
     * Builds the toolbar title as origin - destination. In the date-change flow each station code
     * is matched against the station list, trimmed and ignoring case, and the last matching label
     * wins. If no station matches, that side stays empty. If neither request is present, the title
     * is just " - ".
     */
    private void initializeControls() {
        String title1 = "";
        String title2 = "";
        List<FromStationDto> fromStationDtoList = Application.maiFlightBus.getFromStationDtoList();
        DateChangeAvailablityReq dateChangeAvailablityReq = Application.maiFlightBus.getDateChangeAvailablityReq();
        if(dateChangeAvailablityReq!=null)
        {
            for (FromStationDto fromStationDto : fromStationDtoList) {
                if (fromStationDto.getValue().trim().equalsIgnoreCase(Application.maiFlightBus.getDateChangeAvailablityReq().getOriginCode().trim())) {
                    title1 = fromStationDto.getLabel();
                }
                if (fromStationDto.getValue().trim().equalsIgnoreCase(Application.maiFlightBus.getDateChangeAvailablityReq().getDestinationCode().trim())) {
                    title2 = fromStationDto.getLabel();
                }
            }
        }else if(Application.maiFlightBus.getAvailableFlightReq() != null)
        {
            title1=Application.maiFlightBus.getAvailableFlightReq().getOriginDesc();
           title2=Application.maiFlightBus.getAvailableFlightReq().getDestinationDesc();
        }
        mToolbar.setTitle(title1+" - "+title2);
        setSupportActionBar(mToolbar);
        // Up navigation is handled in onOptionsItemSelected, which finishes the activity.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }


        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCancelable(false);

    }

    @Override
    protected void onResume() {
        // Resets the return flag on kbzFlightsBus. It also dismisses the progress dialog, which
        // the pricing success path leaves showing when it starts the next screen.
        Application.kbzFlightsBus.setReturn(false);
        mProgressDialog.dismiss();
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds a single always-visible next action. Its click clears the four meal and service
        // code collections, then checks connectivity and the selection before moving on. Every
        // path returns false.
        menu.add(0, 0, 0, getResources().getString(R.string.dept_flights_next))
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        Application.passengerObMealCode.clear();
                        Application.passengerIbMealCode.clear();
                        Application.passengerObServiceCode.clear();
                        Application.passengerIbServiceCode.clear();

                        if (!ConnectivityHelper.isNetworkAvailable(getApplicationContext())) {
                            FancyToast.makeText(getApplicationContext(),
                                    getString(R.string.message_no_connection), FancyToast.LENGTH_LONG, FancyToast.ERROR, false).show();
                            return false;
                        }

                        if (validateFlightSelected()) {
                            // A normal search needs a priced itinerary first. In the date-change
                            // flow the selected trip goes straight to booking confirmation.
                            if (Application.maiFlightBus.getAvailableFlightRes().getPenaltycharges() == null) {
                                getPriceItinerary();
                            } else {
                                newIntent(FlightListActivity.this, BookingConfirmActivity.class);
                            }
                        }
                        return false;
                    }
                }).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return super.onCreateOptionsMenu(menu);
    }
    /**
     * Returns true only when a trip is selected. Otherwise it shows a dialog with a single OK
     * button and returns false, so the caller does nothing.
     */
    private boolean validateFlightSelected() {
        if (Application.maiFlightBus.getSelectedTrip() == null) {
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(FlightListActivity.this);
            builder.setMessage(getResources().getString(R.string.message_no_flight));
            builder.setPositiveButton(getString(R.string.positive_btn_Ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.show();
            return false;
        }

        return true;
    }

    /**
     * The next item also reaches this method, because its click listener returns false, and it
     * falls into the default branch. Only the Up button finishes the activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return false;
        }
    }

    private void initializeEvents() {
    }

    /**
     * Fills the header from the first trip only and attaches a new adapter. tripList must hold at
     * least one trip, since get(0) throws on an empty list. Station codes map to labels the same
     * way as in initializeControls: trimmed, ignoring case, last match wins.
     */
    private void populateAvailableFlight(List<Trip> tripList) {

        List<FromStationDto> fromStationDtoList = Application.maiFlightBus.getFromStationDtoList();

        for (FromStationDto fromStationDto : fromStationDtoList) {
            if (fromStationDto.getValue().trim().equalsIgnoreCase(tripList.get(0).getDepartingSegment().getOrigin().trim())) {
                mOnwardDepartCity.setText(fromStationDto.getLabel());
            }
            if (fromStationDto.getValue().trim().equalsIgnoreCase(tripList.get(0).getDepartingSegment().getDestination().trim())) {
                mOnwardArriveCity.setText(fromStationDto.getLabel());
            }
        }
        mOnwardDate.setText(tripList.get(0).getDepartingSegment().getDepartureDate());
        // The return header is hidden first and shown again only when the first trip has a return
        // leg. A one-way list therefore never shows the return fields.
        mReturnFlightInfoLayout.setVisibility(View.GONE);
        if (tripList.get(0).getReturningSegment() != null) {
            // The return leg's cities come from the departing leg reversed. Its destination
            // becomes the return departure city and its origin becomes the return arrival city.
            for (FromStationDto fromStationDto : fromStationDtoList) {
                if (fromStationDto.getValue().trim().equalsIgnoreCase(tripList.get(0).getDepartingSegment().getOrigin().trim())) {
                    mReturnArriveCity.setText(fromStationDto.getLabel());
                }
                if (fromStationDto.getValue().trim().equalsIgnoreCase(tripList.get(0).getDepartingSegment().getDestination().trim())) {
                    mReturnDepartCity.setText(fromStationDto.getLabel());
                }
            }

            mReturnDate.setText(tripList.get(0).getReturningSegment().getDepartureDate());
            mReturnFlightInfoLayout.setVisibility(View.VISIBLE);
        }
        mRecyclerView.setHasFixedSize(false);
        // The list scrolls vertically in the order of tripList, which is the order in which each
        // flight key first appeared in the response.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        FlightListAdapter adapter = new FlightListAdapter(FlightListActivity.this, tripList);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Groups the response's flights into trips and prices each kept fare for the whole party. In
     * the first pass each flight's first PaxFare becomes one fare option of the trip its key
     * belongs to. The second pass rounds every fare option and scales its base fare and tax by the
     * passenger count of its type. Both passes write into PaxFare objects taken from the response
     * itself.
     */
    private List<Trip> getFlightList(AvailableFlightRes response) {

        Map<String,Trip> flightMap = new LinkedHashMap<>();
        Trip trip;
        int adultCount;
        int chdCount;
        int infCount;

        // Passenger counts come from the same request that onCreate used for the trip type: the
        // date-change request when penalty charges exist, otherwise the availability request.
        if(Application.maiFlightBus.getAvailableFlightRes().getPenaltycharges() != null)
        {
            adultCount=Application.maiFlightBus.getDateChangeAvailablityReq().getPassengerDetail().getAdultCount();
            chdCount=Application.maiFlightBus.getDateChangeAvailablityReq().getPassengerDetail().getChildCount();
            infCount=Application.maiFlightBus.getDateChangeAvailablityReq().getPassengerDetail().getInfantCount();
        }else{
            adultCount=Application.maiFlightBus.getAvailableFlightReq().getPassengerDetail().getAdultCount();
            chdCount=Application.maiFlightBus.getAvailableFlightReq().getPassengerDetail().getChildCount();
            infCount=Application.maiFlightBus.getAvailableFlightReq().getPassengerDetail().getInfantCount();
        }

        for (Flight flight : response.getFlights()) {

            // Segment 0 is the outbound leg. In a round trip, segment 1 is the return leg, and a
            // flight with only one segment throws IndexOutOfBoundsException.
            FlightInfo departingSegment = getFlightInfo(flight.getSegments().get(0));
            FlightInfo returningSegment = null;
            String key = "";
            if(isRoundTrip){
                returningSegment = getFlightInfo(flight.getSegments().get(1));
                // The key joins the two flight numbers. For example, outbound 101 and return 202
                // give "101202", so the same pair on several flights lands in one trip.
                key = departingSegment.getFlightNumber()+returningSegment.getFlightNumber();
            }else{
                key = departingSegment.getFlightNumber();
            }

            // A repeated key means another fare option for the same flight or flight pair. Its
            // priced PaxFare is appended to the existing trip instead of creating a new trip.
            if(flightMap.containsKey(key)){
                trip = flightMap.get(key);

                // Only the first PaxFare of the flight is kept. The other entries only feed the
                // totals computed below.
                PaxFare paxFare = (PaxFare) flight.getPaxFares().get(0);
                double adtTaxTotal=0,chdBaseFare=0,chdTaxTotal=0,taxtotal=0,totalFare=0.0,infBaseFare=0,infTaxTotal=0;

                // For each passenger type, the rounded-up base fare plus the rounded-up tax sum is
                // multiplied by that type's count. Example: an adult with base 100.4 and taxes
                // 10.2 and 5.1 gives 101 + 16 = 117, and 2 adults give 234. A child with base 80.5
                // and tax 8.2 gives 81 + 9 = 90. The total is then 324.
                for (PaxFare paxFare1 : flight.getPaxFares()) {

                    double baseFareCeiling =  Math.ceil(paxFare1.getBaseFare());
                    if (paxFare1.getPaxType().equalsIgnoreCase(Constants.MAI_PASSENGER_TYPE.ADT.toString())) {

                        // adtTaxTotal is declared outside the loop over fares. A second adult
                        // entry in the same flight therefore adds its taxes onto the first one's.
                        for (int i = 0; i < paxFare1.getTaxes().size(); i++) {
                            adtTaxTotal = adtTaxTotal + paxFare1.getTaxes().get(i).getAmount();
                        }
                        double taxTotalCeiling = Math.ceil(adtTaxTotal);
                        taxtotal=baseFareCeiling+taxTotalCeiling;
                        totalFare = totalFare + (taxtotal * adultCount);
                    }
                    else if (paxFare1.getPaxType().equalsIgnoreCase(Constants.MAI_PASSENGER_TYPE.CHD.toString())) {
                        for (int i = 0; i < paxFare1.getTaxes().size(); i++) {
                            chdTaxTotal = chdTaxTotal + paxFare1.getTaxes().get(i).getAmount();
                        }
                        double taxTotalCeiling = Math.ceil(chdTaxTotal);
                        taxtotal=baseFareCeiling+taxTotalCeiling;
                        totalFare = totalFare + (taxtotal * chdCount);
                        // chdBaseFare keeps the unrounded child base fare times the child count.
                        // The values summed into totalFare are rounded.
                        chdBaseFare = paxFare1.getBaseFare() * chdCount;
                    }
                    else if (paxFare1.getPaxType().equalsIgnoreCase(Constants.MAI_PASSENGER_TYPE.INF.toString())) {
                        for (int i = 0; i < paxFare1.getTaxes().size(); i++) {
                            infTaxTotal = infTaxTotal + paxFare1.getTaxes().get(i).getAmount();
                        }
                        double taxTotalCeiling = Math.ceil(infTaxTotal);
                        taxtotal=baseFareCeiling+taxTotalCeiling;
                        totalFare = totalFare + (taxtotal * infCount);
                        infBaseFare=paxFare1.getBaseFare() * infCount;
                    }
                }

                // The kept PaxFare now holds the whole party's total as its gross fare. It also
                // receives segment 0's class, basis code, category and baggage. getPriceItinerary
                // later reads these back from the selected fare class.
                paxFare.setGrossFare(totalFare);
                paxFare.setFareClass(flight.getSegments().get(0).getFlightClass());
                paxFare.setFareBasisCode(flight.getSegments().get(0).getFareBasisCode());
                paxFare.setCategory(flight.getSegments().get(0).getCategory());
                paxFare.setAllowBaggageDetail(flight.getSegments().get(0).getAllowBaggageDetail());
                paxFare.setChildBaseFare(chdBaseFare);
                // Child and infant taxes are stored as strings of the rounded per-person tax times
                // the count. For example, one child with tax 8.2 gives "9.0", and zero children
                // give "0.0".
                paxFare.setChildTotalTax(String.valueOf(Math.ceil(chdTaxTotal) * chdCount));
                paxFare.setInfantBaseFare(infBaseFare);
                paxFare.setInfantTotalTax(String.valueOf(Math.ceil(infTaxTotal) * infCount));
                paxFare.setDepartingFlight(departingSegment);
                paxFare.setReturnFlight(returningSegment);

                if(trip==null){
                    trip = new Trip();
                }

                trip.getPaxFares().add(paxFare);
            }else{
                trip = new Trip();
                trip.setDepartingSegment(departingSegment);
                // Only round trips get a returning segment. populateAvailableFlight uses its
                // presence to decide whether to show the return header.
                if (isRoundTrip) {
                    trip.setReturningSegment(returningSegment);
                }

                List<PaxFare> paxFareList=new ArrayList<>();

                PaxFare paxFare = (PaxFare) flight.getPaxFares().get(0);
                // This uses the same pricing as the repeated-key branch above. The two branches
                // must be changed together so that every fare option in a trip is priced alike.
                double adtTaxTotal=0,chdBaseFare=0,chdTaxTotal=0,taxtotal=0,totalFare=0.0,infBaseFare=0,infTaxTotal=0;

                for (PaxFare paxFare1 : flight.getPaxFares()) {

                    double baseFareCeiling =  Math.ceil(paxFare1.getBaseFare());
                    if (paxFare1.getPaxType().equalsIgnoreCase(Constants.MAI_PASSENGER_TYPE.ADT.toString())) {

                        for (int i = 0; i < paxFare1.getTaxes().size(); i++) {
                            adtTaxTotal = adtTaxTotal + paxFare1.getTaxes().get(i).getAmount();
                        }
                        double taxTotalCeiling = Math.ceil(adtTaxTotal);
                        taxtotal=baseFareCeiling+taxTotalCeiling;
                        totalFare = totalFare + (taxtotal * adultCount);
                    }
                    else if (paxFare1.getPaxType().equalsIgnoreCase(Constants.MAI_PASSENGER_TYPE.CHD.toString())) {
                        for (int i = 0; i < paxFare1.getTaxes().size(); i++) {
                            chdTaxTotal = chdTaxTotal + paxFare1.getTaxes().get(i).getAmount();
                        }
                        double taxTotalCeiling = Math.ceil(chdTaxTotal);
                        taxtotal=baseFareCeiling+taxTotalCeiling;
                        totalFare = totalFare + (taxtotal * chdCount);
                        chdBaseFare = paxFare1.getBaseFare() * chdCount;
                    }
                    else if (paxFare1.getPaxType().equalsIgnoreCase(Constants.MAI_PASSENGER_TYPE.INF.toString())) {
                        for (int i = 0; i < paxFare1.getTaxes().size(); i++) {
                            infTaxTotal = infTaxTotal + paxFare1.getTaxes().get(i).getAmount();
                        }
                        double taxTotalCeiling = Math.ceil(infTaxTotal);
                        taxtotal=baseFareCeiling+taxTotalCeiling;
                        totalFare = totalFare + (taxtotal * infCount);
                        infBaseFare=paxFare1.getBaseFare() * infCount;
                    }
                }

                paxFare.setGrossFare(totalFare);
                Log.d(TAG, "TaxGrossFare: " + totalFare);
                paxFare.setFareClass(flight.getSegments().get(0).getFlightClass());
                paxFare.setFareBasisCode(flight.getSegments().get(0).getFareBasisCode());
                paxFare.setCategory(flight.getSegments().get(0).getCategory());
                paxFare.setAllowBaggageDetail(flight.getSegments().get(0).getAllowBaggageDetail());
                paxFare.setChildBaseFare(chdBaseFare);
                paxFare.setChildTotalTax(String.valueOf(Math.ceil(chdTaxTotal) * chdCount));
                paxFare.setInfantBaseFare(infBaseFare);
                paxFare.setInfantTotalTax(String.valueOf(Math.ceil(infTaxTotal) * infCount));
                paxFare.setDepartingFlight(departingSegment);
                paxFare.setReturnFlight(returningSegment);
                // A new trip starts with a fresh list holding only this flight's kept PaxFare.
                // Later flights with the same key append to this list.
                paxFareList.add(paxFare);
                trip.setPaxFares(paxFareList);
            }

            // Putting an existing key back keeps its first insertion position in the
            // LinkedHashMap. Trips therefore appear in the order their first fare option appeared
            // in the response.
            flightMap.put(key,trip);

        }
        List<Trip> flightList = new ArrayList<>(flightMap.values());

        // The second pass runs after grouping, over every fare option of every trip, and matches
        // each PaxFare by its own pax type.
        for (Trip trip2 : flightList) {
            double adtGrossFare = 0, chdGrossFare = 0, infGrossFare = 0, adtBaseFare = 0, chdBaseFare = 0, infBaseFare = 0, adtTotalTax = 0, chdTotalTax = 0, infTotalTax = 0;

            for (PaxFare paxFare : trip2.getPaxFares()) {
                if(paxFare.getPaxType().equalsIgnoreCase(Constants.MAI_PASSENGER_TYPE.ADT.toString())){
                    double grossFareCeil = Math.ceil(paxFare.getGrossFare());
                    double baseFareCeil = Math.ceil(paxFare.getBaseFare());
                    adtBaseFare = baseFareCeil * adultCount;
                    // Double.valueOf needs a numeric total tax string. A null or non-numeric value
                    // throws and stops the whole list build.
                    adtTotalTax = Math.ceil(Double.valueOf(paxFare.getTotalTaxFare()));
                    // Example: a per-person tax of 15.3 rounds to 16, and 2 adults store "32.0". A
                    // base fare of 100.4 becomes 101 × 2 = 202.
                    adtTotalTax = adtTotalTax*adultCount;
                    // The gross fare is only rounded here, not multiplied, because the first pass
                    // already summed it over the party.
                    adtGrossFare = grossFareCeil;
                    paxFare.setGrossFare(adtGrossFare);
                    paxFare.setBaseFare(adtBaseFare);
                    paxFare.setTotalTaxFare(String.valueOf(adtTotalTax));
                }
                if(paxFare.getPaxType().equalsIgnoreCase(Constants.MAI_PASSENGER_TYPE.CHD.toString())){
                    double grossFareCeil = Math.ceil(paxFare.getGrossFare());
                    double baseFareCeil = Math.ceil(paxFare.getBaseFare());
                    chdBaseFare = baseFareCeil * chdCount;
                    chdTotalTax = Math.ceil(Double.valueOf(paxFare.getTotalTaxFare()));
                    chdTotalTax = chdTotalTax*chdCount;
                    chdGrossFare = grossFareCeil;
                    paxFare.setGrossFare(chdGrossFare);
                    paxFare.setBaseFare(chdBaseFare);
                    paxFare.setTotalTaxFare(String.valueOf(chdTotalTax));
                }
                if(paxFare.getPaxType().equalsIgnoreCase(Constants.MAI_PASSENGER_TYPE.INF.toString())){
                    double grossFareCeil = Math.ceil(paxFare.getGrossFare());
                    double baseFareCeil = Math.ceil(paxFare.getBaseFare());
                    infBaseFare = baseFareCeil * infCount;
                    infTotalTax = Math.ceil(Double.valueOf(paxFare.getTotalTaxFare()));
                    infTotalTax = infTotalTax*infCount;
                    infGrossFare = grossFareCeil;
                    paxFare.setGrossFare(infGrossFare);
                    paxFare.setBaseFare(infBaseFare);
                    paxFare.setTotalTaxFare(String.valueOf(infTotalTax));
                }
            }
        }

        return flightList;
    }

    /**
     * Copies the listed fields of a response segment into a new FlightInfo. The trips therefore
     * hold FlightInfo objects of their own rather than the response's Segment objects.
     */
    private FlightInfo getFlightInfo(Segment segment) {

        FlightInfo flightInfo = new FlightInfo();

        flightInfo.setAirCraftType(segment.getAirCraftType());
        flightInfo.setArrivalDate(segment.getArrivalDate());
        flightInfo.setArrivalTime(segment.getArrivalTime());
        flightInfo.setCarrierCode(segment.getCarrierCode());
        flightInfo.setDepartureDate(segment.getDepartureDate());
        flightInfo.setDepartureTime(segment.getDepartureTime());
        flightInfo.setDestination(segment.getDestination());
        flightInfo.setDuration(segment.getDuration());
        flightInfo.setFareBasisCode(segment.getFareBasisCode());
        flightInfo.setFlightNumber(segment.getFlightNumber());
        flightInfo.setNoOfSeats(segment.getNoOfSeats());
        flightInfo.setOperatingAirline(segment.getOperatingAirline());
        flightInfo.setOrigin(segment.getOrigin());
        flightInfo.setStopOver(segment.getStopOver());
        flightInfo.setTripType(segment.getTripType());
        flightInfo.setCategory(segment.getCategory());

        return flightInfo;
    }

    /**
     * Builds the pricing request from the availability request, the selected trip and the selected
     * fare class, stores it on the bus and sends it. The result returns asynchronously, so the
     * progress dialog is shown first.
     */
    private void getPriceItinerary() {
        showProgressDialog();
        PricingItineraryReq pricingItineraryReq = new PricingItineraryReq();
        // This uses the availability request in every case. The next action only reaches this
        // method when penalty charges are null, and it requires a selected trip. A retry from the
        // error dialog calls it again without those checks.
        AvailableFlightReq pAvailablility = Application.maiFlightBus.getAvailableFlightReq();
        AvailableFlightRes response = Application.maiFlightBus.getAvailableFlightRes();

        pricingItineraryReq.setCurrencyCode(pAvailablility.getCurrencyCode());
        pricingItineraryReq.setCabin(pAvailablility.getCabin());
        pricingItineraryReq.setTripType(pAvailablility.getTripType());
        pricingItineraryReq.setSequenceID(response.getSequenceID());

        // One selected fare class supplies the class, basis code and baggage for both the outbound
        // and the return segment.
        PaxFare paxFare = Application.maiFlightBus.getSelectedFareClass();

        PricingSegment departingSegment = new PricingSegment();
        FlightInfo flightInfo = Application.maiFlightBus.getSelectedTrip().getDepartingSegment();

        departingSegment.setAircraftType(flightInfo.getAirCraftType());

        // A fresh AllowBaggageDetail is built for each segment, so the two segments never share
        // one baggage object.
        AllowBaggageDetail allowBaggageDetail = new AllowBaggageDetail();
        allowBaggageDetail.setAdultBaggage(paxFare.getAllowBaggageDetail().getAdultBaggage());
        allowBaggageDetail.setChildBaggage(paxFare.getAllowBaggageDetail().getChildBaggage());
        allowBaggageDetail.setInfantBaggage(paxFare.getAllowBaggageDetail().getInfantBaggage());

        departingSegment.setAllowBaggageDetail(allowBaggageDetail);
        departingSegment.setCarrierCode(flightInfo.getCarrierCode());
        departingSegment.setFlightNumber(flightInfo.getFlightNumber());
        departingSegment.setOrigin(flightInfo.getOrigin());
        departingSegment.setDestination(flightInfo.getDestination());
        departingSegment.setDepartureDate(flightInfo.getDepartureDate());
        departingSegment.setDepartureTime(flightInfo.getDepartureTime());
        departingSegment.setArrivalDate(flightInfo.getArrivalDate());
        departingSegment.setArrivalTime(flightInfo.getArrivalTime());
        departingSegment.setFareClass(paxFare.getFareClass());
        departingSegment.setFareBasisCode(paxFare.getFareBasisCode());
        departingSegment.setOperatingAirline(flightInfo.getOperatingAirline());
        departingSegment.setDuration(flightInfo.getDuration());
        departingSegment.setNoOfSeats(flightInfo.getNoOfSeats());
        departingSegment.setStopOver(flightInfo.getStopOver());
        departingSegment.setTripType(flightInfo.getTripType());

        List<PricingSegment> pricingSegmentList = new ArrayList<PricingSegment>();
        pricingSegmentList.add(departingSegment);

        // A case-insensitive check of the raw "R" code. When it passes, the selected trip must
        // have a returning leg, because its fields are read below.
        if (Application.maiFlightBus.getAvailableFlightReq().getTripType().equalsIgnoreCase("R")) {

            PricingSegment returningSegment = new PricingSegment();
            flightInfo = Application.maiFlightBus.getSelectedTrip().getReturningSegment();

            returningSegment.setAircraftType(flightInfo.getAirCraftType());

            allowBaggageDetail = new AllowBaggageDetail();
            allowBaggageDetail.setAdultBaggage(paxFare.getAllowBaggageDetail().getAdultBaggage());
            allowBaggageDetail.setChildBaggage(paxFare.getAllowBaggageDetail().getChildBaggage());
            allowBaggageDetail.setInfantBaggage(paxFare.getAllowBaggageDetail().getInfantBaggage());

            returningSegment.setAllowBaggageDetail(allowBaggageDetail);
            returningSegment.setCarrierCode(flightInfo.getCarrierCode());
            returningSegment.setFlightNumber(flightInfo.getFlightNumber());
            returningSegment.setOrigin(flightInfo.getOrigin());
            returningSegment.setDestination(flightInfo.getDestination());
            returningSegment.setDepartureDate(flightInfo.getDepartureDate());
            returningSegment.setDepartureTime(flightInfo.getDepartureTime());
            returningSegment.setArrivalDate(flightInfo.getArrivalDate());
            returningSegment.setArrivalTime(flightInfo.getArrivalTime());
            returningSegment.setFareClass(paxFare.getFareClass());
            returningSegment.setFareBasisCode(paxFare.getFareBasisCode());
            returningSegment.setOperatingAirline(flightInfo.getOperatingAirline());
            returningSegment.setDuration(flightInfo.getDuration());
            returningSegment.setNoOfSeats(flightInfo.getNoOfSeats());
            returningSegment.setStopOver(flightInfo.getStopOver());
            returningSegment.setTripType(flightInfo.getTripType());

            pricingSegmentList.add(returningSegment);
        }

        PricingSegments pricingSegments = new PricingSegments(pricingSegmentList);
        pricingItineraryReq.setPricingSegments(pricingSegments);

        pricingItineraryReq.setPassengerDetail(pAvailablility.getPassengerDetail());
        pricingItineraryReq.setPromoCode(pAvailablility.getPromoCode());

        // Kept on the bus next to the pricing response that onEvent(PricingItineraryRes) stores.
        Application.maiFlightBus.setPricingItineraryReq(pricingItineraryReq);

        // The call returns before the result arrives. In this class, a response is handled by
        // onEvent(PricingItineraryRes), and a failure by onEvent(ErrorBus), whose retry calls this
        // method again.
        APIClient.GetPricingItinerary(pricingItineraryReq);
    }

    private void showProgressDialog() {
        // The isShowing check keeps a repeated call, such as a retry, from showing the dialog a
        // second time.
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.setMessage(getString(R.string.loading));
            mProgressDialog.show();
        }
    }


    /**
     * Handles a pricing response delivered through EventBus.
     */
    @Subscribe
    public void onEvent(final PricingItineraryRes response) {

        // A result code of "0" is treated as failure: the progress dialog is dismissed and the
        // status error message is shown. Any other code stores the response and moves on, leaving
        // the dialog for onResume to dismiss.
        if (response.getStatus().getResultCode().equals("0")) {
            mProgressDialog.dismiss();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(response.getStatus().getErrorMessage());
            builder.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.show();
        } else {
            Application.maiFlightBus.setPricingItineraryResponse(response);

            // This uses the same split as the next action. Normal searches go to
            // ContactPassengerActivity for a result, with the code-share flag. Date changes go to
            // BookingConfirmActivity.
            if (Application.maiFlightBus.getAvailableFlightRes().getPenaltycharges() == null)
                newIntent(FlightListActivity.this,isCodeShare,ContactPassengerActivity.class);
            else
                newIntent(FlightListActivity.this, BookingConfirmActivity.class);
        }
    }

    /**
     * Being sticky, this subscription also receives the most recent Trip posted before it was
     * registered.
     */
    @Subscribe(sticky = true)
    public void onEvent(Trip selectedTrip) {
        // isCodeShare follows the latest selected trip: true when either leg is operated by "K7".
        isCodeShare = isReturnKbzAirLine(selectedTrip)||isDepartKbzAirLine(selectedTrip);
        // Redraws every row so the adapter can show the new selection. The adapter is set by
        // populateAvailableFlight during onCreate.
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    @Subscribe
    public void onEvent(@NonNull final ErrorBus eb) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog is not cancelable, so the user has to choose retry or cancel.
        builder.setCancelable(false);
        builder.setMessage(getString(R.string.network_error));

        builder.setPositiveButton(R.string.try_again, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Retry resends pricing only when the failed request's URL contains
                // "PriceItinerary". For any other URL the button just closes this dialog.
                if (eb.getCall().request().url().toString().contains("PriceItinerary"))
                    getPriceItinerary();
            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel also dismisses the progress dialog that showProgressDialog left up.
                mProgressDialog.dismiss();
                dialog.dismiss();
            }
        });

        builder.show();
    }
    /**
     * Returns true only when a return leg exists and its operating airline equals "K7", ignoring
     * case. A null airline becomes an empty string and never matches.
     */
    private boolean isReturnKbzAirLine(Trip trip){
        if(trip.getReturningSegment() == null) return false;
        String opAirline = trip.getReturningSegment().getOperatingAirline()==null?"":trip.getReturningSegment().getOperatingAirline();
        return "K7".equalsIgnoreCase(opAirline);
    }
    /**
     * Applies the same rule to the departing leg. A trip without a departing segment returns
     * false.
     */
    private boolean isDepartKbzAirLine(Trip trip){
        if(trip.getDepartingSegment() == null) return false;
        String opAirline = trip.getDepartingSegment().getOperatingAirline()==null?"":trip.getDepartingSegment().getOperatingAirline();
        return "K7".equalsIgnoreCase(opAirline);
    }
}
