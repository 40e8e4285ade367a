/*
 * Holds one passenger's details as strings: type, civility code, nationality, names, identity
 * documents, birth date, loyalty numbers, contact data and a reference. Every field is independent
 * and unchecked; setters store values as given and getters return them, so empty or null values
 * pass straight through. KbzFlightsBus keeps a list of these.
 */
package com.daltador.k78m.kbz.models_kbz;

public class Passenger {
    /**
     * The type value is a free string; no set of allowed values is checked here.
     */
    private String type;
    private String civilityCode;
    private String nationalityCountryCode;
    private String firstName;
    private String lastName;
    /**
     * nrc, passport and foid are separate identity fields; none is required here, and setting one
     * leaves the others unchanged.
     */
    private String nrc;
    private String passport;
    /**
     * Stored as a plain string; this class does no date parsing or expiry check.
     */
    private String passportExpDate;
    /**
     * dob and dateOfBirth are two separate fields with their own setters; writing one does not
     * update the other, so callers must read whichever one their producer fills.
     */
    private String dob;
    private String dateOfBirth;
    private String ref;
    /**
     * ffpNumber and skySmileNo are separate strings with no link between them.
     */
    private String ffpNumber;
    private String foid;
    private String foidTitle;
    private String email;
    /**
     * phoneNumber and mobileNumber are also kept apart; either can be set without the other.
     */
    private String phoneNumber;
    private String mobileNumber;
    private String skySmileNo;

    public void setCivilityCode(String civilityCode) {
        this.civilityCode = civilityCode;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFfpNumber(String ffpNumber) {
        this.ffpNumber = ffpNumber;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setFoid(String foid) {
        this.foid = foid;
    }

    public void setFoidTitle(String foidTitle) {
        this.foidTitle = foidTitle;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setNationalityCountryCode(String nationalityCountryCode) {
        this.nationalityCountryCode = nationalityCountryCode;
    }

    public void setNrc(String nrc) {
        this.nrc = nrc;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public void setPassportExpDate(String passportExpDate) {
        this.passportExpDate = passportExpDate;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public void setSkySmileNo(String skySmileNo) {
        this.skySmileNo = skySmileNo;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFfpNumber() {
        return ffpNumber;
    }

    public String getSkySmileNo() {
        return skySmileNo;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getDob() {
        return dob;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getNrc() {
        return nrc;
    }

    public String getPassport() {
        return passport;
    }

    public String getPassportExpDate() {
        return passportExpDate;
    }

    public String getEmail() {
        return email;
    }

    public String getCivilityCode() {
        return civilityCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getRef() {
        return ref;
    }

    public String getFoid() {
        return foid;
    }

    public String getFoidTitle() {
        return foidTitle;
    }

    public String getType() {
        return type;
    }

    public String getNationalityCountryCode() {
        return nationalityCountryCode;
    }
}
