/*
 * Carries one open flag that is fixed at construction; no setter changes it later.
 */
package com.dallara.haipa.bean;

public class EventDrawerBean {
    private boolean isOpen ;
    public EventDrawerBean( boolean isOpen){
        this.isOpen = isOpen ;
    }

    public boolean isOpen() {
        return isOpen;
    }
}
