/*
 * Builds the recommend tab from four server answers it keeps: columns, rings, users and words.
 * requestFirstPage sends all four and counts them down in mPending. The last answer tags the rings
 * and then calls deliver, which rebuilds the mixed list from whatever results are kept.
 * requestNextPage merges a further ring page into the kept rings and delivers again. loadCache
 * delivers the cached first page without the completion callbacks. mRequests keeps the requests so
 * cancelRequest can stop them, and requestFirstPage cancels before it sends.
 */
package com.iflytek.ringres.recommend;

import android.content.Context;

import com.iflytek.corebusiness.config.GlobalConfigCenter;
import com.iflytek.corebusiness.model.ColRes;
import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.corebusiness.request.biz.QuerySysConfigResult;
import com.iflytek.corebusiness.request.colres.QuerySubColParams;
import com.iflytek.corebusiness.request.colres.QuerySubColResult;
import com.iflytek.kuyin.bizringbase.colorring.GetRingTagMgr;
import com.iflytek.kuyin.libad.bean.IAdAbleData;
import com.iflytek.kuyin.service.entity.QueryColsRequestProtobuf;
import com.iflytek.kuyin.service.entity.QueryRingRecmRequestProtobuf;
import com.iflytek.kuyin.service.entity.QueryUserRecmRequestProtobuf;
import com.iflytek.kuyin.service.entity.QueryWordRecmRequestProtobuf;
import com.iflytek.lib.http.listener.OnRequestListener;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.request.BaseRequest;
import com.iflytek.lib.http.request.KuYinRequestAPI;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.utility.ListUtils;
import com.iflytek.ringres.recommend.request.QueryRecmRingParams;
import com.iflytek.ringres.recommend.request.QueryRecmRingResult;
import com.iflytek.ringres.recommend.request.QueryRecmUserParams;
import com.iflytek.ringres.recommend.request.QueryRecmUserResult;
import com.iflytek.ringres.recommend.request.QueryRecmWordParams;
import com.iflytek.ringres.recommend.request.QueryRecmWordResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the recommend tab: the columns of the recommend column (u.r.rec.id: banner, shortcut,
 * ranktop/category, albums, links, word and user slots), the recommended rings page by page, and
 * the recommended words and users. The mixed list is the rings with each slot column put in at its
 * loc; it is handed over whole every time. Rings pass the ring tag page before they show, and those
 * it hides leave the list.
 */
public class RecommendTabModel {
    private final OnRecommendTabRequestListener mListener;
    /**
     * These are the last successful answers. A failed request leaves the earlier one in place, and
     * deliver always builds from these.
     */
    private QuerySubColResult mColsResult;
    private QueryRecmRingResult mRingResult;
    private QueryRecmUserResult mUserResult;
    private QueryRecmWordResult mWordResult;
    /**
     * This is the last list handed to the listener. replaceUser edits it in place at the position
     * it is given.
     */
    private List<IAdAbleData> mDataList = new ArrayList<>();
    /**
     * These are requests still to be cancelled. Next-page requests are added too; the list is
     * cleared when a first page completes or on cancelRequest.
     */
    private final List<BaseRequest> mRequests = new ArrayList<>();
    /**
     * This is the number of first-page answers still awaited, 4 right after requestFirstPage.
     */
    private int mPending;

    /**
     * The context is not kept.
     */
    public RecommendTabModel(Context context, OnRecommendTabRequestListener listener) {
        mListener = listener;
    }

    private QuerySubColParams colsParams() {
        QueryColsRequestProtobuf.QueryColsRequest.Builder b = QueryColsRequestProtobuf.QueryColsRequest.newBuilder();
        b.setBreq(ApiBaseRequestParams.initApiBaseReqParams());
        b.setBrreq(ApiBaseRequestParams.initApiBaseRingReqParams());
        // The column id comes from the global config entry for the recommend column.
        b.setId(GlobalConfigCenter.getInstance().getConfig(QuerySysConfigResult.KEY_ID_RING_RECOMMEND));
        QuerySubColParams params = new QuerySubColParams(b.build());
        // The columns and the first ring page share cache mode 4, and loadCache reads them back by
        // the cache keys these params produce.
        params.setCacheMode(4);
        return params;
    }

    private QueryRecmRingParams ringParams(long px) {
        QueryRecmRingParams params = new QueryRecmRingParams(QueryRingRecmRequestProtobuf.QueryRingRecmRequest.newBuilder()
                .setBreq(ApiBaseRequestParams.initApiBaseReqParams()).setPx(px).build());
        // Only the first page (px 0) is cached; later pages are never read back.
        if (px == 0) {
            params.setCacheMode(4);
        }
        return params;
    }

    /**
     * Shows the columns and first ring page of the last successful load, if they were cached.
     */
    public void loadCache() {
        KuYinRequestAPI api = KuYinRequestAPI.getInstance();
        // The params are rebuilt only to get their cache keys.
        BaseResult cols = api.getCacheResult(colsParams().getCacheKey());
        BaseResult rings = api.getCacheResult(ringParams(0).getCacheKey());
        // The cache is shown when either part exists; the missing one is set to null, so deliver
        // shows what there is.
        if (cols instanceof QuerySubColResult || rings instanceof QueryRecmRingResult) {
            mColsResult = cols instanceof QuerySubColResult ? (QuerySubColResult) cols : null;
            mRingResult = rings instanceof QueryRecmRingResult ? (QueryRecmRingResult) rings : null;
            tagRings(mRingResult, () -> deliver(true));
        }
    }

    public void requestFirstPage(boolean isRefresh) {
        cancelRequest();
        // The counter is set before any request is sent, and every answer or failure decrements it
        // in done.
        mPending = 4;
        // Each lambda stores its result only when send sees a successful answer.
        send(colsParams(), r -> mColsResult = (QuerySubColResult) r);
        send(ringParams(0), r -> mRingResult = (QueryRecmRingResult) r);
        send(new QueryRecmUserParams(QueryUserRecmRequestProtobuf.QueryUserRecmRequest.newBuilder()
                .setBreq(ApiBaseRequestParams.initApiBaseReqParams()).build()), r -> mUserResult = (QueryRecmUserResult) r);
        send(new QueryRecmWordParams(QueryWordRecmRequestProtobuf.QueryWordRecmRequest.newBuilder()
                .setBreq(ApiBaseRequestParams.initApiBaseReqParams()).build()), r -> mWordResult = (QueryRecmWordResult) r);
    }

    private interface OnResult {
        void take(BaseResult result);
    }

    /**
     * A successful answer replaces the kept one; a failed one keeps it. When the last of the first
     * page's requests is answered the list is shown and the refresh ends.
     */
    private void send(AbsPBRequestParams params, OnResult onResult) {
        mRequests.add(KuYinRequestAPI.getInstance().request(params).enqueue(new OnRequestListener<BaseResult>() {
            @Override
            public void onResponse(BaseResult result) {
                if (result != null && result.requestSuccess()) {
                    onResult.take(result);
                }
                done();
            }

            @Override
            public void onRequestFailed(int errorCode, String errorDesc) {
                done();
            }
        }, null));
    }

    private void done() {
        // With 4 pending requests, the first three answers only count down. The fourth takes
        // mPending from 1 to 0 and delivers, whichever order the answers come in.
        if (--mPending == 0) {
            mRequests.clear();
            tagRings(mRingResult, () -> {
                deliver(true);
                mListener.onRefreshComplete();
                // The ring total is 0 when no ring result has ever arrived.
                mListener.onLoadMoreComplete(hasNext(), mRingResult != null ? mRingResult.total : 0);
            });
        }
    }

    /**
     * Tags the rings on the ring tag page (GetRingTagMgr drops those not to show), then runs next; at
     * once when there is no ring to tag.
     */
    private void tagRings(QueryRecmRingResult result, Runnable next) {
        GetRingTagMgr tagMgr = GetRingTagMgr.getInstance();
        // When there is no result, no tag manager, or getRingTag returns false, next runs here at
        // once. Otherwise it is left to the tag manager's callback.
        if (result == null || tagMgr == null || !tagMgr.getRingTag(result.ringResItems, 0, next::run)) {
            next.run();
        }
    }

    private boolean hasNext() {
        // For example, 20 loaded rings of a total of 50 means there is more; 50 of 50 means there
        // is not.
        return mRingResult != null && ListUtils.size(mRingResult.ringResItems) < mRingResult.total;
    }

    /**
     * The next page of rings, appended to the list; on failure the list is shown again as it is.
     */
    public void requestNextPage() {
        // With no first page yet, there is no cursor, so the load starts over.
        if (mRingResult == null) {
            requestFirstPage(false);
            return;
        }
        // The cursor is the px of the last page merged.
        mRequests.add(KuYinRequestAPI.getInstance().request(ringParams(mRingResult.px)).enqueue(new OnRequestListener<BaseResult>() {
            @Override
            public void onResponse(BaseResult result) {
                boolean ok = result != null && result.requestSuccess();
                // Only a successful answer with at least one ring counts as a new page.
                boolean more = ok && ListUtils.isNotEmpty(((QueryRecmRingResult) result).ringResItems);
                // An empty or failed answer is not tagged, so its callback runs at once.
                tagRings(more ? (QueryRecmRingResult) result : null, () -> {
                    if (more) {
                        // The new page is merged after tagging, so the rings it hid never enter
                        // the list. The cursor and total then come from this page.
                        mRingResult.merge(result);
                        mRingResult.px = ((QueryRecmRingResult) result).px;
                        mRingResult.total = ((QueryRecmRingResult) result).total;
                    }
                    deliver(false);
                    // A failed answer may be retried, but not the server's "no more".
                    mListener.onLoadMoreComplete(more ? hasNext() : !ok && (result == null || !result.noMore()), mRingResult.total);
                });
            }

            @Override
            public void onRequestFailed(int errorCode, String errorDesc) {
                deliver(false);
                // A transport failure keeps the old list and leaves loading more open.
                mListener.onLoadMoreComplete(true, mRingResult.total);
            }
        }, null));
    }

    private void deliver(boolean isRefresh) {
        // Each column callback gets what RecommendTabUtil picks from the columns, and gets it with
        // null columns too.
        List<ColRes> cols = mColsResult != null ? mColsResult.colResList : null;
        mListener.onRecommendBannerResult(RecommendTabUtil.getBannerColres(cols));
        mListener.onRecommendShortCutResult(RecommendTabUtil.getShortcutColres(cols));
        mListener.onRecommendRanktopCategoryResult(RecommendTabUtil.getRanktopCategoryColres(cols));
        // A new list is built on every call, so the listener always gets the whole list and never
        // a change.
        List<IAdAbleData> list = new ArrayList<>();
        if (mRingResult != null && mRingResult.ringResItems != null) {
            mListener.onRecommendRingListResult(mRingResult.ringResItems);
            list.addAll(mRingResult.ringResItems);
        }
        if (mWordResult != null) {
            // Every rebuild starts the word slots from start index 0.
            mWordResult.mWordStartIndex = 0;
        }
        int size = ListUtils.size(cols);
        // Columns are put in from last to first, each at its loc clamped to 0..size. For example,
        // with 10 rings, a column at loc 5 goes in first at 5; then a column at loc 3 goes in at
        // 3, moving the first one to 6. A loc of 30 appends at the end, and a negative loc inserts
        // at 0.
        for (int i = size - 1; i >= 0; i--) {
            IAdAbleData slot = slotOf(cols.get(i));
            if (slot != null) {
                list.add(Math.min(Math.max(cols.get(i).loc, 0), list.size()), slot);
            }
        }
        mDataList = list;
        mListener.onRecommendDataListResult(isRefresh, mDataList);
    }

    /**
     * The list row of a slot column, or null when it has nothing to show.
     */
    private IAdAbleData slotOf(ColRes col) {
        // Album and ad columns are rows by themselves.
        if (RecommendTabUtil.isValidAlbumPos(col) || col.isRecommendAdType()) {
            return col;
        }
        if (RecommendTabUtil.isValidWordPos(col) && mWordResult != null) {
            // The word row is sized for this column and gets the column's id and loc. A null row
            // means nothing is inserted.
            QueryRecmWordResult words = mWordResult.getWordBySize(RecommendTabUtil.getWordValidSize(col));
            if (words != null) {
                words.id = col.id;
                words.mRecLoc = col.loc;
            }
            return words;
        }
        if (col.isRecommendUserType() && mUserResult != null) {
            // The user row is taken from the kept users and marked with this column's id and loc.
            QueryRecmUserResult users = mUserResult.getRecomUserTeam(true);
            if (users != null) {
                users.id = col.id;
                users.mRecLoc = col.loc;
            }
            return users;
        }
        return null;
    }

    /**
     * Shows the next three recommended users in the user row at adapterPosition.
     */
    public void replaceUser(int adapterPosition) {
        // Nothing happens without users, with an index outside the list, or when the row there is
        // not a user row.
        if (mUserResult == null || !ListUtils.isIndexValid(mDataList, adapterPosition)
                || !(mDataList.get(adapterPosition) instanceof QueryRecmUserResult)) {
            return;
        }
        QueryRecmUserResult old = (QueryRecmUserResult) mDataList.get(adapterPosition);
        QueryRecmUserResult users = mUserResult.getRecomUserTeam(false);
        if (users != null) {
            // The new user row keeps the old row's column id and loc, then replaces it in place.
            users.id = old.id;
            users.mRecLoc = old.mRecLoc;
            mDataList.set(adapterPosition, users);
            mListener.onRecommendUserReplaced(adapterPosition);
        }
    }

    public void cancelRequest() {
        for (BaseRequest request : mRequests) {
            // The first-page counter is reset together with the cancelled requests.
            request.cancel();
        }
        mRequests.clear();
        mPending = 0;
    }
}
