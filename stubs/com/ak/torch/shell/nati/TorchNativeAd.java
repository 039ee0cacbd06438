/* Stand-in for the 360 Torch ad SDK's native ad. None is ever made here. */
package com.ak.torch.shell.nati;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

import org.json.JSONObject;

public interface TorchNativeAd {
    boolean hasVideo();

    JSONObject getContent();

    boolean isLinked();

    void onAdShowed(View view);

    void onAdClick(Activity activity, View view, Point down, Point up);
}
