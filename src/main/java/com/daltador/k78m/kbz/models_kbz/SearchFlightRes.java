/*
 * Top-level search response: the K7GenericRes fields plus one nested SearchFlightResResult.
 */
package com.daltador.k78m.kbz.models_kbz;

public class SearchFlightRes extends K7GenericRes{
    private SearchFlightResResult result;

    public void setResult(SearchFlightResResult result) {
        this.result = result;
    }

    public SearchFlightResResult getResult() {
        return result;
    }
}
