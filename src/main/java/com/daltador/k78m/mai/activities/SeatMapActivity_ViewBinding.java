/*
 * Connects SeatMapActivity's check-in button, seat-map container and toolbar fields to its layout
 * and nulls all three on unbind. Each lookup is required, so a missing id or a view of another
 * type throws while the binding is built, and no field is left null.
 */
package com.daltador.k78m.mai.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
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
    // Uses the window's decor view as the search root, which covers the whole content view once it
    // has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SeatMapActivity_ViewBinding(SeatMapActivity target, View source) {
    this.target = target;

    target.mCheckIn = Utils.findRequiredViewAsType(source, R.id.check_in, "field 'mCheckIn'", AppCompatButton.class);
    target.mSeatMapContainer = Utils.findRequiredViewAsType(source, R.id.seat_map_container, "field 'mSeatMapContainer'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SeatMapActivity target = this.target;
    // target marks whether the binding is live; it is nulled before the fields, so calling unbind
    // twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCheckIn = null;
    target.mSeatMapContainer = null;
    target.toolbar = null;
  }
}
