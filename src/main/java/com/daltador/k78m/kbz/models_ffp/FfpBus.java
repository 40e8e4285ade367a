/*
 * Carries a point purchase request and its response together in one object, so both can be passed
 * along one path. Each side is set on its own, and either may stay null, for example while the
 * response has not arrived yet.
 */
package com.daltador.k78m.kbz.models_ffp;

public class FfpBus {
    private FfpPointPurchaseRequest ffpPointPurchaseRequest;
    private FfpPointPurchaseResponse ffpPointPurchaseResponse;

    public void setFfpPointPurchaseRequest(FfpPointPurchaseRequest ffpPointPurchaseRequest) {
        this.ffpPointPurchaseRequest = ffpPointPurchaseRequest;
    }

    public void setFfpPointPurchaseResponse(FfpPointPurchaseResponse ffpPointPurchaseResponse) {
        this.ffpPointPurchaseResponse = ffpPointPurchaseResponse;
    }

    public FfpPointPurchaseRequest getFfpPointPurchaseRequest() {
        return ffpPointPurchaseRequest;
    }

    public FfpPointPurchaseResponse getFfpPointPurchaseResponse() {
        return ffpPointPurchaseResponse;
    }
}
