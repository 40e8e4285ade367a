/*
 * Connects RouteChangeActivity's view fields to the views in a layout and later clears them. The
 * two-argument constructor looks up each view ID in the given source view and assigns the result
 * straight to the matching package-visible field of the target activity. The one-argument
 * constructor uses the activity window's decor view as that source. unbind nulls every field it
 * set and drops its reference to the activity, so it can run only once.
 */
package com.daltador.k78m.common.activities;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltador.k78m.R;

/**
 * Holds the bound activity until unbind; a null target means the bindings are already cleared.
 */
public final class RouteChangeActivity_ViewBinding implements Unbinder {
    private RouteChangeActivity target;

    @UiThread
    public RouteChangeActivity_ViewBinding(RouteChangeActivity target) {
        // The decor view is the root of the whole window, so every ID in the activity's content
        // layout can be found under it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RouteChangeActivity_ViewBinding(RouteChangeActivity target, View source) {
        this.target = target;

        // Each lookup names its field in the error raised when the view is missing or has a
        // different type, so a layout missing any of these IDs fails at bind time rather than
        // later.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mPnr = Utils.findRequiredViewAsType(source, R.id.pnr, "field 'mPnr'", TextView.class);
        target.mDepartFlightNumber = Utils.findRequiredViewAsType(source, R.id.depart_flight_no, "field 'mDepartFlightNumber'", TextView.class);
        target.mReturnFlightNumber = Utils.findRequiredViewAsType(source, R.id.return_flight_no, "field 'mReturnFlightNumber'", TextView.class);
        target.mDepartCityOnward = Utils.findRequiredViewAsType(source, R.id.depart_city_1, "field 'mDepartCityOnward'", TextView.class);
        target.mDepartTimeOnward = Utils.findRequiredViewAsType(source, R.id.depart_time_1, "field 'mDepartTimeOnward'", TextView.class);
        target.mArrivalCityOnward = Utils.findRequiredViewAsType(source, R.id.arrive_city_1, "field 'mArrivalCityOnward'", TextView.class);
        target.mArrivalTimeOnward = Utils.findRequiredViewAsType(source, R.id.arrive_time_1, "field 'mArrivalTimeOnward'", TextView.class);
        target.mDepartCityReturn = Utils.findRequiredViewAsType(source, R.id.depart_city_2, "field 'mDepartCityReturn'", TextView.class);
        target.mDepartTimeReturn = Utils.findRequiredViewAsType(source, R.id.depart_time_2, "field 'mDepartTimeReturn'", TextView.class);
        target.mArrivalCityReturn = Utils.findRequiredViewAsType(source, R.id.arrive_city_2, "field 'mArrivalCityReturn'", TextView.class);
        target.mArrivalTimeReturn = Utils.findRequiredViewAsType(source, R.id.arrive_time_2, "field 'mArrivalTimeReturn'", TextView.class);
        target.mPassengerList = Utils.findRequiredViewAsType(source, R.id.passenger_list, "field 'mPassengerList'", TextView.class);
        target.txtDepartureCity = Utils.findRequiredViewAsType(source, R.id.departure_city_code, "field 'txtDepartureCity'", TextView.class);
        target.txtArrivalCity = Utils.findRequiredViewAsType(source, R.id.arrival_city_code, "field 'txtArrivalCity'", TextView.class);
        // These fields are plain View, so only presence is checked and no cast is made.
        target.mProgressBar = Utils.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
        target.mErrorView = Utils.findRequiredView(source, R.id.error_view, "field 'mErrorView'");
        target.mTryAgain = Utils.findRequiredViewAsType(source, R.id.try_again, "field 'mTryAgain'", Button.class);
        target.mConfirm = Utils.findRequiredViewAsType(source, R.id.date_change_confirm, "field 'mConfirm'", Button.class);
        target.mBookingDetailsContainer = Utils.findRequiredView(source, R.id.booking_details_container, "field 'mBookingDetailsContainer'");
        target.mReturnFlightInfoContainer = Utils.findRequiredView(source, R.id.return_flight_info_container, "field 'mReturnFlightInfoContainer'");
        target.mFromProgressBar = Utils.findRequiredViewAsType(source, R.id.fromProgressBar, "field 'mFromProgressBar'", ProgressBar.class);
        target.mToProgressBar = Utils.findRequiredViewAsType(source, R.id.toProgressBar, "field 'mToProgressBar'", ProgressBar.class);
        target.mVsArrow = Utils.findRequiredViewAsType(source, R.id.vice_versa_arrow, "field 'mVsArrow'", ImageView.class);
        target.txtDepartureDesc = Utils.findRequiredViewAsType(source, R.id.departure_city_desc, "field 'txtDepartureDesc'", TextView.class);
        target.txtArrivalDesc = Utils.findRequiredViewAsType(source, R.id.arrival_city_desc, "field 'txtArrivalDesc'", TextView.class);
        // city_list, editCity and progressLoading are required here too, so the activity layout
        // must contain them as well as the dialog layout.
        target.rvCityList = Utils.findRequiredViewAsType(source, R.id.city_list, "field 'rvCityList'", RecyclerView.class);
        target.editCity = Utils.findRequiredViewAsType(source, R.id.editCity, "field 'editCity'", EditText.class);
        target.progressLoading = Utils.findRequiredViewAsType(source, R.id.progressLoading, "field 'progressLoading'", FrameLayout.class);
        target.rvTickets = Utils.findRequiredViewAsType(source, R.id.passenger_ticket_list, "field 'rvTickets'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        RouteChangeActivity target = this.target;
        // A second unbind call fails here instead of silently running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields, so the binding no longer holds the activity
        // even if a later step fails.
        this.target = null;

        // Every field the constructor set is nulled, so the activity no longer holds these views
        // once unbind returns.
        target.mToolbar = null;
        target.mPnr = null;
        target.mDepartFlightNumber = null;
        target.mReturnFlightNumber = null;
        target.mDepartCityOnward = null;
        target.mDepartTimeOnward = null;
        target.mArrivalCityOnward = null;
        target.mArrivalTimeOnward = null;
        target.mDepartCityReturn = null;
        target.mDepartTimeReturn = null;
        target.mArrivalCityReturn = null;
        target.mArrivalTimeReturn = null;
        target.mPassengerList = null;
        target.txtDepartureCity = null;
        target.txtArrivalCity = null;
        target.mProgressBar = null;
        target.mErrorView = null;
        target.mTryAgain = null;
        target.mConfirm = null;
        target.mBookingDetailsContainer = null;
        target.mReturnFlightInfoContainer = null;
        target.mFromProgressBar = null;
        target.mToProgressBar = null;
        target.mVsArrow = null;
        target.txtDepartureDesc = null;
        target.txtArrivalDesc = null;
        target.rvCityList = null;
        target.editCity = null;
        target.progressLoading = null;
        target.rvTickets = null;
    }
}
