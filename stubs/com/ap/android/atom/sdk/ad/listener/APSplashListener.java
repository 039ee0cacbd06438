/* Stand-in for the AP ad SDK's splash listener (an obfuscated name in the app's code). */
package com.ap.android.atom.sdk.ad.listener;

import com.ap.android.atom.sdk.ad.APBaseAD;

public interface APSplashListener {
    void present(APBaseAD ad, String slotID);

    void failed(APBaseAD ad, String slotID, String msg);

    void dismiss(APBaseAD ad, String slotID);

    void clicked(APBaseAD ad, String slotID);
}
