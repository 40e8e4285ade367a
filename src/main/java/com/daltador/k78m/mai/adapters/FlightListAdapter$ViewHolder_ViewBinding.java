/*
 * Connects FlightListAdapter.ViewHolder to the flight card views. The constructor looks up twelve
 * views by id and assigns them to the holder's fields: the nested class list, ten TextViews for
 * flight numbers, times and cities of both legs, and the return-leg LinearLayout. unbind later
 * nulls the same twelve fields.
 */
package com.daltador.k78m.mai.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltador.k78m.R;

public class FlightListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FlightListAdapter.ViewHolder target;

  /**
   * Utils.findRequiredViewAsType throws an exception naming the quoted field when an id is missing
   * or its view is not of the requested class, so a row lacking any of these ids cannot be bound.
   */
  @UiThread
  public FlightListAdapter$ViewHolder_ViewBinding(FlightListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.rvClassList = Utils.findRequiredViewAsType(source, R.id.class_list, "field 'rvClassList'", RecyclerView.class);
    target.DepartFlightNo = Utils.findRequiredViewAsType(source, R.id.depart_flight_no, "field 'DepartFlightNo'", TextView.class);
    target.ReturnFlightNo = Utils.findRequiredViewAsType(source, R.id.return_flight_no, "field 'ReturnFlightNo'", TextView.class);
    target.OnwardDepartTime = Utils.findRequiredViewAsType(source, R.id.onward_depart_time, "field 'OnwardDepartTime'", TextView.class);
    target.OnwardArriveTime = Utils.findRequiredViewAsType(source, R.id.onward_arrive_time, "field 'OnwardArriveTime'", TextView.class);
    target.OnwardDepartCity = Utils.findRequiredViewAsType(source, R.id.onward_depart_city, "field 'OnwardDepartCity'", TextView.class);
    target.OnwardArriveCity = Utils.findRequiredViewAsType(source, R.id.onward_arrive_city, "field 'OnwardArriveCity'", TextView.class);
    target.ReturnDepartTime = Utils.findRequiredViewAsType(source, R.id.return_depart_time, "field 'ReturnDepartTime'", TextView.class);
    target.ReturnArriveTime = Utils.findRequiredViewAsType(source, R.id.return_arrive_time, "field 'ReturnArriveTime'", TextView.class);
    target.ReturnDepartCity = Utils.findRequiredViewAsType(source, R.id.return_depart_city, "field 'ReturnDepartCity'", TextView.class);
    target.ReturnArriveCity = Utils.findRequiredViewAsType(source, R.id.return_arrive_city, "field 'ReturnArriveCity'", TextView.class);
    target.returnFlightLayout = Utils.findRequiredViewAsType(source, R.id.return_flight_info_layout, "field 'returnFlightLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlightListAdapter.ViewHolder target = this.target;
    // Clearing twice throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row's views once unbinding is done.
    target.rvClassList = null;
    target.DepartFlightNo = null;
    target.ReturnFlightNo = null;
    target.OnwardDepartTime = null;
    target.OnwardArriveTime = null;
    target.OnwardDepartCity = null;
    target.OnwardArriveCity = null;
    target.ReturnDepartTime = null;
    target.ReturnArriveTime = null;
    target.ReturnDepartCity = null;
    target.ReturnArriveCity = null;
    target.returnFlightLayout = null;
  }
}
