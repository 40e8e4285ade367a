/*
 * Runs a payment step inside a WebView for either a new ticket booking or a flight date change,
 * reading its inputs from the shared Application.maiFlightBus state. onCreate configures the
 * WebView and sends one payment request through APIClient. The server's HTML form arrives through
 * the @Subscribe onEvent handlers, which load it into the WebView. Each navigation from that page
 * passes through handleUrl, which looks for result markers in the URL, posts a sticky
 * PAYMENT_STATUS event and closes the screen. Leaving by the back icon, the back key at the start
 * of history, or after a network error goes through a confirmation dialog that also posts a
 * status.
 */
package com.daltador.k78m.mai.activities;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltador.k78m.AbstractActivity;
import com.daltador.k78m.Application;
import com.daltador.k78m.R;
import com.daltador.k78m.api.ffp.APIClient;
import com.daltador.k78m.api.mai.RestClient;
import com.daltador.k78m.common.constants.Constants;
import com.daltador.k78m.kbz.models_kbz.ErrorBus;
import com.daltador.k78m.mai.models.BookingResponse;
import com.daltador.k78m.mai.models.PaymentDateChangeRequest;
import com.daltador.k78m.mai.models.PaymentDateChangeResponse;
import com.daltador.k78m.mai.models.PaymentRequest;
import com.daltador.k78m.mai.models.PaymentResponse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MaiTicketPaymentActivity extends AbstractActivity {
    /**
     * Shows the HTML payment form and reports every navigation to handleUrl through the
     * WebViewClient set in onCreate.
     */
    @BindView(R.id.paymentView)
    WebView mWebView;
    @BindView(R.id.toolbar_payment)
    Toolbar mToolbar;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.iv_back)
    ImageView mBack;
    @BindView(R.id.tv_title)
    TextView mTitle;
    /**
     * Driven by onProgressChanged with values from 0 to 100, matching the max set in
     * initializeControls.
     */
    @BindView(R.id.loading_progress_bar)
    ProgressBar mLoadngProgressBar;

    //booking ticket
    private static final String BOOKING_PAYMENT_SUCCESS_URL = "payment-success";
    /**
     * Matched as substrings anywhere in the URL. "payment-fail" also occurs inside the date-change
     * failure marker, so either constant alone would catch that URL.
     */
    private static final String BOOKING_PAYMENT_FAILURE_URL = "payment-fail";
    private static final String BOOKING_TICKET_FAILURE_URL = "ticket-fail";
    private static final String BOOKING_PAYMENT_CANCEL_URL = "payment-cancel";

    //date change
    private static final String DATE_CHANGE_PAYMENT_SUCCESS_URL = "date-change-payment-success";
    /**
     * Like its success counterpart, this contains the booking marker, so both flows land in the
     * same branches of handleUrl.
     */
    private static final String DATE_CHANGE_PAYMENT_FAILURE_URL = "date-change-payment-fail";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_uob_payment);
        // Binding must follow setContentView because the required view lookups search the layout
        // that was just inflated.
        ButterKnife.bind(this, this);

        mToolbar.setTitle(getString(R.string.title_activity_payment));
        setSupportActionBar(mToolbar);

        // Runs before the web clients are installed, so the bar's max is already 100 when the
        // first progress update arrives.
        initializeControls();

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webSettings.setBuiltInZoomControls(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        // Overview mode with a wide viewport fits the page width to the screen, and an initial
        // scale of 100 starts the form at 100 percent.
        mWebView.setInitialScale(100);

        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int progress) {
                // The bar is shown on each update and hidden only when progress reaches 100, so a
                // load that stalls at 99 leaves it visible.
                mLoadngProgressBar.setVisibility(View.VISIBLE);
                mLoadngProgressBar.setProgress(progress);
                // The activity title follows the page title on every progress step.
                setTitle(view.getTitle());
                if (progress == 100) {
                    mLoadngProgressBar.setVisibility(View.INVISIBLE);
                }
                super.onProgressChanged(view, progress);
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Callback used before API 24. Returning true from handleUrl stops the WebView
                // from loading the URL.
                return handleUrl(url);
            }

            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // API 24 and later call this overload instead. It takes the same path through
                // handleUrl, so both API levels behave alike.
                return handleUrl(request.getUrl().toString());
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap bitmap) {
                super.onPageStarted(view, url, bitmap);
                mLoadngProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        // A non-null penalty charge on the stored availability response marks a date change, so
        // the date-change payment request is sent; otherwise the booking request is. Either way
        // the form arrives later through the matching onEvent handler.
        if (Application.maiFlightBus.getAvailableFlightRes().getPenaltycharges() == null) {
            getBookingPaymentForm();
        } else {
            getDateChangePaymentForm();
        }

    }

    private void initializeControls() {
        mLoadngProgressBar.setMax(100);

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCloseScreenWarningDialog();
            }
        });
    }

    private void getDateChangePaymentForm() {
        PaymentDateChangeRequest request = new PaymentDateChangeRequest();
        Application.maiFlightBus.getDateChangeReq();
        int returnDateChangeAmt;

        // The amount string must be a plain integer: "150" is sent as "150", while "150.00" or
        // null makes parseInt throw a NumberFormatException before any request is made.
        returnDateChangeAmt = Integer.parseInt(Application.maiFlightBus.getDateChangeRes().getPaymentAmt());

        request.setSecurityToken(RestClient.getAuthToken());
        request.setAmount(String.valueOf(returnDateChangeAmt));
        request.setCurrency(Application.maiFlightBus.getDateChangeAvailablityReq().getCurrencyCode());
        request.setBookingTrackID(Application.maiFlightBus.getDateChangeRes().getTrackID());
        request.setPnr(Application.maiFlightBus.getDateChangeRes().getAirlinePNR());
        request.setPaymentType("R");

        APIClient.makeMaiPaymentDateChange(request);
    }

    private void getBookingPaymentForm() {
        PaymentRequest request = new PaymentRequest();
        BookingResponse bookingResponse = Application.maiFlightBus.getBookingResponse();

        request.setSecurityToken(RestClient.getAuthToken());
        // The booking amount is converted with String.valueOf, so its text form follows that
        // value's own type.
        request.setAmount(String.valueOf(bookingResponse.getBookingAmount()));
        request.setCurrency(Application.maiFlightBus.getAvailableFlightReq().getCurrencyCode());
        request.setBookingTrackID(bookingResponse.getBookingTrackID());
        // The PNR comes from the first passenger only; an empty passenger list throws here before
        // the request is sent.
        request.setPnr(bookingResponse.getPassengerDetails().getPassengerDetail().get(0).getAirlinePnr());
        request.setPaymentType("B");

        APIClient.makeMaiPayment(request);
    }

    private void loadPaymentForm(String paymentForm) {
        // With a null base URL, the HTML string loads against about:blank, so relative links
        // inside the form have no server origin to resolve against.
        mWebView.loadDataWithBaseURL(null, paymentForm, "text/html", "UTF-8", null);
    }

    /**
     * Returns true when the URL carries a result marker, so the WebView does not navigate and the
     * screen closes. Otherwise it returns false and the page loads normally. Success is checked
     * first, then failure, cancel and ticket failure.
     */
    private boolean handleUrl(String url) {
        if (url.contains(BOOKING_PAYMENT_SUCCESS_URL) || url.contains(DATE_CHANGE_PAYMENT_SUCCESS_URL)) {
            Uri uri = Uri.parse(url);
            uri.getQueryParameter("message");
            // For a URL ending in "payment-success?paymentID=42", paymentId is "42". If the
            // parameter is absent, getQueryParameter gives null and null is stored.
            String paymentId = uri.getQueryParameter("paymentID");
            uri.getQueryParameter("bookingTrackId");

            // Stored for both booking and date-change success, since one branch serves both
            // markers.
            Application.maiFlightBus.setDateChangePaymentID(paymentId);

            // postSticky keeps the last event of this type on the bus, so a subscriber that
            // registers after this screen closes still receives the outcome.
            EventBus.getDefault().postSticky(Constants.PAYMENT_STATUS.ACCEPT);
            finish();
            return true;
        }
        if (url.contains(BOOKING_PAYMENT_FAILURE_URL) || url.contains(DATE_CHANGE_PAYMENT_FAILURE_URL)) {
            EventBus.getDefault().postSticky(Constants.PAYMENT_STATUS.DECLINE);
            finish();
            return true;
        }
        if (url.contains(BOOKING_PAYMENT_CANCEL_URL)) {
            EventBus.getDefault().postSticky(Constants.PAYMENT_STATUS.CANCEL);
            finish();
            return true;
        }
        if (url.contains(BOOKING_TICKET_FAILURE_URL)) {
            EventBus.getDefault().postSticky(Constants.PAYMENT_STATUS.TICKET_FAIL);
            finish();
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Steps back through the WebView's own history first. The close warning appears only when
        // there is no page to return to.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            showCloseScreenWarningDialog();
        }
    }

    private void showCloseScreenWarningDialog() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.payment_go_back_title))
                .setMessage(getString(R.string.payment_go_back))
                .setPositiveButton(R.string.payment_go_back_action, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The status is posted before finish, so the sticky event exists by the
                        // time the previous screen can read it.
                        EventBus.getDefault().postSticky(Constants.PAYMENT_STATUS.USER_CANCEL);
                        finish();
                        dialog.dismiss();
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
            // The home item closes the screen directly, without the warning dialog and without
            // posting a payment status.
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Subscribe
    public void onEvent(PaymentResponse event) {
        // Delivers the booking form requested by getBookingPaymentForm.
        loadPaymentForm(event.getPaymentForm());
    }

    @Subscribe
    public void onEvent(PaymentDateChangeResponse event) {
        // Delivers the date-change form requested by getDateChangePaymentForm.
        loadPaymentForm(event.getPaymentForm());
    }


    @Subscribe
    public void onEvent(ErrorBus errorBus) {
        // Shown for any ErrorBus event the bus delivers to this screen. The dialog lets the user
        // resend the request or leave with a user-cancel status.
        new AlertDialog.Builder(this)
                .setMessage(R.string.network_error)
                .setPositiveButton(R.string.try_again, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Retry repeats the same penalty-charge test as onCreate, so it resends
                        // the same kind of request that failed.
                        if (Application.maiFlightBus.getAvailableFlightRes().getPenaltycharges() == null) {
                            getBookingPaymentForm();
                        } else {
                            getDateChangePaymentForm();
                        }
                    }
                })
                .setNegativeButton(R.string.payment_go_back_action, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EventBus.getDefault().postSticky(Constants.PAYMENT_STATUS.USER_CANCEL);
                        finish();
                        dialog.dismiss();
                    }
                }).show();
    }
}
