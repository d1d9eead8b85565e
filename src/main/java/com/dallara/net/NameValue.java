package com.dallara.net;

/**
 * One request parameter; parameters sort by name for the signature.
 */
public class NameValue implements Comparable<NameValue> {

    private String name;
    private String value;

    public NameValue(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int compareTo(NameValue other) {
        return name.compareTo(other.name);
    }
}
