/*
 * Groups meal SSR options into three separate lists for adult, child and infant passengers, on top
 * of whatever GenericRes carries. Each setter stores the given list reference without copying, and
 * a list stays null until its setter runs, so readers should check for null before iterating.
 */
package com.daltador.k78m.mai.models;

import com.daltador.k78m.kbz.models_kbz.GenericRes;

import java.util.List;

public class AllMealSSRRes extends GenericRes {

    private List<MealSsr> adultMealSsrList;
    private List<MealSsr> childMealSsrList;
    private List<MealSsr> infantMealSsrList;

    public AllMealSSRRes() {}

    public void setAdultMealSsrList(List<MealSsr> adultMealSsrList) {
        this.adultMealSsrList = adultMealSsrList;
    }

    public void setChildMealSsrList(List<MealSsr> childMealSsrList) {
        this.childMealSsrList = childMealSsrList;
    }

    public void setInfantMealSsrList(List<MealSsr> infantMealSsrList) {
        this.infantMealSsrList = infantMealSsrList;
    }

    public List<MealSsr> getAdultMealSsrList() {
        return adultMealSsrList;
    }

    public List<MealSsr> getChildMealSsrList() {
        return childMealSsrList;
    }

    public List<MealSsr> getInfantMealSsrList() {
        return infantMealSsrList;
    }
}
