package com.dallara.haipa.bean;

/**
 * A pushed message (title and text) handed on through EventBus.
 */
public class JpushdataBean {

    private String title;
    private String content;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
