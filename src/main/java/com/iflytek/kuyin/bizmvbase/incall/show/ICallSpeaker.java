package com.iflytek.kuyin.bizmvbase.incall.show;

import android.content.Context;

/**
 * 来电接听后的扬声器控制
 */
public interface ICallSpeaker {
    /**
     * @return 扬声器是否处于请求的状态
     */
    boolean speaker(Context context, boolean open);
}
