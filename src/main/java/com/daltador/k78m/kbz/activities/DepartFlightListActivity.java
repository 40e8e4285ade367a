/*
 * Shows the departure flights for one searched date, lets the user move through dates on a week
 * calendar and pick a fare, then opens the return-flight list, the passenger screen or the
 * exchange confirmation. All state lives in the shared Application.kbzFlightsBus object: search
 * requests and responses, the chosen depart fare class, and the exchange and return flags. Most
 * steps check isExchange() to choose between the ordinary booking path and the ticket-exchange
 * path. Requests go out through APIClient, and their answers come back as EventBus events to the
 * onEvent handlers, which dismiss the progress dialog and then refresh the list or open the next
 * screen. Those handlers can only receive events between onResume, which registers the activity,
 * and onPause, which unregisters it.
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
import com.daltador.k78m.kbz.models_kbz.SearchFlightRes;
import com.daltador.k78m.kbz.models_kbz.exchange.CancelPendingExchangeReq;
import com.daltador.k78m.kbz.models_kbz.exchange.CancelPendingExchangeRes;
import com.daltador.k78m.kbz.models_kbz.exchange.K7PrepareExchangeReq;
import com.daltador.k78m.kbz.models_kbz.exchange.K7PrepareExchangeRes;
import com.daltador.k78m.kbz.models_kbz.exchange.K7SearchFlightForExchangeRes;
import com.daltador.k78m.mai.models.FromStationDto;
import com.daltador.k78m.utils.Util;

import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;

import noman.weekcalendar.WeekCalendar;
import noman.weekcalendar.eventbus.BusProvider;
import noman.weekcalendar.eventbus.Event;
import noman.weekcalendar.listener.OnDateClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class DepartFlightListActivity extends AbstractActivity {
    private static final String TAG = "DepartFlightListActivity";
    /**
     * The four view fields are filled by ButterKnife.bind in onCreate, so no method here may touch
     * them before that call.
     */
    @BindView(R.id.toolbar)
   Toolbar mToolbar;
    @BindView(R.id.flight_list)
   RecyclerView mRecyclerView;
    @BindView(R.id.weekCalendar)
    WeekCalendar weekCalendar;
    @BindView(R.id.info)
    TextView lblNoFlight;
    /**
     * Both formatters use the same yyyy/MM/dd pattern: yearMonthDayFormat turns a picked calendar
     * day into the date string stored in the request, and formatter parses such strings back into
     * a Joda DateTime for the week calendar.
     */
    private SimpleDateFormat yearMonthDayFormat = new SimpleDateFormat("yyyy/MM/dd");
    DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy/MM/dd");
    /**
     * Created only once, in the first initializeControls, and then shared by every request on this
     * screen; each response handler dismisses it.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Rebuilt on every resume; prepareFlight and the failure branch of the PrepareFlightRes
     * handler set its message and buttons before showing it.
     */
    AlertDialog.Builder builder;
    private Bundle bundle;
    /**
     * Flights of the first result entry that the adapter currently shows; populateAvailableFlight
     * replaces it on each call.
     */
    List<AvailableFlight> flightList;

    /**
     * Starts the given activity at once and also returns the intent it built; callers here ignore
     * that return value.
     */
    public Intent newIntent(Context context,Class c){
        Intent intent=new Intent(context,c);
        startActivity(intent);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_depart_flight_list);
        ButterKnife.bind(this);
        // Fills the list from the search response already stored on the shared bus, so a search
        // must have finished before this screen opens; otherwise the get(0) in
        // populateAvailableFlight has no entry to read.
        populateAvailableFlight();
        // Clears any fare chosen on an earlier visit, so the Next action asks for a fresh pick.
        Application.kbzFlightsBus.setDepartFareClass(null);
    }

    /**
     * Called from every onResume, so the title, action bar and calendar date are refreshed each
     * time the screen comes back.
     */
    private void initializeControls(){
        if(Application.kbzFlightsBus.isExchange()){
            String departCityName ="";
            String arriveCityName="";
            // Exchange city values longer than three characters are taken as full names; shorter
            // ones are looked up in maiFlightBus's station list by matching value
            // case-insensitively and taking the label. If no station matches, that name stays
            // empty.
            if(Application.kbzFlightsBus.getDepartCityName().trim().length() > 3 && Application.kbzFlightsBus.getArriveCityName().trim().length() > 3){
                departCityName  = Application.kbzFlightsBus.getDepartCityName();
                arriveCityName = Application.kbzFlightsBus.getArriveCityName();
            }else{
                for(FromStationDto fromStation : Application.maiFlightBus.getFromStationDtoList()){
                    if(fromStation.getValue().trim().equalsIgnoreCase(Application.kbzFlightsBus.getDepartCityName().trim())){
                        departCityName=fromStation.getLabel();
                    }
                    if(fromStation.getValue().trim().equalsIgnoreCase(Application.kbzFlightsBus.getArriveCityName().trim())){
                        arriveCityName=fromStation.getLabel();
                    }
                }
            }
            // A true IS_DEPART extra keeps the depart - arrive order; false, or a missing extra,
            // swaps the two names.
            if(getIntent().getBooleanExtra("IS_DEPART", false)){
                mToolbar.setTitle(departCityName + " - " + arriveCityName);
            }else{
                mToolbar.setTitle(arriveCityName + " - " + departCityName);
            }

        }else{
            mToolbar.setTitle(Application.kbzFlightsBus.getDepartCityName() + " - " + Application.kbzFlightsBus.getArriveCityName());
        }
        setSupportActionBar(mToolbar);
        if(getSupportActionBar()!=null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        weekCalendar.isDepart = false;
        // Runs on every onResume, so the bundle and shared builder are rebuilt each time the
        // screen comes back; the progress dialog is created only once.
        if(mProgressDialog==null) mProgressDialog = new ProgressDialog(this);
        bundle=getIntent().getExtras();
        builder = new AlertDialog.Builder(this);
        initializeWeekCalender();
    }

    @Override
    protected void onResume() {
        // The isRegistered guard matters because the date-click event handler can also register
        // this activity, and greenrobot EventBus throws when the same subscriber is registered
        // twice.
        if(!EventBus.getDefault().isRegistered(this))EventBus.getDefault().register(this);
        BusProvider.getInstance().register(this);
        initializeControls();
        initializeEvents();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // After this, responses that arrive while another screen is on top are no longer delivered
        // to this activity.
        if(EventBus.getDefault().isRegistered(this))EventBus.getDefault().unregister(this);
        weekCalendar.unregister();
        super.onPause();
    }
    /**
     * Exchange searches read getDepartDate and ordinary ones read getDepartureDate; both are
     * parsed as yyyy/MM/dd. A parse failure is only logged and the calendar selection is left
     * unchanged.
     */
    private void initializeWeekCalender(){
        if(Application.kbzFlightsBus.isExchange()){
            try {
                weekCalendar.setSelectedDate(formatter.parseDateTime(Application.kbzFlightsBus.getSearchFlightForExchangeReq().getDepartDate()));
            }catch (Exception ex){
                Log.e("DEPART_FLIGHT_LIST",Log.getStackTraceString(ex));
            }
        }else {
            try{
                weekCalendar.setSelectedDate(formatter.parseDateTime(Application.kbzFlightsBus.getSearchFlightReq().getDepartureDate()));

            }catch (Exception ex){
                Log.e("DEPART_FLIGHT_LIST",Log.getStackTraceString(ex));
            }
        }

        // Marks the shared state as the depart leg; the date handlers and the sticky fare handler
        // check this flag before they change the depart request or fare.
        Application.kbzFlightsBus.setReturn(false);
    }
    private void initializeEvents(){
        // A date tap repeats the search for that day: the day is formatted to yyyy/MM/dd and
        // written into the stored request, and the answer arrives later through the
        // SearchFlightRes or K7SearchFlightForExchangeRes handler.
        weekCalendar.setOnDateClickListener(new OnDateClickListener() {
            @Override
            public void onDateClick(DateTime dateTime) {
                if(Application.kbzFlightsBus.isExchange()){
                    Application.kbzFlightsBus.getSearchFlightForExchangeReq().setDepartDate(yearMonthDayFormat.format(dateTime.toDate()));
                    showProgressDialog();
                    APIClient.SearchFlightForExchange(Application.kbzFlightsBus.getSearchFlightForExchangeReq());
                    Log.d("DEPT DATE : ", Application.kbzFlightsBus.getSearchFlightForExchangeReq().getDepartDate());
                }else {
                    if (!Application.kbzFlightsBus.isReturn()) {
                        Application.kbzFlightsBus.setExchange(false);
                        Application.kbzFlightsBus.getSearchFlightReq().setDepartureDate((yearMonthDayFormat.format(dateTime.toDate())));

                        // If the new depart day lies after the stored return date, the return date
                        // moves to that same day, so the return never comes before the departure.
                        // Date.after is strict, so equal days are left alone.
                        if (Util.convertDateStringToDate(yearMonthDayFormat.format(dateTime.toDate()), "yyyy/MM/dd").after(Util.convertDateStringToDate(Application.kbzFlightsBus.getSearchFlightReq().getReturnDate(),"yyyy/MM/dd"))) {
                            Application.kbzFlightsBus.getSearchFlightReq().setReturnDate(yearMonthDayFormat.format(dateTime.toDate()));
                        }

                        showProgressDialog();
                        Application.kbzFlightsBus.setSearchFlightReq(Application.kbzFlightsBus.getSearchFlightReq());
                        APIClient.SearchFlight(Application.kbzFlightsBus.getSearchFlightReq());
                        Log.d("DEPT DATE : ", Application.kbzFlightsBus.getSearchFlightReq().getDepartureDate());
                    }
                }
            }
        });
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The single Next action checks the network first, then that a depart fare is chosen, and
        // then branches on exchange mode.
        menu.add(0, 0, 0, getResources().getString(R.string.dept_flights_next))
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (ConnectivityHelper.isNetworkAvailable(getApplicationContext())) {
                    if (validateFlightSelected()) {
                        if(Application.kbzFlightsBus.isExchange()){
                            exchangeSearchFlightAction();
                        }else{
                            ordinarySearchFlightAction();
                        }
                    }

                } else {
                    FancyToast.makeText(getApplicationContext(), getString(R.string.message_no_connection), FancyToast.LENGTH_LONG, FancyToast.ERROR, false).show();
                }
                // Returning false passes the click on to onOptionsItemSelected, which does nothing
                // with it because item id 0 is not the home button.
                return false;
            }
        }).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    private void ordinarySearchFlightAction(){
        /**
         * if it is true this is returnFlight
         */
        if(Application.kbzFlightsBus.getSearchFlightReq().isRoundTrip()){
            if(EventBus.getDefault().isRegistered(this))EventBus.getDefault().unregister(this);
            newIntent(this,ReturnFlightListActivity.class);
        }else{
            prepareFlight();
        }
    }
    private void exchangeSearchFlightAction(){
        // one result: depart only; two results: go on to choose the return flight
        if(Application.kbzFlightsBus.getSearchFlightForExchangeRes().getResult().getResults().size()==1){
            if(isPendingExchange()){
                forceCancel();
            }else {
                prepareExchangeTicket();
            }
        }else if(Application.kbzFlightsBus.getSearchFlightForExchangeRes().getResult().getResults().size()==2){
            newIntent(this,ReturnFlightListActivity.class);
        }

    }
    private boolean validateFlightSelected(){
      // The depart fare class is set only by the sticky K7FareClass handler, so a null value means
      // the user has not tapped a flight yet; the user gets an OK dialog and false is returned.
      if(Application.kbzFlightsBus.getDepartFareClass()==null){
          AlertDialog.Builder builder = new AlertDialog.Builder(this);
          builder.setMessage(getResources().getString(R.string.message_no_depart_flight));
          builder.setPositiveButton(this.getString(R.string.positive_btn_Ok), new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialogInterface, int i) {
                 dialogInterface.dismiss();
              }
          });
          builder.show();
          return false;
      }else{
          return true;
      }
    }
    /**
    * Find the itinerary matching the selected depart fare class
    * */
    private boolean findSelectedItinerary(){
        String departBookingCode = Application.kbzFlightsBus.getDepartFareClass().getType();
        String refSegment = Application.kbzFlightsBus.getDepartFareClass().getRefSegment();
        boolean isSuccess=false;
        // Each itinerary is matched on the first coupon of its first origin-destination, so both
        // lists must be non-empty. The first coupon whose booking class equals the fare type and
        // whose segment equals the ref segment wins. If none match, false is returned and any
        // itinerary stored earlier stays in place.
        for (ItineraryK7 itineraryK7 : Application.kbzFlightsBus.getSearchFlightRes().getResult().getItineraries()) {
            AirOriginDestinationK7 airAirOriginDestinationK7 = itineraryK7.getAirOriginDestinations().get(0);
            AirCouponK7 airCouponK7 = airAirOriginDestinationK7.getCoupons().get(0);
            if (airCouponK7.getBookingClassCode().equals(departBookingCode) && airCouponK7.getSegment().equals(refSegment)) {
                Application.kbzFlightsBus.setItineraryK7(itineraryK7);
                isSuccess=true;
                break;
            }

        }
        return isSuccess;
    }
    private boolean isPendingExchange(){
        return Application.kbzFlightsBus.isPendingExchange();
    }
    private void forceCancel(){
        // The cancel request takes the PNR, customer ref and passenger name from the exchange
        // search request; the dialog stays up until the CancelPendingExchangeRes handler dismisses
        // it.
        CancelPendingExchangeReq cancelPendingExchangeReq = new CancelPendingExchangeReq();
        cancelPendingExchangeReq.setPnrNumber(Application.kbzFlightsBus.getSearchFlightForExchangeReq().getPnrNumber());
        cancelPendingExchangeReq.setCustomerRef(Application.kbzFlightsBus.getSearchFlightForExchangeReq().getCustomerRef());
        cancelPendingExchangeReq.setPassengerName(Application.kbzFlightsBus.getSearchFlightForExchangeReq().getPassengerName());
        mProgressDialog.setMessage(getString(R.string.progress_msg_init_prepare_exchange));
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        APIClient.CancelPendingExchange(cancelPendingExchangeReq);
    }
    private void prepareFlight(){
        // The itinerary number comes from the itinerary that findSelectedItinerary just stored,
        // and the result id, codes and promo code come from the stored search. The answer arrives
        // as a PrepareFlightRes event.
        if(findSelectedItinerary()){
            showProgressDialog(getString(R.string.progress_msg_prepare_flight));

            APIClient.PrepareFlight(Application.kbzFlightsBus.getSearchFlightRes().getResult().getId(),
                                    Application.kbzFlightsBus.getItineraryK7().getItineraryNumber(),
                                    Application.kbzFlightsBus.getSearchFlightReq().getSourceCode(),
                                    Application.kbzFlightsBus.getSearchFlightReq().getDestinationCode(),
                                    Application.kbzFlightsBus.getSearchFlightReq().getPromoCode());
        }else{
            builder.setMessage(R.string.msg_no_flight);
            builder.setPositiveButton(this.getResources().getString(R.string.positive_btn_Ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            builder.show();

        }

    }
    /**
     * Non-cancellable, so the user cannot close it while a request is running; the handler for
     * that request dismisses it.
     */
    private void showProgressDialog(String progressMessage){
        mProgressDialog.setMessage(progressMessage);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation resets the calendar before finishing; every item returns true, so every
        // click counts as handled.
        if (item.getItemId() == android.R.id.home){
            if(weekCalendar!=null)weekCalendar.reset();
            finish();
        }
        return true;
    }

    /**
     * Shows only the first entry of results. Each call sets a new adapter.
     */
    private void populateAvailableFlight(){
        // Ordinary and exchange responses are kept in separate bus fields; an empty results list
        // makes get(0) throw.
        if(Application.kbzFlightsBus.isExchange()){
            flightList = Application.kbzFlightsBus.getSearchFlightForExchangeRes().getResult().getResults().get(0).getFlights();
        }else{
            flightList = Application.kbzFlightsBus.getSearchFlightRes().getResult().getResults().get(0).getFlights();
        }

        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        // The adapter receives this activity as context and the same list object that flightList
        // holds.
        mRecyclerView.setAdapter(new FlightListAdapter(this, flightList));

    }

    @Subscribe
    public void onEvent(Event.OnDateClickEvent event) {
        try {
            weekCalendar.setSelectedDate(formatter.parseDateTime(yearMonthDayFormat.format(event.getDateTime().toDate())));
        }catch (Exception ex){
            Log.e("DEPART_FLIGHT_LIST",Log.getStackTraceString(ex));
        }
        if(Application.kbzFlightsBus.isExchange()){
            Application.kbzFlightsBus.getSearchFlightForExchangeReq().setDepartDate(yearMonthDayFormat.format(event.getDateTime().toDate()));
            showProgressDialog();
            APIClient.SearchFlightForExchange(Application.kbzFlightsBus.getSearchFlightForExchangeReq());
            Log.d("DEPT DATE : ", Application.kbzFlightsBus.getSearchFlightForExchangeReq().getDepartDate());
        }else {
            if (!Application.kbzFlightsBus.isReturn()) {
                Application.kbzFlightsBus.setExchange(false);
                Application.kbzFlightsBus.getSearchFlightReq().setDepartureDate(yearMonthDayFormat.format(event.getDateTime().toDate()));
                if (Util.convertDateStringToDate(yearMonthDayFormat.format(event.getDateTime().toDate()), "yyyy/MM/dd").after(Util.convertDateStringToDate(Application.kbzFlightsBus.getSearchFlightReq().getReturnDate(),"yyyy/MM/dd"))) {
                    Application.kbzFlightsBus.getSearchFlightReq().setReturnDate(yearMonthDayFormat.format(event.getDateTime().toDate()));
                }
                showProgressDialog();
                Application.kbzFlightsBus.setSearchFlightReq(Application.kbzFlightsBus.getSearchFlightReq());
                // Registers again if needed just before the search goes out, so the
                // SearchFlightRes answer reaches this activity.
                if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
                APIClient.SearchFlight(Application.kbzFlightsBus.getSearchFlightReq());
                Log.d("DEPT DATE : ", Application.kbzFlightsBus.getSearchFlightReq().getDepartureDate());
            }
        }
    }
    /**
     * Sticky, so a fare class posted before registration is delivered as soon as onResume
     * registers. On the depart leg it becomes the chosen depart fare, and the list is redrawn
     * either way.
     */
    @Subscribe(sticky = true)
    public void onEvent(K7FareClass kfc) {
        if(!Application.kbzFlightsBus.isReturn()){
            Application.kbzFlightsBus.setDepartFareClass(kfc);
        }
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }
    /**
     * Same as the other overload, but with the search-flight message.
     */
    private void showProgressDialog(){
        mProgressDialog.setMessage(getString(R.string.progress_msg_search_flight));
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }


    @Subscribe
    public void onEvent(SearchFlightRes res){
        mProgressDialog.dismiss();
        Application.kbzFlightsBus.setDepartFareClass(null);
        if(res.getResult()!=null){
            lblNoFlight.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            Application.kbzFlightsBus.setSearchFlightRes(res);
            populateAvailableFlight();
        }else{
            lblNoFlight.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }

    }
    @Subscribe
    public void onEvent(CancelPendingExchangeRes res){
        mProgressDialog.dismiss();
        Application.kbzFlightsBus.setPendingExchange(false);
        prepareExchangeTicket();

    }
    @Subscribe
    public void onEvent(K7SearchFlightForExchangeRes res){
        mProgressDialog.dismiss();
        Application.kbzFlightsBus.setDepartFareClass(null);
        if(res.getResult()!=null){
            lblNoFlight.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            Application.kbzFlightsBus.setSearchFlightForExchangeRes(res);
            populateAvailableFlight();
        }else{
            lblNoFlight.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }

    }
    private void prepareExchangeTicket(){
        // Combines the exchange request's targets, PNR, customer ref and promo code with the
        // response id and the chosen fare's ref itinerary; this needs a depart fare, which the
        // Next action has already checked.
        K7PrepareExchangeReq k7PrepareExchangeReq = new K7PrepareExchangeReq();
        k7PrepareExchangeReq.setTargets(Application.kbzFlightsBus.getSearchFlightForExchangeReq().getTargets());
        k7PrepareExchangeReq.setId(Application.kbzFlightsBus.getSearchFlightForExchangeRes().getResult().getId());
        k7PrepareExchangeReq.setItineraryNumber(Application.kbzFlightsBus.getDepartFareClass().getRefItinerary());
        k7PrepareExchangeReq.setPnrNumber(Application.kbzFlightsBus.getSearchFlightForExchangeReq().getPnrNumber());
        k7PrepareExchangeReq.setCustomerRef(Application.kbzFlightsBus.getSearchFlightForExchangeReq().getCustomerRef());
        k7PrepareExchangeReq.setPromoCode(Application.kbzFlightsBus.getSearchFlightForExchangeReq().getPromoCode());
        mProgressDialog.setMessage(getString(R.string.progress_msg_prepare_exchange));
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        APIClient.PrepareExchange(k7PrepareExchangeReq);
    }

    @Subscribe
    public void onEvent(K7PrepareExchangeRes res){
        mProgressDialog.dismiss();
        // The status is compared with SUCCESS ignoring case. On success the booking result is
        // stored and the pending flag is set, so a later exchange from this screen first goes
        // through forceCancel. Otherwise the status code becomes the dialog title and the message
        // its body.
        if(res.getStatusCode().equalsIgnoreCase("SUCCESS")){
            Application.kbzFlightsBus.setExchangeBookingResult(res.getResult());
            Application.kbzFlightsBus.setPendingExchange(true);
            newIntent(this,BookingConfirmActivity.class);
        }else{
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle(res.getStatusCode());
            alertDialog.setMessage(res.getMessage());
            alertDialog.setPositiveButton(this.getString(R.string.positive_btn_Ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                   dialogInterface.dismiss();
                }
            });
            alertDialog.show();
        }
    }
    @Subscribe
    public void onEvent(PrepareFlightRes res){
        mProgressDialog.dismiss();
        // On failure the user can Retry, which repeats the same PrepareFlight call with the stored
        // itinerary and request values, or Cancel.
        if(res.getStatusCode().equalsIgnoreCase("SUCCESS")){
            Application.kbzFlightsBus.setPrepareFlightRes(res);
            newIntent(this,ContactPassengersActivity.class);
        }else{
            builder.setMessage(res.getMessage());
            builder.setPositiveButton(this.getString(R.string.positive_btn_retry), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    APIClient.PrepareFlight(Application.kbzFlightsBus.getSearchFlightRes().getResult().getId(),
                            Application.kbzFlightsBus.getItineraryK7().getItineraryNumber(),
                            Application.kbzFlightsBus.getSearchFlightReq().getSourceCode(),
                            Application.kbzFlightsBus.getSearchFlightReq().getDestinationCode(),
                            Application.kbzFlightsBus.getSearchFlightReq().getPromoCode());
                }
            });
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            builder.show();
        }
    }

    @Subscribe
    public void onEvent(ErrorBus errorBus) {
        mProgressDialog.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Only a failed request whose URL contains that marker past its first character gets the
        // search-error message and a Retry that repeats the ordinary flight search. Any other
        // error just dismisses the progress dialog and shows the builder with no message set.
        String URL = errorBus.getCall().request().url().toString();

        if (URL.indexOf("b001a100") > 0) {
            builder.setMessage(getResources().getString(R.string.search_flight_error_search_flight));
            builder.setPositiveButton(this.getString(R.string.positive_btn_retry), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    APIClient.SearchFlight(Application.kbzFlightsBus.getSearchFlightReq());
                }
            });
        }
        builder.show();
    }
}
