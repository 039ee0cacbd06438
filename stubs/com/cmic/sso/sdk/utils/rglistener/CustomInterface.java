/* Stand-in for the China Mobile one-tap login SDK's CustomInterface: a click on a view added to its page. */
package com.cmic.sso.sdk.utils.rglistener;

import android.content.Context;

public interface CustomInterface {
    void onClick(Context context);
}
