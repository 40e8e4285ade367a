/*
 * Connects PromotionDetailActivity's bound fields to their views by id and wires the Book Now
 * button to clickBookNow; unbind undoes all of it. Each lookup throws if the id is missing or the
 * view has the wrong type, and the message names the field. The button is kept in btnBookNowView
 * so unbind can detach its listener. unbind clears the target first, so a second call throws.
 */
package com.daltador.k78m.common.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltador.k78m.R;

import org.mmtextview.components.MMTextView;

public class PromotionDetailActivity_ViewBinding implements Unbinder {
  private PromotionDetailActivity target;

  /**
   * Kept only so unbind can remove the click listener.
   */
  private View btnBookNowView;

  @UiThread
  public PromotionDetailActivity_ViewBinding(PromotionDetailActivity target) {
    // Uses the window's decor view as the search root, so ids are found anywhere in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PromotionDetailActivity_ViewBinding(final PromotionDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppBar'", AppBarLayout.class);
    target.mCollapsedLayout = Utils.findRequiredViewAsType(source, R.id.collapsedLayout, "field 'mCollapsedLayout'", CollapsingToolbarLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mNewImage = Utils.findRequiredViewAsType(source, R.id.img_New, "field 'mNewImage'", ImageView.class);
    // Looked up untyped first because the same view serves both the mBookNow field and the click
    // handler; castView then checks that it is a Button.
    view = Utils.findRequiredView(source, R.id.btn_book_now, "field 'mBookNow' and method 'clickBookNow'");
    target.mBookNow = Utils.castView(view, R.id.btn_book_now, "field 'mBookNow'", Button.class);
    btnBookNowView = view;
    // The debouncing listener drops taps that follow an accepted one too closely, so a rapid
    // double tap does not call clickBookNow twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBookNow();
      }
    });
    target.mDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'mDate'", MMTextView.class);
    target.mPromotionPrice = Utils.findRequiredViewAsType(source, R.id.tvPromotion, "field 'mPromotionPrice'", MMTextView.class);
    target.mPromotionTitle = Utils.findRequiredViewAsType(source, R.id.tv_promotion_title, "field 'mPromotionTitle'", MMTextView.class);
    target.mmEngContent = Utils.findRequiredViewAsType(source, R.id.tvEngContents, "field 'mmEngContent'", MMTextView.class);
    target.mmMynContent = Utils.findRequiredViewAsType(source, R.id.tvMynContents, "field 'mmMynContent'", MMTextView.class);
    target.mPromotionLayout = Utils.findRequiredViewAsType(source, R.id.promotionLayout, "field 'mPromotionLayout'", CoordinatorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PromotionDetailActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mAppBar = null;
    target.mCollapsedLayout = null;
    target.mProgressBar = null;
    target.mNewImage = null;
    target.mBookNow = null;
    target.mDate = null;
    target.mPromotionPrice = null;
    target.mPromotionTitle = null;
    target.mmEngContent = null;
    target.mmMynContent = null;
    target.mPromotionLayout = null;

    // Detaching the listener stops later taps from reaching clickBookNow on the released activity.
    btnBookNowView.setOnClickListener(null);
    btnBookNowView = null;
  }
}
