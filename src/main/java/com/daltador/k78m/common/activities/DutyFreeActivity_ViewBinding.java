/*
 * Binds DutyFreeActivity's five view fields to views found by id under a root view and clears them
 * again in unbind(), through ButterKnife's Unbinder; each lookup throws if its id is missing or
 * the view is of a different class.
 */
package com.daltador.k78m.common.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltador.k78m.R;

public class DutyFreeActivity_ViewBinding implements Unbinder {
  private DutyFreeActivity target;

  @UiThread
  public DutyFreeActivity_ViewBinding(DutyFreeActivity target) {
    // The one-argument form searches the activity's whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DutyFreeActivity_ViewBinding(DutyFreeActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_dutyfree, "field 'mToolbar'", Toolbar.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.webViewDutyFree = Utils.findRequiredViewAsType(source, R.id.wv_duty_free, "field 'webViewDutyFree'", WebView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DutyFreeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a second unbind() finds null and throws.
    this.target = null;

    target.mToolbar = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.webViewDutyFree = null;
    target.mProgressBar = null;
  }
}
