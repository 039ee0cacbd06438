/*
 * Integer codes naming the scene a state jump starts from, numbered 0 for the default through 6;
 * the class carries no state of its own, so callers only pass and compare these constants.
 */
package com.iflytek.corebusiness.model.biz;

import java.io.Serializable;

/**
 * 状态跳转的场景信息类
 */
public class Scene implements Serializable {

    private static final long serialVersionUID = -6368262506601978829L;

    public static final int SCENE_DEFAULT = 0;
    public static final int SCENE_RING_DIY_RELEASE = 1;             //铃声拍摄和发布
    public static final int SCENE_MINE_DIY = 2;                      //个人中心我的拍摄
    public static final int SCENE_USERMAINPAGE_DIY = 3;              //用户主页拍摄
    public static final int SCENE_MINE_CHANGE_COLORRING_DIY = 4;     //更换彩铃界面
    public static final int SCENE_DIY_TYPE_ALBUM_BGMUSIC = 5;     //跳转相册，并设为MV背景音效  背景音效
    public static final int SCENE_DIY_TYPE_RECORD_MV_BGMUSIC = 6;     //跳转相机，并设为MV背景音效  背景音效

}
