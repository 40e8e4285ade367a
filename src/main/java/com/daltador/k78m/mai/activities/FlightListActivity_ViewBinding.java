/*
 * Binds the toolbar, flight list, onward and return city and date labels, and the return-trip
 * layout of a FlightListActivity to views found by id; unbind clears them all. Lookups throw when
 * an id is missing or has another view type.
 */
package com.daltador.k78m.mai.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltador.k78m.R;

public class FlightListActivity_ViewBinding implements Unbinder {
  private FlightListActivity target;

  @UiThread
  public FlightListActivity_ViewBinding(FlightListActivity target) {
    // Searches the decor view, so every id must be in the activity's full view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FlightListActivity_ViewBinding(FlightListActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.flight_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mOnwardDepartCity = Utils.findRequiredViewAsType(source, R.id.onward_depart_city, "field 'mOnwardDepartCity'", TextView.class);
    target.mOnwardArriveCity = Utils.findRequiredViewAsType(source, R.id.onward_arrive_city, "field 'mOnwardArriveCity'", TextView.class);
    target.mOnwardDate = Utils.findRequiredViewAsType(source, R.id.onward_date, "field 'mOnwardDate'", TextView.class);
    target.mReturnDepartCity = Utils.findRequiredViewAsType(source, R.id.return_depart_city, "field 'mReturnDepartCity'", TextView.class);
    target.mReturnArriveCity = Utils.findRequiredViewAsType(source, R.id.return_arrive_city, "field 'mReturnArriveCity'", TextView.class);
    target.mReturnDate = Utils.findRequiredViewAsType(source, R.id.return_date, "field 'mReturnDate'", TextView.class);
    // Bound as LinearLayout, presumably so the activity can hide the whole return section for
    // one-way trips.
    target.mReturnFlightInfoLayout = Utils.findRequiredViewAsType(source, R.id.return_flight_info_layout, "field 'mReturnFlightInfoLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlightListActivity target = this.target;
    // Null target means unbind already ran; calling it twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mOnwardDepartCity = null;
    target.mOnwardArriveCity = null;
    target.mOnwardDate = null;
    target.mReturnDepartCity = null;
    target.mReturnArriveCity = null;
    target.mReturnDate = null;
    target.mReturnFlightInfoLayout = null;
  }
}
