package com.iflytek.kuyin.bizmine.upgrade;

import android.content.Context;
import android.widget.Toast;

import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.kuyin.bizmine.R;

/**
 * The user's upgrade check. No upgrade service is known here, so it says no new version was found.
 */
public class UpgradeMgr {
    private Context mContext;

    public UpgradeMgr(Context context, String appName, String packageName) {
        mContext = context;
    }

    public void startCheckUpgrade(StatsEntryInfo entryInfo) {
        if (mContext != null) {
            Toast.makeText(mContext, R.string.biz_mine_upgrade_none, Toast.LENGTH_SHORT).show();
        }
    }

    public void onDestory() {
        mContext = null;
    }
}
