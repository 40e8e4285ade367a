/*
 * Looks up each NewsDetailsActivity field by its layout ID and assigns it. unbind() clears those
 * fields again. There are no click bindings, so only field references are managed.
 */
package com.daltador.k78m.common.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltador.k78m.R;

import org.mmtextview.components.MMTextView;

public class NewsDetailsActivity_ViewBinding implements Unbinder {
  private NewsDetailsActivity target;

  @UiThread
  public NewsDetailsActivity_ViewBinding(NewsDetailsActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewsDetailsActivity_ViewBinding(NewsDetailsActivity target, View source) {
    this.target = target;

    // Each required lookup fails at bind time if the ID is missing or the view has the wrong type.
    target.mParentLayout = Utils.findRequiredViewAsType(source, R.id.parentLayout, "field 'mParentLayout'", CoordinatorLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mImageLoader = Utils.findRequiredViewAsType(source, R.id.imgProgressBar, "field 'mImageLoader'", ProgressBar.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mNewImage = Utils.findRequiredViewAsType(source, R.id.img_New, "field 'mNewImage'", ImageView.class);
    target.mNewsTitle = Utils.findRequiredViewAsType(source, R.id.tv_new_title, "field 'mNewsTitle'", MMTextView.class);
    target.mNewsDescription = Utils.findRequiredViewAsType(source, R.id.tv_new_description, "field 'mNewsDescription'", MMTextView.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsDetailsActivity target = this.target;
    // target is cleared first, so a repeated unbind() call is caught here and rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mParentLayout = null;
    target.mProgressBar = null;
    target.mImageLoader = null;
    target.mToolbar = null;
    target.mNewImage = null;
    target.mNewsTitle = null;
    target.mNewsDescription = null;
    target.appBarLayout = null;
  }
}
