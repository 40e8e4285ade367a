/*
 * Connects the two text views of a passenger ticket card to PassengerAdapter.ViewHolder. The
 * constructor finds them by id in the root view and stores them, and unbind nulls them again.
 */
package com.daltador.k78m.kbz.adapters;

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

    target.mName = Utils.findRequiredViewAsType(source, R.id.passenger_name, "field 'mName'", TextView.class);
    target.mTicket = Utils.findRequiredViewAsType(source, R.id.ticket_number, "field 'mTicket'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PassengerAdapter.ViewHolder target = this.target;
    // Throws on a repeated unbind, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mName = null;
    target.mTicket = null;
  }
}
