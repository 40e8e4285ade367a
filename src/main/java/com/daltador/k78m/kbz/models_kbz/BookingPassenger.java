/*
 * Holds one passenger's entries for a booking: identity fields (names, type, nationality, issuing
 * country, nrc, passport and its expiry date, foid with its title), contact fields (email, phone,
 * mobile and country codes) and skySmileNo. Several values are kept twice in different forms, such
 * as gender as text and genderPosition as an index, civilityCode with civilityCodePosition, and
 * countryCode with countryCodeString. Each setter updates only its own field, so a caller who
 * changes one form must also set the other to keep them in step. No accessor validates, trims or
 * formats its value.
 */
package com.daltador.k78m.kbz.models_kbz;

public class BookingPassenger {
    private String ref;
    private String foidTitle;

    private String foid;

    private String type;
    private String nationality;
    private String firstName;
    private String issuingCountry;
    private String lastName;
    private String gender;//Male or Female
    private String dob;//Date of birth
    private String nrc;

    private String passport;
    /**
     * passportExpDate, like dob, is an unparsed string, so its format is whatever the caller
     * stores and any expiry check must parse it first.
     */
    private String passportExpDate;

    private String email;
    private String civilityCode;//MR. MS. MRS.
    /**
     * Positions are ints that default to 0, so an unset civilityCodePosition reads as index 0 and
     * an unset genderPosition reads as male under the mapping noted below.
     */
    private int civilityCodePosition;
    private int genderPosition;
    //gender : 0 male, 1 female
    private String phoneNo;
    private String mobileNo;
    /**
     * As an int, countryCode cannot hold the leading plus sign that countryCodeString carries; the
     * two are set independently and nothing derives one from the other.
     */
    private int countryCode;//97
    private String countryCodeString;//+975
    private String nationalityCodeString;////+975
    /**
     * Set and read independently of nationality and nationalityCodeString; nothing keeps these
     * three in agreement.
     */
    private String nationalityCountryCode;
    private String skySmileNo;

    /**
     * Does not touch civilityCodePosition; set both when the selected title changes.
     */
    public void setCivilityCode(String civilityCode) {
        this.civilityCode = civilityCode;
    }

    public void setCivilityCodePosition(int civilityCodePosition) {
        this.civilityCodePosition = civilityCodePosition;
    }

    public void setCountryCode(int countryCode) {
        this.countryCode = countryCode;
    }

    public void setCountryCodeString(String countryCodeString) {
        this.countryCodeString = countryCodeString;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setEmail(String email) {
        this.email = email;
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

    /**
     * Does not update genderPosition; set both so that, per the field notes, Female pairs with 1
     * and Male with 0.
     */
    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGenderPosition(int genderPosition) {
        this.genderPosition = genderPosition;
    }

    public void setIssuingCountry(String issuingCountry) {
        this.issuingCountry = issuingCountry;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public void setNationalityCodeString(String nationalityCodeString) {
        this.nationalityCodeString = nationalityCodeString;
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

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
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
    public int getCivilityCodePosition() {
        return civilityCodePosition;
    }
    public int getGenderPosition() {
        return genderPosition;
    }
    public String getPhoneNo() {
        return phoneNo;
    }
    public String getMobileNo() {
        return mobileNo;
    }
    public int getCountryCode() {
        return countryCode;
    }
    public String getCountryCodeString() {
        return countryCodeString;
    }
    public String getNationalityCodeString() {
        return nationalityCodeString;
    }

    public String getRef() {
        return ref;
    }
    public String getFoidTitle() {
        return foidTitle;
    }
    public String getFoid() {
        return foid;
    }
    public String getType() {
        return type;
    }
    public String getNationality() {
        return nationality;
    }
    public String getIssuingCountry() {
        return issuingCountry;
    }
    public String getGender() {
        return gender;
    }
    public String getNationalityCountryCode() {
        return nationalityCountryCode;
    }

}
