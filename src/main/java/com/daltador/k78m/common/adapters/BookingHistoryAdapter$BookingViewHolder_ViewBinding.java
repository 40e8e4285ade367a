/*
 * Fills the six text fields of a booking row holder from its item view and clears them again on
 * unbind. The adapter's holder constructor calls ButterKnife.bind, which leads here with the row
 * view as the source. Each lookup casts to TextView and fails at once if a layout id is missing.
 * After the first unbind the target reference is gone, so a second call throws.
 */
package com.daltador.k78m.common.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltador.k78m.R;

public class BookingHistoryAdapter$BookingViewHolder_ViewBinding implements Unbinder {
  private BookingHistoryAdapter.BookingViewHolder target;

  @UiThread
  public BookingHistoryAdapter$BookingViewHolder_ViewBinding(BookingHistoryAdapter.BookingViewHolder target,
      View source) {
    this.target = target;

    // The quoted field name only appears in the error raised when the id is missing or is not a
    // TextView.
    target.pnr = Utils.findRequiredViewAsType(source, R.id.pnr, "field 'pnr'", TextView.class);
    target.departureCity = Utils.findRequiredViewAsType(source, R.id.depart_city_1, "field 'departureCity'", TextView.class);
    target.departureFlightNo = Utils.findRequiredViewAsType(source, R.id.depart_flight_no, "field 'departureFlightNo'", TextView.class);
    target.arrivalCity = Utils.findRequiredViewAsType(source, R.id.arrive_city_1, "field 'arrivalCity'", TextView.class);
    target.departureTime = Utils.findRequiredViewAsType(source, R.id.depart_time_1, "field 'departureTime'", TextView.class);
    target.arrivalTime = Utils.findRequiredViewAsType(source, R.id.arrive_time_1, "field 'arrivalTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookingHistoryAdapter.BookingViewHolder target = this.target;
    // A repeated unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pnr = null;
    target.departureCity = null;
    target.departureFlightNo = null;
    target.arrivalCity = null;
    target.departureTime = null;
    target.arrivalTime = null;
  }
}
