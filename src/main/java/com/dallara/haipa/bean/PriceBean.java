/*
 * Pairs a price range label string with an int index, both set by the constructor and changeable
 * through setters; nothing checks that the label and index agree.
 */
package com.dallara.haipa.bean;

public class PriceBean {
    private String priceRange;
    private int index;

    public PriceBean(String priceRange, int index) {
        this.priceRange = priceRange;
        this.index = index;
    }

    public String getPriceRange() {
        return priceRange;
    }

    public void setPriceRange(String priceRange) {
        this.priceRange = priceRange;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
