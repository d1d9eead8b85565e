/*
 * Carries one province id that is fixed at construction; no setter changes it later.
 */
package com.dallara.haipa.bean;

public class EventCityBean {
    private int provinceId ;
    public EventCityBean( int provinceId){
        this.provinceId = provinceId ;
    }

    public int getProvinceId() {
        return provinceId;
    }

}
