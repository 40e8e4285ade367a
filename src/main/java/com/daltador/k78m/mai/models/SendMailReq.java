/*
 * Request that sends a departure date, a mail recipient and a PNR under the keys "DepDate",
 * "MailTo" and "PNR", alongside the fields GenericRequest contributes.
 */
package com.daltador.k78m.mai.models;

import com.google.gson.annotations.SerializedName;

public class SendMailReq extends GenericRequest {

    /**
     * The date is plain text, and nothing here checks its format.
     */
    @SerializedName("DepDate")
    private String depDate;

    @SerializedName("MailTo")
    private String mailTo;

    @SerializedName("PNR")
    private String pnr;

    public void setDepDate(String depDate) {
        this.depDate = depDate;
    }

    public void setMailTo(String mailTo) {
        this.mailTo = mailTo;
    }

    public void setPnr(String pnr) {
        this.pnr = pnr;
    }

    public String getDepDate() {
        return depDate;
    }

    public String getMailTo() {
        return mailTo;
    }

    public String getPnr() {
        return pnr;
    }
}
