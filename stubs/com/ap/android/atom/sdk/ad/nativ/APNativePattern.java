/* Stand-in for the AP ad SDK's native patterns: RAW (the app draws the ad) or TEMPLATE (the SDK does). */
package com.ap.android.atom.sdk.ad.nativ;

public enum APNativePattern {
    RAW, TEMPLATE
}
