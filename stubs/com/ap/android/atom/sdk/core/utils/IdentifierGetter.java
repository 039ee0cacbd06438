/* Stand-in for the AP SDK core's resource lookup by name (0 when the app has no such resource). */
package com.ap.android.atom.sdk.core.utils;

import android.content.Context;

public class IdentifierGetter {
    public static int getLayoutIdentifier(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getIDIdentifier(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
