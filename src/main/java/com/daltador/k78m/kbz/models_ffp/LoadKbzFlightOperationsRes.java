package com.daltador.k78m.kbz.models_ffp;

import com.daltador.k78m.kbz.models_kbz.GenericRes;

import java.util.Map;

/**
 * Reply that adds a map of KbzFlightOperations, keyed by string, to GenericRes. The setter stores
 * the caller's map as is, so it may be null or empty.
 */
public class LoadKbzFlightOperationsRes extends GenericRes {
    private Map<String, KbzFlightOperations> flightSchedules;

    public void setFlightSchedules(Map<String, KbzFlightOperations> flightSchedules) {
        this.flightSchedules = flightSchedules;
    }

    public Map<String, KbzFlightOperations> getFlightSchedules() {
        return flightSchedules;
    }
}
