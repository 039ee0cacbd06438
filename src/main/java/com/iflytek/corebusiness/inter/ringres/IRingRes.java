/*
 * Routing contract through which other modules open ring resource pages. Albums and categories can
 * be opened either by CDN addresses or by a ColRes column. The remaining calls open comments,
 * talent ranks, the music picker for video DIY, the user's DIY rings and the colour ring VIP page.
 * The two search-result methods are default methods that return null, so a caller must check for
 * null before embedding the result.
 */
package com.iflytek.corebusiness.inter.ringres;

import android.content.Context;
import android.content.Intent;

import com.iflytek.corebusiness.model.ColRes;
import com.iflytek.corebusiness.inter.search.ISearchResultBaseView;
import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.lib.view.BaseActivity;
import com.iflytek.lib.view.inter.ActivityResultTask;

/**
 * 铃声资源模块对外接口：专辑、分类、榜单、评论、我的铃声、彩铃会员
 */
public interface IRingRes {
    /**
     * 按CDN地址打开铃声专辑：detailCdnUrl 栏目详情，ringsCdnUrl 栏目铃声
     */
    void goRingAlbumDetail(Context context, String detailCdnUrl, String ringsCdnUrl, String title, StatsEntryInfo entryInfo);

    /**
     * Same CDN-address form as goRingAlbumDetail, for a category page.
     */
    void goRingCategoryDetail(Context context, String detailCdnUrl, String ringsCdnUrl, String title, StatsEntryInfo entryInfo);

    /**
     * Rank page by CDN addresses. There is no ColRes form for ranks with a StatsEntryInfo, only
     * goRingRankTopDetailFromMessage.
     */
    void goRingRankDetail(Context context, String detailCdnUrl, String ringsCdnUrl, String title, StatsEntryInfo entryInfo);

    /**
     * 按栏目打开（banner、快捷入口）：目标栏目id为 colRes.tgid
     */
    void goRingAlbumDetail(Context context, ColRes colRes, StatsEntryInfo entryInfo);

    void goRingCategoryDetail(Context context, ColRes colRes, StatsEntryInfo entryInfo);

    /**
     * Opens a rank from a message. Unlike the other ColRes openers, it takes no StatsEntryInfo.
     */
    void goRingRankTopDetailFromMessage(Context context, ColRes colRes);

    void goRingCommentPage(Context context, String ringId, long commentCount, boolean showInput);

    void goTalentRank(Context context, int tab);

    /**
     * diyType is the same video DIY type that getRingSearchResultForMvFragment takes.
     */
    void goMvSelRingListPage(Context context, String colId, String locId, int diyType, boolean editOnRelease);

    void goMyDiyRingPage(Context context, StatsEntryInfo entryInfo, int tab);

    /**
     * Starts the VIP page for a result: activity routes the outcome for requestCode back through
     * task.
     */
    void goOpenRingVipPage(BaseActivity activity, String sid, ActivityResultTask task, int requestCode);

    /**
     * Takes a sid together with a result's resultCode and Intent, the same kinds of values that
     * goOpenRingVipPage's result brings back.
     */
    void doColorringSetLog(String sid, int resultCode, Intent data);

    /**
     * 铃声搜索结果页（搜索模块的“铃声”页签）；未提供时为null
     */
    default ISearchResultBaseView getRingSearchResultFragment(StatsEntryInfo entryInfo) {
        return null;
    }

    /**
     * 视频DIY选配乐时的铃声搜索结果页（diyType 视频DIY类型）；未提供时为null
     */
    default ISearchResultBaseView getRingSearchResultForMvFragment(StatsEntryInfo entryInfo, int diyType) {
        return null;
    }
}
