package com.iflytek.kuyin.bizmvdiy.album.model;

import java.io.Serializable;

/**
 * One picture of the phone's gallery (id -1: the take-photo cell of the picker). The display path
 * is the picture's crop once one is made, else the original.
 */
public class Photo implements Serializable {
    private int mId;
    private String mTitle;
    private String mOriginalPath;
    private String mDisplayPath;
    private long mSize;
    private boolean mSelected;

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getOriginalPath() {
        return mOriginalPath;
    }

    public void setOriginalPath(String originalPath) {
        mOriginalPath = originalPath;
    }

    public String getDisplayPath() {
        return mDisplayPath != null ? mDisplayPath : mOriginalPath;
    }

    public void setDisplayPath(String displayPath) {
        mDisplayPath = displayPath;
    }

    public void setSize(long size) {
        mSize = size;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }
}
