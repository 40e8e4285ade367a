/*
 * Wraps a list of Member entries to check; the field's package access lets same-package code
 * bypass the setter.
 */
package com.daltador.k78m.mai.models;

import java.util.List;

public class MemberReq {
    List<Member> checkMemberList;

    public void setCheckMemberList(List<Member> checkMemberList) {
        this.checkMemberList = checkMemberList;
    }

    public List<Member> getCheckMemberList() {
        return checkMemberList;
    }
}
