/*
 * Result of a boarding pass request: a PDF URL and the passenger's name, plus whatever GenericRes
 * carries.
 */
package com.daltador.k78m.mai.models;

import com.daltador.k78m.kbz.models_kbz.GenericRes;

public class BoardingPassRes extends GenericRes {

    private String pdfUrl;
    /**
     * Named fullname with a lowercase n, unlike fullName in BoardingPassReq.
     */
    private String fullname;

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public void setPdfUrl(String pdfUrl) {
        this.pdfUrl = pdfUrl;
    }

    public String getFullname() {
        return fullname;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }
}
