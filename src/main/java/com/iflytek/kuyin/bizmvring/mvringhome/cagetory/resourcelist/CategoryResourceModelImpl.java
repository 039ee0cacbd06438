/*
 * Loads and tracks the data for one category page. Four requests run separately: the column's MV
 * pages, its sub-columns, recommended words and recommended users. Each callback stores its
 * result, ORs a bit into mResponseGrantedStatus and calls the subclass's merge, which uses the
 * bits to tell when enough has arrived. The merged mShowItemList is reported to mDataListener as a
 * copy, while MV-page failures report the list itself with an error type. reset and cancelRequest
 * drop the pending MV and sub-column requests and the results tied to them.
 */
package com.iflytek.kuyin.bizmvring.mvringhome.cagetory.resourcelist;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.protobuf.MessageLite;
import com.iflytek.corebusiness.model.mv.IMvResourceItem;
import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.kuyin.bizmvring.http.mvnormalcol.colres.MvNorColResParams;
import com.iflytek.kuyin.bizmvring.http.mvrecmcol.colres.MVRingResult;
import com.iflytek.kuyin.bizmvring.http.mvrecmcol.recmuser.MVRecmUserResult;
import com.iflytek.kuyin.bizmvring.http.mvrecmcol.recmword.MVRecmWordResult;
import com.iflytek.kuyin.bizmvring.http.mvsubcolumns.QuerySubColumnsParams;
import com.iflytek.kuyin.bizmvring.http.mvsubcolumns.SubColumnsResult;
import com.iflytek.kuyin.bizmvring.model.MVColumnSimple;
import com.iflytek.kuyin.service.entity.QueryMVColInfoRequestProtobuf;
import com.iflytek.kuyin.service.entity.QueryMVColResRequestProtobuf;
import com.iflytek.kuyin.service.entity.QueryUserRecmRequestProtobuf;
import com.iflytek.kuyin.service.entity.QueryWordRecmRequestProtobuf;
import com.iflytek.kuyin.libad.bean.IAdAbleData;
import com.iflytek.lib.http.listener.OnRequestListener;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.request.BaseRequest;
import com.iflytek.lib.http.request.KuYinRequestAPI;
import com.iflytek.lib.http.result.BaseResult;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Data of a category page: its MVs page by page (bit 2 of mResponseGrantedStatus when a page came
 * back), its sub-columns (bit 1) that are placed into the list, and the rows of recommended words
 * (bit 8) and users (bit 4). The subclass merges them into mShowItemList and reports to
 * mDataListener. Failures: "type_net_error", "type_loading_failed" (mMVNetWorkType).
 */
public abstract class CategoryResourceModelImpl {
    /**
     * How results reach the page: success with the new list, failure with what is shown and an
     * error type, and end of data.
     */
    public interface OnDataListener {
        void onGetDataSuccess(boolean isRefresh, List<IAdAbleData> list);

        void onGetDataFailed(boolean isRefresh, List<IAdAbleData> showList, String errorType);

        void onNoMoreData();
    }

    protected final Context mContext;
    protected final Handler mHandler = new Handler(Looper.getMainLooper());
    protected final String mColId;
    protected final int mColType;
    protected final int mColResType;
    protected final RequestGenerator mRequestGenerator = new RequestGenerator();
    /**
     * The pending MV-page and sub-column requests are kept so cancelRequest can stop them; each
     * callback sets its handle back to null.
     */
    protected BaseRequest mMVRingRequest;
    protected BaseRequest mSubColRequest;
    protected boolean mIsUserRefresh;
    /**
     * Passed back to the listener with every failure and every final result, so the page can tell
     * a refresh from a load-more.
     */
    protected boolean mIsRefresh;
    protected boolean mInsertedRecmUser;
    /**
     * Bits: 1 sub-columns, 2 an MV page, 4 recommended users, 8 recommended words. For example,
     * after the MV page and the sub-columns arrive the value is 2 | 1 = 3. reset sets it back to
     * 0.
     */
    protected int mResponseGrantedStatus;
    protected int mInsertedRowCount;
    protected int mLeastInsertedRowPosition;
    protected MVRingResult mMvRingResult;
    protected SubColumnsResult mSubColumnsResult;
    protected MVRecmWordResult mRecmWordResult;
    protected MVRecmUserResult mRecmUserResult;
    /**
     * getShowItemList returns this list itself, so callers see later changes to it.
     */
    protected final List<IAdAbleData> mShowItemList = new ArrayList<>();
    /**
     * Copied before being handed to the listener in loadListAds.
     */
    protected final List<IAdAbleData> mMergedList = new ArrayList<>();
    protected final List<IMvResourceItem> mRowTypeList = new ArrayList<>();
    protected OnDataListener mDataListener;
    protected OnDataListener mGetDataListener;
    protected String mMVNetWorkType;

    /**
     * subColumnPx and subColumnTotal are not used by this constructor.
     */
    CategoryResourceModelImpl(Context context, MVColumnSimple column, long subColumnPx, long subColumnTotal) {
        mContext = context;
        mColId = column.id;
        mColType = column.type;
        mColResType = column.resType;
    }

    public void setDataListener(OnDataListener listener) {
        mDataListener = listener;
        // Both fields point to the same listener.
        mGetDataListener = listener;
    }

    public abstract void requestResourceList(String loadTypeRtype);

    public abstract void requestSubColumnList(String loadTypeRtype, boolean userCache);

    protected abstract AbsPBRequestParams getMvRingParams(boolean isRefresh);

    /**
     * Called after the MV-page reply and after the sub-column reply, each time with false, so
     * implementations must check the status bits before merging.
     */
    protected abstract void mergeMvRingAndSubColWithStatusCheck(boolean isFromCache);

    protected abstract void mergeUserAndWordWithStatusCheck();

    protected abstract void mergeRecmUserAndWord(List<IMvResourceItem> list, MVRecmUserResult recmUserResult,
                                                 MVRecmWordResult recmWordResult, boolean isDeleteMerged);

    /** Drops what is shown, so that the next request starts from the first page. */
    public void reset() {
        // Cancels first, then clears the shown list, both results and all status bits. The
        // recommended word and user results and the row counters are left as they are.
        cancelRequest();
        mShowItemList.clear();
        mMvRingResult = null;
        mSubColumnsResult = null;
        mResponseGrantedStatus = 0;
    }

    public List<IAdAbleData> getShowItemList() {
        return mShowItemList;
    }

    /** The first page from the cache of an earlier request, if any. */
    public MVRingResult getCachedFirstPage() {
        // The refresh params are built only to get the first page's cache key. Whatever the cache
        // holds under that key is cast to MVRingResult.
        return (MVRingResult) KuYinRequestAPI.getInstance().getCacheResult(getMvRingParams(true).getCacheKey());
    }

    public void cancelRequest() {
        // Each handle is cancelled and then nulled, so a second call does nothing.
        if (mMVRingRequest != null) {
            mMVRingRequest.cancel();
            mMVRingRequest = null;
        }
        if (mSubColRequest != null) {
            mSubColRequest.cancel();
            mSubColRequest = null;
        }
    }

    protected final OnRequestListener<BaseResult> mvRingRequestListener = new OnRequestListener<BaseResult>() {
        @Override
        public void onResponse(BaseResult result) {
            // The handle is cleared first, so a later cancelRequest does not cancel a request that
            // has already finished.
            mMVRingRequest = null;
            if (result != null && result.requestSuccess()) {
                mMvRingResult = (MVRingResult) result;
                mResponseGrantedStatus |= 2;
                mergeMvRingAndSubColWithStatusCheck(false);
            } else if (result != null && result.noMore()) {
                mDataListener.onNoMoreData();
            } else {
                // A null reply or any other non-success code is reported as code -1, which becomes
                // "type_loading_failed".
                onFailed(-1);
            }
        }

        @Override
        public void onRequestFailed(int errorCode, String errorDesc) {
            mMVRingRequest = null;
            onFailed(errorCode);
        }
    };

    private void onFailed(int errorCode) {
        // Code -2 is a network error; every other code, including the -1 above, is a loading
        // failure.
        mMVNetWorkType = errorCode == -2 ? "type_net_error" : "type_loading_failed";
        // The listener receives mShowItemList itself, not a copy.
        mDataListener.onGetDataFailed(mIsRefresh, mShowItemList, mMVNetWorkType);
    }

    protected final OnRequestListener<BaseResult> subColumnsRequestListener = new OnRequestListener<BaseResult>() {
        @Override
        public void onResponse(BaseResult result) {
            mSubColRequest = null;
            // A new, empty result is made on every reply, so a failure leaves an empty sub-column
            // list instead of null.
            mSubColumnsResult = new SubColumnsResult();
            mSubColumnsResult.columnSimpleList = new ArrayList<>();
            if (result != null && result.requestSuccess()) {
                mSubColumnsResult.columnSimpleList.addAll(((SubColumnsResult) result).columnSimpleList);
            }
            // Set even when the request failed, so a page merge that waits on bit 1 is not blocked
            // by a sub-column failure.
            mResponseGrantedStatus |= 1;
            mergeMvRingAndSubColWithStatusCheck(false);
        }

        @Override
        public void onRequestFailed(int errorCode, String errorDesc) {
            // A failed request goes the same way as an empty reply.
            onResponse(null);
        }
    };

    /** The sub-columns come with the column's detail. */
    protected AbsPBRequestParams getQuerySubColParams(boolean isRefresh) {
        // isRefresh is not used, so every call builds the same request for this column.
        return new QuerySubColumnsParams(QueryMVColInfoRequestProtobuf.QueryMVColInfoRequest.newBuilder()
                .setBreq(ApiBaseRequestParams.initApiBaseReqParams())
                .setBrreq(ApiBaseRequestParams.initApiBaseRingReqParams()).setId(mColId).build());
    }

    protected void requestRecmWord() {
        KuYinRequestAPI.getInstance().request(params(QueryWordRecmRequestProtobuf.QueryWordRecmRequest.newBuilder()
                .setBreq(ApiBaseRequestParams.initApiBaseReqParams()).build(),
                "com.iflytek.kuyin.service.api.ring.column.api.QueryRecmWordApiService", MVRecmWordResult::parse))
                .enqueue(new OnRequestListener<BaseResult>() {
                    @Override
                    public void onResponse(BaseResult result) {
                        // On failure the result is null, and the bit is still set, so the merge
                        // does not wait for words that will never come.
                        mRecmWordResult = (MVRecmWordResult) result;
                        mResponseGrantedStatus |= 8;
                        mergeUserAndWordWithStatusCheck();
                    }

                    @Override
                    public void onRequestFailed(int errorCode, String errorDesc) {
                        // A failure is passed on as a null result.
                        onResponse(null);
                    }
                }, null);
    }

    protected void requestRecmUser() {
        KuYinRequestAPI.getInstance().request(params(QueryUserRecmRequestProtobuf.QueryUserRecmRequest.newBuilder()
                .setBreq(ApiBaseRequestParams.initApiBaseReqParams()).build(),
                "com.iflytek.kuyin.service.api.ring.column.api.QueryRecmUserApiService", MVRecmUserResult::parse))
                .enqueue(new OnRequestListener<BaseResult>() {
                    @Override
                    public void onResponse(BaseResult result) {
                        // As with words: a failure leaves null here and still sets bit 4.
                        mRecmUserResult = (MVRecmUserResult) result;
                        mResponseGrantedStatus |= 4;
                        mergeUserAndWordWithStatusCheck();
                    }

                    @Override
                    public void onRequestFailed(int errorCode, String errorDesc) {
                        onResponse(null);
                    }
                }, null);
    }

    /**
     * Builds ad-hoc POST params with domain key 0 that hand the raw reply bytes to the given
     * parser.
     */
    private static AbsPBRequestParams params(MessageLite request, String name, Function<byte[], BaseResult> parser) {
        return new AbsPBRequestParams<MessageLite>(request) {
            @Override
            public String getRequestMethod() {
                return "POST";
            }

            @Override
            public String getRequestName() {
                return name;
            }

            @Override
            public int getKuyinDomainKey() {
                return 0;
            }

            @Override
            public BaseResult parseResult(byte[] data) {
                return parser.apply(data);
            }
        };
    }

    /** An MV column that stands for its MV (recommended MV, type 1). */
    protected boolean isValidRecmMVType(IMvResourceItem column) {
        // The type is checked first, so the cast to MVColumnSimple is reached only for
        // recommended-MV items.
        return column.getResourceType() == MVColumnSimple.MV_SIMPLE_TYPE_RECM && ((MVColumnSimple) column).mv != null;
    }

    /** A column shown as a cell (album, activities). */
    protected boolean isValidRecmColumnType(IMvResourceItem column) {
        int type = column.getResourceType();
        return type == MVColumnSimple.MV_SIMPLE_TYPE_ALBUM || type == MVColumnSimple.MV_SIMPLE_TYPE_HOT_ACT
                || type == MVColumnSimple.MV_SIMPLE_TYPE_NEW_ACT;
    }

    protected int getMVScene() {
        return 0;
    }

    /** No list ads are configured for the MV categories. */
    protected boolean hasConfigAd() {
        return false;
    }

    protected void loadListAds(boolean isRefresh, OnDataListener listener) {
        // Gives the listener a copy, so later changes to mMergedList do not reach the list it
        // holds.
        listener.onGetDataSuccess(isRefresh, new ArrayList<>(mMergedList));
    }

    protected void onFinalDataComplete(boolean isFromCache) {
        // Reports a copy of the shown list together with the refresh flag; isFromCache is not used
        // here.
        mDataListener.onGetDataSuccess(mIsRefresh, new ArrayList<>(mShowItemList));
    }

    /** Requests of the MVs of a column, PAGE_SIZE a page. */
    protected class RequestGenerator {
        /**
         * Only colId and px reach the request, and recm, colType and colResType are ignored. The
         * page size comes from RefreshLoadMoreMVCategoryModelImpl.PAGE_SIZE.
         */
        public AbsPBRequestParams generateMvListRequestParams(String colId, long px, long recm, int colType, int colResType) {
            return new MvNorColResParams(QueryMVColResRequestProtobuf.QueryMVColResRequest.newBuilder()
                    .setBreq(ApiBaseRequestParams.initApiBaseReqParams("500"))
                    .setBrreq(ApiBaseRequestParams.initApiBaseRingReqParams())
                    .setPx(px).setPs(RefreshLoadMoreMVCategoryModelImpl.PAGE_SIZE).setId(colId).build());
        }
    }
}
