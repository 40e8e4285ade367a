/*
 * Two-tab flight search screen: a TabLayout with two custom tab views above a ViewPager. The
 * pager's adapter creates a KBZFlightSearchFragment for page 0 and an MAIFlightSearchFragment for
 * page 1. Two listeners keep the selected tab and the current page in step. A third page listener
 * swaps the checked and unchecked circle icons on the tab labels. An ErrorBus event dismisses the
 * progress dialog if one is set.
 */
package com.daltador.k78m.common.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltador.k78m.AbstractFragment;
import com.daltador.k78m.R;
import com.daltador.k78m.kbz.models_kbz.ErrorBus;

import org.greenrobot.eventbus.Subscribe;

public class FlightSearchFragment extends AbstractFragment {
    /**
     * Labels inside the two custom tab views. The page listener changes their left icons.
     */
    TextView tvAirKBZ;
    TextView tvMAI;
    private ProgressDialog mProgressDialog;
    /**
     * Page shown when the view is created. It starts at 0, so the first tab's icon starts checked.
     */
    private int mLastShownFragmentIndex = 0;

    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    private SectionsPagerAdapter mSectionsPagerAdapter;

    public FlightSearchFragment() {
    }


    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_flight_search, container, false);

        // Pages are kept by this fragment's child FragmentManager. The count of 2 matches the two tabs
        // and the two getItem cases.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager(), 2);

        mTabLayout = view.findViewById(R.id.tabs);
        LayoutInflater tabInflater = LayoutInflater.from(getActivity());
        // Inflated against the TabLayout so layout params apply, but not attached to it.
        // setCustomView hands the view to the tab instead.
        LinearLayout v = (LinearLayout) tabInflater.inflate(R.layout.tab_item_flight_sarch, mTabLayout, false);
        tvAirKBZ = v.findViewById(R.id.label);

        LinearLayout v2 = (LinearLayout) tabInflater.inflate(R.layout.tab_item_flight_sarch, mTabLayout, false);
        tvMAI = v2.findViewById(R.id.label);

        tvAirKBZ.setText(R.string.tab_title_kbz);
        // Icon padding is in pixels. setTextSize(11) uses scaled pixels.
        tvAirKBZ.setCompoundDrawablePadding(20);
        tvAirKBZ.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checked_box_circle, 0, 0, 0);
        tvAirKBZ.setTextSize(11);

        tvMAI.setText(R.string.tab_title_mai);
        tvMAI.setCompoundDrawablePadding(20);
        tvMAI.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_unchecked_box_circle, 0, 0, 0);
        tvMAI.setTextSize(11);

        TabLayout.Tab tab = mTabLayout.newTab();
        tab.setCustomView(v);
        mTabLayout.addTab(tab);

        TabLayout.Tab tab2 = mTabLayout.newTab();
        tab2.setCustomView(v2);
        mTabLayout.addTab(tab2);

        mViewPager = view.findViewById(R.id.container);
        // Sets the same count of 2 that the constructor received.
        mSectionsPagerAdapter.setCount(2);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        mViewPager.setCurrentItem(mLastShownFragmentIndex);

        // The tab follows pager swipes, and the next line makes the pager follow tab taps.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        mTabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // position is the page at the left edge of the scroll. For example, dragging
                // halfway from page 0 to page 1 gives position 0, so the first tab stays checked.
                // The icons swap only when page 1 is fully reached, while dragging back from page
                // 1 switches to position 0 at once.
                int drawableOne = position > 0 ? R.drawable.ic_unchecked_box_circle : R.drawable.ic_checked_box_circle;
                int drawableTwo = position > 0 ? R.drawable.ic_checked_box_circle : R.drawable.ic_unchecked_box_circle;

                tvAirKBZ.setCompoundDrawablesWithIntrinsicBounds(drawableOne, 0, 0, 0);
                tvMAI.setCompoundDrawablesWithIntrinsicBounds(drawableTwo, 0, 0, 0);

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        return view;
    }


    /**
     * The state pager adapter can destroy and rebuild page fragments. getItem returns a new
     * instance each time a page is needed.
     */
    public class SectionsPagerAdapter extends FragmentStatePagerAdapter {
        private int count;

        public SectionsPagerAdapter(final FragmentManager fm, final int count) {
            super(fm);
            this.count = count;
        }

        @Override
        public Fragment getItem(final int position) {
            switch (position) {
                case 0:
                    return new KBZFlightSearchFragment();
                case 1:
                    return new MAIFlightSearchFragment();
                default:
                    // With a count of 2, the pager never asks for any position other than 0 or 1.
                    return null;
            }
        }

        /**
         * Only changes the stored field. The ViewPager sees a new count only after
         * notifyDataSetChanged is called.
         */
        public void setCount(final int count) {
            this.count = count;
        }

        @Override
        public int getCount() {
            return this.count;
        }

    }

    @Subscribe
    public void onEvent(final ErrorBus bus) {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }
}
