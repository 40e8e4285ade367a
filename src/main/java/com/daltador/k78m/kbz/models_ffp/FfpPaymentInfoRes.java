package com.daltador.k78m.kbz.models_ffp;

import com.daltador.k78m.kbz.models_kbz.GenericRes;

/**
 * Payment info reply holding a member number, the member's total points and the point value and
 * purchase price. It extends GenericRes, and FfpPointWrapper carries it with a total amount.
 */
public class FfpPaymentInfoRes extends GenericRes {
    private String memberNo;
    /**
     * Boxed Integer and Double are used, so null can mean "not supplied" as distinct from zero.
     * Code that unboxes these without a null check throws NullPointerException.
     */
    private Integer totalPoint;
    private Double pointValue;
    private Double purchasePrice;

    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }

    public void setPointValue(Double pointValue) {
        this.pointValue = pointValue;
    }

    public void setPurchasePrice(Double purchasePrice) {
        this.purchasePrice = purchasePrice;
    }

    public void setTotalPoint(Integer totalPoint) {
        this.totalPoint = totalPoint;
    }

    public String getMemberNo() {
        return memberNo;
    }

    public Integer getTotalPoint() {
        return totalPoint;
    }

    public Double getPointValue() {
        return pointValue;
    }

    public Double getPurchasePrice() {
        return purchasePrice;
    }
}
