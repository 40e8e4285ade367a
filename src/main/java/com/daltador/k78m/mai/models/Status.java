/*
 * Carries a result code and an error message under the keys "ResultCode" and "ErrorMessage", both
 * as text.
 */
package com.daltador.k78m.mai.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so the JVM derives one from the class shape, and
 * adding or renaming a field changes it.
 */
public class Status implements Serializable {

    @SerializedName("ErrorMessage")
    private String errorMessage;

    @SerializedName("ResultCode")
    private String resultCode;

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getResultCode() {
        return resultCode;
    }
}
