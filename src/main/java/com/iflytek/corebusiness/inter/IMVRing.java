/*
 * Contract the video-ring module offers to other modules. Its methods fall into three kinds:
 * navigation calls taking a Context, factories returning fragments or views for the caller to
 * host, and list access whose results come back through OnGetRecomMVListListener.
 */
package com.iflytek.corebusiness.inter;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.iflytek.corebusiness.contacts.MvDetailContactItem;
import com.iflytek.corebusiness.inter.ringres.IWorkCountChangeListener;
import com.iflytek.corebusiness.inter.search.IContactHeaderMvView;
import com.iflytek.corebusiness.inter.search.ISearchResultBaseView;
import com.iflytek.corebusiness.model.mv.MVSimple;
import com.iflytek.corebusiness.model.mv.MvDetail;
import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.corebusiness.stats.StatsSearchParams;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.view.BaseListFragment;
import com.iflytek.lib.view.inter.ActivityResultTask;
import com.iflytek.lib.view.inter.IRefreshParentChecker;

import java.util.List;

/**
 * 视频铃声模块对外接口：视频详情、专辑、榜单、搜索结果、换视频、推荐列表
 */
public interface IMVRing {
    void goLinkMv(Context context, RingResItem ringResItem, int from, String srcpage, String srcentry, String srcentryid,
                  StatsSearchParams statsSearchParams);

    void goMVDetail(Context context, String mvId);

    /**
     * Overload of goMVDetail with an extra share flag.
     */
    void goMVDetail(Context context, String mvId, boolean share);

    void goMVAlbumDetail(Context context, String colId, int colTyp);

    /**
     * Overload that also passes a title and an icon for the album page.
     */
    void goMVAlbumDetail(Context context, String title, String colIcon, String colId, int colTyp);

    void goMvRankTopDetail(Context context, String id, String name, String simg);

    void goMvCategoryDetail(Context context, String id, String name);

    ISearchResultBaseView getMVSearchResultFragment(StatsEntryInfo statsEntryInfo, String st);

    void goMVListFragment(Context context, int from, String queryedUserId, StatsEntryInfo statsEntryInfo);

    /**
     * Both getMVCollectFragment and getMainPageMVListPage take an IRefreshParentChecker from the
     * hosting parent; the latter also takes a work-count listener.
     */
    BaseListFragment getMVCollectFragment(String queryedUserId, IRefreshParentChecker refreshParentChecker, StatsEntryInfo statsEntryInfo);

    BaseListFragment getChangeMVListFragment();

    void goChangeMVTab(Context context, boolean isCallSet, int previewMode, StatsEntryInfo statsEntryInfo);

    void goChangeWallPaperTab(Context context, StatsEntryInfo statsEntryInfo);

    Fragment getMainPageMVListPage(IWorkCountChangeListener countListener, IRefreshParentChecker parentChecker, String queryedUserId);

    void setContactMvInfo(MvDetailContactItem mvDetailContactItem);

    void goShowPreview(Activity context, MvDetail mvDetail, int previewMode, boolean isRing);

    IContactHeaderMvView getContactHeaderViewImpl();

    void goSmallVideoDetail(Context context, String topicId);

    /**
     * Returns request params instead of sending anything, so the caller decides when and how to
     * send them.
     */
    AbsPBRequestParams createMVCollectParams(String userId, String resId);

    /**
     * getRecomMVList and getRecomMVListCache report through the same listener type. Its fromCache
     * flag tells which source answered, in the failure callback too.
     */
    void getRecomMVList(Context context, OnGetRecomMVListListener listListener);

    void getRecomMVListCache(OnGetRecomMVListListener listener);

    /**
     * Takes the tapped item, its position and the full list together, plus a scene, a result task
     * and source stats strings.
     */
    void onClickMvItem(Context context, int position, MVSimple mvSimple, List<MVSimple> mvSimpleList, int scene,
                       ActivityResultTask task, String dSrcPage, String dSrcEntry, String dSrcEntryId, String pageNo);
}
