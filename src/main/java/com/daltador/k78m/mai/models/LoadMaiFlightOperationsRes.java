/*
 * Reply that extends GenericRes with a string-keyed map of MaiFlightOperations entries, stored and
 * returned as the same map reference.
 */
package com.daltador.k78m.mai.models;

import com.daltador.k78m.kbz.models_kbz.GenericRes;

import java.util.Map;

public class LoadMaiFlightOperationsRes extends GenericRes {

    private Map<String,MaiFlightOperations> operationFlights;

    public void setOperationFlights(Map<String,MaiFlightOperations> operationFlights) {
        this.operationFlights = operationFlights;
    }

    public Map<String,MaiFlightOperations> getOperationFlights() {
        return operationFlights;
    }


}
