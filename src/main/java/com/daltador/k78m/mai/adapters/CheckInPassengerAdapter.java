/*
 * Shows one row per passenger for check-in, with a checkbox for passengers who can still check in
 * and a download button for those already checked in. Checkbox toggles go to the listener given to
 * setOnCheckedChangeListener, so that listener must be set before any eligible checkbox is
 * clicked. A download click builds a BoardingPassReq from the shared flight state in
 * Application.maiFlightBus and hands it to APIClient. The BoardingPassRes comes back on the
 * EventBus to onEvent, which receives events only while the adapter is attached to a RecyclerView.
 * On success the PDF link is saved and downloaded, or storage write permission is requested first.
 */
package com.daltador.k78m.mai.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import com.daltador.k78m.Application;
import com.daltador.k78m.R;
import com.daltador.k78m.api.ffp.APIClient;
import com.daltador.k78m.common.constants.Constants;
import com.daltador.k78m.mai.models.BoardingPassReq;
import com.daltador.k78m.mai.models.BoardingPassRes;
import com.daltador.k78m.mai.models.CheckInInformation;
import com.daltador.k78m.mai.models.PassengerInformation;
import com.daltador.k78m.mai.models.PnrDetails;
import com.daltador.k78m.services.BoardingPassService;
import com.daltador.k78m.utils.Util;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class CheckInPassengerAdapter extends RecyclerView.Adapter<CheckInPassengerAdapter.PassengerViewHolder> {

    private OnCheckedChangeListener mListener;
    private List<PassengerInformation> mPassengers;
    private Activity activity;
    /**
     * Public and static, so the link from the last successful response outlives this adapter and
     * can be read elsewhere after the permission prompt started by requestPermission; it starts as
     * an empty string.
     */
    public static String maiBoardingPassURL = "";
    /**
     * Passed to requestPermissions so the activity's permission result callback can tell this
     * request apart from others.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    int pos;

    /**
     * Keeps the caller's list itself, so changes to it show here after a notify call; the activity
     * is used for permission checks and as the download context.
     */
    public CheckInPassengerAdapter(List<PassengerInformation> list, Activity activity) {
        this.activity = activity;
        this.mPassengers = list;
    }

    @NonNull
    @Override
    public PassengerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_item_check_in_passenger, viewGroup, false);
        return new PassengerViewHolder(view);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(@NonNull final PassengerViewHolder holder, int i) {
        PassengerInformation pi = mPassengers.get(i);

        // Shows title, a dot, then first and last name; for example "Mr", "John" and "Smith" give
        // "Mr. John Smith".
        holder.name.setText(pi.getTitle() + ". " + pi.getFirstName() + " " + pi.getLastName());
        // An absent or empty seat number shows a dash.
        holder.seatNo.setText((pi.getSeatNo() != null && !pi.getSeatNo().isEmpty()) ? pi.getSeatNo() : "-");
        holder.ticketNo.setText(pi.getTicketNumber());

        // Resets to the default state before the status checks, because a recycled holder may
        // still have a hidden or disabled checkbox from an earlier row.
        holder.checkIn.setVisibility(View.VISIBLE);
        holder.checkIn.setEnabled(true);
        holder.downloadBoardingPass.setVisibility(View.GONE);

        // Checked swaps the checkbox for the download button, and NotAuthorized shows a disabled
        // checkbox. Any other status, and a null one, wires the checkbox to the listener.
        if (pi.getCheckInStatus() != null) {
            if (pi.getCheckInStatus().equals(Constants.CHECK_IN_STATUS.Checked.toString())) {
                holder.checkIn.setVisibility(View.GONE);
                holder.downloadBoardingPass.setVisibility(View.VISIBLE);
            } else if (pi.getCheckInStatus().equals(Constants.CHECK_IN_STATUS.NotAuthorized.toString())) {
                holder.checkIn.setVisibility(View.VISIBLE);
                holder.checkIn.setEnabled(false);
            } else {
                holder.checkIn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        // Looks the passenger up by the holder's current adapter position rather
                        // than the bound index, so the callback follows the row if items move.
                        mListener.onCheckedChangeListener(mPassengers.get(holder.getAdapterPosition()),
                                isChecked);
                    }
                });
            }
        } else {
            holder.checkIn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    mListener.onCheckedChangeListener(mPassengers.get(holder.getAdapterPosition()),
                            isChecked);
                }
            });
        }

        // The click listener is set on every row, but the button is visible only for checked-in
        // passengers.
        holder.downloadBoardingPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getBoardingPassLink(i);
            }
        });
    }

    /**
     * Builds the boarding pass request from three sources matched on first and last name, ignoring
     * case. If no check-in record or booking detail matches, checkInInformation or pnrDetails stays
     * an empty new object. The API result arrives later through onEvent.
     */
    private void getBoardingPassLink(int i) {
        BoardingPassReq boardingPassReq = new BoardingPassReq();
        PassengerInformation pi = mPassengers.get(i);
        CheckInInformation checkInInformation = new CheckInInformation();

        for (CheckInInformation item : Application.maiFlightBus.getCheckInInformations()) {
            if (item.getFirstName().equalsIgnoreCase(pi.getFirstName()) && item.getLastName().equalsIgnoreCase(pi.getLastName())) {
                checkInInformation = item;
                break;
            }
        }

        PnrDetails pnrDetails = new PnrDetails();
        for (PnrDetails pnr : Application.maiFlightBus.getBookingDetail().getPnrDetails()) {
            if (pnr.getFirstName().equalsIgnoreCase(pi.getFirstName()) && pnr.getLastName().equalsIgnoreCase(pi.getLastName())) {
                pnrDetails = pnr;
                break;
            }
        }

        // Departure and arrival are read with an AM/PM marker and written in 24-hour form; with
        // these patterns "03/15/2020 02:30:00 PM" maps to "15/03/2020 14:30".
        final String inputformat = "MM/dd/yyyy hh:mm:ss";
        final String outputFormat = "dd/MM/yyyy";
        final String inPutArrival = "MM/dd/yyyy hh:mm:ss a";
        final String inPutDeparture = "MM/dd/yyyy hh:mm:ss a";
        final String outputPlaneTime = "dd/MM/yyyy HH:mm";

        // The request's full name joins title, first, middle and last name with single spaces and
        // puts no dot after the title, unlike the row label.
        boardingPassReq.setFullName(pi.getTitle() + " " + pi.getFirstName() + " " + pi.getMiddleName() + " " + pi.getLastName());
        boardingPassReq.setTicketNo(pnrDetails.getTicketNo());
        boardingPassReq.setBoardingRefNo(checkInInformation.getReferenceNumber());
        // Origin and destination are sent both as station names from Util.getStationName and,
        // below, as the raw codes.
        boardingPassReq.setOrigin(Util.getStationName(checkInInformation.getOrigin()));
        boardingPassReq.setDestination(Util.getStationName(checkInInformation.getDestination()));
        boardingPassReq.setFlightNo(pnrDetails.getFlightNo());
        boardingPassReq.setOriginCode(checkInInformation.getOrigin());
        boardingPassReq.setDestinationCode(checkInInformation.getDestination());
        boardingPassReq.setFareClass(checkInInformation.getBoardingClass());
        boardingPassReq.setSeatNo(checkInInformation.getSeatNo());
        boardingPassReq.setFlghtDate(Util.transformStringDateTime(inputformat, outputFormat, checkInInformation.getDate()));
        boardingPassReq.setDepartureDate(Util.transformStringDateTime(inPutDeparture, outputPlaneTime, pnrDetails.getDepartureDate()));
        boardingPassReq.setArrivalDate(Util.transformStringDateTime(inPutArrival, outputPlaneTime, pnrDetails.getArrivalDate()));
        // Boarding time is read with a year-first pattern, unlike the other dates.
        boardingPassReq.setBoardingTime(Util.transformStringDateTime("yyyy-MM-dd hh:mm:ss a", outputPlaneTime, checkInInformation.getBoardingTime()));
        APIClient.GetBoardingPass(boardingPassReq);
    }

    /**
     * EventBus calls this for every posted BoardingPassRes while the adapter is registered, so
     * responses to requests started elsewhere also arrive here. Message codes other than SUCCESS
     * are ignored.
     */
    @Subscribe
    public void onEvent(BoardingPassRes boardingPassRes) {
        if (boardingPassRes.getMessageCode().equalsIgnoreCase(Constants.RESPONSE_STATUS.SUCCESS.toString())) {
            maiBoardingPassURL = boardingPassRes.getPdfUrl();
            // When permission is missing, nothing here retries the download; after the user
            // answers the prompt, maiBoardingPassURL is the only record of the link.
            if (checkPermission()) {
                BoardingPassService.downloadMAIBoardingPass(boardingPassRes.getPdfUrl(), activity);
            } else {
                requestPermission();
            }
        }
    }

    /**
     * Returns true only when WRITE_EXTERNAL_STORAGE has been granted to the activity.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(activity, WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(activity, new String[]{WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }

    @Override
    public int getItemCount() {
        return mPassengers.size();
    }

    /**
     * Receives the passenger and the new checked state each time an eligible row's checkbox is
     * toggled.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChangeListener(PassengerInformation passengerInformation, boolean check);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        mListener = onCheckedChangeListener;
    }

    /**
     * Holds the row's views, looked up by id once when the row is inflated.
     */
    static class PassengerViewHolder extends RecyclerView.ViewHolder {

        TextView ticketNo;
        TextView seatNo;
        TextView name;
        AppCompatCheckBox checkIn;
        ImageButton downloadBoardingPass;

        PassengerViewHolder(View itemView) {
            super(itemView);
            ticketNo = itemView.findViewById(R.id.ticketNo);
            seatNo = itemView.findViewById(R.id.seatNo);
            name = itemView.findViewById(R.id.name);
            checkIn = itemView.findViewById(R.id.check_in);
            downloadBoardingPass = itemView.findViewById(R.id.download_boarding_pass);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Pairs with the unregister in onDetachedFromRecyclerView, so responses reach the adapter
        // only while it is shown in a list.
        EventBus.getDefault().register(this);
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromRecyclerView(recyclerView);
    }
}
