/*
 * Builds the MV category resource list by combining a paged MV resource request with a sub-column
 * request, then recommended-word and recommended-user requests, into mShowItemList.
 * mResponseGrantedStatus holds one bit per request: 1 for sub-columns, 2 for the resource list, 4
 * for recommended words and 8 for recommended users. Each bit is cleared before its request goes
 * out, and each merge check proceeds only once both bits of its pair are set.
 * mergeMvRingAndSubColWithStatusCheck posts mergeMvRingAndSubColumn, which inserts unit
 * recommendations into the MV list, passes it through GetMVTagMgr and fills mTempList.
 * handleRowTypeList then either publishes mTempList or gets the word/user data, whose merge ends
 * in addAllIntoShowList and the ad or completion callback; an empty show list makes the cycle a
 * refresh.
 */
package com.iflytek.kuyin.bizmvring.mvringhome.cagetory.resourcelist;

import android.content.Context;

import com.iflytek.corebusiness.model.mv.IMvResourceItem;
import com.iflytek.corebusiness.model.mv.MVSimple;
import com.iflytek.kuyin.bizmvbase.filter.GetMVTagMgr;
import com.iflytek.kuyin.bizmvring.http.mvrecmcol.colres.MVRingResult;
import com.iflytek.kuyin.bizmvring.http.mvrecmcol.recmuser.MVRecmUserResult;
import com.iflytek.kuyin.bizmvring.http.mvrecmcol.recmword.MVRecmWordResult;
import com.iflytek.kuyin.bizmvring.http.mvsubcolumns.SubColumnsResult;
import com.iflytek.kuyin.bizmvring.model.MVColumnSimple;
import com.iflytek.kuyin.bizmvring.model.RecmUserColumn;
import com.iflytek.kuyin.bizmvring.model.RecmWordColumn;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.request.KuYinRequestAPI;
import com.iflytek.lib.utility.ListUtils;
import com.iflytek.lib.utility.logprinter.Logger;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

// MV 分类 模型实现 : 混合了自动刷新和加载更多的实现
public class RefreshLoadMoreMVCategoryModelImpl extends CategoryResourceModelImpl {

    /**
     * Number of slots per page in column insert positions: a column's page is insertPosition /
     * PAGE_SIZE and its slot is insertPosition % PAGE_SIZE, while recommended word/user rows use
     * half this span.
     */
    public static final int PAGE_SIZE = 20;
    private static final String TAG = "RefreshLoadMoreMVCatego";
    // 临时表: 存储最新请求的resource list, 默认只需要处理完毕与其他接口的数据合并,重新构建完被展示的show list即可
    private LinkedList<IMvResourceItem> mTempList = new LinkedList<>();
    /**
     * px of the page being requested: 0 on refresh, otherwise the px of the previous MVRingResult;
     * the merges only insert columns whose computed page equals this value.
     */
    private long mRequestPx;

    RefreshLoadMoreMVCategoryModelImpl(Context context, MVColumnSimple
            mvColumnSimple, long subColumnPx, long subColumnTotal) {
        super(context, mvColumnSimple, subColumnPx, subColumnTotal);
    }

    /*
     * 请求资源
     * */
    @Override
    public void requestResourceList(String loadTypeRtype) {
        // 如果请求中,不再响应
        if (mMVRingRequest != null) {
            Logger.log().e("llxucategory", "请求资源列表:正在请求更多，不响应。。。");
            return;
        }
        // mIsUserRefresh is captured here, before any merge clears or fills mShowItemList, so
        // addAllIntoShowList later knows whether to prepend the new page.
        mIsUserRefresh = isRefresh();
        // 展示列表为空时按刷新处理
        if (isRefresh()) {
            // 置为需要强制刷新数据
            mIsRefresh = true;
        } else {
            mIsRefresh = false;
        }
        // getMvRingParams also records mRequestPx for this page, which the later merges compare
        // against.
        AbsPBRequestParams params = getMvRingParams(isRefresh());
        params.setCacheMode(2);
        // 标记: 资源列表接口未返回
        mResponseGrantedStatus &= ~2;
        // Bit 2 was cleared just before enqueueing, so mergeMvRingAndSubColWithStatusCheck cannot
        // merge this page until bit 2 is set again.
        mMVRingRequest = KuYinRequestAPI.getInstance().request(params).enqueue(mvRingRequestListener,
                null, false);
        Logger.log().e(TAG, "请求资源列表: 开始请求网络...responseGrantedStatus:" + mResponseGrantedStatus);
    }

    /*
     * 请求子栏目
     * */
    @Override
    public void requestSubColumnList(String loadTypeRtype, boolean userCache) {
        // Only one sub-column request is kept in flight; a call while mSubColRequest is held is
        // ignored.
        if (mSubColRequest != null) {
            Logger.log().e("llxu", "请求推荐资源：正在请求 不响应");
            return;
        }

        // With userCache and an existing result, no request is made and bit 1 is set at once, so
        // the merge reuses mSubColumnsResult.
        if (userCache && mSubColumnsResult != null) {
            Logger.log().e(TAG, "请求子栏目: 自动刷新 数据已经存在 并且可以使用已有/缓存数据，不请求了...");
            mResponseGrantedStatus = mResponseGrantedStatus | 1;
            return;
        }
        // 加载更多时没有更多子栏目，直接标记为已返回
        if (!isRefresh() && (mSubColumnsResult == null || !mSubColumnsResult.hasMore())) {
            mResponseGrantedStatus = mResponseGrantedStatus | 1;
            return;
        }
        AbsPBRequestParams params = getQuerySubColParams(isRefresh());
        params.setCacheMode(2);
        // 标记: 子栏目接口未返回
        mResponseGrantedStatus &= ~1;
        // Bit 1 is cleared before enqueueing so the resource/sub-column merge waits for this
        // response.
        mSubColRequest = KuYinRequestAPI.getInstance().request(params).enqueue(subColumnsRequestListener,
                null, false);
        Logger.log().e(TAG, "请求子栏目: 开始请求数据，ResponseGrantedStatus：" + mResponseGrantedStatus);
    }


    /**
     * Load more (isRefresh false with a previous result) continues from the previous result's px
     * and recm; otherwise, including the first load, it asks for px 0 and recm 0. Example: a
     * previous px of 3 gives mRequestPx 3.
     */
    @Override
    protected AbsPBRequestParams getMvRingParams(boolean isRefresh) {
        // 非刷新 且 数据存在
        if (!isRefresh && mMvRingResult != null) {
            Logger.log().e("llxucategory", "  aaMvring" + mMvRingResult.px);
            mRequestPx = mMvRingResult.px;
            // 请求下一页
            return mRequestGenerator.generateMvListRequestParams(mColId,
                    mMvRingResult.px, mMvRingResult.recm, mColType, mColResType);
        }
        Logger.log().e("llxucategory", "  refresh  " + !isRefresh + "   result  " + (mMvRingResult != null));
        // 刷新模式
        mRequestPx = 0;
        return mRequestGenerator.generateMvListRequestParams(mColId,
                0, 0, mColType, mColResType);
    }

    /**
     * True when mShowItemList is empty, so an empty list counts as a refresh both when requesting
     * and when merging.
     */
    private boolean isRefresh() {
        // 目前判定： show list 为空，那其他两个接口应该也是空的
        return ListUtils.isEmpty(mShowItemList);
    }

    /**
     * Merges only once bits 1 and 2 are both set, then zeroes the whole status so a later response
     * cannot trigger a second merge with stale results. On refresh it also clears the show list
     * and the inserted-row bookkeeping, including mInsertedRecmUser, before posting the merge.
     */
    @Override
    protected void mergeMvRingAndSubColWithStatusCheck(boolean isFromCache) {
        String tag = "RefreshLoadMoreMVCatego";
        // 应该请求的已经发出并且已有返回
        if ((mResponseGrantedStatus & 1) == 1
                && (mResponseGrantedStatus & 2) == 2) {
            // 重置，防止网络及时请求之前使用旧数据进行了合并
            mResponseGrantedStatus = 0;
            if (isRefresh()) {
                mInsertedRowCount = 0;// 重置已插入的行数
                mLeastInsertedRowPosition = 0;// 上次插入的位置，用来校验行号
                mInsertedRecmUser = false;
                mShowItemList.clear();
            }
            // The merge runs later on mHandler with whatever mMvRingResult and mSubColumnsResult
            // hold at that time.
            mHandler.post(() -> mergeMvRingAndSubColumn(mMvRingResult, mSubColumnsResult));
        } else {
            Logger.log().e(tag, "检查两个接口的返回状态:未全部完成,mResponseGrantedStatus: " + mResponseGrantedStatus);
        }

    }

    /**
     * Decides what follows once mTempList is built: an empty mTempList is reported through
     * onGetDataFailed, no pending word/user rows means the page is published at once, and
     * otherwise the word/user data is merged or requested.
     */
    private void handleRowTypeList() {
        if (ListUtils.isEmpty(mTempList)) {
            if (mDataListener != null) {
                mDataListener.onGetDataFailed(mIsUserRefresh, mShowItemList, mMVNetWorkType);
            }
            return;
        }
        // 没有待插入的推荐词和推荐用户行
        if (ListUtils.isEmpty(mRowTypeList)) {
            // 设置合并后的数据
            addAllIntoShowList();
            // With ads configured, a copy of the show list goes to loadListAds; otherwise
            // completion is reported only when mDataListener is set.
            if (hasConfigAd()) {
                mMergedList.clear();
                mMergedList.addAll(mShowItemList);
                loadListAds(mIsRefresh, mGetDataListener);
            } else if (mDataListener != null) {
                onFinalDataComplete(false);
            }
        } else {
            // 加载更多: 只请求还没有结果的接口
            if (!isRefresh()) {
                // 两个接口都已有结果
                if (mRecmWordResult != null && mRecmUserResult != null) {
                    // On load more, cached word and user results are reused and merged at once
                    // without new requests.
                    mergeRecmUserAndWord(mRowTypeList, mRecmUserResult, mRecmWordResult, true);
                    addAllIntoShowList();
                    if (hasConfigAd()) {
                        mMergedList.clear();
                        mMergedList.addAll(mShowItemList);
                        loadListAds(mIsRefresh, mGetDataListener);
                    } else if (mDataListener != null) {
                        onFinalDataComplete(false);
                    }
                } else if (mRecmWordResult == null
                        && mRecmUserResult == null) {
                    // 置为false
                    mResponseGrantedStatus =
                            mResponseGrantedStatus & ~8;
                    // Bits 4 (words) and 8 (users) are both cleared so
                    // mergeUserAndWordWithStatusCheck waits for both requests.
                    mResponseGrantedStatus =
                            mResponseGrantedStatus & ~4;
                    requestRecmWord();
                    requestRecmUser();
                } else if (mRecmWordResult == null) {
                    // Only words are missing: bit 8 is set because the cached user result already
                    // counts, and bit 4 is cleared so only the word response is awaited.
                    mResponseGrantedStatus = mResponseGrantedStatus | 8;
                    // 置为false
                    mResponseGrantedStatus = mResponseGrantedStatus & ~4;
                    requestRecmWord();
                } else {
                    // Only users are missing: bit 4 marks the cached words as done and bit 8 waits
                    // for the user request.
                    mResponseGrantedStatus = mResponseGrantedStatus | 4;
                    // 置为false
                    mResponseGrantedStatus = mResponseGrantedStatus & ~8;
                    requestRecmUser();
                }
            } else {
                // 置为false
                mResponseGrantedStatus =
                        mResponseGrantedStatus & ~8;
                // A refresh always re-requests both word and user data instead of reusing cached
                // results.
                mResponseGrantedStatus =
                        mResponseGrantedStatus & ~4;
                requestRecmWord();
                requestRecmUser();
            }

        }

    }

    /**
     * Inserts unit recommendation MVs from the sub-columns into the page's MV list, then hands the
     * list to filterMVTag; handleRowTypeList is called here directly only when filterMVTag queued
     * nothing, otherwise from its callback.
     */
    private void mergeMvRingAndSubColumn(MVRingResult mvRingResult,
                                         SubColumnsResult subColumnsResult) {
        // mRowTypeList and mTempList are rebuilt from scratch for each page.
        mRowTypeList.clear();
        mTempList.clear();
        int currentTempListSize  = mTempList.size();
        // With no MVs, mTempList stays empty and handleRowTypeList reports the failure.
        if (mvRingResult == null || ListUtils.isEmpty(mvRingResult.mvSimpleList)) {
            handleRowTypeList();
        } else if (subColumnsResult == null || ListUtils.isEmpty(subColumnsResult.columnSimpleList)) {
            // Without sub-columns, the MV list goes straight to the tag lookup.
            if (!filterMVTag(mvRingResult.mvSimpleList, subColumnsResult)) {
                handleRowTypeList();
            }
        } else {// 如果栏目不为空
            Iterator<IMvResourceItem> it = subColumnsResult.columnSimpleList.iterator();
            while (it.hasNext()) {
                IMvResourceItem column = it.next();
                if (!isValidRecmMVType(column)) {
                    continue;
                }
                // 如果上次插入了正常个数并且有效，则加上, 前面插入的表格空白只处理加载更多, 但是刷新需要保持插入行保持有效
                int realInsertPosition = column.getInsertPosition() % PAGE_SIZE + mInsertedRowCount;
                // 只处理本次请求这部分的数据(新请求到的数据)
                if ((column.getInsertPosition() / PAGE_SIZE) == mRequestPx) {
                    // 插入单位推荐
                    if (ListUtils.isIndexValid(mvRingResult.mvSimpleList, realInsertPosition)) {
                        // Example: insertPosition 45 with mInsertedRowCount 2 lies on page 45 / 20
                        // = 2 and, if mRequestPx is 2, goes to index 45 % 20 + 2 = 7; an index
                        // past the list end appends instead.
                        mvRingResult.mvSimpleList.add(realInsertPosition, ((MVColumnSimple) column).mv);
                    } else {
                        mvRingResult.mvSimpleList.add(((MVColumnSimple) column).mv);
                    }
                    // Removing the column from the sub-column list keeps filterMVTag's callback
                    // from inserting it a second time.
                    it.remove();// 移除已经处理过的
                    Logger.log().d(TAG, "插入数据已删除: ");

                }
            }
            // 插入单位推荐位
            if (!filterMVTag(mvRingResult.mvSimpleList, subColumnsResult)) {
                // The sub-columns are passed along so the callback can place the remaining non-MV
                // columns into mTempList.
                handleRowTypeList();
            }
        }
    }


    /**
     * Returns false for an empty list or a missing manager: nothing has been queued and the caller
     * must continue. A lookup that waits for the tag page is replayed by GetMVTagMgr.
     */
    private boolean filterMVTag(List<MVSimple> mvList,
                                SubColumnsResult subColumnsResult) {
        if (ListUtils.isEmpty(mvList)) {
            return false;
        }
        GetMVTagMgr getMVTagMgr = GetMVTagMgr.getInstance();
        if (getMVTagMgr == null) {
            return false;
        }

        // The callback works on mvList in place: if it is empty by then, a non-empty show list
        // gets onNoMoreData, and an empty one goes to handleRowTypeList with mTempList still
        // unfilled.
        getMVTagMgr.getMVTag(mvList, getMVScene(), () -> {
            if (ListUtils.isEmpty(mvList)) {
                if (ListUtils.isNotEmpty(mShowItemList)) {
                    if (mDataListener != null) {
                        mDataListener.onNoMoreData();
                    }
                } else {
                    handleRowTypeList();
                }
            } else {
                // The MVs are moved into mTempList and mvList is emptied, so the MV result's own
                // list no longer holds them.
                mTempList.addAll(mvList);
                mvList.clear();
                // 插入单位推荐位
                if (subColumnsResult != null && ListUtils.isNotEmpty(subColumnsResult.columnSimpleList)) {
                    Iterator<IMvResourceItem> it = subColumnsResult.columnSimpleList.iterator();
                    while (it.hasNext()) {
                        IMvResourceItem column = it.next();
                        // 推荐用户和推荐词行留待后续合并
                        if (column.getResourceType() == 4 || column.getResourceType() == 3) {
                            // Types 4 and 3 (user and word rows) are collected for
                            // mergeRecmUserAndWord rather than inserted here, and they stay in the
                            // sub-column list.
                            mRowTypeList.add(column);
                            continue;
                        }
                        // Columns that fail isValidRecmColumnType are removed from the sub-column
                        // list for good.
                        if (!isValidRecmColumnType(column)) {
                            it.remove();
                            continue;
                        }
                        int insertPosition = column.getInsertPosition();
                        // 只处理本页的数据
                        if ((insertPosition / PAGE_SIZE) != mRequestPx) {
                            continue;
                        }
                        // Example: insertPosition 47 on page 2 goes to index 7 of mTempList; a
                        // negative position such as -3 gives page 0 and index -3, which the next
                        // check skips.
                        int realInsertPosition = insertPosition % PAGE_SIZE;
                        // 插入位置非法
                        if (realInsertPosition < 0) {
                            continue;
                        }
                        // An index beyond the end of mTempList appends instead.
                        if (realInsertPosition <= mTempList.size()) {
                            mTempList.add(realInsertPosition, column);
                        } else {
                            mTempList.add(column);
                        }
                        Logger.log().d(TAG, "插入个单位推荐位: 插入位置：" + column.getInsertPosition() + " realInsertPosition:" +
                                realInsertPosition);
                        it.remove();// 移除已经处理过的
                        Logger.log().d(TAG, "插入数据已删除: ");
                    }
                }
                // handleRowTypeList runs only after the columns are placed, so it sees the
                // complete mRowTypeList.
                handleRowTypeList();
            }
        });
        // True tells the caller that the rest of the flow continues inside the callback.
        return true;
    }

    /**
     * Runs once bits 4 (recommended words) and 8 (recommended users) are both set, then merges the
     * rows into mTempList and publishes it the same way handleRowTypeList does.
     */
    @Override
    protected void mergeUserAndWordWithStatusCheck() {
        //  应该请求的已经发出并且已有返回
        if ((mResponseGrantedStatus & 4) == 4
                && (mResponseGrantedStatus & 8) == 8) {

            mergeRecmUserAndWord(mRowTypeList, mRecmUserResult, mRecmWordResult, true);
            addAllIntoShowList();
            if (hasConfigAd()) {
                mMergedList.clear();
                mMergedList.addAll(mShowItemList);
                loadListAds(mIsRefresh, mGetDataListener);
            } else if (mDataListener != null) {
                onFinalDataComplete(false);
            }
        } else {
            Logger.log().e(TAG, "检查推荐词推荐用户接口状态: mResponseGrantedStatus:" + mResponseGrantedStatus);
        }
    }

    /**
     * Places pending word/user rows into mTempList using a page span of PAGE_SIZE / 2 positions.
     * Example: insertPosition 23 with mRequestPx 2 is on page 23 / 10 = 2 and goes to (23 % 10) *
     * 2 = 6, plus userWordColumn.
     */
    @Override
    protected void mergeRecmUserAndWord(List<IMvResourceItem> mvResourceItemList, MVRecmUserResult recmUserResult, MVRecmWordResult recmWordResult, boolean isDeleteMerged) {
        Logger.log().e(TAG, "合并推荐词推荐用户: 开始合并...");
        // 栏目数据为空，不再处理
        if (ListUtils.isEmpty(mvResourceItemList)) {
            Logger.log().e(TAG, "合并推荐词推荐用户: 无待合并的推荐词推荐用户,完成全部合并.");
            return;
        } else if ((recmUserResult == null || ListUtils.isEmpty(recmUserResult.recmUserList)) &&
                (recmWordResult == null || ListUtils.isEmpty(recmWordResult.recmWordList))) {
            Logger.log().e(TAG, "合并推荐词推荐用户: 推荐词推荐用户都为空,不能合并，完成全部合并.");
            return;
        }
        // Counts the rows inserted so far in this call and shifts each later row by that many
        // places.
        int userWordColumn = 0;
        Iterator<IMvResourceItem> it = mvResourceItemList.iterator();
        while (it.hasNext()) {
            IMvResourceItem column = it.next();
            int insertPosition = column.getInsertPosition();
            if (insertPosition < 0) {
                Logger.log().e(TAG, "合并推荐词推荐用户: 数据插入位置非法,丢弃掉.插入位置:" + column.getInsertPosition());
                continue;
            }
            if ((insertPosition / (PAGE_SIZE / 2)) != mRequestPx) {
                continue;
            }
            int realInsertPosition = (insertPosition % (PAGE_SIZE / 2)) * 2 + userWordColumn;
            // 插入位置非法
            if (realInsertPosition < 0) {
                Logger.log().e(TAG, "合并推荐词推荐用户: 数据插入位置非法,丢弃掉.插入位置:" + column.getInsertPosition());
                if (mSubColumnsResult != null && !ListUtils.isEmpty(mSubColumnsResult.columnSimpleList)) {
                    mSubColumnsResult.columnSimpleList.remove(column);
                }
                continue;
            }
            if (column.getResourceType() == 3
                    && column instanceof RecmWordColumn
                    && recmWordResult != null && !ListUtils.isEmpty(recmWordResult.recmWordList)) {
                RecmWordColumn recmWordColumn = (RecmWordColumn) column;
                // A word row takes the next group from the word result by its insertCount; a row
                // with no words left is skipped and stays pending.
                recmWordColumn.mRecomWordList = recmWordResult.getNextGroupWord(recmWordColumn.insertCount);
                if (ListUtils.isEmpty(recmWordColumn.mRecomWordList)) {
                    Logger.log().e(TAG, "合并推荐词推荐用户: 没有更多推荐词显示了...");
                    // 获取不到推荐词数据则跳过该条数据
                    continue;
                }
                if (realInsertPosition <= mTempList.size()) {
                    mTempList.add(realInsertPosition, column);
                } else {
                    mTempList.add(column);
                }
                userWordColumn++;
                Logger.log().d(TAG, "合并推荐词推荐用户: 插入完成推荐词,插入位置:" + column.getInsertPosition() + " realPosition:" +
                        realInsertPosition);
                // With isDeleteMerged, an inserted row leaves both the pending list and
                // mSubColumnsResult, so it is not merged again on a later page.
                if (isDeleteMerged) {
                    it.remove();// 移除已经处理过的
                    Logger.log().d(TAG, "合并推荐词推荐用户: 删除待插入数据:");
                    if (mSubColumnsResult != null && !ListUtils.isEmpty(mSubColumnsResult.columnSimpleList)) {
                        mSubColumnsResult.columnSimpleList.remove(column);
                    }
                }
            } else if (column.getResourceType() == 4
                    && column instanceof RecmUserColumn) {
                // Only one user row is inserted per cycle: mInsertedRecmUser is set here and reset
                // to false in mergeMvRingAndSubColWithStatusCheck when refreshing.
                RecmUserColumn recmUserColumn = (RecmUserColumn) column;
                // 只插入一次推荐用户
                if (mInsertedRecmUser || recmUserResult == null || !recmUserResult.isValidRecommendUserList()) {
                    // 获取不到推荐用户数据则跳过该条数据
                    continue;
                }
                mInsertedRecmUser = true;
                // The row keeps a reference to the whole user result.
                recmUserColumn.mRecmUserResult = recmUserResult;
                if (realInsertPosition <= mTempList.size()) {
                    mTempList.add(realInsertPosition, column);
                } else {
                    mTempList.add(column);
                }
                userWordColumn++;
                Logger.log().d(TAG, "合并推荐词推荐用户: 插入完成推荐用户,插入位置:" + column.getInsertPosition() + " realPosition:" + realInsertPosition);
                if (isDeleteMerged) {
                    it.remove();// 移除已经处理过的
                    Logger.log().d(TAG, "合并推荐词推荐用户: 删除待插入数据:");
                    if (mSubColumnsResult != null && !ListUtils.isEmpty(mSubColumnsResult.columnSimpleList)) {
                        mSubColumnsResult.columnSimpleList.remove(column);
                    }
                }
            }
        }
    }


    // 加入展示列表
    private void addAllIntoShowList() {
        // A refresh, decided when the request was sent, prepends the page and load more appends
        // it; mTempList is then emptied so the same items cannot be added twice.
        if (ListUtils.isNotEmpty(mTempList)) {
            if (mIsUserRefresh) {
                mShowItemList.addAll(0, mTempList);
            } else {
                mShowItemList.addAll(mTempList);
            }
            mTempList.clear();
        }
    }

}
