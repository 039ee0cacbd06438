/*
 * Reports network connectivity exactly as NetWorkUtil.checkNetwork decides it for the given
 * context.
 */
package com.iflytek.lib.utility.system;

import android.content.Context;

import com.iflytek.lib.utility.NetWorkUtil;

/**
 * 网络连接状态
 */
public class ConnectionMgr {

    public static boolean isNetworkConnected(Context context) {
        return NetWorkUtil.checkNetwork(context);
    }
}
