package com.iflytek.kuyin.bizringbase.impl;

import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.kuyin.bizringbase.R;
import com.iflytek.lib.view.BaseActivity;
import com.iflytek.lib.view.CustomAlertDialog;

/**
 * Tells the user that a ring's copyright keeps it from being downloaded, set or linked (its tags
 * say so, see GetRingTagMgr).
 */
public class CopyrightHelper {
    public static void showCopyrightDialog(BaseActivity activity, RingResItem ringResItem, int pos, int pageNo,
                                           String locPage, String locName, String locId, StatsEntryInfo entryInfo) {
        new CustomAlertDialog(activity, activity.getString(R.string.biz_rb_ring_copyright_tip)).show();
    }
}
