/* Stand-in for the Weibo SDK's WbSdk. There is no Weibo app here: not installed, no multi-image support. */
package com.sina.weibo.sdk;

import android.content.Context;

public class WbSdk {
    public static boolean isWbInstall(Context context) {
        return false;
    }

    public static boolean supportMultiImage(Context context) {
        return false;
    }
}
