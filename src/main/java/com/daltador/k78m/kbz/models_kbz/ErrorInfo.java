/*
 * Pairs a cause string with a field name. Both start null and change only through the setters.
 */
package com.daltador.k78m.kbz.models_kbz;

public class ErrorInfo {
    private String cause;
    private String field;

    public void setCause(String cause) {
        this.cause = cause;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getField() {
        return field;
    }

    public String getCause() {
        return cause;
    }
}
