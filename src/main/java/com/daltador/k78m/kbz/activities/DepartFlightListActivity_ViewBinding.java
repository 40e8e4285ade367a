/*
 * Sets the four view fields of DepartFlightListActivity to views looked up by id under a root
 * view, and clears them again on unbind. The one-argument constructor uses the window's decor view
 * as that root. Each lookup throws if the view is missing or has another type.
 */
package com.daltador.k78m.kbz.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltador.k78m.R;

import noman.weekcalendar.WeekCalendar;

public class DepartFlightListActivity_ViewBinding implements Unbinder {
  private DepartFlightListActivity target;

  @UiThread
  public DepartFlightListActivity_ViewBinding(DepartFlightListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DepartFlightListActivity_ViewBinding(DepartFlightListActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.flight_list, "field 'mRecyclerView'", RecyclerView.class);
    target.weekCalendar = Utils.findRequiredViewAsType(source, R.id.weekCalendar, "field 'weekCalendar'", WeekCalendar.class);
    target.lblNoFlight = Utils.findRequiredViewAsType(source, R.id.info, "field 'lblNoFlight'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DepartFlightListActivity target = this.target;
    // Target is set to null after the first unbind, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerView = null;
    target.weekCalendar = null;
    target.lblNoFlight = null;
  }
}
