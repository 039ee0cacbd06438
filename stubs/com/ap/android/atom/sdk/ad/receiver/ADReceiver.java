/* Stand-in for the AP ad SDK's debug receiver: ignores what it receives. */
package com.ap.android.atom.sdk.ad.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ADReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {}
}
