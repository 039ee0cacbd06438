/* Stand-in for the iFlytek voiceads SDK's module loader: there is no ad module to load here;
 * the call is only logged. */
package com.iflytek.voiceads.dex;

import android.content.Context;

public class DexLoader {
    public static void initIFLYADModule(Context context) {
        android.util.Log.i("IFLYAD", "initIFLYADModule");
    }
}
