/* Stand-in for the AP ad SDK's icon loader: nothing is fetched, the callback gets null. */
package com.ap.android.atom.sdk.ad.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.List;

public class BitmapLoader {
    public interface Callback {
        void onLoaded(List<Bitmap> bitmaps);
    }

    public static void loadBitmaps(Context context, String[] urls, int index, List<Bitmap> loaded, Callback callback) {
        callback.onLoaded(null);
    }
}
