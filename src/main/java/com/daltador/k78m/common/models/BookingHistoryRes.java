/*
 * Reply carrying the member's past bookings as Booking rows, alongside the GenericRes fields.
 */
package com.daltador.k78m.common.models;

import com.daltador.k78m.kbz.models_kbz.GenericRes;
import java.util.List;

public class BookingHistoryRes extends GenericRes {
    private List<Booking> bookingHistoryList;

    public List<Booking> getBookingHistoryList() {
        return bookingHistoryList;
    }
}
