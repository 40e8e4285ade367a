/*
 * Connects FlownListFragment's annotated fields to views in its inflated layout and routes
 * retry-button clicks to clickRetry. The constructor does all the lookups at once, and unbind
 * reverses them. The fragment keeps the returned Unbinder and calls it in onDestroyView.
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

public class FlownListFragment_ViewBinding implements Unbinder {
  private FlownListFragment target;

  private View btnRetryView;

  @UiThread
  public FlownListFragment_ViewBinding(final FlownListFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, so a layout change fails right away.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mBookingsView = Utils.findRequiredViewAsType(source, R.id.bookings, "field 'mBookingsView'", RecyclerView.class);
    target.mInfoView = Utils.findRequiredViewAsType(source, R.id.info, "field 'mInfoView'", TextView.class);
    target.mConnectionError = Utils.findRequiredViewAsType(source, R.id.connection_error, "field 'mConnectionError'", LinearLayout.class);
    // One lookup serves both the mRetry field and the click binding; btnRetryView is kept so that
    // unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.btn_retry, "field 'mRetry' and method 'clickRetry'");
    target.mRetry = Utils.castView(view, R.id.btn_retry, "field 'mRetry'", Button.class);
    btnRetryView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a burst of taps does not start
    // several requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRetry();
      }
    });
    target.mErrorMessage = Utils.findRequiredViewAsType(source, R.id.tv_error_message, "field 'mErrorMessage'", TextView.class);
    target.mErrorImage = Utils.findRequiredViewAsType(source, R.id.img_error, "field 'mErrorImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlownListFragment target = this.target;
    // A second unbind fails loudly, which is why the fragment nulls its unbinder after the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mBookingsView = null;
    target.mInfoView = null;
    target.mConnectionError = null;
    target.mRetry = null;
    target.mErrorMessage = null;
    target.mErrorImage = null;

    // Detaching the listener drops the view's link to the fragment through the anonymous listener.
    btnRetryView.setOnClickListener(null);
    btnRetryView = null;
  }
}
