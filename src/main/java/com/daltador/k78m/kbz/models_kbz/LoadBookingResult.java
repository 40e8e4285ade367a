/*
 * Holds a loaded booking's PNR number and its ticket infos; the class is package-private, so only
 * code in this package can name the type, though public LoadBookingRes.getResult returns it.
 */
package com.daltador.k78m.kbz.models_kbz;

import java.util.List;

class LoadBookingResult {
    private String pnrNumber;
    private List<LoadBookingResultTicketInfo> ticketInfos;

    public void setPnrNumber(String pnrNumber) {
        this.pnrNumber = pnrNumber;
    }

    public void setTicketInfos(List<LoadBookingResultTicketInfo> ticketInfos) {
        this.ticketInfos = ticketInfos;
    }

    public String getPnrNumber() {
        return pnrNumber;
    }

    public List<LoadBookingResultTicketInfo> getTicketInfos() {
        return ticketInfos;
    }
}
