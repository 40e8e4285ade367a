/*
 * Point-transfer response that adds the state of both members to the fields inherited from
 * GenericRes: number, name, NRC, total points and an amount for the sender and the receiver.
 */
package com.daltador.k78m.kbz.models_kbz;

public class PointTransferRes extends GenericRes{
    private String fromMemberName;
    private String fromMemberNo;
    private String fromNrc;
    /**
     * Totals are boxed Long and amounts boxed Double, so each can be null when not set; unboxing
     * such a null throws NullPointerException.
     */
    private Long fromMemberTotalPoint;
    private Double fromMemberAmount;

    /**
     * The to-side fields mirror the from-side ones in a different declaration order, and each of
     * the ten fields has a setter and a getter.
     */
    private String toMemberNo;
    private String toMemberName;
    private Long toMemberTotalPoint;
    /**
     * Amounts are binary floating point, so a value such as 0.1 cannot be held exactly and sums
     * can show small rounding differences.
     */
    private Double toMemberAmount;
    private String toNrc;

    public void setFromMemberAmount(Double fromMemberAmount) {
        this.fromMemberAmount = fromMemberAmount;
    }

    public void setFromMemberName(String fromMemberName) {
        this.fromMemberName = fromMemberName;
    }

    public void setFromMemberNo(String fromMemberNo) {
        this.fromMemberNo = fromMemberNo;
    }

    public void setFromMemberTotalPoint(Long fromMemberTotalPoint) {
        this.fromMemberTotalPoint = fromMemberTotalPoint;
    }

    public void setFromNrc(String fromNrc) {
        this.fromNrc = fromNrc;
    }

    public void setToMemberAmount(Double toMemberAmount) {
        this.toMemberAmount = toMemberAmount;
    }

    public void setToMemberName(String toMemberName) {
        this.toMemberName = toMemberName;
    }

    public void setToMemberNo(String toMemberNo) {
        this.toMemberNo = toMemberNo;
    }

    public void setToMemberTotalPoint(Long toMemberTotalPoint) {
        this.toMemberTotalPoint = toMemberTotalPoint;
    }

    public void setToNrc(String toNrc) {
        this.toNrc = toNrc;
    }

    public String getFromMemberNo() {
        return fromMemberNo;
    }

    public String getFromMemberName() {
        return fromMemberName;
    }

    public String getFromNrc() {
        return fromNrc;
    }

    public Long getFromMemberTotalPoint() {
        return fromMemberTotalPoint;
    }

    public Double getFromMemberAmount() {
        return fromMemberAmount;
    }

    public String getToMemberNo() {
        return toMemberNo;
    }

    public String getToMemberName() {
        return toMemberName;
    }

    public Long getToMemberTotalPoint() {
        return toMemberTotalPoint;
    }

    public Double getToMemberAmount() {
        return toMemberAmount;
    }

    public String getToNrc() {
        return toNrc;
    }
}
