/*
 * Mutable bean for a named area of a deck, holding its rows of seats and a list of column sizes.
 * Both lists are stored and returned by reference, and nothing checks that columnSizes matches the
 * columns in each row.
 */
package com.daltador.k78m.kbz.models_kbz.seat;

import java.util.List;

public class SeatArea {

    private List<Integer> columnSizes;
    private String name;
    private List<SeatRow> rows;

    public void setColumnSizes(List<Integer> columnSizes) {
        this.columnSizes = columnSizes;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRows(List<SeatRow> rows) {
        this.rows = rows;
    }

    public List<Integer> getColumnSizes() {
        return columnSizes;
    }

    public String getName() {
        return name;
    }

    public List<SeatRow> getRows() {
        return rows;
    }
}
