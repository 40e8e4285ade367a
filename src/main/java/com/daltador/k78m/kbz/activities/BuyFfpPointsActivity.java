/*
 * Lets the user type a number of points to buy, shows the price live as points times the exchange
 * rate, and asks for confirmation before sending a purchase request through APIClient. The text
 * watcher keeps mPoints in step with the input; the buy button, the confirmation dialog and the
 * response handler all read it. When the FfpPointPurchaseResponse event arrives, newIntent starts
 * the payment screen with request code 2. If that screen returns RESULT_OK, onActivityResult
 * passes RESULT_OK back up and closes this screen. A static field points at the live instance
 * between onCreate and onDestroy.
 */
package com.daltador.k78m.kbz.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltador.k78m.AbstractActivity;
import com.daltador.k78m.Application;
import com.daltador.k78m.R;
import com.daltador.k78m.api.ffp.APIClient;
import com.daltador.k78m.kbz.models_ffp.FfpPointPurchaseRequest;
import com.daltador.k78m.kbz.models_ffp.FfpPointPurchaseResponse;
import com.daltador.k78m.utils.PrefDB;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;

public class BuyFfpPointsActivity extends AbstractActivity {
    /**
     * Extras key for the float price of one point, read in onCreate.
     */
    public static final String FFP_EXCHANGE_RATE = "FFP_EXCHANGE_RATE";
    public static final int BUY_FFP_POINT_REQUEST = 1;
    private ProgressDialog mProgressDialog;
    /**
     * Price of one point. Every price shown or sent is mPoints multiplied by this.
     */
    private float mExchangeRate;
    /**
     * Set by the text watcher on each edit. It is 0 when the input is empty, and the buy button
     * refuses 0.
     */
    private int mPoints;
    /**
     * Set when the buy button is confirmed and read again in onEvent to build the price extra for
     * the payment screen.
     */
    private float price;
    private String mFormattedPoints;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.points)
    TextInputEditText mPointsView;
    @BindView(R.id.price)
    TextView mPriceView;
    @BindView(R.id.buy_now)
    Button mBuyNow;
    @BindView(R.id.lbl_user_name)
    TextView mUserName;
    @BindView(R.id.lbl_member_no)
    TextView mMemberNo;
    @BindView(R.id.tv_total_point)
    TextView mTotalPoints;
    private String memberNo;
    private String memberName;
    private String totalPoints;
    /**
     * Assigned in onCreate and cleared in onDestroy only when it still refers to the instance
     * being destroyed.
     */
    public static BuyFfpPointsActivity activity;

    /**
     * Builds the intent with the POINTS and PRICE string extras and also starts it for a result
     * with request code 2. That code is the only one onActivityResult acts on.
     */
    public Intent newIntent(Context packageContext, String point, String price, Class<?> cls) {
        Intent i = new Intent(packageContext, cls);
        i.putExtra("POINTS", point);
        i.putExtra("PRICE", price);
        BuyFfpPointsActivity.this.startActivityForResult(i, 2);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_ffp_points);
        ButterKnife.bind(this, BuyFfpPointsActivity.this);
        activity = this;
        Bundle extras = getIntent().getExtras();
        // The launching intent must carry extras, or this line fails. If the rate key is missing,
        // Bundle.getFloat gives 0, so every price shows as 0.00.
        mExchangeRate = extras.getFloat(FFP_EXCHANGE_RATE);
        memberNo = extras.getString("MEMBERNO");
        memberName = extras.getString("MEMBERNAME");
        totalPoints = extras.getString("POINTS");

        initControls();
        initEvents();
    }

    @OnClick(R.id.buy_now)
    public void buyNowClick() {
        // An empty field also leaves mPoints at 0, so it gets the same error and focus.
        if (mPoints == 0) {
            mPointsView.setError(getString(R.string.buy_ffp_zero_points_error));
            mPointsView.requestFocus();
        } else {
            // The keyboard is hidden first so it doesn't cover the confirmation dialog.
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(mPointsView.getWindowToken(), 0);

            AlertDialog.Builder confirmation = new AlertDialog.Builder(this);
            // Example: 1500 points at a rate of 0.05 gives 75.0. The message then shows "1,500"
            // and "75.00", and mPoints picks the plural form.
            price = mPoints * mExchangeRate;
            mFormattedPoints = NumberFormat.getNumberInstance(Locale.US).format(mPoints);
            confirmation.setMessage(getResources().getQuantityString(R.plurals.buy_ffp_buy_points_confirmation, mPoints, mFormattedPoints, new DecimalFormat("#,##0.00").format(price)))
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            buyFfpPoints();
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // DO NOTHING
                        }
                    })
                    .show();

        }
    }

    private void initControls() {
        mProgressDialog = new ProgressDialog(this);
        // The dialog can't be cancelled, so it stays up until onEvent dismisses it when the
        // response arrives.
        mProgressDialog.setCancelable(false);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(getString(R.string.buy_ffp_activity_title));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Use the member data passed in the intent, otherwise fall back to the stored preferences
        if (memberName != null && memberNo != null) {
            mMemberNo.setText(String.format("(%s)", memberNo));
            mUserName.setText(String.format("Hello, %s", memberName));
            mTotalPoints.setText(String.format("%s point(s)", totalPoints));
        } else {
            // This path sets only the member number and name; the total-points text is left as the
            // layout has it.
            PrefDB prefDB = new PrefDB(this);
            mMemberNo.setText(String.format("( %s)", prefDB.getString("PREF_KEY_MEMBER_NO")));
            mUserName.setText(String.format("Hello,%s", prefDB.getString("PREF_KEY_USER_NAME")));
        }

        mPriceView.setText(getString(R.string.buy_ffp_price, new DecimalFormat("#,##0.00").format(0)));
        // The focus and keyboard request waits 100 ms so the field is laid out and attached before
        // the keyboard is asked for.
        mPointsView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPointsView.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(mPointsView, 0);
            }
        }, 100);
    }

    private void initEvents() {
        mPointsView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
                // DO NOTHING
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // DO NOTHING
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: text "250" sets mPoints to 250; empty text sets 0. Integer.valueOf
                // throws NumberFormatException for a number beyond the int range.
                if (!mPointsView.getText().toString().isEmpty()) {
                    mPoints = Integer.valueOf(mPointsView.getText().toString());
                } else {
                    mPoints = 0;
                }

                // The price is recalculated on every edit. For example, 250 points at 0.05 shows
                // 12.50.
                mPriceView.setText(getString(R.string.buy_ffp_price, new DecimalFormat("#,##0.00").format(mPoints * mExchangeRate)));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only a successful result from the payment screen started by newIntent closes this screen
        // and reports RESULT_OK upward. Other results leave it open so the user can try again.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The shared static is cleared only if no newer instance has replaced it since.
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }

    private void buyFfpPoints() {
        // The progress dialog stays up until onEvent receives the purchase response.
        mProgressDialog.setMessage(getString(R.string.buy_ffp_redirecting_to_payment));
        mProgressDialog.show();

        FfpPointPurchaseRequest ffpPointPurchaseRequest = new FfpPointPurchaseRequest();
        PrefDB prefDB = new PrefDB(this);
        // The member number always comes from preferences here, not from the MEMBERNO extra.
        ffpPointPurchaseRequest.setMemberNo(prefDB.getString("PREF_KEY_MEMBER_NO"));
        // The field is parsed again rather than reading mPoints. The watcher keeps the two equal,
        // and the buy button has already rejected 0.
        ffpPointPurchaseRequest.setPurchasePoint(Integer.valueOf(mPointsView.getText().toString()));
        // The success, cancel and decline return addresses are fixed strings sent with every
        // request.
        ffpPointPurchaseRequest.setSuccessUrl("http://www.payment-return.example/success");
        ffpPointPurchaseRequest.setCancelUrl("http://www.payment-return.example/cancel");
        ffpPointPurchaseRequest.setDeclineUrl("http://www.payment-return.example/decline");

        // The request is stored on the shared ffpBus before the API call starts, so it is already
        // there when the response arrives.
        Application.ffpBus.setFfpPointPurchaseRequest(ffpPointPurchaseRequest);
        // The result comes back later as an FfpPointPurchaseResponse event handled by onEvent, not
        // as a return value.
        APIClient.purchaseFfpPoint(ffpPointPurchaseRequest);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves exactly like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Handles the purchase response delivered through EventBus. It closes the progress dialog,
     * stores the response on ffpBus, then opens the payment screen.
     */
    @Subscribe
    public void onEvent(FfpPointPurchaseResponse ffpPointPurchaseResponse) {
        mProgressDialog.dismiss();

        Application.ffpBus.setFfpPointPurchaseResponse(ffpPointPurchaseResponse);

        // The points label uses no grouping, for example "1500 Point(s)", and the price has two
        // decimals, for example 75.0 becomes "75.00".
        newIntent(this, String.format("%s Point(s)", mPoints), String.format("%.02f", price), PaymentForFfpPointsActivity.class);


    }
}
