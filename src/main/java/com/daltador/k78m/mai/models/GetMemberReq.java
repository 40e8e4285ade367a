/*
 * Carries a single member number, as a string, for a member lookup.
 */
package com.daltador.k78m.mai.models;

public class GetMemberReq{

    private String memberNo;

    public void setMemberNo(String memberNo){
        this.memberNo = memberNo;
    }

    public String getMemberNo(){
        return this.memberNo;
    }

}
