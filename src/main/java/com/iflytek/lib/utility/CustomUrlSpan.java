/*
 * A URLSpan whose click passes its URL to a listener instead of opening it; with no listener the
 * click does nothing.
 */
package com.iflytek.lib.utility;

import android.text.style.URLSpan;
import android.view.View;

/**
 * 点击时把链接交给监听者处理的URLSpan
 */
public class CustomUrlSpan extends URLSpan {

    public interface OnClickUrlListener {
        void onClickUrl(String url);
    }

    private final OnClickUrlListener mListener;

    public CustomUrlSpan(String url, OnClickUrlListener listener) {
        super(url);
        mListener = listener;
    }

    @Override
    public void onClick(View widget) {
        if (mListener != null) {
            mListener.onClickUrl(getURL());
        }
    }
}
