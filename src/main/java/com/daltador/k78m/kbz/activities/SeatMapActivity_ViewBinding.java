/*
 * Connects SeatMapActivity's toolbar and mSeatMapContainer fields to views from its layout and
 * clears them on unbind. The one-argument constructor searches the window's decor view.
 * findRequiredViewAsType fails when an id is missing or belongs to a view of another type.
 */
package com.daltador.k78m.kbz.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltador.k78m.R;

public class SeatMapActivity_ViewBinding implements Unbinder {
  private SeatMapActivity target;

  @UiThread
  public SeatMapActivity_ViewBinding(SeatMapActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SeatMapActivity_ViewBinding(SeatMapActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mSeatMapContainer = Utils.findRequiredViewAsType(source, R.id.seat_map_container, "field 'mSeatMapContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SeatMapActivity target = this.target;
    // A second unbind call fails here, because the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mSeatMapContainer = null;
  }
}
