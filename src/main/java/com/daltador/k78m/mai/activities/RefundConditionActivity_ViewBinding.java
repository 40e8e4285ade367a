/*
 * Connects RefundConditionActivity's toolbar, web view, progress bar, title and back icon to its
 * fields, and sends a click on the back icon to closeScreen. Each lookup is required, so a missing
 * id or a mismatched view type throws during construction. unbind nulls all five fields, detaches
 * the click listener, and may run only once per binding.
 */
package com.daltador.k78m.mai.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltador.k78m.R;

public class RefundConditionActivity_ViewBinding implements Unbinder {
  private RefundConditionActivity target;

  /**
   * Held apart from target.ivBack so unbind can still detach the listener after the activity's
   * fields have been nulled.
   */
  private View ivBackView;

  @UiThread
  public RefundConditionActivity_ViewBinding(RefundConditionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RefundConditionActivity_ViewBinding(final RefundConditionActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.wv_tool_bar, "field 'mToolbar'", Toolbar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    View view;
    // Fetched as a plain View first so the same reference serves both the field cast and the click
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'closeScreen'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener ignores a click that follows too closely after one already taken, so
    // a quick double tap calls closeScreen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeScreen();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RefundConditionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.webView = null;
    target.progressBar = null;
    target.mTitle = null;
    target.ivBack = null;

    // The anonymous listener holds target, so detaching it stops the back icon from keeping the
    // activity reachable.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
