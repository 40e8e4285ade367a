/*
 * Holds an id and an htmlForm string, the payload of CreateTicketRes; the form is kept as raw text
 * with no parsing or escaping here.
 */
package com.daltador.k78m.kbz.models_kbz;

public class CreateTicketResult {
    private String id;
    private String htmlForm;

    public void setHtmlForm(String htmlForm) {
        this.htmlForm = htmlForm;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getHtmlForm() {
        return htmlForm;
    }
}
