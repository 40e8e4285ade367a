/*
 * Mutable bean for one numbered row inside a seat area. It holds the row's list of SeatColumn
 * entries, a curtains flag and type codes for the left and right sides. rowNumber reads 0 and
 * curtains reads false until set, while columns and the side codes read null.
 */
package com.daltador.k78m.kbz.models_kbz.seat;

import java.util.List;

public class SeatRow {


    private List<SeatColumn> columns;
    private boolean curtains;
    private String leftSideTypeCode;
    private String rightSideTypeCode;
    /**
     * An int like the rowNumber in SeatData and SelectedSeatInfo, so the three can be compared
     * directly without conversion.
     */
    private int rowNumber;

    public void setColumns(List<SeatColumn> columns) {
        this.columns = columns;
    }

    public void setCurtains(boolean curtains) {
        this.curtains = curtains;
    }

    public void setLeftSideTypeCode(String leftSideTypeCode) {
        this.leftSideTypeCode = leftSideTypeCode;
    }

    public void setRightSideTypeCode(String rightSideTypeCode) {
        this.rightSideTypeCode = rightSideTypeCode;
    }

    public void setRowNumber(int rowNumber) {
        this.rowNumber = rowNumber;
    }

    public List<SeatColumn> getColumns() {
        return columns;
    }

    public boolean isCurtains() {
        return curtains;
    }

    public String getLeftSideTypeCode() {
        return leftSideTypeCode;
    }

    public String getRightSideTypeCode() {
        return rightSideTypeCode;
    }

    public int getRowNumber() {
        return rowNumber;
    }
}
