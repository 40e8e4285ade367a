package com.daltador.k78m.kbz.models_kbz;

/**
 * Booking contact. A second instance holds the error text of each field, so the strings start
 * empty rather than null.
 */
public class BookingContact {
    private String title = "";
    private String firstName = "";
    private String lastName = "";
    private String email = "";
    private String phoneNo = "";
    /**
     * Calling code without "+", e.g. 95. Null until a number is picked or parsed.
     */
    private Integer countryCode;
    private int titlePosition;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setCountryCode(Integer countryCode) {
        this.countryCode = countryCode;
    }

    public void setTitlePosition(int titlePosition) {
        this.titlePosition = titlePosition;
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

    public String getEmail() {
        return email;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public Integer getCountryCode() {
        return countryCode;
    }

    public int getTitlePosition() {
        return titlePosition;
    }
}
