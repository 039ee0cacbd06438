/*
 * Estimates the offset between the local clock and a server clock. init fetches host + "time"
 * asynchronously through the shared OkHttp client and parses the body as epoch milliseconds. It
 * stores local minus remote, rounded to 0 under 30 seconds. getRealTimeMillis subtracts that
 * offset and feeds KuyinRequestProtocol's timestamp header. A registered OnTimeChecker is told the
 * parsed server time.
 */
package com.iflytek.corebusiness.http;

import android.util.Log;

import com.iflytek.corebusiness.inter.splash.OnTimeChecker;
import com.iflytek.lib.http.request.KuYinRequestAPI;
import com.iflytek.lib.utility.NumberUtil;
import com.iflytek.lib.utility.StringUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 时间同步
 */
public class TimeSyncer {
    private static final String GATEWAY = "time";
    private static TimeSyncer instance;
    /**
     * This is local minus server. For example, local 100,000 and server 40,000 give 60,000, and
     * getRealTimeMillis then returns local − 60,000.
     */
    private long mTimeDelta;
    private OnTimeChecker mListener;

    public static TimeSyncer getInstance() {
        if (null == instance) {
            instance = new TimeSyncer();
        }
        return instance;
    }

    public void init(String host) {
        // Ensures exactly one slash before the gateway, so "h" and "h/" both request "h/time".
        if (!host.endsWith("/")) {
            host = host + "/";
        }
        Request request = new Request.Builder().url(host + GATEWAY).build();
        KuYinRequestAPI.getInstance().getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException exception) {
                // On failure the previous offset is kept and the listener is not called.
                Log.e("对时", "对时失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    String time = responseBody.string();
                    if (StringUtil.isNotEmpty(time)) {
                        // An unparsable body gives -1. The offset is then left unchanged, but the
                        // listener still receives -1.
                        long remoteTime = NumberUtil.parseLong(time, -1L);
                        if (remoteTime > 0) {
                            mTimeDelta = System.currentTimeMillis() - remoteTime;
                            // 时差小于30s则算一样，不存在时差，以本地为准
                            if (Math.abs(mTimeDelta) < 30 * 1000) {
                                mTimeDelta = 0;
                            }
                        }
                        // The listener is read once into a local, so a concurrent remove between
                        // the check and the call cannot null it.
                        OnTimeChecker listener = mListener;
                        if (listener != null) {
                            listener.onTimeCheckFinish(remoteTime);
                        }
                        Log.d("check time", String.valueOf(remoteTime));

                    }
                }
            }
        });

    }

    public long getRealTimeMillis() {
        return System.currentTimeMillis() - mTimeDelta;
    }

    public void setTimeCheckListener(OnTimeChecker listener) {
        mListener = listener;
    }

    public void removeTimeCheckListener() {
        if (mListener != null)
            mListener = null;
    }
}
