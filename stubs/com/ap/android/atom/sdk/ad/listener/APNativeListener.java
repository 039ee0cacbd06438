/* Stand-in for the AP ad SDK's native ad listener (an obfuscated name in the app's code). */
package com.ap.android.atom.sdk.ad.listener;

import com.ap.android.atom.sdk.ad.APBaseAD;

public interface APNativeListener {
    void success(APBaseAD ad, String slotID);

    void fail(APBaseAD ad, String slotID, String msg);

    void click(APBaseAD ad, String slotID);

    void gotoDownload(APBaseAD ad);

    void gotoDeeplink(APBaseAD ad);

    void close(APBaseAD ad, String slotID);

    void videoShowCountDown(APBaseAD ad, int seconds);

    void videoShowCompleted(APBaseAD ad);
}
