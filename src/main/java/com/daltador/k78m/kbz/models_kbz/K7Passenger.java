/*
 * Holds one passenger's data as strings: names and civility code, phone and email contacts, a ref,
 * identity document fields, type and date of birth. It also holds segment, seat, coupon and
 * check-in status, a boarding pass link, nationality and an ffpNumber. It implements Serializable
 * and offers a static clone, which builds a new instance from an existing one through the getters
 * and setters.
 */
package com.daltador.k78m.kbz.models_kbz;

import java.io.Serializable;

public class K7Passenger implements Serializable {
    /**
     * The explicit serialVersionUID keeps instances serialized before a compatible field change
     * readable. Altering the number makes those streams fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = -7359897285815082058L;

    /**
     * Every field is a String that starts null. No setter trims, validates or rejects input, so
     * empty strings and nulls are stored as given.
     */
    private String firstName;
    private String civilityCode;
    private String phoneNumber;
    private String mobileNumber;
    private String lastName;
    private String email;

    private String ref;
    private String foidTitle;

    private String foid;
    /**
     * Dates here and dateOfBirth below are plain strings with no parsing or format check. The
     * getter returns whatever format the setter received.
     */
    private String passportExpDate;
    private String type;
    private String dateOfBirth;
    private String documentNumber;


    private String segmentNumber;
    /**
     * Seat and status values are free strings compared by callers. No allowed set of values is
     * enforced in this class.
     */
    private String seatNumber;
    private String couponStatus;
    private String checkInStatus;
    /**
     * Stored exactly as given, with no URL validation.
     */
    private String boardingPassDownloadLink;
    private String nationalityCountryCode;
    private String ffpNumber;

    public void setBoardingPassDownloadLink(String boardingPassDownloadLink) {
        this.boardingPassDownloadLink = boardingPassDownloadLink;
    }

    public void setCheckInStatus(String checkInStatus) {
        this.checkInStatus = checkInStatus;
    }

    public void setCivilityCode(String civilityCode) {
        this.civilityCode = civilityCode;
    }

    public void setCouponStatus(String couponStatus) {
        this.couponStatus = couponStatus;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setDocumentNumber(String documentNumber) {
        this.documentNumber = documentNumber;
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

    public void setPassportExpDate(String passportExpDate) {
        this.passportExpDate = passportExpDate;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public void setSeatNumber(String seatNumber) {
        this.seatNumber = seatNumber;
    }

    public void setSegmentNumber(String segmentNumber) {
        this.segmentNumber = segmentNumber;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFfpNumber() {
        return ffpNumber;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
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

    public String getFoidTitle() {
        return foidTitle;
    }

    public String getFoid() {
        return foid;
    }

    public String getPassportExpDate() {
        return passportExpDate;
    }

    public String getType() {
        return type;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getDocumentNumber() {
        return documentNumber;
    }

    public String getSegmentNumber() {
        return segmentNumber;
    }

    public String getSeatNumber() {
        return seatNumber;
    }

    public String getCouponStatus() {
        return couponStatus;
    }

    public String getCheckInStatus() {
        return checkInStatus;
    }

    public String getBoardingPassDownloadLink() {
        return boardingPassDownloadLink;
    }

    public String getNationalityCountryCode() {
        return nationalityCountryCode;
    }

    /**
     * Builds a new K7Passenger and copies the source's values into it one field at a time through
     * getters and setters, leaving the source untouched. The copy is shallow, but the values are
     * Strings, which are immutable. So a later setter call on either object never changes the
     * other. Passing null throws NullPointerException at the first getter call.
     */
    public static K7Passenger clone(K7Passenger passenger) {
        K7Passenger clone = new K7Passenger();
        // The order of these copies has no effect, since each setter only assigns its own field.
        clone.setFfpNumber(passenger.getFfpNumber());
        clone.setFirstName(passenger.getFirstName());
        clone.setLastName(passenger.getLastName());
        clone.setEmail(passenger.getEmail());
        clone.setCivilityCode(passenger.getCivilityCode());
        clone.setPhoneNumber(passenger.getPhoneNumber());
        clone.setMobileNumber(passenger.getMobileNumber());
        clone.setRef(passenger.getRef());
        clone.setFoidTitle(passenger.getFoidTitle());
        clone.setFoid(passenger.getFoid());
        clone.setPassportExpDate(passenger.getPassportExpDate());
        clone.setType(passenger.getType());
        clone.setDateOfBirth(passenger.getDateOfBirth());
        clone.setDocumentNumber(passenger.getDocumentNumber());
        clone.setCouponStatus(passenger.getCouponStatus());
        clone.setCheckInStatus(passenger.getCheckInStatus());
        clone.setBoardingPassDownloadLink(passenger.getBoardingPassDownloadLink());
        clone.setSeatNumber(passenger.getSeatNumber());
        clone.setNationalityCountryCode(passenger.getNationalityCountryCode());
        // Returns the new instance, which the caller can change freely without touching the
        // source.
        return clone;
    }
}
