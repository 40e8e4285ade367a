/*
 * Hosts the check-in pages and runs the prepare-check-in round trip through the shared
 * kbzFlightsBus and the default EventBus. onCreate either sends a prepare request built from the
 * intent extras or builds the pages at once from a response already on the bus. The
 * PrepareCheckInResponse handler stores the response and calls showPages, which sizes the pager
 * from the flight list. After a check-in reply or a sticky completion event, the tab to restore
 * goes into mPendingTab and the stored request is sent again, so every refresh takes the same
 * path. The static activity and noSeatAvailable fields are shared with other screens.
 */
package com.daltador.k78m.common.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.daltador.k78m.AbstractActivity;
import com.daltador.k78m.Application;
import com.daltador.k78m.R;
import com.daltador.k78m.api.kbz.APIClient;
import com.daltador.k78m.common.adapters.CheckInPassengerAdapter;
import com.daltador.k78m.common.constants.Constants;
import com.daltador.k78m.common.fragments.CheckInFragment;
import com.daltador.k78m.kbz.events.CheckInCompletedEvent;
import com.daltador.k78m.kbz.models_kbz.BookingDetails;
import com.daltador.k78m.kbz.models_kbz.ErrorBus;
import com.daltador.k78m.kbz.models_kbz.K7FlightDetails;
import com.daltador.k78m.kbz.models_kbz.checkin.CheckInResponse;
import com.daltador.k78m.kbz.models_kbz.checkin.PrepareCheckInRequest;
import com.daltador.k78m.kbz.models_kbz.checkin.PrepareCheckInResponse;
import com.daltador.k78m.services.BoardingPassService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * KBZ check-in host: one CheckInFragment per direction (tab 0 outbound, tab 1 return), built from
 * the prepare-check-in response on the KBZ bus. From PreCheckInActivity that response is already
 * there; from BookingDetailsActivity ("DETAILS") it is requested here first. After a check-in the
 * response is requested again so the pages show the new state.
 */
public class CheckInActivity extends AbstractActivity {

    /**
     * Intent extra keys read in onCreate and buildPrepareCheckInRequest; PREV_PAGE equal to
     * "DETAILS" selects the path that fetches the response from this screen.
     */
    public static final String AIRLINE = "AIRLINE";
    public static final String PREV_PAGE = "PREV_PAGE";
    public static final String PNR = "PNR";
    public static final String CUST_REF = "CUST_REF";
    /**
     * Same key as kbz SeatMapFragment.SEAT_AVAILABLE_STATUS; true when the seat map had no free
     * seat, so check-in goes on without seat selection.
     */
    public static final String AVAILABLE_STATUS = "AVAILABLE_STATUS";

    /**
     * onRequestPermissionsResult acts only on results that carry this code and ignores any other.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;

    /**
     * The running instance, so the seat map screens can close it.
     */
    public static CheckInActivity activity;

    /**
     * Read by CheckInFragment to warn that no seat can be chosen.
     */
    public static boolean noSeatAvailable;

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Created once in onCreate and kept for the screen's life; showPages only changes its count,
     * so the same adapter serves every refresh.
     */
    private SectionsPagerAdapter mSectionsPagerAdapter;
    /**
     * Not cancelable, so the spinner stays until a response or ErrorBus handler dismisses it.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Tab to show once the pages are (re)built.
     */
    private int mPendingTab = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kbz_check_in);

        // Overwritten by each new instance; onDestroy clears it only while it still points to this
        // one, so a newer screen's reference survives an older screen's teardown.
        activity = this;
        // A completion event left over from an earlier check-in must not refresh this new screen.
        EventBus.getDefault().removeStickyEvent(CheckInCompletedEvent.class);

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage(getString(R.string.loading));

        setSupportActionBar(findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(R.string.title_activity_check_in);
        }

        mTabLayout = findViewById(R.id.tabs);
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.tab_depart_flight));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.tab_return_flight));

        mViewPager = findViewById(R.id.container);
        // The two listeners keep the tab strip and the pager in step both ways: swiping selects
        // the tab, and tapping a tab moves the pager.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        mTabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));

        // Starts with a count of 0 and is not yet set on the pager; the ErrorBus handler and
        // displayFailureDialog treat a zero count as "no page was ever built".
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        Bundle extras = getIntent().getExtras();
        // Missing extras and a missing key both give false.
        noSeatAvailable = extras != null && extras.getBoolean(AVAILABLE_STATUS, false);

        // From the details screen the response is fetched first; otherwise a response already on
        // the bus is shown at once; with neither there is nothing to show, so the screen closes.
        if (extras != null && "DETAILS".equals(extras.getString(PREV_PAGE))) {
            prepareCheckIn(buildPrepareCheckInRequest(extras));
        } else if (Application.kbzFlightsBus.getPrepareCheckInResponse() != null) {
            showPages();
        } else {
            finish();
        }
    }

    /**
     * Same request PreCheckInActivity sends, made from the booking details extras. The last name
     * comes from the booking loaded on the details screen.
     */
    private PrepareCheckInRequest buildPrepareCheckInRequest(Bundle extras) {
        String pnr = extras.getString(PNR);
        String lastName = "";
        BookingDetails bookingDetails = Application.kbzFlightsBus.getBookingDetails();
        // The first passenger's last name is used only when the loaded booking has passengers and
        // either no PNR was passed or the PNR matches the booking's, ignoring case. Otherwise the
        // last name of the earlier booking details request is used, and an empty string if neither
        // exists.
        if (bookingDetails != null && bookingDetails.getK7Passengers() != null && !bookingDetails.getK7Passengers().isEmpty()
                && (pnr == null || pnr.equalsIgnoreCase(bookingDetails.getPnr()))) {
            lastName = bookingDetails.getK7Passengers().get(0).getLastName();
        } else if (Application.kbzFlightsBus.getBookingDetailsRequest() != null
                && Application.kbzFlightsBus.getBookingDetailsRequest().getLastName() != null) {
            lastName = Application.kbzFlightsBus.getBookingDetailsRequest().getLastName();
        }
        String customerRef = extras.getString(CUST_REF);

        PrepareCheckInRequest request = new PrepareCheckInRequest();
        request.setPnr(pnr);
        request.setPassengerName(lastName);
        // A missing customer reference is sent as an empty string rather than null.
        request.setCustomerRef(customerRef == null ? "" : customerRef);
        return request;
    }

    private void prepareCheckIn(PrepareCheckInRequest request) {
        // A null request means nothing was stored on the bus earlier; nothing is sent and no
        // spinner appears.
        if (request == null) return;
        // Stored before sending so the check-in reply and completion handlers can send the same
        // request again to refresh.
        Application.kbzFlightsBus.setPrepareCheckInRequest(request);
        showProgressDialog();
        APIClient.PrepareCheckIn(request);
    }

    /**
     * A return leg exists when any flight has coupon order 2 or more and a coupon status other
     * than E. For example, a leg with order 2 and status O gives true, and the same leg with
     * status E gives false. The response chain is read with no null checks, so call this only
     * after a response with booking details is on the bus.
     */
    private boolean hasReturnFlight() {
        for (K7FlightDetails flight : Application.kbzFlightsBus.getPrepareCheckInResponse()
                .getPrepareCheckInWrapper().getBookingDetails().getFlightDetails()) {
            if (!flight.getCouponStatus().equalsIgnoreCase(Constants.COUPON_STATUS.E.toString())
                    && flight.getCouponOrder() >= 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds one page per direction; the tab strip is hidden for a one-way booking.
     */
    private void showPages() {
        // A one-way booking gives 1 page, and a booking with a return leg gives 2.
        int count = hasReturnFlight() ? 2 : 1;
        mTabLayout.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
        mSectionsPagerAdapter.setCount(count);
        // The first call attaches the adapter, which builds the pages. Later calls only notify,
        // and POSITION_NONE then makes the pager rebuild the pages from the new response.
        if (mViewPager.getAdapter() == null) {
            mViewPager.setAdapter(mSectionsPagerAdapter);
        } else {
            mSectionsPagerAdapter.notifyDataSetChanged();
        }
        // Clamped so a saved tab stays valid when a refresh yields fewer pages: mPendingTab 1 with
        // count 1 gives item 0.
        mViewPager.setCurrentItem(Math.min(mPendingTab, count - 1));
    }

    @Subscribe
    public void onEvent(PrepareCheckInResponse res) {
        hideProgressDialog();
        // A missing wrapper or booking details, or status PROCESS_FAILED, keeps the earlier
        // response on the bus and shows the failure dialog. That dialog closes the screen only if
        // no page was built yet.
        if (res.getPrepareCheckInWrapper() == null || res.getPrepareCheckInWrapper().getBookingDetails() == null
                || "PROCESS_FAILED".equalsIgnoreCase(res.getStatusCode())) {
            displayFailureDialog();
            return;
        }
        Application.kbzFlightsBus.setBookingDetails(res.getPrepareCheckInWrapper().getBookingDetails());
        // The response must be on the bus before showPages runs, because hasReturnFlight reads it
        // from there and not from res.
        Application.kbzFlightsBus.setPrepareCheckInResponse(res);
        showPages();
    }

    /**
     * Reply to a check-in sent from a page of this screen (seat map screens handle their own).
     */
    @Subscribe
    public void onEvent(CheckInResponse response) {
        hideProgressDialog();
        // Read now, before the dialog opens, so the refresh returns to the page the check-in was
        // sent from.
        final int tab = mViewPager.getCurrentItem();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if ("SUCCESS".equalsIgnoreCase(response.getStatusCode())) {
            builder.setTitle(R.string.check_in_success);
            builder.setMessage(R.string.check_in_completed);
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    mPendingTab = tab;
                    // Sending the stored request again refreshes the pages; its reply arrives
                    // through onEvent(PrepareCheckInResponse). A failed check-in only closes the
                    // dialog and does not refresh.
                    prepareCheckIn(Application.kbzFlightsBus.getPrepareCheckInRequest());
                }
            });
        } else {
            builder.setTitle(R.string.check_in_fail);
            // Falls back to a generic message when the server gives none.
            builder.setMessage(response.getMessage() != null ? response.getMessage() : getString(R.string.check_in_failed_msg));
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Posted (sticky) by the seat map screens after a check-in: reload and show that trip's tab.
     */
    @Subscribe(sticky = true)
    public void onEvent(CheckInCompletedEvent event) {
        // Removed at once so this sticky event is handled only once and is not replayed when the
        // screen registers again.
        EventBus.getDefault().removeStickyEvent(event);
        // The seat map screen's fragment index becomes the tab to show after the reload.
        mPendingTab = event.getFragmentIndex();
        prepareCheckIn(Application.kbzFlightsBus.getPrepareCheckInRequest());
    }

    @Subscribe
    public void onEvent(ErrorBus errorBus) {
        hideProgressDialog();
        // After the pages exist, an error only stops the spinner and leaves the current pages in
        // place. Before any page is built, there is nothing to show, so the failure dialog
        // appears.
        if (mSectionsPagerAdapter.getCount() == 0) {
            displayFailureDialog();
        }
    }

    private void displayFailureDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage(getString(R.string.prepare_checkin_error));
        builder.setPositiveButton(getString(R.string.positive_btn_Ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Closes the screen only when there are no pages; after a failed refresh the
                // existing pages stay usable.
                if (mSectionsPagerAdapter.getCount() == 0) {
                    finish();
                }
            }
        });
        builder.show();
    }

    public void showProgressDialog() {
        mProgressDialog.show();
    }

    public void hideProgressDialog() {
        mProgressDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Boarding pass download asked for by CheckInPassengerAdapter (request code 1).
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Only the first grant result is checked. The link is read from the adapter's static
            // field at the moment the result arrives.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                BoardingPassService.downloadBoardingPass(CheckInPassengerAdapter.passengerBoardingLink, this);
            } else {
                Toast.makeText(this, "Permission Denied, Please allow to proceed !", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Each position gets a new CheckInFragment for that index. The count is whatever showPages
     * last set, and it starts at 0.
     */
    public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

        private int count = 0;

        SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return CheckInFragment.newInstance(position);
        }

        /**
         * The pager sees the new count only after setAdapter or notifyDataSetChanged, which is the
         * order showPages follows.
         */
        public void setCount(int count) {
            this.count = count;
        }

        @Override
        public int getCount() {
            return count;
        }

        /**
         * Pages are rebuilt from the refreshed response on every notifyDataSetChanged.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return PagerAdapter.POSITION_NONE;
        }
    }
}
