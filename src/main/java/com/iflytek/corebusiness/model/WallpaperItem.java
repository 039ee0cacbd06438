/*
 * Serializable value holding a work's id, local video path, cover image and wallpaper type. The
 * four-argument constructor assigns them unchanged.
 */
package com.iflytek.corebusiness.model;

import java.io.Serializable;

/**
 * 视频壁纸：作品id、本地视频路径、封面图和壁纸类型
 */
public class WallpaperItem implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public String path;
    public String simg;
    public int type;

    public WallpaperItem() {
    }

    public WallpaperItem(String id, String path, String simg, int type) {
        this.id = id;
        this.path = path;
        this.simg = simg;
        this.type = type;
    }
}
