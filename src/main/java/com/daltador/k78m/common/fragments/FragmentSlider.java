/*
 * Builds a home screen with a promotion carousel and four buttons, each of which starts an
 * activity. Each onResume requests promotions and two flight-operation lists through APIClient,
 * and the responses arrive as EventBus events. Featured promotions fill the pager and start an
 * auto-advance timer. The flight-operation lists are stored on Application's maiFlightBus and
 * kbzFlightsBus. The timer runnable, the page-change listener and onPause share the static mPager,
 * currentPage and NUM_PAGES. The timer is created in onResume, before the promotions reply
 * schedules work on it, and onPause cancels it.
 */
package com.daltador.k78m.common.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltador.k78m.AbstractFragment;
import com.daltador.k78m.Application;
import com.daltador.k78m.R;
import com.daltador.k78m.api.ffp.APIClient;
import com.daltador.k78m.common.activities.ExchangeSearchActivity;
import com.daltador.k78m.common.activities.FlightSearchActivity;
import com.daltador.k78m.common.activities.PreCheckInActivity;
import com.daltador.k78m.common.activities.PromotionActivity;
import com.daltador.k78m.common.adapters.SlidingImageAdapter;
import com.daltador.k78m.kbz.models_ffp.GetPromotionsRes;
import com.daltador.k78m.kbz.models_ffp.LoadKbzFlightOperationsRes;
import com.daltador.k78m.kbz.models_ffp.PromosNews;
import com.daltador.k78m.mai.models.LoadMaiFlightOperationsRes;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;

public class FragmentSlider extends AbstractFragment {

    public static final String TAG = "FragmentSlider";

    @BindView(R.id.book_flight)
    Button btnBookFlight;

    @BindView(R.id.exchange)
    Button btnExchange;

    @BindView(R.id.promotion_title)
    FrameLayout imgPromotion;

    @BindView(R.id.check_in)
    Button btnCheckIn;

    /**
     * Static, so the timer runnable and every instance share the same pager, position and page
     * count.
     */
    private static ViewPager mPager;
    private CirclePageIndicator indicator;
    private static int currentPage = 0;
    private static int NUM_PAGES;
    private Timer swipeTimer;
    private View view;
    /**
     * The Timer runs on its own thread, and its task posts through this Handler so that pager
     * changes happen on the looper of the thread that created the fragment.
     */
    final Handler handler = new Handler();
    List<PromosNews> promosList = new ArrayList<>();

    /**
     * Starts the activity at once and also returns the Intent; the click handlers ignore the
     * returned value.
     */
    public Intent newIntent(Context context, Class activity) {
        Intent intent = new Intent(context, activity);
        startActivity(intent);
        return intent;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = inflater.inflate(R.layout.fragment_slider, container, false);
        ButterKnife.bind(this, view);

        initializeControls();

        return view;
    }

    private void initializeControls() {
        mPager = view.findViewById(R.id.pager);
        // Starts with an empty list; the adapter is replaced when promotions arrive.
        mPager.setAdapter(new SlidingImageAdapter(getActivity(), promosList));

        indicator = view.findViewById(R.id.indicator);
        indicator.setViewPager(mPager);
        final float density = getResources().getDisplayMetrics().density;

        // Converts 5 dp to pixels; for example, at density 2.0 the radius is 10 px.
        indicator.setRadius(5 * density);
    }

    @Override
    public void onPause() {
        super.onPause();

        // A cancelled Timer cannot be reused, so it is nulled for onResume to replace, and the
        // carousel restarts from page 0.
        if (swipeTimer != null) {
            swipeTimer.cancel();
            swipeTimer = null;
            currentPage = 0;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // All three lists are fetched again on every resume, not only on first display.
        APIClient.GetAllPromotions();
        APIClient.loadMaiFlightOperations();
        APIClient.loadKbzFlightOperations();

        if (swipeTimer == null) {
            swipeTimer = new Timer();
        }

    }

    @OnClick(R.id.book_flight)
    public void bookFlightClick() {
        newIntent(getActivity(), FlightSearchActivity.class);
    }

    @OnClick(R.id.exchange)
    public void exchangeClick() {
        newIntent(getActivity(), ExchangeSearchActivity.class);
    }

    @OnClick(R.id.check_in)
    public void checkInClick() {
        newIntent(getActivity(), PreCheckInActivity.class);
    }

    @OnClick(R.id.promotion_title)
    public void promotionClick() {
        newIntent(getActivity(), PromotionActivity.class);
    }

    @Subscribe
    public void onEvent(GetPromotionsRes res) {

        // A null or empty reply only logs, and the pager keeps whatever adapter it had.
        if (res != null && res.getPromotions() != null && !res.getPromotions().isEmpty()) {
            promosList = new ArrayList<>();
            List<PromosNews> models = res.getPromotions();
            int size = models.size();

            // Keeps only featured entries; for example, 5 promotions with 2 featured give
            // NUM_PAGES = 2.
            for (int i = 0; i < size; i++) {
                if (models.get(i).isFeatured()) {
                    promosList.add(models.get(i));
                }
            }

            NUM_PAGES = promosList.size();

            mPager.setAdapter(new SlidingImageAdapter(getActivity(), promosList));

            // Adds a repeating task to swipeTimer for each successful promotions reply.
            scheduleTimer();

            setOnPageChangeState();

            mPager.getAdapter().notifyDataSetChanged();

            Log.d(TAG, "Promotions loaded successfully.");

        } else {
            Log.d(TAG, "There is no promotions.");
        }
    }

    private Runnable setupRunner() {
        return new Runnable() {
            public void run() {
                // Wraps around: with NUM_PAGES 3, pages 0, 1 and 2 are shown, then the count
                // reaches 3 and resets to 0.
                if (currentPage == NUM_PAGES) {
                    currentPage = 0;
                }
                // The post-increment shows currentPage and then advances it for the next tick.
                mPager.setCurrentItem(currentPage++, true);
            }
        };
    }

    private void scheduleTimer() {
        final Runnable update = setupRunner();
        // The first auto-swipe comes after 5000 ms and then every 6000 ms; the TimerTask only
        // posts, so it never touches views from the Timer thread.
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(update);
            }
        }, 5000, 6000);
    }

    private void setOnPageChangeState() {
        // The indicator has taken over the pager's page-change callbacks and passes them on to
        // this listener.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int pos) {
                // Records the page after the one selected, so the runner continues from there
                // rather than from its own count.
                currentPage = pos + 1;
            }
        });
    }

    @Subscribe
    public void onEvent(LoadMaiFlightOperationsRes res) {

        // Stores the flight operations only when the list is non-empty, so an empty reply leaves
        // earlier data on maiFlightBus unchanged.
        if (res != null && res.getOperationFlights() != null && !res.getOperationFlights().isEmpty()) {

            Application.maiFlightBus.setMaiFlightOperations(res.getOperationFlights());

            Log.d(TAG, "MAI Flight Operations loaded successfully.");

        } else {

            Log.d(TAG, "There is no MAI Flight Operations.");
        }
    }

    @Subscribe
    public void onEvent(LoadKbzFlightOperationsRes res) {

        // As with the other carrier, an empty or null reply keeps the schedules already held on
        // kbzFlightsBus.
        if (res != null && res.getFlightSchedules() != null && !res.getFlightSchedules().isEmpty()) {

            Application.kbzFlightsBus.setKbzFlightOperations(res.getFlightSchedules());

            Log.d(TAG, "KBZ Flight Operations loaded successfully.");

        } else {

            Log.d(TAG, "There is no KBZ Flight Operations.");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
