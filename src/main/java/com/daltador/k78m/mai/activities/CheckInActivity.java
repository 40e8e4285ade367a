/*
 * Runs a two-step check-in lookup for one booking. It reads the PNR, departure date and last name
 * from the launching intent and posts a check-in data request. When the MaiCheckinDataRes event
 * arrives, it stores the response on Application.maiFlightBus and posts a detail request. When the
 * ViewCheckinDetailRes event arrives, it either shows a not-available dialog that leads back, or
 * stores the check-in informations and shows one CheckInFragment page with the tabs hidden.
 * Replies come only through @Subscribe methods, so the order is fixed: data request, data event,
 * detail request, detail event.
 */
package com.daltador.k78m.mai.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daltador.k78m.AbstractActivity;
import com.daltador.k78m.Application;
import com.daltador.k78m.R;
import com.daltador.k78m.api.mai.APIClient;
import com.daltador.k78m.kbz.models_kbz.ErrorBus;
import com.daltador.k78m.mai.adapters.CheckInPassengerAdapter;
import com.daltador.k78m.mai.fragments.CheckInFragment;
import com.daltador.k78m.mai.models.MaiCheckInDataReq;
import com.daltador.k78m.mai.models.MaiCheckinDataRes;
import com.daltador.k78m.mai.models.ViewCheckinDetailReq;
import com.daltador.k78m.mai.models.ViewCheckinDetailRes;
import com.daltador.k78m.services.BoardingPassService;
import com.daltador.k78m.utils.Util;

import org.greenrobot.eventbus.Subscribe;

public class CheckInActivity extends AbstractActivity {

    /**
     * The {@link FragmentStatePagerAdapter} that provides a fragment for each page.
     */
    private SectionsPagerAdapter mSectionsPagerAdapter;
    /**
     * The {@link ViewPager} that will host the section contents.
     */
    private ViewPager mViewPager;

    /**
     * Starts at 0 and changes only through setmLastShownFragmentIndex; nothing in this class reads
     * it except the getter.
     */
    private int mLastShownFragmentIndex = 0;
    private TabLayout mTabLayout;

    /**
     * Booking keys sent in both requests and passed to every CheckInFragment; they stay "" when
     * the intent carries no extras.
     */
    private String mPnrNumber = "";
    private String mDepartureDate = "";
    private String mLastName = "";
    public static final String AIRLINE = "AIRLINE";
    public static final String PREV_PAGE = "PREV_PAGE";
    private ProgressDialog mProgressDialog;

    /**
     * Matched in onRequestPermissionsResult; results for any other request code are ignored there.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Set in onCreate and cleared in onDestroy.
     */
    public static CheckInActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mai_check_in);

        // Publishes this instance for other classes; onDestroy clears it only while it still
        // points here, so destroying an older instance cannot wipe a newer one.
        activity = this;

        // Not cancelable, so the user cannot dismiss it while a request is in flight; each request
        // replaces the message before showing it.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage(getString(R.string.loading));
        // Set up the action bar.
        setSupportActionBar(findViewById(R.id.toolbar));

        // The action bar can be missing depending on the theme, hence the null guard before
        // enabling the up button and title.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(R.string.title_activity_check_in);
        }

        // Create the adapter that will return a fragment for each page.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Tab layout
        mTabLayout = findViewById(R.id.tabs);
        // Both tabs inflate the same tab_item layout; passing mTabLayout with attach set to false
        // gives the view its layout params without adding it twice.
        LayoutInflater inflater = LayoutInflater.from(this);
        // Departing Trip
        LinearLayout departTab = (LinearLayout) inflater.inflate(R.layout.tab_item, mTabLayout, false);
        ImageView departTabIcon = departTab.findViewById(R.id.icon);
        TextView departTabLabel = departTab.findViewById(R.id.label);

        // Returning Trip
        LinearLayout returnTab = (LinearLayout) inflater.inflate(R.layout.tab_item, mTabLayout, false);
        ImageView returnTabIcon = returnTab.findViewById(R.id.icon);
        TextView returnTabLabel = returnTab.findViewById(R.id.label);

        // Reusing the tab strip's own text colour list lets the custom labels switch colour on
        // selection like default tabs.
        ColorStateList tabColorStateList = mTabLayout.getTabTextColors();

        departTabIcon.setImageResource(R.drawable.icon_tab_depart_flight);
        departTabLabel.setText(R.string.tab_depart_flight);
        departTabLabel.setTextColor(tabColorStateList);

        returnTabIcon.setImageResource(R.drawable.icon_tab_return_flight);
        returnTabLabel.setText(R.string.tab_return_flight);
        returnTabLabel.setTextColor(tabColorStateList);

        getIntent().getExtras();

        TabLayout.Tab departTripTab = mTabLayout.newTab();
        departTripTab.setCustomView(departTab);
        mTabLayout.addTab(departTripTab);

        TabLayout.Tab returnTripTab = mTabLayout.newTab();
        returnTripTab.setCustomView(returnTab);
        mTabLayout.addTab(returnTripTab);

        // Set up the ViewPager.
        mViewPager = findViewById(R.id.container);

        // Together with the listener below this keeps pager and tabs in sync both ways: a swipe
        // selects the tab, a tab tap moves the pager.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));

        mTabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));

        // Starts the request chain; the pager gets no adapter until the detail response arrives,
        // so it stays empty until then.
        getCheckinData();
    }

    /**
     * A DEPT_DATE that passes Util.validateJavaDate is kept as given; any other value is treated
     * as yyyyMMdd and rewritten as dd/MM/yyyy before it goes into the request.
     */
    void getCheckinData(){
        MaiCheckInDataReq request = new MaiCheckInDataReq();
        if(getIntent().getExtras() != null){
            mPnrNumber = getIntent().getExtras().getString("PNR");
            String deptDateStr = getIntent().getExtras().getString("DEPT_DATE");
            if(Util.validateJavaDate(deptDateStr)) {
                mDepartureDate = deptDateStr;
            }else {
                mDepartureDate = Util.transformStringDateTime("yyyyMMdd", "dd/MM/yyyy", deptDateStr);
            }

            mLastName = getIntent().getExtras().getString("LAST_NAME");
        }

        request.setAirlinePNR(mPnrNumber);
        request.setDepartureDate(mDepartureDate);
        // getString gives null when LAST_NAME is absent, so it is replaced by "" before being put
        // in the request.
        if(mLastName == null){
            mLastName = "";
        }
        request.setLastName(mLastName);
        mProgressDialog.setMessage("Initializing Check In...");
        mProgressDialog.show();
        // No value comes back here; the reply is delivered to onEvent(MaiCheckinDataRes).
        APIClient.getCheckinData(request);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the menu is empty; only the home button is
        // handled in onOptionsItemSelected.
        return true;
    }

    @Subscribe
    public void onEvent(MaiCheckinDataRes res){
        viewMaiCheckinData(res);
    }

    /**
     * Stores the data response on the shared bus so the detail handler can read it back, then
     * requests the details. The date conversion runs the other way here: a DEPT_DATE that passes
     * validateJavaDate is sent as yyyyMMdd while mDepartureDate keeps the form given; any other
     * value is sent unchanged.
     */
    void viewMaiCheckinData(MaiCheckinDataRes checkinDataRes){
        Application.maiFlightBus.setCheckInData(checkinDataRes);
        ViewCheckinDetailReq request = new ViewCheckinDetailReq();
        request.setAirlinePNR(mPnrNumber);
        // Re-reads the raw extra because mDepartureDate may already hold the reformatted value
        // from getCheckinData.
        String deptDateStr = getIntent().getExtras() != null ? getIntent().getExtras().getString("DEPT_DATE") : "";
        if(Util.validateJavaDate(deptDateStr)) {
            String deptDateStrRes = Util.transformStringDateTime("dd/MM/yyyy", "yyyyMMdd", deptDateStr);
            mDepartureDate = deptDateStr;
            request.setDepartureDate(deptDateStrRes);
        }else {
            request.setDepartureDate(deptDateStr);
        }

        // The dialog is usually already showing; setting the message and calling show again
        // updates its text.
        mProgressDialog.setMessage("Getting checkin information...");
        mProgressDialog.show();

        APIClient.viewCheckinDetail(request);
    }

    @Subscribe
    public void onEvent(ViewCheckinDetailRes res){
        mProgressDialog.dismiss();
        MaiCheckinDataRes checkinDataRes = Application.maiFlightBus.getCheckInData();

        // The dialog appears only when every check holds; a null data response or null flight list
        // skips it and falls through to showing the page.
        if(checkinDataRes != null && checkinDataRes.getFlightInformations() != null && checkinDataRes.getFlightInformations().size() == 0 && res != null && res.getCheckinInformation().size() == 0){
            mProgressDialog.dismiss();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.checkin_not_available);
            builder.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    onBackPressed();
                }
            });
            builder.show();

            // Returning here leaves the pager without an adapter, so no page appears behind the
            // dialog.
            return;
        }
        // Stored on the shared bus so the fragment created below can read the check-in list.
        Application.maiFlightBus.setCheckInInformations(res.getCheckinInformation());

        // Only one page is exposed, so the second tab would have no page and the strip is hidden;
        // the count must be set before setAdapter so the pager reads it.
        mSectionsPagerAdapter.setCount(1);
        mTabLayout.setVisibility(View.GONE);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        mViewPager.setCurrentItem(0);
        mProgressDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }

    /**
     * Lets code outside this class reuse the same dialog, for example through the static activity
     * field.
     */
    public void showProgressDialog() {
        mProgressDialog.show();
    }

    public void hideProgressDialog() {
        mProgressDialog.dismiss();
    }

    public int getmLastShownFragmentIndex() {
        return mLastShownFragmentIndex;
    }

    public void setmLastShownFragmentIndex(int mLastShownFragmentIndex) {
        this.mLastShownFragmentIndex = mLastShownFragmentIndex;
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
     * On a grant for PERMISSION_REQUEST_CODE, downloads the boarding pass from the URL held in
     * CheckInPassengerAdapter.maiBoardingPassURL; a denial, or an empty result array from a
     * cancelled request, shows a toast instead.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    BoardingPassService.downloadMAIBoardingPass(CheckInPassengerAdapter.maiBoardingPassURL, this);

                } else {

                    // Permission Denied
                    Toast.makeText(this, "Permission Denied, Please allow to proceed !", Toast.LENGTH_SHORT).show();

                }
                break;
        }
    }

    /**
     * Any ErrorBus event hides the progress dialog so the screen is not left blocked; no message
     * is shown here.
     */
    @Subscribe
    public void onEvent(ErrorBus errorBus){
        mProgressDialog.dismiss();
    }

    /**
     * A {@link FragmentStatePagerAdapter} that returns a fragment corresponding to one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Zero until setCount is called, so the pager shows no pages before the detail response.
         */
        private int count = 0;

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            return CheckInFragment.newInstance(position, mPnrNumber, mDepartureDate);
        }

        public void setCount(int count){
            this.count = count;
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
    }
}
