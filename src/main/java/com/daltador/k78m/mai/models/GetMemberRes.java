/*
 * Carries a member lookup result: member number and names on top of GenericRes's fields, read
 * through getters only.
 */
package com.daltador.k78m.mai.models;

import com.daltador.k78m.kbz.models_kbz.GenericRes;

public class GetMemberRes extends GenericRes {
    private String memberNo;
    private String firstName;
    private String lastName;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMemberNo() {
        return memberNo;
    }
}
