/*
 * Binds the six text views of a booking row holder by id when it is constructed, and clears them
 * again on unbind. The constructor throws if a required view is missing or has the wrong type. The
 * quoted field description appears in that error. unbind may run only once: a second call finds
 * the target already cleared and throws IllegalStateException.
 */
package com.daltador.k78m.common.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltador.k78m.R;

public class UpcomingBookingAdapter$BookingViewHolder_ViewBinding implements Unbinder {
    /**
     * Kept only so unbind can null the bound fields; it is null once unbind has run.
     */
    private UpcomingBookingAdapter.BookingViewHolder target;

    @UiThread
    public UpcomingBookingAdapter$BookingViewHolder_ViewBinding(UpcomingBookingAdapter.BookingViewHolder target, View source) {
        this.target = target;

        target.departureFlightNo = Utils.findRequiredViewAsType(source, R.id.depart_flight_no, "field 'departureFlightNo'", TextView.class);
        target.pnr = Utils.findRequiredViewAsType(source, R.id.pnr, "field 'pnr'", TextView.class);
        target.departureCity1 = Utils.findRequiredViewAsType(source, R.id.depart_city_1, "field 'departureCity1'", TextView.class);
        target.departureTime1 = Utils.findRequiredViewAsType(source, R.id.depart_time_1, "field 'departureTime1'", TextView.class);
        target.arrivalCity1 = Utils.findRequiredViewAsType(source, R.id.arrive_city_1, "field 'arrivalCity1'", TextView.class);
        target.arrivalTime1 = Utils.findRequiredViewAsType(source, R.id.arrive_time_1, "field 'arrivalTime1'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UpcomingBookingAdapter.BookingViewHolder target = this.target;
        // Guards against a second unbind on the same binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so a failure below still leaves the binding marked as unbound.
        this.target = null;

        target.departureFlightNo = null;
        target.pnr = null;
        target.departureCity1 = null;
        target.departureTime1 = null;
        target.arrivalCity1 = null;
        target.arrivalTime1 = null;
    }
}
