/*
 * One column of a seat map, holding its Seat list, which is null when absent.
 */
package com.daltador.k78m.kbz.models_kbz.seat;

import java.util.List;

public class SeatColumn {
    private List<Seat> seats;

    public List<Seat> getSeats() {
        return seats;
    }
}
