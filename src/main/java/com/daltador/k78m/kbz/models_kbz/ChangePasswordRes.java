package com.daltador.k78m.kbz.models_kbz;

public class ChangePasswordRes extends GenericRes {
    /**
     * The new auth token issued with the changed password.
     */
    private String token;

    public String getToken() {
        return token;
    }
}
