/*
 * Shows promotion and news items in a RecyclerView that loads from the FFP API about a second
 * after the screen opens, on pull-to-refresh, and on the retry button. Each load builds a fresh
 * list and a fresh adapter stack, then calls GetAllPromotions; the GetPromotionsRes handler fills
 * that same list and refreshes the adapter. The ErrorBus and empty-result paths swap the list for
 * an error panel through showErrorView, whose flag picks a network or an empty-data look.
 */
package com.daltador.k78m.common.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.shashank.sony.fancytoastlib.FancyToast;
import com.daltador.k78m.AbstractActivity;
import com.daltador.k78m.R;
import com.daltador.k78m.api.ffp.APIClient;
import com.daltador.k78m.common.adapters.PromotionAdapter;
import com.daltador.k78m.common.helper.ConnectivityHelper;
import com.daltador.k78m.kbz.models_ffp.Airline;
import com.daltador.k78m.kbz.models_ffp.GetPromotionsRes;
import com.daltador.k78m.kbz.models_ffp.PromosNews;
import com.daltador.k78m.kbz.models_kbz.ErrorBus;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PromotionActivity extends AbstractActivity {
    private static final String TAG = PromotionActivity.class.getSimpleName();

    @BindView(R.id.rv_promotions)
    RecyclerView rvPromotions;
    @BindView(R.id.swipeContainer)
    SwipeRefreshLayout mSwipeRefresh;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.connection_error)
    LinearLayout mConnectionError;
    @BindView(R.id.btn_retry)
    Button mRetry;
    @BindView(R.id.img_error)
    ImageView mErrorImage;
    @BindView(R.id.tv_error_message)
    TextView mErrorMessage;

    List<PromosNews> promosNewsList = new ArrayList<>();

    public Intent newIntent(Context context, PromosNews promosNews, Class c) {
        Intent i = new Intent(context, c);
        i.putExtra("EXTRA_KEY_PROMOTION", promosNews);
        startActivity(i);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion);
        ButterKnife.bind(this, this);

        // The title is set on the toolbar before setSupportActionBar, which takes over that
        // toolbar.
        mToolbar.setTitle(R.string.promotion_tool_bar_title);

        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        initializeEvents();

        // The first load runs one second after creation; it runs even when offline, and its first
        // step hides the error panel again.
        new Handler().postDelayed(this::LoadPromotionsAndNews, 1000);

        // An offline start shows the network error at once, so the screen is not blank during the
        // delay.
        if (!ConnectivityHelper.isNetworkAvailable(getApplicationContext()))
            showErrorView(false);
    }

    private void initializeEvents() {
        // Retry and pull-to-refresh run the same full reload, whichever error panel is shown.
        mRetry.setOnClickListener(view -> LoadPromotionsAndNews());


        mSwipeRefresh.setOnRefreshListener(this::LoadPromotionsAndNews);

    }

    private void LoadPromotionsAndNews() {

        rvPromotions.setVisibility(View.VISIBLE);

        // A new list is created on each load; the adapter built next wraps this exact instance,
        // which onEvent later clears and fills.
        promosNewsList = new ArrayList<>();

        PromotionAdapter promotionAdapter = new PromotionAdapter(this, promosNewsList);

        AlphaInAnimationAdapter alphaTransAdapter = new AlphaInAnimationAdapter(promotionAdapter);
        // The alpha adapter fades items in and is itself wrapped in a ScaleInAnimationAdapter, so
        // both effects apply; setFirstOnly(false) replays them whenever a row is bound again.
        alphaTransAdapter.setDuration(3000);
        alphaTransAdapter.setInterpolator(new OvershootInterpolator());
        alphaTransAdapter.setFirstOnly(false);


        promotionAdapter.setOnItemClickListener(promos -> {
            if (ConnectivityHelper.isNetworkAvailable(getApplicationContext())) {
                // MAI and KBZ items both open PromotionDetailActivity with the item as an extra;
                // an item with any other airline value does nothing.
                if (promos.getAirline().equals(Airline.MAI)) {
                    newIntent(PromotionActivity.this, promos, PromotionDetailActivity.class);
                } else if (promos.getAirline().equals(Airline.KBZ)) {
                    newIntent(PromotionActivity.this, promos, PromotionDetailActivity.class);
                }
            } else
                FancyToast.makeText(getApplicationContext(), getString(R.string.message_no_connection), FancyToast.LENGTH_LONG, FancyToast.ERROR, false).show();

        });

        rvPromotions.setLayoutManager(new LinearLayoutManager(this));
        rvPromotions.setAdapter(new ScaleInAnimationAdapter(alphaTransAdapter));

        // The spinner is turned on here and turned off by whichever response handler runs.
        mSwipeRefresh.setRefreshing(true);
        mConnectionError.setVisibility(View.GONE);
        APIClient.GetAllPromotions();
    }

    @Subscribe
    public void onEvent(GetPromotionsRes res) {
        // A null list or a null message code is treated as empty data, not a network error. Codes
        // other than SUCCESS are logged and also shown as empty data.
        if (res.getPromotions() == null || res.getMessageCode() == null) {
            mSwipeRefresh.setRefreshing(false);
            showErrorView(true);
        } else {
            if (res.getMessageCode().equals("SUCCESS")) {
                // A successful reply with zero items shows the empty-data panel, but the adapter
                // is still notified and the spinner stopped below.
                if (res.getPromotions().size() > 0) {
                    promosNewsList.clear();
                    promosNewsList.addAll(res.getPromotions());
                    mConnectionError.setVisibility(View.GONE);
                } else
                    showErrorView(true);
                // notifyDataSetChanged goes through the outermost adapter, which the RecyclerView
                // holds, so the wrapped PromotionAdapter redraws from promosNewsList.
                rvPromotions.getAdapter().notifyDataSetChanged();
                mSwipeRefresh.setRefreshing(false);
            } else {
                Log.e(TAG, "Get promotions failed with " + res.getMessageCode());
                mSwipeRefresh.setRefreshing(false);
                showErrorView(true);
            }
        }

    }

    @Subscribe
    public void onEvent(ErrorBus bus) {
        // Any ErrorBus event is shown as a network problem (isEmpty false), not as empty data.
        mSwipeRefresh.setRefreshing(false);
        showErrorView(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The activity unregisters from EventBus before going back, so responses that arrive
            // later no longer reach this closing screen; the check skips the call when it is not
            // registered.
            if (EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().unregister(this);

            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Hides the list and shows the error panel; true gives the empty-data image, message and a
     * "Refresh" label, while false gives the network-timeout image and a "Retry" label.
     */
    public void showErrorView(boolean isEmpty) {
        mConnectionError.setVisibility(View.VISIBLE);
        rvPromotions.setVisibility(View.GONE);
        if (isEmpty) {
            mErrorImage.setImageResource(R.drawable.ic_empty_data);
            mErrorMessage.setText(getString(R.string.error_no_promotion));
            mRetry.setText("Refresh");
        } else {
            mErrorImage.setImageResource(R.mipmap.ic_network_timeout);
            mErrorMessage.setText(getString(R.string.no_internet_connection));
            mRetry.setText("Retry");
        }
    }

}
