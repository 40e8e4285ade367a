/*
 * Attaches an ExchangeActivity to the views of its layout and wires two click handlers,
 * implementing ButterKnife's Unbinder. The constructor looks up each view by resource id under a
 * root view and writes it into a field of the activity. It also sets debounced click listeners on
 * the confirm button, which calls confirmClick(), and on the promo image, which calls
 * onTapPromo(). The two clicked views are kept in this object so unbind() can remove their
 * listeners after nulling the activity's fields. The constructor must complete before unbind(),
 * which may run only once.
 */
package com.daltador.k78m.common.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltador.k78m.R;

public class ExchangeActivity_ViewBinding implements Unbinder {
  /**
   * The activity that receives views and clicks; unbind() sets it to null, which marks the binding
   * as cleared.
   */
  private ExchangeActivity target;

  /**
   * Held so unbind() can detach the confirm listener, because the activity's mConfirm field is
   * nulled before the listeners are removed.
   */
  private View mConfirmView;

  /**
   * The promo image has no field in the activity, so this is the only reference through which its
   * listener can be removed.
   */
  private View mPromoView;

  @UiThread
  public ExchangeActivity_ViewBinding(ExchangeActivity target) {
    // Searches from the window's decor view, so the ids may lie anywhere in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExchangeActivity_ViewBinding(final ExchangeActivity target, View source) {
    this.target = target;

    // Reused as a temporary for each view that gets a click listener.
    View view;
    // Each required lookup throws an IllegalStateException naming the quoted field or method when
    // its id is missing, or, for the typed form, when the view is of another class, so a layout
    // missing any of these ids fails here.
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
    target.mDepartVia = Utils.findRequiredViewAsType(source, R.id.tvDepartVia, "field 'mDepartVia'", TextView.class);
    target.mReturnVia = Utils.findRequiredViewAsType(source, R.id.tvReturnVia, "field 'mReturnVia'", TextView.class);
    target.txtDepartureCity = Utils.findRequiredViewAsType(source, R.id.departure_city_code, "field 'txtDepartureCity'", TextView.class);
    target.txtArrivalCity = Utils.findRequiredViewAsType(source, R.id.arrival_city_code, "field 'txtArrivalCity'", TextView.class);
    target.txtDepartureDesc = Utils.findRequiredViewAsType(source, R.id.departure_city_desc, "field 'txtDepartureDesc'", TextView.class);
    target.txtArrivalDesc = Utils.findRequiredViewAsType(source, R.id.arrival_city_desc, "field 'txtArrivalDesc'", TextView.class);
    target.txtDepartDate = Utils.findRequiredViewAsType(source, R.id.depart_date, "field 'txtDepartDate'", TextView.class);
    target.txtDepartDay = Utils.findRequiredViewAsType(source, R.id.depart_day, "field 'txtDepartDay'", TextView.class);
    target.txtDepartMonth = Utils.findRequiredViewAsType(source, R.id.depart_month, "field 'txtDepartMonth'", TextView.class);
    target.txtReturnDate = Utils.findRequiredViewAsType(source, R.id.return_date, "field 'txtReturnDate'", TextView.class);
    target.txtReturnDay = Utils.findRequiredViewAsType(source, R.id.return_day, "field 'txtReturnDay'", TextView.class);
    target.txtReturnMonth = Utils.findRequiredViewAsType(source, R.id.return_month, "field 'txtReturnMonth'", TextView.class);
    target.depRetDateLayout = Utils.findRequiredViewAsType(source, R.id.depRetDateLayout, "field 'depRetDateLayout'", LinearLayout.class);
    target.departDateLayout = Utils.findRequiredViewAsType(source, R.id.depart_date_layout, "field 'departDateLayout'", LinearLayout.class);
    target.returnDateLayout = Utils.findRequiredViewAsType(source, R.id.return_date_layout, "field 'returnDateLayout'", LinearLayout.class);
    target.arrivalCityLayout = Utils.findRequiredViewAsType(source, R.id.layout_arrival, "field 'arrivalCityLayout'", LinearLayout.class);
    target.departCityLayout = Utils.findRequiredViewAsType(source, R.id.layout_departure, "field 'departCityLayout'", LinearLayout.class);
    target.rvTickets = Utils.findRequiredViewAsType(source, R.id.passenger_ticket_list, "field 'rvTickets'", RecyclerView.class);
    target.mAirPortLayout = Utils.findRequiredViewAsType(source, R.id.airport_layout, "field 'mAirPortLayout'", CardView.class);
    target.mVsArrow = Utils.findRequiredViewAsType(source, R.id.vice_versa_arrow, "field 'mVsArrow'", ImageView.class);
    target.mFromProgressBar = Utils.findRequiredViewAsType(source, R.id.fromProgressBar, "field 'mFromProgressBar'", ProgressBar.class);
    target.mToProgressBar = Utils.findRequiredViewAsType(source, R.id.toProgressBar, "field 'mToProgressBar'", ProgressBar.class);
    target.mPassengerList = Utils.findRequiredViewAsType(source, R.id.passenger_list, "field 'mPassengerList'", TextView.class);
    target.switchNationality = Utils.findRequiredViewAsType(source, R.id.nationality, "field 'switchNationality'", SwitchCompat.class);
    target.labelNationality = Utils.findRequiredViewAsType(source, R.id.nationality_label, "field 'labelNationality'", TextView.class);
    // These untyped lookups accept any View subclass.
    target.mProgressBar = Utils.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mErrorView = Utils.findRequiredView(source, R.id.error_view, "field 'mErrorView'");
    target.mTryAgain = Utils.findRequiredViewAsType(source, R.id.try_again, "field 'mTryAgain'", Button.class);
    target.mBookingDetailsContainer = Utils.findRequiredView(source, R.id.booking_details_container, "field 'mBookingDetailsContainer'");
    target.mDepartFlightInfoContainer = Utils.findRequiredView(source, R.id.depart_flight_info_container, "field 'mDepartFlightInfoContainer'");
    target.mReturnFlightInfoContainer = Utils.findRequiredView(source, R.id.return_flight_info_container, "field 'mReturnFlightInfoContainer'");
    // The description names both the field and the method, so a missing id reports both uses.
    view = Utils.findRequiredView(source, R.id.exchange_confirm, "field 'mConfirm' and method 'confirmClick'");
    // castView checks that the view already found is a Button before storing it, and fails with
    // the same kind of error if it is not.
    target.mConfirm = Utils.castView(view, R.id.exchange_confirm, "field 'mConfirm'", Button.class);
    mConfirmView = view;
    // The debouncing listener ignores further clicks on any debounced view until the main thread
    // has run its posted re-enable, so a quick double tap calls confirmClick() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener captures the final constructor parameter, so it holds the activity until
        // unbind() removes it.
        target.confirmClick();
      }
    });
    // Method-only binding: the view is required but is stored nowhere in the activity.
    view = Utils.findRequiredView(source, R.id.iv_promo, "method 'onTapPromo'");
    mPromoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTapPromo();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExchangeActivity target = this.target;
    // A second call throws instead of returning quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so any later call fails the check above.
    this.target = null;

    // From here on the activity's fields read null, and code that runs later must expect that.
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
    target.mDepartVia = null;
    target.mReturnVia = null;
    target.txtDepartureCity = null;
    target.txtArrivalCity = null;
    target.txtDepartureDesc = null;
    target.txtArrivalDesc = null;
    target.txtDepartDate = null;
    target.txtDepartDay = null;
    target.txtDepartMonth = null;
    target.txtReturnDate = null;
    target.txtReturnDay = null;
    target.txtReturnMonth = null;
    target.depRetDateLayout = null;
    target.departDateLayout = null;
    target.returnDateLayout = null;
    target.arrivalCityLayout = null;
    target.departCityLayout = null;
    target.rvTickets = null;
    target.mAirPortLayout = null;
    target.mVsArrow = null;
    target.mFromProgressBar = null;
    target.mToProgressBar = null;
    target.mPassengerList = null;
    target.switchNationality = null;
    target.labelNationality = null;
    target.mProgressBar = null;
    target.mErrorView = null;
    target.mTryAgain = null;
    target.mBookingDetailsContainer = null;
    target.mDepartFlightInfoContainer = null;
    target.mReturnFlightInfoContainer = null;
    target.mConfirm = null;

    // Removing the listeners drops the references to the activity that the views held through
    // them; the saved views are then nulled so this object holds no views either.
    mConfirmView.setOnClickListener(null);
    mConfirmView = null;
    mPromoView.setOnClickListener(null);
    mPromoView = null;
  }
}
