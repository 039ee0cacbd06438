/* Stand-in for the iFlytek voiceads SDK's native ad data. None is ever made here. */
package com.iflytek.voiceads.conn;

import android.view.View;

public interface NativeDataRef {
    boolean onExposure(View view);

    boolean onClick(View view);

    String getTitle();

    String getDesc();

    String getImgUrl();

    String getIconUrl();

    String getAdSourceMark();
}
