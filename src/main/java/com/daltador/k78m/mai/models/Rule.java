package com.daltador.k78m.mai.models;

import java.io.Serializable;

/**
 * One fare rule. Serializable because the rule list is passed to FareRuleActivity in a Bundle.
 */
public class Rule implements Serializable {

    private String Title;

    private String Description;

    public String getTitle(){
        return this.Title;
    }

    public String getDescription(){
        return this.Description;
    }

}
