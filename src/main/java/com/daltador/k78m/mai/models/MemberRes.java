package com.daltador.k78m.mai.models;

import com.daltador.k78m.kbz.models_kbz.GenericRes;

import java.util.List;

public class MemberRes extends GenericRes {
    List<Member> checkMemberList;
    public void setCheckMemberList(List<Member> checkMemberList) {
        this.checkMemberList = checkMemberList;
    }
    /**
     * Kept in this class's own field behind overridden accessors. Calls through a GenericRes
     * reference therefore write this field and read it, or the parent's when unset. Transient, as Gson allows
     * one JSON field per name: the reply's messageCode lands in the parent's field.
     */
    transient String messageCode;
    @Override
    public void setMessageCode(String messageCode) {
        this.messageCode = messageCode;
    }

    public List<Member> getCheckMemberList() {
        return checkMemberList;
    }

    @Override
    public String getMessageCode() {
        return messageCode != null ? messageCode : super.getMessageCode();
    }
}
