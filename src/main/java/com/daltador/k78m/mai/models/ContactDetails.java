/*
 * Holds a contact record whose fields Gson maps to the capitalised JSON keys in the
 * @SerializedName annotations, such as EmailID and PinCode. Values are written through setters,
 * and only the email can be read back from Java.
 */
package com.daltador.k78m.mai.models;

import com.google.gson.annotations.SerializedName;

public class ContactDetails {
    @SerializedName("Title")
    private String title;
    @SerializedName("FirstName")
    private String firstName;
    @SerializedName("LastName")
    private String lastName;
    /**
     * Email is the one field with a getter; the others are read only by Gson through the keys
     * given above.
     */
    @SerializedName("EmailID")
    private String emailID;
    @SerializedName("Address")
    private String address;
    @SerializedName("Country")
    private String country;
    @SerializedName("City")
    private String city;
    @SerializedName("State")
    private String state;
    /**
     * Kept as a String, like the phone and fax numbers, so leading zeros and symbols are kept as
     * typed.
     */
    @SerializedName("PinCode")
    private String pinCode;
    @SerializedName("FaxNumber")
    private String faxNumber;
    @SerializedName("MobileNumber")
    private String mobileNumber;
    @SerializedName("PhoneNumber")
    private String phoneNumber;
    /**
     * With default Gson settings, fields left null are omitted from the JSON.
     */
    @SerializedName("Remarks")
    private String remarks;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setEmailID(String emailID) {
        this.emailID = emailID;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public void setFaxNumber(String faxNumber) {
        this.faxNumber = faxNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getEmailID() {
        return emailID;
    }
}
