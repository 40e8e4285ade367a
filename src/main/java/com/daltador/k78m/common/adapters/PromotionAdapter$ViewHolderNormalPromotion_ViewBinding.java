/*
 * Connects the period, destinations, price, title and airline icon fields of PromotionAdapter's
 * normal row holder to views found by ID in the inflated row, and clears them again. Every lookup
 * checks both presence and type, so the normal row layout must contain all five IDs. unbind can
 * run only once, because a second call sees a null target and throws IllegalStateException.
 */
package com.daltador.k78m.common.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltador.k78m.R;

import org.mmtextview.components.MMTextView;

public class PromotionAdapter$ViewHolderNormalPromotion_ViewBinding implements Unbinder {
  private PromotionAdapter.ViewHolderNormalPromotion target;

  @UiThread
  public PromotionAdapter$ViewHolderNormalPromotion_ViewBinding(
      PromotionAdapter.ViewHolderNormalPromotion target, View source) {
    this.target = target;

    target.tvPeriod = Utils.findRequiredViewAsType(source, R.id.period, "field 'tvPeriod'", TextView.class);
    target.tvDestinations = Utils.findRequiredViewAsType(source, R.id.destinations, "field 'tvDestinations'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'tvPrice'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", MMTextView.class);
    // Uses ID img_airline, which differs from the featured row's img_airlineIcon.
    target.imgAirlineIcon = Utils.findRequiredViewAsType(source, R.id.img_airline, "field 'imgAirlineIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PromotionAdapter.ViewHolderNormalPromotion target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPeriod = null;
    target.tvDestinations = null;
    target.tvPrice = null;
    target.tvTitle = null;
    target.imgAirlineIcon = null;
  }
}
