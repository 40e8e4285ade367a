/*
 * Returns the fare rule texts as a list of Rule entries next to a Status. Both are plain fields
 * that stay null until set.
 */
package com.daltador.k78m.mai.models;

import java.util.List;

public class FareRuleRes{

    private List<Rule> RuleText;

    private Status Status;

    public void setRuleText(List<Rule> RuleText){
        this.RuleText = RuleText;
    }

    public void setStatus(Status Status){
        this.Status = Status;
    }

    public List<Rule> getRuleText(){
        return this.RuleText;
    }

    public Status getStatus(){
        return this.Status;
    }

}
