/*
 * Wires the fragment's five view fields to views in its layout and routes clicks on the retry
 * button to tryAgainClick. unbind reverses both steps.
 */
package com.daltador.k78m.kbz.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltador.k78m.R;

public class EarnedPointsFragment_ViewBinding implements Unbinder {
  private EarnedPointsFragment target;

  private View tryAgainView;

  @UiThread
  public EarnedPointsFragment_ViewBinding(final EarnedPointsFragment target, View source) {
    this.target = target;

    View view;
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.earned_points, "field 'mRecyclerView'", RecyclerView.class);
    target.mErrorView = Utils.findRequiredView(source, R.id.error_view, "field 'mErrorView'");
    // The retry button is looked up once and used both for the field and for the click listener.
    // The view is also kept in tryAgainView so unbind can remove that listener later.
    view = Utils.findRequiredView(source, R.id.try_again, "field 'mTryAgain' and method 'tryAgainClick'");
    target.mTryAgain = Utils.castView(view, R.id.try_again, "field 'mTryAgain'", Button.class);
    tryAgainView = view;
    // The debouncing listener ignores clicks that arrive in quick succession, so a double tap
    // starts a single retry.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tryAgainClick();
      }
    });
    target.mErrorPoint = Utils.findRequiredViewAsType(source, R.id.tv_error_point, "field 'mErrorPoint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EarnedPointsFragment target = this.target;
    // A binding can be cleared only once; a second unbind call throws instead of passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.mRecyclerView = null;
    target.mErrorView = null;
    target.mTryAgain = null;
    target.mErrorPoint = null;

    // Removing the listener stops the button from holding a reference to the fragment through the
    // click callback.
    tryAgainView.setOnClickListener(null);
    tryAgainView = null;
  }
}
