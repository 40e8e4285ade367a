package com.daltador.k78m.kbz.models_ffp;

/**
 * Mutable record of one passenger in an InsertPNRReq. It holds the passenger type and title, first
 * and last name, an identity document type and value, contact email and phone, ticket number and
 * ffpNo. Every field is a string stored as given and null when unset.
 */
public class InsertPnrPassenger {
    private String passType;
    private String title;
    private String firstName;
    private String lastName;
    /**
     * idType and idproff go together: the first names the kind of document, the second holds its
     * value, and nothing checks that both are set.
     */
    private String idType;
    private String idproff;
    private String email;
    private String phone;
    private String ticketNo;
    /**
     * Null when the passenger has no ffpNo, because no default is assigned.
     */
    private String ffpNo;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFfpNo(String ffpNo) {
        this.ffpNo = ffpNo;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public void setIdproff(String idproff) {
        this.idproff = idproff;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setPassType(String passType) {
        this.passType = passType;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setTicketNo(String ticketNo) {
        this.ticketNo = ticketNo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPassType() {
        return passType;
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

    public String getIdproff() {
        return idproff;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getTicketNo() {
        return ticketNo;
    }

    public String getFfpNo() {
        return ffpNo;
    }
}
