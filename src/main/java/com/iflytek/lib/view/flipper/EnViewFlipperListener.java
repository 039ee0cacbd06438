package com.iflytek.lib.view.flipper;

import android.view.View;

/**
 * 轮播子view点击回调，子view自身没有处理点击时才会调用
 */
public interface EnViewFlipperListener {

    /**
     * @param child 当前显示的子view
     * @param index 子view下标
     * @return 是否处理了点击
     */
    boolean onChildViewClick(View child, int index);
}
