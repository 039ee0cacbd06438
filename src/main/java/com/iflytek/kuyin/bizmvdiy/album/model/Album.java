package com.iflytek.kuyin.bizmvdiy.album.model;

/**
 * One folder (bucket) of the phone's gallery: its newest picture as the thumb, and its size.
 */
public class Album {
    private String mId;
    private String mTitle;
    private String mThumbPath;
    private int mCount;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getThumbPath() {
        return mThumbPath;
    }

    public void setThumbPath(String thumbPath) {
        mThumbPath = thumbPath;
    }

    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        mCount = count;
    }
}
