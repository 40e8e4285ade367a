/*
 * Binds the seat-map activity's toolbar, tab layout and view pager fields to views found by
 * resource id, and clears those fields again in unbind. The one-argument constructor uses the
 * window's decor view as the root for the lookups. A binding can be cleared only once, because a
 * second unbind finds the target already null and throws.
 */
package com.daltador.k78m.kbz.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltador.k78m.R;

public class SeatMapScrollableActivity_ViewBinding implements Unbinder {
  private SeatMapScrollableActivity target;

  @UiThread
  public SeatMapScrollableActivity_ViewBinding(SeatMapScrollableActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SeatMapScrollableActivity_ViewBinding(SeatMapScrollableActivity target, View source) {
    this.target = target;

    // Each required lookup throws, naming the field, if the id is absent under source or the view
    // found is of another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SeatMapScrollableActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are nulled, so the null check above
    // catches any later unbind call.
    this.target = null;

    target.toolbar = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
