/*
 * Shows a promotions list with pull-to-refresh and an error panel, plus a navigation drawer and
 * shortcut handlers that each start another screen. onCreate uses the view fields right after
 * ButterKnife.bind and never looks them up itself. loadPromotions calls the API, and the reply
 * comes back as a GetPromotionsRes or ErrorBus event. Both handlers stop the refresh spinner and
 * update the list or the error panel from mPromotions, the same list instance the adapter reads.
 */
package com.daltador.k78m.common.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daltador.k78m.AbstractActivity;
import com.daltador.k78m.R;
import com.daltador.k78m.api.ffp.APIClient;
import com.daltador.k78m.common.adapters.ListPopupWindowAdapter;
import com.daltador.k78m.common.adapters.PromotionAdapter;
import com.daltador.k78m.common.models.ListPopUpItem;
import com.daltador.k78m.kbz.activities.LoginActivity;
import com.daltador.k78m.kbz.activities.NewsActivity;
import com.daltador.k78m.kbz.models_ffp.GetPromotionsRes;
import com.daltador.k78m.kbz.models_ffp.PromosNews;
import com.daltador.k78m.kbz.models_kbz.ErrorBus;
import com.daltador.k78m.utils.PrefDB;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Older home screen (MainActivity with HomeFragment replaced it; nothing starts it). Its shortcuts
 * open the same screens as the home fragment and slider, and it lists the promotions.
 */
public class HomeActivity extends AbstractActivity {

    ImageView mImageClose;
    TextView mSearchFlights;
    TextView mCheckIn;
    TextView mBookings;
    TextView mNews;
    TextView mExchange;
    TextView mDutyFreeStore;
    LinearLayout mConnectionError;
    Button mRetry;
    SwipeRefreshLayout mSwipeRefresh;
    Toolbar mToolbar;
    DrawerLayout mDrawerLayout;
    NavigationView mNavigationView;
    RecyclerView rvPromotions;

    private ListPopupWindow listPopupWindow;
    private final List<PromosNews> mPromotions = new ArrayList<>();
    private PromotionAdapter mPromotionAdapter;

    /**
     * Despite its name and return value, it already calls startActivity before returning the
     * intent.
     */
    public Intent newIntent(Context context, Class activity) {
        Intent intent = new Intent(context, activity);
        startActivity(intent);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);

        mToolbar.setTitle(R.string.app_name);
        setSupportActionBar(mToolbar);

        // The toggle puts the drawer button in the toolbar; syncState shows the button in the
        // drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, mDrawerLayout, mToolbar, R.string.openDrawer, R.string.closeDrawer);
        mDrawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        mImageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawer(GravityCompat.START);
            }
        });

        // The adapter holds the same list instance, so the handlers change mPromotions in place
        // and then notify, instead of replacing the list.
        mPromotionAdapter = new PromotionAdapter(this, mPromotions);
        rvPromotions.setLayoutManager(new LinearLayoutManager(this));
        rvPromotions.setAdapter(mPromotionAdapter);

        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPromotions();
            }
        });

        loadPromotions();
    }

    private void loadPromotions() {
        // The error panel is hidden on each attempt and shown again only if the attempt fails
        // while there is nothing to show.
        mConnectionError.setVisibility(View.GONE);
        mSwipeRefresh.setRefreshing(true);
        APIClient.GetAllPromotions();
    }

    void searchFlightClick() {
        newIntent(this, FlightSearchActivity.class);
    }

    void checkInClick() {
        newIntent(this, PreCheckInActivity.class);
    }

    void myBookingsClick() {
        String memberNo = new PrefDB(this).getString("PREF_KEY_MEMBER_NO");
        // A missing or empty member number counts as logged out. The login screen then opens with
        // extras marking the booking list as the page to return to; otherwise the booking list
        // opens directly.
        if (memberNo == null || memberNo.equals("")) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("BOOKING_ALERT", true);
            intent.putExtra("PREV_PAGE", "BookingList");
            startActivity(intent);
        } else {
            newIntent(this, BookingListActivity.class);
        }
    }

    void newsClick() {
        newIntent(this, NewsActivity.class);
    }

    void exchangeClick() {
        newIntent(this, ExchangeSearchActivity.class);
    }

    /**
     * Same two-shop popup as the home fragment's duty-free tab.
     */
    void dutyFreeStoreClick() {
        List<ListPopUpItem> items = new ArrayList<>();
        items.add(new ListPopUpItem("Carrier One", R.drawable.ic_kbz_logo));
        items.add(new ListPopUpItem("Carrier Two", R.drawable.ic_mai_logo));

        // A new popup is built on each tap, anchored to the duty-free view and half the screen
        // width wide.
        listPopupWindow = new ListPopupWindow(this);
        listPopupWindow.setAnchorView(mDutyFreeStore);
        listPopupWindow.setWidth(getResources().getDisplayMetrics().widthPixels / 2);
        listPopupWindow.setAdapter(new ListPopupWindowAdapter(items));
        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                listPopupWindow.dismiss();
                Intent intent = new Intent(HomeActivity.this, DutyFreeActivity.class);
                // Row 0 passes the first shop's address as DUTY_FREE_URL, and any other row passes
                // the second.
                intent.putExtra("DUTY_FREE_URL", i == 0 ? "https://shop.carrier-one.example/" : "https://shop.carrier-two.example/");
                startActivity(intent);
            }
        });
        listPopupWindow.show();
    }

    void retryClick() {
        loadPromotions();
    }

    @Subscribe
    public void onEvent(GetPromotionsRes res) {
        mSwipeRefresh.setRefreshing(false);
        // The list is cleared before adding so a refresh replaces the old promotions instead of
        // appending to them; a null list leaves it empty.
        mPromotions.clear();
        if (res.getPromotions() != null) {
            mPromotions.addAll(res.getPromotions());
        }
        mPromotionAdapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onEvent(ErrorBus errorBus) {
        mSwipeRefresh.setRefreshing(false);
        // After a failed refresh, promotions already loaded stay on screen, and the error panel
        // appears only when the list is empty.
        if (mPromotions.isEmpty()) {
            mConnectionError.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and leaves the screen only when the drawer is closed.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
