/* Stand-in for the AP ad SDK's app-install receiver: no ad download is tracked, so it only logs the package added. */
package com.ap.android.atom.sdk.ad.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class APKInstallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        android.util.Log.i("APKInstallReceiver", "added " + intent.getDataString());
    }
}
