/*
 * Connects a BuyFfpPointsActivity's fields to views in its layout and sends clicks on the buy_now
 * button to buyNowClick. The constructor looks up each view by id under the given root and stores
 * it in the activity. unbind later nulls those fields and removes the click listener. After
 * construction, unbind may run only once, because a second call finds target already cleared and
 * throws.
 */
package com.daltador.k78m.kbz.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltador.k78m.R;

public class BuyFfpPointsActivity_ViewBinding implements Unbinder {
  private BuyFfpPointsActivity target;

  private View buyNowView;

  @UiThread
  public BuyFfpPointsActivity_ViewBinding(BuyFfpPointsActivity target) {
    // Uses the window's decor view as the root, so each id is searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BuyFfpPointsActivity_ViewBinding(final BuyFfpPointsActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with the quoted field name if the id is absent or the view has another
    // class, so a layout missing any of these views fails here rather than later.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mPointsView = Utils.findRequiredViewAsType(source, R.id.points, "field 'mPointsView'", TextInputEditText.class);
    target.mPriceView = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPriceView'", TextView.class);
    // The buy_now view is kept in buyNowView only so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.buy_now, "field 'mBuyNow' and method 'buyNowClick'");
    target.mBuyNow = Utils.castView(view, R.id.buy_now, "field 'mBuyNow'", Button.class);
    buyNowView = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier one is still
    // pending, so a fast double tap calls buyNowClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buyNowClick();
      }
    });
    target.mMemberNo = Utils.findRequiredViewAsType(source, R.id.lbl_member_no, "field 'mMemberNo'", TextView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.lbl_user_name, "field 'mUserName'", TextView.class);
    target.mTotalPoints = Utils.findRequiredViewAsType(source, R.id.tv_total_point, "field 'mTotalPoints'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BuyFfpPointsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mPointsView = null;
    target.mPriceView = null;
    target.mBuyNow = null;
    target.mMemberNo = null;
    target.mUserName = null;
    target.mTotalPoints = null;

    // The listener is removed after the fields are nulled; buyNowView is non-null here because the
    // constructor always sets it.
    buyNowView.setOnClickListener(null);
    buyNowView = null;
  }
}
