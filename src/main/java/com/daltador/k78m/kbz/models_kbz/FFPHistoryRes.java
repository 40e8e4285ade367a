/*
 * Holds one history entry for a member: customer id, member number, name, history text, point
 * status, type and a date held as a Long. It also inherits the status and message fields from
 * GenericRes. FFPHistoryWrapperRes carries a list of these entries.
 */
package com.daltador.k78m.kbz.models_kbz;

public class FFPHistoryRes extends GenericRes {
    /**
     * Boxed Longs, like hisDate below, so an unset value comes back as null and not as 0.
     */
    private Long customerId;
    /**
     * The date is kept as a raw Long with no conversion in this class, so any formatting is left
     * to the caller, after a null check.
     */
    private Long hisDate;
    private String history;
    private String memberNo;
    private String name;
    private String pointStatus;
    private String type;

    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }

    public void setHisDate(Long hisDate) {
        this.hisDate = hisDate;
    }

    public void setHistory(String history) {
        this.history = history;
    }

    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPointStatus(String pointStatus) {
        this.pointStatus = pointStatus;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Long getCustomerId() {
        return customerId;
    }

    public String getName() {
        return name;
    }

    public String getMemberNo() {
        return memberNo;
    }

    public String getHistory() {
        return history;
    }

    public String getPointStatus() {
        return pointStatus;
    }

    public String getType() {
        return type;
    }

    public Long getHisDate() {
        return hisDate;
    }
}
