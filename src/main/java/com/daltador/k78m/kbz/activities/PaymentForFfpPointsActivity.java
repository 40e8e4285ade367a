/*
 * Shows the payment form for bought points in a JavaScript-enabled WebView, titled with the passed
 * points and subtitled with the passed price. Each navigation is checked against the return
 * addresses. Each address comes from the point-purchase request on the shared bus, and any address
 * the request lacks falls back to its URLConstants counterpart. A match sets the activity result
 * and closes, with a toast for cancel and decline. The purchase response must be on the bus before
 * the screen opens.
 */
package com.daltador.k78m.kbz.activities;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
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

import com.shashank.sony.fancytoastlib.FancyToast;
import com.daltador.k78m.AbstractActivity;
import com.daltador.k78m.Application;
import com.daltador.k78m.R;
import com.daltador.k78m.common.constants.URLConstants;
import com.daltador.k78m.kbz.models_ffp.FfpPointPurchaseRequest;

/**
 * Card payment for bought points: shows the payment form from the point-purchase response and
 * watches for the success, cancel and decline addresses BuyFfpPointsActivity put into the
 * request. Success returns RESULT_OK to BuyFfpPointsActivity, anything else RESULT_CANCELED.
 */
public class PaymentForFfpPointsActivity extends AbstractActivity {

    private WebView mWebView;
    private Toolbar mToolbar;
    private ImageView mBack;
    private TextView mTitle;
    private ProgressBar mLoadingProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_ffp_points);

        mWebView = findViewById(R.id.paymentView);
        mToolbar = findViewById(R.id.toolbar_payment);
        mBack = findViewById(R.id.iv_back);
        mTitle = findViewById(R.id.tv_title);
        mLoadingProgressBar = findViewById(R.id.loading_progress_bar);

        // "POINTS" is e.g. "500 Point(s)" and "PRICE" e.g. "3750.00", both already formatted.
        String points = getIntent().getStringExtra("POINTS");
        String price = getIntent().getStringExtra("PRICE");
        // Without the POINTS extra the generic payment title is shown; without PRICE no subtitle
        // is set.
        mTitle.setText(points != null ? points : getString(R.string.title_activity_payment));
        // The toolbar's own title is blanked so only the custom title view shows text.
        mToolbar.setTitle("");
        if (price != null) {
            mToolbar.setSubtitle(price);
        }
        setSupportActionBar(mToolbar);

        // Max 100 matches the 0 to 100 progress that the WebChromeClient reports.
        mLoadingProgressBar.setMax(100);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCloseScreenWarningDialog();
            }
        });

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        // Wide viewport, overview mode and a starting scale of 100 fit a wide payment page on
        // screen, with the built-in controls for zooming.
        mWebView.setInitialScale(100);

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Shown on every step and hidden at 100, so the bar comes back for each new page
                // while keeping its layout space.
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
                // Older platform versions call this overload; both overloads share handleUrl so
                // the return addresses are caught on every version.
                return handleUrl(url);
            }

            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Used from API 24 on; returning true keeps the WebView from loading the URL.
                return handleUrl(request.getUrl().toString());
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mLoadingProgressBar.setVisibility(View.VISIBLE);
            }
        });

        // Read without a null check, so the point-purchase response must already be on ffpBus when
        // this screen starts.
        String paymentForm = Application.ffpBus.getFfpPointPurchaseResponse().getPaymentForm();
        mWebView.loadDataWithBaseURL(null, paymentForm, "text/html", "UTF-8", null);
    }

    private boolean handleUrl(String url) {
        if (url == null) {
            return false;
        }
        // Each address is chosen on its own. A request holding only a success address still uses
        // the URLConstants cancel and decline addresses, and a null request uses all three
        // constants.
        FfpPointPurchaseRequest req = Application.ffpBus.getFfpPointPurchaseRequest();
        String successUrl = req != null && req.getSuccessUrl() != null ? req.getSuccessUrl() : URLConstants.SUCCESS_URL;
        String cancelUrl = req != null && req.getCancelUrl() != null ? req.getCancelUrl() : URLConstants.CANCEL_URL;
        String declineUrl = req != null && req.getDeclineUrl() != null ? req.getDeclineUrl() : URLConstants.DECLINE_URL;

        // Compared by prefix in the order success, cancel, decline, so query text the gateway
        // appends still matches.
        if (url.startsWith(successUrl)) {
            // The returned Intent is empty, so the caller learns only the result code and no
            // purchase details.
            setResult(RESULT_OK, new Intent());
            finish();
            return true;
        }
        if (url.startsWith(cancelUrl)) {
            FancyToast.makeText(this, getString(R.string.payment_canceled), FancyToast.LENGTH_LONG, FancyToast.WARNING, false).show();
            // Cancel and decline both report RESULT_CANCELED, so the caller cannot tell them
            // apart; the toast is the only place the difference shows.
            setResult(RESULT_CANCELED);
            finish();
            return true;
        }
        if (url.startsWith(declineUrl)) {
            FancyToast.makeText(this, getString(R.string.payment_declined), FancyToast.LENGTH_LONG, FancyToast.ERROR, false).show();
            setResult(RESULT_CANCELED);
            finish();
            return true;
        }
        // Unmatched URLs return false, so the WebView loads them as normal pages of the payment
        // flow.
        return false;
    }

    @Override
    public void onBackPressed() {
        // System back first steps back through the WebView's pages; it asks to leave only when no
        // history is left.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            showCloseScreenWarningDialog();
        }
    }

    /**
     * Confirming reports RESULT_CANCELED, the same code a gateway cancel gives; the negative
     * button keeps the payment page open.
     */
    private void showCloseScreenWarningDialog() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.payment_go_back_title))
                .setMessage(getString(R.string.payment_go_back))
                .setPositiveButton(R.string.payment_go_back_action, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        setResult(RESULT_CANCELED);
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
            // Home leads to the same confirmation as the back arrow and system back.
            showCloseScreenWarningDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
