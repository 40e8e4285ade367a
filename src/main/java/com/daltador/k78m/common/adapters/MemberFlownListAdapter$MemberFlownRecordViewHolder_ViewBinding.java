/*
 * Wires each view field of a MemberFlownRecordViewHolder to its child view in an inflated row, and
 * later clears them. The constructor looks up every field by resource ID in the source view and
 * checks its type. unbind nulls the same fields and can run only once, because it clears the
 * stored target first and throws IllegalStateException on a second call.
 */
package com.daltador.k78m.common.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltador.k78m.R;

public class MemberFlownListAdapter$MemberFlownRecordViewHolder_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; null here means the bindings were already cleared.
   */
  private MemberFlownListAdapter.MemberFlownRecordViewHolder target;

  @UiThread
  public MemberFlownListAdapter$MemberFlownRecordViewHolder_ViewBinding(
      MemberFlownListAdapter.MemberFlownRecordViewHolder target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field name if the ID is missing or the view has the wrong
    // type, so the row layout must contain all ten IDs.
    target.pnr = Utils.findRequiredViewAsType(source, R.id.pnr, "field 'pnr'", TextView.class);
    target.departureCity = Utils.findRequiredViewAsType(source, R.id.depart_city_1, "field 'departureCity'", TextView.class);
    // Field names and IDs do not match by meaning here: tvPoint reads from depart_time_1, and
    // flownDate from arrive_time_1.
    target.tvPoint = Utils.findRequiredViewAsType(source, R.id.depart_time_1, "field 'tvPoint'", TextView.class);
    target.departureFlightNo = Utils.findRequiredViewAsType(source, R.id.depart_flight_no, "field 'departureFlightNo'", TextView.class);
    target.arrivalCity = Utils.findRequiredViewAsType(source, R.id.arrive_city_1, "field 'arrivalCity'", TextView.class);
    target.flownDate = Utils.findRequiredViewAsType(source, R.id.arrive_time_1, "field 'flownDate'", TextView.class);
    target.ticketLabel = Utils.findRequiredViewAsType(source, R.id.title, "field 'ticketLabel'", TextView.class);
    target.className = Utils.findRequiredViewAsType(source, R.id.tvClassName, "field 'className'", TextView.class);
    target.fareClassContainer = Utils.findRequiredViewAsType(source, R.id.fare_class_container, "field 'fareClassContainer'", LinearLayout.class);
    // Only this field uses the untyped lookup, so it stays a plain View.
    target.fareClassDivider = Utils.findRequiredView(source, R.id.fare_class_divider, "field 'fareClassDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberFlownListAdapter.MemberFlownRecordViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated call fails the null check above.
    this.target = null;

    target.pnr = null;
    target.departureCity = null;
    target.tvPoint = null;
    target.departureFlightNo = null;
    target.arrivalCity = null;
    target.flownDate = null;
    target.ticketLabel = null;
    target.className = null;
    target.fareClassContainer = null;
    target.fareClassDivider = null;
  }
}
