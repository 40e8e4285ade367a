package com.daltador.k78m.kbz.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.shashank.sony.fancytoastlib.FancyToast;
import com.daltador.k78m.AbstractActivity;
import com.daltador.k78m.Application;
import com.daltador.k78m.R;
import com.daltador.k78m.api.ffp.APIClient;
import com.daltador.k78m.kbz.models_ffp.MemberDetailReq;
import com.daltador.k78m.kbz.models_ffp.FfpPaymentInfoRes;
import com.daltador.k78m.kbz.models_kbz.BookingDetails;
import com.daltador.k78m.kbz.models_kbz.ErrorBus;
import com.daltador.k78m.mai.models.MaiFlightBus;
import com.daltador.k78m.utils.PrefDB;
import com.daltador.k78m.utils.Util;

import org.greenrobot.eventbus.Subscribe;

/**
 * Shows what paying with points would involve: the member's points, what they are worth, the
 * purchase price of a point (from an FfpPaymentInfoRes) and the amount due. The API offers no way
 * to pay with points, so the screen only informs and closes. The callers ask for the member's
 * info before opening it (a MAI date change even before sending the change); a reply that comes
 * before this screen listens is lost, so the screen asks again once it opens.
 */
public class PaymentWithFFPActivity extends AbstractActivity {

    private TextView mTotalPoints;
    private TextView mPointValue;
    private TextView mPurchasePrice;
    private TextView mAmountDue;
    private View mAmountDueContainer;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_with_ffp);

        Toolbar toolbar = findViewById(R.id.toolbar);
        mTotalPoints = findViewById(R.id.tv_ffp_total_points);
        mPointValue = findViewById(R.id.tv_ffp_point_value);
        mPurchasePrice = findViewById(R.id.tv_ffp_purchase_price);
        mAmountDue = findViewById(R.id.tv_ffp_amount_due);
        mAmountDueContainer = findViewById(R.id.ffp_amount_due_container);
        Button close = findViewById(R.id.btn_ffp_close);

        toolbar.setTitle(R.string.title_activity_payment_with_ffp);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String amountDue = getAmountDue();
        if (amountDue != null) {
            mAmountDue.setText(amountDue);
        } else {
            mAmountDueContainer.setVisibility(View.GONE);
        }

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getString(R.string.msg_getting_member_info));
        mProgressDialog.show();
        APIClient.getFfpPaymentInfo(new MemberDetailReq(new PrefDB(this).getString("PREF_KEY_MEMBER_NO")));
    }

    /**
     * A MAI date change paid with points flags itself on the MAI bus; otherwise the amount is the
     * KBZ booking's, after its discount as the confirm screen shows it (the exchange difference
     * during a KBZ exchange). Null when neither is known.
     */
    private String getAmountDue() {
        MaiFlightBus maiFlightBus = Application.maiFlightBus;
        if (maiFlightBus.isFfpPayment() && maiFlightBus.getDateChangeRes() != null
                && maiFlightBus.getDateChangeRes().getPaymentAmt() != null) {
            String currency = maiFlightBus.getDateChangeAvailablityReq() != null
                    ? maiFlightBus.getDateChangeAvailablityReq().getCurrencyCode() : "";
            return String.format("%s %s", maiFlightBus.getDateChangeRes().getPaymentAmt(), currency).trim();
        }
        BookingDetails bookingDetails = Application.kbzFlightsBus.getBookingDetails();
        if (bookingDetails != null) {
            double amount = bookingDetails.getDiscountAmount() > 0
                    ? bookingDetails.getTotalDiscountedAmount() : bookingDetails.getTotalAmount();
            if (Application.kbzFlightsBus.isExchange() && Application.kbzFlightsBus.getExchangeBookingResult() != null
                    && Application.kbzFlightsBus.getExchangeBookingResult().getBooking() != null) {
                amount = Application.kbzFlightsBus.getExchangeBookingResult().getBooking().getTotalAmountToPay();
            }
            String currency = bookingDetails.getSaleCurrencyCode() != null ? bookingDetails.getSaleCurrencyCode() : "";
            return String.format("%s %s", Util.decimalFormat(amount), currency).trim();
        }
        return null;
    }

    @Subscribe
    public void onEvent(FfpPaymentInfoRes res) {
        mProgressDialog.dismiss();
        mTotalPoints.setText(res.getTotalPoint() != null ? Util.nonDecimalFormat(res.getTotalPoint()) : "-");
        mPointValue.setText(res.getPointValue() != null ? Util.decimalFormat(res.getPointValue()) : "-");
        mPurchasePrice.setText(res.getPurchasePrice() != null ? Util.decimalFormat(res.getPurchasePrice()) : "-");
    }

    @Subscribe
    public void onEvent(ErrorBus errorBus) {
        mProgressDialog.dismiss();
        FancyToast.makeText(this, getString(R.string.dialog_msg_server_error), FancyToast.LENGTH_LONG, FancyToast.ERROR, false).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
