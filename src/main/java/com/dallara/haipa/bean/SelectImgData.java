package com.dallara.haipa.bean;

import android.widget.ImageView;

/**
 * A picture waiting for upload on the album screen: the cropped file, its upload name, the slot
 * (1 to 9) it fills and the view that shows it.
 */
public class SelectImgData {

    private String file;
    private String name;
    private ImageView img;
    private int postion;

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImg(ImageView img) {
        this.img = img;
    }

    public int getPostion() {
        return postion;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }
}
