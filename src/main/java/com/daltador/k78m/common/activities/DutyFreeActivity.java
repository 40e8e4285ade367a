/*
 * Shows a web page inside the app. The page address arrives as the "DUTY_FREE_URL" intent extra,
 * is stored in url, and is loaded into a WebView with JavaScript, script-opened windows and DOM
 * storage turned on. onCreate binds the views and sets up the toolbar, then calls
 * initializeControls() before initializeData(), and both of these read the bound fields. A
 * progress bar follows page loading, and the hardware Back key walks back through the page history
 * before leaving the activity.
 */
package com.daltador.k78m.common.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltador.k78m.AbstractActivity;
import com.daltador.k78m.R;

public class DutyFreeActivity extends AbstractActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.toolbar_dutyfree)
    Toolbar mToolbar;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.wv_duty_free)
    WebView webViewDutyFree;

    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;

    String url="";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duty_free);
        // Fills the @BindView fields above; every later step reads them, so this must follow
        // setContentView and come before the init calls.
        ButterKnife.bind(this);

        Intent intent = getIntent();
        // Replaces the empty default with the address passed by the caller.
        url = intent.getStringExtra("DUTY_FREE_URL");
        mToolbar.setTitle(R.string.duty_free_tool_bar);
        setSupportActionBar(mToolbar);
        initializeControls();
        initializeData();
    }

    private void initializeControls() {
        // Progress values passed to onProgressChanged run from 0 to 100, which matches this
        // maximum.
        mProgressBar.setMax(100);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the inherited back handling directly, so the toolbar arrow leaves the
                // activity even when the WebView has earlier pages, unlike the Back key in
                // onKeyDown.
                DutyFreeActivity.super.onBackPressed();
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initializeData() {

        WebSettings webSettings = webViewDutyFree.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webViewDutyFree.loadUrl(url);
        webViewDutyFree.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Shown on every progress step, so the bar reappears for each new load; for
                // example, 40 shows the bar at 40% and 100 hides it below.
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setProgress(progress);
                // The activity title follows the page's own title as it loads.
                DutyFreeActivity.this.setTitle(view.getTitle());
                if (progress == 100) {
                    mProgressBar.setVisibility(View.INVISIBLE);
                }
                super.onProgressChanged(view, progress);
            }
        });

        webViewDutyFree.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same WebView, and returning true tells the WebView
                // the load has been handled here.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                int contentHeight = view.getContentHeight();
                float density = getResources().getDisplayMetrics().density;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webViewDutyFree.canGoBack()) {
            // Consuming the key keeps the activity open until the page history is used up.
            webViewDutyFree.goBack();
            return true;
        }
        // If it wasn't the Back key or there's no web page history, bubble up to the default
        // system behavior (probably exit the activity)
        return super.onKeyDown(keyCode, event);
    }
}
