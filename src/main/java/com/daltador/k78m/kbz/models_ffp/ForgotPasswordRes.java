package com.daltador.k78m.kbz.models_ffp;

import com.daltador.k78m.kbz.models_kbz.GenericRes;

/**
 * Forgot-password reply that adds the member number and email, plain strings, to GenericRes; both
 * stay null unless set.
 */
public class ForgotPasswordRes extends GenericRes {
    private String memberNo;
    private String email;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }

    public String getMemberNo() {
        return memberNo;
    }

    public String getEmail() {
        return email;
    }
}
