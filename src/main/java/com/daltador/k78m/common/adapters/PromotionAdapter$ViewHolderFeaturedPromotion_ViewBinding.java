/*
 * Links the image, title, price and airline icon fields of PromotionAdapter's featured row holder
 * to their views, and releases them. The constructor resolves each field by ID with a type check
 * and fails with the field name if a view is absent. unbind clears the target first, then the four
 * fields, and throws if called again.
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

public class PromotionAdapter$ViewHolderFeaturedPromotion_ViewBinding implements Unbinder {
  private PromotionAdapter.ViewHolderFeaturedPromotion target;

  @UiThread
  public PromotionAdapter$ViewHolderFeaturedPromotion_ViewBinding(
      PromotionAdapter.ViewHolderFeaturedPromotion target, View source) {
    this.target = target;

    target.ivImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'ivImage'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", MMTextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'tvPrice'", TextView.class);
    // The icon uses ID img_airlineIcon, not the img_airline ID that the normal row binding uses.
    target.imgAirlineIcon = Utils.findRequiredViewAsType(source, R.id.img_airlineIcon, "field 'imgAirlineIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PromotionAdapter.ViewHolderFeaturedPromotion target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.tvTitle = null;
    target.tvPrice = null;
    target.imgAirlineIcon = null;
  }
}
