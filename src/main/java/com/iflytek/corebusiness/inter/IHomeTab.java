/*
 * Navigation contract for returning to the home screen, optionally switching to a tab index with
 * extra Bundle data, and for reading the current tab.
 */
package com.iflytek.corebusiness.inter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * 首页Tab切换
 */
public interface IHomeTab {
    void goBackAndSwithHomeTab(Context context, int tabindex);

    void goBackHome(Context context);

    int getCurrentFragmentIndex(Activity activity);

    void goBackAndSwitchHomeTab(Context context, int tabIndex, Bundle bundle);
}
