/*
 * Hosts the flight search screen, a two-tab pager whose first page is the KBZ search fragment and
 * second the MAI one. Tabs and pager stay in sync in both directions, and each tab's circle icon
 * shows which page is active. A promotions button opens a bottom sheet whose OK button writes the
 * entered code to the static promoCode field of both fragments, so both searches share it. The
 * sheet starts empty on its first opening after onCreate and afterwards shows
 * KBZFlightSearchFragment's current code.
 */
package com.daltador.k78m.common.activities;

import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltador.k78m.AbstractActivity;
import com.daltador.k78m.R;
import com.daltador.k78m.common.fragments.KBZFlightSearchFragment;
import com.daltador.k78m.common.fragments.MAIFlightSearchFragment;

public class FlightSearchActivity extends AbstractActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.tabs)
    TabLayout mTabLayout;

    @BindView(R.id.container)
    ViewPager mViewPager;

    /**
     * Passed as arguments to the KBZ page only; the MAI page is created without arguments.
     */
    private Bundle bundle = new Bundle();

    //Add this parameter to maintain initial state.
    private boolean isInitial = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_search);
        ButterKnife.bind(this);

        toolbar.setTitle(R.string.search_flight_toolbar_title);
        // Set on each creation, so the first promo sheet of this screen starts blank even though
        // the promo code statics outlive the activity.
        isInitial = true;
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Create the adapter that will return a fragment for each of the two
        // airline tabs.
        SectionsPagerAdapter mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager(), 2);

        LayoutInflater inflater = LayoutInflater.from(this);
        // Both tabs inflate the same custom layout without attaching it to the TabLayout;
        // setCustomView and addTab place it later.
        final LinearLayout layout1 = (LinearLayout) inflater.inflate(R.layout.tab_item_flight_sarch, mTabLayout, false);
        TextView tabOne = layout1.findViewById(R.id.label);
        final LinearLayout layout2 = (LinearLayout) inflater.inflate(R.layout.tab_item_flight_sarch, mTabLayout, false);
        final TextView tabTwo = layout2.findViewById(R.id.label);
        tabOne.setText(R.string.tab_title_kbz);
        tabOne.setCompoundDrawablePadding(20);
        // The first tab starts checked, matching setCurrentItem(0) below.
        tabOne.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checked_box_circle, 0, 0, 0);
        tabOne.setTextSize(11);

        tabTwo.setText(R.string.tab_title_mai);
        tabTwo.setCompoundDrawablePadding(20);
        tabTwo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_unchecked_box_circle, 0, 0, 0);
        tabTwo.setTextSize(11);
        TabLayout.Tab tabItem1 = mTabLayout.newTab();
        tabItem1.setCustomView(layout1);
        mTabLayout.addTab(tabItem1);
        TabLayout.Tab tabItem2 = mTabLayout.newTab();
        tabItem2.setCustomView(layout2);
        mTabLayout.addTab(tabItem2);

        mSectionsPagerAdapter.setCount(2);

        mViewPager.setAdapter(mSectionsPagerAdapter);
        mViewPager.setCurrentItem(0);
        // These two listeners keep tab selection and pager page in step in both directions; the
        // third listener only updates the icons.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        mTabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // The position is the index of the leftmost visible page, so the second tab shows
                // as checked only while page 1 is the first visible page. Swiping back toward page
                // 0 flips the icons as soon as page 0 comes into view.
                int drawableOne = i > 0 ? R.drawable.ic_unchecked_box_circle : R.drawable.ic_checked_box_circle;
                int drawableTwo = i > 0 ? R.drawable.ic_checked_box_circle : R.drawable.ic_unchecked_box_circle;

                tabOne.setCompoundDrawablesWithIntrinsicBounds(drawableOne, 0, 0, 0);
                tabTwo.setCompoundDrawablesWithIntrinsicBounds(drawableTwo, 0, 0, 0);
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow behaves like the back key.
                super.onBackPressed();
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.btn_promotions)
    public void onTapPromo() {
       final BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(R.layout.bottom_sheet_layout);
        dialog.setCanceledOnTouchOutside(true);

        final TextView txtPromotionCode = dialog.findViewById(R.id.et_promotion_code);
        ImageButton btnClear = dialog.findViewById(R.id.btn_clear);
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the field's text equals the label string, only the hint is set and the text
                // stays; any other text is cleared.
                if(txtPromotionCode.getText().toString().equalsIgnoreCase(getString(R.string.lbl_promotion_code)))
                    txtPromotionCode.setHint(getString(R.string.lbl_promotion_code));
                else
                    txtPromotionCode.setText("");
            }
        });

        if (txtPromotionCode != null) {
            // The first opening consumes isInitial and blanks the field; later openings prefill
            // from KBZFlightSearchFragment.promoCode.
            if (isInitial) {
                txtPromotionCode.setText("");
                isInitial = false;
            } else {
                txtPromotionCode.setText(KBZFlightSearchFragment.promoCode);
            }
        }

        final Button button = dialog.findViewById(R.id.bottom_sheet_ok_btn);
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same code goes to both fragments' static fields, so it survives tab
                    // switches. Dismissing the sheet by touching outside saves nothing.
                    KBZFlightSearchFragment.promoCode = txtPromotionCode.getText().toString();
                    MAIFlightSearchFragment.promoCode = txtPromotionCode.getText().toString();

                    dialog.dismiss();
                }
            });
        }
        dialog.show();
    }

    /**
     * Creates a fresh fragment for each requested position, with the count set at construction and
     * changeable through setCount. Positions other than 0 and 1 fall back to a KBZ fragment
     * without arguments.
     */
    public class SectionsPagerAdapter extends FragmentStatePagerAdapter {
        private int count;

        SectionsPagerAdapter(FragmentManager manager, int count) {
            super(manager);
            this.count = count;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    KBZFlightSearchFragment kbzFlightSearchFragment = new KBZFlightSearchFragment();
                    kbzFlightSearchFragment.setArguments(bundle);
                    return kbzFlightSearchFragment;
                case 1:
                    return new MAIFlightSearchFragment();
            }
            return new KBZFlightSearchFragment();
        }

        public void setCount(int count) {
            this.count = count;
        }

        @Override
        public int getCount() {
            return count;
        }
    }

}
