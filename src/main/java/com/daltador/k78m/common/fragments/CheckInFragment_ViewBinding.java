/*
 * Binds CheckInFragment's views to its layout: the PNR, the onward and return flight numbers,
 * cities and times, the passenger list, the two flight containers and the booking card. It also
 * connects the check-in and back buttons to checkInClick and onBack. Every lookup is required, so
 * a missing id or a wrong view type throws an error naming the field. unbind sets every bound
 * field to null and removes both click listeners. It may run only once per binding; a second call
 * throws.
 */
package com.daltador.k78m.common.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltador.k78m.R;

public class CheckInFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which marks the binding as cleared.
   */
  private CheckInFragment target;

  /**
   * The two button views are kept so unbind can detach the listeners set on them.
   */
  private View checkInView;

  private View backView;

  @UiThread
  public CheckInFragment_ViewBinding(final CheckInFragment target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call both finds the view and checks its type against the given
    // class.
    target.tvPnrNumber = Utils.findRequiredViewAsType(source, R.id.pnr, "field 'tvPnrNumber'", TextView.class);
    target.tvDepartFlightNumber = Utils.findRequiredViewAsType(source, R.id.depart_flight_no, "field 'tvDepartFlightNumber'", TextView.class);
    target.tvDepartCityOnward = Utils.findRequiredViewAsType(source, R.id.depart_city_1, "field 'tvDepartCityOnward'", TextView.class);
    target.tvDepartTimeOnward = Utils.findRequiredViewAsType(source, R.id.depart_time_1, "field 'tvDepartTimeOnward'", TextView.class);
    target.tvArrivalCityOnward = Utils.findRequiredViewAsType(source, R.id.arrive_city_1, "field 'tvArrivalCityOnward'", TextView.class);
    target.tvArrivalTimeOnward = Utils.findRequiredViewAsType(source, R.id.arrive_time_1, "field 'tvArrivalTimeOnward'", TextView.class);
    target.tvReturnFlightNumber = Utils.findRequiredViewAsType(source, R.id.return_flight_no, "field 'tvReturnFlightNumber'", TextView.class);
    target.tvDepartCityReturn = Utils.findRequiredViewAsType(source, R.id.depart_city_2, "field 'tvDepartCityReturn'", TextView.class);
    target.tvDepartTimeReturn = Utils.findRequiredViewAsType(source, R.id.depart_time_2, "field 'tvDepartTimeReturn'", TextView.class);
    target.tvArrivalCityReturn = Utils.findRequiredViewAsType(source, R.id.arrive_city_2, "field 'tvArrivalCityReturn'", TextView.class);
    target.tvArrivalTimeReturn = Utils.findRequiredViewAsType(source, R.id.arrive_time_2, "field 'tvArrivalTimeReturn'", TextView.class);
    target.rvCheckInPassengers = Utils.findRequiredViewAsType(source, R.id.passengers, "field 'rvCheckInPassengers'", RecyclerView.class);
    target.departFlightInfoContainer = Utils.findRequiredViewAsType(source, R.id.depart_flight_info_container, "field 'departFlightInfoContainer'", LinearLayout.class);
    target.returnFlightInfoContainer = Utils.findRequiredViewAsType(source, R.id.return_flight_info_container, "field 'returnFlightInfoContainer'", LinearLayout.class);
    target.mBookingCard = Utils.findRequiredViewAsType(source, R.id.class_card, "field 'mBookingCard'", CardView.class);
    // The view is found without a type first, so it can serve both the mCheckIn field and the
    // click listener. castView then checks that it is a Button.
    view = Utils.findRequiredView(source, R.id.check_in, "field 'mCheckIn' and method 'checkInClick'");
    target.mCheckIn = Utils.castView(view, R.id.check_in, "field 'mCheckIn'", Button.class);
    checkInView = view;
    // Debouncing drops taps that follow too quickly, so a quick double tap calls checkInClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.checkInClick();
      }
    });
    target.mCheckInLabel = Utils.findRequiredViewAsType(source, R.id.tv_check_in_label, "field 'mCheckInLabel'", TextView.class);
    // Same find-then-cast pattern as the check-in button, with the click routed to onBack.
    view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'onBack'");
    target.mBack = Utils.castView(view, R.id.back, "field 'mBack'", Button.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckInFragment target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is set to null so the fragment no longer holds views from its destroyed
    // layout.
    target.tvPnrNumber = null;
    target.tvDepartFlightNumber = null;
    target.tvDepartCityOnward = null;
    target.tvDepartTimeOnward = null;
    target.tvArrivalCityOnward = null;
    target.tvArrivalTimeOnward = null;
    target.tvReturnFlightNumber = null;
    target.tvDepartCityReturn = null;
    target.tvDepartTimeReturn = null;
    target.tvArrivalCityReturn = null;
    target.tvArrivalTimeReturn = null;
    target.rvCheckInPassengers = null;
    target.departFlightInfoContainer = null;
    target.returnFlightInfoContainer = null;
    target.mBookingCard = null;
    target.mCheckIn = null;
    target.mCheckInLabel = null;
    target.mBack = null;

    // Both stored button views lose their listeners, because each anonymous listener holds a
    // reference to the fragment.
    checkInView.setOnClickListener(null);
    checkInView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
