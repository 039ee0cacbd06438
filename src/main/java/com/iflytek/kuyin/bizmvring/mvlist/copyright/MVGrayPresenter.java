/*
 * Supplies the recommendation list for a dialog about an offline MV. requestRecommendMV shows up
 * to five random recommendations from the runtime cache. When the cache is empty, it fetches a
 * configured column, tags the results, drops offline entries, caches the rest, and shows a random
 * pick only if all of this finished within 3 seconds. Every path that shows a list or gives up
 * logs an exposure event that records whether recommendations appeared. A click logs a stat and
 * then either opens another offline dialog or starts the detail screen, which refreshes the
 * dialog's list when it returns OK. The presenter does no paging: createReqParams returns null and
 * mNoMore is set at construction.
 */
package com.iflytek.kuyin.bizmvring.mvlist.copyright;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.iflytek.corebusiness.cache.RuntimeCacheMgr;
import com.iflytek.corebusiness.config.GlobalConfigCenter;
import com.iflytek.corebusiness.model.mv.MVSimple;
import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.corebusiness.stats.MvStatsHelper;
import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.corebusiness.stats.StatsHelper;
import com.iflytek.kuyin.bizmvbase.detail.MvDetailFragment;
import com.iflytek.kuyin.bizmvbase.filter.GetMVTagMgr;
import com.iflytek.kuyin.bizmvring.http.mvnormalcol.colres.MvNorColResParams;
import com.iflytek.kuyin.bizmvring.http.mvrecmcol.colres.MVRingResult;
import com.iflytek.kuyin.bizmvring.mvlist.presenter.AbstractMVListPresenter;
import com.iflytek.kuyin.service.entity.QueryMVColResRequestProtobuf;
import com.iflytek.lib.http.listener.OnRequestListener;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.request.BaseRequest;
import com.iflytek.lib.http.request.KuYinRequestAPI;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.utility.ContextHelper;
import com.iflytek.lib.utility.ListUtils;
import com.iflytek.lib.view.BaseActivity;
import com.iflytek.lib.view.BaseFragmentActivity;
import com.iflytek.lib.view.stats.StatsLocInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * MV下线，推荐MV 列表页面的presenter
 *
 */
public class MVGrayPresenter extends AbstractMVListPresenter {
    private MVGrayDialog mDialog;
    private BaseRequest mRecommendRequest;
    /**
     * The number of MVs requested from the cache for each display.
     */
    private static final int COUNT_RECOMMEND_MV = 5;
    private MVSimple mMVSimple;

    public MVGrayPresenter(
            Context context,
            MVGrayDialog dialog,
            StatsLocInfo locInfo,
            MVSimple mvSimple
    ) {
        super(context, null, locInfo, -1, null, null);
        this.mDialog = dialog;
        // Recommendations arrive in one batch, so the list is marked as having no further pages
        // from the start.
        mNoMore = true;
        mMVSimple = mvSimple;
    }

    /**
     * Returns null because recommendations are not loaded through this path; requestRecommendMV
     * builds its own request.
     */
    @Override
    public AbsPBRequestParams createReqParams(boolean isRefresh, boolean isCache) {
        return null;
    }

    /**
     * 请求推荐MV数据
     */
    public void requestRecommendMV() {
        // On a cache hit the list is shown directly and no network request is made.
        List<MVSimple> recomMVList = RuntimeCacheMgr.getInstance().getRandomGrayRecommendMVList(COUNT_RECOMMEND_MV);
        if (ListUtils.isNotEmpty(recomMVList)) {
            //已经有缓存
            showRecommend(recomMVList);
        } else {
            //无缓存,需要请求

            final long startTime = System.currentTimeMillis();
            //设置头部的参数
            QueryMVColResRequestProtobuf.QueryMVColResRequest.Builder builder = QueryMVColResRequestProtobuf.QueryMVColResRequest.newBuilder();
            builder.setBreq(ApiBaseRequestParams.initApiBaseReqParams("500"));
            builder.setBrreq(ApiBaseRequestParams.initApiBaseRingReqParams());
            builder.setPx(0L);
            // The id of the column to query comes from the global configuration.
            String grayRecomendId = GlobalConfigCenter.getInstance().getGrayMVRecommendColId(mContext);
            builder.setId(grayRecomendId);
            final MvNorColResParams requestParams = new MvNorColResParams(builder.build());
            // The request handle is kept so that destroy can cancel the fetch while it is in
            // flight.
            mRecommendRequest = KuYinRequestAPI.getInstance().request(requestParams).enqueue(new OnRequestListener<BaseResult>() {
                @Override
                public void onResponse(BaseResult baseResult) {
                    // In every failure branch (null or unsuccessful result, empty list, no tag
                    // manager, or request failure) only the no-recommendation exposure is logged;
                    // showRecommendMV is not called on the dialog.
                    if (baseResult != null && baseResult.requestSuccess()) {
                        final MVRingResult recommendResult = (MVRingResult) baseResult;
                        if (ListUtils.isNotEmpty(recommendResult.mvSimpleList)) {
                            final GetMVTagMgr mvTagMgr = GetMVTagMgr.getInstance();
                            if ( mvTagMgr!= null) {
                                // Offline entries are filtered inside the callback, which runs
                                // after tagging finishes, so the list is checked again there.
                                mvTagMgr.getMVTag(recommendResult.mvSimpleList, getMVScene(), () -> {
                                    if (ListUtils.isNotEmpty(recommendResult.mvSimpleList)) {
                                        Iterator<MVSimple> iter = recommendResult.mvSimpleList.iterator();
                                        while (iter.hasNext()) {
                                            MVSimple m = iter.next();
                                            // Removal goes through the iterator so the list can
                                            // shrink during traversal without a
                                            // ConcurrentModificationException.
                                            if (m.isGray) {
                                                iter.remove();//移除下线的MV秀
                                            }
                                        }
                                        // The filtered list is cached even if every entry was
                                        // removed; the random pick that follows is then empty, and
                                        // showRecommend logs that there were no recommendations.
                                        RuntimeCacheMgr.getInstance().setGrayRecommendMVList(recommendResult.mvSimpleList);
                                        final long endTime = System.currentTimeMillis();
                                        // The elapsed time runs from before the request was built
                                        // until after tagging. At 2500 ms the pick is shown; at
                                        // 3200 ms nothing is shown, but the cached list still
                                        // serves the next call to requestRecommendMV.
                                        if (endTime - startTime < 3000) {//3秒
                                            //如果3秒之内完成请求，则进行展示
                                            List<MVSimple> cacheMVList = RuntimeCacheMgr.getInstance().getRandomGrayRecommendMVList(COUNT_RECOMMEND_MV);
                                            // Shows a fresh random pick from the cache, not the
                                            // fetched list in its original order.
                                            showRecommend(cacheMVList);
                                        } else {
                                            optShowEvent(false);
                                        }
                                    } else {
                                        optShowEvent(false);
                                    }
                                });
                            } else {
                                optShowEvent(false);
                            }
                        } else {
                            optShowEvent(false);
                        }
                    } else {
                        optShowEvent(false);
                    }
                }

                @Override
                public void onRequestFailed(int errorCode, String failedMsg) {
                    optShowEvent(false);
                }
            }, null);
        }
    }

    /**
     * 推荐数据的点击
     *
     * @param position
     * @param mvSimple
     */
    @Override
    public void onClickMvItem(int position, MVSimple mvSimple) {
        //统计
        Map<String, String> params = getMVSimpleMap(mvSimple);
        // The item's position in the list is sent as d_location with the click event.
        params.put("d_location", String.valueOf(position));
        StatsHelper.onOptEvent("FT34007", params);

        // An offline item opens a new offline dialog for that MV instead of navigating to it.
        if (mvSimple.isGray) {
            //下架,提示弹窗
            MVGrayDialog dialog = new MVGrayDialog(mContext, mvSimple);
            dialog.show();
        } else {
            //跳转
            updateCache();
            // The detail fragment is hosted in BaseFragmentActivity, which receives the fragment's
            // class name as an extra.
            Intent intent = new Intent(mContext, BaseFragmentActivity.class);
            intent.putExtra("fragment_class_name", MvDetailFragment.class.getName());
            StatsEntryInfo entryInfo = new StatsEntryInfo(mLocPage, mLocName, mLocId);
            intent.putExtra("bundle_argument_sort_no", position);
            // Falls back to 0 when no list has been shown yet; after showRecommend, the page
            // number is the default px of the MVRingResult created there.
            intent.putExtra("bundle_argument_page_no", mListResult == null ? 0L : mListResult.px);
            intent.putExtra("bundle_argument_entry_stats", entryInfo);
            intent.putExtra("bundle_arg_mv_id", mvSimple.id);

            intent.putExtra("bundle_argument_mv_scene", getMVScene());
            ((BaseActivity) ContextHelper.converseActivity(mContext)).startActivityForResult(intent, 102, (resultCode, data) -> {
                // When the detail screen reports RESULT_OK, the dialog reloads its list.
                if (resultCode == Activity.RESULT_OK) {
                    mDialog.onRefreshList();
                }
            });
            MvStatsHelper.onOptMvRingEvent("FT10001", mvSimple, position, mLocPage, mLocName, mLocId, "", mStatsEntryInfo, null);
        }
    }

    /**
     * 进行推荐列表显示
     *
     * @param list
     */
    final void showRecommend(List<MVSimple> list) {
        mDialog.showRecommendMV(list);
        // mListResult holds the list that is shown, and onClickMvItem reads its px for the page
        // number.
        mListResult = new MVRingResult();
        ((MVRingResult) mListResult).mvSimpleList = list;
        // A null or empty list is still handed to the dialog, and the exposure then records that
        // there were no recommendations.
        if (ListUtils.isNotEmpty(list)) {
            optShowEvent(true);
        } else {
            optShowEvent(false);
        }
    }

    /**
     * 曝光事件
     * @param recommend true 有推荐，false 无推荐
     */
    final void optShowEvent(boolean recommend) {
        Map<String, String> params = getMVSimpleMap(mMVSimple);
        // The values look inverted: "0" means recommendations were shown and "1" means none were.
        if( recommend){
            params.put("d_recommend", "0");
        }else{
            params.put("d_recommend", "1");
        }
        StatsHelper.onOptEvent("FT34006", params);
    }
    /**
     * MV日志上传必要参数
     *
     * @param mvSimple
     * @return
     */
    private Map<String, String> getMVSimpleMap(MVSimple mvSimple) {
        // Returns null for a null MV; otherwise returns a fresh map with the four fields that the
        // stats events need.
        if (mvSimple != null) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("d_videoid", mvSimple.id);
            params.put("d_videoname", mvSimple.name);
            params.put("d_authorid", mvSimple.usid);
            params.put("d_videotype", String.valueOf(mvSimple.videointpye));
            return params;
        }
        return null;
    }

    @Override
    public void destroy() {
        super.destroy();
        // Cancels a fetch that is still in flight and drops the handle; when the cache was hit,
        // this field was never set.
        if (mRecommendRequest != null) {
            mRecommendRequest.cancel();
            mRecommendRequest = null;
        }
    }
}
