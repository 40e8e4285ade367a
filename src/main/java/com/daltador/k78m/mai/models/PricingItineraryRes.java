/*
 * Response holder for a pricing call with a sequence id, a Flight, an SSR and a Status, filled by
 * setters or reflection and read back through getters.
 */
package com.daltador.k78m.mai.models;

public class PricingItineraryRes {

    private String SequenceID;

    private Flight Flight;

    private SSR SSR;

    /**
     * Unlike the capitalized fields beside it, this one is lowercase and has no annotation. Under
     * default Gson naming it therefore reads and writes the key "status", not "Status".
     */
    private Status status;

    public void setFlight(Flight Flight){
        this.Flight = Flight;
    }

    public void setSSR(SSR SSR){
        this.SSR = SSR;
    }

    public void setSequenceID(String SequenceID){
        this.SequenceID = SequenceID;
    }


    public void setStatus(Status status) {
        this.status = status;
    }

    public Flight getFlight() {
        return Flight;
    }

    public SSR getSSR() {
        return SSR;
    }

    public String getSequenceID() {
        return SequenceID;
    }

    public Status getStatus() {
        return status;
    }
}
