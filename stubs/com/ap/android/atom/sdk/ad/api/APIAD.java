/* Stand-in for the AP ad SDK's API ad: the SDK never has an ad to give here, so none is made. */
package com.ap.android.atom.sdk.ad.api;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.ap.android.atom.sdk.ad.nativ.fit.APNativeBase;

import java.util.List;

public class APIAD {
    public enum API_TRACK_EVENT { VIDEO_SKIP }

    public static class Creative {
        public String getTitle() {
            return null;
        }

        public String getDescription() {
            return null;
        }
    }

    public Bitmap iconBitmap;
    public List<Creative> creatives;

    public String getActionText() {
        return null;
    }

    public void bindViews(ViewGroup container, View actionView) {}

    public APNativeBase getNativeAd() {
        return null;
    }

    public Object getTrackInfo() {
        return null;
    }

    public void track(API_TRACK_EVENT event, Object trackInfo) {}
}
