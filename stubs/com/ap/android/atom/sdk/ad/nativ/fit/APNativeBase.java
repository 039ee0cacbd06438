/* Stand-in for the AP ad SDK's native ad base type. */
package com.ap.android.atom.sdk.ad.nativ.fit;

public abstract class APNativeBase {}
