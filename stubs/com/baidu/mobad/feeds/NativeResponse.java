/* Stand-in for the Baidu mobads SDK's native ad response. None is ever made here. */
package com.baidu.mobad.feeds;

import android.content.Context;
import android.view.View;

public interface NativeResponse {
    boolean isAdAvailable(Context context);

    String getTitle();

    String getDesc();

    String getImageUrl();

    String getIconUrl();

    void recordImpression(View view);

    void handleClick(View view);
}
