/*
 * Connects PassengerAdapter.ViewHolder to its row: the constructor stores the srno and
 * passenger_name TextViews into srno and name, and unbind clears both, throwing if it is called a
 * second time.
 */
package com.daltador.k78m.mai.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltador.k78m.R;

public class PassengerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PassengerAdapter.ViewHolder target;

  @UiThread
  public PassengerAdapter$ViewHolder_ViewBinding(PassengerAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, when the id is absent or its view is not a
    // TextView.
    target.srno = Utils.findRequiredViewAsType(source, R.id.srno, "field 'srno'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.passenger_name, "field 'name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PassengerAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.srno = null;
    target.name = null;
  }
}
