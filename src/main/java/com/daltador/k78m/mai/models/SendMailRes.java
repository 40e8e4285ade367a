package com.daltador.k78m.mai.models;

/**
 * The Status key comes from the field name.
 */
public class SendMailRes{

    private Status Status;

    public Status getStatus(){
        return this.Status;
    }

}
