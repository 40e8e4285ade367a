/*
 * Carries a single member number, which stays null until setMemberNo is called.
 */
package com.daltador.k78m.kbz.models_ffp;

public class NotificationRequest {

    private String memberNo;

    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }

    public String getMemberNo() {
        return memberNo;
    }

}
