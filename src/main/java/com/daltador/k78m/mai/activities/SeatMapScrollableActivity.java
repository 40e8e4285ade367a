/*
 * Builds a tabbed pager of seat map pages. onCreate first copies the return-trip flag, passengers
 * and seat map from the intent extras into fields. It then counts flights from
 * Application.maiFlightBus's check-in data, adds one tab per flight and hides the tab strip when
 * there is only one. Tabs and pager are linked both ways. The adapter copies the static passengers
 * map and seat map into each fragment's arguments, so the extras must be read before the adapter
 * is set.
 */
package com.daltador.k78m.mai.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.daltador.k78m.AbstractActivity;
import com.daltador.k78m.Application;
import com.daltador.k78m.R;
import com.daltador.k78m.mai.fragments.SeatMapFragment;
import com.daltador.k78m.mai.models.PassengerInformation;
import com.daltador.k78m.mai.models.seat.SeatMapResponse;

import java.util.HashMap;

/**
 * MAI seat selection with one SeatMapFragment tab per flight of the check-in data, at most two:
 * the outbound flight and the return flight. The selected passengers and the seat map arrive as
 * extras, like SeatMapActivity, and are kept in the static fields the fragments read.
 */
public class SeatMapScrollableActivity extends AbstractActivity {

    /**
     * Keys callers put on the intent; the fragment arguments use SeatMapFragment's own keys
     * instead.
     */
    public static final String SEAT_MAP_DATA = "seat_map_data";
    public static final String RETURN_TRIP = "RETURN_TRIP";
    public static final String SELECTED_PASSENGERS_MAP = "SELECTED_PASSENGERS_MAP";

    /**
     * Static, so values outlive the activity; when an intent has no extras, the values from an
     * earlier launch stay.
     */
    public static HashMap<String, PassengerInformation> mSelectedPassengersMap = new HashMap<>();
    public static SeatMapResponse seatMapResponse;

    /**
     * True when the screen should open on the return-flight tab.
     */
    private boolean mReturnTrip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mai_seat_map_scrollable);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_activity_select_seat);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mReturnTrip = bundle.getBoolean(RETURN_TRIP);
            HashMap<String, PassengerInformation> passengers =
                    (HashMap<String, PassengerInformation>) bundle.getSerializable(SELECTED_PASSENGERS_MAP);
            // A missing map becomes an empty one, so the adapter passes an empty map rather than
            // null.
            mSelectedPassengersMap = passengers != null ? passengers : new HashMap<String, PassengerInformation>();
            seatMapResponse = (SeatMapResponse) bundle.getSerializable(SEAT_MAP_DATA);
        }

        // One tab stays the default when the check-in data or its flight list is missing or holds
        // one entry or none. Example: three flights give min(2, 3) = 2 tabs.
        int flightCount = 1;
        if (Application.maiFlightBus.getCheckInData() != null
                && Application.maiFlightBus.getCheckInData().getFlightInformations() != null
                && Application.maiFlightBus.getCheckInData().getFlightInformations().size() > 1) {
            flightCount = Math.min(2, Application.maiFlightBus.getCheckInData().getFlightInformations().size());
        }

        TabLayout tabLayout = findViewById(R.id.tabs);
        ViewPager viewPager = findViewById(R.id.viewpager);
        for (int i = 0; i < flightCount; i++) {
            // Tab 0 is the departing flight and tab 1 the return flight, matching the pager
            // positions.
            tabLayout.addTab(tabLayout.newTab().setText(i == 0 ? R.string.tab_depart_flight : R.string.tab_return_flight));
        }
        // With one flight the strip is hidden and the pager shows a single page.
        tabLayout.setVisibility(flightCount > 1 ? View.VISIBLE : View.GONE);

        viewPager.setAdapter(new SectionsPagerAdapter(getSupportFragmentManager(), flightCount));
        // The two listeners keep tabs and pages in step: swiping selects the tab and tapping a tab
        // turns the page.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        // Page 1 is chosen only when it exists; a return-trip request with one flight falls back
        // to page 0.
        viewPager.setCurrentItem(mReturnTrip && flightCount > 1 ? 1 : 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Creates a new SeatMapFragment for each page. Pages may be destroyed and rebuilt, so each one
     * gets its data through arguments rather than constructor fields.
     */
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
            // Puts the static values as they are when the page is created, both as Serializable.
            args.putSerializable(SeatMapFragment.SEAT_MAP_DATA, seatMapResponse);
            args.putSerializable(SeatMapFragment.SELECTED_PASSENGERS_MAP, mSelectedPassengersMap);
            // Only position 1, the second tab, is flagged as the return flight.
            args.putBoolean(SeatMapFragment.RETURN_TRIP, position == 1);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            return count;
        }
    }
}
