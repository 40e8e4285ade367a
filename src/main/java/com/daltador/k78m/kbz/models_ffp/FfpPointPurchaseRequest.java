/*
 * Mutable request to buy points for a member. It holds the point count and three redirect targets,
 * one for a successful, cancelled or declined payment. FfpBus carries it next to its
 * FfpPointPurchaseResponse.
 */
package com.daltador.k78m.kbz.models_ffp;

public class FfpPointPurchaseRequest {
    private String memberNo;
    /**
     * A primitive int that defaults to 0. No setter limits its range, so zero or negative counts
     * pass through unchanged.
     */
    private int purchasePoint;
    /**
     * The three URLs are stored as given, with no format check, and stay null when not set.
     */
    private String successUrl;
    private String cancelUrl;
    private String declineUrl;

    public void setCancelUrl(String cancelUrl) {
        this.cancelUrl = cancelUrl;
    }

    public void setDeclineUrl(String declineUrl) {
        this.declineUrl = declineUrl;
    }

    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }

    public void setPurchasePoint(int purchasePoint) {
        this.purchasePoint = purchasePoint;
    }

    public void setSuccessUrl(String successUrl) {
        this.successUrl = successUrl;
    }

    public String getMemberNo() {
        return memberNo;
    }

    public int getPurchasePoint() {
        return purchasePoint;
    }

    public String getSuccessUrl() {
        return successUrl;
    }

    public String getCancelUrl() {
        return cancelUrl;
    }

    public String getDeclineUrl() {
        return declineUrl;
    }
}
