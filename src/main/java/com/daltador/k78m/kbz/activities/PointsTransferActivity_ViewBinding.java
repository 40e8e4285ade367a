/*
 * Connects PointsTransferActivity's @BindView fields to its layout and routes taps on the
 * transfer_confirm button to transferClick. The two-argument constructor runs the lookups against
 * a root view, and the one-argument form supplies the window's decor view. unbind clears the
 * fields and detaches the click listener, and it works only once.
 */
package com.daltador.k78m.kbz.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltador.k78m.R;

public class PointsTransferActivity_ViewBinding implements Unbinder {
  private PointsTransferActivity target;

  /**
   * Holds the confirm button separately so unbind can remove its listener after the target's
   * fields are cleared.
   */
  private View transferConfirmView;

  @UiThread
  public PointsTransferActivity_ViewBinding(PointsTransferActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PointsTransferActivity_ViewBinding(final PointsTransferActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mLblUserName = Utils.findRequiredViewAsType(source, R.id.lbl_user_name, "field 'mLblUserName'", TextView.class);
    target.mLblMemberNo = Utils.findRequiredViewAsType(source, R.id.lbl_member_no, "field 'mLblMemberNo'", TextView.class);
    target.mMemberNo = Utils.findRequiredViewAsType(source, R.id.member_no, "field 'mMemberNo'", EditText.class);
    target.mTransferPoints = Utils.findRequiredViewAsType(source, R.id.transfer_points, "field 'mTransferPoints'", EditText.class);
    // One lookup serves both the mTransfer field and the click binding; castView then checks that
    // the same view is a Button.
    view = Utils.findRequiredView(source, R.id.transfer_confirm, "field 'mTransfer' and method 'transferClick'");
    target.mTransfer = Utils.castView(view, R.id.transfer_confirm, "field 'mTransfer'", Button.class);
    transferConfirmView = view;
    // The debouncing listener drops clicks that arrive before the previous one has been handled on
    // the main thread, so a quick double tap calls transferClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.transferClick();
      }
    });
    target.mTotalPoint = Utils.findRequiredViewAsType(source, R.id.tv_total_point, "field 'mTotalPoint'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PointsTransferActivity target = this.target;
    // Throws on a second call, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mLblUserName = null;
    target.mLblMemberNo = null;
    target.mMemberNo = null;
    target.mTransferPoints = null;
    target.mTransfer = null;
    target.mTotalPoint = null;
    target.mProgressBar = null;

    // Removing the listener drops the view's reference to the anonymous listener, which holds the
    // activity.
    transferConfirmView.setOnClickListener(null);
    transferConfirmView = null;
  }
}
