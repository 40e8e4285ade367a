/*
 * Connects PointDetailsActivity's @BindView fields to the views of its layout and releases them
 * again. ButterKnife.bind(this, this) in onCreate reaches the two-argument constructor with the
 * window's decor view as the root. unbind clears every field and can run only once.
 */
package com.daltador.k78m.kbz.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltador.k78m.R;

public class PointDetailsActivity_ViewBinding implements Unbinder {
  private PointDetailsActivity target;

  @UiThread
  public PointDetailsActivity_ViewBinding(PointDetailsActivity target) {
    // Uses the activity's decor view as the root, so any view in the window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PointDetailsActivity_ViewBinding(PointDetailsActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing from the layout or,
    // for the typed lookups, if the view has another class.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mPointsView = Utils.findRequiredView(source, R.id.points_view, "field 'mPointsView'");
    target.mPoints = Utils.findRequiredViewAsType(source, R.id.points, "field 'mPoints'", TextView.class);
    target.mWorth = Utils.findRequiredViewAsType(source, R.id.worth, "field 'mWorth'", TextView.class);
    target.mBuyPoints = Utils.findRequiredView(source, R.id.buy_points, "field 'mBuyPoints'");
    target.mErrorView = Utils.findRequiredView(source, R.id.error_view, "field 'mErrorView'");
    target.mTryAgain = Utils.findRequiredViewAsType(source, R.id.try_again, "field 'mTryAgain'", Button.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PointDetailsActivity target = this.target;
    // A second call throws, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mPointsView = null;
    target.mPoints = null;
    target.mWorth = null;
    target.mBuyPoints = null;
    target.mErrorView = null;
    target.mTryAgain = null;
    target.mProgressBar = null;
  }
}
