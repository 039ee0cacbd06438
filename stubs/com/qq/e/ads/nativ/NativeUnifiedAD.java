/* Stand-in for the GDT (Tencent ads) SDK's native ad loader: with no ad to give here, each loadData
 * ends in one posted onNoAD. */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public class NativeUnifiedAD {
    private final NativeADUnifiedListener mListener;

    public NativeUnifiedAD(Context context, String appId, String posId, NativeADUnifiedListener listener) {
        mListener = listener;
    }

    public void loadData(int count) {
        new Handler(Looper.getMainLooper()).post(() -> mListener.onNoAD(new AdError(1, "no ad")));
    }
}
