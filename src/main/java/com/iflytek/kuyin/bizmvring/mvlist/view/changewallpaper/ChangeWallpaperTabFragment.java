package com.iflytek.kuyin.bizmvring.mvlist.view.changewallpaper;

import com.iflytek.kuyin.bizmvring.mvlist.presenter.WallpaperHistoryListPresenter;
import com.iflytek.kuyin.bizmvring.mvlist.view.MVListFragment;
import com.iflytek.lib.view.stats.StatsLocInfo;

/**
 * The live wallpapers the user set (goChangeWallPaperTab); logged out it shows the empty tip.
 */
public class ChangeWallpaperTabFragment extends MVListFragment {
    @Override
    public String getTitle() {
        return "动态壁纸设置历史";
    }

    @Override
    protected void initPresenter(StatsLocInfo statsLocInfo) {
        mPresenter = new WallpaperHistoryListPresenter(getContext(), this, statsLocInfo, mFromPage, this, this);
    }
}
