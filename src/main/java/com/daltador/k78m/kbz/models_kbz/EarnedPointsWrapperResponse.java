/*
 * Wraps a list of EarnedPointsResponse records together with the inherited status and message
 * fields.
 */
package com.daltador.k78m.kbz.models_kbz;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EarnedPointsWrapperResponse extends GenericRes {
    /**
     * Gson reads and writes this list under the JSON key flownRecordList instead of the Java field
     * name, so renaming the field leaves the mapping unchanged.
     */
    @SerializedName(value = "flownRecordList")
    private List<EarnedPointsResponse> earnedPointsList;

    public void setEarnedPointsList(List<EarnedPointsResponse> earnedPointsList) {
        this.earnedPointsList = earnedPointsList;
    }

    public List<EarnedPointsResponse> getEarnedPointsList() {
        return earnedPointsList;
    }
}
