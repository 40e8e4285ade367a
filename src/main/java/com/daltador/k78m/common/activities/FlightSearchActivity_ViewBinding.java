/*
 * Looks up FlightSearchActivity's required views in a source view, assigns them to the activity's
 * fields, and hooks the promotions button to onTapPromo; unbind reverses all of this. The
 * one-argument constructor searches the window's decor view, so the layout must already be set.
 */
package com.daltador.k78m.common.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltador.k78m.R;

/**
 * Binds FlightSearchActivity's toolbar, tabs and pager, and wires the promotions click handler.
 */
public class FlightSearchActivity_ViewBinding implements Unbinder {
  private FlightSearchActivity target;

  private View promotionsView;

  @UiThread
  public FlightSearchActivity_ViewBinding(FlightSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FlightSearchActivity_ViewBinding(final FlightSearchActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.container, "field 'mViewPager'", ViewPager.class);
    // The button is kept in a field so unbind can remove its listener. DebouncingOnClickListener
    // drops repeated taps that arrive too close together.
    view = Utils.findRequiredView(source, R.id.btn_promotions, "method 'onTapPromo'");
    promotionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTapPromo();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FlightSearchActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mTabLayout = null;
    target.mViewPager = null;

    // Clearing the listener drops the anonymous class's reference to the activity.
    promotionsView.setOnClickListener(null);
    promotionsView = null;
  }
}
