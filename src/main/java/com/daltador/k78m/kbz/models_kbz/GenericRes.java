/*
 * Base for the response types here: subclasses inherit a message code, a message and a status
 * string.
 */
package com.daltador.k78m.kbz.models_kbz;

import com.google.gson.annotations.SerializedName;

public class GenericRes {
    private String messageCode;
    private String message;
    /**
     * Gson maps the JSON key status onto statusCode, so the Java name and the wire name differ.
     * Renaming the field keeps the mapping as long as the annotation stays.
     */
    @SerializedName("status")
    private String statusCode;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessageCode(String messageCode) {
        this.messageCode = messageCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getMessageCode() {
        return messageCode;
    }

    public String getMessage() {
        return message;
    }

    public String getStatusCode() {
        return statusCode;
    }
}
