/*
 * Read-only member profile response that adds personal, identity, work, contact and address fields
 * to GenericRes. There are no setters or constructors, so only reflection-based parsing can fill
 * the fields, and any field missing from the response stays null. All values are strings except
 * the date of birth, which is a boxed Long.
 */
package com.daltador.k78m.kbz.models_ffp;

import com.daltador.k78m.kbz.models_kbz.GenericRes;

public class MemberDetailRes extends GenericRes {
    private String memberNo;
    private String title;
    private String firstName;
    private String lastName;
    private String idType;
    private String idNo;
    /**
     * Date of birth in epoch milliseconds, or null.
     */
    private Long dob;
    private String occupation;
    private String companyName;
    private String position;
    /**
     * Phone numbers are international text with a leading "+" and country code.
     */
    private String phoneNo;
    private String mobile;
    private String fax;
    private String email;
    private String altEmail;
    private String homeAddress;
    private String officeAddress;

    public String getMemberNo() {
        return memberNo;
    }

    public String getTitle() {
        return title;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getIdType() {
        return idType;
    }

    public String getIdNo() {
        return idNo;
    }

    /**
     * Returns the boxed value, so assigning a null result to a primitive long throws a
     * NullPointerException. Callers must check for null first.
     */
    public Long getDob() {
        return dob;
    }

    public String getOccupation() {
        return occupation;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getPosition() {
        return position;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getMobile() {
        return mobile;
    }

    public String getFax() {
        return fax;
    }

    public String getEmail() {
        return email;
    }

    public String getAltEmail() {
        return altEmail;
    }

    public String getHomeAddress() {
        return homeAddress;
    }

    public String getOfficeAddress() {
        return officeAddress;
    }
}
