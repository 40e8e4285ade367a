/*
 * Shows a pull-to-refresh list of news items fetched through the API client, with an error panel
 * for failed, empty or offline loads. onCreate binds views, hooks the swipe gesture and schedules
 * the first load one second later. LoadPromotionsAndNews resets the list and adapter, starts the
 * spinner and fires the request. The reply arrives as an event in onEvent, which fills the list or
 * calls showErrorView and stops the spinner. The retry button and the swipe gesture both rerun the
 * same load.
 */
package com.daltador.k78m.kbz.activities;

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
import butterknife.OnClick;

import com.daltador.k78m.AbstractActivity;
import com.daltador.k78m.R;
import com.daltador.k78m.api.ffp.APIClient;
import com.daltador.k78m.common.activities.MainActivity;
import com.daltador.k78m.common.adapters.NewsAdapter;
import com.daltador.k78m.common.helper.ConnectivityHelper;
import com.daltador.k78m.kbz.models_ffp.GetNewsRes;
import com.daltador.k78m.kbz.models_ffp.PromosNews;
import com.daltador.k78m.kbz.models_kbz.ErrorBus;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

import org.greenrobot.eventbus.Subscribe;

public class NewsActivity extends AbstractActivity {

    private static final String TAG = MainActivity.class.getSimpleName();

    List<PromosNews> promosNewsList = new ArrayList<>();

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
    @BindView(R.id.swipeContainer)
    SwipeRefreshLayout mSwipeRefresh;

    @BindView(R.id.rv_news)
    RecyclerView rvNews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kbz_news);

        // Binding must follow setContentView, since the binder searches the window's view tree;
        // every later step relies on these fields being set.
        ButterKnife.bind(this, this);

        mToolbar.setTitle(R.string.news_tool_bar_title);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initializeEvents();
        // The Handler is created on the main thread, so the delayed load runs there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LoadPromotionsAndNews();
            }
        }, 1000);

        // This check runs at once, before the delayed load; when offline the error panel shows,
        // but the load a second later still runs, hides it and retries.
        if (ConnectivityHelper.isNetworkAvailable(getApplicationContext()) == false) {
            showErrorView(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.btn_retry)
    public void retryClick() {
        LoadPromotionsAndNews();
    }

    private void initializeEvents() {
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mConnectionError.setVisibility(View.GONE);
                LoadPromotionsAndNews();
            }
        });
    }

    /**
     * Each call replaces the list and adapter, so entries from an earlier load are dropped, not
     * duplicated. onEvent refills this same list with the latest reply.
     */
    private void LoadPromotionsAndNews() {
        rvNews.setVisibility(View.VISIBLE);
        promosNewsList = new ArrayList<>();
        NewsAdapter mAdapter = new NewsAdapter(this, promosNewsList);
        AlphaInAnimationAdapter animationAdapter = new AlphaInAnimationAdapter(mAdapter);
        // Items fade in over 3000 ms with an overshoot curve and, with first-only off, replay the
        // animation each time they are bound; the outer wrapper adds a scale-in too.
        animationAdapter.setDuration(3000);
        animationAdapter.setInterpolator(new OvershootInterpolator());
        animationAdapter.setFirstOnly(false);
        rvNews.setLayoutManager(new LinearLayoutManager(this));
        rvNews.setAdapter(new ScaleInAnimationAdapter(animationAdapter));

        mSwipeRefresh.setVisibility(View.VISIBLE);
        // The spinner stays on until an onEvent handler gets a reply and turns it off.
        mSwipeRefresh.setRefreshing(true);
        mConnectionError.setVisibility(View.GONE);

        APIClient.getAllNews();
    }

    /**
     * With the event bus's default delivery this runs on the posting thread and changes views, so
     * the reply must be posted on the main thread. A null message code throws here.
     */
    @Subscribe
    public void onEvent(GetNewsRes newsResponse) {
        // Only the exact code "SUCCESS" updates the list. Any other code is logged and shows the
        // error view.
        if (newsResponse.getMessageCode().equals("SUCCESS")) {
            if (newsResponse.getNews() != null && !newsResponse.getNews().isEmpty()) {
                promosNewsList.clear();
                promosNewsList.addAll(newsResponse.getNews());
                mConnectionError.setVisibility(View.GONE);
            } else {
                // A successful reply with a null or empty list shows the empty state, not a
                // network error.
                showErrorView(true);
            }
            // Runs in both branches; after an empty reply the list stays the empty one set by the
            // last load.
            rvNews.getAdapter().notifyDataSetChanged();
            mSwipeRefresh.setRefreshing(false);
        } else {
            Log.e(TAG, "Get news failed with " + newsResponse.getMessageCode());
            showErrorView(false);
            mSwipeRefresh.setRefreshing(false);
        }
    }

    @Subscribe
    public void onEvent(ErrorBus errorBus) {
        showErrorView(false);
        mSwipeRefresh.setRefreshing(false);
    }

    /**
     * true shows the no-news image and message with a Refresh label; false shows the
     * network-timeout image and no-connection message with a Retry label. The button runs the same
     * load either way.
     */
    public void showErrorView(boolean isEmpty) {
        mConnectionError.setVisibility(View.VISIBLE);
        rvNews.setVisibility(View.GONE);
        if (isEmpty) {
            mErrorImage.setImageResource(R.drawable.ic_empty_data);
            mErrorMessage.setText(getString(R.string.error_no_news));
            mRetry.setText("Refresh");
        } else {
            mErrorImage.setImageResource(R.mipmap.ic_network_timeout);
            mErrorMessage.setText(getString(R.string.no_internet_connection));
            mRetry.setText("Retry");
        }

    }
}
