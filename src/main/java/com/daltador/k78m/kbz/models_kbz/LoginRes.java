/*
 * Read-only login response that adds a token, the account ids and basic profile text to
 * GenericRes. userId and customerId are primitive longs, so they read 0 when the response omits
 * them, the same default ProfileActivity falls back to when sending a logout. The string fields
 * stay null when absent.
 */
package com.daltador.k78m.kbz.models_kbz;

public class LoginRes extends GenericRes {
    private String token;
    private long userId;
    private long customerId;
    private String memberNo;
    private String ttiNo;
    private String userName;
    private String firstName;
    private String lastName;
    private String email;
    private String mobile;
    private String cardType;

    public String getToken() {
        return token;
    }

    public long getUserId() {
        return userId;
    }

    public long getCustomerId() {
        return customerId;
    }

    public String getMemberNo() {
        return memberNo;
    }

    public String getTtiNo() {
        return ttiNo;
    }

    public String getUserName() {
        return userName;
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

    public String getMobile() {
        return mobile;
    }

    public String getCardType() {
        return cardType;
    }
}
