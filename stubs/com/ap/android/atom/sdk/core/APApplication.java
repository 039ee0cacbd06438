/* Stand-in for the AP SDK's application hook: with no SDK core, the base context is handed back as is. */
package com.ap.android.atom.sdk.core;

import android.content.Context;

public class APApplication {
    public static Context getBaseContext(Context base) {
        return base;
    }
}
