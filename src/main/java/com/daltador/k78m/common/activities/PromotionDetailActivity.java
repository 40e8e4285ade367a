/*
 * Shows one promotion in detail. LoadPromotionsDetails reads the promotion passed in the intent
 * under EXTRA_KEY_PROMOTION and sends its id to APIClient. onEvent fills the screen when a
 * PromosNews event with message code SUCCESS arrives. The app-bar offset listener swaps the
 * toolbar title as the header collapses, and it reuses the isShowBookNow flag that onEvent
 * computes from the promotion's start date. The Book Now button opens the flight search of the
 * promotion's airline when a network is available.
 */
package com.daltador.k78m.common.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.common.util.Strings;
import com.shashank.sony.fancytoastlib.FancyToast;
import com.daltador.k78m.AbstractActivity;
import com.daltador.k78m.R;
import com.daltador.k78m.api.ffp.APIClient;
import com.daltador.k78m.common.helper.ConnectivityHelper;
import com.daltador.k78m.kbz.models_ffp.Airline;
import com.daltador.k78m.kbz.models_ffp.PromosNews;
import com.daltador.k78m.kbz.models_ffp.PromotionsReq;
import com.daltador.k78m.utils.Util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.mmtextview.components.MMTextView;

public class PromotionDetailActivity extends AbstractActivity {
    @BindView(R.id.appBarLayout)
    AppBarLayout mAppBar;
    @BindView(R.id.collapsedLayout)
    CollapsingToolbarLayout mCollapsedLayout;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tvDate)
    MMTextView mDate;
    @BindView(R.id.img_New)
    ImageView mNewImage;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.btn_book_now)
    Button mBookNow;
    @BindView(R.id.tv_promotion_title)
    MMTextView mPromotionTitle;
    @BindView(R.id.tvPromotion)
    MMTextView mPromotionPrice;
    @BindView(R.id.tvMynContents)
    MMTextView mmMynContent;
    @BindView(R.id.tvEngContents)
    MMTextView mmEngContent;
    @BindView(R.id.promotionLayout)
    CoordinatorLayout mPromotionLayout;
    /**
     * Set by onEvent and read by the offset listener when the header is fully collapsed; stays
     * false until a promotion with a station and a future start is loaded.
     */
    boolean isShowBookNow = false;
    /**
     * The promotion from the intent, set in LoadPromotionsDetails; its title and price fill the
     * header, while the image, dates, stations and content come from the event's object.
     */
    PromosNews promosNews;
    /**
     * Start and end of the promotion in MM/dd/yyyy HH:mm, filled by onEvent; only onWardDate feeds
     * the Book Now check.
     */
    private String onWardDate, returnDate;
    private String tripDate;

    /**
     * Puts the promotion under the same key this activity reads, starts the given activity with
     * that intent, and also returns it.
     */
    public Intent newIntent(Context context, PromosNews promos, Class airLineActivity) {
        Intent intent = new Intent(context, airLineActivity);
        intent.putExtra("EXTRA_KEY_PROMOTION", promos);
        startActivity(intent);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_detail);
        // Views must be bound before the next two calls, since both use the bound fields.
        ButterKnife.bind(this);
        getIntent().getExtras();
        initializeControls();
        LoadPromotionsDetails();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initializeControls() {
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        AppBarLayout appBarLayout = findViewById(R.id.appBarLayout);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // Remembers whether the titles were last set for the collapsed state, so the expanded
            // branch clears them once per change instead of on every callback.
            boolean isShow = true;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                MMTextView toolBarTitle = mToolbar.findViewById(R.id.toolbar_title);
                // The total scroll range is read on the first callback only and cached.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // Offsets run from 0 when expanded down to minus the range, so with a range of 300
                // an offset of -300 sums to 0 and means fully collapsed.
                if (scrollRange + verticalOffset == 0) {
                    toolBarTitle.setText(promosNews.getTitle());
                    if (isShowBookNow) {
                        mBookNow.setVisibility(View.VISIBLE);
                    } else {
                        mBookNow.setVisibility(View.GONE);
                    }

                    isShow = true;
                } else if (isShow) {
                    mCollapsedLayout.setTitle("");
                    toolBarTitle.setText("");
                    isShow = false;
                }
            }
        });

    }

    @OnClick(R.id.btn_book_now)
    public void clickBookNow() {
        if (ConnectivityHelper.isNetworkAvailable(this)) {
            // Only MAI and KBZ are handled; any other airline makes the click do nothing.
            if (promosNews.getAirline().equals(Airline.MAI)) {
                newIntent(this, promosNews, com.daltador.k78m.mai.activities.FlightSearchActivity.class);
            } else if (promosNews.getAirline().equals(Airline.KBZ)) {
                newIntent(this, promosNews, com.daltador.k78m.kbz.activities.FlightSearchActivity.class);
            }
        } else {
            FancyToast.makeText(this, getString(R.string.message_no_connection), FancyToast.LENGTH_LONG,
                    FancyToast.ERROR, false).show();
        }

    }

    private void LoadPromotionsDetails() {
        mProgressBar.setVisibility(View.VISIBLE);
        // The extra must be present; its promotion id is the only value put in the request.
        promosNews = ((PromosNews) getIntent().getSerializableExtra("EXTRA_KEY_PROMOTION"));
        PromotionsReq promotionsReq = new PromotionsReq();
        promotionsReq.setPromotionId(promosNews.getPromotionId());
        // The reply is handled in onEvent, which hides the progress bar shown above.
        APIClient.getPromotinsDetials(promotionsReq);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // There is no break, so after going back the call still falls through to the
                // superclass handler, as every other item does.
                super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Subscribe
    public void onEvent(com.daltador.k78m.kbz.models_ffp.PromosNews promosNews) {
        mProgressBar.setVisibility(View.GONE);
        // A null event, or any message code other than SUCCESS, only hides the progress bar.
        if (promosNews != null) {
            if (promosNews.getMessageCode().equals("SUCCESS")) {
                mAppBar.setVisibility(View.VISIBLE);
                mNewImage.setVisibility(View.VISIBLE);
                RequestOptions requestOptions = new RequestOptions().placeholder(R.mipmap.placeholder);
                Glide.with(PromotionDetailActivity.this.getApplicationContext()).load(promosNews.getImageUrl()).apply(requestOptions).transition(DrawableTransitionOptions.withCrossFade()).into(mNewImage);
                // Shown here and hidden again at the end unless isShowBookNow is true.
                mBookNow.setVisibility(View.VISIBLE);
                // An empty title falls back to a fixed heading, and an empty price hides the price
                // view.
                if (this.promosNews.getTitle().equalsIgnoreCase("")) {
                    mPromotionTitle.setText("Promotion Details");
                } else {
                    mPromotionTitle.setText(this.promosNews.getTitle());
                }
                if (this.promosNews.getPrice().equalsIgnoreCase("")) {
                    mPromotionPrice.setVisibility(View.GONE);
                } else {
                    mPromotionPrice.setText(this.promosNews.getPrice());
                }
                // The first pattern keeps the time for the Book Now check; the second gives the
                // visible range in the form dd MMM yyyy - dd MMM yyyy.
                final DateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm");
                final DateFormat sdf2 = new SimpleDateFormat("dd MMM yyyy");
                Date fromDate = new Date(promosNews.getFromDate());
                Date toDate = new Date(promosNews.getToDate());
                mDate.setVisibility(View.VISIBLE);
                onWardDate = sdf.format(fromDate);
                returnDate = sdf.format(toDate);
                tripDate = sdf2.format(fromDate) + " - " + sdf2.format(toDate);
                mDate.setText(tripDate);

                String fromStation = promosNews.getFromStation();
                String toStation = promosNews.getToStation();
                // Book Now is evaluated when at least one station is non-null and not exactly a
                // single space, so an empty string counts as present; otherwise isShowBookNow
                // keeps its earlier value.
                if ((fromStation != null && !fromStation.equalsIgnoreCase(" ")) || (toStation != null && !toStation.equalsIgnoreCase(" "))) {
                    isShowBookNow=showBookNow(onWardDate);
                }

                showContent(mmEngContent, promosNews.getEngContent());
                showContent(mmMynContent, promosNews.getMmContent());
                // Asks the framework to rebuild the options menu now that the promotion is loaded.
                invalidateOptionsMenu();
                if (!isShowBookNow) {
                    mBookNow.setVisibility(View.GONE);
                }
            }
        }
    }
    /**
     * Returns true only when the current time from Util.now is strictly before the onward date,
     * which is parsed with the same pattern onEvent formats it with. A start one minute in the
     * past gives false, so Book Now is hidden once a promotion has begun.
     */
    public boolean showBookNow(String date) {
        Date now = Util.now();
        Date dt = Util.convertDateStringToDate(date, "MM/dd/yyyy HH:mm");
        if (now.before(dt)) {
            return true;
        }
        return false;
    }

    /**
     * Null, empty or whitespace-only content hides the view. Otherwise the text is parsed as HTML,
     * using the legacy-mode overload on Android N and later and the single-argument form below
     * that.
     */
    private void showContent(TextView view, String content) {
        if (Strings.isEmptyOrWhitespace(content)) {
            view.setVisibility(View.GONE);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                view.setText(Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY));
            } else {
                view.setText(Html.fromHtml(content));
            }
        }
    }

}
