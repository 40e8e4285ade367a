/*
 * Shows a web page in a WebView under a toolbar title and tracks its loading in a progress bar.
 * onCreate puts one string on both the title text and the toolbar. It then installs a chrome
 * client that moves the bar with load progress and a view client that shows the bar when a page
 * starts. Only then does it load URLConstants.MAI_TANDC.
 */
package com.daltador.k78m.mai.activities;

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

import butterknife.ButterKnife;

import com.daltador.k78m.AbstractActivity;
import com.daltador.k78m.R;
import com.daltador.k78m.common.constants.URLConstants;

/**
 * The MAI terms page with the refund conditions, opened from the refund form of
 * CustomerServiceFragment. Same views as TermAndConditionActivity, with a fixed address.
 */
public class RefundConditionActivity extends AbstractActivity {

    Toolbar mToolbar;
    WebView webView;
    ProgressBar progressBar;
    TextView mTitle;
    ImageView ivBack;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_condition);
        ButterKnife.bind(this);

        String title = getString(R.string.title_activity_refund_condition);
        mTitle.setText(title);
        mToolbar.setTitle(title);
        setSupportActionBar(mToolbar);

        // WebChromeClient reports progress from 0 to 100, so the bar's maximum is set to match.
        progressBar.setMax(100);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Visibility is set on every update, so a bar hidden after one page shows again
                // while a followed link loads.
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links stay inside this WebView.
                view.loadUrl(url);
                // Returning true tells the WebView the URL was handled here, after it has been
                // loaded by hand above.
                return true;
            }
        });
        // Loaded after both clients are set, so the first page's start and progress events already
        // reach the bar.
        webView.loadUrl(URLConstants.MAI_TANDC);
    }

    /**
     * Closes the page by finishing the activity.
     */
    void closeScreen() {
        finish();
    }
}
