/*
 * Shows the passengers of one booking for one flight segment (the onward leg, or the return leg
 * when the section index is 1), lets the user tick passengers, and runs their check in. Booking
 * details, station labels and earlier check-in results are read from Application.maiFlightBus, and
 * the ticked passengers are collected in mSelectedPassengersMap through the adapter callback.
 * After the user accepts the agreement, the fragment either requests a seat map and opens
 * SeatMapActivity, or checks in directly. Server replies come back as EventBus events to the
 * @Subscribe handlers. A successful check in then triggers the boarding pass mail request, and
 * every finished run posts a sticky CheckInCompletedEvent and closes the screen.
 */
package com.daltador.k78m.mai.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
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
import com.daltador.k78m.AbstractFragment;
import com.daltador.k78m.Application;
import com.daltador.k78m.R;
import com.daltador.k78m.api.mai.APIClient;
import com.daltador.k78m.common.activities.PreCheckInActivity;
import com.daltador.k78m.common.constants.Constants;
import com.daltador.k78m.common.helper.ConnectivityHelper;
import com.daltador.k78m.kbz.events.CheckInCompletedEvent;
import com.daltador.k78m.kbz.models_kbz.ErrorBus;
import com.daltador.k78m.mai.activities.CheckInActivity;
import com.daltador.k78m.mai.activities.SeatMapActivity;
import com.daltador.k78m.mai.adapters.CheckInPassengerAdapter;
import com.daltador.k78m.mai.models.BoardingPassMailReq;
import com.daltador.k78m.mai.models.BoardingPassMailRes;
import com.daltador.k78m.mai.models.BoardingPassReq;
import com.daltador.k78m.mai.models.CheckInInformation;
import com.daltador.k78m.mai.models.CheckInReq;
import com.daltador.k78m.mai.models.CheckInRes;
import com.daltador.k78m.mai.models.FlightInformation;
import com.daltador.k78m.mai.models.FromStationDto;
import com.daltador.k78m.mai.models.MaiBookingDetailReq;
import com.daltador.k78m.mai.models.MaiBookingDetailRes;
import com.daltador.k78m.mai.models.PassengerInformation;
import com.daltador.k78m.mai.models.PnrDetails;
import com.daltador.k78m.mai.models.seat.SeatMapRequest;
import com.daltador.k78m.mai.models.seat.SeatMapResponse;
import com.daltador.k78m.utils.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements the adapter's checkbox callback, so each tick or untick in a passenger row updates
 * mSelectedPassengersMap directly.
 */
public class CheckInFragment extends AbstractFragment implements CheckInPassengerAdapter.OnCheckedChangeListener {

    public static final String TAG = PreCheckInActivity.class.getSimpleName();
    /*
      The fragment argument representing the section number for a
      fragment.
     */
    private static final String ARG_SECTION_INDEX = "section_number";
    /**
     * Argument keys written by newInstance and read back in onCreateView.
     */
    private static final String PNR_NUMBER = "pnr_number";
    private static final String DEPARTURE_DATE = "departure_date";

    @BindView(R.id.pnr)
    TextView tvPnrNumber;
    @BindView(R.id.passengers)
    RecyclerView rvCheckInPassengers;
    @BindView(R.id.depart_city_1)
    TextView tvDepartCityOnward;
    @BindView(R.id.arrive_city_1)
    TextView tvArrivalCityOnward;
    @BindView(R.id.depart_city_2)
    TextView tvDepartCityReturn;
    @BindView(R.id.arrive_city_2)
    TextView tvArrivalCityReturn;
    @BindView(R.id.depart_time_1)
    TextView tvDepartTimeOnward;
    @BindView(R.id.arrive_time_1)
    TextView tvArrivalTimeOnward;
    @BindView(R.id.depart_time_2)
    TextView tvDepartTimeReturn;
    @BindView(R.id.arrive_time_2)
    TextView tvArrivalTimeReturn;
    @BindView(R.id.check_in)
    Button mCheckIn;
    @BindView(R.id.depart_flight_no)
    TextView tvDepartFlightNumber;
    @BindView(R.id.return_flight_no)
    TextView tvReturnFlightNumber;
    @BindView(R.id.back)
    Button mBackBtn;
    @BindView(R.id.tv_check_in_label)
    TextView mCheckInLabel;
    @BindView(R.id.depart_flight_info_container)
    LinearLayout departFlightInfoContainer;
    @BindView(R.id.return_flight_info_container)
    LinearLayout returnFlightInfoContainer;

    /**
     * Ticked passengers keyed by paxRefNo (first, middle and last name joined). The check-in
     * request, the boarding pass mail and SeatMapActivity all take their passenger list from the
     * values of this map.
     */
    private HashMap<String, PassengerInformation> mSelectedPassengersMap = new HashMap<>();
    /**
     * seatMapType is the booking class of the first booking segment, set in
     * getMAICheckInPassengers, and stays null when the booking has no segments.
     */
    private String mPnrNumber, mDepartureDate, seatMapType;
    /**
     * mReturnTrip is true only for section index 1; it picks the return views and becomes tab
     * position 1 in CheckInCompletedEvent.
     */
    private boolean mReturnTrip, mFragmentVisible;
    /**
     * Created in onCreateView and not cancelable. It is shown before each seat map or check-in
     * call and dismissed by the matching event handler.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Builds the intent with the trip flag, seat map type, selected map and seat map response,
     * starts the activity at once and also returns the intent. The activity receives the selection
     * as it stands at the moment of the call.
     */
    public Intent newIntent(Context packageContext, Boolean isReturnTrip, String seatMapType, HashMap<String, PassengerInformation> selectedPassengers, SeatMapResponse seatMapResponse, Class activity) {
        Intent intent = new Intent(packageContext, activity);
        intent.putExtra("RETURN_TRIP", isReturnTrip);
        intent.putExtra("SEAT_MAP_TYPE", seatMapType);
        intent.putExtra("SELECTED_PASSENGERS_MAP", selectedPassengers);
        intent.putExtra("seat_map_data", seatMapResponse);
        startActivity(intent);
        return intent;
    }

    /**
     * The departure date must be in dd/MM/yyyy form: displayBookingDetails and
     * getBoardingPassEmail compare it with segment dates converted to that pattern, so any other
     * form never matches a segment.
     */
    public static CheckInFragment newInstance(int index, String pnr, String departureDate) {
        CheckInFragment fragment = new CheckInFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_INDEX, index);
        args.putString(PNR_NUMBER, pnr);
        args.putString(DEPARTURE_DATE, departureDate);
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_check_in, container, false);
        ButterKnife.bind(this, rootView);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        final DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(),
                layoutManager.getOrientation());
        // Not cancelable, so the user cannot leave the loading state until an event handler
        // dismisses it.
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage(getString(R.string.loading));
        mProgressDialog.setCancelable(false);
        rvCheckInPassengers.setLayoutManager(layoutManager);
        rvCheckInPassengers.addItemDecoration(dividerItemDecoration);

        // Index 1 selects the return segment; any other index means onward. Without arguments the
        // PNR and date stay null.
        Bundle args = getArguments();
        if (args != null) {
            mReturnTrip = args.getInt(ARG_SECTION_INDEX) == 1;
            mPnrNumber = args.getString(PNR_NUMBER);
            mDepartureDate = args.getString(DEPARTURE_DATE);
        }

        // The passenger list is built first because getMAICheckInPassengers also sets seatMapType
        // and may swap the check-in button for the back button. Booking details are filled in
        // afterwards.
        displayMaiCheckInPassengers();
        displayBookingDetails();

        return rootView;
    }

    /**
     * Checks in order: the network must be available, then at least one passenger must be ticked.
     * Only then is the agreement dialog shown; otherwise a snackbar or an error toast explains why
     * nothing happened.
     */
    @OnClick(R.id.check_in)
    public void onClickCheckIn() {
        if (ConnectivityHelper.isNetworkAvailable(getContext())) {
            if (mSelectedPassengersMap.size() > 0) {
                showSeatSelectConfirmation();
            } else {
                Snackbar.make(rvCheckInPassengers, R.string.check_in_select_passenger_message, Snackbar.LENGTH_SHORT).show();
            }
        } else {
            FancyToast.makeText(getContext(), getString(R.string.message_no_connection),
                    Toast.LENGTH_LONG, FancyToast.ERROR, false).show();
        }
    }

    @OnClick(R.id.back)
    public void onBack() {
        getActivity().onBackPressed();
    }

    /**
     * The adapter reports every checkbox change back to this fragment through
     * onCheckedChangeListener.
     */
    private void displayMaiCheckInPassengers() {
        CheckInPassengerAdapter adapter = new CheckInPassengerAdapter(getMAICheckInPassengers(), getActivity());
        adapter.setOnCheckedChangeListener(this);
        rvCheckInPassengers.setAdapter(adapter);
    }

    /**
     * Fills the flight card from the cached booking. If the first segment's departure, reformatted
     * to dd/MM/yyyy, equals mDepartureDate, the onward views are filled and the return container
     * is hidden. Otherwise, for trip type "R", the second segment is compared in the same way and,
     * on a match, fills the return views and hides the onward container. Any other trip type hides
     * the return container. An empty segment list leaves everything except the PNR untouched.
     */
    private void displayBookingDetails() {
        MaiBookingDetailRes bookingDetailRes = Application.maiFlightBus.getBookingDetail();
        List<FromStationDto> fromStationDtos = Application.maiFlightBus.getFromStationDtoList();
        List<PnrDetails> pnrDetails = bookingDetailRes.getPnrDetails();
        tvPnrNumber.setText(mPnrNumber);
        if (pnrDetails.size() > 0) {
            // Segment dates arrive as "MM/dd/yyyy hh:mm:ss a" and are cut down to the day so they
            // compare with the fragment argument.
            String departureDate = Util.transformStringDateTime("MM/dd/yyyy hh:mm:ss a", "dd/MM/yyyy", pnrDetails.get(0).getDepartureDate());
            if (mDepartureDate.equals(departureDate)) {
                tvDepartFlightNumber.setText(pnrDetails.get(0).getFlightNo());
                // Station codes are matched to labels ignoring case and surrounding spaces. When
                // no station matches, the city view keeps whatever text the layout gave it.
                for (FromStationDto fromDto : fromStationDtos) {
                    if (fromDto.getValue().trim().equalsIgnoreCase(pnrDetails.get(0).getOrigin().trim())) {
                        tvDepartCityOnward.setText(fromDto.getLabel());
                    }
                    if (fromDto.getValue().trim().equalsIgnoreCase(pnrDetails.get(0).getDestination().trim())) {
                        tvArrivalCityOnward.setText(fromDto.getLabel());
                    }
                }
                String departureTime = Util.transformStringDateTime("MM/dd/yyyy hh:mm:ss a", "dd MMM yyyy HH:mm", pnrDetails.get(0).getDepartureDate());
                String arrivalTime = Util.transformStringDateTime("MM/dd/yyyy hh:mm:ss a", "dd MMM yyyy HH:mm", pnrDetails.get(0).getArrivalDate());
                // Times are shown as "dd MMM yyyy HH:mm" followed by the local time suffix string.
                tvDepartTimeOnward.setText(String.format("%s%s", departureTime, getString(R.string.local_time_text)));
                tvArrivalTimeOnward.setText(String.format("%s%s", arrivalTime, getString(R.string.local_time_text)));
                returnFlightInfoContainer.setVisibility(View.GONE);
            } else if (pnrDetails.get(0).getTripType().equalsIgnoreCase("R")) {
                String returnDate = Util.transformStringDateTime("MM/dd/yyyy hh:mm:ss a", "dd/MM/yyyy", pnrDetails.get(1).getDepartureDate());
                // When the return date does not match either, both containers stay visible with
                // their layout text.
                if (mDepartureDate.equals(returnDate)) {
                    tvReturnFlightNumber.setText(pnrDetails.get(1).getFlightNo());
                    for (FromStationDto fromDto : fromStationDtos) {
                        if (fromDto.getValue().trim().equalsIgnoreCase(pnrDetails.get(1).getOrigin().trim())) {
                            tvDepartCityReturn.setText(fromDto.getLabel());
                        }
                        if (fromDto.getValue().trim().equalsIgnoreCase(pnrDetails.get(1).getDestination().trim())) {
                            tvArrivalCityReturn.setText(fromDto.getLabel());
                        }
                    }
                    String departureTime = Util.transformStringDateTime("MM/dd/yyyy hh:mm:ss a", "dd MMM yyyy HH:mm", pnrDetails.get(1).getDepartureDate());
                    String arrivalTime = Util.transformStringDateTime("MM/dd/yyyy hh:mm:ss a", "dd MMM yyyy HH:mm", pnrDetails.get(1).getArrivalDate());
                    tvDepartTimeReturn.setText(String.format("%s%s", departureTime, getString(R.string.local_time_text)));
                    tvArrivalTimeReturn.setText(String.format("%s%s", arrivalTime, getString(R.string.local_time_text)));
                    departFlightInfoContainer.setVisibility(View.GONE);
                }
            } else {
                returnFlightInfoContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the list shown in the RecyclerView from three sources: the check-in passenger list,
     * earlier check-in records and the booking segments. It gives each passenger a
     * CHECK_IN_STATUS. The branch taken depends on which of the first two lists are empty; when
     * both are empty the result is an empty list.
     */
    private List<PassengerInformation> getMAICheckInPassengers() {
        List<PnrDetails> pnrDetails = Application.maiFlightBus.getBookingDetail().getPnrDetails();
        MaiBookingDetailReq mTempRequest = Application.maiFlightBus.getBookingDetailsRequest();
        List<PassengerInformation> checkinPassengerList = Application.maiFlightBus.getCheckInData().getPassengerInformations();
        List<CheckInInformation> checkInInformationList = Application.maiFlightBus.getCheckInInformations();
        List<PassengerInformation> passengerInformations = new ArrayList<>();
        if (pnrDetails.size() > 0) {
            seatMapType = pnrDetails.get(0).getBookingClass();
        }
        //Set Ticket No to each pax
        for (PnrDetails pDetail : pnrDetails) {
            if (checkinPassengerList.size() > 0) {
                for (PassengerInformation pInfo : checkinPassengerList) {
                    if (pInfo.getFirstName().toUpperCase().equalsIgnoreCase(pDetail.getFirstName().toUpperCase())
                            && pInfo.getLastName().toUpperCase().equalsIgnoreCase(pDetail.getLastName().toUpperCase())) {
                        pInfo.setTicketNumber(pDetail.getTicketNo());
                    }
                }
            }
        }

        // Both lists present: a passenger becomes Checked when a check-in record has the same
        // names, and Checkable otherwise. The list from the check-in data is returned as is.
        if (checkinPassengerList.size() > 0 && checkInInformationList.size() > 0) {
            for (PassengerInformation pInfos : checkinPassengerList) {
                //Checkable And Checked
                boolean isChecked = false;
                for (CheckInInformation cInfos : checkInInformationList) {
                    // The passenger's names are upper-cased but compared with plain equals, so a
                    // record only matches if its own names are stored in upper case.
                    if (pInfos.getFirstName().toUpperCase().equals(cInfos.getFirstName())
                            && pInfos.getLastName().toUpperCase().equals(cInfos.getLastName())) {
                        isChecked = true;
                        break;
                    } else {
                        isChecked = false;
                    }
                }
                if (isChecked) {
                    pInfos.setCheckInStatus(Constants.CHECK_IN_STATUS.Checked.toString());
                } else {
                    pInfos.setCheckInStatus(Constants.CHECK_IN_STATUS.Checkable.toString());
                }

            }
            passengerInformations = checkinPassengerList;
        } else if (checkinPassengerList.size() > 0 && checkInInformationList.size() == 0) {
            for (PassengerInformation pInfos : checkinPassengerList) {
                pInfos.setCheckInStatus(Constants.CHECK_IN_STATUS.Checkable.toString());
                passengerInformations.add(pInfos);
            }
        } else if (checkinPassengerList.size() == 0 && checkInInformationList.size() > 0) {
            //Add the booked passengers whose flight matches the requested date
            for (PnrDetails pDetails : pnrDetails) {
                String departureDate = convertDateFormat(pDetails.getDepartureDate());
                String arrivalDate = convertDateFormat(pDetails.getArrivalDate());
                // Both segment dates are converted to yyyyMMdd, so the request's departure date
                // must use that form. A segment is kept when either its departure or its arrival
                // falls on that day.
                if (departureDate.equalsIgnoreCase(mTempRequest.getDepartureDate()) ||
                        arrivalDate.equalsIgnoreCase(mTempRequest.getDepartureDate())) {
                    passengerInformations.add(addPassenger(pDetails, Constants.CHECK_IN_STATUS.NotAuthorized.toString()));
                }
            }
            //checked SeatNo
            for (PassengerInformation pInfos : passengerInformations) {
                for (CheckInInformation cInfos : checkInInformationList) {
                    if (cInfos.getFirstName().equalsIgnoreCase(pInfos.getFirstName()) && cInfos.getLastName().equalsIgnoreCase(pInfos.getLastName())) {
                        pInfos.setCheckInStatus(Constants.CHECK_IN_STATUS.Checked.toString());
                        pInfos.setSeatNo(cInfos.getSeatNo());
                    }
                }
            }

        }
        // Compares counts only. For example, three listed passengers and three check-in records
        // hide the check-in button and show back. Two empty lists (0 == 0) have the same effect.
        if (passengerInformations.size() == checkInInformationList.size()) {
            mBackBtn.setVisibility(View.VISIBLE);
            mCheckIn.setVisibility(View.GONE);
        }

        return passengerInformations;
    }

    /**
     * Copies name, title and ticket number from a booking segment into a new PassengerInformation
     * with the given status; the seat stays unset.
     */
    private PassengerInformation addPassenger(PnrDetails pnrDetails, String checkIn_status) {
        PassengerInformation passengerInformation = new PassengerInformation();
        passengerInformation.setTitle(pnrDetails.getTitle());
        passengerInformation.setFirstName(pnrDetails.getFirstName());
        passengerInformation.setMiddleName(pnrDetails.getMiddleName());
        passengerInformation.setLastName(pnrDetails.getLastName());
        passengerInformation.setCheckInStatus(checkIn_status);
        passengerInformation.setTicketNumber(pnrDetails.getTicketNo());
        return passengerInformation;
    }

    /**
     * The buttons are created with null listeners and rewired in onShow. Normal AlertDialog
     * buttons dismiss the dialog on click, so rewiring them keeps it open when the agreement box
     * is unticked and only a toast appears. The positive button leads to seat selection and the
     * negative one to direct check in.
     */
    private void showSeatSelectConfirmation() {
        View confirmCheckInDialog = getLayoutInflater().inflate(R.layout.dialog_checkin_confirm, null);
        final CheckBox chAgreement = confirmCheckInDialog.findViewById(R.id.cb_counter_agreement);


        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setView(confirmCheckInDialog)
                .setPositiveButton(R.string.select_seat_button_label, null)
                .setNegativeButton(R.string.check_in_button_label, null)
                .create();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                Button positiveButton = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
                Button negativeButton = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE);

                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (chAgreement.isChecked()) {
                            //initialize seat select
                            alertDialog.dismiss();
                            getSeatMap();
                        } else {
                            Toast.makeText(getActivity(), R.string.reg_error_counter_unchecked, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (chAgreement.isChecked()) {
                            alertDialog.dismiss();
                            checkIn();
                        } else {
                            Toast.makeText(getActivity(), R.string.reg_error_counter_unchecked, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
        alertDialog.show();
    }

    /**
     * Removes every '-' from each flight's departure and arrival date strings before building the
     * request. It then shows the progress dialog; the reply arrives as a SeatMapResponse event.
     */
    private void getSeatMap() {
        final SeatMapRequest seatMapRequest = new SeatMapRequest();
        List<FlightInformation> flightInformationList = new ArrayList<>();
        for (FlightInformation flight : Application.maiFlightBus.getCheckInData().getFlightInformations()) {
            flight.setDeparturedate(flight.getDeparturedate().replace("-", ""));
            flight.setArrivalDate(flight.getArrivalDate().replace("-", ""));
            flightInformationList.add(flight);
        }

        seatMapRequest.setFlightInformation(flightInformationList);
        mProgressDialog.setMessage("Intializing checkin...");
        mProgressDialog.show();
        APIClient.getSeatMap(seatMapRequest);
    }

    /**
     * Closes the progress dialog and opens SeatMapActivity with the segment flag, booking class,
     * current selection and seat map data.
     */
    @Subscribe
    public void onEvent(SeatMapResponse response) {
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        newIntent(getContext(), mReturnTrip, seatMapType, mSelectedPassengersMap, response, SeatMapActivity.class);
    }


    /**
     * Sends the ticked passengers (map values, so in no fixed order), the flights from the
     * check-in data and the airline PNR of the first booking segment. The reply arrives as a
     * CheckInRes event.
     */
    private void checkIn() {
        mProgressDialog.setMessage("Intializing checkin...");
        mProgressDialog.show();
        ArrayList<PassengerInformation> checkInPassengerList = new ArrayList<>(mSelectedPassengersMap.values());
        CheckInReq checkInReq = new CheckInReq();
        checkInReq.setFlightInformation(Application.maiFlightBus.getCheckInData().getFlightInformations());
        checkInReq.setPassengerInformation(checkInPassengerList);
        checkInReq.setAirlinePNR(Application.maiFlightBus.getBookingDetail().getPnrDetails().get(0).getAirlinePnr());
        APIClient.CheckIn(checkInReq);
    }

    /**
     * A result code of "1" counts as success. In that case the progress dialog stays up while the
     * boarding pass mail is sent and is closed in the BoardingPassMailRes handler. Any other code
     * closes it and shows the server's error message.
     */
    @Subscribe
    public void onEvent(CheckInRes res) {
        int tabPosition = mReturnTrip ? 1 : 0;
        if (res.getStatus().getResultCode().equals("1")) {
            getBoardingPassEmail(res.getCheckinInformation());
        } else {
            mProgressDialog.dismiss();
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.check_in_fail)
                    .setMessage(res.getStatus().getErrorMessage())
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Tapping OK also dismisses the dialog; its dismiss handler, which
                            // covers closing without OK, is cleared first so this runs once.
                            ((AlertDialog) dialog).setOnDismissListener(null);
                            // The sticky event carries tab position 0 or 1 and stays available to
                            // subscribers that register later. Both CheckInActivity's static
                            // instance and the host activity are then finished.
                            EventBus.getDefault().postSticky(new CheckInCompletedEvent(tabPosition));
                            CheckInActivity.activity.finish();
                            getActivity().finish();
                        }
                    })
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            EventBus.getDefault().postSticky(new CheckInCompletedEvent(tabPosition));
                            CheckInActivity.activity.finish();
                            getActivity().finish();
                        }
                    })
                    .create()
                    .show();
        }
    }

    /**
     * Sends the boarding pass mail for the selected passengers after a successful check in.
     */
    private void getBoardingPassEmail(List<CheckInInformation> checkInInformationList) {
        // For each ticked passenger, builds one BoardingPassReq. The name, dates, ticket and
        // flight come from the booking segments, and the reference, stations, seat, class and
        // boarding time come from the check-in records. A request is added even when no segment or
        // record matches, with those fields left unset.
        List<PnrDetails> passengerList = Application.maiFlightBus.getBookingDetail().getPnrDetails();
        BoardingPassMailReq boardingPassMailReq = new BoardingPassMailReq();
        List<BoardingPassReq> boardingPassReqList = new ArrayList<>();
        List<PassengerInformation> checkInPassengerList = new ArrayList<>(mSelectedPassengersMap.values());

        for (int i = 0; i < checkInPassengerList.size(); i++) {
            BoardingPassReq boardingPassReq = new BoardingPassReq();
            PassengerInformation pInfo = checkInPassengerList.get(i);
            //Get pax name,arrival date,departed on,ticketNo from BookingDetailList
            for (PnrDetails pnrDetails : passengerList) {
                // Set on every segment visited, so the address sent is the one from the last
                // segment visited for the last passenger.
                boardingPassMailReq.setEmailId(pnrDetails.getEmailId());
                if (pnrDetails.getTitle().toUpperCase().equalsIgnoreCase(pInfo.getTitle().toUpperCase())
                        && pnrDetails.getFirstName().toUpperCase().equalsIgnoreCase(pInfo.getFirstName().toUpperCase())
                        && pnrDetails.getMiddleName().toUpperCase().equalsIgnoreCase(pInfo.getMiddleName().toUpperCase())
                        && pnrDetails.getLastName().toUpperCase().equalsIgnoreCase(pInfo.getLastName().toUpperCase())) {
                    // The middle name and its space are left out when empty: title "MR", first
                    // "A", middle "", last "B" gives "MR A B".
                    boardingPassReq.setFullName(pnrDetails.getTitle() + " " + pnrDetails.getFirstName() + " " +
                            (pnrDetails.getMiddleName().equals("") ? "" : pnrDetails.getMiddleName() + " ") + pnrDetails.getLastName());
                    boardingPassReq.setDepartureDate(Util.transformStringDateTime("MM/dd/yyyy hh:mm:ss a", "dd/MM/yyyy HH:mm", pnrDetails.getDepartureDate()));
                    boardingPassReq.setArrivalDate(Util.transformStringDateTime("MM/dd/yyyy hh:mm:ss a", "dd/MM/yyyy HH:mm", pnrDetails.getArrivalDate()));
                    boardingPassReq.setTicketNo(pnrDetails.getTicketNo());
                    boardingPassReq.setFlightNo(pnrDetails.getFlightNo());
                    // Stop at the segment being checked in (dated mDepartureDate); an earlier match,
                    // such as the onward leg when the return date is checked in, is overwritten.
                    if (mDepartureDate == null || mDepartureDate.equals(Util.transformStringDateTime("MM/dd/yyyy hh:mm:ss a", "dd/MM/yyyy", pnrDetails.getDepartureDate()))) {
                        break;
                    }
                }
            }
            //Get Reference no,departed from , arrived ar, Seat No, Flight Date, Fare Class from CheckIn Api
            for (CheckInInformation cInfos : checkInInformationList) {
                if (cInfos.getFirstName().toUpperCase().equalsIgnoreCase(pInfo.getFirstName().toUpperCase())
                        && cInfos.getLastName().toUpperCase().equalsIgnoreCase(pInfo.getLastName().toUpperCase())) {
                    boardingPassReq.setBoardingRefNo(cInfos.getReferenceNumber());
                    boardingPassReq.setOrigin(Util.getStationName(cInfos.getOrigin()));
                    boardingPassReq.setDestination(Util.getStationName(cInfos.getDestination()));
                    boardingPassReq.setOriginCode(cInfos.getOrigin());
                    boardingPassReq.setDestinationCode(cInfos.getDestination());
                    boardingPassReq.setFareClass(cInfos.getBoardingClass());
                    boardingPassReq.setSeatNo(cInfos.getSeatNo());
                    boardingPassReq.setFlghtDate(Util.formatDate(cInfos.getDate()));
                    boardingPassReq.setBoardingTime(Util.formatDateTime(cInfos.getBoardingTime()));
                    break;
                }
            }

            boardingPassReqList.add(boardingPassReq);
        }
        boardingPassMailReq.setBoardingPassInfo(boardingPassReqList);
        // Sent through the ffp APIClient; the reply arrives as a BoardingPassMailRes event.
        com.daltador.k78m.api.ffp.APIClient.SendBoardingPassMail(boardingPassMailReq);
    }

    /**
     * Ends the loading started in checkIn and shows the success dialog. OK or any other dismissal
     * posts the sticky completion event once, as in the failure dialog, and finishes only the host
     * activity.
     */
    @Subscribe
    public void onEvent(BoardingPassMailRes res) {
        mProgressDialog.dismiss();
        int tabPosition = mReturnTrip ? 1 : 0;
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.check_in_success)
                .setMessage(R.string.check_in_completed)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((AlertDialog) dialog).setOnDismissListener(null);
                        EventBus.getDefault().postSticky(new CheckInCompletedEvent(tabPosition));
                        getActivity().finish();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        EventBus.getDefault().postSticky(new CheckInCompletedEvent(tabPosition));
                        getActivity().finish();
                    }
                })
                .create()
                .show();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mFragmentVisible = isVisibleToUser;
    }

    /**
     * On any API error, closes this fragment's progress dialog if it is showing and also the
     * host's. The cast expects the host to be a CheckInActivity.
     */
    @Subscribe
    public void onEvent(ErrorBus errorBus) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        ((CheckInActivity) getActivity()).hideProgressDialog();
    }

    /**
     * The key is the three names joined without separators, for example "A" + "" + "B" gives "AB".
     * The containsKey checks mean a second passenger with the same names is not added, and
     * unticking either one removes the shared entry.
     */
    @Override
    public void onCheckedChangeListener(PassengerInformation passengerInformation, boolean isChecked) {
        passengerInformation.setPaxRefNo(passengerInformation.getFirstName() +
                passengerInformation.getMiddleName() + passengerInformation.getLastName());
        if (isChecked) {
            if (!mSelectedPassengersMap.containsKey(passengerInformation.getPaxRefNo())) {
                mSelectedPassengersMap.put(passengerInformation.getPaxRefNo(), passengerInformation);
            }
        } else {
            if (mSelectedPassengersMap.containsKey(passengerInformation.getPaxRefNo())) {
                mSelectedPassengersMap.remove(passengerInformation.getPaxRefNo());
            }
        }
    }

    /**
     * Reads the input with the MM/dd/yyyy pattern and writes it back as yyyyMMdd, the form
     * compared with the booking request's departure date.
     */
    private String convertDateFormat(String input) {
        Date date = Util.convertDateStringToDate(input, "MM/dd/yyyy");
        return Util.convertDateToString(date, "yyyyMMdd");
    }
}
