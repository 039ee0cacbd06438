/* Stand-in for the Baidu mobads SDK's banner AdView: there is no ad network here, so the view stays empty;
 * setAppSid is only logged. */
package com.baidu.mobads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, String adPlaceId) {
        super(context);
    }

    public static void setAppSid(Context context, String appSid) {
        android.util.Log.i("BaiduAd", "setAppSid " + appSid);
    }
}
