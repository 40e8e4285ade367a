/*
 * Registration request body for a new customer, filled through setters only and never read back in
 * this class. It holds the login username and password together with the profile fields that
 * UpdateMemberReq also carries. dob, emailMe and tac are primitives, so leaving their setters
 * uncalled sends 0 or false rather than omitting them, and a dob of 0 cannot be told apart from an
 * unset date.
 */
package com.daltador.k78m.kbz.models_kbz;

public class CustomerRegisterReq {
    private String title;
    private String firstName;
    private String lastName;
    private String username;
    private String password;
    private String idType;
    private String idNo;
    /**
     * Date of birth in epoch milliseconds.
     */
    private long dob;
    private String occupation;
    private String companyName;
    private String position;
    private String officeAddress;
    private String homeAddress;
    private String email;
    private String altEmail;
    private String phoneNo;
    private String mobile;
    private String fax;
    /**
     * Both flags default to false when not set.
     */
    private boolean emailMe;
    private boolean tac;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    /**
     * The value is stored as given, with no range check.
     */
    public void setDob(long dob) {
        this.dob = dob;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setOfficeAddress(String officeAddress) {
        this.officeAddress = officeAddress;
    }

    public void setHomeAddress(String homeAddress) {
        this.homeAddress = homeAddress;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setAltEmail(String altEmail) {
        this.altEmail = altEmail;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public void setEmailMe(boolean emailMe) {
        this.emailMe = emailMe;
    }

    public void setTac(boolean tac) {
        this.tac = tac;
    }
}
