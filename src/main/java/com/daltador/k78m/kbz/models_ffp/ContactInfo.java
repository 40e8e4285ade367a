/*
 * Holds a contact's title, first name, email and phone, with a setter and getter for each and no
 * checks. There is no last-name field, and any field left unset stays null.
 */
package com.daltador.k78m.kbz.models_ffp;

public class ContactInfo {
    private String title;
    private String firstName;
    private String email;
    private String phone;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTitle() {
        return title;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }
}
