/*
 * A single shared cache of ring order status, keyed by ring id. mergeChargeStatus batches every
 * uncached id into one query and hands the whole map back to the page. requestChargeStatus queries
 * one item and passes the raw result to a listener. Both callbacks write to the same map: true for
 * ids the server returns, and false for the other queried ids once the reply is a success or
 * noMore. clear cancels the last request and empties the map.
 */
package com.iflytek.corebusiness.helper.ringorderstatus;

import com.iflytek.corebusiness.UserBizInfo;
import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.kuyin.service.entity.QueryRingOrderStatusRequestProtobuf.QueryRingOrderStatusRequest;
import com.iflytek.lib.http.listener.OnRequestListener;
import com.iflytek.lib.http.request.BaseRequest;
import com.iflytek.lib.http.request.KuYinRequestAPI;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.utility.ListUtils;
import com.iflytek.lib.utility.StringUtil;
import com.iflytek.lib.utility.logprinter.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description：铃声订购状态缓存器,彩铃页面、铃声榜单、铃声分类页面共用的缓存器
 * <br>project：AndroidSdk
 */
public class RingChargeStatusMergeManager {
    private static final String TAG = "RingOrderStatusMergeMan";
    /**
     * Created once by getInstance through a double-checked lock on the class.
     */
    private static RingChargeStatusMergeManager mInstance;

    /**
     * Each new query replaces this field, so clear can cancel only the most recent request.
     */
    private BaseRequest mRequest;

    /**
     * true means ordered and false means queried and not ordered. An absent key means there is no
     * usable answer yet, so containsKey doubles as "already asked".
     */
    private Map<String, Boolean> mChargeStatusMap = new HashMap<>();

    private RingChargeStatusMergeManager() {
    }

    public static RingChargeStatusMergeManager getInstance() {
        if (mInstance == null) {
            synchronized (RingChargeStatusMergeManager.class) {
                if (mInstance == null) {
                    mInstance = new RingChargeStatusMergeManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 合并当前页面铃声的查询结果
     *
     * @param ringOrderStatusResult
     */
    public void mergeChargeStatus(final IRingChargeStatusResult ringOrderStatusResult) {
        // On this early return and the VIP one below, the page callback is never invoked, so the
        // page keeps whatever state it had.
        if (!UserMgr.getInstance().isLogin()) {
            Logger.log().e(TAG, "未登录，不查询订购状态");
            return;
        }

        //是振铃付费会员，不查询订购状态
        if (UserBizInfo.getInstance().isChargeRingVip()) {
            Logger.log().e(TAG, "是振铃付费会员，不查询订购状态");
            return;
        }

        if (ringOrderStatusResult == null) {
            return;
        }

        final List<String> ringIdList = ringOrderStatusResult.getRingIdList();
        if (ListUtils.isEmpty(ringIdList)) {
            return;
        }

        // Empty ids and ids already cached are skipped. For example, page ids [a, b, ""] with a
        // cached send only [b]. A repeated uncached id is added once per occurrence.
        final List<String> needRequestList = new ArrayList<>();
        for (String ringId : ringIdList) {
            if (StringUtil.isNotEmpty(ringId) && !mChargeStatusMap.containsKey(ringId)) {
                needRequestList.add(ringId);
            }
        }

        // When everything is cached, the callback runs at once on the calling thread and no
        // request is made.
        if (ListUtils.isEmpty(needRequestList)) {
            ringOrderStatusResult.mergeChargeStatus(mChargeStatusMap);
            return;
        }
        QueryRingOrderStatusRequest.Builder builder = QueryRingOrderStatusRequest.newBuilder();
        builder.addAllRids(needRequestList);
        builder.setBreq(ApiBaseRequestParams.initApiBaseReqParams());
        builder.setBrreq(ApiBaseRequestParams.initApiBaseRingReqParams());

        QueryRingOrderStatusParams params = new QueryRingOrderStatusParams(builder.build());

        mRequest = KuYinRequestAPI.getInstance().request(params)
                .enqueue(new OnRequestListener<BaseResult>() {
                    @Override
                    public void onResponse(BaseResult baseResult) {
                        if (baseResult instanceof QueryRingOrderStatusResult) {
                            if (baseResult.requestSuccess()) {
                                //请求成功,添加已请求记录
                                addAlreadyRequest(needRequestList);

                                QueryRingOrderStatusResult result =
                                        (QueryRingOrderStatusResult) baseResult;

                                if (ListUtils.isNotEmpty(result.rids)) {
                                    //更新订购状态
                                    for (String ringId : result.rids) {
                                        if (StringUtil.isNotEmpty(ringId)) {
                                            mChargeStatusMap.put(ringId, true);
                                        }
                                    }
                                }
                            } else if (baseResult.noMore()) {
                                addAlreadyRequest(needRequestList);
                            }
                        }
                        // The callback always receives the entire shared map, not just the ids
                        // from this page.
                        ringOrderStatusResult.mergeChargeStatus(mChargeStatusMap);
                    }

                    @Override
                    public void onRequestFailed(int code, String message) {
                        // A failure caches nothing, so these ids are re-queried on the next merge.
                        ringOrderStatusResult.mergeChargeStatus(mChargeStatusMap);
                    }
                }, null);
    }

    /**
     * Only adds false for ids missing from the map, so an existing true is never downgraded.
     */
    private void addAlreadyRequest(List<String> needRequestList) {
        if (ListUtils.isNotEmpty(needRequestList)) {
            for (String ringId : needRequestList) {
                if (StringUtil.isNotEmpty(ringId)
                        && !mChargeStatusMap.containsKey(ringId)) {
                    mChargeStatusMap.put(ringId, false);
                }
            }
        }
    }

    /**
     * 请求标签页的订购状态
     *
     * @param item
     * @param listener
     */
    public void requestChargeStatus(final RingResItem item, final OnRequestListener<BaseResult> listener) {
        // These guards return without calling the listener, so a caller can get no callback at
        // all.
        if (!UserMgr.getInstance().isLogin()) {
            return;
        }
        if (item == null || StringUtil.isEmptyOrWhiteBlack(item.id)) {
            return;
        }
        //已经请求过了，不再请求
        if (hasRequesteChargeStatus(item.id)) {
            return;
        }

        QueryRingOrderStatusRequest.Builder builder = QueryRingOrderStatusRequest.newBuilder();
        List<String> list = new ArrayList<>();
        list.add(item.id);
        builder.addAllRids(list);
        builder.setBreq(ApiBaseRequestParams.initApiBaseReqParams());
        builder.setBrreq(ApiBaseRequestParams.initApiBaseRingReqParams());

        QueryRingOrderStatusParams params = new QueryRingOrderStatusParams(builder.build());

        mRequest = KuYinRequestAPI.getInstance().request(params)
                .enqueue(new OnRequestListener<BaseResult>() {
                    @Override
                    public void onResponse(BaseResult baseResult) {
                        if (baseResult instanceof QueryRingOrderStatusResult) {
                            if (baseResult.requestSuccess()) {
                                //返回成功，则没有订购
                                mChargeStatusMap.put(item.id, false);

                                QueryRingOrderStatusResult result =
                                        (QueryRingOrderStatusResult) baseResult;

                                if (ListUtils.isNotEmpty(result.rids)) {
                                    //返回已经订购的彩铃id，这里更新订购状态
                                    for (String ringId : result.rids) {
                                        if (StringUtil.isNotEmpty(ringId)) {
                                            mChargeStatusMap.put(ringId, true);
                                            //特殊处理，这里彩铃已经订购了
                                            if (StringUtil.isSameText(item.id, ringId)) {
                                                item.mBought = true;
                                            }
                                        }
                                    }
                                }
                            } else if (baseResult.noMore()) {
                                // noMore caches the item as not ordered, which stops further
                                // queries for it.
                                mChargeStatusMap.put(item.id, false);
                            }
                        }
                        // The listener is called after the cache update, so it can read isCharged
                        // for this item.
                        if (listener != null) {
                            listener.onResponse(baseResult);
                        }
                    }

                    @Override
                    public void onRequestFailed(int code, String message) {
                        // On failure the item stays uncached, so the next call queries it again.
                        if (listener != null) {
                            listener.onRequestFailed(code, message);
                        }
                    }
                }, null);
    }

    /**
     * 添加订购铃声状态
     * @param ringId
     * @param status
     */
    public void putRingChargeStatus(String ringId, boolean status) {
        // Overwrites any cached value, including one from the server.
        mChargeStatusMap.put(ringId, status);
    }

    /**
     * 判断铃声的订购状态是否已经缓存
     *
     * @param ringId
     */
    public boolean hasRequesteChargeStatus(String ringId) {
        return mChargeStatusMap.containsKey(ringId);
    }

    /**
     * 判断铃声的订购状态
     *
     * @param ringId
     * @return
     */
    public boolean isCharged(String ringId) {
        // Returns false both for "not ordered" and for "not yet known". Use
        // hasRequesteChargeStatus to tell these apart.
        if (hasRequesteChargeStatus(ringId)) {
            return mChargeStatusMap.get(ringId);
        }
        return false;
    }

    public void clear() {
        // Cancels the pending request so its callback does not refill the map after it is emptied.
        if (mRequest != null) {
            mRequest.cancel();
            mRequest = null;
        }
        mChargeStatusMap.clear();
    }
}
