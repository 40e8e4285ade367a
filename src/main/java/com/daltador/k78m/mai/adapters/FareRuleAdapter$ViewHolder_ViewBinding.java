/*
 * Connects FareRuleAdapter.ViewHolder to its row views: the constructor finds tvTitle and
 * tvDescription in the source view and stores them in the holder's fields, and unbind nulls those
 * fields again.
 */
package com.daltador.k78m.mai.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltador.k78m.R;

public class FareRuleAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FareRuleAdapter.ViewHolder target;

  @UiThread
  public FareRuleAdapter$ViewHolder_ViewBinding(FareRuleAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ruleTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'ruleTitle'", TextView.class);
    target.ruleDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'ruleDescription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FareRuleAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ruleTitle = null;
    target.ruleDescription = null;
  }
}
