/*
 * Wires a flight card's views into a FlightListAdapter.ViewHolder and later releases them. The
 * constructor looks up each view by resource id in the given root and stores it in the matching
 * holder field. unbind clears those fields again and may run only once per binding.
 */
package com.daltador.k78m.kbz.adapters;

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

  @UiThread
  public FlightListAdapter$ViewHolder_ViewBinding(FlightListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the root or the view is not of the stated class,
    // and the quoted field name goes into that error message.
    target.rvClassList = Utils.findRequiredViewAsType(source, R.id.class_list, "field 'rvClassList'", RecyclerView.class);
    target.DepartTime = Utils.findRequiredViewAsType(source, R.id.depart_time, "field 'DepartTime'", TextView.class);
    target.ArriveTime = Utils.findRequiredViewAsType(source, R.id.arrive_time, "field 'ArriveTime'", TextView.class);
    target.DepartCity = Utils.findRequiredViewAsType(source, R.id.depart_city, "field 'DepartCity'", TextView.class);
    target.ArriveCity = Utils.findRequiredViewAsType(source, R.id.arrive_city, "field 'ArriveCity'", TextView.class);
    target.tvVia = Utils.findRequiredViewAsType(source, R.id.tvVia, "field 'tvVia'", TextView.class);
    target.transitLayout = Utils.findRequiredViewAsType(source, R.id.layout_transit, "field 'transitLayout'", LinearLayout.class);
    target.FlightNo = Utils.findRequiredViewAsType(source, R.id.flight_no, "field 'FlightNo'", TextView.class);
    target.AirCraftType = Utils.findRequiredViewAsType(source, R.id.aircraft_type, "field 'AirCraftType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlightListAdapter.ViewHolder target = this.target;
    // A second unbind throws here, because the first call already nulled target. Clearing target
    // before the fields is what makes this check hold.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvClassList = null;
    target.DepartTime = null;
    target.ArriveTime = null;
    target.DepartCity = null;
    target.ArriveCity = null;
    target.tvVia = null;
    target.transitLayout = null;
    target.FlightNo = null;
    target.AirCraftType = null;
  }
}
