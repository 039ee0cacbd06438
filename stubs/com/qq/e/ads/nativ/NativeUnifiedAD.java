/* Stand-in for the GDT (Tencent ads) SDK's native ad loader: with no ad to give here, each loadData
 * ends in one posted onNoAD
 * (logged with the app id the request carries). */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public class NativeUnifiedAD {
    private final NativeADUnifiedListener mListener;
    private final String mAppId;

    public NativeUnifiedAD(Context context, String appId, String posId, NativeADUnifiedListener listener) {
        mListener = listener;
        mAppId = appId;
    }

    public void loadData(int count) {
        android.util.Log.i("GDT", "loadData app " + mAppId + ": no ad");
        new Handler(Looper.getMainLooper()).post(() -> mListener.onNoAD(new AdError(1, "no ad")));
    }
}
