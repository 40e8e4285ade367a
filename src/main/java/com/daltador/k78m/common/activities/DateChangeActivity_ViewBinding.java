/*
 * Connects a DateChangeActivity to the views of its layout and later disconnects it, implementing
 * ButterKnife's Unbinder. The constructor looks up each view by resource id under a root view and
 * writes it straight into a field of the activity, so those fields must be reachable from this
 * package. unbind() sets the same fields back to null. The constructor must complete before
 * unbind(), and unbind() may run only once.
 */
package com.daltador.k78m.common.activities;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltador.k78m.R;

public final class DateChangeActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; it becomes null after unbind(), which is how a repeated
   * unbind() is detected.
   */
  private DateChangeActivity target;

  @UiThread
  public DateChangeActivity_ViewBinding(DateChangeActivity target) {
    // Uses the window's decor view as the search root, so every id below must be somewhere in the
    // activity's whole window hierarchy, the toolbar included.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DateChangeActivity_ViewBinding(DateChangeActivity target, View source) {
    // Stored before the lookups so unbind() can later reach the activity; if a lookup below
    // throws, the constructor never completes and there is no binding object to unbind.
    this.target = target;

    // Each findRequiredViewAsType call searches source for the id and throws an
    // IllegalStateException naming the quoted field if the id is absent or the view is not of the
    // given class, so a layout that drops or retypes one of these ids fails at bind time.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mPnr = Utils.findRequiredViewAsType(source, R.id.pnr, "field 'mPnr'", TextView.class);
    target.mDepartFlightNumber = Utils.findRequiredViewAsType(source, R.id.depart_flight_no, "field 'mDepartFlightNumber'", TextView.class);
    target.mDepartVia = Utils.findRequiredViewAsType(source, R.id.tvDepartVia, "field 'mDepartVia'", TextView.class);
    target.mReturnVia = Utils.findRequiredViewAsType(source, R.id.tvReturnVia, "field 'mReturnVia'", TextView.class);
    target.mPassengerList = Utils.findRequiredViewAsType(source, R.id.passenger_list, "field 'mPassengerList'", TextView.class);
    target.txtDepartDate = Utils.findRequiredViewAsType(source, R.id.depart_date, "field 'txtDepartDate'", TextView.class);
    target.mDepartTimeOnward = Utils.findRequiredViewAsType(source, R.id.depart_time_1, "field 'mDepartTimeOnward'", TextView.class);
    target.mArrivalTimeOnward = Utils.findRequiredViewAsType(source, R.id.arrive_time_1, "field 'mArrivalTimeOnward'", TextView.class);
    target.mDepartTimeReturn = Utils.findRequiredViewAsType(source, R.id.depart_time_2, "field 'mDepartTimeReturn'", TextView.class);
    target.mArrivalCityOnward = Utils.findRequiredViewAsType(source, R.id.arrive_city_1, "field 'mArrivalCityOnward'", TextView.class);
    target.mArrivalTimeReturn = Utils.findRequiredViewAsType(source, R.id.arrive_time_2, "field 'mArrivalTimeReturn'", TextView.class);
    target.mReturnFlightNumber = Utils.findRequiredViewAsType(source, R.id.return_flight_no, "field 'mReturnFlightNumber'", TextView.class);
    target.mDepartCityOnward = Utils.findRequiredViewAsType(source, R.id.depart_city_1, "field 'mDepartCityOnward'", TextView.class);
    target.mDepartCityReturn = Utils.findRequiredViewAsType(source, R.id.depart_city_2, "field 'mDepartCityReturn'", TextView.class);
    target.mArrivalCityReturn = Utils.findRequiredViewAsType(source, R.id.arrive_city_2, "field 'mArrivalCityReturn'", TextView.class);
    target.txtDepartDay = Utils.findRequiredViewAsType(source, R.id.depart_day, "field 'txtDepartDay'", TextView.class);
    target.txtDepartMonth = Utils.findRequiredViewAsType(source, R.id.depart_month, "field 'txtDepartMonth'", TextView.class);
    target.txtReturnDate = Utils.findRequiredViewAsType(source, R.id.return_date, "field 'txtReturnDate'", TextView.class);
    target.txtReturnDay = Utils.findRequiredViewAsType(source, R.id.return_day, "field 'txtReturnDay'", TextView.class);
    target.txtReturnMonth = Utils.findRequiredViewAsType(source, R.id.return_month, "field 'txtReturnMonth'", TextView.class);
    target.mConfirm = Utils.findRequiredViewAsType(source, R.id.date_change_confirm, "field 'mConfirm'", Button.class);
    target.mTryAgain = Utils.findRequiredViewAsType(source, R.id.try_again, "field 'mTryAgain'", Button.class);
    target.departDateLayout = Utils.findRequiredViewAsType(source, R.id.depart_date_layout, "field 'departDateLayout'", LinearLayout.class);
    target.returnDateLayout = Utils.findRequiredViewAsType(source, R.id.return_date_layout, "field 'returnDateLayout'", LinearLayout.class);
    // From here the fields receive a plain View with no cast, so any widget type is accepted for
    // these ids.
    target.mProgressBar = Utils.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mErrorView = Utils.findRequiredView(source, R.id.error_view, "field 'mErrorView'");
    target.mBookingDetailsContainer = Utils.findRequiredView(source, R.id.booking_details_container, "field 'mBookingDetailsContainer'");
    target.mReturnFlightInfoContainer = Utils.findRequiredView(source, R.id.return_flight_info_container, "field 'mReturnFlightInfoContainer'");
    target.mDepartFlightInfoContainer = Utils.findRequiredView(source, R.id.depart_flight_info_container, "field 'mDepartFlightInfoContainer'");
  }

  @Override
  public void unbind() {
    DateChangeActivity target = this.target;
    // A second call is treated as an error rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields are reset so this binding no longer holds the activity, and any
    // later unbind() hits the check above.
    this.target = null;

    // After these resets the activity no longer holds its views, and code that reads these fields
    // afterwards sees null.
    target.mToolbar = null;
    target.mPnr = null;
    target.mDepartFlightNumber = null;
    target.mDepartVia = null;
    target.mReturnVia = null;
    target.mPassengerList = null;
    target.txtDepartDate = null;
    target.mDepartTimeOnward = null;
    target.mArrivalTimeOnward = null;
    target.mDepartTimeReturn = null;
    target.mArrivalCityOnward = null;
    target.mArrivalTimeReturn = null;
    target.mReturnFlightNumber = null;
    target.mDepartCityOnward = null;
    target.mDepartCityReturn = null;
    target.mArrivalCityReturn = null;
    target.txtDepartDay = null;
    target.txtDepartMonth = null;
    target.txtReturnDate = null;
    target.txtReturnDay = null;
    target.txtReturnMonth = null;
    target.mConfirm = null;
    target.mTryAgain = null;
    target.departDateLayout = null;
    target.returnDateLayout = null;
    target.mProgressBar = null;
    target.mErrorView = null;
    target.mBookingDetailsContainer = null;
    target.mReturnFlightInfoContainer = null;
    target.mDepartFlightInfoContainer = null;
  }
}
