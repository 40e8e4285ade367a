/*
 * Prepare-flight response adding one PrepareFlightResult, null until set, to the K7GenericRes
 * fields.
 */
package com.daltador.k78m.kbz.models_kbz;

public class PrepareFlightRes extends K7GenericRes {
    private PrepareFlightResult result;
    public void setResult(PrepareFlightResult result) {
        this.result = result;
    }

    public PrepareFlightResult getResult() {
        return result;
    }
}
