/*
 * Reply carrying the member's coming bookings as Booking rows, plus the GenericRes fields.
 */
package com.daltador.k78m.common.models;

import com.daltador.k78m.kbz.models_kbz.GenericRes;
import java.util.List;

public class UpcomingBookingRes extends GenericRes {
    private List<Booking> upcomingBookingList;

    public List<Booking> getUpcomingBookingList() {
        return upcomingBookingList;
    }
}
