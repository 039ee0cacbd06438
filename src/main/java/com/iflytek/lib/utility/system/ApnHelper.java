/*
 * Answers whether there is a network by handing the context to NetWorkUtil.checkNetwork.
 */
package com.iflytek.lib.utility.system;

import android.content.Context;

import com.iflytek.lib.utility.NetWorkUtil;

/**
 * 接入点/网络状态
 */
public class ApnHelper {

    public static boolean hasNetwork(Context context) {
        return NetWorkUtil.checkNetwork(context);
    }
}
