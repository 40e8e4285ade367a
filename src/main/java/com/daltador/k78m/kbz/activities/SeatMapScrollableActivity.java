/*
 * Builds a tabbed seat-map pager for KBZ check-in. onCreate reads the return-trip flag and the
 * passenger map from the intent, counts pages from the prepare-check-in response held on the
 * shared Application.kbzFlightsBus, then creates the tabs and the adapter. The passenger map is
 * kept in mSelectedPassengersMap, and the adapter copies it into every page's arguments. The bus
 * must hold that response before this screen starts, otherwise only one page is shown.
 */
package com.daltador.k78m.kbz.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.ButterKnife;

import com.daltador.k78m.AbstractActivity;
import com.daltador.k78m.Application;
import com.daltador.k78m.R;
import com.daltador.k78m.kbz.fragments.SeatMapFragment;
import com.daltador.k78m.kbz.models_kbz.BookingDetails;

import java.io.Serializable;

/**
 * KBZ seat selection with one SeatMapFragment tab per flight (seat map) of the prepared check-in
 * booking, at most two: the outbound flight and the return flight. The selected passengers come in as the SELECTED_PASSENGERS_MAP extra, as for
 * SeatMapActivity, and go to each page together with its RETURN_TRIP flag.
 */
public class SeatMapScrollableActivity extends AbstractActivity {

    public static final String RETURN_TRIP = "RETURN_TRIP";
    public static final String SELECTED_PASSENGERS_MAP = "SELECTED_PASSENGERS_MAP";

    Toolbar toolbar;
    TabLayout tabLayout;
    ViewPager viewPager;

    /**
     * Null when the intent had no extras, in which case every page receives a null passenger map.
     */
    private Serializable mSelectedPassengersMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kbz_seat_map_scrollable);
        ButterKnife.bind(this);

        toolbar.setTitle(R.string.title_activity_select_seat);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        boolean returnTrip = false;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            returnTrip = extras.getBoolean(RETURN_TRIP);
            mSelectedPassengersMap = extras.getSerializable(SELECTED_PASSENGERS_MAP);
        }

        // One page unless the booking has two or more seat maps. For example, 3 seat maps give
        // min(2, 3) = 2 pages, while a missing response, a null list or a single map leaves 1.
        int flightCount = 1;
        if (Application.kbzFlightsBus.getPrepareCheckInResponse() != null
                && Application.kbzFlightsBus.getPrepareCheckInResponse().getPrepareCheckInWrapper() != null) {
            BookingDetails booking = Application.kbzFlightsBus.getPrepareCheckInResponse().getPrepareCheckInWrapper().getBookingDetails();
            if (booking != null && booking.getSeatMaps() != null && booking.getSeatMaps().size() > 1) {
                flightCount = Math.min(2, booking.getSeatMaps().size());
            }
        }

        for (int i = 0; i < flightCount; i++) {
            // Index 0 is labelled as the departure flight and any later index as the return
            // flight.
            tabLayout.addTab(tabLayout.newTab().setText(i == 0 ? R.string.tab_depart_flight : R.string.tab_return_flight));
        }
        // A single tab is hidden, so a one-way booking shows just the map.
        tabLayout.setVisibility(flightCount > 1 ? View.VISIBLE : View.GONE);

        viewPager.setAdapter(new SectionsPagerAdapter(getSupportFragmentManager(), flightCount));
        // The two listeners keep the pager and the tabs in step both ways: swiping selects the
        // tab, and tapping a tab moves the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        // The return flag opens page 1 only when that page exists; with one page it opens page 0.
        viewPager.setCurrentItem(returnTrip && flightCount > 1 ? 1 : 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

        private final int count;

        SectionsPagerAdapter(FragmentManager fm, int count) {
            super(fm);
            this.count = count;
        }

        @Override
        public Fragment getItem(int position) {
            SeatMapFragment fragment = new SeatMapFragment();
            Bundle args = new Bundle();
            // Only the second page is the return flight. The state adapter may call getItem again
            // for a position after its fragment was destroyed, so the arguments depend on the
            // position alone.
            args.putBoolean(SeatMapFragment.RETURN_TRIP, position == 1);
            args.putSerializable(SeatMapFragment.SELECTED_PASSENGERS_MAP, mSelectedPassengersMap);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            return count;
        }
    }
}
