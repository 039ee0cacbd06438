/*
 * Loads one MV column's detail either by streaming a protobuf payload from a CDN URL or by a
 * network request keyed by column id, then hands the parsed QueryMvColInfoResult to
 * MvAlbumDetailFragment. Both paths handle the outcome the same way. On success the result is kept
 * in mResult, the stat location page and name are derived from its column type, the failure layout
 * is hidden and the view is built. On failure the fragment shows an empty, invalid-resource,
 * network-error or generic failure state. The stat methods read mResult and the derived location
 * later, so they report little or nothing until a load has succeeded, and cancelRequest stops
 * whichever request is pending.
 */
package com.iflytek.kuyin.bizmvring.album;

import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.kuyin.bizmvbase.model.MvColumnDetail;
import com.iflytek.kuyin.bizmvring.MvColumnStatHelper;
import com.iflytek.kuyin.bizmvring.http.album.QueryMvColInfoParams;
import com.iflytek.kuyin.bizmvring.http.album.QueryMvColInfoResult;
import com.iflytek.kuyin.service.entity.QueryMVColInfoRequestProtobuf;
import com.iflytek.lib.http.fileload.FileLoadAPI;
import com.iflytek.lib.http.listener.OnCacheListener;
import com.iflytek.lib.http.listener.OnRequestListener;
import com.iflytek.lib.http.listener.OnStreamRequestListener;
import com.iflytek.lib.http.request.BaseRequest;
import com.iflytek.lib.http.request.KuYinRequestAPI;
import com.iflytek.lib.http.request.StreamRequest;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.utility.FileHelper;
import com.iflytek.lib.utility.ListUtils;
import com.iflytek.lib.utility.logprinter.Logger;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 视频铃声专辑详情
 * cdn和网络获取的数据共用一个result
 *
 */
public class MvAlbumPresenter {

    /**
     * Parser for the CDN path, used only for parseResult on the downloaded bytes; only the
     * two-argument constructor creates it.
     */
    private QueryMvColInfoParams mColresParams;
    private MvAlbumDetailFragment mFragment;
    private String mColresCdnUrl;
    /**
     * Kept so cancelRequest can stop the stream; mDetailRequest plays the same role for the
     * network call.
     */
    private StreamRequest mCdnColresRequest;
    /**
     * Collects the streamed chunks; a new one is made on each requestColCdn call and it is closed
     * once the stream completes.
     */
    private ByteArrayOutputStream mCdnColresOutputStream;
    private StatsEntryInfo mEntryInfo;
    /**
     * Last successful result from either path, null until a load succeeds; setLocInfo,
     * optAlbumActShareEvent and optJoinActEvent return early while it or its mvColumnDetail is
     * null.
     */
    private QueryMvColInfoResult mResult;
    private BaseRequest mDetailRequest;
    private String mLocName;
    private String mLocPage;
    private String mLocId;
    /**
     * Set by setEntryInfo and passed unchanged into every stat event.
     */
    private int mSortPosition;//栏目的位置

    /**
     * Constructor for the network path: mColresCdnUrl and mColresParams stay null, so only
     * requestColDetail applies to presenters built this way.
     */
    public MvAlbumPresenter(MvAlbumDetailFragment mFragment) {
        this.mFragment = mFragment;
    }

    /**
     * Maps the column type to stat location fields: tp 9 gives page "0305" with the
     * activity-detail name, and tp 8 gives "0304" with the collection-detail name; any other type
     * keeps the earlier values, which start as null.
     */
    private void setLocInfo() {
        if (mResult == null || mResult.mvColumnDetail == null) {
            return;
        }
        if (mResult.mvColumnDetail.tp == 9) {
            mLocPage = "0305";
            mLocName = "活动详情页面";
        } else if (mResult.mvColumnDetail.tp == 8) {
            mLocPage = "0304";
            mLocName = "合辑详情页面";
        }
    }

    /**
     * Constructor for the CDN path; the parser is built with a null request because it only parses
     * the bytes the stream delivers.
     */
    public MvAlbumPresenter(MvAlbumDetailFragment mFragment, String colresCdnUrl) {
        this.mFragment = mFragment;
        this.mColresCdnUrl = colresCdnUrl;
        this.mColresParams = new QueryMvColInfoParams(null);
    }

    /**
     * 利用cdn请求colres数据
     */
    public void requestColCdn() {
        // A fresh buffer for each call keeps bytes from an earlier stream out of this one.
        mCdnColresOutputStream = new ByteArrayOutputStream();
        mCdnColresRequest = FileLoadAPI.getInstance().stream(mColresCdnUrl, null,
                new OnStreamRequestListener() {
                    @Override
                    public void onStartOpenStream(long fileLength, String md5) {
                    }

                    @Override
                    public void onStreamData(byte[] data, int len, long offset, long fileLen) {
                        // Appends each chunk in arrival order; the payload is parsed only after
                        // the whole stream has completed.
                        mCdnColresOutputStream.write(data, 0, len);
                    }

                    @Override
                    public void onRequestComplete(int from) {
                        // Parsing runs here, before the hop to the UI thread; a null result from
                        // the parser is shown as a generic loading failure below.
                        byte[] colresBytes = mCdnColresOutputStream.toByteArray();
                        final QueryMvColInfoResult result = (QueryMvColInfoResult) mColresParams.parseResult(colresBytes);
                        FileHelper.closeObjectSilent(mCdnColresOutputStream);
                        // View updates are posted with runOnUiThread, which needs the fragment to
                        // still be attached to an activity when the stream finishes.
                        mFragment.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (result != null) {
                                    // Same mapping as onResponse in requestColDetail. Success
                                    // shows content. Otherwise, unless useCache() is true,
                                    // noMore() shows the empty state, retcode "2100" (any case)
                                    // calls onResInvalid, and anything else is a generic failure.
                                    // When useCache() is true the screen is left unchanged.
                                    if (result.requestSuccess()) {
                                        mResult = result;
                                        setLocInfo();
                                        mFragment.showFailedLayout(false, null, null);
                                        mFragment.initViewWithResult(mResult);
                                    } else if (!result.useCache()) {
                                        if (result.noMore()) {
                                            mFragment.showFailedLayout(true, "type_return_empty",
                                                    null);
                                        } else if (result.retcode.equalsIgnoreCase("2100")) {
                                            mFragment.onResInvalid();
                                        } else {
                                            mFragment.showFailedLayout(true, "type_loading_failed",
                                                    null);
                                        }
                                    }
                                    Logger.log().e("cyli8", "请求cdn栏目资源成功");
                                } else {
                                    // A null parse result counts as a generic loading failure.
                                    mFragment.showFailedLayout(true, "type_loading_failed", null);
                                }
                            }
                        });
                    }

                    @Override
                    public void onRequestError(final int errorCode, String msg) {
                        // Both error branches run on the UI thread, the same as the success path.
                        Logger.log().e("cyli8", "请求cdn栏目资源失败");
                        mFragment.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Error code -2 shows the "type_net_error" state and every other
                                // code shows the generic failure; requestColDetail uses the same
                                // split.
                                if (errorCode == -2) {
                                    mFragment
                                            .showFailedLayout(true, "type_net_error",
                                                    null);
                                } else {
                                    mFragment.showFailedLayout(true, "type_loading_failed",
                                            null);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * The stored values are read when each event is reported, so they must be set before the first
     * stat event to be included.
     */
    public void setEntryInfo(StatsEntryInfo entryInfo, int sortPosition) {
        this.mEntryInfo = entryInfo;
        this.mSortPosition = sortPosition;
    }

    /**
     * 获取栏目详情
     */
    public void requestColDetail(final String id) {
        // Builds the protobuf query from the common base and ring request parameters plus the
        // column id.
        QueryMVColInfoRequestProtobuf.QueryMVColInfoRequest.Builder builder =
                QueryMVColInfoRequestProtobuf.QueryMVColInfoRequest.newBuilder();
        builder.setBreq(ApiBaseRequestParams.initApiBaseReqParams());
        builder.setBrreq(ApiBaseRequestParams.initApiBaseRingReqParams());
        builder.setId(id);

        QueryMvColInfoParams colInfoParams = new QueryMvColInfoParams(builder.build());
        colInfoParams.setCacheMode(0);
        // The request is kept in mDetailRequest for cancelRequest, and results come back through
        // the response and cache listeners below.
        mDetailRequest = KuYinRequestAPI.getInstance().request(
                colInfoParams).enqueue(
                new OnRequestListener<BaseResult>() {

                    @Override
                    public void onResponse(BaseResult result) {
                        if (result != null) {
                            if (result.requestSuccess()) {
                                // The cast relies on the request library returning the
                                // QueryMvColInfoResult that QueryMvColInfoParams produces.
                                mResult = (QueryMvColInfoResult) result;
                                setLocInfo();
                                mFragment.showFailedLayout(false, null, null);
                                mFragment.initViewWithResult(mResult);
                            } else if (!result.useCache()) {
                                if (((QueryMvColInfoResult) result).noMore()) {
                                    mFragment.showFailedLayout(true, "type_return_empty",
                                            null);
                                } else if (result.retcode.equalsIgnoreCase("2100")) {
                                    mFragment.onResInvalid();
                                } else {
                                    mFragment.showFailedLayout(true, "type_loading_failed",
                                            null);
                                }
                            }
                        }
                    }

                    @Override
                    public void onRequestFailed(int errorCode, String msg) {
                        if (errorCode == -2) {
                            mFragment
                                    .showFailedLayout(true, "type_net_error",
                                            null);
                        } else {
                            mFragment.showFailedLayout(true, "type_loading_failed",
                                    null);
                        }
                    }
                }, new OnCacheListener<BaseResult>() {
                    @Override
                    public void onCacheResult(BaseResult result) {
                        // The cache listener only calls requestSuccess on a cached result and
                        // passes nothing to the fragment, so the screen is driven by onResponse
                        // alone.
                        if (result != null) {
                            result.requestSuccess();
                        }
                    }
                });
    }

    /**
     * Each reference is set to null after it is cancelled, so a second call does nothing.
     */
    public void cancelRequest() {
        if (mDetailRequest != null) {
            mDetailRequest.cancel();
            mDetailRequest = null;
        }
        if (mCdnColresRequest != null) {
            mCdnColresRequest.cancel();
            mCdnColresRequest = null;
        }
    }

    /**
     * 上报专辑详情页点击事件
     */
    public void optAlbumActClickEvent(String statustionId, MvColumnDetail detail) {
        // Passes mLocPage and mLocName as setLocInfo last set them; before any successful load
        // they are null.
        MvColumnStatHelper.onOptMvRingEvent(statustionId, detail, mSortPosition, mLocPage, mLocName, mLocId, mEntryInfo,
                null);
    }

    /**
     * 上报专辑详情页分享点击事件
     */
    public void optAlbumActShareEvent() {
        if (mResult == null || mResult.mvColumnDetail == null) {
            return;
        }
        // Share events use an event id chosen by column type: tp 9 reports "FT15006", tp 8 reports
        // "FT14006", and other types report nothing.
        if (mResult.mvColumnDetail.tp == 9) {
            MvColumnStatHelper.onOptMvRingEvent("FT15006", mResult.mvColumnDetail, mSortPosition, mLocPage,
                    mLocName, mLocId, mEntryInfo, null);
        } else if (mResult.mvColumnDetail.tp == 8) {
            MvColumnStatHelper.onOptMvRingEvent("FT14006", mResult.mvColumnDetail, mSortPosition, mLocPage,
                    mLocName, mLocId, mEntryInfo, null);
        }
    }

    /**
     * 上报专辑详情参与活动点击事件
     */
    public void optJoinActEvent() {
        if (mResult == null || mResult.mvColumnDetail == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        // The fragment's current page index selects the column entry whose name is sent as
        // d_contype. If the list is empty or the index is past its end, the key is left out; for
        // example, index 2 with two entries sends only the base fields.
        int index = mFragment.getCurrentPageIndex();
        if (!ListUtils.isEmpty(mResult.columnSimples) && mResult.columnSimples.size() > index) {
            map.put("d_contype", mResult.columnSimples.get(index).name);
        }
        MvColumnStatHelper.onOptMvRingEvent("FT15009", mResult.mvColumnDetail, mSortPosition, mLocPage,
                mLocName, mLocId, mEntryInfo, map);
    }
}
