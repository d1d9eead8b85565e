/*
 * An EventBus payload that carries a single text tag.
 */
package com.dallara.haipa.Public;

public class EventBusMsg {

    private String mMsg;

    public EventBusMsg(String message) {
        mMsg = message;
    }
    public String getMsg() {
        return mMsg;
    }
}
