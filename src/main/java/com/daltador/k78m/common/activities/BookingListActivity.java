/*
 * Shows a three-tab screen of upcoming, past and flown bookings, each tab backed by a fragment in
 * a swipeable pager. onCreate builds custom tab views, sizes the adapter, attaches it, then links
 * tab selection and page swipes both ways. Back presses first check a flag held by the login
 * screen and the search views that the three fragments expose as static fields. A progress dialog
 * is built up front and dismissed when an error event arrives.
 */
package com.daltador.k78m.common.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltador.k78m.AbstractActivity;
import com.daltador.k78m.R;
import com.daltador.k78m.common.fragments.BookingHistoryFragment;
import com.daltador.k78m.common.fragments.FlownListFragment;
import com.daltador.k78m.common.fragments.UpcomingBookingFragment;
import com.daltador.k78m.kbz.activities.LoginActivity;
import com.daltador.k78m.kbz.models_kbz.ErrorBus;

import org.greenrobot.eventbus.Subscribe;

public class BookingListActivity extends AbstractActivity {

    public static final String AIRLINE = "AIRLINE";

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.tabs)
    TabLayout mTabLayout;
    private ViewPager mViewPager;
    private SectionsPagerAdapter mSectionsPagerAdapter;

    private ProgressDialog mProgressDialog;
    /**
     * Page shown first; nothing in this class changes it from 0.
     */
    private int mLastShownFragmentIndex = 0;

    /**
     * Starts the activity for the given class immediately and then returns the intent it used, so
     * calling it launches the screen rather than only building an intent.
     */
    public Intent newIntent(Context packageContext, Class className) {
        Intent intent = new Intent(packageContext, className);
        startActivity(intent);
        return intent;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_list);
        // Binding with the activity as both target and source searches its window, so it must
        // follow setContentView.
        ButterKnife.bind(this, this);

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getString(R.string.loading));
        // Not cancelable, so back or an outside tap cannot close it; the error handler below is
        // what dismisses it.
        mProgressDialog.setCancelable(false);

        setSupportActionBar(toolbar);
        // Shows the up arrow, whose press arrives as android.R.id.home below and finishes the
        // activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Create the adapter that will return a fragment for each of the primary sections.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        //customize tab layout

        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated against the tab layout for layout params but not attached, since each tab takes
        // its view through setCustomView.
        LinearLayout tabView1 = (LinearLayout) inflater.inflate(R.layout.tab_item, mTabLayout, false);
        TextView tabTextView1 = tabView1.findViewById(R.id.label);
        LinearLayout tabView2 = (LinearLayout) inflater.inflate(R.layout.tab_item, mTabLayout, false);
        TextView tabTextView2 = tabView2.findViewById(R.id.label);
        LinearLayout tabView3 = (LinearLayout) inflater.inflate(R.layout.tab_item, mTabLayout, false);
        TextView tabTextView3 = tabView3.findViewById(R.id.label);

        // Reusing the tab layout's own color list keeps the custom labels following its selected
        // and unselected colors.
        ColorStateList colorStateList = mTabLayout.getTabTextColors();

        tabTextView1.setText(R.string.tab_upcoming_booking);
        tabTextView1.setTextColor(colorStateList);
        tabTextView1.setCompoundDrawablePadding(20);
        // The icon goes in the top slot, so it sits above the label with 20 pixels between them.
        tabTextView1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_upcoming_booking, 0, 0);
        tabTextView1.setTextSize(11);

        tabTextView2.setText(R.string.tab_booking_history);
        tabTextView2.setTextColor(colorStateList);
        tabTextView2.setCompoundDrawablePadding(20);
        tabTextView2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_booking_history, 0, 0);
        tabTextView2.setTextSize(11);

        tabTextView3.setText(R.string.tab_flown_list);
        tabTextView3.setTextColor(colorStateList);
        tabTextView3.setCompoundDrawablePadding(20);
        tabTextView3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_flown_trip, 0, 0);
        // The third label is one size smaller, 10 instead of 11.
        tabTextView3.setTextSize(10);

        TabLayout.Tab tabView1Tab = mTabLayout.newTab();
        tabView1Tab.setCustomView(tabView1);
        // Tabs are added in the same order the adapter maps positions, so tab n shows page n.
        mTabLayout.addTab(tabView1Tab);

        TabLayout.Tab tabView2Tab = mTabLayout.newTab();
        tabView2Tab.setCustomView(tabView2);
        mTabLayout.addTab(tabView2Tab);

        TabLayout.Tab tabView3Tab = mTabLayout.newTab();
        tabView3Tab.setCustomView(tabView3);
        mTabLayout.addTab(tabView3Tab);

        mViewPager = findViewById(R.id.container);
        // The adapter's count starts at 0; it is set before setAdapter so the pager sees all three
        // pages from its first layout.
        mSectionsPagerAdapter.setCount(3);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        mViewPager.setCurrentItem(mLastShownFragmentIndex);

        // These two listeners keep pager and tabs in step: a swipe selects the matching tab and a
        // tab tap moves the pager.
        mViewPager.addOnPageChangeListener(
                new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        mTabLayout.addOnTabSelectedListener(
                new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));

    }

    /**
     * Builds a new fragment whenever the pager asks for a position; as a state adapter it may
     * destroy off-screen fragments and later ask again, restoring their saved state into the new
     * instance.
     */
    public class SectionsPagerAdapter extends FragmentStatePagerAdapter {
        private int count = 0;

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0, 1 and 2 map to upcoming, history and flown; with the count at 3 the
            // pager requests no other position.
            switch (position) {
                case 0:
                    return new UpcomingBookingFragment();
                case 1:
                    return new BookingHistoryFragment();
                case 2:
                    return new FlownListFragment();
                default:
                    return null;
            }
        }

        /**
         * The page total is set by the activity rather than fixed here; onCreate sets it to 3.
         */
        public void setCount(int count) {
            this.count = count;
        }

        @Override
        public int getCount() {
            return count;
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Consumed without any action.
            case R.id.action_settings: {
                return true;
            }
            case android.R.id.home: {
                finish();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // If the login screen's booking alert flag is set, it is reset and normal back runs;
        // otherwise an expanded search view in history, flown or upcoming is collapsed, checked in
        // that order with at most one per press, and the screen closes only when none is open.
        if (LoginActivity.isBookingAlert) {
            LoginActivity.isBookingAlert = false;
            super.onBackPressed();
        } else if (BookingHistoryFragment.searchView != null && !BookingHistoryFragment.searchView.isIconified()) {
            BookingHistoryFragment.searchView.setIconified(true);
        } else if (FlownListFragment.searchView != null && !FlownListFragment.searchView.isIconified()) {
            FlownListFragment.searchView.setIconified(true);
        } else if (UpcomingBookingFragment.searchView != null && !UpcomingBookingFragment.searchView.isIconified()) {
            UpcomingBookingFragment.searchView.setIconified(true);
        }
        else {
            super.onBackPressed();
        }
    }

    /**
     * When the event bus delivers an ErrorBus event, the loading dialog is dismissed whatever
     * caused the error.
     */
    @Subscribe
    public void onEvent(ErrorBus errorBus) {
        mProgressDialog.dismiss();
    }
}
