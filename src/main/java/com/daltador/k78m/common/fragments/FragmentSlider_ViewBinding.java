/*
 * Connects FragmentSlider's four button fields to views in its layout and routes each view's
 * clicks to the matching handler. The constructor looks up all four views, and unbind nulls the
 * fields and detaches each listener. Each clickable view is kept in its own field so that unbind
 * can reach it without a second lookup.
 */
package com.daltador.k78m.common.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltador.k78m.R;

public class FragmentSlider_ViewBinding implements Unbinder {
  private FragmentSlider target;

  private View bookFlightView;

  private View exchangeView;

  private View checkInView;

  private View promotionTitleView;

  @UiThread
  public FragmentSlider_ViewBinding(final FragmentSlider target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and castView throws if the view is not the
    // declared type, so the layout must contain all four ids.
    view = Utils.findRequiredView(source, R.id.book_flight, "field 'btnBookFlight' and method 'bookFlightClick'");
    target.btnBookFlight = Utils.castView(view, R.id.book_flight, "field 'btnBookFlight'", Button.class);
    bookFlightView = view;
    // Each DebouncingOnClickListener ignores rapid repeat taps, so one burst opens a single
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bookFlightClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.exchange, "field 'btnExchange' and method 'exchangeClick'");
    target.btnExchange = Utils.castView(view, R.id.exchange, "field 'btnExchange'", Button.class);
    exchangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exchangeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.check_in, "field 'btnCheckIn' and method 'checkInClick'");
    target.btnCheckIn = Utils.castView(view, R.id.check_in, "field 'btnCheckIn'", Button.class);
    checkInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkInClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.promotion_title, "field 'imgPromotion' and method 'promotionClick'");
    target.imgPromotion = Utils.castView(view, R.id.promotion_title, "field 'imgPromotion'", FrameLayout.class);
    promotionTitleView = view;
    // The promotion header is a FrameLayout, not a Button, but it gets the same debounced click
    // routing.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.promotionClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentSlider target = this.target;
    // Calling unbind a second time throws IllegalStateException instead of being silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBookFlight = null;
    target.btnExchange = null;
    target.btnCheckIn = null;
    target.imgPromotion = null;

    // Removing each listener drops the anonymous listeners' links to the fragment before the
    // stored views are nulled.
    bookFlightView.setOnClickListener(null);
    bookFlightView = null;
    exchangeView.setOnClickListener(null);
    exchangeView = null;
    checkInView.setOnClickListener(null);
    checkInView = null;
    promotionTitleView.setOnClickListener(null);
    promotionTitleView = null;
  }
}
