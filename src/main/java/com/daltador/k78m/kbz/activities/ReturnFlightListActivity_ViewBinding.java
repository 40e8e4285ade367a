/*
 * Fills ReturnFlightListActivity's four bound view fields (toolbar, flight list, week calendar and
 * the "no flights" text) by looking up their ids, and clears them again on unbind.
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

public class ReturnFlightListActivity_ViewBinding implements Unbinder {
  private ReturnFlightListActivity target;

  @UiThread
  public ReturnFlightListActivity_ViewBinding(ReturnFlightListActivity target) {
    // Uses the window's decor view as the lookup root, so views anywhere in the activity's layout
    // are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReturnFlightListActivity_ViewBinding(ReturnFlightListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted field name is used in that error message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.flight_list, "field 'mRecyclerView'", RecyclerView.class);
    target.weekCalendar = Utils.findRequiredViewAsType(source, R.id.retWeekCalendar, "field 'weekCalendar'", WeekCalendar.class);
    target.tvNoFlights = Utils.findRequiredViewAsType(source, R.id.tv_no_flights, "field 'tvNoFlights'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReturnFlightListActivity target = this.target;
    // Unbinding is allowed once; a second call throws because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views after unbinding.
    target.mToolbar = null;
    target.mRecyclerView = null;
    target.weekCalendar = null;
    target.tvNoFlights = null;
  }
}
