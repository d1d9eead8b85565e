/*
 * Holds one selectable age range label with its position index; the checked flag starts false and
 * is the only field that can change after construction.
 */
package com.dallara.haipa.bean;

public class AgeBean {

    private boolean checked;
    private String ageRange;
    private int index;

    public AgeBean(String ageRange,int index){
        this.checked = false;
        this.ageRange = ageRange;
        this.index = index;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getAgeRange() {
        return ageRange;
    }

    public int getIndex() {
        return index;
    }

}
