/*
 * Fills BookingHistoryFragment's annotated view fields from the inflated layout and sends
 * retry-button clicks to clickRetry. It is the Unbinder that ButterKnife.bind returns in the
 * fragment's onCreateView, and onDestroyView later calls its unbind to reverse the wiring.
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

public class BookingHistoryFragment_ViewBinding implements Unbinder {
  private BookingHistoryFragment target;

  /**
   * Kept so unbind can remove the click listener it attached.
   */
  private View btnRetryView;

  @UiThread
  public BookingHistoryFragment_ViewBinding(final BookingHistoryFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has the wrong type. The error
    // message names the field.
    target.mBookingsView = Utils.findRequiredViewAsType(source, R.id.bookings, "field 'mBookingsView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mInfoView = Utils.findRequiredViewAsType(source, R.id.info, "field 'mInfoView'", TextView.class);
    target.mConnectionError = Utils.findRequiredViewAsType(source, R.id.connection_error, "field 'mConnectionError'", LinearLayout.class);
    target.mErrorMessage = Utils.findRequiredViewAsType(source, R.id.tv_error_message, "field 'mErrorMessage'", TextView.class);
    target.mErrorImage = Utils.findRequiredViewAsType(source, R.id.img_error, "field 'mErrorImage'", ImageView.class);
    // The retry view is looked up once and then used for both the mRetry field and the click
    // handler.
    view = Utils.findRequiredView(source, R.id.btn_retry, "field 'mRetry' and method 'clickRetry'");
    target.mRetry = Utils.castView(view, R.id.btn_retry, "field 'mRetry'", Button.class);
    btnRetryView = view;
    // The debouncing listener ignores clicks that follow one another too quickly, so a double tap
    // does not start two loads.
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
    BookingHistoryFragment target = this.target;
    // A second unbind fails here. This is why the fragment clears its unbinder reference after
    // calling it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBookingsView = null;
    target.mSwipeRefreshLayout = null;
    target.mInfoView = null;
    target.mConnectionError = null;
    target.mErrorMessage = null;
    target.mErrorImage = null;
    target.mRetry = null;

    // Removing the listener stops the button from keeping the anonymous listener, and through it
    // the fragment.
    btnRetryView.setOnClickListener(null);
    btnRetryView = null;
  }
}
