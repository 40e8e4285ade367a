/*
 * Binds the seven views that PromotionActivity uses by looking each up by id in the given root and
 * casting it to the field's type. It attaches no listeners, because the activity sets the retry
 * and refresh handlers itself in initializeEvents.
 */
package com.daltador.k78m.common.activities;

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
import butterknife.internal.Utils;

import com.daltador.k78m.R;

public class PromotionActivity_ViewBinding implements Unbinder {
  private PromotionActivity target;

  @UiThread
  public PromotionActivity_ViewBinding(PromotionActivity target) {
    // The decor view is used as the search root, so every id in the activity's window can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PromotionActivity_ViewBinding(PromotionActivity target, View source) {
    this.target = target;

    // Each lookup is required, so binding fails at once if the layout lacks any of these ids or
    // gives it another view type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.rvPromotions = Utils.findRequiredViewAsType(source, R.id.rv_promotions, "field 'rvPromotions'", RecyclerView.class);
    target.mConnectionError = Utils.findRequiredViewAsType(source, R.id.connection_error, "field 'mConnectionError'", LinearLayout.class);
    target.mErrorImage = Utils.findRequiredViewAsType(source, R.id.img_error, "field 'mErrorImage'", ImageView.class);
    target.mErrorMessage = Utils.findRequiredViewAsType(source, R.id.tv_error_message, "field 'mErrorMessage'", TextView.class);
    target.mRetry = Utils.findRequiredViewAsType(source, R.id.btn_retry, "field 'mRetry'", Button.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeContainer, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PromotionActivity target = this.target;
    // Unbinding is allowed once; a second call throws, because the target reference is already
    // gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the view references, so the activity can no longer reach them
    // after unbinding.
    target.mToolbar = null;
    target.rvPromotions = null;
    target.mConnectionError = null;
    target.mErrorImage = null;
    target.mErrorMessage = null;
    target.mRetry = null;
    target.mSwipeRefresh = null;
  }
}
