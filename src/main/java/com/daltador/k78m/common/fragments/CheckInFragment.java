/*
 * Runs check-in for one leg of a booking, outbound or return, chosen by the section index
 * argument. It builds the passenger list from the prepare-check-in response held on
 * Application.kbzFlightsBus and fills a booking card. It then collects the passengers the user
 * ticks and either opens the seat map or sends a check-in request. Ticks arrive from the adapter
 * through onCheckedChangeListener and land in three maps keyed by passenger ref; those maps feed
 * the seat-map intent extras and the ticket targets built in checkIn. Results come back as
 * EventBus events, which the fragment receives only between onStart and onStop, and views are
 * usable only after onCreateView has bound them.
 */
package com.daltador.k78m.common.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.shashank.sony.fancytoastlib.FancyToast;
import com.daltador.k78m.Application;
import com.daltador.k78m.R;
import com.daltador.k78m.api.kbz.APIClient;
import com.daltador.k78m.common.activities.CheckInActivity;
import com.daltador.k78m.common.adapters.CheckInPassengerAdapter;
import com.daltador.k78m.common.constants.Constants;
import com.daltador.k78m.common.helper.ConnectivityHelper;
import com.daltador.k78m.kbz.activities.SeatMapActivity;
import com.daltador.k78m.kbz.models_kbz.BookingDetails;
import com.daltador.k78m.kbz.models_kbz.ErrorBus;
import com.daltador.k78m.kbz.models_kbz.K7BoardingPassInfo;
import com.daltador.k78m.kbz.models_kbz.K7FlightDetails;
import com.daltador.k78m.kbz.models_kbz.K7Passenger;
import com.daltador.k78m.kbz.models_kbz.checkin.CheckInRequest;
import com.daltador.k78m.kbz.models_kbz.checkin.CheckInResponse;
import com.daltador.k78m.kbz.models_kbz.checkin.EtTicketTarget;
import com.daltador.k78m.kbz.models_kbz.checkin.UniqueID;
import com.daltador.k78m.kbz.models_kbz.seat.SelectedSeat;
import com.daltador.k78m.mai.models.FromStationDto;
import com.daltador.k78m.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements the adapter's checked-change callback, so each tick or untick of a passenger row
 * updates the selection maps.
 */
public class CheckInFragment extends Fragment implements CheckInPassengerAdapter.OnCheckedChangeListener {

    /**
     * Argument key for the section index; the value 1 selects the return leg and any other value
     * selects the outbound leg.
     */
    private static final String ARG_SECTION_INDEX = "section_number";

    private static final String DEPARTURE_DATE = "departure_date";

    private static final String PNR_NUMBER = "pnr_number";

    /**
     * True when this instance handles the return leg. It decides which coupon order is shown,
     * which passengers are listed, and whether 1 or 2 is sent as the coupon order.
     */
    private boolean mReturnTrip;

    /**
     * Holds the last value passed to setUserVisibleHint; a CheckInResponse event is ignored while
     * this is false.
     */
    private boolean mFragmentVisible;

    @BindView(R.id.passengers) RecyclerView rvCheckInPassengers;

    @BindView(R.id.tv_check_in_label) TextView mCheckInLabel;

    @BindView(R.id.class_card) CardView mBookingCard;

    @BindView(R.id.pnr) TextView tvPnrNumber;

    @BindView(R.id.depart_flight_no) TextView tvDepartFlightNumber;

    @BindView(R.id.return_flight_no) TextView tvReturnFlightNumber;

    @BindView(R.id.depart_city_1) TextView tvDepartCityOnward;

    @BindView(R.id.depart_time_1) TextView tvDepartTimeOnward;

    @BindView(R.id.arrive_city_1) TextView tvArrivalCityOnward;

    @BindView(R.id.arrive_time_1) TextView tvArrivalTimeOnward;

    @BindView(R.id.depart_city_2) TextView tvDepartCityReturn;

    @BindView(R.id.depart_time_2) TextView tvDepartTimeReturn;

    @BindView(R.id.arrive_city_2) TextView tvArrivalCityReturn;

    @BindView(R.id.arrive_time_2) TextView tvArrivalTimeReturn;

    @BindView(R.id.depart_flight_info_container) LinearLayout departFlightInfoContainer;

    @BindView(R.id.return_flight_info_container) LinearLayout returnFlightInfoContainer;

    /**
     * getKbzCheckInPassengers hides this button and shows mBack when every passenger in the
     * booking already counts as checked.
     */
    @BindView(R.id.check_in) Button mCheckIn;

    @BindView(R.id.back) Button mBack;

    /**
     * Selected passengers that are not infants, keyed by ref. Its size gates the Check In click
     * and supplies the count for the plural confirmation text.
     */
    private HashMap<String, K7Passenger> mSelectedPassengersMap = new HashMap<>();
    /**
     * Selected infants, kept apart from the other passengers. checkIn sends them too, and the
     * seat-map intent from the agreement dialog carries them as their own extra.
     */
    private HashMap<String, K7Passenger> mSelectedInfantPassengersMap = new HashMap<>();
    /**
     * The adult subset of mSelectedPassengersMap. When an adult untick empties it, the adapter's
     * isNotifyData flag is cleared and the list is refreshed.
     */
    private HashMap<String, K7Passenger> mSelectedAdultPassengersMap = new HashMap<>();
    /**
     * Created in displayKbzCheckInPassengers; onCheckedChangeListener calls notifyDataSetChanged
     * on it.
     */
    CheckInPassengerAdapter adapter;

    /**
     * Puts the leg flag and both maps into the intent as Serializable extras, then starts the
     * activity from this fragment before returning the intent. A caller must not start it again.
     * The maps are serialized when the intent is parcelled, so their K7Passenger values must be
     * serializable.
     */
    public Intent newIntent(Context context, Boolean returnTrip, HashMap<String,K7Passenger> selectedPassengers, HashMap<String,K7Passenger> selectedInfantPassengers, Class activityName){
        Intent intent = new Intent(context,activityName);
        intent.putExtra("RETURN_TRIP",returnTrip);
        intent.putExtra("SELECTED_PASSENGERS_MAP", selectedPassengers);
        intent.putExtra("SELECTED_INFANT_PASSENGERS_MAP",selectedInfantPassengers);
        startActivity(intent);
        return intent;
    }

    /**
     * Works like the overload above but adds no SELECTED_INFANT_PASSENGERS_MAP extra; the
     * seat-warning dialog uses this form.
     */
    public Intent newIntent(Context context, Boolean returnTrip, HashMap<String,K7Passenger> selectedPassengers, Class activityName){
        Intent intent = new Intent(context,activityName);
        intent.putExtra("RETURN_TRIP",returnTrip);
        intent.putExtra("SELECTED_PASSENGERS_MAP", selectedPassengers);
        startActivity(intent);
        return intent;
    }

    /**
     * A section number of 1 makes the fragment handle the return leg. The adapter's static
     * isNotifyData flag is reset here, before any adapter for this fragment exists.
     */
    public static CheckInFragment newInstance(int sectionNumber) {
        CheckInFragment fragment = new CheckInFragment();
        CheckInPassengerAdapter.isNotifyData=false;
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_INDEX, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Kept empty and public so the framework can recreate the fragment, restoring its state from
     * the arguments bundle.
     */
    public CheckInFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_check_in, container, false);
        // Must run before anything below touches the @BindView fields, including the two display
        // calls.
        ButterKnife.bind(this, rootView);
        LinearLayoutManager lm = new LinearLayoutManager(getContext());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(),
                lm.getOrientation());

        rvCheckInPassengers.setLayoutManager(lm);
        rvCheckInPassengers.addItemDecoration(dividerItemDecoration);

        Bundle arguments = getArguments();
        // With no arguments, mReturnTrip keeps its default of false, meaning the outbound leg.
        if (arguments != null) {
            mReturnTrip = arguments.getInt(ARG_SECTION_INDEX) == 1 ? true : false;
        }

        // The passenger list is built first because building it can swap the Check In and Back
        // buttons. The booking card then reads the mReturnTrip set above.
        displayKbzCheckInPassengers();
        displayBookingDetails();

        return rootView;
    }

    @OnClick(R.id.check_in)
    public void checkInClick(){
        // Three outcomes are possible. Without a network an error toast appears. With no
        // non-infant passenger selected a snackbar appears, so ticking only infants also ends
        // here. Otherwise CheckInActivity's static noSeatAvailable flag picks one of the two
        // confirmation dialogs.
        if(ConnectivityHelper.isNetworkAvailable(getContext())) {
            if (mSelectedPassengersMap.size() > 0) {
                if (CheckInActivity.noSeatAvailable) {
                    showSeatWarningConfirmation();
                } else {
                    showSeatSelectConfirmation();
                }
            } else {
                Snackbar.make(rvCheckInPassengers, R.string.check_in_select_passenger_message, Snackbar.LENGTH_SHORT).show();
            }
        }else{
            FancyToast.makeText(getContext(), getString(R.string.message_no_connection), FancyToast.LENGTH_LONG, FancyToast.ERROR, false).show();
        }
    }

    private void displayKbzCheckInPassengers() {
        // Derives the leg again from the arguments, the same way onCreateView does.
        mReturnTrip = getArguments().getInt(ARG_SECTION_INDEX) == 1 ? true : false;
        // Clears the adapter's static flag before the new adapter binds its rows.
        CheckInPassengerAdapter.isNotifyData=false;
        // The list comes from the current bus data; building it may also change button visibility.
        adapter = new CheckInPassengerAdapter(getKbzCheckInPassengers(mReturnTrip), getActivity());
        adapter.setOnCheckedChangeListener(this);
        rvCheckInPassengers.setAdapter(adapter);
    }

    /**
     * Reads booking details from kbzFlightsBus.getBookingDetails, which is separate from the
     * prepare-check-in booking details that feed the passenger list. The card is hidden when they
     * are null.
     */
    private void displayBookingDetails() {
        BookingDetails bookingDetails = Application.kbzFlightsBus.getBookingDetails();
        if (bookingDetails != null) {
            mBookingCard.setVisibility(View.VISIBLE);
            tvPnrNumber.setText(bookingDetails.getPnr());
            List<K7FlightDetails> flightDetails = bookingDetails.getFlightDetails();
            // The station list maps station codes to display labels for the origin and destination
            // texts.
            List<FromStationDto> fromStationDtoList = Application.maiFlightBus.getFromStationDtoList();
            if (!mReturnTrip) {
                K7FlightDetails outBound = null;
                // Picks the first coupon with order 1 whose status is not E. For example, with
                // coupons [order 1 status E, order 1 status O], the second one is used.
                for (K7FlightDetails flight : flightDetails) {
                    if (flight.getCouponStatus().equalsIgnoreCase(Constants.COUPON_STATUS.E.toString())) {
                        continue;
                    }
                    if (flight.getCouponOrder() == 1) {// for departure flight
                        outBound = flight;
                        break;
                    }
                }
                tvDepartFlightNumber.setBackgroundColor(getResources().getColor(R.color.Primary));
                tvDepartFlightNumber.setTextColor(getResources().getColor(R.color.colorAccent));
                tvDepartFlightNumber.setText(outBound.getFlightNo());
                // Each station value is trimmed and compared without case against the origin and
                // destination, so "abc " matches "ABC". If no station matches, the city text is
                // left unchanged.
                for (FromStationDto station : fromStationDtoList) {
                    if (station.getValue().trim().equalsIgnoreCase(outBound.getOrigin().trim())) {
                        tvDepartCityOnward.setText(station.getLabel());
                    }
                    if (station.getValue().trim().equalsIgnoreCase(outBound.getDestination().trim())) {
                        tvArrivalCityOnward.setText(station.getLabel());
                    }
                }
                // Reformats from "yyyy/MM/dd HH:mm" to "dd MMM yyyy HH:mm". The format call below
                // then appends the local-time text with no separator.
                String departureDate = Util.transformStringDateTime("yyyy/MM/dd HH:mm", "dd MMM yyyy HH:mm", outBound.getDepartureDate());
                String arrivalDate = Util.transformStringDateTime("yyyy/MM/dd HH:mm", "dd MMM yyyy HH:mm", outBound.getArrivalDate());
                tvDepartTimeOnward.setText(String.format("%s%s", departureDate, getString(R.string.local_time_text)));
                tvArrivalTimeOnward.setText(String.format("%s%s", arrivalDate, getString(R.string.local_time_text)));
                returnFlightInfoContainer.setVisibility(View.GONE);
            } else {
                // The return details are filled only when the booking has more than one coupon.
                if (flightDetails.size() > 1) {
                    K7FlightDetails returnTripFlight = null;
                    // There is no break here, so the last coupon with a status other than E and an
                    // order of at least 2 wins. For example, with orders [2, 3] the order-3 coupon
                    // is shown.
                    for (K7FlightDetails flight : flightDetails) {
                        if (flight.getCouponStatus().equalsIgnoreCase(Constants.COUPON_STATUS.E.toString())) {
                            continue;
                        }
                        if (flight.getCouponOrder() >= 2) {// for return trip flight
                            returnTripFlight = flight;
                        }
                    }
                    tvReturnFlightNumber.setBackgroundColor(getResources().getColor(R.color.Primary));
                    tvReturnFlightNumber.setTextColor(getResources().getColor(R.color.colorAccent));
                    tvReturnFlightNumber.setText(returnTripFlight.getFlightNo());
                    for (FromStationDto station : fromStationDtoList) {
                        if (station.getValue().trim().equalsIgnoreCase(returnTripFlight.getOrigin().trim())) {
                            tvDepartCityReturn.setText(station.getLabel());
                        }
                        if (station.getValue().trim().equalsIgnoreCase(returnTripFlight.getDestination().trim())) {
                            tvArrivalCityReturn.setText(station.getLabel());
                        }
                    }
                    String departureDate = Util.transformStringDateTime("yyyy/MM/dd HH:mm", "dd MMM yyyy HH:mm", returnTripFlight.getDepartureDate());
                    String arrivalDate = Util.transformStringDateTime("yyyy/MM/dd HH:mm", "dd MMM yyyy HH:mm", returnTripFlight.getArrivalDate());
                    tvDepartTimeReturn.setText(String.format("%s%s", departureDate, getString(R.string.local_time_text)));
                    tvArrivalTimeReturn.setText(String.format("%s%s", arrivalDate, getString(R.string.local_time_text)));
                    // Hides the departure block so that this instance shows only the return
                    // flight.
                    departFlightInfoContainer.setVisibility(View.GONE);
                } else {
                    // With a single coupon the return block is hidden, and the departure block
                    // stays visible though this method fills none of its fields.
                    returnFlightInfoContainer.setVisibility(View.GONE);
                }
            }
        } else {
            mBookingCard.setVisibility(View.GONE);
        }
    }

    /**
     * Both buttons are created with null listeners and get their real handlers in onShow. A click
     * with the agreement box unticked then shows a toast and leaves the dialog open, where a
     * builder listener would have dismissed it.
     */
    private void showSeatSelectConfirmation() {
        AlertDialog confirmDialog = null;

        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_checkin_confirm, null);

        TextView tvAggrement = view.findViewById(R.id.tv_counter_agreement);
        // The agreement label is set here in code; the seat-warning dialog leaves the layout's own
        // text in place.
        tvAggrement.setText("I agree to go checkin counter at the airport.");
        final CheckBox chAgreement = view.findViewById(R.id.cb_counter_agreement);

        confirmDialog = new AlertDialog.Builder(getActivity())
                .setView(view)
                .setPositiveButton(R.string.select_seat_button_label, null)
                .setNegativeButton(R.string.check_in_button_label, null)
                .create();
        confirmDialog.setOnShowListener(new AlertDialog.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialog) {

                AlertDialog alertDialog = (AlertDialog) dialog;
                Button selectSeatButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                Button checkInButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);

                selectSeatButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (chAgreement.isChecked()) {
                            dialog.dismiss();
                            // Opens the seat map with both the non-infant and the infant
                            // selections.
                            newIntent(getContext(), mReturnTrip, mSelectedPassengersMap, mSelectedInfantPassengersMap ,SeatMapActivity.class);
                        } else {
                            Toast.makeText(getActivity(), R.string.reg_error_counter_unchecked, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                checkInButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (chAgreement.isChecked()) {
                            dialog.dismiss();
                            // A second dialog asks for confirmation, using a plural string keyed
                            // on the number of non-infant passengers selected. Only its positive
                            // button calls checkIn.
                            new AlertDialog.Builder(getActivity())
                                    .setMessage(getActivity().getResources().getQuantityString(R.plurals.check_in_confirmation_question,
                                            mSelectedPassengersMap.size(), mSelectedPassengersMap.size()))
                                    .setPositiveButton(getActivity().getString(R.string.check_in), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            checkIn();
                                        }
                                    })
                                    .setNegativeButton(getActivity().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .create()
                                    .show();
                        } else {
                            Toast.makeText(getActivity(), R.string.reg_error_counter_unchecked, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
        confirmDialog.show();
    }

    /**
     * Follows the same flow as showSeatSelectConfirmation, but its seat-map path passes only
     * mSelectedPassengersMap and leaves infants out of the intent.
     */
    private void showSeatWarningConfirmation() {
        AlertDialog confirmDialog = null;

        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_checkin_confirm, null);

        final CheckBox chAgreement = view.findViewById(R.id.cb_counter_agreement);

        confirmDialog = new AlertDialog.Builder(getActivity())
                .setView(view)
                .setPositiveButton(R.string.select_seat_button_label, null)
                .setNegativeButton(R.string.check_in_button_label, null)
                .create();
        confirmDialog.setOnShowListener(new AlertDialog.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialog) {

                AlertDialog alertDialog = (AlertDialog) dialog;
                Button selectSeatButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                Button checkInButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);

                selectSeatButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (chAgreement.isChecked()) {
                            dialog.dismiss();
                            // Uses the three-map-free overload, so SeatMapActivity gets no infant
                            // extra on this path.
                            newIntent(getContext(), mReturnTrip, mSelectedPassengersMap,SeatMapActivity.class);
                        } else {
                            Toast.makeText(getActivity(), R.string.reg_error_counter_unchecked, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                checkInButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (chAgreement.isChecked()) {
                            dialog.dismiss();
                            new AlertDialog.Builder(getActivity())
                                    .setMessage(getActivity().getResources().getQuantityString(R.plurals.check_in_confirmation_question,
                                            mSelectedPassengersMap.size(), mSelectedPassengersMap.size()))
                                    .setPositiveButton(getActivity().getString(R.string.check_in), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            checkIn();
                                        }
                                    })
                                    .setNegativeButton(getActivity().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .create()
                                    .show();
                        } else {
                            Toast.makeText(getActivity(), R.string.reg_error_counter_unchecked, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
        confirmDialog.show();
    }

    /**
     * For each passenger, finds that passenger's coupon for this leg. Coupons with status E are
     * skipped. The return leg takes an order of at least 2 and the outbound leg takes order
     * exactly 1, and the first match wins. Passengers with no matching coupon are left out of the
     * result.
     */
    private List<K7Passenger> getKbzCheckInPassengers(boolean returnTrip) {
        List<K7FlightDetails> flightDetails = Application.kbzFlightsBus.getPrepareCheckInResponse().getPrepareCheckInWrapper().getBookingDetails().getFlightDetails();
        List<K7Passenger> k7Passengers = Application.kbzFlightsBus.getPrepareCheckInResponse().getPrepareCheckInWrapper().getBookingDetails().getK7Passengers();
        List<K7BoardingPassInfo> boardingPassInfos = Application.kbzFlightsBus.getPrepareCheckInResponse().getPrepareCheckInWrapper().getBookingDetails().getBoardingPassInfos();

        List<K7Passenger> checkInPassengers = new ArrayList<>();

        List<K7Passenger> alreadyCheckedList = new ArrayList<>();

        for (int i = 0; i < k7Passengers.size(); i++) {
            K7Passenger k7Passenger = k7Passengers.get(i);
            K7FlightDetails matchingFlightDetail = null;
            if (returnTrip) {//return flight
                for (K7FlightDetails flight : flightDetails) {
                    if (k7Passenger.getRef().equals(flight.getRefPassenger())) {
                        if(flight.getCouponStatus().equals(Constants.COUPON_STATUS.E.toString()))
                            continue;
                        else if (flight.getCouponOrder() < 2) {
                            continue;
                        }
                        matchingFlightDetail = flight;
                        break;
                    }
                }
            } else {//departure flight
                for (K7FlightDetails flight : flightDetails) {
                    if (k7Passenger.getRef().equals(flight.getRefPassenger())) {
                        if(flight.getCouponStatus().equals(Constants.COUPON_STATUS.E.toString()))
                            continue;
                        else if (flight.getCouponOrder() != 1) {
                            continue;
                        }
                        matchingFlightDetail = flight;
                        break;
                    }
                }
            }
            if (matchingFlightDetail != null) {
                // Copies the coupon's statuses and document number onto the passenger object; a
                // clone of that object is what goes into the list.
                k7Passenger.setCouponStatus(matchingFlightDetail.getCouponStatus());
                k7Passenger.setCheckInStatus(matchingFlightDetail.getCheckInStatus());
                k7Passenger.setDocumentNumber(matchingFlightDetail.getDocumentNumber());

                // For a passenger whose check-in status is Checked, looks up the boarding-pass
                // link. The first coupon order of the pass must be exactly 2 for the return leg or
                // 1 for the outbound leg, and its document number must equal the coupon's.
                if (k7Passenger.getCheckInStatus() != null && k7Passenger.getCheckInStatus().equals(Constants.CHECK_IN_STATUS.Checked.toString())) {//already checked in
                    //check for boarding pass info and download url

                    for (K7BoardingPassInfo k7BoardingPassInfo : boardingPassInfos) {//boarding pass info and get url link of it
                        if (returnTrip && k7BoardingPassInfo.getCouponOrders().get(0) == 2) {
                            if (k7BoardingPassInfo.getDocumentNumber().equals(matchingFlightDetail.getDocumentNumber())) {
                                k7Passenger.setBoardingPassDownloadLink(k7BoardingPassInfo.getHttpLink());
                                break;
                            }
                        } else if (!returnTrip && k7BoardingPassInfo.getCouponOrders().get(0) == 1) {
                            if (k7BoardingPassInfo.getDocumentNumber().equals(matchingFlightDetail.getDocumentNumber())) {
                                k7Passenger.setBoardingPassDownloadLink(k7BoardingPassInfo.getHttpLink());
                                break;
                            }
                        }
                    }

                    //check for the coupon status "Checked"
                    if(k7Passenger.getCouponStatus().equalsIgnoreCase(Constants.COUPON_STATUS.C.toString())){
                        alreadyCheckedList.add(K7Passenger.clone(k7Passenger));
                    }

                    // The seat comes from the prepare-check-in response and is matched on both
                    // passenger ref and segment number; the first match wins.
                    List<SelectedSeat> listSeat= Application.kbzFlightsBus.getPrepareCheckInResponse().getPrepareCheckInWrapper().getSelectedSeat();

                    for(SelectedSeat selectedSeat: listSeat){
                        if(selectedSeat.getRefPassenger().equals(matchingFlightDetail.getRefPassenger()) && selectedSeat.getRefSeg().equals(matchingFlightDetail.getSegmentNumber())){
                            k7Passenger.setSeatNumber(selectedSeat.getText());
                            break;
                        }
                    }
                    checkInPassengers.add(K7Passenger.clone(k7Passenger));
                } else {
                    // A passenger who is not yet checked in shows "-" as the seat and has an empty
                    // boarding-pass link.
                    k7Passenger.setSeatNumber("-");
                    k7Passenger.setBoardingPassDownloadLink("");
                    checkInPassengers.add(K7Passenger.clone(k7Passenger));
                }
            }
        }

        // Compares the count against all passengers in the booking, not only those listed for this
        // leg. With 3 passengers and 3 counted, Back replaces Check In; with 2 counted, the
        // layout's default visibility stays.
        if(alreadyCheckedList.size() == k7Passengers.size()){
            mBack.setVisibility(View.VISIBLE);
            mCheckIn.setVisibility(View.GONE);
        }
        return checkInPassengers;
    }

    /**
     * Returns true only when the check-in status is Checkable and the coupon status is O, both
     * matched exactly and with case.
     */
    private boolean isCheckable(K7Passenger passenger) {
        return passenger.getCheckInStatus().equals(Constants.CHECK_IN_STATUS.Checkable.toString()) &&
                passenger.getCouponStatus().equals(Constants.COUPON_STATUS.O.toString());
    }

    /**
     * Returns true when the check-in status equals Checked exactly.
     */
    private boolean alreadyCheckin(K7Passenger passenger) {
        return passenger.getCheckInStatus().equals(Constants.CHECK_IN_STATUS.Checked.toString());
    }

    @Override
    public void onCheckedChangeListener(K7Passenger passenger, boolean checked) {
        // A tick sets the adapter's static isNotifyData to true. The full list is refreshed only
        // when the ticked passenger is an adult and the adapter's static onBind flag is false.
        if (checked) {
            CheckInPassengerAdapter.isNotifyData=true;
            if(!CheckInPassengerAdapter.onBind) {
                if(passenger.getType().equalsIgnoreCase(Constants.K7_PASSENGER_TYPE.AD.toString())){
                    adapter.notifyDataSetChanged();
                }

            }

            // Refs are map keys, so ticking the same passenger twice stores it once. Infants go
            // only to the infant map, and adults go to both the main map and the adult map.
            if (!mSelectedPassengersMap.containsKey(passenger.getRef())) {
                if(passenger.getType().equalsIgnoreCase(Constants.K7_PASSENGER_TYPE.INF.toString())){
                    mSelectedInfantPassengersMap.put(passenger.getRef(), passenger);
                }else {
                    mSelectedPassengersMap.put(passenger.getRef(), passenger);
                    if(passenger.getType().equalsIgnoreCase(Constants.K7_PASSENGER_TYPE.AD.toString())){
                        mSelectedAdultPassengersMap.put(passenger.getRef(),passenger);
                    }
                }
            }
        } else {
            // An untick removes the passenger from whichever map matches its type; a ref found in
            // neither map changes nothing.
            if (mSelectedPassengersMap.containsKey(passenger.getRef())
                    || mSelectedInfantPassengersMap.containsKey(passenger.getRef())) {
                if(passenger.getType().equalsIgnoreCase(Constants.K7_PASSENGER_TYPE.INF.toString())){
                    mSelectedInfantPassengersMap.remove(passenger.getRef());
                }else {
                    mSelectedPassengersMap.remove(passenger.getRef());
                    if(passenger.getType().equalsIgnoreCase(Constants.K7_PASSENGER_TYPE.AD.toString())){
                        mSelectedAdultPassengersMap.remove(passenger.getRef());
                    }
                }

                // Only the removal of the last adult clears isNotifyData and refreshes the list.
                // With two adults ticked, the first untick leaves size 1 and nothing happens; the
                // second drops it to 0 and triggers the refresh.
                if(mSelectedAdultPassengersMap.size()<1 && passenger.getType().equalsIgnoreCase(Constants.K7_PASSENGER_TYPE.AD.toString())) {
                    CheckInPassengerAdapter.isNotifyData=false;
                    if(!CheckInPassengerAdapter.onBind) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    private void checkIn() {
        ((CheckInActivity) getActivity()).showProgressDialog();

        CheckInRequest checkInRequest = new CheckInRequest();
        checkInRequest.setCustomerRef(Application.kbzFlightsBus.getPrepareCheckInRequest().getCustomerRef());
        checkInRequest.setPassengerName(Application.kbzFlightsBus.getPrepareCheckInRequest().getPassengerName());

        UniqueID uniqueID = new UniqueID();
        // The PNR from the prepare-check-in request is sent as the unique ID with type code
        // "PnrCode".
        uniqueID.setId(Application.kbzFlightsBus.getPrepareCheckInRequest().getPnr());
        uniqueID.setTypeCode("PnrCode");
        checkInRequest.setUniqueID(uniqueID);

        List<EtTicketTarget> ticketTargets = new ArrayList<>();
        // Adds one ticket target per selected non-infant passenger, then one per infant, each with
        // a single coupon order. For example, two adults and one infant on the return leg give
        // three targets, each with [2]. HashMap iteration leaves the order within each group
        // unspecified.
        for (String key : mSelectedPassengersMap.keySet()) {
            K7Passenger passenger = mSelectedPassengersMap.get(key);
            EtTicketTarget target = new EtTicketTarget();
            target.setDocumentNumber(passenger.getDocumentNumber());
            List<Integer> couponOrders = new ArrayList<>();
            if (mReturnTrip) {

                couponOrders.add(2);
            } else {
                couponOrders.add(1);
            }
            target.setCouponOrders(couponOrders);
            ticketTargets.add(target);
        }
        if(mSelectedInfantPassengersMap.size()>0){
            for (String key : mSelectedInfantPassengersMap.keySet()) {
                K7Passenger passenger = mSelectedInfantPassengersMap.get(key);
                EtTicketTarget target = new EtTicketTarget();
                target.setDocumentNumber(passenger.getDocumentNumber());
                List<Integer> couponOrders = new ArrayList<>();
                if (mReturnTrip) {
                    couponOrders.add(2);
                } else {
                    couponOrders.add(1);
                }
                target.setCouponOrders(couponOrders);
                ticketTargets.add(target);
            }
        }

        checkInRequest.setEtTicketTarget(ticketTargets);

        // Returns nothing here; this fragment reacts only to the CheckInResponse and ErrorBus
        // events it receives on the default EventBus.
        APIClient.CheckIn(checkInRequest);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.mFragmentVisible = isVisibleToUser;
    }

    @Subscribe
    public void onEvent(CheckInResponse response) {

        // When the fragment is not visible, it returns before hiding the progress dialog.
        if (!mFragmentVisible) return;
        ((CheckInActivity) getActivity()).hideProgressDialog();
        if (mReturnTrip) {

        } else {

        }
    }

    /**
     * Hides the progress dialog on any ErrorBus event, whether or not this fragment is visible.
     */
    @Subscribe
    public void onEvent(ErrorBus error) {
        ((CheckInActivity) getActivity()).hideProgressDialog();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop limits event delivery to the time the
        // fragment is started; events posted while it is stopped do not reach these handlers.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @OnClick(R.id.back)
    public void onBack(){
        // Delegates to the host activity's back handling, which is how the Back button leaves the
        // screen once all passengers are checked.
        getActivity().onBackPressed();
    }

    private void displayFailureDialog() {
        // Builds a dialog that cannot be cancelled, showing the prepare-check-in error text, whose
        // OK button only dismisses it.
        android.support.v7.app.AlertDialog.Builder alertBuilder = new android.support.v7.app.AlertDialog.Builder(getContext());
        alertBuilder.setCancelable(false);
        alertBuilder.setMessage(getString(R.string.prepare_checkin_error));
        alertBuilder.setPositiveButton(getString(R.string.positive_btn_Ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertBuilder.create().show();
    }
}
