package com.daltador.k78m.common.models;

/**
 * Request body for the flown-record list. Either field may be null.
 */
public class MemberNo {
    private String memberNo;
    private String ttiNo;

    public MemberNo(String memberNo, String ttiNo) {
        this.memberNo = memberNo;
        this.ttiNo = ttiNo;
    }
}
