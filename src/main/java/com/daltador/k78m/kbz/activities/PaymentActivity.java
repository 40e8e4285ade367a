/*
 * Loads the payment form HTML, taken from the create-ticket response on the shared flights bus,
 * into a JavaScript-enabled WebView with no base URL. Every navigation the page starts is checked
 * against the request's return addresses. A match posts the matching status and closes the screen
 * instead of loading the page, while any other URL loads normally. Leaving by the back arrow, the
 * toolbar home button or system back with no page history asks first. The create-ticket response
 * must be on the bus before the screen opens, since onCreate reads its form without a null check.
 */
package com.daltador.k78m.kbz.activities;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daltador.k78m.AbstractActivity;
import com.daltador.k78m.Application;
import com.daltador.k78m.R;
import com.daltador.k78m.common.constants.Constants;
import com.daltador.k78m.kbz.models_kbz.CreateTicketReq;

import org.greenrobot.eventbus.EventBus;

/**
 * Card payment for a KBZ ticket: shows the gateway's HTML form from the create-ticket response and
 * watches for the accept, cancel and decline addresses that BookingConfirmActivity put into the
 * create-ticket request. The outcome goes back as a sticky Constants.PAYMENT_STATUS.
 */
public class PaymentActivity extends AbstractActivity {

    private WebView mWebView;
    private Toolbar mToolbar;
    private ImageView mBack;
    private TextView mTitle;
    private ProgressBar mLoadingProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);

        mWebView = findViewById(R.id.paymentView);
        mToolbar = findViewById(R.id.toolbar_payment);
        mBack = findViewById(R.id.iv_back);
        mTitle = findViewById(R.id.tv_title);
        mLoadingProgressBar = findViewById(R.id.loading_progress_bar);

        mToolbar.setTitle("");
        mTitle.setText(R.string.title_activity_payment);
        setSupportActionBar(mToolbar);

        initializeControls();

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        // Wide viewport, overview mode and a starting scale of 100 fit a wide gateway page on
        // screen, and the built-in controls let the user zoom.
        mWebView.setInitialScale(100);

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                mLoadingProgressBar.setVisibility(View.VISIBLE);
                mLoadingProgressBar.setProgress(progress);
                if (progress == 100) {
                    mLoadingProgressBar.setVisibility(View.INVISIBLE);
                }
                super.onProgressChanged(view, progress);
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Older platform versions call this String overload. Both overloads go through
                // handleUrl, so the return addresses are caught on every version.
                return handleUrl(url);
            }

            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Used from API 24 on. Returning true keeps the WebView from loading the URL.
                return handleUrl(request.getUrl().toString());
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mLoadingProgressBar.setVisibility(View.VISIBLE);
            }
        });

        String htmlForm = Application.kbzFlightsBus.getCreateTicketRes().getResult().getHtmlForm();
        mWebView.loadDataWithBaseURL(null, htmlForm, "text/html", "UTF-8", null);
    }

    private void initializeControls() {
        mLoadingProgressBar.setMax(100);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCloseScreenWarningDialog();
            }
        });
    }

    /**
     * The return addresses are the ones sent in the create-ticket request
     * (http://www.&lt;id&gt;.com/accept, /cancel, /decline).
     */
    private boolean handleUrl(String url) {
        CreateTicketReq req = Application.kbzFlightsBus.getCreateTicketReq();
        // With no URL or no create-ticket request on the bus there is nothing to match, so the
        // WebView loads the address itself.
        if (url == null || req == null) {
            return false;
        }
        if (req.getAcceptUrl() != null && url.startsWith(req.getAcceptUrl())) {
            // Posted sticky, so a subscriber that registers only after this screen finishes still
            // receives the status.
            EventBus.getDefault().postSticky(Constants.PAYMENT_STATUS.ACCEPT);
            finish();
            return true;
        }
        if (req.getCancelUrl() != null && url.startsWith(req.getCancelUrl())) {
            EventBus.getDefault().postSticky(Constants.PAYMENT_STATUS.CANCEL);
            finish();
            return true;
        }
        if (req.getDeclineUrl() != null && url.startsWith(req.getDeclineUrl())) {
            EventBus.getDefault().postSticky(Constants.PAYMENT_STATUS.DECLINE);
            finish();
            return true;
        }
        // Unmatched URLs return false and load in the WebView as normal pages of the payment flow.
        return false;
    }

    @Override
    public void onBackPressed() {
        // System back first walks back through the WebView's pages; only with no history left does
        // it ask to leave.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            showCloseScreenWarningDialog();
        }
    }

    /**
     * Confirming posts USER_CANCEL before closing, which keeps a user exit apart from a gateway
     * CANCEL. The negative button only closes the dialog and leaves the payment page open.
     */
    private void showCloseScreenWarningDialog() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.payment_go_back_title))
                .setMessage(getString(R.string.payment_go_back))
                .setPositiveButton(R.string.payment_go_back_action, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EventBus.getDefault().postSticky(Constants.PAYMENT_STATUS.USER_CANCEL);
                        dialog.dismiss();
                        finish();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home leads to the same confirmation as the back arrow and system back, so every exit
            // path posts USER_CANCEL only after the user confirms.
            showCloseScreenWarningDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
