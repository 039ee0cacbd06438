/*
 * Fetches, for the logged-in user's own phone number, the show the server has set for it, and
 * saves the first returned show through PhoneShowAPI.saveNetShow under that number. The single
 * shared instance holds at most one request: startRequest cancels any earlier one before sending,
 * and cancelRequest drops it. The caller's listener, which may be null, receives the raw result
 * after the save, or the failure.
 */
package com.iflytek.kuyin.bizmvbase.helper;

import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.model.mv.MvDetail;
import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.kuyin.bizmvbase.PhoneShowAPI;
import com.iflytek.kuyin.bizmvbase.http.querymvcontacts.QueryContactsMVParams;
import com.iflytek.kuyin.bizmvbase.http.querymvcontacts.QueryContactsMVResult;
import com.iflytek.kuyin.service.entity.QueryMVContactsRequestProtobuf;
import com.iflytek.lib.http.listener.OnRequestListener;
import com.iflytek.lib.http.request.BaseRequest;
import com.iflytek.lib.http.request.KuYinRequestAPI;
import com.iflytek.lib.http.result.BaseResult;

/**
 * Asks the server which show the user's own number presents to callers (its net show) and keeps
 * it where PhoneShowAPI.getNetShow(context, phone) finds it. The listener gets the reply.
 */
public class QueryMyNetShowHelper {
    private static final QueryMyNetShowHelper sInstance = new QueryMyNetShowHelper();
    private BaseRequest mRequest;

    public static QueryMyNetShowHelper getInstance() {
        return sInstance;
    }

    public void startRequest(final OnRequestListener<BaseResult> listener) {
        // Starting again cancels a pending query, so only the latest one is in flight.
        cancelRequest();
        // Read once, so the save uses the same number that was queried even if the user changes
        // before the reply.
        final String phone = UserMgr.getInstance().getPhoneNumber();
        // Only this one number is sent, with the query type for the user's own show.
        QueryMVContactsRequestProtobuf.QueryMVContactsRequest request = QueryMVContactsRequestProtobuf
                .QueryMVContactsRequest.newBuilder().setBreq(ApiBaseRequestParams.initApiBaseReqParams())
                .setBrreq(ApiBaseRequestParams.initApiBaseRingReqParams()).addPhones(phone)
                .setTp(QueryContactsMVParams.QUERY_MV_TYPE_MINE).build();
        mRequest = KuYinRequestAPI.getInstance().request(new QueryContactsMVParams(request)).enqueue(new OnRequestListener<BaseResult>() {
            @Override
            public void onResponse(BaseResult result) {
                // Only a successful, non-empty reply is saved, and only its first entry; a failed
                // or empty reply leaves the stored show unchanged but still reaches the listener.
                if (result instanceof QueryContactsMVResult && result.requestSuccess() && !((QueryContactsMVResult) result).isEmpty()) {
                    MvDetail show = ((QueryContactsMVResult) result).mMvContactList.get(0).mvDetail;
                    PhoneShowAPI.getInstance().saveNetShow(show, phone);
                }
                if (listener != null) {
                    listener.onResponse(result);
                }
            }

            @Override
            public void onRequestFailed(int errCode, String desc) {
                if (listener != null) {
                    listener.onRequestFailed(errCode, desc);
                }
            }
        }, null);
    }

    public void cancelRequest() {
        if (mRequest != null) {
            mRequest.cancel();
            mRequest = null;
        }
    }
}
