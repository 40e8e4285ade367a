/*
 * Shows the seat map for one flight direction of a prepared check-in, lets the user pick one seat
 * per selected passenger, and sends the check-in request. onCreate reads the passenger maps and
 * the direction from the intent extras and sets refSegment from the booking's flight details.
 * drawSeats then builds deck, area and row views from the matching seat map and registers each
 * available seat in mSelectableSeats under a generated view id. Taps on seats reach onClick, which
 * adds or removes entries in mSelectedSeats, up to the passenger count. The check-in button leads
 * through a confirmation dialog to checkIn, which builds the request from the shared
 * Application.kbzFlightsBus data and the chosen seats; the EventBus handlers at the end take the
 * result, dismiss the progress dialog and close the screen.
 */
package com.daltador.k78m.kbz.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.shashank.sony.fancytoastlib.FancyToast;
import com.daltador.k78m.AbstractActivity;
import com.daltador.k78m.Application;
import com.daltador.k78m.R;
import com.daltador.k78m.api.kbz.APIClient;
import com.daltador.k78m.common.helper.ConnectivityHelper;
import com.daltador.k78m.kbz.events.CheckInCompletedEvent;
import com.daltador.k78m.kbz.models_kbz.BookingDetails;
import com.daltador.k78m.kbz.models_kbz.ErrorBus;
import com.daltador.k78m.kbz.models_kbz.K7FlightDetails;
import com.daltador.k78m.kbz.models_kbz.K7Passenger;
import com.daltador.k78m.kbz.models_kbz.checkin.CheckInRequest;
import com.daltador.k78m.kbz.models_kbz.checkin.CheckInResponse;
import com.daltador.k78m.kbz.models_kbz.checkin.EtTicketTarget;
import com.daltador.k78m.kbz.models_kbz.checkin.SsrInfo;
import com.daltador.k78m.kbz.models_kbz.checkin.UniqueID;
import com.daltador.k78m.kbz.models_kbz.seat.Seat;
import com.daltador.k78m.kbz.models_kbz.seat.SeatArea;
import com.daltador.k78m.kbz.models_kbz.seat.SeatColumn;
import com.daltador.k78m.kbz.models_kbz.seat.SeatDeck;
import com.daltador.k78m.kbz.models_kbz.seat.SeatMap;
import com.daltador.k78m.kbz.models_kbz.seat.SeatRow;
import com.daltador.k78m.kbz.models_kbz.seat.SelectedSeatInfo;
import com.daltador.k78m.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements View.OnClickListener so that every available seat image can use the activity itself
 * as its click listener.
 */
public class SeatMapActivity extends AbstractActivity implements View.OnClickListener {
    /**
     * Keys for the intent extras read in onCreate: the two passenger maps arrive as Serializable
     * HashMaps and RETURN_TRIP as a boolean.
     */
    public static final String SEAT_AVAILABLE_STATUS = "AVAILABLE_STATUS";
    public static final String SELECTED_PASSENGERS_MAP = "SELECTED_PASSENGERS_MAP";
    public static final String SELECTED_INFANT_PASSENGERS_MAP = "SELECTED_INFANT_PASSENGERS_MAP";
    public static final String RETURN_TRIP = "RETURN_TRIP";

    /**
     * Filled in by ButterKnife.bind in onCreate, so it is null until that call runs.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.seat_map_container)
    LinearLayout mSeatMapContainer;

    /**
     * Every available seat drawn by drawSeats, keyed by the generated id of its ImageView. onClick
     * looks seats up here, so unavailable seats, which get no id, can never be selected.
     */
    private SparseArray<SelectedSeatInfo> mSelectableSeats = new SparseArray<>();
    /**
     * The seats currently chosen, a subset of mSelectableSeats under the same ids. Its size never
     * exceeds the number of selected passengers, because onClick refuses further picks at that
     * count. SparseArray keeps its keys in ascending order, and that order decides which passenger
     * each seat is paired with in checkIn.
     */
    private SparseArray<SelectedSeatInfo> mSelectedSeats = new SparseArray<>();
    private AppCompatButton mCheckIn;
    private HashMap<String, K7Passenger> mSelectedPassengersMap;
    private HashMap<String, K7Passenger> mSelectedInfantPassengersMap;
    private ProgressDialog mProgressDialog;

    /**
     * False selects the outbound flight (flight details index 0) and true the return flight (index
     * 1). It chooses the seat map as well as the coupons and segments that are sent.
     */
    private boolean mReturnTrip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_seat_map);

        // Must run before setSupportActionBar(toolbar) and drawSeats, since toolbar and
        // mSeatMapContainer are only filled in by this binding.
        ButterKnife.bind(this, this);

        // Shown when checkIn sends the request and dismissed by either EventBus handler.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getString(R.string.loading));

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mCheckIn = findViewById(R.id.check_in);
        Bundle extras = getIntent().getExtras();
        // Without extras, neither passenger map nor refSegment is set and no seats are drawn.
        if (extras != null) {
            mSelectedPassengersMap = (HashMap<String, K7Passenger>) extras.getSerializable(SELECTED_PASSENGERS_MAP);
            mSelectedInfantPassengersMap = (HashMap<String, K7Passenger>) extras.getSerializable(SELECTED_INFANT_PASSENGERS_MAP);
            // The title uses the plural form for the number of selected passengers, passing that
            // count both as the quantity and as the format argument.
            getSupportActionBar().setTitle(getResources().getQuantityString(R.plurals.title_activity_seat_map, mSelectedPassengersMap.size(), mSelectedPassengersMap.size()));
            mReturnTrip = extras.getBoolean(RETURN_TRIP);

            // refSegment must be set before drawSeats, which uses it to find the seat map for this
            // segment.
            if (mReturnTrip)
                refSegment = Application.kbzFlightsBus.getPrepareCheckInResponse().getPrepareCheckInWrapper().getBookingDetails().getFlightDetails().get(1).getSegmentNumber();
            else
                refSegment = Application.kbzFlightsBus.getPrepareCheckInResponse().getPrepareCheckInWrapper().getBookingDetails().getFlightDetails().get(0).getSegmentNumber();

            drawSeats(mReturnTrip);
        }

        mCheckIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!ConnectivityHelper.isNetworkAvailable(getApplicationContext())) {
                    FancyToast.makeText(getApplicationContext(), getString(R.string.message_no_connection), Toast.LENGTH_LONG, FancyToast.ERROR, false).show();

                }else{
                    // Because onClick caps the selection at the passenger count, passing this
                    // check means there is exactly one seat per selected passenger.
                    if (mSelectedSeats.size() < mSelectedPassengersMap.size())
                        Toast.makeText(SeatMapActivity.this, getResources().getQuantityString(R.plurals.max_seat_not_selected_message, mSelectedPassengersMap.size(), mSelectedPassengersMap.size()), Toast.LENGTH_LONG).show();
                    else {

                        // The request is only sent after the user confirms; cancelling just closes
                        // the dialog and keeps the selection.
                        new AlertDialog.Builder(SeatMapActivity.this)
                                .setMessage(getResources().getQuantityString(R.plurals.check_in_confirmation_question,mSelectedPassengersMap.size(),mSelectedPassengersMap.size()))
                                .setPositiveButton(getString(R.string.check_in), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        checkIn();
                                    }
                                })
                                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                }).create().show();
                    }
                }

            }
        });
    }

    /**
     * Builds the check-in request from the prepared request and response held in
     * Application.kbzFlightsBus plus the chosen seats, then hands it to APIClient.CheckIn. Each
     * seated passenger gets one ticket target and one SEAT entry per segment of the chosen
     * direction. Infants get ticket targets only.
     */
    private void checkIn() {
        mProgressDialog.show();
        CheckInRequest checkInRequest = new CheckInRequest();
        checkInRequest.setCustomerRef(Application.kbzFlightsBus.getPrepareCheckInRequest().getCustomerRef());
        checkInRequest.setPassengerName(Application.kbzFlightsBus.getPrepareCheckInRequest().getPassengerName());
        UniqueID uniqueID = new UniqueID();
        uniqueID.setId(Application.kbzFlightsBus.getPrepareCheckInRequest().getPnr());
        // The booking reference is sent as the unique id, marked with the type code "PnrCode".
        uniqueID.setTypeCode("PnrCode");
        checkInRequest.setUniqueID(uniqueID);

        List<EtTicketTarget> etTicketTargets = new ArrayList<>();

        List<SsrInfo> ssrInfos = new ArrayList<>();

        // Passengers are taken in the HashMap's key iteration order and paired by position with
        // seats in mSelectedSeats' ascending-id order, so the i-th key gets the i-th selected
        // seat.
        List<String> passengerRefKeys = new ArrayList<>(mSelectedPassengersMap.keySet());
        BookingDetails bookingDetails = Application.kbzFlightsBus.getPrepareCheckInResponse().getPrepareCheckInWrapper().getBookingDetails();

        // The loop runs over the selected seats. Check-in is only offered once their count equals
        // the passenger count, so every index has a matching passenger key.
        for (int i = 0; i < mSelectedSeats.size(); i++) {
            K7Passenger k7Passenger = mSelectedPassengersMap.get(passengerRefKeys.get(i));

            EtTicketTarget etTicketTarget = new EtTicketTarget();
            etTicketTarget.setDocumentNumber(k7Passenger.getDocumentNumber());

            List<Integer> integers = new ArrayList<>();
            // The coupon orders list the main flight's coupon and, when the flight has a transit
            // leg, that leg's coupon; for example, coupon 3 with transit coupon 4 gives [3, 4].
            if (mReturnTrip) {
                K7FlightDetails k7FlightDetails = bookingDetails.getFlightDetails().get(1);
                integers.add(k7FlightDetails.getCouponOrder());
                if (k7FlightDetails.getTransitDetails() != null)
                    integers.add(k7FlightDetails.getTransitDetails().getCouponOrder());
            } else {
                K7FlightDetails k7FlightDetails = bookingDetails.getFlightDetails().get(0);
                integers.add(k7FlightDetails.getCouponOrder());
                if (k7FlightDetails.getTransitDetails() != null)
                    integers.add(k7FlightDetails.getTransitDetails().getCouponOrder());
            }
            etTicketTarget.setCouponOrders(integers);
            etTicketTargets.add(etTicketTarget);

            // valueAt follows key order, and View.generateViewId hands out increasing ids, so
            // seats come in the order drawSeats created their views.
            SelectedSeatInfo selectedSeatInfo = mSelectedSeats.valueAt(i);

            // refSegment is reused here as a scratch variable. One SEAT entry is added for the
            // flight's segment and, with a transit leg, a second one for the transit segment
            // carrying the same seat; for example, segments 2 and 3 both get the info for seat
            // 12C. After the loop, refSegment holds the last segment written.
            if (mReturnTrip) {
                refSegment = bookingDetails.getFlightDetails().get(1).getSegmentNumber();
                ssrInfos.add(addSSR(k7Passenger.getRef(), refSegment, selectedSeatInfo));

                if (bookingDetails.getFlightDetails().get(1).getTransitDetails() != null) {
                    refSegment = bookingDetails.getFlightDetails().get(1).getTransitDetails().getSegmentNumber();
                    ssrInfos.add(addSSR(k7Passenger.getRef(), refSegment, selectedSeatInfo));
                }
            } else {
                refSegment = bookingDetails.getFlightDetails().get(0).getSegmentNumber();
                ssrInfos.add(addSSR(k7Passenger.getRef(), refSegment, selectedSeatInfo));
                if (bookingDetails.getFlightDetails().get(0).getTransitDetails() != null) {
                    refSegment = bookingDetails.getFlightDetails().get(0).getTransitDetails().getSegmentNumber();
                    ssrInfos.add(addSSR(k7Passenger.getRef(), refSegment, selectedSeatInfo));
                }

            }


        }

        // Infants get a ticket target only, with no seat entry. Their coupon orders are taken from
        // the chosen direction's flight and its transit leg, as for the other passengers.
        if (mSelectedInfantPassengersMap.size() > 0) {
            List<String> infantIndexKeys = new ArrayList<>(mSelectedInfantPassengersMap.keySet());

            for (String key : infantIndexKeys) {
                K7Passenger k7Passenger = mSelectedInfantPassengersMap.get(key);

                EtTicketTarget etTicketTarget = new EtTicketTarget();
                etTicketTarget.setDocumentNumber(k7Passenger.getDocumentNumber());

                List<Integer> integers = new ArrayList<>();
                // Index 1 is the return flight and 0 the outbound one, matching the flight used
                // for the seated passengers.
                K7FlightDetails k7FlightDetails = bookingDetails.getFlightDetails().get(mReturnTrip ? 1 : 0);
                integers.add(k7FlightDetails.getCouponOrder());
                if (k7FlightDetails.getTransitDetails() != null)
                    integers.add(k7FlightDetails.getTransitDetails().getCouponOrder());
                etTicketTarget.setCouponOrders(integers);
                etTicketTargets.add(etTicketTarget);
            }

        }

        // The seated passengers' targets come first in the list, followed by the infants'.
        checkInRequest.setEtTicketTarget(etTicketTargets);
        checkInRequest.setSsrList(ssrInfos);

        // The outcome is handled in the onEvent methods below, which dismiss the progress dialog
        // shown at the start of this method.
        APIClient.CheckIn(checkInRequest);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like the back button; the call still returns the superclass
        // result.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds one SEAT special service entry that links a passenger reference, a segment number and
     * the seat. checkIn passes the same SelectedSeatInfo object for every segment of a passenger.
     */
    private SsrInfo addSSR(String passengerRef, String segmentNumber, SelectedSeatInfo selectedSeatInfo) {
        SsrInfo ssrInfo = new SsrInfo();
        ssrInfo.setCode("SEAT");
        ssrInfo.setLabel("Passenger Seat");
        ssrInfo.setRefPassenger(passengerRef);
        ssrInfo.setRefSeg(segmentNumber);
        ssrInfo.setSeatData(selectedSeatInfo);
        return ssrInfo;
    }

    /**
     * Shared by onCreate, drawSeats and checkIn: it holds the segment number used to choose the
     * seat map and is overwritten inside checkIn while the SEAT entries are built.
     */
    String refSegment;

    /**
     * Draws the seat map for refSegment into mSeatMapContainer, with a vertical layout per deck
     * and per area and a horizontal layout for each row. Each cell is a square of seatDimension
     * pixels. Seats, aisles, fillers and side blocks all use that unit so columns line up across
     * rows. If no seat on the map is available, showAlert ends the screen.
     */
    private void drawSeats(boolean isReturn) {

        boolean seatAvailable = false;
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Update dimensions with padding
        int availableWidth = metrics.widthPixels
                - mSeatMapContainer.getPaddingLeft()
                - mSeatMapContainer.getPaddingRight();

        // Upper limit for a seat's side in pixels, the value Util.dpToPx returns for 50.
        int minSeatSideDimension = (int) Util.dpToPx(this, 50);

        List<SeatMap> seatMaps = Application.kbzFlightsBus.getPrepareCheckInResponse().getPrepareCheckInWrapper().getBookingDetails().getSeatMaps();
        // Linear search for the seat map whose segment reference matches refSegment, ignoring
        // case.
        int i = 0;
        for (; i < seatMaps.size(); i++) {
            if (seatMaps.get(i).getRefSegment().equalsIgnoreCase(refSegment))
                break;
        }
        // fall back to the first seat map when no segment matches
        if (i >= seatMaps.size())
            i = 0;

        // Index i is the matched map, or 0 from the fallback above.
        SeatMap seatMap = Application.kbzFlightsBus.getPrepareCheckInResponse().getPrepareCheckInWrapper().getBookingDetails().getSeatMaps().get(i);

        for (SeatDeck deck : seatMap.getDecks()) {
            LinearLayout decksLayout = new LinearLayout(this);
            decksLayout.setOrientation(LinearLayout.VERTICAL);
            mSeatMapContainer.addView(decksLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            for (SeatArea area : deck.getAreas()) {

                LinearLayout areaLayout = new LinearLayout(this);
                areaLayout.setOrientation(LinearLayout.VERTICAL);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                // Number of column groups in the area; a value below 2 adds the filler view in
                // each ordinary row.
                int areaSeatColumnSize = area.getColumnSizes().size();
                layoutParams.gravity = Gravity.CENTER;
                areaLayout.setLayoutParams(layoutParams);

                // Width of the area in cells: the seats in all column groups plus one aisle cell
                // between each pair of groups. For example, column sizes [3, 3] give 3 + 3 + 1 =
                // 7.
                int totalColumnSize = 0;
                for (Integer columnSize : area.getColumnSizes())
                    totalColumnSize += columnSize.intValue();

                //add aisle column size to columns
                totalColumnSize += area.getColumnSizes().size() - 1;

                // narrow areas are aligned to the right
                if (totalColumnSize < 4) {
                    // For example, a single group of 2 seats is 2 cells wide, so the area is
                    // aligned right with an end margin of 120 pixels. layoutParams is the same
                    // object already given to setLayoutParams, so these changes still apply.
                    layoutParams.gravity = Gravity.RIGHT;
                    layoutParams.setMarginEnd(120);
                }
                // scale to fit maximum screen width
                int seatDimension = Math.min(minSeatSideDimension, availableWidth / totalColumnSize);

                // Every row uses seatDimension computed above. For example, with 7 cells, 1080
                // available pixels and a 150-pixel cap, 1080 / 7 = 154, so each cell is 150
                // pixels; on a narrower screen the division result is smaller and is used instead.
                for (SeatRow row : area.getRows()) {

                    LinearLayout rowLayout = new LinearLayout(this);
                    rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                    LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    if (totalColumnSize < 4) {
                        rowLayout.setHorizontalGravity(Gravity.RIGHT);
                    }

                    // The label prefers the left side type code, then the right one, then the area
                    // name, and is otherwise empty.
                    String areaName = "";

                    if (area.getName() != null)
                        areaName = area.getName();

                    if (row.getRightSideTypeCode() != null)
                        areaName = row.getRightSideTypeCode();

                    if (row.getLeftSideTypeCode() != null)
                        areaName = row.getLeftSideTypeCode();

                    // Ordinary seat row. sideLengthCount counts the cells placed so far across the
                    // row's columns, aisle cells included. After each column an aisle
                    // cell is added whenever that count differs from totalColumnSize.
                    if (row.getLeftSideTypeCode() == null && row.getRightSideTypeCode() == null) {

                        int sideLengthCount = 0;

                        // With column sizes [3, 3] and 7 cells, the count after the first group is
                        // 3, not 7, so an aisle cell is added and the count becomes 4. After the
                        // second group it is 7, and no aisle follows the last seats.
                        for (SeatColumn column : row.getColumns()) {


                            for (Seat seat : column.getSeats()) {
                                RelativeLayout relativeLayout = new RelativeLayout(this);

                                // Each seat cell is an image with the row number and letter
                                // centred on top; for example, row 12 and letter C show "12C".
                                ImageView seatView = new ImageView(this);
                                TextView seatNumber = new TextView(this);
                                RelativeLayout.LayoutParams seatNumParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                seatNumParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                                seatNumber.setTypeface(seatNumber.getTypeface(), Typeface.BOLD);
                                seatNumber.setText(String.valueOf(row.getRowNumber()) + seat.getLetter());
                                Log.d("Seat: ", String.valueOf(row.getRowNumber()) + seat.getLetter());
                                seatNumber.setGravity(Gravity.CENTER);
                                relativeLayout.setGravity(Gravity.RIGHT);
                                relativeLayout.addView(seatView);
                                relativeLayout.addView(seatNumber, seatNumParams);

                                if (seat.isAvailable()) {
                                    seatAvailable = true;
                                    // A fresh id links this view to its SelectedSeatInfo in
                                    // mSelectableSeats. Unavailable seats get no id and no
                                    // listener, so taps on them do nothing.
                                    seatView.setId(View.generateViewId());
                                    seatView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.seat_available));
                                    seatView.setOnClickListener(this);
                                    seatNumber.setTextColor(getResources().getColor(R.color.black));

                                    // Records the deck, area, row and letter used by the SEAT
                                    // entries in checkIn; it starts unselected.
                                    SelectedSeatInfo selectedSeatInfo = new SelectedSeatInfo();
                                    selectedSeatInfo.setAreaName(area.getName());
                                    selectedSeatInfo.setDeckNumber(deck.getDeckNumber());
                                    selectedSeatInfo.setRowNumber(row.getRowNumber());
                                    selectedSeatInfo.setSeatLetter(seat.getLetter());
                                    selectedSeatInfo.setSelected(false);
                                    mSelectableSeats.put(seatView.getId(), selectedSeatInfo);

                                } else {
                                    seatNumber.setTextColor(getResources().getColor(R.color.white));
                                    seatView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.seat_unavailable));
                                }
                                rowLayout.addView(relativeLayout, seatDimension, seatDimension);
                                sideLengthCount++;

                            }

                            //single-column area: add filler space after the seats
                            if (areaSeatColumnSize < 2) {
                                // For an area with a single group, such as size [2] with 2 cells,
                                // a filler (2 + 1) × seatDimension wide follows the seats. The
                                // count then equals totalColumnSize, so no aisle is added.
                                rowLayout.addView(new View(this), (totalColumnSize + 1) * seatDimension, seatDimension);
                            }

                            //add aisle column
                            if (sideLengthCount != totalColumnSize) {
                                rowLayout.addView(new View(this), seatDimension, seatDimension);
                                sideLengthCount++;
                            }

                        }
                        areaLayout.addView(rowLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                    } else {

                        // Side row: a block two cells wide, labelled with its left or right type
                        // code.
                        LinearLayout sideRowLayout = new LinearLayout(this);
                        sideRowLayout.setOrientation(LinearLayout.HORIZONTAL);

                        // Here the count only records whether a left block has taken 2 cells, for
                        // the right block's spacer test.
                        int sideLengthCount = 0;

                        if (row.getLeftSideTypeCode() != null) {

                            RelativeLayout.LayoutParams layoutParamsLeftSide = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT
                            );

                            if (row.getColumns().size() == 2)
                                layoutParamsLeftSide.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                            else
                                layoutParamsLeftSide.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);


                            layoutParamsLeftSide.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

                            RelativeLayout areaTypeView = new RelativeLayout(this);
                            areaTypeView.setBackgroundColor(getResources().getColor(R.color.color_lavatory));
                            areaTypeView.setBackgroundResource(R.drawable.relative_layout_cornors);
                            areaTypeView.setLayoutParams(layoutParamsLeftSide);

                            TextView areaTypeInfo = new TextView(this);
                            RelativeLayout.LayoutParams textLayParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            textLayParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                            areaTypeInfo.setTypeface(areaTypeInfo.getTypeface(), Typeface.BOLD);
                            areaTypeInfo.setText(row.getLeftSideTypeCode());
                            areaTypeInfo.setGravity(Gravity.CENTER);
                            areaTypeView.addView(areaTypeInfo, textLayParams);
                            areaTypeInfo.setTextColor(getResources().getColor(R.color.white));
                            // The block spans two cells; a spacer cell follows unless the whole
                            // area is 2 cells wide.
                            sideRowLayout.addView(areaTypeView, seatDimension * 2, seatDimension);

                            sideLengthCount = 2;
                            if (sideLengthCount != totalColumnSize) {

                                sideRowLayout.addView(new View(this), seatDimension, seatDimension);
                            }

                        }

                        if (row.getRightSideTypeCode() != null) {

                            RelativeLayout.LayoutParams layoutParamsRightSide = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT
                            );

                            layoutParamsRightSide.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

                            RelativeLayout areaTypeView = new RelativeLayout(this);
                            areaTypeView.setBackgroundColor(getResources().getColor(R.color.color_lavatory));
                            areaTypeView.setBackgroundResource(R.drawable.relative_layout_cornors);
                            areaTypeView.setLayoutParams(layoutParamsRightSide);

                            TextView areaTypeInfo = new TextView(this);
                            RelativeLayout.LayoutParams textLayParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            textLayParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                            areaTypeInfo.setTypeface(areaTypeInfo.getTypeface(), Typeface.BOLD);
                            areaTypeInfo.setText(row.getRightSideTypeCode());
                            areaTypeInfo.setGravity(Gravity.CENTER);
                            areaTypeView.addView(areaTypeInfo, textLayParams);
                            areaTypeInfo.setTextColor(getResources().getColor(R.color.white));
                            sideRowLayout.addView(areaTypeView, seatDimension * 2, seatDimension);

                            // Adds the right block's 2 cells to any left block. For example, with
                            // both blocks in a 7-cell area, 2 + 2 = 4, so a trailing spacer
                            // follows; with only a right block in a 2-cell area, 0 + 2 = 2 and
                            // none is added.
                            if ((sideLengthCount + 1 + 1) != totalColumnSize) {

                                sideRowLayout.addView(new View(this), seatDimension, seatDimension);
                            }

                        }

                        areaLayout.addView(sideRowLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                    }

                }

                // Areas stack vertically within their deck, and decks stack within
                // mSeatMapContainer.
                decksLayout.addView(areaLayout);

            }

        }

        // no seat is available: inform the user and close
        if (!seatAvailable) {
            showAlert();
        }


    }

    /**
     * The dialog is not cancelable, so back presses and outside taps cannot close it; only OK,
     * which finishes the activity.
     */
    private void showAlert() {
        final AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.info_seat_unavailable)
                .setMessage(R.string.info_seat_unavailable_detail)
                .setPositiveButton(getString(R.string.positive_btn_Ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        finish();
                    }
                }).create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Handles taps on seat images. A selected seat is released and shows the available drawable
     * again. An unselected seat is added unless the selection already matches the passenger count;
     * in that case a toast is shown and nothing changes.
     */
    @Override
    public void onClick(View v) {

        if (v instanceof ImageView) {
            int seatId = v.getId();
            // Only views that drawSeats registered are acted on.
            if (mSelectableSeats.get(seatId) != null) {
                SelectedSeatInfo selectedSeatInfo = mSelectableSeats.get(seatId);
                if (selectedSeatInfo.isSelected()) {
                    mSelectedSeats.remove(seatId);
                    selectedSeatInfo.setSelected(false);
                    ((ImageView) v).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.seat_available));
                } else {

                    // For example, with 2 passengers and 2 seats chosen, a third tap is refused
                    // with the maximum-seats message.
                    if (mSelectedSeats.size() == mSelectedPassengersMap.size()) {
                        Toast.makeText(this, getResources().getQuantityString(R.plurals.max_seat_selected_message, mSelectedPassengersMap.size(), mSelectedPassengersMap.size()), Toast.LENGTH_LONG).show();
                        return;
                    }

                    mSelectedSeats.put(seatId, selectedSeatInfo);

                    // The selected-seat drawable is decoded and drawn onto a new bitmap of the
                    // same width, height and config, and that bitmap then replaces the seat's
                    // image.
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.seat_selected_blue);

                    int mBitmapWidth = bitmap.getWidth();
                    int mBitmapHeight = bitmap.getHeight();
                    // resource bitmaps are immutable,
                    // so we need to convert it to mutable one
                    Bitmap.Config config = bitmap.getConfig();
                    final Bitmap bmOverlay = Bitmap.createBitmap(mBitmapWidth, mBitmapHeight, config);
                    Canvas canvas = new Canvas(bmOverlay);
                    canvas.drawBitmap(bitmap, 0, 0, null);

                    TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                    textPaint.setColor(Color.WHITE);
                    textPaint.setTextAlign(Paint.Align.LEFT);
                    textPaint.setStyle(Paint.Style.FILL);
                    textPaint.setTypeface(Typeface.DEFAULT_BOLD);
                    textPaint.setTextSize(Util.dpToPx(this, 45));

                    String selectedSeat = selectedSeatInfo.getSeatLetter() + selectedSeatInfo.getRowNumber();

                    Rect bounds = new Rect();
                    textPaint.getTextBounds(selectedSeat, 0, selectedSeat.length(), bounds);

                    int textXCoordinate = (mBitmapWidth - bounds.width()) / 2;
                    int textYCoordinate = (mBitmapHeight + bounds.height()) / 2;

                    int textYCoordinate2 = bounds.height() / 4;

                    ((ImageView) v).setImageBitmap(bmOverlay);
                    selectedSeatInfo.setSelected(true);
                }
                // Stores the same object back; its selected flag decides what the next tap on this
                // seat does.
                mSelectableSeats.put(seatId, selectedSeatInfo);
            }

        }

    }

    /**
     * Receives the check-in result from EventBus. On success, a dialog's OK or cancel posts the
     * sticky CheckInCompletedEvent carrying 0 for outbound or 1 for return, then closes the
     * screen. Any other status shows the server message, and the screen closes however that dialog
     * is closed.
     */
    @Subscribe
    public void onEvent(CheckInResponse response) {
        mProgressDialog.dismiss();
        final int fragmentIndex = mReturnTrip ? 1 : 0;

        // The status is compared with "SUCCESS" ignoring case; any other value is treated as a
        // failure.
        if (response.getStatusCode().equalsIgnoreCase("SUCCESS")) {
            new AlertDialog.Builder(this)
                    .setTitle("SUCCESS")
                    .setMessage(R.string.check_in_completed)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Sticky, so a subscriber that registers after this screen closes
                            // still receives it. Pressing OK dismisses the dialog without
                            // cancelling it, so the cancel listener does not post again. Sticky delivery keeps only the latest
                            // event of each type.
                            EventBus.getDefault().postSticky(new CheckInCompletedEvent(fragmentIndex));
                            finish();
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Cancel covers a back press or an outside tap, so the completion
                            // event is posted however the success dialog is left.
                            EventBus.getDefault().postSticky(new CheckInCompletedEvent(fragmentIndex));
                            finish();
                        }
                    })
                    .create().show();
        } else {
            new AlertDialog.Builder(this)
                    .setTitle("PROCESS_FAILED")
                    .setMessage(response.getMessage())
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        // Runs on any closing of the failure dialog, including a back press, so
                        // the screen closes after a failure whichever way the dialog goes.
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    })
                    .create().show();
        }

    }

    /**
     * An ErrorBus event only dismisses the progress dialog; the seat selection stays, so check-in
     * can be tried again.
     */
    @Subscribe
    public void onEvent(ErrorBus errorBus) {
        mProgressDialog.dismiss();
    }
}
