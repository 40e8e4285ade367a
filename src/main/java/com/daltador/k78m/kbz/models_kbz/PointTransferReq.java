/*
 * Request to move points from one member to another: each side is given by customer id, member
 * number and name, and transferPoint holds the amount. Setters store values as given, with no
 * check that the two sides differ.
 */
package com.daltador.k78m.kbz.models_kbz;

public class PointTransferReq {
    /**
     * Customer ids are boxed Long, so they can be null; unboxing a null to long throws
     * NullPointerException.
     */
    private Long fromCustomerId;
    private Long toCustomerId;
    private String fromMemberNo;
    private String toMemberNo;
    private String fromName;
    private String toName;
    /**
     * Any Long is accepted here, including zero, negative values or null.
     */
    private Long transferPoint;

    public void setFromCustomerId(Long fromCustomerId) {
        this.fromCustomerId = fromCustomerId;
    }

    public void setFromMemberNo(String fromMemberNo) {
        this.fromMemberNo = fromMemberNo;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public void setToCustomerId(Long toCustomerId) {
        this.toCustomerId = toCustomerId;
    }

    public void setToMemberNo(String toMemberNo) {
        this.toMemberNo = toMemberNo;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }

    public void setTransferPoint(Long transferPoint) {
        this.transferPoint = transferPoint;
    }

    public Long getFromCustomerId() {
        return fromCustomerId;
    }

    public String getFromName() {
        return fromName;
    }

    public String getFromMemberNo() {
        return fromMemberNo;
    }

    public Long getToCustomerId() {
        return toCustomerId;
    }

    public String getToName() {
        return toName;
    }

    public String getToMemberNo() {
        return toMemberNo;
    }

    public Long getTransferPoint() {
        return transferPoint;
    }
}
