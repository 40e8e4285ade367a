/*
 * Shows the full text of one news item. The item arrives as a PromosNews extra, its id is sent to
 * APIClient.getNewsDetails, and the progress bars stay visible until a PromosNews event comes back
 * through the event bus. On success the handler fills in the title, the HTML body and a
 * Glide-loaded image. An app-bar offset listener moves the title between the body's title view and
 * the toolbar title as the header collapses and expands, reading promosNews for the collapsed
 * text.
 */
package com.daltador.k78m.common.activities;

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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.common.util.Strings;
import com.daltador.k78m.AbstractActivity;
import com.daltador.k78m.R;
import com.daltador.k78m.api.ffp.APIClient;
import com.daltador.k78m.kbz.models_ffp.NewsReq;
import com.daltador.k78m.kbz.models_ffp.PromosNews;

import org.greenrobot.eventbus.Subscribe;
import org.mmtextview.components.MMTextView;

public class NewsDetailsActivity extends AbstractActivity {

    @BindView(R.id.parentLayout)
    CoordinatorLayout mParentLayout;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.imgProgressBar)
    ProgressBar mImageLoader;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.img_New)
    ImageView mNewImage;
    @BindView(R.id.tv_new_title)
    MMTextView mNewsTitle;
    @BindView(R.id.tv_new_description)
    MMTextView mNewsDescription;
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;

    /**
     * Holds the item passed in through the Intent. The request id and both toolbar title texts
     * come from it.
     */
    PromosNews promosNews;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        ButterKnife.bind(this,this);
        // The extra is required: if it is missing, promosNews is null and the next line throws.
        promosNews = (PromosNews) getIntent().getSerializableExtra("EXTRA_KEY_PROMOTION");
        NewsReq newsReq = new NewsReq();
        newsReq.setNewsId(promosNews.getNewsId());
        initializeControls();
        LoadNewsDetails(newsReq);

    }
    private void LoadNewsDetails(NewsReq newsReq)
    {
        // The toolbar shows the title known from the Intent while the details are still loading.
        mToolbar.setTitle(promosNews.getTitle());
        mImageLoader.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
        APIClient.getNewsDetails(newsReq);
    }


    private void initializeControls() {
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        final CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapsedLayout);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // -1 means "not yet measured". The range is read on the first callback, once the
            // layout has a size.
            int scrollRange = -1;
            // Records whether the toolbar title is currently shown, so the else branch runs once
            // per switch instead of on every scroll step.
            boolean isShow = true;
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                final MMTextView toolbarTitle = mToolbar.findViewById(R.id.toolbar_title);
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset runs from 0 when expanded to -scrollRange when fully collapsed.
                // For example, a range of 300 with an offset of -300 sums to 0.
                if (scrollRange + verticalOffset == 0) {
                    mNewsTitle.setVisibility(View.GONE);
                    toolbarTitle.setText(promosNews.getTitle());
                    isShow = true;
                } else if (isShow) {
                    collapsingToolbarLayout.setTitle(" ");
                    toolbarTitle.setText(" ");
                    mNewsTitle.setVisibility(View.VISIBLE);
                    isShow = false;
                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // After going back, control falls through to the superclass, and its result is
                // returned.
                super.onBackPressed();
                break;
            default:break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Subscribe
    public void onEvent(PromosNews res)
    {
        mProgressBar.setVisibility(View.GONE);
        mImageLoader.setVisibility(View.GONE);
        // Only the literal "SUCCESS" fills the screen. Any other code just hides the progress
        // bars.
        if(res.getMessageCode().equals("SUCCESS"))
        {
            appBarLayout.setVisibility(View.VISIBLE);
            mNewsTitle.setVisibility(View.VISIBLE);
            mNewsTitle.setText(res.getTitle());
            showContent(mNewsDescription, res.getEngContent());

            RequestOptions requestOptions = new RequestOptions().placeholder(R.mipmap.placeholder);
            // The application context ties the load to the app rather than to this activity, with
            // a placeholder shown until the image fades in.
            Glide.with(getApplicationContext()).load(res.getImageUrl()).apply(requestOptions).transition(DrawableTransitionOptions.withCrossFade()).into(mNewImage);
        }
    }

    private void showContent(TextView textView, String content) {
        // An empty or whitespace-only body hides the view. API 24 and later take the flag form of
        // fromHtml, and older versions use the one-argument form.
        if(Strings.isEmptyOrWhitespace(content))
            textView.setVisibility(View.GONE);
        else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            textView.setText(Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY));
        else
            textView.setText(Html.fromHtml(content));
    }
}
