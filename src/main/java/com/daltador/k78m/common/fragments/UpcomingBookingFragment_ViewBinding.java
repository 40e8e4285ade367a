/*
 * Binds the fragment's views to its fields by id and wires the retry button to clickRetry. The
 * constructor runs when the fragment calls ButterKnife.bind, and the fragment keeps the result as
 * its Unbinder. Each lookup throws if the layout lacks the id or the view has the wrong type.
 * unbind releases every field and the click listener.
 */
package com.daltador.k78m.common.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltador.k78m.R;

public class UpcomingBookingFragment_ViewBinding implements Unbinder {
  private UpcomingBookingFragment target;

  /**
   * Kept so unbind can remove the retry button's click listener after the field is cleared.
   */
  private View  view;

  @UiThread
  public UpcomingBookingFragment_ViewBinding(final UpcomingBookingFragment target, View source) {
    this.target = target;


    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mBookingsView = Utils.findRequiredViewAsType(source, R.id.bookings, "field 'mBookingsView'", RecyclerView.class);
    target.mInfoView = Utils.findRequiredViewAsType(source, R.id.info, "field 'mInfoView'", TextView.class);
    target.mConnectionError = Utils.findRequiredViewAsType(source, R.id.connection_error, "field 'mConnectionError'", LinearLayout.class);
    target.mErrorImage = Utils.findRequiredViewAsType(source, R.id.img_error, "field 'mErrorImage'", ImageView.class);
    target.mErrorMessage = Utils.findRequiredViewAsType(source, R.id.tv_error_message, "field 'mErrorMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_retry, "field 'mRetry' and method 'clickRetry'");
    target.mRetry = Utils.castView(view, R.id.btn_retry, "field 'mRetry'", Button.class);
    // The debouncing listener drops repeated taps that arrive before the previous click is
    // handled, so one burst triggers a single reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRetry();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpcomingBookingFragment target = this.target;
    // Clearing target first makes a second unbind fail fast here instead of touching released
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mBookingsView = null;
    target.mInfoView = null;
    target.mConnectionError = null;
    target.mErrorImage = null;
    target.mErrorMessage = null;
    target.mRetry = null;
    view.setOnClickListener(null);
    view = null;
  }
}
