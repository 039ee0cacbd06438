/* Stand-in for the Baidu mobads SDK's native ad loader: with no ad to give here, each request ends
 * in one posted onNativeFail(LOAD_AD_FAILED). */
package com.baidu.mobad.feeds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class BaiduNative {
    private final BaiduNativeNetworkListener mListener;

    public BaiduNative(Context context, String adPlaceId, BaiduNativeNetworkListener listener) {
        mListener = listener;
    }

    public void makeRequest(RequestParameters parameters) {
        new Handler(Looper.getMainLooper()).post(() -> mListener.onNativeFail(NativeErrorCode.LOAD_AD_FAILED));
    }

    public interface BaiduNativeNetworkListener {
        void onNativeLoad(List<NativeResponse> list);

        void onNativeFail(NativeErrorCode code);
    }
}
