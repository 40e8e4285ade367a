package com.daltador.k78m.kbz.models_ffp;

/**
 * Mutable holder of one member number, built either empty and filled by setter or given the number
 * through the constructor.
 */
public class MemberDetailReq {
    private String memberNo;

    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }

    /**
     * Writing this out is needed because declaring the one-argument constructor removes Java's
     * implicit no-argument one.
     */
    public MemberDetailReq() {
    }

    public MemberDetailReq(String memberNo) {
        this.memberNo = memberNo;
    }

    public String getMemberNo() {
        return memberNo;
    }
}
