/*
 * Looks up every view the booking details screen needs inside a source view, stores each in the
 * activity's fields, and wires five click targets to activity methods through debouncing
 * listeners. Construction has to wait until the activity's layout exists, because every lookup is
 * required and fails when its id is missing or the view has the wrong type. The binding holds the
 * activity and the clickable views until unbind. Unbind clears the activity's fields, detaches the
 * listeners and rejects any later call.
 */
package com.daltador.k78m.common.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltador.k78m.R;

public class BookingDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity; unbind sets it to null, which is how a second unbind is detected.
   */
  private BookingDetailsActivity target;

  /**
   * Clickable views are kept here as well as on the activity so unbind can still detach their
   * listeners after the activity fields are nulled; the dismiss view has no activity field at all.
   */
  private View mBackView;

  private View mCheckInView;

  private View mRouteChangeView;

  private View mDateChangeView;

  private View mDismissView;

  @UiThread
  public BookingDetailsActivity_ViewBinding(BookingDetailsActivity target) {
    // Searching from the window's decor view covers the whole content, so this form works only
    // after setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookingDetailsActivity_ViewBinding(final BookingDetailsActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws with the quoted field name in its message if the id is absent,
    // and the typed form also throws when the view is not of the given class.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mPnr = Utils.findRequiredViewAsType(source, R.id.pnr, "field 'mPnr'", TextView.class);
    target.mDepartFlightNumber = Utils.findRequiredViewAsType(source, R.id.depart_flight_no, "field 'mDepartFlightNumber'", TextView.class);
    target.mReturnFlightNumber = Utils.findRequiredViewAsType(source, R.id.return_flight_no, "field 'mReturnFlightNumber'", TextView.class);
    target.mDepartCityOnward = Utils.findRequiredViewAsType(source, R.id.depart_city_1, "field 'mDepartCityOnward'", TextView.class);
    target.mDepartTimeOnward = Utils.findRequiredViewAsType(source, R.id.depart_time_1, "field 'mDepartTimeOnward'", TextView.class);
    target.mArriveCityOnward = Utils.findRequiredViewAsType(source, R.id.arrive_city_1, "field 'mArriveCityOnward'", TextView.class);
    target.mArriveTimeOnward = Utils.findRequiredViewAsType(source, R.id.arrive_time_1, "field 'mArriveTimeOnward'", TextView.class);
    target.mDepartCityReturn = Utils.findRequiredViewAsType(source, R.id.depart_city_2, "field 'mDepartCityReturn'", TextView.class);
    target.mDepartTimeReturn = Utils.findRequiredViewAsType(source, R.id.depart_time_2, "field 'mDepartTimeReturn'", TextView.class);
    target.mArriveCityReturn = Utils.findRequiredViewAsType(source, R.id.arrive_city_2, "field 'mArriveCityReturn'", TextView.class);
    target.mArriveTimeReturn = Utils.findRequiredViewAsType(source, R.id.arrive_time_2, "field 'mArriveTimeReturn'", TextView.class);
    target.mBaseFareTotal = Utils.findRequiredViewAsType(source, R.id.base_fare_total, "field 'mBaseFareTotal'", TextView.class);
    target.mTaxFareTotal = Utils.findRequiredViewAsType(source, R.id.tax_fare_total, "field 'mTaxFareTotal'", TextView.class);
    target.mGrandTotal = Utils.findRequiredViewAsType(source, R.id.grand_total, "field 'mGrandTotal'", TextView.class);
    target.mSpecialServiceFeeLayout = Utils.findRequiredViewAsType(source, R.id.special_service_fee_layout, "field 'mSpecialServiceFeeLayout'", LinearLayout.class);
    target.mSpecialServiceFee = Utils.findRequiredViewAsType(source, R.id.special_service_fee_total, "field 'mSpecialServiceFee'", TextView.class);
    target.mDepartVia = Utils.findRequiredViewAsType(source, R.id.tvDepartVia, "field 'mDepartVia'", TextView.class);
    target.mReturnVia = Utils.findRequiredViewAsType(source, R.id.tvReturnVia, "field 'mReturnVia'", TextView.class);
    target.mPassengerList = Utils.findRequiredViewAsType(source, R.id.passenger_list, "field 'mPassengerList'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.passenger_ticket_list, "field 'recyclerView'", RecyclerView.class);
    // These two are bound as plain View, so no cast is checked.
    target.mProgressBar = Utils.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mErrorView = Utils.findRequiredView(source, R.id.error_view, "field 'mErrorView'");
    target.tvErrorMessage = Utils.findRequiredViewAsType(source, R.id.tv_error_message, "field 'tvErrorMessage'", TextView.class);
    target.mTryAgain = Utils.findRequiredViewAsType(source, R.id.try_again, "field 'mTryAgain'", Button.class);
    // The view is looked up once and serves both as the activity's button field and as the click
    // source; the description names both so a failure message points to either use.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBack' and method 'backClick'");
    target.mBack = Utils.castView(view, R.id.btn_back, "field 'mBack'", Button.class);
    mBackView = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // released, so a quick double tap calls backClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.check_in, "field 'mCheckIn' and method 'checkInClick'");
    target.mCheckIn = Utils.castView(view, R.id.check_in, "field 'mCheckIn'", Button.class);
    mCheckInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkInClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.route_change, "field 'mRouteChange' and method 'routeChangeClick'");
    target.mRouteChange = Utils.castView(view, R.id.route_change, "field 'mRouteChange'", Button.class);
    mRouteChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.routeChangeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.date_change, "field 'mDateChange' and method 'dateChangeClick'");
    target.mDateChange = Utils.castView(view, R.id.date_change, "field 'mDateChange'", Button.class);
    mDateChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dateChangeClick();
      }
    });
    target.mBookingDetailsContainer = Utils.findRequiredView(source, R.id.booking_details_container, "field 'mBookingDetailsContainer'");
    target.mReturnFlightInfoContainer = Utils.findRequiredView(source, R.id.return_flight_info_container, "field 'mReturnFlightInfoContainer'");
    target.llBookingFailed = Utils.findRequiredViewAsType(source, R.id.ll_booking_failed, "field 'llBookingFailed'", LinearLayout.class);
    // Only a click handler is bound here; the activity gets no field for this view.
    view = Utils.findRequiredView(source, R.id.dismiss, "method 'dismiss'");
    mDismissView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dismiss();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BookingDetailsActivity target = this.target;
    // A null target means unbind already ran; target is cleared right after the check so a repeat
    // call always hits this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to its views, and any later use of them
    // fails with a null pointer instead of touching a stale view.
    target.mToolbar = null;
    target.mPnr = null;
    target.mDepartFlightNumber = null;
    target.mReturnFlightNumber = null;
    target.mDepartCityOnward = null;
    target.mDepartTimeOnward = null;
    target.mArriveCityOnward = null;
    target.mArriveTimeOnward = null;
    target.mDepartCityReturn = null;
    target.mDepartTimeReturn = null;
    target.mArriveCityReturn = null;
    target.mArriveTimeReturn = null;
    target.mBaseFareTotal = null;
    target.mTaxFareTotal = null;
    target.mGrandTotal = null;
    target.mSpecialServiceFeeLayout = null;
    target.mSpecialServiceFee = null;
    target.mDepartVia = null;
    target.mReturnVia = null;
    target.mPassengerList = null;
    target.recyclerView = null;
    target.mProgressBar = null;
    target.mErrorView = null;
    target.tvErrorMessage = null;
    target.mTryAgain = null;
    target.mBack = null;
    target.mCheckIn = null;
    target.mRouteChange = null;
    target.mDateChange = null;
    target.mBookingDetailsContainer = null;
    target.mReturnFlightInfoContainer = null;
    target.llBookingFailed = null;

    // The anonymous listeners capture the activity, so they are removed to stop the views from
    // keeping it reachable.
    mBackView.setOnClickListener(null);
    mBackView = null;
    mCheckInView.setOnClickListener(null);
    mCheckInView = null;
    mRouteChangeView.setOnClickListener(null);
    mRouteChangeView = null;
    mDateChangeView.setOnClickListener(null);
    mDateChangeView = null;
    mDismissView.setOnClickListener(null);
    mDismissView = null;
  }
}
