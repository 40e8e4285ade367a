/*
 * Fills the seven view fields of a check-in passenger row holder and clears them on unbind. The
 * holder constructor calls ButterKnife.bind with the row view, which arrives here as the source.
 * Four views are cast to TextView, the check box to AppCompatCheckBox and the two buttons to
 * ImageButton, and each lookup fails at once if its id is missing or has the wrong type. The first
 * unbind drops the target, so a repeated call throws.
 */
package com.daltador.k78m.common.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltador.k78m.R;

public class CheckInPassengerAdapter$PassengerViewHolder_ViewBinding implements Unbinder {
  private CheckInPassengerAdapter.PassengerViewHolder target;

  @UiThread
  public CheckInPassengerAdapter$PassengerViewHolder_ViewBinding(
      CheckInPassengerAdapter.PassengerViewHolder target, View source) {
    this.target = target;

    target.ticketNo = Utils.findRequiredViewAsType(source, R.id.ticketNo, "field 'ticketNo'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.seatNo = Utils.findRequiredViewAsType(source, R.id.seatNo, "field 'seatNo'", TextView.class);
    target.tvNotAuthorized = Utils.findRequiredViewAsType(source, R.id.tvNotAuthorized, "field 'tvNotAuthorized'", TextView.class);
    // The check box is cast to AppCompatCheckBox, so the layout must hold that class or a subclass
    // under this id.
    target.checkIn = Utils.findRequiredViewAsType(source, R.id.check_in, "field 'checkIn'", AppCompatCheckBox.class);
    target.downloadBoardingPass = Utils.findRequiredViewAsType(source, R.id.download_boarding_pass, "field 'downloadBoardingPass'", ImageButton.class);
    target.checkInAlert = Utils.findRequiredViewAsType(source, R.id.check_in_alert, "field 'checkInAlert'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckInPassengerAdapter.PassengerViewHolder target = this.target;
    // Reached on a second unbind, since the first one left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ticketNo = null;
    target.name = null;
    target.seatNo = null;
    target.tvNotAuthorized = null;
    target.checkIn = null;
    target.downloadBoardingPass = null;
    target.checkInAlert = null;
  }
}
