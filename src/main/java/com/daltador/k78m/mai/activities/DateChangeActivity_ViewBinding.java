/*
 * Binds the views of a DateChangeActivity by id: toolbar, PNR and flight numbers, onward and
 * return cities and times, split date and day and month labels, passenger views, progress and
 * error views, action buttons and containers. unbind nulls each field, so the activity holds no
 * view references afterwards. Each lookup goes through Utils.findRequiredView or
 * findRequiredViewAsType, which throw when an id is missing from the layout or the view has
 * another type, so a layout change that drops or retypes a view fails here at bind time.
 */
package com.daltador.k78m.mai.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltador.k78m.R;

public class DateChangeActivity_ViewBinding implements Unbinder {
  private DateChangeActivity target;

  @UiThread
  public DateChangeActivity_ViewBinding(DateChangeActivity target) {
    // Uses the window's decor view as the search root, so every id must be somewhere in the
    // activity's whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DateChangeActivity_ViewBinding(DateChangeActivity target, View source) {
    this.target = target;

    // Typed lookups cast to the class given, so each field's declared type must match that class
    // or a subtype of it.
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
    // These untyped lookups return a plain View, so the fields need only View's methods such as
    // visibility.
    target.mProgressBar = Utils.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mErrorView = Utils.findRequiredView(source, R.id.error_view, "field 'mErrorView'");
    target.mTryAgain = Utils.findRequiredViewAsType(source, R.id.try_again, "field 'mTryAgain'", Button.class);
    target.mAddPassenger = Utils.findRequiredViewAsType(source, R.id.add_passenger, "field 'mAddPassenger'", ImageView.class);
    target.mConfirm = Utils.findRequiredViewAsType(source, R.id.date_change_confirm, "field 'mConfirm'", Button.class);
    // Containers bound as plain View, likely so the activity can show or hide whole sections.
    target.mBookingDetailsContainer = Utils.findRequiredView(source, R.id.booking_details_container, "field 'mBookingDetailsContainer'");
    target.mReturnFlightInfoContainer = Utils.findRequiredView(source, R.id.return_flight_info_container, "field 'mReturnFlightInfoContainer'");
    target.txtDepartDate = Utils.findRequiredViewAsType(source, R.id.depart_date, "field 'txtDepartDate'", TextView.class);
    target.txtDepartDay = Utils.findRequiredViewAsType(source, R.id.depart_day, "field 'txtDepartDay'", TextView.class);
    target.txtDepartMonth = Utils.findRequiredViewAsType(source, R.id.depart_month, "field 'txtDepartMonth'", TextView.class);
    target.txtReturnDate = Utils.findRequiredViewAsType(source, R.id.return_date, "field 'txtReturnDate'", TextView.class);
    target.txtReturnDay = Utils.findRequiredViewAsType(source, R.id.return_day, "field 'txtReturnDay'", TextView.class);
    target.txtReturnMonth = Utils.findRequiredViewAsType(source, R.id.return_month, "field 'txtReturnMonth'", TextView.class);
    // The date layouts are bound as LinearLayout; changing their tag in the layout file would make
    // this lookup throw.
    target.depRetDateLayout = Utils.findRequiredViewAsType(source, R.id.depRetDateLayout, "field 'depRetDateLayout'", LinearLayout.class);
    target.departDateLayout = Utils.findRequiredViewAsType(source, R.id.depart_date_layout, "field 'departDateLayout'", LinearLayout.class);
    target.returnDateLayout = Utils.findRequiredViewAsType(source, R.id.return_date_layout, "field 'returnDateLayout'", LinearLayout.class);
    // passenger_ticket_list is a second list, separate from the passenger_list TextView bound
    // above.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.passenger_ticket_list, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DateChangeActivity target = this.target;
    // The saved target doubles as a bound flag: null means unbind already ran, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binder keeps no reference to the activity even if a field
    // write below fails.
    this.target = null;

    // Every field bound in the constructor must be cleared here too; adding a binding without its
    // null line would keep that view alive.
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
    target.mProgressBar = null;
    target.mErrorView = null;
    target.mTryAgain = null;
    target.mAddPassenger = null;
    target.mConfirm = null;
    target.mBookingDetailsContainer = null;
    target.mReturnFlightInfoContainer = null;
    target.txtDepartDate = null;
    target.txtDepartDay = null;
    target.txtDepartMonth = null;
    target.txtReturnDate = null;
    target.txtReturnDay = null;
    target.txtReturnMonth = null;
    target.depRetDateLayout = null;
    target.departDateLayout = null;
    target.returnDateLayout = null;
    target.recyclerView = null;
  }
}
