/* Stand-in for the AP SDK's entry point: there is no SDK core to start here; init is only logged. */
package com.ap.android.atom.sdk.core;

import android.content.Context;

public class APSDK {
    public static void init(Context context, String appID) {
        android.util.Log.i("APSDK", "init " + appID);
    }
}
