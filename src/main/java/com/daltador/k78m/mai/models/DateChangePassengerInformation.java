/*
 * Holds one passenger's identity for a date-change request: title, the three name parts, PaxRefNo
 * and Paxtype, all as unvalidated strings. DateChangeReq carries a list of these under
 * PassengerInformation. No field is annotated, so under Gson's default naming the keys are the
 * field names as written, such as Paxtype with a lowercase t.
 */
package com.daltador.k78m.mai.models;

public class DateChangePassengerInformation {

    private String FirstName;

    private String LastName;

    private String MiddleName;

    private String PaxRefNo;

    private String Paxtype;

    private String Title;

    public void setFirstName(String FirstName){
        this.FirstName = FirstName;
    }

    public void setLastName(String LastName){
        this.LastName = LastName;
    }

    public void setMiddleName(String MiddleName){
        this.MiddleName = MiddleName;
    }

    public void setPaxRefNo(String PaxRefNo){
        this.PaxRefNo = PaxRefNo;
    }

    public void setPaxtype(String Paxtype){
        this.Paxtype = Paxtype;
    }

    public void setTitle(String Title){
        this.Title = Title;
    }

    public String getPaxtype(){
        return this.Paxtype;
    }

    public String getTitle(){
        return this.Title;
    }

    public String getFirstName(){
        return this.FirstName;
    }

    public String getMiddleName(){
        return this.MiddleName;
    }

    public String getLastName(){
        return this.LastName;
    }

    public String getPaxRefNo(){
        return this.PaxRefNo;
    }

}
