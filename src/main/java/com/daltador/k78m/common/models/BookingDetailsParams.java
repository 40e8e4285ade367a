/*
 * Holds the four keys (airline, PNR, departure date and customer reference) that pick one booking,
 * set one by one and read back through getters. Nothing here checks or converts the values, so
 * each setter stores exactly what it is given, null included.
 */
package com.daltador.k78m.common.models;

/**
 * Keys of the booking whose details are opened next. deptDate is yyyyMMdd text.
 */
public class BookingDetailsParams {
    private String airLine;
    private String pnr;
    private String deptDate;
    private String customerRef;

    public void setAirLine(String airLine) {
        this.airLine = airLine;
    }

    public void setPnr(String pnr) {
        this.pnr = pnr;
    }

    public void setDeptDate(String deptDate) {
        this.deptDate = deptDate;
    }

    public void setCustomerRef(String customerRef) {
        this.customerRef = customerRef;
    }

    public String getAirLine() {
        return airLine;
    }

    public String getPnr() {
        return pnr;
    }

    public String getDeptDate() {
        return deptDate;
    }

    public String getCustomerRef() {
        return customerRef;
    }
}
