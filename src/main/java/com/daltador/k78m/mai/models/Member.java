/*
 * Holds a member number, names and a match count. Names and number have setters, but count has
 * only a getter, so an object built here keeps count at 0.
 */
package com.daltador.k78m.mai.models;

public class Member {
    private String firstName;
    private String lastName;
    private String memberNo;
    /**
     * Number of matching members; 0 means the member number is not valid.
     */
    private int count;

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }

    public String getMemberNo() {
        return memberNo;
    }

    public int getCount() {
        return count;
    }
}
