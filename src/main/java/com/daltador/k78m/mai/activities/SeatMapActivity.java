/*
 * Shows an aircraft seat map built from a seat-map response passed in the launching intent, lets
 * the user pick one seat per selected passenger, and submits the check-in. drawNewSeats turns the
 * response into rows of seat images and registers each tappable seat in mSelectableSeats under its
 * generated view id. The two click handlers move entries into and out of mSelectedSeats. The
 * check-in button leads through a terms dialog and a confirmation dialog to checkIn, which shows a
 * progress dialog and sends the request. Replies arrive on the EventBus subscribers: a successful
 * check-in triggers a boarding-pass mail request, and the mail reply or a failed check-in ends in
 * a dialog that posts a sticky CheckInCompletedEvent and finishes both this screen and
 * CheckInActivity.activity.
 */
package com.daltador.k78m.mai.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.daltador.k78m.api.mai.APIClient;
import com.daltador.k78m.common.activities.TermAndConditionActivity;
import com.daltador.k78m.common.helper.ConnectivityHelper;
import com.daltador.k78m.kbz.events.CheckInCompletedEvent;
import com.daltador.k78m.kbz.models_kbz.ErrorBus;
import com.daltador.k78m.mai.models.BoardingPassMailReq;
import com.daltador.k78m.mai.models.BoardingPassMailRes;
import com.daltador.k78m.mai.models.BoardingPassReq;
import com.daltador.k78m.mai.models.CheckInInformation;
import com.daltador.k78m.mai.models.CheckInReq;
import com.daltador.k78m.mai.models.CheckInRes;
import com.daltador.k78m.mai.models.FlightInformation;
import com.daltador.k78m.mai.models.PassengerInformation;
import com.daltador.k78m.mai.models.PnrDetails;
import com.daltador.k78m.mai.models.seat.SeatMapDetail;
import com.daltador.k78m.mai.models.seat.SeatMapResponse;
import com.daltador.k78m.utils.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SeatMapActivity extends AbstractActivity {

    /**
     * Intent extra keys read in onCreate. SEAT_MAP_DATA carries the SeatMapResponse,
     * SELECTED_PASSENGERS_MAP the passengers being checked in, SEAT_MAP_TYPE the string that
     * decides which drawn section is tappable, and RETURN_TRIP the flag turned into the position
     * carried by CheckInCompletedEvent.
     */
    public static final String SEAT_MAP_DATA = "seat_map_data";
    public static final String RETURN_TRIP = "RETURN_TRIP";
    public static final String SELECTED_PASSENGERS_MAP = "SELECTED_PASSENGERS_MAP";
    public static final String SEAT_MAP_TYPE = "SEAT_MAP_TYPE";
    /**
     * Title handed to TermAndConditionActivity when the terms link in the first confirmation
     * dialog is tapped.
     */
    public static final String GENERAL = "General Terms and Conditions";
    @BindView(R.id.seat_map_container)
    LinearLayout mSeatMapContainer;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.check_in)
    AppCompatButton mCheckIn;
    private String seatMapType;
    private SeatMapResponse seatMapResponse;
    /**
     * Seats that can be tapped, keyed by the generated id of their ImageView. It is filled while
     * drawing, and only for entries whose availability parses to 1.
     */
    private SparseArray<SeatMapDetail> mSelectableSeats = new SparseArray<>();
    /**
     * Seats currently chosen, keyed the same way as mSelectableSeats. The click handlers stop it
     * growing past the passenger count. SparseArray keeps its keys in ascending order, so checkIn
     * reads the seats in that id order.
     */
    private SparseArray<SeatMapDetail> mSelectedSeats = new SparseArray<>();
    private ProgressDialog mProgressDialog;
    /**
     * Replaced in onCreate by the passenger map from the intent. Its size is the number of seats
     * the user must pick and the count shown in the toasts and the confirmation question.
     */
    private HashMap<String, PassengerInformation> mSelectedPassengersMap = new HashMap<>();

    /**
     * Turned into the CheckInCompletedEvent position: 1 when true, 0 when false.
     */
    private boolean mReturnTrip;

    /**
     * Sets up the toolbar and progress dialog, reads the extras and draws the map, then wires the
     * check-in button. The map is drawn only when the intent carries extras.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seat_map);
        ButterKnife.bind(this, SeatMapActivity.this);
        // Created once and reused: checkIn shows it, and the onEvent handlers dismiss it.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(this.getString(R.string.loading));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // The up arrow is handled in onOptionsItemSelected, which goes back.
        actionBar.setDisplayHomeAsUpEnabled(true);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mReturnTrip = bundle.getBoolean(RETURN_TRIP);
            seatMapType = bundle.getString(SEAT_MAP_TYPE);
            // Both values arrive as Serializable extras and are cast. The passenger map must be
            // present, because the button handler and the click handlers read its size.
            mSelectedPassengersMap = (HashMap<String, PassengerInformation>) bundle.getSerializable(SELECTED_PASSENGERS_MAP);
            this.seatMapResponse = (SeatMapResponse) bundle.getSerializable(SEAT_MAP_DATA);
            drawNewSeats();
        }
        mCheckIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ConnectivityHelper.isNetworkAvailable(getApplicationContext())) {
                    // The click handlers cap the selection at the passenger count, so passing this
                    // check means exactly one seat per passenger is chosen. For example, with 3
                    // passengers and 2 seats picked, the toast asks for 3 and nothing is sent.
                    if (mSelectedSeats.size() < mSelectedPassengersMap.size()) {
                        Toast.makeText(SeatMapActivity.this, getResources().getQuantityString(R.plurals.max_seat_not_selected_message, mSelectedPassengersMap.size(), mSelectedPassengersMap.size()), Toast.LENGTH_LONG).show();
                    } else {
                        showSeatSelectConfirmation();
                    }
                } else {
                    // Without a network nothing else happens, and the current selection stays as
                    // it is.
                    FancyToast.makeText(getApplicationContext(), getString(R.string.message_no_connection), Toast.LENGTH_LONG, FancyToast.ERROR, false).show();
                }

            }
        });
    }

    /**
     * Builds the check-in request from the shared booking data and the chosen seats, then sends
     * it. The progress dialog shown first stays up until one of the onEvent subscribers closes it.
     */
    private void checkIn() {
        mProgressDialog.show();
        // Passengers come out in the map's iteration order, which decides which passenger receives
        // which seat in the loop below.
        List<PassengerInformation> selectedPassengerList = new ArrayList<>(mSelectedPassengersMap.values());
        final CheckInReq request = new CheckInReq();
        List<FlightInformation> flightInformationList = new ArrayList<>();
        // The PNR comes from the shared Application.maiFlightBus booking request, not from this
        // screen's extras.
        request.setAirlinePNR(Application.maiFlightBus.getBookingDetailsRequest().getAirlinePNR());
        // The shared FlightInformation objects are rewritten in place from yyyyMMdd to yyyy-MM-dd.
        // Dates already rewritten by an earlier submit from this screen are sent as they are.
        for (FlightInformation flightInformation : Application.maiFlightBus.getCheckInData().getFlightInformations()) {
            if (!flightInformation.getDeparturedate().contains("-")) {
                Date departureDate = Util.convertDateStringToDate(flightInformation.getDeparturedate(), "yyyyMMdd");
                Date arrivalDate = Util.convertDateStringToDate(flightInformation.getArrivalDate(), "yyyyMMdd");
                flightInformation.setDeparturedate(Util.convertDateToString(departureDate, "yyyy-MM-dd"));
                flightInformation.setArrivalDate(Util.convertDateToString(arrivalDate, "yyyy-MM-dd"));
            }
            flightInformationList.add(flightInformation);
        }
        request.setFlightInformation(flightInformationList);
        request.setPassengerInformation(selectedPassengerList);
        // Seat i, in ascending view-id order, is written onto passenger i of the list above,
        // changing the passenger objects themselves. The button check ensures the seat count
        // equals the passenger count, so get(i) stays in range.
        for (int i = 0; i < mSelectedSeats.size(); i++) {
            SeatMapDetail selectedSeatDetail = mSelectedSeats.valueAt(i);
            // Parsing the row number drops leading zeros, so a row of "07" becomes 7 before the
            // seat number is added.
            selectedPassengerList.get(i).setSeatNo(Integer.parseInt(selectedSeatDetail.getRowNumber()) + selectedSeatDetail.getSeatNumber());
        }
        // Sent through the mai API client. The success path continues in getBoardingPassEmail, and
        // the failure path in the error dialog of onEvent(CheckInRes).
        APIClient.CheckIn(request);
    }

    /**
     * Entries with cabin type J or D, in any case, go to jCabinList and are drawn four per row
     * with wider cells. All other entries go to dCabinList and are drawn six per row below them.
     * Only one section reacts to taps: the four-seat section when seatMapType is exactly "J" or
     * "D", the six-seat section otherwise.
     */
    private void drawNewSeats() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Width available to a row: the screen width less the container's horizontal padding.
        int totalWidth = displayMetrics.widthPixels - mSeatMapContainer.getPaddingLeft() - mSeatMapContainer.getPaddingRight();
        // Each cell's base size is 50dp, or the row width divided by seats per row if that is
        // smaller. For example, on a 1080px-wide screen at density 3 with no padding, max is
        // 150px; 1080 / 4 = 270 and 1080 / 6 = 180 both exceed it, so drawableWidth is 150 in both
        // sections.
        int max = (int) Util.dpToPx(SeatMapActivity.this, 50);
        LinearLayout seatMapLinearLayout = new LinearLayout(this);
        seatMapLinearLayout.setOrientation(LinearLayout.VERTICAL);
        // The outer layout is attached at once. Both sections are built in currentSeatMap, which
        // is attached to the outer layout at the end.
        mSeatMapContainer.addView(seatMapLinearLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        List<SeatMapDetail> jCabinList = new ArrayList<>();
        List<SeatMapDetail> dCabinList = new ArrayList<>();

        // An empty detail list leaves only the empty outer layout in the container.
        if (seatMapResponse.getSeatmapdetails().size() > 0) {
            for (int i = 0; i < seatMapResponse.getSeatmapdetails().size(); i++) {
                if ((!seatMapResponse.getSeatmapdetails().get(i).getCabintype().equalsIgnoreCase("J")) && (!seatMapResponse.getSeatmapdetails().get(i).getCabintype().equalsIgnoreCase("D")))
                    dCabinList.add(seatMapResponse.getSeatmapdetails().get(i));
                else
                    jCabinList.add(seatMapResponse.getSeatmapdetails().get(i));
            }

            // Holds both sections one above the other, centred horizontally in the outer layout.
            LinearLayout currentSeatMap = new LinearLayout(this);
            currentSeatMap.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams centerInParent = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            centerInParent.gravity = Gravity.CENTER_HORIZONTAL;
            currentSeatMap.setLayoutParams(centerInParent);

            if (jCabinList.size() > 0) {
                // The last entry's row number is used as the row count, so the list must be sorted
                // by row and start at row 1. seatIndex is never reset, so rows * 4 entries are read
                // in order. For example, a last row of "3" reads 12 entries, and a shorter list
                // throws IndexOutOfBoundsException.
                int maxRowNumber = Integer.parseInt(jCabinList.get(jCabinList.size() - 1).getRowNumber());
                int seatsPerRow = 4;
                // Cells here are drawableWidth * 1.5 wide and drawableWidth tall. With
                // drawableWidth 150 that is 225 by 150 per seat, plus a 75px aisle.
                int drawableWidth = Math.min(max, totalWidth / seatsPerRow);
                int seatIndex = 0;
                for (int rowNumber = 0; rowNumber < maxRowNumber; rowNumber++) {
                    LinearLayout rowLinearLayout = new LinearLayout(this);
                    rowLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    for (int colNumber = 1; colNumber <= seatsPerRow; colNumber++) {

                        RelativeLayout relativeLayout = new RelativeLayout(this);
                        ImageView imageView = new ImageView(this);
                        final TextView seatLabel = new TextView(this);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        // The label is centred over the seat image.
                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                        seatLabel.setTypeface(seatLabel.getTypeface(), Typeface.BOLD);
                        // The label is the row parsed as an integer followed by the seat number,
                        // so a leading zero in the row does not appear.
                        seatLabel.setText(String.valueOf(Integer.valueOf(jCabinList.get(seatIndex).getRowNumber())) + String.valueOf(jCabinList.get(seatIndex).getSeatNumber()));
                        seatLabel.setGravity(Gravity.CENTER);
                        relativeLayout.addView(imageView);
                        relativeLayout.addView(seatLabel, layoutParams);

                        // This is a case-sensitive check on the intent's map type, unlike the
                        // ignore-case cabin split above. Any other type draws this whole section
                        // as unavailable and untappable.
                        if (!seatMapType.equals("J") && !seatMapType.equals("D")) {
                            imageView.setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.seat_unavailable), drawableWidth + (drawableWidth / 2), drawableWidth, true));
                            seatLabel.setTextColor(getResources().getColor(R.color.white));
                        } else {

                            // An empty availability string counts as 0, which is unavailable. Only
                            // a value parsing to 1 makes the seat selectable.
                            int seatAvailability = 0;
                            if (jCabinList.get(seatIndex).getSeatAvailability().length() > 0) {
                                seatAvailability = Integer.parseInt(jCabinList.get(seatIndex).getSeatAvailability());
                            }

                            if (seatAvailability == 1) {
                                // The image id becomes the key in mSelectableSeats and
                                // mSelectedSeats, so each tappable seat needs its own generated
                                // id.
                                imageView.setId(View.generateViewId());
                                seatLabel.setId(View.generateViewId());
                                imageView.setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.seat_available), drawableWidth + (drawableWidth / 2), drawableWidth, true));
                                imageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Passes the cell size, so the handler rebuilds the
                                        // selected and available bitmaps at the size drawn here.
                                        onClickSeatBusiness(view, seatLabel, drawableWidth + (drawableWidth / 2), drawableWidth);
                                    }
                                });
                                seatLabel.setTextColor(getResources().getColor(R.color.black));
                                // Clears any selection flag left on the detail object, because the
                                // click handler decides between select and deselect from this
                                // flag.
                                jCabinList.get(seatIndex).setSelected(false);
                                mSelectableSeats.put(imageView.getId(), jCabinList.get(seatIndex));
                            } else {
                                imageView.setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.seat_unavailable), drawableWidth + (drawableWidth / 2), drawableWidth, true));
                                seatLabel.setTextColor(getResources().getColor(R.color.white));
                            }
                        }
                        rowLinearLayout.addView(relativeLayout, drawableWidth + (drawableWidth / 2), drawableWidth);

                        // An aisle half a cell wide follows column 2, the middle of the four.
                        if (colNumber == (seatsPerRow / 2)) {
                            View spaceView = new View(this);
                            rowLinearLayout.addView(spaceView, drawableWidth / 2, drawableWidth);
                        }
                        seatIndex++;
                    }
                    currentSeatMap.addView(rowLinearLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
            if (dCabinList.size() > 0) {
                // As in the four-seat section, the last entry's row number gives the number of
                // rows drawn.
                int maxRowNumber = Integer.parseInt(dCabinList.get(dCabinList.size() - 1).getRowNumber());
                int seatsPerRow = 6;
                int drawableWidth = Math.min(max, totalWidth / seatsPerRow);
                int seatIndex = 0;
                // Set once the blocked row 13 is attached. Entries are removed only from
                // dCabinList, a list built in this method, so seatMapResponse keeps its row-13
                // entries.
                boolean thirteenthRowAdded = false;
                for (int rowNumber = 0; rowNumber < maxRowNumber; rowNumber++) {
                    LinearLayout rowLinearLayout = new LinearLayout(this);
                    rowLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    // Unlike the four-seat section, the start index is recomputed from the row
                    // counter on every row, so the list is read in blocks of six. After the six
                    // row-13 entries are removed, the thirteenth block begins with the next row's
                    // entries.
                    seatIndex = rowNumber * seatsPerRow;

                    for (int colNumber = 1; colNumber <= seatsPerRow; colNumber++) {

                        // Ends the row when the list runs out; a row that starts past the end is
                        // still added, empty. For example, with rows 1 to 30 of six seats each,
                        // removing row 13 leaves 174 entries, so the thirtieth pass starts at
                        // index 174 and adds an empty row.
                        if (seatIndex >= dCabinList.size()) {
                            break;
                        }

                        // Row 13 is skipped: it is drawn as a blocked row labelled "13"
                        if (Integer.valueOf(dCabinList.get(seatIndex).getRowNumber()) == 13) {
                            // Removing the entry moves the next one into index seatIndex, and
                            // colNumber-- makes the next pass retry the same column with it. The
                            // blocked row is added to currentSeatMap once, for the first row-13
                            // entry, ahead of the row still being built.
                            dCabinList.remove(seatIndex);
                            colNumber--;
                            // The blocked cells are square, drawableWidth on each side, with a
                            // half-cell aisle after the third.
                            LinearLayout rowLayout = new LinearLayout(this);
                            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                            for (int count = 1; count <= seatsPerRow; count++) {
                                RelativeLayout relativeLayout = new RelativeLayout(this);
                                ImageView imageView = new ImageView(this);
                                final TextView seatLabel = new TextView(this);
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                                seatLabel.setTypeface(seatLabel.getTypeface(), Typeface.BOLD);
                                seatLabel.setText("13");
                                seatLabel.setGravity(Gravity.CENTER);
                                relativeLayout.addView(imageView);
                                relativeLayout.addView(seatLabel, layoutParams);

                                imageView.setImageDrawable(ContextCompat.getDrawable(SeatMapActivity.this, R.drawable.seat_unavailable));
                                seatLabel.setTextColor(getResources().getColor(R.color.white));
                                rowLayout.addView(relativeLayout, drawableWidth, drawableWidth);

                                if (count == 3) {
                                    View spaceView = new View(this);
                                    rowLayout.addView(spaceView, drawableWidth / 2, drawableWidth);
                                }
                            }
                            if (!thirteenthRowAdded) {
                                currentSeatMap.addView(rowLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                thirteenthRowAdded = true;
                            }
                            continue;
                        }
                        RelativeLayout relativeLayout = new RelativeLayout(this);
                        ImageView imageView = new ImageView(this);
                        final TextView seatLabel = new TextView(this);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                        seatLabel.setTypeface(seatLabel.getTypeface(), Typeface.BOLD);
                        // Same label rule as the four-seat section: the parsed row followed by the
                        // seat number.
                        seatLabel.setText(String.valueOf(Integer.valueOf(dCabinList.get(seatIndex).getRowNumber())) + String.valueOf(dCabinList.get(seatIndex).getSeatNumber()));
                        seatLabel.setGravity(Gravity.CENTER);
                        relativeLayout.addView(imageView);
                        relativeLayout.addView(seatLabel, layoutParams);

                        // This is the reverse of the four-seat section: these seats are tappable
                        // only when seatMapType is neither "J" nor "D".
                        if (!seatMapType.equals("J") && !seatMapType.equals("D")) {
                            int seatAvailability = 0;
                            if (dCabinList.get(seatIndex).getSeatAvailability().length() > 0) {
                                seatAvailability = Integer.parseInt(dCabinList.get(seatIndex).getSeatAvailability());
                            }

                            if (seatAvailability == 1) {
                                imageView.setId(View.generateViewId());
                                seatLabel.setId(View.generateViewId());
                                imageView.setImageDrawable(ContextCompat.getDrawable(SeatMapActivity.this, R.drawable.seat_available));
                                imageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Uses the economy handler, which redraws at the bitmap's
                                        // own pixel size rather than at this cell size.
                                        onClickSeatEconomy(view, seatLabel);
                                    }
                                });
                                seatLabel.setTextColor(getResources().getColor(R.color.black));
                                dCabinList.get(seatIndex).setSelected(false);
                                mSelectableSeats.put(imageView.getId(), dCabinList.get(seatIndex));
                            } else {
                                imageView.setImageDrawable(ContextCompat.getDrawable(SeatMapActivity.this, R.drawable.seat_unavailable));
                                seatLabel.setTextColor(getResources().getColor(R.color.white));
                            }
                        } else {
                            imageView.setImageDrawable(ContextCompat.getDrawable(SeatMapActivity.this, R.drawable.seat_unavailable));
                            seatLabel.setTextColor(getResources().getColor(R.color.white));
                        }
                        // Cells here are square, drawableWidth on each side, with a half-cell
                        // aisle after column 3.
                        rowLinearLayout.addView(relativeLayout, drawableWidth, drawableWidth);

                        if (colNumber == 3) {
                            View spaceView = new View(this);
                            rowLinearLayout.addView(spaceView, drawableWidth / 2, drawableWidth);
                        }
                        seatIndex++;
                    }
                    currentSeatMap.addView(rowLinearLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
            // Both sections reach the screen together, with the four-seat section on top.
            seatMapLinearLayout.addView(currentSeatMap);
        }

    }

    /**
     * Draws a single-section map straight from the response's detail list and chooses the layout
     * from the response's cabin type: four per row for "J" in any case, six per row otherwise.
     * Each row starts at rowNumber * seatsPerRow. Seats whose availability parses to 1 are
     * registered for the economy click handler. Row-13 entries are taken out and shown as a
     * blocked row.
     */
    private void drawSeats() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int totalWidth = displayMetrics.widthPixels - mSeatMapContainer.getPaddingLeft() - mSeatMapContainer.getPaddingRight();
        int max = (int) Util.dpToPx(SeatMapActivity.this, 50);
        LinearLayout seatMapLinearLayout = new LinearLayout(this);
        seatMapLinearLayout.setOrientation(LinearLayout.VERTICAL);
        mSeatMapContainer.addView(seatMapLinearLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (seatMapResponse.getSeatmapdetails().size() > 0) {
            int seatsPerRow;
            int maxRowNumber;

            if (seatMapResponse.getCabintype().equalsIgnoreCase("J")) {
                // For "J" the row count is the last entry's row number, as in drawNewSeats.
                maxRowNumber = Integer.parseInt(seatMapResponse.getSeatmapdetails().get(seatMapResponse.getSeatmapdetails().size() - 1).getRowNumber());
                seatsPerRow = 4;
            } else {
                int firstRowNumber = Integer.parseInt(seatMapResponse.getSeatmapdetails().get(0).getRowNumber());
                // Outside "J" the row count is the last row minus the first row. For example, rows
                // 4 to 30 give 26 passes.
                maxRowNumber = Integer.parseInt(seatMapResponse.getSeatmapdetails().get(seatMapResponse.getSeatmapdetails().size() - 1).getRowNumber()) - firstRowNumber;
                seatsPerRow = 6;
            }
            int drawableWidth = Math.min(max, totalWidth / seatsPerRow);
            int seatIndex = 0;
            LinearLayout currentSeatMap = new LinearLayout(this);
            currentSeatMap.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams centerInParent = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            centerInParent.gravity = Gravity.CENTER_HORIZONTAL;
            currentSeatMap.setLayoutParams(centerInParent);
            for (int rowNumber = 0; rowNumber < maxRowNumber; rowNumber++) {
                LinearLayout rowLinearLayout = new LinearLayout(this);
                rowLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
                seatIndex = rowNumber * seatsPerRow;
                for (int colNumber = 1; colNumber <= seatsPerRow; colNumber++) {

                    if (seatIndex >= seatMapResponse.getSeatmapdetails().size()) {
                        return;
                    }
                    // Row 13 is skipped: it is drawn as a blocked row labelled "13"
                    if (Integer.valueOf(seatMapResponse.getSeatmapdetails().get(seatIndex).getRowNumber()) == 13) {
                        // This removes from the response's own list, so the entries are also gone
                        // for any later reader of seatMapResponse.
                        seatMapResponse.getSeatmapdetails().remove(seatIndex);
                        colNumber--;
                        LinearLayout rowLayout = new LinearLayout(this);
                        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                        for (int count = 1; count <= seatsPerRow; count++) {
                            RelativeLayout relativeLayout = new RelativeLayout(this);
                            ImageView imageView = new ImageView(this);
                            final TextView seatLabel = new TextView(this);
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                            seatLabel.setTypeface(seatLabel.getTypeface(), Typeface.BOLD);
                            seatLabel.setText("13");
                            seatLabel.setGravity(Gravity.CENTER);
                            relativeLayout.addView(imageView);
                            relativeLayout.addView(seatLabel, layoutParams);

                            imageView.setImageDrawable(ContextCompat.getDrawable(SeatMapActivity.this, R.drawable.seat_unavailable));
                            seatLabel.setTextColor(getResources().getColor(R.color.white));
                            rowLayout.addView(relativeLayout, drawableWidth, drawableWidth);

                            // A half-cell aisle follows the middle column, the second of four or
                            // the third of six.
                            if (count == (seatsPerRow / 2)) {
                                View spaceView = new View(this);
                                rowLayout.addView(spaceView, drawableWidth / 2, drawableWidth);
                            }
                        }
                        currentSeatMap.addView(rowLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        continue;
                    }
                    RelativeLayout relativeLayout = new RelativeLayout(this);
                    ImageView imageView = new ImageView(this);
                    final TextView seatLabel = new TextView(this);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    seatLabel.setTypeface(seatLabel.getTypeface(), Typeface.BOLD);
                    seatLabel.setText(String.valueOf(Integer.valueOf(seatMapResponse.getSeatmapdetails().get(seatIndex).getRowNumber())) + String.valueOf(seatMapResponse.getSeatmapdetails().get(seatIndex).getSeatNumber()));
                    seatLabel.setGravity(Gravity.CENTER);
                    relativeLayout.addView(imageView);
                    relativeLayout.addView(seatLabel, layoutParams);

                    int seatAvailability = 0;
                    if (seatMapResponse.getSeatmapdetails().get(seatIndex).getSeatAvailability().length() > 0) {
                        seatAvailability = Integer.parseInt(seatMapResponse.getSeatmapdetails().get(seatIndex).getSeatAvailability());
                    }

                    if (seatAvailability == 1) {
                        imageView.setId(View.generateViewId());
                        seatLabel.setId(View.generateViewId());
                        imageView.setImageDrawable(ContextCompat.getDrawable(SeatMapActivity.this, R.drawable.seat_available));
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                onClickSeatEconomy(view, seatLabel);
                            }
                        });
                        seatLabel.setTextColor(getResources().getColor(R.color.black));
                        seatMapResponse.getSeatmapdetails().get(seatIndex).setSelected(false);
                        mSelectableSeats.put(imageView.getId(), seatMapResponse.getSeatmapdetails().get(seatIndex));
                    } else {
                        imageView.setImageDrawable(ContextCompat.getDrawable(SeatMapActivity.this, R.drawable.seat_unavailable));
                        seatLabel.setTextColor(getResources().getColor(R.color.white));
                    }

                    // Rows 4 and 5 get the unavailable image and white label after the
                    // availability branch. A seat there that parsed as available keeps its click
                    // listener and its mSelectableSeats entry.
                    if (Integer.valueOf(seatMapResponse.getSeatmapdetails().get(seatIndex).getRowNumber()) == 4 || Integer.valueOf(seatMapResponse.getSeatmapdetails().get(seatIndex).getRowNumber()) == 5) {
                        imageView.setImageDrawable(ContextCompat.getDrawable(SeatMapActivity.this, R.drawable.seat_unavailable));
                        seatLabel.setTextColor(getResources().getColor(R.color.white));
                    }
                    rowLinearLayout.addView(relativeLayout, drawableWidth, drawableWidth);

                    if (colNumber == (seatsPerRow / 2)) {
                        View spaceView = new View(this);
                        rowLinearLayout.addView(spaceView, drawableWidth / 2, drawableWidth);
                    }
                    seatIndex++;
                }
                currentSeatMap.addView(rowLinearLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            seatMapLinearLayout.addView(currentSeatMap);
        }
    }

    /**
     * Handles the check-in reply. A result code of "1" passes the returned check-in records to
     * getBoardingPassEmail and leaves the progress dialog up. Any other code closes the progress
     * dialog and shows the server's error message.
     */
    @Subscribe
    public void onEvent(final CheckInRes response) {

        // Tells the receiver of CheckInCompletedEvent which trip the check-in was for: 1 for a
        // return trip, 0 otherwise.
        final int fragmentPosition = mReturnTrip ? 1 : 0;

        if (response.getStatus().getResultCode().equals("1")) {

            getBoardingPassEmail(response.getCheckinInformation());


        } else {
            mProgressDialog.dismiss();
            new AlertDialog.Builder(this)
                    .setTitle(R.string.check_in_fail)
                    .setMessage(response.getStatus().getErrorMessage())
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            ((AlertDialog) dialog).setOnDismissListener(null);
                            // Posted sticky so a subscriber that registers later still receives
                            // it. Both the check-in screen and this one are then closed.
                            EventBus.getDefault().postSticky(new CheckInCompletedEvent(fragmentPosition));
                            CheckInActivity.activity.finish();
                            finish();
                        }
                    })
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Covers closing the dialog without the button, for example with back,
                            // and gives the same outcome.
                            EventBus.getDefault().postSticky(new CheckInCompletedEvent(fragmentPosition));
                            CheckInActivity.activity.finish();
                            finish();
                        }
                    })
                    .create()
                    .show();
        }
    }

    /**
     * Builds one boarding-pass entry per selected passenger from two sources, the booking's PNR
     * details and the returned check-in records, and sends them as a mail request. The check-in
     * records are stored on the shared bus first.
     */
    private void getBoardingPassEmail(List<CheckInInformation> checkInInformations) {
        Application.maiFlightBus.setCheckInInformations(checkInInformations);
        BoardingPassMailReq request = new BoardingPassMailReq();
        List<BoardingPassReq> boardingPassInfo = new ArrayList<>();
        // Uses the same map iteration as checkIn, so entries come out in the same passenger order.
        List<PassengerInformation> passengerInformationList = new ArrayList<>(mSelectedPassengersMap.values());
        for (int index = 0; index < passengerInformationList.size(); index++) {
            BoardingPassReq model = new BoardingPassReq();
            PassengerInformation passengerInformation = passengerInformationList.get(index);

            for (PnrDetails pnrDetails : Application.maiFlightBus.getBookingDetail().getPnrDetails()) {
                // This is set on every entry visited, so the address kept comes from the last
                // entry looked at before the break. That is the matching PNR of the last
                // passenger, or the last PNR entry if that passenger had no match.
                request.setEmailId(pnrDetails.getEmailId());
                // A PNR entry matches on title, first, middle and last name, ignoring case, and
                // the first match wins.
                if (pnrDetails.getTitle().toUpperCase().equalsIgnoreCase(passengerInformation.getTitle().toUpperCase())
                        && pnrDetails.getFirstName().toUpperCase().equalsIgnoreCase(passengerInformation.getFirstName().toUpperCase())
                        && pnrDetails.getMiddleName().toUpperCase().equalsIgnoreCase(passengerInformation.getMiddleName().toUpperCase())
                        && pnrDetails.getLastName().toUpperCase().equalsIgnoreCase(passengerInformation.getLastName().toUpperCase())) {
                    // An empty middle name is left out together with its space. For example, title
                    // "MR", first "A", middle "" and last "B" give "MR A B".
                    model.setFullName(pnrDetails.getTitle() + " " + pnrDetails.getFirstName() + " " + (pnrDetails.getMiddleName().equals("") ? "" : pnrDetails.getMiddleName() + " ") + pnrDetails.getLastName());
                    // Swaps day and month and drops the seconds: MM/dd/yyyy hh:mm:ss a becomes
                    // dd/MM/yyyy HH:mm.
                    model.setDepartureDate(Util.transformStringDateTime("MM/dd/yyyy hh:mm:ss a", "dd/MM/yyyy HH:mm", pnrDetails.getDepartureDate()));
                    model.setArrivalDate(Util.transformStringDateTime("MM/dd/yyyy hh:mm:ss a", "dd/MM/yyyy HH:mm", pnrDetails.getArrivalDate()));
                    model.setTicketNo(pnrDetails.getTicketNo());
                    model.setFlightNo(pnrDetails.getFlightNo());
                    break;
                }
            }

            // Check-in records match on first and last name only, ignoring case, and the first
            // match wins. When either loop finds nothing, the entry is still added with those
            // fields unset.
            for (CheckInInformation checkInInformation : checkInInformations) {
                if (checkInInformation.getFirstName().toUpperCase().equalsIgnoreCase(passengerInformation.getFirstName().toUpperCase())
                        && checkInInformation.getLastName().toUpperCase().equalsIgnoreCase(passengerInformation.getLastName().toUpperCase())) {
                    model.setBoardingRefNo(checkInInformation.getReferenceNumber());
                    // Origin and destination are stored both as the code and as the name that
                    // Util.getStationName gives for it.
                    model.setOrigin(Util.getStationName(checkInInformation.getOrigin()));
                    model.setDestination(Util.getStationName(checkInInformation.getDestination()));
                    model.setOriginCode(checkInInformation.getOrigin());
                    model.setDestinationCode(checkInInformation.getDestination());
                    model.setFareClass(checkInInformation.getBoardingClass());
                    model.setSeatNo(checkInInformation.getSeatNo());
                    model.setFlghtDate(Util.formatDate(checkInInformation.getDate()));
                    model.setBoardingTime(Util.formatDateTime(checkInInformation.getBoardingTime()));
                    break;
                }
            }

            boardingPassInfo.add(model);
        }
        request.setBoardingPassInfo(boardingPassInfo);
        // Sent through the client in the ffp API package, not the mai client used for the
        // check-in.
        com.daltador.k78m.api.ffp.APIClient.SendBoardingPassMail(request);
    }

    /**
     * Ends a successful check-in by closing the progress dialog and showing the success dialog.
     * That dialog closes both screens in the same way as the failure dialog. The content of the
     * mail reply is not read.
     */
    @Subscribe
    public void onEvent(BoardingPassMailRes response) {
        mProgressDialog.dismiss();
        final int fragmentPosition = mReturnTrip ? 1 : 0;
        new AlertDialog.Builder(this)
                .setTitle(R.string.check_in_success)
                .setMessage(R.string.check_in_completed)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        ((AlertDialog) dialog).setOnDismissListener(null);
                        EventBus.getDefault().postSticky(new CheckInCompletedEvent(fragmentPosition));
                        CheckInActivity.activity.finish();
                        finish();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        EventBus.getDefault().postSticky(new CheckInCompletedEvent(fragmentPosition));
                        CheckInActivity.activity.finish();
                        finish();
                    }
                })
                .create()
                .show();

    }

    /**
     * On an error event only the progress dialog is closed. The screen stays open with its
     * selection, so the user can press check-in again.
     */
    @Subscribe
    public void onEvent(ErrorBus errorBus) {
        mProgressDialog.dismiss();
    }

    /**
     * The toolbar's up arrow acts like the back button; any other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Toggles a seat between available and selected. Taps on views not in mSelectableSeats are
     * ignored. Deselecting is always allowed, but selecting is refused with a toast once the
     * number of selected seats equals the number of passengers.
     */
    private void onClickSeatEconomy(View view, TextView seatLabel) {
        if (view instanceof ImageView) {
            int viewId = view.getId();
            if (mSelectableSeats.get(viewId) != null) {
                SeatMapDetail seatMapDetail = mSelectableSeats.get(viewId);
                if (seatMapDetail.isSelected()) {
                    mSelectedSeats.remove(viewId);
                    seatLabel.setTextColor(Color.BLACK);
                    seatMapDetail.setSelected(false);
                    // Scaling to the bitmap's own width and height keeps the resource's pixel
                    // size, not the cell size used by drawNewSeats.
                    Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.seat_available);
                    Bitmap resizedBitmap = Bitmap.createScaledBitmap(mBitmap,
                            mBitmap.getWidth(),
                            mBitmap.getHeight(), true);
                    ((ImageView) view).setImageBitmap(resizedBitmap);
                } else {
                    // An equality test is enough here because selection stops at this count, so
                    // the size cannot pass it.
                    if (mSelectedSeats.size() == mSelectedPassengersMap.size()) {
                        Toast.makeText(SeatMapActivity.this, getResources().getQuantityString(R.plurals.max_seat_selected_message, mSelectedPassengersMap.size(), mSelectedPassengersMap.size()), Toast.LENGTH_LONG).show();
                        return;
                    }

                    mSelectedSeats.put(viewId, seatMapDetail);
                    Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.seat_selected_blue);
                    Bitmap resizedBitmap = Bitmap.createScaledBitmap(mBitmap,
                            mBitmap.getWidth(),
                            mBitmap.getHeight(), true);
                    ((ImageView) view).setImageBitmap(resizedBitmap);
                    seatLabel.setTextColor(Color.WHITE);
                    seatMapDetail.setSelected(true);
                }
                // Stores the same object back under the same key; its flag was already changed
                // above.
                mSelectableSeats.put(viewId, seatMapDetail);
            }
        }
    }

    /**
     * Works like onClickSeatEconomy, except that both bitmaps are scaled to the given size.
     * drawNewSeats passes its cell size, drawableWidth * 1.5 by drawableWidth, so the image keeps
     * the dimensions it was drawn with.
     */
    private void onClickSeatBusiness(View view, TextView seatLabel, int drawableWidth, int drawableHeight) {
        if (view instanceof ImageView) {
            int viewId = view.getId();
            if (mSelectableSeats.get(viewId) != null) {
                SeatMapDetail seatMapDetail = mSelectableSeats.get(viewId);
                if (seatMapDetail.isSelected()) {
                    mSelectedSeats.remove(viewId);
                    seatMapDetail.setSelected(false);
                    seatLabel.setTextColor(Color.BLACK);
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.seat_available);
                    Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, drawableWidth,
                            drawableHeight, true);
                    ((ImageView) view).setImageBitmap(resizedBitmap);
                } else {
                    if (mSelectedSeats.size() == mSelectedPassengersMap.size()) {
                        Toast.makeText(SeatMapActivity.this, getResources().getQuantityString(R.plurals.max_seat_selected_message, mSelectedPassengersMap.size(), mSelectedPassengersMap.size()), Toast.LENGTH_LONG).show();
                        return;
                    }

                    mSelectedSeats.put(viewId, seatMapDetail);
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.seat_selected_blue);
                    Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, drawableWidth,
                            drawableHeight, true);
                    ((ImageView) view).setImageBitmap(resizedBitmap);
                    seatLabel.setTextColor(Color.WHITE);
                    seatMapDetail.setSelected(true);
                }
                mSelectableSeats.put(viewId, seatMapDetail);
            }
        }
    }

    /**
     * First confirmation step: a dialog with a terms link and an agreement checkbox. Only a
     * checked box leads on to checkInConfirmation.
     */
    private void showSeatSelectConfirmation() {
        final View dialogPromptView = getLayoutInflater().inflate(R.layout.dialog_seat_map_confirm, null);
        TextView generalTCTextView = dialogPromptView.findViewById(R.id.tv_general_condition);
        generalTCTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SeatMapActivity.this, TermAndConditionActivity.class);
                // TermAndConditionActivity reads the title and the page address under these two
                // keys.
                intent.putExtra("TERM_AND_CONDITION_TITLE", GENERAL);
                intent.putExtra("TERM_AND_CONDITION_URL", "https://airline.example/mobile-static/seat-selection-terms-and-conditions");
                startActivity(intent);
            }
        });
        final CheckBox chAgreement = dialogPromptView.findViewById(R.id.cb_counter_agreement);
        // The positive button gets a null listener here and its real one in onShow. A listener set
        // on the button view itself replaces the dialog's own handler, which would dismiss the
        // dialog, so an unchecked box leaves the dialog open.
        final AlertDialog alertDialog = new AlertDialog.Builder(this).setView(dialogPromptView).setPositiveButton("Confirm", null).create();


        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialogInterface) {
                AlertDialog dialog = (AlertDialog) dialogInterface;
                Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                button.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A checked box closes this dialog and opens the second confirmation.
                        // Otherwise a warning toast appears and the dialog stays open.
                        if (chAgreement.isChecked()) {
                            dialogInterface.dismiss();
                            checkInConfirmation();
                        } else {
                            FancyToast.makeText(getApplicationContext(), getString(R.string.reg_error_term_and_condition), Toast.LENGTH_LONG, FancyToast.WARNING, false).show();
                        }
                    }
                });
            }
        });
        alertDialog.show();
    }

    /**
     * Second confirmation, worded for the number of passengers. Only the Check In button calls
     * checkIn; Cancel just closes the dialog and keeps the selection.
     */
    public void checkInConfirmation() {
        new AlertDialog.Builder(this)
                .setMessage(getResources().getQuantityString(R.plurals.check_in_confirmation_question, mSelectedPassengersMap.size(), mSelectedPassengersMap.size()))
                .setPositiveButton(getString(R.string.check_in), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        checkIn();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

}
