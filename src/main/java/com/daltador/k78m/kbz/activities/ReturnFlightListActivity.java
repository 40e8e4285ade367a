/*
 * Shows the return-leg flights from the last flight search, narrowed to the fare class chosen for
 * departure, and moves the booking on once a return fare is picked. State is shared through
 * Application.kbzFlightsBus: the search results are read from it, and the chosen fare classes, the
 * matched itinerary, the return flag and the pending-exchange flag are written to it. The "next"
 * menu item matches the chosen fares to an itinerary and calls PrepareFlight or, for an exchange,
 * PrepareExchange, cancelling a pending exchange first. Server answers arrive as EventBus events
 * that dismiss the shared progress dialog and then open the next screen or show an alert.
 */
package com.daltador.k78m.kbz.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.shashank.sony.fancytoastlib.FancyToast;
import com.daltador.k78m.AbstractActivity;
import com.daltador.k78m.Application;
import com.daltador.k78m.R;
import com.daltador.k78m.api.kbz.APIClient;
import com.daltador.k78m.common.helper.ConnectivityHelper;
import com.daltador.k78m.kbz.adapters.FlightListAdapter;
import com.daltador.k78m.kbz.models_kbz.AirCouponK7;
import com.daltador.k78m.kbz.models_kbz.AirOriginDestinationK7;
import com.daltador.k78m.kbz.models_kbz.AvailableFlight;
import com.daltador.k78m.kbz.models_kbz.ErrorBus;
import com.daltador.k78m.kbz.models_kbz.ItineraryK7;
import com.daltador.k78m.kbz.models_kbz.K7FareClass;
import com.daltador.k78m.kbz.models_kbz.PrepareFlightRes;
import com.daltador.k78m.kbz.models_kbz.SearchFlightResult;
import com.daltador.k78m.kbz.models_kbz.exchange.CancelPendingExchangeReq;
import com.daltador.k78m.kbz.models_kbz.exchange.CancelPendingExchangeRes;
import com.daltador.k78m.kbz.models_kbz.exchange.K7PrepareExchangeReq;
import com.daltador.k78m.kbz.models_kbz.exchange.K7PrepareExchangeRes;
import com.daltador.k78m.mai.models.FromStationDto;
import com.daltador.k78m.utils.Util;

import java.util.ArrayList;
import java.util.List;

import noman.weekcalendar.WeekCalendar;

import org.greenrobot.eventbus.Subscribe;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class ReturnFlightListActivity extends AbstractActivity {

    private static final String TAG = "ReturnFlightListActivity";

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.flight_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.retWeekCalendar)
    WeekCalendar weekCalendar;
    @BindView(R.id.tv_no_flights)
    TextView tvNoFlights;
    /**
     * Created again on every resume and used by prepareFlight, prepareExchangeTicket and the
     * PrepareFlightRes failure handler; the other alerts build their own local builder.
     */
    AlertDialog.Builder builder;

    //load data
    private ProgressDialog mProgressDialog;


    /**
     * Starts the activity right away, so calling it moves to the next screen; callers here ignore
     * the returned Intent.
     */
    public Intent newIntent(Context packageContext, Class cls) {
        Intent i = new Intent(packageContext, cls);
        startActivity(i);
        return i;
    }

    /**
     * Parses the return date strings held in the search requests: a four-digit year, then a
     * two-digit month and a two-digit day, separated by slashes.
     */
    private DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy/MM/dd");
    /**
     * Filled from station labels only in the exchange path, when the bus holds short codes rather
     * than full city names; otherwise left empty.
     */
    String departCityName = "";
    String arrivalCityName = "";

    /**
     * The list is built once from the bus state at creation. Clearing the return fare class means
     * "next" reports that no return flight is chosen until a fare is picked here. Setting the
     * return flag makes the K7FareClass handler store picks as the return fare.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_flight_list);
        ButterKnife.bind(this);
        populateAvailableFlight();
        Application.kbzFlightsBus.setReturnFareClass(null);
        Application.kbzFlightsBus.setReturn(true);

    }

    /**
     * Title, calendar and dialog are set up again on every resume, and the return flag is
     * restored, so fare picks received while this screen is shown are stored as the return fare.
     */
    @Override
    protected void onResume() {
        initializeControls();
        Application.kbzFlightsBus.setReturn(true);
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * The title reads arrival then departure because this is the return leg. For an exchange,
     * names longer than three characters after trimming are used as given; otherwise both are
     * treated as station codes and matched case-insensitively against the values of maiFlightBus's
     * station list to get display labels. For example, a code of three characters is looked up,
     * and if no station matches, the previous (initially empty) name stays.
     */
    private void initializeControls() {

        if (Application.kbzFlightsBus.isExchange()) {
            if (Application.kbzFlightsBus.getDepartCityName().trim().length() > 3 && Application.kbzFlightsBus.getArriveCityName().trim().length() > 3) {
                mToolbar.setTitle(Application.kbzFlightsBus.getArriveCityName() + " - " + Application.kbzFlightsBus.getDepartCityName());
            } else {
                for (FromStationDto fd : Application.maiFlightBus.getFromStationDtoList()) {
                    if (fd.getValue().trim().equalsIgnoreCase(Application.kbzFlightsBus.getDepartCityName().trim()))
                        departCityName = fd.getLabel();
                    if (fd.getValue().trim().equalsIgnoreCase(Application.kbzFlightsBus.getArriveCityName().trim()))
                        arrivalCityName = fd.getLabel();
                }
                mToolbar.setTitle(arrivalCityName + " - " + departCityName);

            }
        } else {
            mToolbar.setTitle(Application.kbzFlightsBus.getArriveCityName() + " - " + Application.kbzFlightsBus.getDepartCityName());

        }
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        weekCalendar.isDepart = true;
        // A new builder is created on every resume; the progress dialog is created only once, so the
        // handlers dismiss the dialog that is showing.
        builder = new AlertDialog.Builder(this);
        if (mProgressDialog == null) mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCancelable(false);
        initializeWeekCalender();

    }

    /**
     * Highlights the return date of whichever request applies, the exchange request or the
     * ordinary one. A missing request or an unparsable date is only logged, so the screen still
     * opens with the calendar's default selection.
     */
    private void initializeWeekCalender() {
        if (Application.kbzFlightsBus.isExchange()) {
            try {
                weekCalendar.setSelectedDate(formatter.parseDateTime(Application.kbzFlightsBus.getSearchFlightForExchangeReq().getReturnDate()));

            } catch (Exception e) {
                Log.e("RETURN_FLIGHT_LIST", Log.getStackTraceString(e));
            }
        } else {

            try {
                weekCalendar.setSelectedDate(formatter.parseDateTime(Application.kbzFlightsBus.getSearchFlightReq().getReturnDate()));

            } catch (Exception e) {
                Log.e("RETURN_FLIGHT_LIST", Log.getStackTraceString(e));
            }

            Application.kbzFlightsBus.setReturn(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Checks run in order: network, then a chosen return fare, then the booking path. A
        // pending exchange is cancelled first, and its response handler goes on to
        // prepareExchangeTicket. Returning false leaves the click unconsumed, so it also reaches
        // onOptionsItemSelected, which only reacts to the home item.
        MenuItem menuItem = menu.add(Menu.NONE, Menu.NONE, Menu.NONE, getResources().getString(R.string.dept_flights_next))
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (ConnectivityHelper.isNetworkAvailable(getApplicationContext())) {
                            if (validateFlightSelected()) {
                                if (Application.kbzFlightsBus.isExchange()) {
                                    if (isPendingExchange()) {
                                        forceCancel();
                                    } else {
                                        prepareExchangeTicket();
                                    }
                                } else {
                                    ordinarySearchFlightAction();
                                }

                            }

                        } else {
                            FancyToast.makeText(getApplicationContext(), getString(R.string.message_no_connection), FancyToast.LENGTH_LONG, FancyToast.ERROR, false).show();
                        }
                        return false;
                    }
                });
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    private void ordinarySearchFlightAction() {
        prepareFlight();
    }

    private boolean isPendingExchange() {
        return Application.kbzFlightsBus.isPendingExchange();
    }

    /**
     * Identifies the booking to cancel by the PNR, customer reference and passenger name of the
     * exchange search request. The answer arrives as a CancelPendingExchangeRes event.
     */
    private void forceCancel() {
        CancelPendingExchangeReq request = new CancelPendingExchangeReq();
        request.setPnrNumber(Application.kbzFlightsBus.getSearchFlightForExchangeReq().getPnrNumber());
        request.setCustomerRef(Application.kbzFlightsBus.getSearchFlightForExchangeReq().getCustomerRef());
        request.setPassengerName(Application.kbzFlightsBus.getSearchFlightForExchangeReq().getPassengerName());
        mProgressDialog.setMessage(getString(R.string.progress_msg_init_prepare_exchange));
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        APIClient.CancelPendingExchange(request);
    }

    /**
     * findSelectedExchangeItinerary must run first because it stores the matched itinerary that
     * supplies the itinerary number below. If no itinerary matches, only the "no flight" alert is
     * shown and no request is sent.
     */
    private void prepareExchangeTicket() {
        if (findSelectedExchangeItinerary()) {
            K7PrepareExchangeReq request = new K7PrepareExchangeReq();
            request.setTargets(Application.kbzFlightsBus.getSearchFlightForExchangeReq().getTargets());

            request.setId(Application.kbzFlightsBus.getSearchFlightForExchangeRes().getResult().getId());
            request.setItineraryNumber(Application.kbzFlightsBus.getItineraryK7().getItineraryNumber());
            request.setPnrNumber(Application.kbzFlightsBus.getSearchFlightForExchangeReq().getPnrNumber());
            request.setCustomerRef(Application.kbzFlightsBus.getSearchFlightForExchangeReq().getCustomerRef());
            request.setPassengerName(Application.kbzFlightsBus.getSearchFlightForExchangeReq().getPassengerName());
            request.setPromoCode(Application.kbzFlightsBus.getSearchFlightForExchangeReq().getPromoCode());
            mProgressDialog.setMessage(getString(R.string.progress_msg_prepare_exchange));
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
            // Kept on the bus so the ErrorBus handler can resend the same request when the user
            // retries.
            Application.kbzFlightsBus.setPrepareExchangeReq(request);
            APIClient.PrepareExchange(request);
        } else {
            builder.setMessage(R.string.msg_no_flight);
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
     * Sends the search result id, the matched itinerary number and the route and promo code of the
     * ordinary search request. The answer arrives as a PrepareFlightRes event.
     */
    private void prepareFlight() {
        if (findSelectedItinerary()) {
            showProgressDialog(getString(R.string.progress_msg_prepare_flight));
            APIClient.PrepareFlight(
                    Application.kbzFlightsBus.getSearchFlightRes().getResult().getId(),
                    Application.kbzFlightsBus.getItineraryK7().getItineraryNumber(),
                    Application.kbzFlightsBus.getSearchFlightReq().getSourceCode(),
                    Application.kbzFlightsBus.getSearchFlightReq().getDestinationCode(),
                    Application.kbzFlightsBus.getSearchFlightReq().getPromoCode());
        } else {
            builder.setMessage(R.string.msg_no_flight);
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
     * Finds the itinerary whose first coupon matches the chosen fare. Matching compares a coupon's
     * booking class code with the fare class type and its segment with the fare's reference
     * segment. For a round trip, origin-destination 0 is checked against the departure fare and 1
     * against the return fare. For example, a departure fare Y/S1 and a return fare M/S2 select
     * the first itinerary whose first departure coupon is Y/S1 and whose first return coupon is
     * M/S2. The first match is stored on the bus. With no match it returns false and the bus keeps
     * its previous itinerary.
     */
    private boolean findSelectedItinerary() {
        boolean isFoundItinerary = false;
        boolean roundTrip = Application.kbzFlightsBus.getSearchFlightReq().isRoundTrip();
        String departureClass = Application.kbzFlightsBus.getDepartFareClass().getType();
        String departureSegment = Application.kbzFlightsBus.getDepartFareClass().getRefSegment();
        // For one-way searches the return strings stay empty and are not compared.
        String returnClass = roundTrip ? Application.kbzFlightsBus.getReturnFareClass().getType() : "";
        String returnSegment = roundTrip ? Application.kbzFlightsBus.getReturnFareClass().getRefSegment() : "";
        for (ItineraryK7 iti : Application.kbzFlightsBus.getSearchFlightRes().getResult().getItineraries()) {
            if (Application.kbzFlightsBus.getSearchFlightReq().isRoundTrip()) {
                AirOriginDestinationK7 departureAirOriginDestination = iti.getAirOriginDestinations().get(0);
                AirOriginDestinationK7 returnAirOriginDestination = iti.getAirOriginDestinations().get(1);
                AirCouponK7 departureAirCoupon = departureAirOriginDestination.getCoupons().get(0);
                AirCouponK7 returnAirCoupon = returnAirOriginDestination.getCoupons().get(0);
                if (departureAirCoupon.getBookingClassCode().equals(departureClass) && departureAirCoupon.getSegment().equals(departureSegment) &&
                        returnAirCoupon.getBookingClassCode().equals(returnClass) && returnAirCoupon.getSegment().equals(returnSegment)) {
                    Application.kbzFlightsBus.setItineraryK7(iti);
                    isFoundItinerary = true;
                    break;
                }
            } else {
                AirOriginDestinationK7 departureAirOriginDestination = iti.getAirOriginDestinations().get(0);
                AirCouponK7 departureAirCoupon = departureAirOriginDestination.getCoupons().get(0);
                if (departureAirCoupon.getBookingClassCode().equals(departureClass) && departureAirCoupon.getSegment().equals(departureSegment)) {
                    Application.kbzFlightsBus.setItineraryK7(iti);
                    isFoundItinerary = true;
                    break;
                }
            }
        }
        return isFoundItinerary;
    }

    /**
     * Same matching as findSelectedItinerary, but against the exchange search results, with the
     * round-trip choice taken from the exchange request's return flag.
     */
    private boolean findSelectedExchangeItinerary() {
        boolean isFoundItinerary = false;
        boolean roundTrip = Application.kbzFlightsBus.getSearchFlightForExchangeReq().getReturnFlag();
        String departureClass = Application.kbzFlightsBus.getDepartFareClass().getType();
        String departureSegment = Application.kbzFlightsBus.getDepartFareClass().getRefSegment();
        String returnClass = roundTrip ? Application.kbzFlightsBus.getReturnFareClass().getType() : "";
        String returnSegment = roundTrip ? Application.kbzFlightsBus.getReturnFareClass().getRefSegment() : "";
        for (ItineraryK7 iti : Application.kbzFlightsBus.getSearchFlightForExchangeRes().getResult().getItineraries()) {
            if (roundTrip) {
                AirOriginDestinationK7 departureAirOriginDestination = iti.getAirOriginDestinations().get(0);
                AirOriginDestinationK7 returnAirOriginDestination = iti.getAirOriginDestinations().get(1);
                AirCouponK7 departureAirCoupon = departureAirOriginDestination.getCoupons().get(0);
                AirCouponK7 returnAirCoupon = returnAirOriginDestination.getCoupons().get(0);
                if (departureAirCoupon.getBookingClassCode().equals(departureClass) && departureAirCoupon.getSegment().equals(departureSegment) &&
                        returnAirCoupon.getBookingClassCode().equals(returnClass) && returnAirCoupon.getSegment().equals(returnSegment)) {
                    Application.kbzFlightsBus.setItineraryK7(iti);
                    isFoundItinerary = true;
                    break;
                }
            } else {
                AirOriginDestinationK7 departureAirOriginDestination = iti.getAirOriginDestinations().get(0);
                AirCouponK7 descAirCoupon = departureAirOriginDestination.getCoupons().get(0);
                if (descAirCoupon.getBookingClassCode().equals(departureClass) && descAirCoupon.getSegment().equals(departureSegment)) {
                    Application.kbzFlightsBus.setItineraryK7(iti);
                    isFoundItinerary = true;
                    break;
                }
            }
        }
        return isFoundItinerary;
    }

    /**
     * Clears the pending flag and goes straight on to prepare the exchange, without reading the
     * response.
     */
    @Subscribe
    public void onEvent(CancelPendingExchangeRes responseEvent) {
        mProgressDialog.dismiss();
        Application.kbzFlightsBus.setPendingExchange(false);
        prepareExchangeTicket();
    }

    /**
     * Success is a case-insensitive match on "SUCCESS". Marking the exchange pending means a later
     * "next" from this screen cancels it before preparing again. On failure the status code
     * becomes the alert title.
     */
    @Subscribe
    public void onEvent(K7PrepareExchangeRes responseEvent) {
        mProgressDialog.dismiss();
        if (responseEvent.getStatusCode().equalsIgnoreCase("SUCCESS")) {
            Application.kbzFlightsBus.setExchangeBookingResult(responseEvent.getResult());
            Application.kbzFlightsBus.setPendingExchange(true);
            newIntent(this, BookingConfirmActivity.class);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(responseEvent.getStatusCode());
            builder.setMessage(responseEvent.getMessage());
            builder.setPositiveButton(getString(R.string.positive_btn_Ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    /**
     * On success the response is kept for the next screen. On failure, Retry resends PrepareFlight
     * with the same bus values and the itinerary matched before, without showing the progress
     * dialog again.
     */
    @Subscribe
    public void onEvent(PrepareFlightRes responseEvent) {
        mProgressDialog.dismiss();
        if (responseEvent.getStatusCode().equalsIgnoreCase("SUCCESS")) {
            Application.kbzFlightsBus.setPrepareFlightRes(responseEvent);
            newIntent(this, ContactPassengersActivity.class);
        } else {
            builder.setMessage(responseEvent.getMessage());
            builder.setPositiveButton(getString(R.string.positive_btn_retry), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    APIClient.PrepareFlight(
                            Application.kbzFlightsBus.getSearchFlightRes().getResult().getId(),
                            Application.kbzFlightsBus.getItineraryK7().getItineraryNumber(),
                            Application.kbzFlightsBus.getSearchFlightReq().getSourceCode(),
                            Application.kbzFlightsBus.getSearchFlightReq().getDestinationCode(),
                            Application.kbzFlightsBus.getSearchFlightReq().getPromoCode());
                }
            });
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }

    }

    /**
     * Only the return fare is checked here; the departure fare class is read later without a null
     * check.
     */
    private boolean validateFlightSelected() {
        boolean isFlightsSelected = true;
        if (Application.kbzFlightsBus.getReturnFareClass() == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getResources().getString(R.string.message_no_return_flight));
            builder.setPositiveButton(getString(R.string.positive_btn_Ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
            isFlightsSelected = false;
        }
        return isFlightsSelected;
    }

    /**
     * Home goes through onBackPressed so the return flag is cleared just as with the back button.
     * Returns true for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Once cleared, this screen's K7FareClass handler no longer stores incoming fare classes
        // as the return fare.
        Application.kbzFlightsBus.setReturn(false);
        super.onBackPressed();
    }

    /**
     * Result set 1 is read as the return-leg list, so get(1) throws if the search produced fewer
     * than two result sets. The flights are deep-cloned because the filter replaces each flight's
     * fare class list, and cloning keeps the search results stored on the bus intact. An empty
     * filtered list hides the RecyclerView and shows the "no flights" text instead.
     */
    private void populateAvailableFlight() {
        List<SearchFlightResult> searchFlightResults = new ArrayList<>();
        List<AvailableFlight> availableFlights = new ArrayList<>();
        List<AvailableFlight> flights = new ArrayList<>();
        searchFlightResults = Application.kbzFlightsBus.isExchange() ? Application.kbzFlightsBus.getSearchFlightForExchangeRes().getResult().getResults() : Application.kbzFlightsBus.getSearchFlightRes().getResult().getResults();
        availableFlights = (List<AvailableFlight>) Util.deepClone(searchFlightResults.get(1).getFlights());
        flights = getReturnFlightListFilterByDepartWebClass(availableFlights, Application.kbzFlightsBus.getDepartFareClass());

        if (flights.size() == 0) {
            mRecyclerView.setVisibility(View.GONE);
            tvNoFlights.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            tvNoFlights.setVisibility(View.GONE);
            mRecyclerView.setHasFixedSize(false);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            mRecyclerView.setLayoutManager(layoutManager);
            RecyclerView.Adapter adapter = new FlightListAdapter(this, flights);
            mRecyclerView.setAdapter(adapter);
        }

    }

    /**
     * Keeps each flight offering a fare class with the same web class name and type as the
     * departure fare, and cuts that flight's fare classes down to just the matching one. For
     * example, a flight with classes A and B, where B matches the departure fare, is kept showing
     * only B. The flights passed in are changed in place.
     */
    private List<AvailableFlight> getReturnFlightListFilterByDepartWebClass(List<AvailableFlight> flights, K7FareClass kfc) {
        List<AvailableFlight> rtnFlights = new ArrayList<>();
        for (AvailableFlight af : flights) {
            for (K7FareClass f : af.getFareClasses()) {
                if (f.getWebClassName().equals(kfc.getWebClassName()) && f.getType().equals(kfc.getType())) {
                    List<K7FareClass> newclsList = new ArrayList<>();
                    newclsList.add(f);
                    af.setFareClasses(newclsList);
                    rtnFlights.add(af);
                }
            }
        }
        return rtnFlights;
    }

    /**
     * Being sticky, a fare class posted before this screen subscribes is still delivered when it
     * subscribes. The fare is stored only while the return flag is set, but the list is redrawn
     * either way so the adapter can show the current choice.
     */
    @Subscribe(sticky = true)
    public void onEvent(K7FareClass fareClass) {

        if (Application.kbzFlightsBus.isReturn()) {
            Application.kbzFlightsBus.setReturnFareClass(fareClass);
        }
        if (mRecyclerView.getAdapter() != null) {
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }


    }

    /**
     * Used by prepareFlight; the exchange calls set up the same shared dialog inline.
     */
    private void showProgressDialog(String message) {
        mProgressDialog.setMessage(message);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    /**
     * Dismisses the progress dialog and falls back to a generic message when the error carries
     * none. The request URL then picks a retry. A URL containing the search fragment resends the
     * stored search request, and one containing "prepare-exchange" resends the saved
     * prepare-exchange request. Both replace the message and the OK button set above. The check
     * indexOf > 0 ignores a match at the very start of the URL. Any other URL keeps the plain OK
     * button.
     */
    @Subscribe
    public void onEvent(ErrorBus errorBus) {
        mProgressDialog.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Oops!");
        if (errorBus.getMessage() == null || errorBus.getMessage().length() == 0) {
            builder.setMessage(getString(R.string.error_for_exchange));
        } else {
            builder.setMessage(errorBus.getMessage());
        }

        builder.setPositiveButton(getString(R.string.positive_btn_Ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        String errorUrl = errorBus.getCall().request().url().toString();
        if (errorUrl.indexOf("b001a100") > 0) {
            builder.setMessage(getResources().getString(R.string.search_flight_error_search_flight));
            builder.setPositiveButton(getString(R.string.positive_btn_retry), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    APIClient.SearchFlight(Application.kbzFlightsBus.getSearchFlightReq());
                }
            });
        } else if (errorUrl.indexOf("prepare-exchange") > 0) {
            builder.setMessage(getResources().getString(R.string.exchange_error_search_flight));
            builder.setPositiveButton(getString(R.string.positive_btn_retry), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    APIClient.PrepareExchange(Application.kbzFlightsBus.getPrepareExchangeReq());
                }
            });
        }
        builder.show();
    }

}
