/*
 * Shows a web page whose title and address arrive as intent extras, with a back button and a load
 * progress bar above it. onCreate inflates the layout, binds the views, puts the title on both the
 * text view and the toolbar, then wires the back button and starts the load. A chrome client moves
 * the bar with each progress step and hides it at 100, and a view client shows it again whenever a
 * page starts.
 */
package com.daltador.k78m.common.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltador.k78m.AbstractActivity;
import com.daltador.k78m.R;

public class TermAndConditionActivity extends AbstractActivity {

    @BindView(R.id.wv_tool_bar)
    Toolbar mToolbar;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    String title;
    /**
     * Callers put the title and address under these two keys, and onCreate and initializeData read
     * them back.
     */
    public static final String TERM_AND_CONDITION_TITLE = "TERM_AND_CONDITION_TITLE";
    public static final String TERM_AND_CONDITION_URL = "TERM_AND_CONDITION_URL";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_conditions);
        // Binding must follow setContentView, because the required views are looked up in the
        // layout it inflates.
        ButterKnife.bind(this);
        title = getIntent().getStringExtra(TERM_AND_CONDITION_TITLE);
        tvTitle.setText(title);
        mToolbar.setTitle(title);
        setSupportActionBar(mToolbar);
        initializeControls();
        initializeData();
    }

    private void initializeControls(){
        // With a maximum of 100 the bar value equals WebView's percentage, so 40 fills 40% of the
        // bar.
        mProgressBar.setMax(100);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes straight to the superclass back handling, which finishes the activity as
                // the system back key would.
                TermAndConditionActivity.super.onBackPressed();
            }
        });
    }

    private void initializeData(){
        String termAndConditionUrl = getIntent().getStringExtra(TERM_AND_CONDITION_URL);
        // The load begins here, before either client below is attached.
        webView.loadUrl(termAndConditionUrl);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setProgress(newProgress);
                // Each progress step replaces the activity title with the page's own title, so the
                // title taken from the extra can be overwritten once the page names itself.
                setTitle(view.getTitle());
                // Progress 100 is the last step of a load, so the bar is hidden only then; a later
                // onPageStarted shows it again.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links open inside this same WebView, and returning true tells WebView the
                // navigation is already handled.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                int height = view.getContentHeight();
                float density = getResources().getDisplayMetrics().density;

            }
        });
    }
}
