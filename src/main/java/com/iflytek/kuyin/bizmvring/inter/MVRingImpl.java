/*
 * Implements the IMVRing interface so other modules can open video-ring screens, get their
 * fragments and fetch a recommended video list without using this module's classes. Most
 * navigation methods do the same thing: build an Intent for a generic host activity, name the
 * fragment under "fragment_class_name", add arguments and statistics entry info, then start it.
 * The runtime cache is shared state between methods. onClickMvItem stores the tapped list and a
 * no-more flag before it opens the detail page, and both goMVDetail overloads remove those same
 * keys first. The two recommended-list methods build the same column request: one sends it over
 * the network and the other reads its cached result.
 */
package com.iflytek.kuyin.bizmvring.inter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.cache.RuntimeCacheMgr;
import com.iflytek.corebusiness.config.AppConfig;
import com.iflytek.corebusiness.contacts.MvDetailContactItem;
import com.iflytek.corebusiness.inter.IMVRing;
import com.iflytek.corebusiness.inter.OnGetRecomMVListListener;
import com.iflytek.corebusiness.inter.ringres.IWorkCountChangeListener;
import com.iflytek.corebusiness.inter.search.IContactHeaderMvView;
import com.iflytek.corebusiness.inter.search.ISearchResultBaseView;
import com.iflytek.corebusiness.model.mv.MVSimple;
import com.iflytek.corebusiness.model.mv.MvDetail;
import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.corebusiness.stats.MvStatsHelper;
import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.corebusiness.stats.StatsHelper;
import com.iflytek.corebusiness.stats.StatsSearchParams;
import com.iflytek.kuyin.bizmvbase.database.PhoneShowDBHelper;
import com.iflytek.kuyin.bizmvbase.detail.MvDetailFragment;
import com.iflytek.kuyin.bizmvbase.filter.GetMVTagMgr;
import com.iflytek.kuyin.bizmvbase.showpreview.ShowPreviewFragment;
import com.iflytek.kuyin.bizmvring.album.MvAlbumDetailFragment;
import com.iflytek.kuyin.bizmvring.contacts.detail.ContactHeaderMvFragment;
import com.iflytek.kuyin.bizmvring.http.mvnormalcol.colres.MvNorColResParams;
import com.iflytek.kuyin.bizmvring.http.mvrecmcol.colres.MVRingResult;
import com.iflytek.kuyin.bizmvring.model.MVColumnSimple;
import com.iflytek.kuyin.bizmvring.mvlist.copyright.MVGrayDialog;
import com.iflytek.kuyin.bizmvring.mvlist.request.QueryMVStoreHistoryParams;
import com.iflytek.kuyin.bizmvring.mvlist.view.MVListFragment;
import com.iflytek.kuyin.bizmvring.mvlist.view.changemv.ChangeMVListFragment;
import com.iflytek.kuyin.bizmvring.mvlist.view.changemv.ChangeMVTabFragment;
import com.iflytek.kuyin.bizmvring.mvlist.view.changewallpaper.ChangeWallpaperTabFragment;
import com.iflytek.kuyin.bizmvring.mvlist.view.linkmv.LinkMvTabFragment;
import com.iflytek.kuyin.bizmvring.mvlist.view.ranktop.MVRanktopListFragment;
import com.iflytek.kuyin.bizmvring.mvlist.view.search.SearchMVListFragment;
import com.iflytek.kuyin.bizmvring.mvringhome.cagetory.resourcelist.CategoryResourceListFragment;
import com.iflytek.kuyin.bizmvring.mvringhome.infostream.detail.SmallVideoDetailListFragment;
import com.iflytek.kuyin.service.entity.QueryMVColResRequestProtobuf;
import com.iflytek.kuyin.service.entity.QueryMVStoreHistoryRequestProtobuf;
import com.iflytek.lib.http.listener.OnRequestListener;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.request.KuYinRequestAPI;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.utility.ContextHelper;
import com.iflytek.lib.utility.ListUtils;
import com.iflytek.lib.utility.NumberUtil;
import com.iflytek.lib.view.BaseActivity;
import com.iflytek.lib.view.BaseFragmentActivity;
import com.iflytek.lib.view.BaseListFragment;
import com.iflytek.lib.view.BaseTitleFragmentActivity;
import com.iflytek.lib.view.inter.ActivityResultTask;
import com.iflytek.lib.view.inter.IRefreshParentChecker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no mutable fields. Everything it changes lives in the runtime cache or in the singletons
 * it calls, so one instance can serve every caller.
 */
public class MVRingImpl implements IMVRing {
    private static final String TAG = "MVRingImpl";

    /**
     * No FLAG_ACTIVITY_NEW_TASK is added, so the context must be able to start an activity itself,
     * such as an Activity. The three source strings are packed into one StatsEntryInfo, so the
     * link tab gets its entry statistics as a single extra.
     */
    @Override
    public void goLinkMv(Context context, RingResItem ringResItem, int from,
                         String srcpage, String srcentry, String srcentryid, StatsSearchParams statsSearchParams) {
        // The fragment_class_name extra set below names the fragment this host activity shows. The
        // same activity class is used for the link, detail and album screens.
        Intent intent = new Intent(context, BaseFragmentActivity.class);
        intent.putExtra("ring_link_mv_pos", from);
        intent.putExtra("stats_search_params", statsSearchParams);
        StatsEntryInfo statsEntryInfo = new StatsEntryInfo();
        statsEntryInfo.d_srcpage = srcpage;
        statsEntryInfo.d_srcentry = srcentry;
        statsEntryInfo.d_srcentryid = srcentryid;
        intent.putExtra("bundle_argument_entry_stats", statsEntryInfo);
        intent.putExtra("fragment_class_name", LinkMvTabFragment.class.getName());
        intent.putExtra("from_page", 8);
        intent.putExtra("ring_link_mv", ringResItem);
        context.startActivity(intent);
    }


    @Override
    public void goMVDetail(Context context, String mvId) {
        Intent intent = new Intent(context, BaseFragmentActivity.class);
        intent.putExtra("fragment_class_name", MvDetailFragment.class.getName());
        intent.putExtra("bundle_arg_mv_id", mvId);
        RuntimeCacheMgr.getInstance().remove("cache_mvsiple_list_key");
        RuntimeCacheMgr.getInstance().remove("no_more_flag");
        // NEW_TASK lets a non-Activity context, such as the application context, start the host
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void goMVDetail(Context context, String mvId, boolean share) {
        Intent intent = new Intent(context, BaseFragmentActivity.class);
        intent.putExtra("fragment_class_name", MvDetailFragment.class.getName());
        intent.putExtra("bundle_arg_mv_id", mvId);
        intent.putExtra("bundle_arg_mv_share", share);
        RuntimeCacheMgr.getInstance().remove("cache_mvsiple_list_key");
        RuntimeCacheMgr.getInstance().remove("no_more_flag");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void goMVAlbumDetail(Context context, String colId, int colTyp) {
        Intent intent = new Intent(context, BaseFragmentActivity.class);
        intent.putExtra("fragment_class_name", MvAlbumDetailFragment.class.getName());
        MVColumnSimple column = new MVColumnSimple();
        column.tgid = colId;
        column.type = colTyp;
        intent.putExtra("key_mv_col", column);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void goMVAlbumDetail(Context context, String title, String colIcon, String colId, int colTyp) {
        MVColumnSimple column = new MVColumnSimple();
        column.type = colTyp;
        column.tgid = colId;
        MvAlbumDetailFragment.goMVAlbumDetail(context, title, colIcon, column);
    }

    @Override
    public void goMvRankTopDetail(Context context, String id, String name, String simg) {
        MVColumnSimple column = new MVColumnSimple();
        column.id = id;
        column.name = name;
        column.simg = simg;
        Intent intent = new Intent(context, BaseTitleFragmentActivity.class);
        intent.putExtra("fragment_class_name",
                MVRanktopListFragment.class.getName());
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundle_arguments_sub_col", column);
        bundle.putInt("from_page", 15);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void goMvCategoryDetail(Context context, String id, String name) {
        MVColumnSimple column = new MVColumnSimple();
        column.id = id;
        column.name = name;
        Intent intent = new Intent(context, BaseTitleFragmentActivity.class);
        intent.putExtra("fragment_class_name",
                CategoryResourceListFragment.class.getName());
        intent.putExtra("bundle_arg_mv_column", column);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public ISearchResultBaseView getMVSearchResultFragment(StatsEntryInfo statsEntryInfo, String st) {
        SearchMVListFragment searchMVListFragment = new SearchMVListFragment();
        Bundle argument = new Bundle();
        argument.putString("mv_search_type", st);
        argument.putSerializable("bundle_argument_entry_stats", statsEntryInfo);
        argument.putInt("from_page", 10);
        searchMVListFragment.setArguments(argument);
        return searchMVListFragment;
    }


    @Override
    public void goMVListFragment(Context context, int from, String queryedUserId, StatsEntryInfo statsEntryInfo) {
        Intent intent = new Intent(context, BaseTitleFragmentActivity.class);
        intent.putExtra("bundle_argument_entry_stats", statsEntryInfo);
        intent.putExtra("fragment_class_name",
                MVListFragment.class.getName());
        intent.putExtra("from_page", from);
        intent.putExtra("queryed_userid", queryedUserId);
        context.startActivity(intent);
    }

    @Override
    public BaseListFragment getMVCollectFragment(String queryedUserId, IRefreshParentChecker
            refreshParentChecker, StatsEntryInfo statsEntryInfo) {
        MVListFragment mvList = new MVListFragment();
        mvList.setRefreshParentChecker(refreshParentChecker);
        Bundle extras = new Bundle();
        extras.putInt("from_page", 12);
        extras.putString("queryed_userid", queryedUserId);
        extras.putSerializable("bundle_argument_entry_stats", statsEntryInfo);
        mvList.setArguments(extras);
        return mvList;
    }


    @Override
    public BaseListFragment getChangeMVListFragment() {
        return new ChangeMVListFragment();
    }


    @Override
    public void goChangeMVTab(Context context, boolean isCallSet, int previewMode, StatsEntryInfo statsEntryInfo) {
        Intent intent = new Intent(context, BaseTitleFragmentActivity.class);
        intent.putExtra("fragment_class_name", ChangeMVTabFragment.class
                .getName());
        intent.putExtra("is_set_type", isCallSet);
        intent.putExtra("bundle_argument_entry_stats", statsEntryInfo);
        intent.putExtra("bundle_argument_preview_mode", previewMode);

        context.startActivity(intent);
    }

    @Override
    public void goChangeWallPaperTab(Context context, StatsEntryInfo statsEntryInfo) {
        Intent intent = new Intent(context, BaseTitleFragmentActivity.class);
        intent.putExtra("fragment_class_name", ChangeWallpaperTabFragment.class
                .getName());
        intent.putExtra("bundle_argument_entry_stats", statsEntryInfo);
        context.startActivity(intent);
    }

    @Override
    public Fragment getMainPageMVListPage(IWorkCountChangeListener countListener, IRefreshParentChecker parentChecker,
                                          String queryedUserId) {
        MVListFragment mvList = new MVListFragment();
        mvList.setRefreshParentChecker(parentChecker);
        Bundle extras = new Bundle();
        extras.putInt("from_page", 9);
        extras.putString("queryed_userid", queryedUserId);
        mvList.setArguments(extras);
        return mvList;
    }


    @Override
    public void setContactMvInfo(MvDetailContactItem mvDetailContactItem) {

        PhoneShowDBHelper.getInstance(AppConfig.mApplictaionContext).getKuyinContactInfo(mvDetailContactItem);

    }


    @Override
    public void goShowPreview(Activity context, MvDetail mvDetail, int previewMode, boolean isRing) {
        ShowPreviewFragment.startPreviewActivity(context, previewMode, UserMgr.getInstance().getPhoneNumber(), mvDetail,
                false, isRing, null, 0, "");
    }

    @Override
    public IContactHeaderMvView getContactHeaderViewImpl() {
        return new ContactHeaderMvFragment();
    }


    @Override
    public void goSmallVideoDetail(Context context, String topicId) {
        SmallVideoDetailListFragment.goSmallVideoDetail(context, topicId);
    }

    @Override
    public AbsPBRequestParams createMVCollectParams(String userId, String resId) {
        QueryMVStoreHistoryRequestProtobuf.QueryMVStoreHistoryRequest.Builder builder =
                QueryMVStoreHistoryRequestProtobuf.QueryMVStoreHistoryRequest.newBuilder();
        builder.setBreq(ApiBaseRequestParams.initApiBaseReqParams("702"));
        builder.setBrreq(ApiBaseRequestParams.initApiBaseRingReqParams());
        builder.setQdusid(userId);
        builder.setLresid(resId);
        return new QueryMVStoreHistoryParams(builder.build(), userId);
    }

    @Override
    public void getRecomMVList(Context context, OnGetRecomMVListListener listListener) {
        QueryMVColResRequestProtobuf.QueryMVColResRequest.Builder builder =
                QueryMVColResRequestProtobuf.QueryMVColResRequest.newBuilder();
        builder.setBreq(ApiBaseRequestParams.initApiBaseReqParams("500"));
        builder.setBrreq(ApiBaseRequestParams.initApiBaseRingReqParams());

        builder.setPx(0L);
        builder.setPs(50);
        builder.setId("5c4927b4e4b016a4672dae0e");
        MvNorColResParams params = new MvNorColResParams(builder.build());
        // Cache mode 4 is set only on this network request. getRecomMVListCache later reads the
        // result back by the cache key of an identically built request.
        params.setCacheMode(4);
        KuYinRequestAPI.getInstance().request(params).enqueue(new OnRequestListener<BaseResult>() {
            @Override
            public void onResponse(BaseResult result) {
                // A null or unsuccessful result is reported the same way as a request failure,
                // through onGetRecomMVFailed(false).
                if (result != null && result.requestSuccess()) {
                    // The cast relies on MvNorColResParams producing an MVRingResult for a
                    // successful response.
                    MVRingResult mvRingResult = (MVRingResult) result;
                    // Success is reported only from the callback passed to getMVTag. Failure is
                    // reported directly only when getMVTag returns false and the video list is
                    // empty.
                    if (!GetMVTagMgr.getInstance().getMVTag(mvRingResult.mvSimpleList,
                            0, () -> {
                                if (listListener != null) {
                                    listListener.onGetRecomMVSuccess(mvRingResult.mvSimpleList, false);
                                }
                            }) && ListUtils.isEmpty(mvRingResult.mvSimpleList)) {
                        if (listListener != null) {
                            listListener.onGetRecomMVFailed(false);
                        }
                    }
                } else if (listListener != null) {
                    listListener.onGetRecomMVFailed(false);

                }
            }

            @Override
            public void onRequestFailed(int errCode, String errMsg) {
                // A transport failure ignores errCode and errMsg and only reports failure. A null
                // listener makes every path here a no-op.
                if (listListener != null) {
                    listListener.onGetRecomMVFailed(false);
                }
            }
        }, null);
    }

    @Override
    public void getRecomMVListCache(OnGetRecomMVListListener listener) {
        QueryMVColResRequestProtobuf.QueryMVColResRequest.Builder builder =
                QueryMVColResRequestProtobuf.QueryMVColResRequest.newBuilder();
        builder.setBreq(ApiBaseRequestParams.initApiBaseReqParams("500"));
        builder.setBrreq(ApiBaseRequestParams.initApiBaseRingReqParams());
        builder.setPx(0L);
        builder.setPs(50);
        builder.setId("5c4927b4e4b016a4672dae0e");
        MvNorColResParams params = new MvNorColResParams(builder.build());
        MVRingResult cacheRes = (MVRingResult) KuYinRequestAPI.getInstance().getCacheResult(params.getCacheKey());
        // A missing cache entry reports failure at once with true as the cached flag. Otherwise
        // the same getMVTag rule as in getRecomMVList decides between success and failure.
        if (cacheRes != null) {
            if (!GetMVTagMgr.getInstance().getMVTag(cacheRes.mvSimpleList,
                    0, () -> {
                        if (listener != null) {
                            listener.onGetRecomMVSuccess(cacheRes.mvSimpleList, true);
                        }
                    }) && ListUtils.isEmpty(cacheRes.mvSimpleList)) {
                if (listener != null) {
                    listener.onGetRecomMVFailed(true);
                }
            }
        } else {
            if (listener != null) {
                listener.onGetRecomMVFailed(true);
            }
        }
    }


    @Override
    public void onClickMvItem(Context context, int position, MVSimple mvSimple, List<MVSimple> mvSimpleList, int scene,
                              ActivityResultTask task, String dSrcPage, String dSrcEntry,
                              String dSrcEntryId, String pageNo) {
        // The click event is sent before the gray check, so gray items count as clicked too.
        Map<String, String> dataMap = getMVSimpleMap(mvSimple);
        dataMap.put("d_location",String.valueOf(position));
        StatsHelper.onOptEvent("FT34007",dataMap);
        if (mvSimple.isGray) {
            MVGrayDialog dialog = new MVGrayDialog(context, mvSimple);
            dialog.show();
            return;
        }
        // goMVDetail removes these same two keys. Storing them here lets the detail page work with
        // the list the user tapped in.
        RuntimeCacheMgr.getInstance().put("cache_mvsiple_list_key", mvSimpleList);
        RuntimeCacheMgr.getInstance().put("no_more_flag", true);

        Intent intent = new Intent(context, BaseFragmentActivity.class);
        intent.putExtra("fragment_class_name",
                MvDetailFragment.class.getName());
        StatsEntryInfo statsEntryInfo = new StatsEntryInfo(dSrcPage, dSrcEntry, dSrcEntryId);

        // position is sent as both mv_show_position and bundle_argument_sort_no. pageNo arrives as
        // a string and is parsed to a long. scene is sent both as an int and, under
        // bundle_mv_loadmore_id, as its decimal string; for example, scene 3 gives "3".
        intent.putExtra("mv_show_position", position);
        intent.putExtra("bundle_argument_sort_no", position);
        intent.putExtra("bundle_argument_page_no", NumberUtil.parseLong(pageNo));
        intent.putExtra("bundle_argument_entry_stats", statsEntryInfo);
        intent.putExtra("bundle_arg_mv_id", mvSimple.id);
        intent.putExtra("bundle_argument_mv_scene",scene);
        intent.putExtra("bundle_mv_loadmore_id", String.valueOf(scene));
        ((BaseActivity) ContextHelper.converseActivity(context)).startActivityForResult(intent,
                1, task);

        // The activity is started above through the BaseActivity behind the context, with request
        // code 1 and task for the result. This second event, FT10001, is sent afterwards with the
        // same entry info and an empty extra string.
        MvStatsHelper.onOptMvRingEvent("FT10001",
                mvSimple, position, dSrcPage, dSrcEntry, dSrcEntryId, "", statsEntryInfo, null);

    }

    /**
     * Builds the string map the click event needs: id, name, author usid and video type as text.
     * For example, a videointpye of 2 becomes "2". Returns null for a null item.
     */
    private Map<String,String> getMVSimpleMap(MVSimple mvSimple){
        if(mvSimple!=null){
            Map<String,String> dataMap = new HashMap<>();
            dataMap.put("d_videoid",mvSimple.id);
            dataMap.put("d_videoname",mvSimple.name);
            dataMap.put("d_authorid",mvSimple.usid);
            dataMap.put("d_videotype",String.valueOf(mvSimple.videointpye));
            return dataMap;
        }
        return null;
    }

}
