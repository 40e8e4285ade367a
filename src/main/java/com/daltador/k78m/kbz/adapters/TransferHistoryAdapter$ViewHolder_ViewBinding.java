/*
 * Binds the three TextViews of a transfer-history row holder to views found by id in the row view,
 * and releases them again. The constructor fills the holder's fields. unbind nulls those fields
 * and drops its own reference to the holder.
 */
package com.daltador.k78m.kbz.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltador.k78m.R;

public class TransferHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TransferHistoryAdapter.ViewHolder target;

  @UiThread
  public TransferHistoryAdapter$ViewHolder_ViewBinding(TransferHistoryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: if the id is absent or the view has another type, the lookup throws
    // and names the field.
    target.points = Utils.findRequiredViewAsType(source, R.id.points, "field 'points'", TextView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransferHistoryAdapter.ViewHolder target = this.target;
    // A binding can be cleared only once; a second unbind call throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.points = null;
    target.message = null;
    target.date = null;
  }
}
