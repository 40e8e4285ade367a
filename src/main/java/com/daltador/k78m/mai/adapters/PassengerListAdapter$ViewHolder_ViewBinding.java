/*
 * ButterKnife.bind in PassengerListAdapter.ViewHolder's constructor finds this binder by the
 * holder's binary class name plus the _ViewBinding suffix. Its constructor fills Name, ticketNo
 * and Select from the row view, and unbind clears those same fields.
 */
package com.daltador.k78m.mai.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltador.k78m.R;

public class PassengerListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PassengerListAdapter.ViewHolder target;

  @UiThread
  public PassengerListAdapter$ViewHolder_ViewBinding(PassengerListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has a different type; the quoted field
    // name is only used in that error message.
    target.Name = Utils.findRequiredViewAsType(source, R.id.passenger_name, "field 'Name'", TextView.class);
    target.ticketNo = Utils.findRequiredViewAsType(source, R.id.ticket_number, "field 'ticketNo'", TextView.class);
    target.Select = Utils.findRequiredViewAsType(source, R.id.passenger_select, "field 'Select'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PassengerListAdapter.ViewHolder target = this.target;
    // target doubles as the "still bound" marker, so a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.Name = null;
    target.ticketNo = null;
    target.Select = null;
  }
}
