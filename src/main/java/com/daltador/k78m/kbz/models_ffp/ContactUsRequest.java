/*
 * Request body for a contact-us enquiry carrying name, email, phone, country, enquiry text and
 * airline. It has setters and no getters, so code can fill it but cannot read it back here.
 */
package com.daltador.k78m.kbz.models_ffp;

public class ContactUsRequest {
    private String fullName;
    private String email;
    private String phone;
    private String country;
    private String enquiry;
    private String airline;

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setEnquiry(String enquiry) {
        this.enquiry = enquiry;
    }

    public void setAirline(String airline) {
        this.airline = airline;
    }
}
