/*
 * Draws a clickable seat map from seat data held in static fields of SeatMapScrollableActivity,
 * lets the user pick one seat per selected passenger, and sends a check-in request. onCreateView
 * builds the grid through drawSeats, which registers each bookable seat image in mSelectableSeats
 * under a generated view id. onClick then toggles those seats in and out of mSelectedSeats, up to
 * the passenger count. The check-in button asks for confirmation, and checkIn pairs the selected
 * seats with passengers in order before calling APIClient.CheckIn. The result comes back as an
 * EventBus CheckInRes or ErrorBus event, which is received only while the fragment is registered
 * between onStart and onStop.
 */
package com.daltador.k78m.mai.fragments;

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
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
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
import com.daltador.k78m.api.mai.APIClient;
import com.daltador.k78m.kbz.events.CheckInCompletedEvent;
import com.daltador.k78m.kbz.models_kbz.ErrorBus;
import com.daltador.k78m.mai.activities.CheckInActivity;
import com.daltador.k78m.mai.activities.SeatMapScrollableActivity;
import com.daltador.k78m.mai.models.CheckInReq;
import com.daltador.k78m.mai.models.CheckInRes;
import com.daltador.k78m.mai.models.FlightInformation;
import com.daltador.k78m.mai.models.PassengerInformation;
import com.daltador.k78m.mai.models.seat.SeatMapDetail;
import com.daltador.k78m.utils.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * This fragment shows the seat map and allows the user to select a required number of seats
 */
public class SeatMapFragment extends Fragment implements View.OnClickListener {

    /**
     * Argument keys for this fragment. Of the three, only RETURN_TRIP is read in this class.
     */
    public static final String SEAT_MAP_DATA = "seat_map_data";
    public static final String SELECTED_PASSENGERS_MAP = "SELECTED_PASSENGERS_MAP";
    public static final String RETURN_TRIP = "RETURN_TRIP";
    private LinearLayout mSeatMapContainer;
    private AppCompatButton mCheckIn;
    /**
     * Seats the user has picked, keyed by image view id. SparseArray keeps its keys sorted, so
     * valueAt() in checkIn walks the seats in ascending id order, which is the order drawSeats
     * generated the ids, not the order the seats were tapped.
     */
    private SparseArray<SeatMapDetail> mSelectedSeats;
    /**
     * Bookable seats from drawSeats, keyed by image view id. onClick ignores any view whose id is
     * not in this array.
     */
    private SparseArray<SeatMapDetail> mSelectableSeats;
    private ProgressDialog mProgressDialog;
    private boolean mReturnTrip;

    /**
     * Both arrays are created here so they exist before onCreateView runs drawSeats and registers
     * seats into them.
     */
    public SeatMapFragment() {
        // Required empty public constructor
        mSelectableSeats = new SparseArray<>();
        mSelectedSeats = new SparseArray<>();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_seat_map, container, false);
        mSeatMapContainer = rootView.findViewById(R.id.seat_map_container);
        // The fragment must be created with an arguments Bundle, otherwise getArguments() returns
        // null. A missing RETURN_TRIP key reads as false.
        mReturnTrip = getArguments().getBoolean(RETURN_TRIP);

        // Created once and reused: checkIn shows it, and either EventBus handler dismisses it.
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage(getString(R.string.loading));

        mCheckIn = rootView.findViewById(R.id.check_in);

        getActivity().getIntent().getExtras();

        mCheckIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Check-in needs one seat per passenger. onClick never lets the selection exceed
                // the passenger count, so reaching the else branch means the counts are equal. For
                // example, 3 passengers with 2 seats shows the toast with the count 3.
                if (mSelectedSeats.size() < SeatMapScrollableActivity.mSelectedPassengersMap.size()) {

                    Toast.makeText(getActivity(), getResources().getQuantityString(R.plurals.max_seat_not_selected_message, SeatMapScrollableActivity.mSelectedPassengersMap.size(), SeatMapScrollableActivity.mSelectedPassengersMap.size()), Toast.LENGTH_LONG).show();
                } else {


                    // The positive button runs checkIn; the negative button only closes the
                    // dialog.
                    AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                            .setMessage(getResources().getQuantityString(R.plurals.check_in_confirmation_question, SeatMapScrollableActivity.mSelectedPassengersMap.size(), SeatMapScrollableActivity.mSelectedPassengersMap.size()))
                            .setPositiveButton(getString(R.string.check_in), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    checkIn();
                                }
                            }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create();

                    alertDialog.show();
                }
            }
        });

        // drawSeats must run after mSeatMapContainer is found, because it reads the container's
        // padding and adds views to it.
        drawSeats();

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration here, paired with unregister in onStop, limits delivery of the two onEvent
        // handlers to the started state.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    private void checkIn() {

        mProgressDialog.show();
        // The passenger order is the iteration order of the shared map, and checkIn gives the i-th
        // selected seat to the i-th passenger in this list.
        List<PassengerInformation> passengerInformations = new ArrayList<>(SeatMapScrollableActivity.mSelectedPassengersMap.values());


        CheckInReq checkInReq = new CheckInReq();
        List<FlightInformation> flightInformations = new ArrayList<>();

        // The PNR comes from the booking request held in the application-wide flight state.
        checkInReq.setAirlinePNR(Application.maiFlightBus.getBookingDetailsRequest().getAirlinePNR());
        for (FlightInformation flightInformation : Application.maiFlightBus.getCheckInData().getFlightInformations()) {
            // A departure date without '-' is treated as yyyyMMdd, and both dates are rewritten in
            // place as yyyy-MM-dd. Because the shared FlightInformation objects are changed, a
            // later call finds the '-' and skips the conversion.
            if (!flightInformation.getDeparturedate().contains("-")) {
                Date departed = Util.convertDateStringToDate(flightInformation.getDeparturedate(), "yyyyMMdd");
                Date arrived = Util.convertDateStringToDate(flightInformation.getArrivalDate(), "yyyyMMdd");
                flightInformation.setDeparturedate(Util.convertDateToString(departed, "yyyy-MM-dd"));
                flightInformation.setArrivalDate(Util.convertDateToString(arrived, "yyyy-MM-dd"));
            }
            flightInformations.add(flightInformation);
        }
        checkInReq.setFlightInformation(flightInformations);
        checkInReq.setPassengerInformation(passengerInformations);
        // The loop relies on mSelectedSeats holding no more entries than there are passengers; the
        // button check and the cap in onClick make the two counts equal.
        for (int i = 0; i < mSelectedSeats.size(); i++) {
            SeatMapDetail seatMapDetail = mSelectedSeats.valueAt(i);
            // Seat label is the numeric row followed by the seat letter
            String seatNo = Integer.parseInt(seatMapDetail.getRowNumber()) + seatMapDetail.getSeatNumber();
            passengerInformations.get(i).setSeatNo(seatNo);
        }

        // The call returns nothing here. Completion arrives later through onEvent(CheckInRes) or
        // onEvent(ErrorBus).
        APIClient.CheckIn(checkInReq);
    }


    /**
     * Builds the seat grid as rows of square cells (a seat image with its label centred on top)
     * inside a vertical layout appended to mSeatMapContainer.
     */
    private void drawSeats() {

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Usable width is the screen width minus the container's horizontal padding. The cell
        // height cap is 50dp converted to pixels.
        int width = displayMetrics.widthPixels - mSeatMapContainer.getPaddingLeft() - mSeatMapContainer.getPaddingRight();
        int height = (int) Util.dpToPx(getActivity(), 50);

        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mSeatMapContainer.addView(layout, params);

        // With an empty seat list, only the empty wrapper layout is added.
        if (SeatMapScrollableActivity.seatMapResponse.getSeatmapdetails().size() > 0) {

            int columnCount, rowCount;

            // Cabin type "J" uses 4 columns and takes rowCount from the last seat's row number.
            // Any other cabin uses 6 columns and rowCount = last row − first row. For example,
            // rows 6 to 30 give a rowCount of 24.
            if (SeatMapScrollableActivity.seatMapResponse.getCabintype().equalsIgnoreCase("J")) {

                rowCount = Integer.parseInt(SeatMapScrollableActivity.seatMapResponse.getSeatmapdetails().get(SeatMapScrollableActivity.seatMapResponse.getSeatmapdetails().size() - 1).getRowNumber());
                columnCount = 4;
            } else
            {
                rowCount = Integer.parseInt(SeatMapScrollableActivity.seatMapResponse.getSeatmapdetails().get(0).getRowNumber());
                rowCount = Integer.parseInt(SeatMapScrollableActivity.seatMapResponse.getSeatmapdetails().get(SeatMapScrollableActivity.seatMapResponse.getSeatmapdetails().size() - 1).getRowNumber()) - rowCount;

                columnCount = 6;
            }
            // Each cell is square, with a side equal to the smaller of 50dp and width/columnCount.
            // For example, 1080px across 6 columns gives 180, so at 3x density (150px) the side is
            // 150.
            width = Math.min(height, width / columnCount);
            LinearLayout seatRowsContainer = new LinearLayout(getActivity());
            seatRowsContainer.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            seatRowsContainer.setLayoutParams(layoutParams);

            int index = 0;
            boolean thirteenthRowAdded = false;
            for (int j = 0; j < rowCount; j++) {
                LinearLayout seatRow = new LinearLayout(getActivity());
                seatRow.setOrientation(LinearLayout.HORIZONTAL);
                // The grid assumes the seat list is in order with exactly columnCount entries per
                // row, so row j starts at entry j × columnCount.
                index = j * columnCount;

                for (int i = 1; i <= columnCount; i++) {

                    // A row stops early once the seat list runs out.
                    if (!(index < SeatMapScrollableActivity.seatMapResponse.getSeatmapdetails().size()))
                        break;

                    // Row 13 entries are removed from the shared seat list, so later reads of that
                    // list no longer contain them. Decrementing index and i makes the following
                    // index++ reread the entry that shifted into this slot, without using up a
                    // column. Each removed entry builds a full row of unavailable "13" cells, but
                    // only the first of those rows is added.
                    if (Integer.parseInt(SeatMapScrollableActivity.seatMapResponse.getSeatmapdetails().get(index).getRowNumber()) == 13) {

                        //Remove 13th row data
                        SeatMapScrollableActivity.seatMapResponse.getSeatmapdetails().remove(index);
                        index = index - 1;
                        i = i - 1;

                        LinearLayout thirteenthRow = new LinearLayout(getActivity());
                        thirteenthRow.setOrientation(LinearLayout.HORIZONTAL);

                        //Make 13th row of layout
                        for (int k = 1; k <= columnCount; k++) {

                            RelativeLayout relativeLayout = new RelativeLayout(getActivity());
                            ImageView imageView = new ImageView(getActivity());
                            TextView textView = new TextView(getActivity());

                            RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            imageParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                            textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
                            textView.setText("13");
                            textView.setGravity(Gravity.CENTER);

                            relativeLayout.addView(imageView);
                            relativeLayout.addView(textView, imageParams);
                            imageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.seat_unavailable));
                            textView.setTextColor(getResources().getColor(R.color.white));

                            thirteenthRow.addView(relativeLayout, width, width);
                            // A spacer half a cell wide follows the middle column; for example,
                            // with 6 columns it comes after the 3rd seat.
                            if (k == columnCount / 2)
                                thirteenthRow.addView(new View(getActivity()), width / 2, width);
                        }

                        if (!thirteenthRowAdded) {
                            seatRowsContainer.addView(thirteenthRow, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            thirteenthRowAdded = true;
                        }
                        //Finish 13th row layout
                    } else {

                        RelativeLayout relativeLayout = new RelativeLayout(getActivity());
                        ImageView imageView = new ImageView(getActivity());
                        TextView textView = new TextView(getActivity());

                        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        imageParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                        textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
                        textView.setText(Integer.parseInt(SeatMapScrollableActivity.seatMapResponse.getSeatmapdetails().get(index).getRowNumber()) + SeatMapScrollableActivity.seatMapResponse.getSeatmapdetails().get(index).getSeatNumber());
                        textView.setGravity(Gravity.CENTER);

                        relativeLayout.addView(imageView);
                        relativeLayout.addView(textView, imageParams);

                        //Disable unavailable seats
                        String temp = SeatMapScrollableActivity.seatMapResponse.getSeatmapdetails().get(index).getSeatAvailability();
                        // An empty availability string counts as 0 (unavailable). A non-numeric
                        // string throws NumberFormatException.
                        int seatAvailable = temp.length() > 0 ? Integer.parseInt(temp) : 0;
                        // Only available seats get generated ids and a click listener, which lets
                        // onClick find them in mSelectableSeats. setSelected(false) clears any
                        // selection left over from an earlier drawing of the same shared seat
                        // object.
                        if (seatAvailable == 1) {
                            imageView.setId(View.generateViewId());
                            textView.setId(View.generateViewId());

                            imageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.seat_available));
                            imageView.setOnClickListener(this);
                            textView.setTextColor(getResources().getColor(R.color.black));

                            SeatMapScrollableActivity.seatMapResponse.getSeatmapdetails().get(index).setSelected(false);
                            mSelectableSeats.put(imageView.getId(), SeatMapScrollableActivity.seatMapResponse.getSeatmapdetails().get(index));
                        } else {

                            imageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.seat_unavailable));
                            textView.setTextColor(getResources().getColor(R.color.white));
                        }

                        //Disable 4th and 5th row
                        if (Integer.parseInt(SeatMapScrollableActivity.seatMapResponse.getSeatmapdetails().get(index).getRowNumber()) == 4 || Integer.parseInt(SeatMapScrollableActivity.seatMapResponse.getSeatmapdetails().get(index).getRowNumber()) == 5) {
                            imageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.seat_unavailable));
                            textView.setTextColor(getResources().getColor(R.color.white));
                            mSelectableSeats.remove(imageView.getId());
                        }
                        seatRow.addView(relativeLayout, width, width);

                        if (i == columnCount / 2)
                            seatRow.addView(new View(getActivity()), width / 2, width);
                    }

                    // After a row 13 removal, index has been decremented, so this step lands back
                    // on the entry that moved into the removed one's place.
                    index++;
                }

                seatRowsContainer.addView(seatRow, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            layout.addView(seatRowsContainer);
        }
    }

    @Subscribe
    public void onEvent(CheckInRes response) {
        mProgressDialog.dismiss();

        // The completion event carries 1 for the return trip and 0 otherwise.
        final int fragmentIndex = mReturnTrip ? 1 : 0;
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setMessage(R.string.check_in_completed)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((AlertDialog) dialog).setOnDismissListener(null);
                        EventBus.getDefault().postSticky(new CheckInCompletedEvent(fragmentIndex));
                        CheckInActivity.activity.finish();
                        getActivity().finish();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        EventBus.getDefault().postSticky(new CheckInCompletedEvent(fragmentIndex));
                        CheckInActivity.activity.finish();
                        getActivity().finish();
                    }
                })
                .create();

        alertDialog.show();
    }

    @Subscribe
    public void onEvent(ErrorBus response) {
        // On failure, this handler only hides the progress dialog; no message is shown here.
        mProgressDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Only registered seat images matter. Other views, and images missing from
        // mSelectableSeats, fall through with no effect.
        if (v instanceof ImageView) {
            int viewId = v.getId();
            if (mSelectableSeats.get(viewId) != null) {

                SeatMapDetail seat = mSelectableSeats.get(viewId);

                // Tapping a selected seat deselects it and restores the available drawable.
                if (seat.isSelected()) {
                    mSelectedSeats.remove(viewId);
                    seat.setSelected(false);
                    ((ImageView) v).setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.seat_available));
                } else {

                    // Selecting stops at one seat per passenger, with a toast naming that count.
                    if (mSelectedSeats.size() == SeatMapScrollableActivity.mSelectedPassengersMap.size()) {

                        Toast.makeText(getActivity(), getResources().getQuantityString(R.plurals.max_seat_selected_message, SeatMapScrollableActivity.mSelectedPassengersMap.size(), SeatMapScrollableActivity.mSelectedPassengersMap.size()), Toast.LENGTH_LONG).show();
                        return;
                    }


                    mSelectedSeats.put(viewId, seat);

                    // The selected drawable is decoded and drawn through a canvas onto a new
                    // bitmap of the same size and config, and that copy is set on the tapped view.
                    Bitmap original = BitmapFactory.decodeResource(this.getResources(), R.drawable.seat_selected);
                    Bitmap.Config config = original.getConfig();
                    int w = original.getWidth();
                    int h = original.getHeight();
                    Bitmap newBitmap = Bitmap.createBitmap(w, h, config);

                    Canvas newCanvas = new Canvas(newBitmap);
                    newCanvas.drawBitmap(original, 0, 0, null);

                    TextPaint paintText = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                    paintText.setColor(Color.WHITE);
                    paintText.setTextAlign(Paint.Align.LEFT);
                    paintText.setStyle(Paint.Style.FILL);
                    paintText.setTypeface(Typeface.DEFAULT_BOLD);
                    paintText.setTextSize(Util.dpToPx(getActivity(), 45));

                    String captionString = seat.getSeatNumber() + seat.getRowNumber();
                    Rect rectText = new Rect();
                    paintText.getTextBounds(captionString, 0, captionString.length(), rectText);

                    int x = (w - rectText.width()) / 2;
                    int y = (h + rectText.height()) / 2;
                    int t = rectText.height() / 4;

                    ((ImageView) v).setImageBitmap(newBitmap);
                    seat.setSelected(true);
                }

                // The same seat object is put back under the same id, so this mapping stays as it
                // was.
                mSelectableSeats.put(viewId, seat);
            }
        }
    }
}
