/*
 * Fills the points, flight, ticket and date text fields of an earned-points row holder by resource
 * id, and nulls them again in unbind. A missing id or a view of the wrong type makes the
 * constructor throw. A second unbind throws, because the first call already cleared the target.
 */
package com.daltador.k78m.kbz.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltador.k78m.R;

public class EarnedPointsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EarnedPointsAdapter.ViewHolder target;

  @UiThread
  public EarnedPointsAdapter$ViewHolder_ViewBinding(EarnedPointsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.points = Utils.findRequiredViewAsType(source, R.id.points, "field 'points'", TextView.class);
    target.flight = Utils.findRequiredViewAsType(source, R.id.flight, "field 'flight'", TextView.class);
    target.ticket = Utils.findRequiredViewAsType(source, R.id.ticket, "field 'ticket'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EarnedPointsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first is what turns any repeated unbind into the exception above.
    this.target = null;

    target.points = null;
    target.flight = null;
    target.ticket = null;
    target.date = null;
  }
}
