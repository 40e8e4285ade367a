/*
 * Connects InboxActivity's annotated fields and its retry click to the views of its layout, and
 * undoes that in unbind. The constructor finds each required view by id under the source view (the
 * window's decor view when only the activity is given), checks its type and assigns the activity
 * field. The retry button also gets a debounced click listener that calls retryClick. unbind
 * clears the fields and the listener, and it can run only once.
 */
package com.daltador.k78m.kbz.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltador.k78m.R;

public class InboxActivity_ViewBinding implements Unbinder {
  private InboxActivity target;

  /**
   * Kept so unbind can remove the click listener from the retry button.
   */
  private View btnRetryView;

  @UiThread
  public InboxActivity_ViewBinding(InboxActivity target) {
    // Uses the activity window's decor view as the root for finding every view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InboxActivity_ViewBinding(final InboxActivity target, View source) {
    this.target = target;

    View view;
    // A missing view or one of the wrong type fails here with an error naming the field given in
    // the description string.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout_notifications, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMessage'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_notifications, "field 'mRecyclerView'", RecyclerView.class);
    target.mConnectionError = Utils.findRequiredViewAsType(source, R.id.connection_error, "field 'mConnectionError'", LinearLayout.class);
    target.mErrorMessage = Utils.findRequiredViewAsType(source, R.id.tv_error_message, "field 'mErrorMessage'", TextView.class);
    target.mErrorImage = Utils.findRequiredViewAsType(source, R.id.img_error, "field 'mErrorImage'", ImageView.class);
    // The retry view is found once and then serves both the field and the click binding.
    view = Utils.findRequiredView(source, R.id.btn_retry, "field 'mRetry' and method 'retryClick'");
    target.mRetry = Utils.castView(view, R.id.btn_retry, "field 'mRetry'", Button.class);
    btnRetryView = view;
    // The debouncing listener ignores rapid repeat clicks, so one burst of taps starts one reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retryClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InboxActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mSwipeRefreshLayout = null;
    target.mMessage = null;
    target.mRecyclerView = null;
    target.mConnectionError = null;
    target.mErrorMessage = null;
    target.mErrorImage = null;
    target.mRetry = null;

    // Removing the listener stops the button from calling back into the activity after unbinding.
    btnRetryView.setOnClickListener(null);
    btnRetryView = null;
  }
}
