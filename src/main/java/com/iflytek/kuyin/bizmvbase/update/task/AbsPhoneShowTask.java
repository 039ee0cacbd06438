package com.iflytek.kuyin.bizmvbase.update.task;

import com.iflytek.corebusiness.model.mv.MvDetail;
import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.kuyin.bizmvbase.PhoneShowAPI;
import com.iflytek.kuyin.bizmvbase.database.PhoneShowDBHelper;
import com.iflytek.kuyin.bizmvbase.http.querymvcontacts.MvContact;
import com.iflytek.kuyin.bizmvbase.http.querymvcontacts.QueryContactsMVParams;
import com.iflytek.kuyin.bizmvbase.http.querymvcontacts.QueryContactsMVResult;
import com.iflytek.kuyin.bizmvbase.update.IPhoneShowTask;
import com.iflytek.kuyin.bizmvbase.update.PhoneShowDownloadManager;
import com.iflytek.kuyin.service.entity.QueryMVContactsRequestProtobuf;
import com.iflytek.lib.http.listener.OnRequestListener;
import com.iflytek.lib.http.request.BaseRequest;
import com.iflytek.lib.http.request.KuYinRequestAPI;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.utility.ListUtils;
import com.iflytek.lib.utility.logprinter.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 按号码查询对方的秀，交给下载队列，下载成功后存秀并更新联系人的秀 id。
 * 全部秀下载完（或失败）后任务结束，记录更新时间并上报 RS10001
 */
public abstract class AbsPhoneShowTask implements IPhoneShowTask, OnRequestListener<BaseResult> {
    /**
     * A subclass sets mIsRunning and calls queryShows with the numbers to check. The response
     * collects the distinct shows by id and queues them all for download. Each download callback
     * for a claimed id removes that id, and the last removal calls finish(true). finish saves the
     * update time only on success, and reports the entry with the count of contact rows written.
     */
    private static final String TAG = "AbsPhoneShowTask";
    private final String mEntry;
    /**
     * Must be true before the query response arrives, or the response is ignored; finish and
     * cancel set it back to false.
     */
    protected boolean mIsRunning;
    protected BaseRequest mRequest;
    /**
     * Keyed by show id, so two contacts with the same show share one download. Ids are removed as
     * their downloads end, so an empty map means the task is done.
     */
    private final Map<String, MvDetail> mShows = new LinkedHashMap<>();
    /**
     * Kept so a finished download can find the contacts that use its show.
     */
    private QueryContactsMVResult mResult;
    /**
     * Each contact row inserted or updated counts once; the total goes into the stats in finish.
     */
    private int mUpdateCount;

    protected AbsPhoneShowTask(String entry) {
        mEntry = entry;
    }

    public boolean isRunning() {
        return mIsRunning;
    }

    /**
     * 号码去掉 "-"、空白和 "+86"
     */
    public static String normalize(String number) {
        // Example: "+86 135-1234 5678" becomes "13512345678". Every "+86" anywhere in the string
        // is removed, and null stays null.
        return number == null ? null : number.replaceAll("-", "").replaceAll("\\s", "").replaceAll("\\+86", "");
    }

    protected void queryShows(List<String> phones) {
        // An empty or null list ends at once as a success without a request, reporting a count of
        // 0.
        if (ListUtils.isEmpty(phones)) {
            finish(true);
            return;
        }
        QueryMVContactsRequestProtobuf.QueryMVContactsRequest.Builder builder = QueryMVContactsRequestProtobuf.QueryMVContactsRequest.newBuilder();
        builder.setBreq(ApiBaseRequestParams.initApiBaseReqParams());
        builder.setBrreq(ApiBaseRequestParams.initApiBaseRingReqParams());
        builder.addAllPhones(phones);
        builder.setTp(QueryContactsMVParams.QUERY_MV_TYPE_OTHERS);
        // This task is the listener, and the request is kept so cancel can stop it.
        mRequest = KuYinRequestAPI.getInstance().request(new QueryContactsMVParams(builder.build())).enqueue(this, null);
    }

    @Override
    public void onResponse(BaseResult result) {
        // A response that arrives after cancel or finish is dropped.
        if (!mIsRunning) {
            return;
        }
        // A failed, empty or differently typed result leaves the map empty.
        if (result instanceof QueryContactsMVResult && result.requestSuccess() && !((QueryContactsMVResult) result).isEmpty()) {
            mResult = (QueryContactsMVResult) result;
            for (MvContact contact : mResult.mMvContactList) {
                // Contacts without a show are skipped, and a repeated id keeps the later detail.
                if (contact.mvDetail != null) {
                    mShows.put(contact.mvDetail.id, contact.mvDetail);
                }
            }
        }
        Logger.log().e(TAG, "查询到的秀: " + mShows.size());
        // With nothing to download, the update time is saved only if the request itself succeeded,
        // so a successful empty answer still counts as an update.
        if (mShows.isEmpty()) {
            finish(result != null && result.requestSuccess());
        } else {
            // The list passed on is a copy, so later removals from the map do not change it.
            PhoneShowDownloadManager.getInstance().addNormalDownloadTaskList(new ArrayList<>(mShows.values()));
        }
    }

    @Override
    public void onRequestFailed(int errorCode, String errorMsg) {
        Logger.log().e(TAG, "查询秀失败: " + errorCode + " " + errorMsg);
        // A failed query reports stats but saves no update time.
        finish(false);
    }

    @Override
    public boolean onPhoneShowDownloadSuccess(String showId) {
        MvDetail show = mShows.get(showId);
        // An id that is not in the map belongs to another task or has already been handled, so it
        // is left unclaimed.
        if (show == null) {
            return false;
        }
        // Contacts are written only when saveShowIfNotExist returns true; otherwise the show still
        // counts as done.
        if (PhoneShowAPI.getInstance().saveShowIfNotExist(show)) {
            // mResult is set here, because the map is only filled from it.
            List<MvContact> contacts = mResult.getContactListByShowId(showId);
            if (contacts != null) {
                for (MvContact contact : contacts) {
                    // A number with no stored contact gets a new row; an existing contact is
                    // pointed at this show.
                    if (PhoneShowAPI.getInstance().getMvContact(contact.phoneNumber) == null) {
                        PhoneShowDBHelper.getInstance(PhoneShowAPI.getApplicationContext()).insertMvContact(contact);
                    } else {
                        PhoneShowAPI.getInstance().updateContactShowId(contact, showId);
                    }
                    mUpdateCount++;
                }
            }
        }
        onShowDone(showId);
        return true;
    }

    @Override
    public boolean onPhoneShowDownloadFailed(String showId) {
        // A failed download still completes its id, and the contacts keep their earlier show.
        if (!mShows.containsKey(showId)) {
            return false;
        }
        onShowDone(showId);
        return true;
    }

    private void onShowDone(String showId) {
        mShows.remove(showId);
        // Example: three shows queued, two succeed and one fails; the third callback empties the
        // map and calls finish(true).
        if (mShows.isEmpty()) {
            finish(true);
        }
    }

    protected void finish(boolean success) {
        mIsRunning = false;
        if (success) {
            PhoneShowAPI.getInstance().saveUpdateShowTime();
        }
        // A null entry skips the stats report.
        if (mEntry != null) {
            PhoneShowUpdateManager.getInstance().addUpdatePhoneShowStats(mEntry, mUpdateCount);
        }
    }

    @Override
    public void cancel() {
        // Cancel stops only the query request; it saves no time and reports no stats.
        mIsRunning = false;
        if (mRequest != null) {
            mRequest.cancel();
            mRequest = null;
        }
    }
}
