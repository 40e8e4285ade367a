/*
 * Describes one flight operation schedule: start and end dates as text, an end-date count, a list
 * of operating days as integers, and the list of MaiFlightDetails flights. Each field has a plain
 * setter and getter.
 */
package com.daltador.k78m.mai.models;

import java.util.List;

public class MaiFlightOperations {
    private String startDate;
    private String endDate;
    /**
     * Held as a String despite counting, so any arithmetic on it needs parsing, which throws
     * NumberFormatException for non-numeric text.
     */
    private String endDateCount;
    private List<Integer> daysOfOperation;
    private List<MaiFlightDetails> flightDetails;

    public void setDaysOfOperation(List<Integer> daysOfOperation) {
        this.daysOfOperation = daysOfOperation;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setEndDateCount(String endDateCount) {
        this.endDateCount = endDateCount;
    }

    public void setFlightDetails(List<MaiFlightDetails> flightDetails) {
        this.flightDetails = flightDetails;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getEndDateCount() {
        return endDateCount;
    }

    public List<Integer> getDaysOfOperation() {
        return daysOfOperation;
    }

    public List<MaiFlightDetails> getFlightDetails() {
        return flightDetails;
    }
}
