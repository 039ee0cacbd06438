/*
 * Loads the MVs linked to one ring item, page by page, and records stats events for each request
 * and its outcome. createReqParams builds the query from the ring's id, the link type and the page
 * cursor px. requestFirstPage and requestNextPage log an operation event before delegating, and
 * the result and failure callbacks log request events after the base class has updated
 * mListResult. Refresh results also pass the total to the LinkMVListFragment and cache the loaded
 * MV list; load-more repeats the caching and sends a local broadcast so a detail screen can reload
 * its list.
 */
package com.iflytek.kuyin.bizmvring.mvlist.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.iflytek.corebusiness.cache.RuntimeCacheMgr;
import com.iflytek.corebusiness.model.mv.MVSimple;
import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.corebusiness.stats.StatsHelper;
import com.iflytek.kuyin.bizmvbase.IMvBroadcastInter;
import com.iflytek.kuyin.bizmvring.mvlist.request.QueryMVListResult;
import com.iflytek.kuyin.bizmvring.mvlist.request.RingLinkMVParams;
import com.iflytek.kuyin.bizmvring.mvlist.view.MVListFragment;
import com.iflytek.kuyin.bizmvring.mvlist.view.linkmv.LinkMVListFragment;
import com.iflytek.kuyin.service.entity.QueryAssociationMRingRequestProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.result.BaseListResult;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.utility.ListUtils;
import com.iflytek.lib.view.BaseFragment;
import com.iflytek.lib.view.stats.StatsLocInfo;

import java.util.HashMap;

public class RingLinkMVListPresenter extends AbstractMVListPresenter {
    private RingResItem mRingResItem;
    /**
     * Position of the ring item, reported as a string in every ring-link stats event.
     */
    private int mRingResPos;
    private String mEntryPage;
    private int mLinkMvType;
    /**
     * Taken from the last requestFirstPage flag. When true, first-page and refresh events are not
     * logged, but load-more events still are.
     */
    private boolean mAuto;
    /**
     * Becomes true only once a nonzero total has been pushed to the fragment. A zero total is
     * therefore sent again on each later refresh until a nonzero one arrives.
     */
    private boolean mHasSetTotal = false;
    /**
     * Kept so it can be cast to LinkMVListFragment in the result callbacks. The fragment passed in
     * must be that subclass, or those casts throw.
     */
    private MVListFragment mFragment;

    public RingLinkMVListPresenter(Context context, MVListFragment fragment, StatsLocInfo statsEntryInfo,
            int fromPage, RingResItem ringResItem, int ringResPos, int linkMvType, BaseFragment timerTaskHolder, IMvBroadcastInter mvBroadcastInter) {
        super(context, fragment, statsEntryInfo, fromPage, timerTaskHolder, mvBroadcastInter);
        mRingResItem = ringResItem;
        mRingResPos = ringResPos;
        // The ring's title and id become the location name and id. ringResItem must not be null,
        // or this dereference throws.
        setLocInfo("0310", mRingResItem.title, mRingResItem.id);
        mEntryPage = "0310";
        mLinkMvType = linkMvType;
        mFragment = fragment;
    }

    @Override
    public AbsPBRequestParams createReqParams(boolean isRefresh, boolean isCache) {
        QueryAssociationMRingRequestProtobuf.QueryAssociationMRingRequest.Builder builder = QueryAssociationMRingRequestProtobuf.QueryAssociationMRingRequest.newBuilder();
        builder.setBreq(ApiBaseRequestParams.initApiBaseReqParams("500"));
        builder.setBrreq(ApiBaseRequestParams.initApiBaseRingReqParams());
        builder.setType(mLinkMvType);
        // px 0 asks for the first page. Otherwise the cursor stored in the last result is sent;
        // for example, after a page returned px 3, the next request sends 3.
        long px = (isRefresh || mListResult == null) ? 0l : mListResult.px;
        builder.setPx(px);
        builder.setId(mRingResItem.id);
        return new RingLinkMVParams(builder.build());
    }

    @Override
    public void requestFirstPage(boolean silentRequest) {
        // Stored before delegating so that the refresh callbacks, which run after the response,
        // know whether to log.
        mAuto = silentRequest;
        if (!mAuto) {
            HashMap<String, String> ext = new HashMap<>();
            // Reports the previously known total, or "0" if no result has arrived yet.
            ext.put("d_attachno",
                    mListResult != null ? String.valueOf(mListResult.total) : "0");
            onRingLinkMvOptEvent("FT48002", 0, ext);
        }
        super.requestFirstPage(silentRequest);
    }

    @Override
    protected void onRefreshResult(BaseResult result) {
        super.onRefreshResult(result);
        // The total is pushed even when it is 0, but the flag is only set for a nonzero total.
        if(!mHasSetTotal && mListResult != null) {
            ((LinkMVListFragment) mFragment).setTotalLinkNum(mListResult.total);
            if(mListResult.total != 0) {
                mHasSetTotal = true;
            }
        }
        if (!mAuto) {
            if (result != null) {
                if (result.requestSuccess()) {
                    // Builds a comma-joined id list; for example, items a, b and c give "a,b,c".
                    // Each element is cast to MVSimple.
                    if (ListUtils.isNotEmpty(mListResult.getList())) {
                        String mvIds = ((MVSimple) mListResult.getList().get(0)).id;
                        for (int i = 1; i < mListResult.getList().size(); i++) {
                            mvIds += "," + ((MVSimple) mListResult.getList().get(i)).id;
                        }
                        // Outcome codes: success logs result "0", noMore logs "2", and a null
                        // result logs "1" with reason "-4". A non-null result that neither
                        // succeeded nor is noMore logs nothing.
                        onRingLinkMvRequestEvent("FT48003", mvIds,
                                String.valueOf(result.total), "0",
                                result.retcode, 0);
                    } else {
                        onRingLinkMvRequestEvent("FT48003", null,
                                String.valueOf(result.total), "0",
                                result.retcode, 0);
                    }
                } else if (result.noMore()) {
                    onRingLinkMvRequestEvent("FT48003", null,
                            String.valueOf(result.total), "2",
                            result.retcode, 0);
                }
            } else {//失败
                onRingLinkMvRequestEvent("FT48003", null,
                        "0", "1", "-4", 0);
            }
        }

        // The list is cached under a fixed key so an opened MV detail page can swipe through it.
        // This happens even when mAuto is set.
        if (mListResult != null) {//进入mv详情页面，可以左右滑动mv列表
            RuntimeCacheMgr.getInstance().put("cache_mvsiple_list_key",
                    ((QueryMVListResult) mListResult).data);
        }
    }

    @Override
    protected void onRefreshFailed(int errorCode, String errorMsg) {
        super.onRefreshFailed(errorCode, errorMsg);
        if (!mAuto) {
            // Both outer branches log the same values. The reason is "-2" when errorCode is -2 and
            // "-4" otherwise, always with result "1" and total "0".
            if (mListResult == null || ListUtils.isEmpty(mListResult.getList())) {
                if (errorCode == -2) {
                    onRingLinkMvRequestEvent("FT48003", null,
                            "0", "1", "-2", 0);
                } else {
                    onRingLinkMvRequestEvent("FT48003", null,
                            "0", "1", "-4", 0);
                }
            } else if (errorCode == -2) {
                onRingLinkMvRequestEvent("FT48003", null,
                        "0", "1", "-2", 0);
            } else {
                onRingLinkMvRequestEvent("FT48003", null,
                        "0", "1", "-4", 0);
            }
        }
    }

    @Override
    public void requestNextPage() {
        // Nothing is logged before any result has arrived. The position is the current px, parsed
        // through its string form, which throws if px is outside int range.
        if (mListResult != null) {
            HashMap<String, String> ext = new HashMap<>();
            ext.put("d_attachno", String.valueOf(mListResult.total));
            onRingLinkMvOptEvent("FT48004",
                    Integer.parseInt(String.valueOf(mListResult.px)), ext);
        }
        super.requestNextPage();
    }

    @Override
    protected void onLoadMoreResult(BaseResult result) {
        super.onLoadMoreResult(result);
        if (result != null) {
            // The incoming page is cast to read its list. Its own total and px are reported only
            // when the page is empty; otherwise the merged mListResult values are used.
            BaseListResult result1 = (BaseListResult) result;
            if (result.requestSuccess()) {
                if (ListUtils.isEmpty(result1.getList())) {
                    onRingLinkMvRequestEvent("FT48005", null,
                            String.valueOf(result1.total), "0",
                            result.retcode, Integer.parseInt(String.valueOf(result1.px)));
                } else {
                    ((LinkMVListFragment) mFragment).setMvPageNum(mListResult.px-1);
                    String mvIds = ((MVSimple) result1.getList().get(0)).id;
                    for (int i = 1; i < result1.getList().size(); i++) {
                        mvIds += "," + ((MVSimple) result1.getList().get(i)).id;
                    }
                    onRingLinkMvRequestEvent("FT48005", mvIds,
                            String.valueOf(mListResult.total), "0",
                            result.retcode, Integer.parseInt(String.valueOf(mListResult.px)));
                    // Refreshes the cached list and broadcasts locally so a screen listening for
                    // this action can reload it.
                    RuntimeCacheMgr.getInstance().put("cache_mvsiple_list_key",
                            ((QueryMVListResult) mListResult).data);
                    Intent intent = new Intent("com.iflytek.ringdiy.update_mv_detail_list");
                    intent.putExtra("com.iflytek.ringdiy.update_mv_result", true);
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                }
            } else if (result.noMore()) {
                onRingLinkMvRequestEvent("FT48005", null,
                        String.valueOf(mListResult.total), "2",
                        result.retcode, Integer.parseInt(String.valueOf(mListResult.px)));
            } else {
                onRingLinkMvRequestEvent("FT48005", null,
                        String.valueOf(mListResult.total), "1",
                        result.retcode, Integer.parseInt(String.valueOf(mListResult.px)));
            }
        }
    }

    @Override
    protected void onLoadMoreFailed(int errorCode, String errorMsg) {
        super.onLoadMoreFailed(errorCode, errorMsg);
        // Without an earlier result there is no total or px to report, so nothing is logged.
        if (mListResult == null) {
            return;
        }
        // Codes -1 and -2 both report reason "-2"; any other code reports "-4".
        if (errorCode == -2
                || errorCode == -1) {
            onRingLinkMvRequestEvent("FT48005", null,
                    String.valueOf(mListResult.total), "1",
                    "-2",
                    Integer.parseInt(String.valueOf(mListResult.px)));
        } else {
            onRingLinkMvRequestEvent("FT48005", null,
                    String.valueOf(mListResult.total), "1",
                    "-4",
                    Integer.parseInt(String.valueOf(mListResult.px)));
        }
    }

    /**
     * 点击事件的统计
     */
    public void onRingLinkMvOptEvent(String eventId, int position,
            HashMap<String, String> extraDataHashMap) {
        // Logs only when the event id is non-empty, a location page is set and a ring item exists.
        // mEntryPage is always "0310", as set in the constructor.
        if (!TextUtils.isEmpty(eventId) && !TextUtils.isEmpty(mLocPage) && mRingResItem != null) {
            StatsHelper.onOptRingEvent(eventId,
                    mRingResItem,
                    String.valueOf(mRingResPos),
                    String.valueOf(position),
                    mEntryPage, null,
                    null, mStatsEntryInfo, null, extraDataHashMap);
        }
    }

    /**
     * 播放伴随MV
     */
    public void onRingLinkMvRequestEvent(String eventId, String itemList, String attachNo,
            String result, String reason, int pageNum) {
        // Packs the request outcome into extra keys and forwards it, with pageNum as the position.
        // A null itemList is stored as a null value.
        HashMap<String, String> ext = new HashMap<>();
        ext.put("d_itemlist", itemList);
        ext.put("d_attachno", attachNo);
        ext.put("d_result", result);
        ext.put("d_reason", reason);
        onRingLinkMvOptEvent(eventId, pageNum, ext);
    }

}
