/* Stand-in for the 360 Torch ad SDK's native splash ad. None is ever made here. */
package com.ak.torch.shell.splash;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

import org.json.JSONObject;

public interface TorchNativeSplashAd {
    boolean hasVideo();

    JSONObject getContent();

    boolean isLinked();

    void onAdShowed(View view);

    void onAdClick(Activity activity, View view, Point down, Point up);

    void onAdClosed();
}
