/*
 * Connects a CheckInFragment to its inflated layout. The constructor looks up each required view
 * by id, casts it and stores it in the fragment's fields, and wires the check-in and back buttons
 * to the fragment's onClickCheckIn and onBack methods through debouncing click listeners. unbind
 * reverses this by nulling every field and removing both listeners, and it may be called only once
 * per binding.
 */
package com.daltador.k78m.mai.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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
   * The fragment whose fields are filled. unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  private CheckInFragment target;

  /**
   * Kept, like backView, only so unbind can detach the button's click listener.
   */
  private View checkInView;

  private View backView;

  /**
   * Must run on the UI thread. source is the root view searched for every id, so a missing or
   * wrongly typed view makes the lookup fail here rather than later inside the fragment.
   */
  @UiThread
  public CheckInFragment_ViewBinding(final CheckInFragment target, View source) {
    this.target = target;

    View view;
    // The description string passed with each lookup names the target field, and it appears in the
    // failure message if the id is absent.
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
    target.departFlightInfoContainer = Utils.findRequiredViewAsType(source, R.id.depart_flight_info_container, "field 'departFlightInfoContainer'", LinearLayout.class);
    target.returnFlightInfoContainer = Utils.findRequiredViewAsType(source, R.id.return_flight_info_container, "field 'returnFlightInfoContainer'", LinearLayout.class);
    target.rvCheckInPassengers = Utils.findRequiredViewAsType(source, R.id.passengers, "field 'rvCheckInPassengers'", RecyclerView.class);
    // The check-in button is found as a plain View first, so the same reference can be cast into
    // mCheckIn, stored for unbind and given the listener.
    view = Utils.findRequiredView(source, R.id.check_in, "field 'mCheckIn' and method 'onClickCheckIn'");
    target.mCheckIn = Utils.castView(view, R.id.check_in, "field 'mCheckIn'", Button.class);
    checkInView = view;
    // DebouncingOnClickListener ignores repeated clicks that arrive in quick succession, so a fast
    // double tap reaches onClickCheckIn once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCheckIn();
      }
    });
    // Same pattern as the check-in button: field assignment, stored reference for unbind, then a
    // debounced listener calling onBack.
    view = Utils.findRequiredView(source, R.id.back, "field 'mBackBtn' and method 'onBack'");
    target.mBackBtn = Utils.castView(view, R.id.back, "field 'mBackBtn'", Button.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    target.mCheckInLabel = Utils.findRequiredViewAsType(source, R.id.tv_check_in_label, "field 'mCheckInLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckInFragment target = this.target;
    // A second call finds target already null and throws instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding stops holding the fragment even while the rest of
    // the teardown runs.
    this.target = null;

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
    target.departFlightInfoContainer = null;
    target.returnFlightInfoContainer = null;
    target.rvCheckInPassengers = null;
    target.mCheckIn = null;
    target.mBackBtn = null;
    target.mCheckInLabel = null;

    // Removing the listeners drops the anonymous classes' references to target, which would
    // otherwise keep the fragment reachable through its views.
    checkInView.setOnClickListener(null);
    checkInView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
