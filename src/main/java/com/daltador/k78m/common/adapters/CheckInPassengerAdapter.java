/*
 * Lists passengers for check-in, one row each, with name, document number and seat. Each row shows
 * one control, chosen by coupon status, passenger type and check-in status: a check box, a
 * boarding-pass download button, an infant alert or a not-authorized "X". Checking a box reports
 * the passenger and its state to the listener given through setOnCheckedChangeListener. A download
 * tap stores the link in a static field and downloads only if write-storage permission is granted,
 * otherwise it requests that permission. The static flags isNotifyData and onBind are shared with
 * code outside the adapter.
 */
package com.daltador.k78m.common.adapters;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.shashank.sony.fancytoastlib.FancyToast;
import com.daltador.k78m.Application;
import com.daltador.k78m.R;
import com.daltador.k78m.common.constants.Constants;
import com.daltador.k78m.kbz.models_kbz.K7BoardingPassInfo;
import com.daltador.k78m.kbz.models_kbz.K7Passenger;
import com.daltador.k78m.services.BoardingPassService;

import java.util.List;

public class CheckInPassengerAdapter extends RecyclerView.Adapter<CheckInPassengerAdapter.PassengerViewHolder> {

    /**
     * Held as given, so list indexes must match adapter positions.
     */
    private List<K7Passenger> mPassengers;
    private OnCheckedChangeListener mListener;
    /**
     * When true, infant rows are bound checked; when false, unchecked.
     */
    public static boolean isNotifyData;
    /**
     * Raised to true just before each setChecked call the adapter makes on an infant row and
     * lowered right after, so a check change seen while it is true came from binding.
     */
    public static boolean onBind;
    private Activity mActivity;
    /**
     * Saved on each onCreateViewHolder and used by getBoardingPassLink for its context; it stays
     * null until the first holder is created.
     */
    private ViewGroup parent;
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Written on every download tap before the permission check, so the link is kept even when the
     * tap ends in a permission request instead of a download.
     */
    public static String passengerBoardingLink;
    private WebView mWebView;
    private ProgressBar mProgressBar;

    public CheckInPassengerAdapter(List<K7Passenger> mPassengers, Activity mActivity) {

        this.mPassengers = mPassengers;
        this.mActivity = mActivity;
    }

    @Override
    public PassengerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.parent = parent;
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_check_in_passenger, parent, false);
        return new PassengerViewHolder(v);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final PassengerViewHolder holder, int position) {
        final K7Passenger passenger = mPassengers.get(position);
        // Adults (type AD, case ignored) get the civility code in front, as in "MR. Ann Lee", and
        // other types show first and last name only.
        if (!passenger.getType().equalsIgnoreCase(Constants.K7_PASSENGER_TYPE.AD.toString())) {
            holder.name.setText(passenger.getFirstName() + " " + passenger.getLastName());
        } else {
            holder.name.setText(passenger.getCivilityCode() + ". " + passenger.getFirstName() + " " + passenger.getLastName());
        }

        holder.ticketNo.setText(passenger.getDocumentNumber());
        holder.seatNo.setText(passenger.getSeatNumber());


        // Coupon C shows the download button. Coupon A shows the check box disabled. Any other
        // status leaves it checkable. A recycled row is reset first, so nothing of the row it
        // showed before stays.
        holder.checkIn.setEnabled(true);
        holder.checkIn.setVisibility(View.VISIBLE);
        holder.checkInAlert.setVisibility(View.GONE);
        holder.downloadBoardingPass.setVisibility(View.GONE);
        holder.tvNotAuthorized.setVisibility(View.GONE);
        // A recycled row has just been reset to a visible, enabled check box. A null coupon status
        // keeps that state and only attaches the check listener.
        if (passenger.getCouponStatus() != null) {
            // Coupon statuses are compared case-sensitively: C swaps the box for the download
            // button, and A leaves the box visible but disabled.
            if (passenger.getCouponStatus().equals(Constants.COUPON_STATUS.C.toString())) {
                holder.checkIn.setVisibility(View.GONE);
                holder.downloadBoardingPass.setVisibility(View.VISIBLE);
                holder.tvNotAuthorized.setVisibility(View.GONE);
            } else if (passenger.getCouponStatus().equals(Constants.COUPON_STATUS.A.toString())) {
                holder.checkIn.setVisibility(View.VISIBLE);
                holder.checkIn.setEnabled(false);
                holder.downloadBoardingPass.setVisibility(View.GONE);
                holder.tvNotAuthorized.setVisibility(View.GONE);
            } else {
                // An infant ("INF", case ignored) with any other coupon status gets the alert
                // button instead of the box, and its checked state follows isNotifyData.
                if (mPassengers.get(holder.getAdapterPosition()).getType().equalsIgnoreCase("INF")) {
                    holder.checkIn.setEnabled(false);
                    holder.checkIn.setVisibility(View.GONE);
                    holder.checkInAlert.setVisibility(View.VISIBLE);
                    if (isNotifyData) {
                        // The listener attached by an earlier bind of this recycled holder is
                        // still in place here, because the new one is set further down.
                        CheckInPassengerAdapter.onBind = true;
                        holder.checkIn.setChecked(true);
                        CheckInPassengerAdapter.onBind = false;
                    } else {

                        CheckInPassengerAdapter.onBind = true;
                        holder.checkIn.setChecked(false);
                        CheckInPassengerAdapter.onBind = false;
                    }

                }
                // Set for every row in this branch, though the alert button is visible only for
                // infants.
                holder.checkInAlert.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FancyToast.
                                makeText(mActivity
                                        , "Check in is not available for infants."
                                        , FancyToast.LENGTH_LONG, FancyToast.ERROR, false).show();

                    }
                });


                // The passenger is looked up by the holder's adapter position when the box
                // changes, not by the position bound here, and mListener must already be set.
                holder.checkIn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        mListener.onCheckedChangeListener(mPassengers.get(holder.getAdapterPosition()), isChecked);
                    }
                });
            }
        } else {
            holder.checkIn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    mListener.onCheckedChangeListener(mPassengers.get(holder.getAdapterPosition()), isChecked);
                }
            });
        }

        // Runs after the coupon logic, so NotAuthorized overrides it: the box and the download
        // button hide and a red "X" text shows instead.
        if (passenger.getCheckInStatus() != null) {
            if (passenger.getCheckInStatus().equals(Constants.CHECK_IN_STATUS.NotAuthorized.toString())) {
                holder.checkIn.setVisibility(View.GONE);
                holder.checkIn.setEnabled(false);
                holder.downloadBoardingPass.setVisibility(View.GONE);
                holder.tvNotAuthorized.setVisibility(View.VISIBLE);

                holder.tvNotAuthorized.setText("X");
            }
        }
        // Attached to every row, but the button is visible only for coupon C rows that are not
        // NotAuthorized.
        holder.downloadBoardingPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passengerBoardingLink = passenger.getBoardingPassDownloadLink();
                // With write-storage permission granted the download starts now. Otherwise
                // permission is requested with code 1 and nothing is downloaded in this tap.
                if (checkPermission()) {
                    BoardingPassService.downloadBoardingPass(passenger.getBoardingPassDownloadLink(), mActivity);
                } else {
                    requestPermission();
                }
            }
        });

    }

    private boolean checkPermission() {
        return ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }

    /**
     * Reads the boarding pass at this position from the shared prepare-check-in response, so that
     * list must hold the index. parent must already have been set by onCreateViewHolder.
     */
    private void getBoardingPassLink(int position) {
        K7BoardingPassInfo boardingPassInfo = Application.kbzFlightsBus.getPrepareCheckInResponse().getPrepareCheckInWrapper().getBookingDetails().getBoardingPassInfos().get(position);
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_boardingpass, null);
        // On a 1080×1920 screen the dialog view gets at least 1080 px of width and 1728 px of
        // height (90%).
        int dialogWidth = (int) (parent.getContext().getResources().getDisplayMetrics().widthPixels * 1f);
        int dialogHeight = (int) (parent.getContext().getResources().getDisplayMetrics().heightPixels * .9f);
        v.setMinimumWidth(dialogWidth);
        v.setMinimumHeight(dialogHeight);

        mWebView = v.findViewById(R.id.web_view);
        mProgressBar = v.findViewById(R.id.progressBar);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Script is turned on and the pass's link is handed to the Google document viewer as its
        // url parameter, so the pass renders inside the WebView.
        mWebView.loadUrl("http://docs.google.com/gview?embedded=true&url=" + boardingPassInfo.getHttpLink());

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The spinner shows when a page starts and hides when it finishes, also for links
                // followed inside the dialog.
                mProgressBar.setVisibility(View.GONE);
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(parent.getContext());

        builder.setView(v).setTitle("Boarding Pass Information")
                .setNegativeButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .show();

    }
    @Override
    public int getItemCount() {
        return mPassengers.size();
    }

    /**
     * Must be called before any box can change, because the check listeners call mListener without
     * a null check.
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    /**
     * A static nested class, so it holds only views; every decision about what to show is made in
     * onBindViewHolder.
     */
    static class PassengerViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ticketNo)
        TextView ticketNo;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.seatNo)
        TextView seatNo;
        @BindView(R.id.tvNotAuthorized)
        TextView tvNotAuthorized;
        @BindView(R.id.check_in)
        AppCompatCheckBox checkIn;
        @BindView(R.id.download_boarding_pass)
        ImageButton downloadBoardingPass;
        @BindView(R.id.check_in_alert)
        ImageButton checkInAlert;

        PassengerViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    public interface OnCheckedChangeListener {
        void onCheckedChangeListener(K7Passenger passenger, boolean isChecked);
    }
}
