/*
 * Read-only result of creating a booking, holding an id, the pnr text and the resulting
 * BookingDetails; each is null when absent.
 */
package com.daltador.k78m.kbz.models_kbz;

public class CreateBookingResult {
    private String id;
    private String pnr;
    private BookingDetails booking;

    public String getId() {
        return id;
    }

    public String getPnr() {
        return pnr;
    }

    public BookingDetails getBooking() {
        return booking;
    }
}
