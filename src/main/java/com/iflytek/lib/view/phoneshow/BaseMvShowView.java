/*
 * Gives IMvShowView a FrameLayout base whose methods do nothing: updateLoadingProgress and destroy
 * are empty, and play, pause, fullScreen and collapseFullScreen each return false, so a subclass
 * overrides only the operations it supports.
 */
package com.iflytek.lib.view.phoneshow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 *
 * MV客户端展示界面 最底层逻辑控制View 负责展示视频或者图片等内容
 * 默认接口实现
 */
@SuppressWarnings("unused")
public abstract class BaseMvShowView extends FrameLayout implements IMvShowView {

    public BaseMvShowView(Context context) {
        super(context);
    }

    public BaseMvShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 刷新loading进度
     * @param progress 进度
     */
    @Override
    public void updateLoadingProgress(int progress) {
    }

    /**
     * 销毁资源
     */
    @Override
    public void destroy() {
    }

    /**
     * Returning false tells the caller nothing was started; a subclass that really plays media
     * returns its own result.
     */
    @Override
    public boolean play() {
        return false;
    }

    @Override
    public boolean pause() {
        return false;
    }

    @Override
    public boolean fullScreen() {
        return false;
    }

    @Override
    public boolean collapseFullScreen() {
        return false;
    }
}
