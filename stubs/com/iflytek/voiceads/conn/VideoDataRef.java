/* Stand-in for the iFlytek voiceads SDK's video ad data. None is ever made here. */
package com.iflytek.voiceads.conn;

import android.view.View;

public interface VideoDataRef {
    String getTitle();

    String getDesc();

    String getIconUrl();

    boolean onExposure(View view);

    boolean onClick(View view);
}
