package com.daltador.k78m.kbz.models_ffp;

import java.util.List;

/**
 * Mutable description of one schedule. It holds a start and end date, a list of full operating
 * days, a list of single unavailable dates and a separate unavailable start and end. All dates are
 * strings that nothing here parses or compares. LoadKbzFlightOperationsRes holds these by string
 * key.
 */
public class KbzFlightOperations {
    private String startDate;
    private String endDate;
    /**
     * The list setters store the caller's reference, and the lists stay null rather than empty
     * when never set.
     */
    private List<String> fullOperatingDays;
    private List<String> unavailableDates;
    /**
     * These two bound an unavailable range, beside the separate list of single unavailable dates.
     * Nothing here combines the two or checks that the start comes before the end.
     */
    private String unavailableStartDate;
    private String unavailableEndDate;

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setFullOperatingDays(List<String> fullOperatingDays) {
        this.fullOperatingDays = fullOperatingDays;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setUnavailableDates(List<String> unavailableDates) {
        this.unavailableDates = unavailableDates;
    }

    public void setUnavailableEndDate(String unavailableEndDate) {
        this.unavailableEndDate = unavailableEndDate;
    }

    public void setUnavailableStartDate(String unavailableStartDate) {
        this.unavailableStartDate = unavailableStartDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public List<String> getFullOperatingDays() {
        return fullOperatingDays;
    }

    public List<String> getUnavailableDates() {
        return unavailableDates;
    }

    public String getUnavailableStartDate() {
        return unavailableStartDate;
    }

    public String getUnavailableEndDate() {
        return unavailableEndDate;
    }
}
