/*
 * Draws the seat map for one flight leg from booking data held in Application.kbzFlightsBus, lets
 * the user pick one seat per passenger, and then sends a check-in request. onCreateView reads the
 * leg flag and the passenger map from the arguments, and drawSeats builds nested LinearLayouts for
 * decks, areas and rows. Each available seat's generated view id is recorded in mSelectableSeats.
 * onClick moves seats in and out of mSelectedSeats, capped at the passenger count. The check-in
 * button needs that count reached, asks for confirmation, and then checkIn posts the request
 * through APIClient. Replies arrive over EventBus, which the fragment listens to only between
 * onStart and onStop.
 */
package com.daltador.k78m.kbz.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daltador.k78m.Application;
import com.daltador.k78m.R;
import com.daltador.k78m.api.kbz.APIClient;
import com.daltador.k78m.common.activities.CheckInActivity;
import com.daltador.k78m.kbz.events.CheckInCompletedEvent;
import com.daltador.k78m.kbz.models_kbz.ErrorBus;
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
 * Implements OnClickListener so that every available seat image shares the single onClick handler
 * below.
 */
public class SeatMapFragment extends Fragment implements View.OnClickListener {
    /**
     * Argument key. When true, the second seat map and flight detail (index 1) are used; when
     * false, the first (index 0).
     */
    public static final String RETURN_TRIP = "RETURN_TRIP";
    public static final String SELECTED_PASSENGERS_MAP = "SELECTED_PASSENGERS_MAP";
    /**
     * Extra set to true in the intent that restarts CheckInActivity when the drawn leg has no
     * available seat.
     */
    public static final String SEAT_AVAILABLE_STATUS = "AVAILABLE_STATUS";

    private LinearLayout mSeatMapContainer;
    private boolean mReturnTrip;
    private AppCompatButton mCheckIn;
    private ProgressDialog mProgressDialog;

    /**
     * Passengers being checked in, keyed by id string. The map's size is the number of seats that
     * must be picked, and it also sets the pick limit.
     */
    private HashMap<String, K7Passenger> mSelectedPassengersMap;

    /**
     * Every available seat that was drawn, keyed by its ImageView's generated id. Entries stay
     * here while selected; only their selected flag changes.
     */
    private SparseArray<SelectedSeatInfo> mSelectableSeats = new SparseArray<>();
    /**
     * The currently picked subset of mSelectableSeats, under the same keys. onClick refuses a new
     * pick once this reaches the passenger count, so it never grows past it.
     */
    private SparseArray<SelectedSeatInfo> mSelectedSeats = new SparseArray<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_seat_map, container, false);
        mSeatMapContainer = rootView.findViewById(R.id.seat_map_container);
        // Both arguments must be present before the view is created. The map is cast unchecked
        // from the Serializable extra.
        mReturnTrip = getArguments().getBoolean(RETURN_TRIP);
        mSelectedPassengersMap = (HashMap<String, K7Passenger>) getArguments().getSerializable(SELECTED_PASSENGERS_MAP);

        // Shown by checkIn and dismissed by either EventBus handler.
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage(getString(R.string.loading));
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        mCheckIn = rootView.findViewById(R.id.check_in);
        mCheckIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Check-in goes ahead only once every passenger has a seat. For example, with 3
                // passengers and 2 seats picked, the plural warning toast appears instead.
                if (mSelectedSeats.size() < mSelectedPassengersMap.size() ) {
                    Toast.makeText(getActivity(), getResources()
                            .getQuantityString(R.plurals.max_seat_not_selected_message, mSelectedPassengersMap.size(), mSelectedPassengersMap.size()), Toast.LENGTH_LONG).show();
                } else {
                    // A second step so the request is sent only after explicit confirmation;
                    // cancelling just closes the dialog.
                    new AlertDialog.Builder(getActivity())
                            .setMessage(getResources().getQuantityString(R.plurals.check_in_confirmation_question, mSelectedPassengersMap.size(), mSelectedPassengersMap.size()))
                            .setPositiveButton(getString(R.string.check_in), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    checkIn();
                                }
                            })
                            .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create()
                            .show();
                }
            }
        });
        // Seats are drawn each time the view is created, which also rebuilds mSelectableSeats
        // entries with fresh view ids.
        drawSeats(mReturnTrip);
        return rootView;
    }

    /**
     * Builds one e-ticket target and one seat SSR per selected seat, attaches the shared customer,
     * name and PNR values, and hands the request to APIClient.
     */
    private void checkIn() {
        mProgressDialog.show();
        //build checkInRequest object
        final CheckInRequest checkInRequest = new CheckInRequest();

        //populate common values
        checkInRequest.setCustomerRef(Application.kbzFlightsBus.getPrepareCheckInRequest().getCustomerRef());
        checkInRequest.setPassengerName(Application.kbzFlightsBus.getPrepareCheckInRequest().getPassengerName());

        // The booking PNR identifies the reservation and is tagged with type code PnrCode.
        final UniqueID uniqueID = new UniqueID();
        uniqueID.setId(Application.kbzFlightsBus.getPrepareCheckInRequest().getPnr());
        uniqueID.setTypeCode("PnrCode");
        checkInRequest.setUniqueID(uniqueID);

        final List<EtTicketTarget> etTicketTargetList = new ArrayList<>();
        final List<SsrInfo> ssrList = new ArrayList<>();
        SsrInfo ssrInfo;
        EtTicketTarget eticket;
        K7Passenger k7Passenger;
        SelectedSeatInfo selectedSeatInfo;
        // Passenger ids are taken in the map's key iteration order. The i-th id is paired with the
        // i-th selected seat by SparseArray index, and SparseArray keeps its keys (view ids) in
        // ascending order.
        List<String> selectedPassengerUniqueIdList = new ArrayList<>(mSelectedPassengersMap.keySet());

        // On the return leg the segment comes from the second flight detail, otherwise from the
        // first. This matches the seat map index chosen in drawSeats.
        String segmentNumber = mReturnTrip ? Application.kbzFlightsBus.getPrepareCheckInResponse().getPrepareCheckInWrapper().getBookingDetails()
                .getFlightDetails().get(1).getSegmentNumber() : Application.kbzFlightsBus.getPrepareCheckInResponse().getPrepareCheckInWrapper()
                .getBookingDetails().getFlightDetails().get(0).getSegmentNumber();

        // Runs once per selected seat. Because of the button check and the pick cap, that equals
        // the passenger count.
        for (int i = 0; i < mSelectedSeats.size(); i++) {

            k7Passenger = mSelectedPassengersMap.get(selectedPassengerUniqueIdList.get(i));

            eticket = new EtTicketTarget();
            eticket.setDocumentNumber(k7Passenger.getDocumentNumber());
            List<Integer> couponList = new ArrayList<>();
            // The coupon order follows the leg: coupon 2 on the return leg, coupon 1 on the
            // outbound leg.
            if (mReturnTrip) {
                couponList.add(2);
            } else {
                couponList.add(1);
            }
            eticket.setCouponOrders(couponList);
            etTicketTargetList.add(eticket);
            // This seat info object is the one created in drawSeats, with area, deck, row and
            // letter already set.
            selectedSeatInfo = mSelectedSeats.valueAt(i);

            // The SSR links the passenger reference and the segment to the chosen seat, and is
            // coded SEAT.
            ssrInfo = new SsrInfo();
            ssrInfo.setCode("SEAT");
            ssrInfo.setLabel("Passenger Seat");
            ssrInfo.setRefPassenger(k7Passenger.getRef());
            ssrInfo.setRefSeg(segmentNumber);
            ssrInfo.setSeatData(selectedSeatInfo);
            ssrList.add(ssrInfo);
        }
        checkInRequest.setEtTicketTarget(etTicketTargetList);
        checkInRequest.setSsrList(ssrList);
        // The outcome is handled by the onEvent methods, which dismiss the progress dialog.
        APIClient.CheckIn(checkInRequest);
    }

    /**
     * Lays out decks, then areas, then rows, then seats. All sizes are in multiples of one square
     * width unit, so a row's seats and aisle gaps fill the area evenly.
     */
    private void drawSeats(boolean returnTrip) {
        /*******************************************************************************************
         * Calculate screen width and number of column in this seat map to set LinearLayout width
         *******************************************************************************************/
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Usable width is the screen width minus the container's horizontal padding.
        final int width = metrics.widthPixels - mSeatMapContainer.getPaddingLeft() - mSeatMapContainer.getPaddingRight();
        // A seat cell is at most 50 dp wide, even on wide screens.
        final int seatIconSize = (int) Util.dpToPx(getActivity(), 50);
        // Becomes true as soon as any available seat is drawn; if it stays false, the no-seat
        // alert is shown.
        boolean firstAvailableSeatFound = false;
        /*******************************************************************************************
         * Calculate number of column and total widthUnit
         *******************************************************************************************/
        List<SeatMap> seatMapList = Application.kbzFlightsBus.getPrepareCheckInResponse()
                .getPrepareCheckInWrapper().getBookingDetails().getSeatMaps();
        // Picks the seat map for the leg: index 1 on the return trip, 0 otherwise.
        List<SeatDeck> seatDeckList = seatMapList.get(returnTrip ? 1 : 0).getDecks();
        LinearLayout seatDeck;

        // Each deck gets its own full-width vertical layout, stacked in the container.
        for (SeatDeck deck : seatDeckList) {
            seatDeck = new LinearLayout(getActivity());
            seatDeck.setOrientation(LinearLayout.VERTICAL);
            mSeatMapContainer.addView(seatDeck, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            /*******************************************************************************************
             * Draw deck area for each seat deck
             *******************************************************************************************/
            for (SeatArea area : deck.getAreas()) {

                LinearLayout seatDeclArea = new LinearLayout(getActivity());
                seatDeclArea.setOrientation(LinearLayout.VERTICAL);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                // Counts column groups in the area, not areas. A value under 2 adds a wide spacer
                // after each seat group.
                int numberOfArea = area.getColumnSizes().size();

                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                seatDeclArea.setLayoutParams(layoutParams);

                // totalWidthUnit is the sum of the group sizes. column adds one aisle gap between
                // each pair of groups. For example, groups [3,3] give 6 seat units plus 1 gap, so
                // 7. With 1080 px usable width and a 150 px icon cap, width/7 is 154, so widthUnit
                // is 150.
                int totalWidthUnit = 0;
                for (Integer columnSize : area.getColumnSizes()) {
                    totalWidthUnit += columnSize;
                }
                final int column = area.getColumnSizes().size() - 1 + totalWidthUnit;
                final int widthUnit = Math.min(seatIconSize, width / column);

            /*******************************************************************************************
             * Distribute each rows and seats in each row and draw seat layout to view
             *******************************************************************************************/
                for (SeatRow row : area.getRows()) {
                    LinearLayout seatRowLayout = new LinearLayout(getActivity());
                    seatRowLayout.setOrientation(LinearLayout.HORIZONTAL);

                    // A row with no columns is a facility row, so only lavatory blocks on its left
                    // or right side are drawn.
                    if (row.getColumns().size() < 1) {
                        LinearLayout rowLayout = new LinearLayout(getActivity());
                        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                        // x counts the units already used on this row, so the right-side spacer
                        // rule knows what remains.
                        int x = 0;
                        // A left lavatory block spans 2 units. A one-unit spacer follows unless
                        // the whole area is only 2 units wide.
                        if (row.getLeftSideTypeCode().equalsIgnoreCase("Lavatory")) {
                            RelativeLayout.LayoutParams frameLayoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            RelativeLayout rrLayout = new RelativeLayout(getActivity());
                            rrLayout.setBackgroundColor(getResources().getColor(R.color.color_lavatory));
                            rrLayout.setBackgroundResource(R.drawable.relative_layout_cornors);
                            rrLayout.setLayoutParams(frameLayoutParam);
                            TextView lavacoty = new TextView(getActivity());
                            RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            tvParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                            lavacoty.setTypeface(lavacoty.getTypeface(), Typeface.BOLD);
                            lavacoty.setText("Lavatory");
                            lavacoty.setGravity(Gravity.CENTER);
                            rrLayout.addView(lavacoty, tvParams);
                            lavacoty.setTextColor(getResources().getColor(R.color.white));
                            rowLayout.addView(rrLayout, 2 * widthUnit, widthUnit);
                            if (2 != totalWidthUnit) {
                                rowLayout.addView(new View(getActivity()), widthUnit, widthUnit);
                            }
                            x = 2;
                        }

                        // Right lavatory logic. After a left block, x goes from 2 to 3, and 3+1
                        // against a total of 6 adds a spacer. With no left block, x becomes 1, and
                        // the spacer is skipped only when the total is 2.
                        if (row.getRightSideTypeCode().equalsIgnoreCase("Lavatory")) {
                            RelativeLayout.LayoutParams frameLayoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            RelativeLayout rrLayout = new RelativeLayout(getActivity());
                            rrLayout.setBackgroundColor(getResources().getColor(R.color.color_lavatory));
                            rrLayout.setBackgroundResource(R.drawable.relative_layout_cornors);
                            rrLayout.setLayoutParams(frameLayoutParam);
                            TextView lavacoty = new TextView(getActivity());
                            RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            tvParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                            lavacoty.setTypeface(lavacoty.getTypeface(), Typeface.BOLD);
                            lavacoty.setText("Lavatory");
                            lavacoty.setGravity(Gravity.CENTER);
                            rrLayout.addView(lavacoty, tvParams);
                            lavacoty.setTextColor(getResources().getColor(R.color.white));
                            rowLayout.addView(rrLayout, 2 * widthUnit, widthUnit);
                            x++;
                            if (x + 1 != totalWidthUnit)
                                rowLayout.addView(new View(getActivity()), widthUnit, widthUnit);
                        }
                        seatDeclArea.addView(rowLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    } else {
                        // Counts seats drawn so far in this row, across all column groups, to
                        // decide where aisle gaps go.
                        int column_unit = 0;
                        for (SeatColumn column_ : row.getColumns()) {
                            for (Seat seat : column_.getSeats()) {
                                RelativeLayout frameLayout = new RelativeLayout(getActivity());
                                ImageView imageView = new ImageView(getActivity());
                                TextView seat_number = new TextView(getActivity());
                                RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                tvParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

                                seat_number.setTypeface(seat_number.getTypeface(), Typeface.BOLD);
                                // The label joins the row number and the letter, for example 12
                                // and C give 12C.
                                seat_number.setText(row.getRowNumber() + seat.getLetter());
                                seat_number.setGravity(Gravity.CENTER);

                                frameLayout.addView(imageView);
                                frameLayout.addView(seat_number, tvParams);

                                if (seat.isAvailable()) {
                                    // Each available seat gets a unique generated id, which is the
                                    // key into mSelectableSeats and mSelectedSeats.
                                    imageView.setId(View.generateViewId());
                                    imageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.seat_available));
                                    imageView.setOnClickListener(this);
                                    seat_number.setTextColor(getResources().getColor(R.color.black));
                                    firstAvailableSeatFound = true;
                                    // Records where the seat sits. checkIn later sends this same
                                    // object as the SSR seat data, and onClick reads its letter
                                    // and row for the selected image.
                                    SelectedSeatInfo selectedSeatInfo = new SelectedSeatInfo();
                                    selectedSeatInfo.setAreaName(area.getName());
                                    selectedSeatInfo.setDeckNumber(deck.getDeckNumber());
                                    selectedSeatInfo.setRowNumber(row.getRowNumber());
                                    selectedSeatInfo.setSeatLetter(seat.getLetter());
                                    selectedSeatInfo.setSelected(false);
                                    mSelectableSeats.put(imageView.getId(), selectedSeatInfo);
                                } else {
                                    seat_number.setTextColor(getResources().getColor(R.color.white));
                                    imageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.seat_unavailable));
                                }
                                // Every seat cell is a square one width unit on a side.
                                seatRowLayout.addView(frameLayout, widthUnit, widthUnit);
                                column_unit++;
                            }
                            // In a single-group area, a spacer of totalWidthUnit+1 units follows
                            // each group.
                            if (numberOfArea < 2) {
                                seatRowLayout.addView(new View(getActivity()), (totalWidthUnit + 1) * widthUnit, widthUnit);
                            }
                            // Adds an aisle gap after a group unless the row's seats already fill
                            // totalWidthUnit. With groups [3,3], the gap comes after seat 3 but
                            // not after seat 6, giving 7 units in all.
                            if (column_unit != totalWidthUnit) {
                                seatRowLayout.addView(new View(getActivity()), widthUnit, widthUnit);
                            }
                        }

                        seatDeclArea.addView(seatRowLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                }
                seatDeck.addView(seatDeclArea);
            }
        }
        // When the leg has no available seat, the user is sent back to restart check-in.
        if (!firstAvailableSeatFound)
            showAlert();
    }

    /**
     * Non-cancellable notice with only an OK button. OK finishes the CheckInActivity held in its
     * static field, starts a new CheckInActivity with SEAT_AVAILABLE_STATUS set to true, and
     * finishes this host activity.
     */
    private void showAlert() {
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.info_seat_unavailable)
                .setMessage(R.string.info_seat_unavailable_detail)
                .setPositiveButton(getString(R.string.positive_btn_Ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        com.daltador.k78m.common.activities.CheckInActivity.activity.finish();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean(SEAT_AVAILABLE_STATUS, true);
                        Intent intent = new Intent(getActivity(), CheckInActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        getActivity().finish();
                    }
                }).create();
        // Without this, a back press could close the dialog and leave an unusable seat map on
        // screen.
        dialog.setCancelable(false);
        dialog.show();
    }


    /**
     * Only image views whose id is in mSelectableSeats react. A tap toggles the seat between
     * selected and available, while the pick count stays at or below the passenger count.
     */
    @Override
    public void onClick(View v) {
        if (v instanceof ImageView) {
            ImageView iv = (ImageView) v;

            int id = iv.getId();

            if (mSelectableSeats.get(id) != null) {
                SelectedSeatInfo selectedSeatInfo = mSelectableSeats.get(id);
                // Deselecting removes the key from mSelectedSeats and restores the plain available
                // drawable.
                if (selectedSeatInfo.isSelected()) {
                    mSelectedSeats.remove(id);
                    selectedSeatInfo.setSelected(false);
                    iv.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.seat_available));
                } else {
                    // At the cap, the pick is refused with a plural toast, and the seat and both
                    // arrays stay as they were.
                    if (mSelectedSeats.size() == mSelectedPassengersMap.size()){
                        Toast.makeText(getActivity(),
                                getResources().getQuantityString(R.plurals.max_seat_selected_message, mSelectedPassengersMap.size(), mSelectedPassengersMap.size()),
                                Toast.LENGTH_LONG)
                                .show();
                    } else {
                        mSelectedSeats.put(id, selectedSeatInfo);
                        // Copies the selected-seat drawable into a new bitmap of the same size and
                        // config, which becomes the seat's image.
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.seat_selected);
                        Bitmap.Config bitmapConfig = bitmap.getConfig();
                        int w = bitmap.getWidth();
                        int h = bitmap.getHeight();
                        Bitmap bitmapWithTxt = Bitmap.createBitmap(w, h, bitmapConfig);

                        Canvas canvas = new Canvas(bitmapWithTxt);
                        canvas.drawBitmap(bitmap, 0, 0, null);

                        // Bold white paint at 45 dp, used to measure the label: letter first, then
                        // row, for example C12.
                        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                        textPaint.setColor(Color.WHITE);
                        textPaint.setTextAlign(Paint.Align.LEFT);
                        textPaint.setStyle(Paint.Style.FILL);
                        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
                        textPaint.setTextSize(Util.dpToPx(getActivity(), 45));

                        String seatText = selectedSeatInfo.getSeatLetter() + selectedSeatInfo.getRowNumber();

                        Rect textRect = new Rect();
                        textPaint.getTextBounds(seatText, 0, seatText.length(), textRect);

                        // xPos is the left offset that centres the text bounds horizontally; for
                        // example, w 200 and text width 80 give 60. yPos is the vertical midpoint
                        // moved down by half the text height.
                        int xPos = (w - textRect.width()) / 2;
                        int yPos = ((h + textRect.height()) / 2) ;
                        int yOffset = textRect.height() / 4;

                        iv.setImageBitmap(bitmapWithTxt);
                        selectedSeatInfo.setSelected(true);
                    }
                }
                // Puts back the same object under the same id, so the key set of mSelectableSeats
                // does not change.
                mSelectableSeats.put(id, selectedSeatInfo);
            }
        }
    }

    /**
     * Success path. The progress dialog closes, and a completion dialog appears whose dismiss
     * listener does the rest, whether closed by OK or otherwise.
     */
    @Subscribe
    public void onEvent(CheckInResponse checkInResponse) {
        mProgressDialog.dismiss();

        // Captured before the dialog so the listener reports which leg finished: 1 for return, 0
        // for outbound.
        final int fragmentIndex = mReturnTrip ? 1 : 0;
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.check_in_completed)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Closing the dialog runs the completion steps in the dismiss listener.
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Posted sticky so a subscriber that registers after these activities
                        // close still receives the completed leg index.
                        EventBus.getDefault().postSticky(new CheckInCompletedEvent(fragmentIndex));
                        // Closes the static CheckInActivity instance as well as this fragment's
                        // host.
                        CheckInActivity.activity.finish();
                        getActivity().finish();
                    }
                })
                .create()
                .show();
    }

    /**
     * On failure, only the progress dialog is closed, so the user stays on the seat map and can
     * try again.
     */
    @Subscribe
    public void onEvent(ErrorBus errorBus) {
        mProgressDialog.dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts only while the fragment is started. Events posted while it is stopped
        // are not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
