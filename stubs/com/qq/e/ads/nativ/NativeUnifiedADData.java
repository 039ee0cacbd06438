/* Stand-in for the GDT (Tencent ads) SDK's native ad data. None is ever made here. */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

public interface NativeUnifiedADData {
    void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams,
                      List<View> clickViews);

    String getTitle();

    String getDesc();

    String getImgUrl();

    String getIconUrl();

    void destroy();
}
