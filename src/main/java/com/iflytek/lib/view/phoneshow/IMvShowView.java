package com.iflytek.lib.view.phoneshow;

/**
 * MV展示View的操作接口：播放、暂停、全屏、加载进度和销毁。
 * The boolean methods return whether the view handled the action.
 */
public interface IMvShowView {

    void updateLoadingProgress(int progress);

    void destroy();

    boolean play();

    boolean pause();

    boolean fullScreen();

    boolean collapseFullScreen();
}
