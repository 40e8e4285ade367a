/*
 * Pairs a ResultCode with an ErrorMessage as raw strings. The class does not interpret the code or
 * link the message to it.
 */
package com.daltador.k78m.mai.models;

public class DateChangeStatus{

    private String ErrorMessage;

    private String ResultCode;

    public void setErrorMessage(String ErrorMessage){
        this.ErrorMessage = ErrorMessage;
    }

    public void setResultCode(String ResultCode){
        this.ResultCode = ResultCode;
    }

    public String getErrorMessage(){
        return this.ErrorMessage;
    }

    public String getResultCode(){
        return this.ResultCode;
    }

}
