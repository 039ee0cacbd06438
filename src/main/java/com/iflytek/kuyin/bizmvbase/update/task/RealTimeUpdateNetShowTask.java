/*
 * Looks up, for one phone number, whether the server holds a show for the current call, downloads
 * it and stores it in the local contact or stranger tables, reporting to the update listener.
 * start() sends a one-number query with this object as the request listener, and onResponse()
 * hands the first returned show to the inherited download step. The download callbacks match by
 * show id before saving. On no result or a request error the task can fall back to a nested
 * local-show task. The shared map in AppConfig, keyed by phone number, links the ringing or
 * off-hook event to the later idle event of the same call so the query is not repeated. cancel()
 * stops the request, the downloader and the nested task.
 */
package com.iflytek.kuyin.bizmvbase.update.task;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.iflytek.corebusiness.config.AppConfig;
import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.kuyin.bizmvbase.PhoneShowAPI;
import com.iflytek.kuyin.bizmvbase.database.PhoneShowDBHelper;
import com.iflytek.kuyin.bizmvbase.http.querymvcontacts.MvContact;
import com.iflytek.kuyin.bizmvbase.http.querymvcontacts.QueryContactsMVParams;
import com.iflytek.kuyin.bizmvbase.http.querymvcontacts.QueryContactsMVResult;
import com.iflytek.kuyin.service.entity.QueryMVContactsRequestProtobuf;
import com.iflytek.lib.http.listener.OnRequestListener;
import com.iflytek.lib.http.request.BaseRequest;
import com.iflytek.lib.http.request.KuYinRequestAPI;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.permission.EasyPermissions;
import com.iflytek.lib.utility.ListUtils;
import com.iflytek.lib.utility.NetWorkUtil;
import com.iflytek.lib.utility.logprinter.Logger;
import com.iflytek.lib.utility.system.ApnUtil;

/**
 * 实时查询线上show
 */
public class RealTimeUpdateNetShowTask extends AbsRealTimeUpdateShowTask implements OnRequestListener<BaseResult> {

    private static final String TAG = "RealTimeUpdateShowTask";

    /**
     * When false, checkLocalShow() does nothing, so a missing or failed server result ends without
     * a local fallback and without a listener call.
     */
    private boolean mCheckLocalShow = false;

    private BaseRequest mRequest;
    /**
     * Compared against the TelephonyManager CALL_STATE constants; the default -1 matches none of
     * them, so the shared map is neither read nor written and the query still runs.
     */
    private int mPhoneSate = -1;

    /**
     * Created only by checkLocalShow(); kept so that cancel() can stop it.
     */
    private RealTimeUpdateLocalShowTask mTask;

    public RealTimeUpdateNetShowTask(Context context,
            String contactNumber, int callType, final int phoneSate, final boolean checkLocalShow) {
        super(context, contactNumber, callType);
        mCheckLocalShow = checkLocalShow;
        mPhoneSate = phoneSate;
    }

    @Override
    public void start() {
        Logger.log().e(TAG, "实时同步去电秀: 开始检查同步");
        // When this check fails, the listener gets onUpdateComplete(true, number, false) and the
        // map entry becomes false, so a later idle event for that number is not skipped.
        if (NetWorkUtil.checkNetwork(mContext)
                && ApnUtil.getNetworkType2(mContext) != 4) {
            // When other users' network shows are turned off, no query is sent and only the local
            // fallback is tried.
            if (PhoneShowAPI.getInstance().showOtherNetShow()) {
                if (!TextUtils.isEmpty(mPhoneNumber)) {
                    //如果本次事件是空闲，则先查询map中key=mPhoneNumber对应的值，如果存在且为true，不进行实时同步，因为已经在响铃的时候实时更新过了
                    //如果本次事件是响铃或接通，则存入map中 的key=mPhoneNumber值为true
                    if (mPhoneSate == TelephonyManager.CALL_STATE_IDLE) {
                        // Example: a ringing event for a number stores true; the idle event at
                        // hang-up finds true, removes the entry and returns, so each call is
                        // queried once. Removing the entry keeps the idle event of the next call
                        // to that number from being skipped.
                        if (AppConfig.mRealTimeUpdateShowTimeMap != null
                                && AppConfig.mRealTimeUpdateShowTimeMap.get(mPhoneNumber) != null
                                && AppConfig.mRealTimeUpdateShowTimeMap.get(mPhoneNumber)) {
                            AppConfig.mRealTimeUpdateShowTimeMap.remove(mPhoneNumber);
                            Logger.log().e(TAG, "已经在响铃的时候实时更新了: phoneNumber:" + mPhoneNumber);
                            return;
                        }
                    } else if (mPhoneSate == TelephonyManager.CALL_STATE_OFFHOOK
                            || mPhoneSate == TelephonyManager.CALL_STATE_RINGING) {
                        if (AppConfig.mRealTimeUpdateShowTimeMap != null) {
                            AppConfig.mRealTimeUpdateShowTimeMap.put(mPhoneNumber, true);
                        }
                    }

                    // Counted before the request is sent, so attempts that later fail are counted
                    // too.
                    PhoneShowUpdateManager.getInstance()
                            .addUpdatePhoneShowStats("real_time_update", 1);

                    QueryMVContactsRequestProtobuf.QueryMVContactsRequest.Builder builder = QueryMVContactsRequestProtobuf.QueryMVContactsRequest
                            .newBuilder();
                    builder.setBreq(ApiBaseRequestParams.initApiBaseReqParams());
                    builder.setBrreq(ApiBaseRequestParams.initApiBaseRingReqParams());
                    // Only this one number is queried, so onResponse() takes the first entry of
                    // the returned list as its match.
                    builder.addPhones(mPhoneNumber);
                    builder.setTp(1);
                    QueryContactsMVParams params = new QueryContactsMVParams(builder.build());
                    // Replies arrive in onResponse() or onRequestFailed(); the handle is kept so
                    // that cancel() can stop the request.
                    mRequest = KuYinRequestAPI.getInstance().request(params).enqueue(this, null);
                    Logger.log().e(TAG, "开始实时更新: phoneNumber:" + mPhoneNumber);
                } else {
                    Logger.log().e(TAG, "实时同步去电秀: 没有联系人可查询");
                }

            } else {
                checkLocalShow();
            }
        } else {
            if (null != mListener) {
                mListener.onUpdateComplete(true, mPhoneNumber, false);
            }
            Logger.log().e(TAG, "实时同步去电秀: 没有网络 直接返回检查本地数据");
            if (AppConfig.mRealTimeUpdateShowTimeMap != null) {
                AppConfig.mRealTimeUpdateShowTimeMap.put(mPhoneNumber, false);
            }
        }
    }

    /**
     * 检查同步本地的show
     */
    private void checkLocalShow() {
        // Skipped after cancel(). The nested task gets the same listener, so it reports the
        // completion in place of this task.
        if (mCheckLocalShow && !mIsCanceled) {
            if (PhoneShowAPI.getInstance().isLocalShowOn(mContext)) {
                mTask = new RealTimeUpdateLocalShowTask(mContext, mPhoneNumber, mCallType);
                mTask.setUpdateListener(mListener);
                mTask.start();
            }
        }
    }

    /**
     * The server result, kept between onResponse() and the download callbacks, which compare its
     * show id and write it to the database.
     */
    private MvContact mMvContact;



    @Override
    public void cancel() {
        // The flag is set first so that callbacks arriving later skip the fallback and most
        // listener calls.
        mIsCanceled = true;
        if (mRequest != null) {
            mRequest.cancel();
            mRequest = null;
        }
        if (mDownLoader != null) {
            mDownLoader.cancel();
            mDownLoader = null;
        }
        // The reference is not cleared, so a second cancel() cancels the nested task again.
        if(mTask != null) {
            mTask.cancel();
        }
    }

    @Override
    public void onResponse(BaseResult result) {
        if (result != null && result.requestSuccess()) {
            // The query was built from QueryContactsMVParams, and this cast relies on it producing
            // a QueryContactsMVResult.
            QueryContactsMVResult contactsResult = (QueryContactsMVResult) result;
            if (!ListUtils.isEmpty(contactsResult.mMvContactList)) {
                MvContact contact = contactsResult.mMvContactList.get(0);
                if (contact != null && contact.mvDetail != null) {
                    mMvContact = contact;
                    // The inherited download step runs first; mFileAlreadyExists is read right
                    // after it, and the real-time download statistic is recorded only when that
                    // flag is false.
                    downloadContactShow(contact.mvDetail);
                    if(!mFileAlreadyExists) {
                        optRealTimeDownload(contact.mvDetail,true,isContact(mPhoneNumber));
                    }
                    Logger.log().e(TAG, "实时同步去电秀: 开始下载show");
                } else {
                    Logger.log().e(TAG, "该联系人没有show: ");
                    checkLocalShow();
                }

            } else {
                Logger.log().e(TAG, "实时同步去电秀: 没有去电秀 phoneNumber：" + mPhoneNumber);
                checkLocalShow();
            }
        } else {
            Logger.log().e(TAG, "同步去电秀: 接口返回失败:"
                    + (result == null ? "没有result" : result.retcode));
            // A non-success reply is treated like an empty one and falls back to the local show.
            checkLocalShow();
        }
    }

    @Override
    public void onRequestFailed(int errorCode, String errorMsg) {
        Logger.log().e(TAG, "实时同步去电秀: onRequestFailed：" + errorMsg);
        if (errorCode == -1 ||
                errorCode == -2) {
            //有异常代表是没有网络 直接返回 不检查本地数据
            if (null != mListener) {
                mListener.onUpdateComplete(true, mPhoneNumber, false);
            }
        } else {
            checkLocalShow();
        }
    }

    @Override
    public boolean onPhoneShowDownloadFailed(String showId) {
        // Download callbacks can concern other shows; false tells the caller that this show is not
        // the one this task requested.
        if (mMvContact != null && mMvContact.mvDetail != null && TextUtils
                .equals(showId, mMvContact.mvDetail.id)) {
            checkLocalShow();
            //失败
            optRealTimeDownloadResult(mMvContact.mvDetail,true,isContact(mPhoneNumber),false,"实时加载失败 errCode:");
            return true;
        }
        return false;
    }

    @Override
    public boolean onPhoneShowDownloadSuccess(String showId) {
        if (mMvContact != null && mMvContact.mvDetail != null && TextUtils
                .equals(showId, mMvContact.mvDetail.id)) {
            // The remaining steps need mMvContact, which the id check above has already proved
            // non-null.
            mDownloadComplete = true;
            // If the show cannot be saved, only the failure is logged and recorded; the listener
            // is not called.
            if (mMvContact != null && PhoneShowAPI.getInstance()
                    .saveShowIfNotExist(mMvContact.mvDetail)) {
                // Without READ_CONTACTS the contacts provider cannot be searched, so the number is
                // stored as a stranger.
                if (!EasyPermissions
                        .hasPermissions(PhoneShowAPI.getApplicationContext(), "android.permission.READ_CONTACTS")) {
                    updateStrangerShow();
                    if(!mFileAlreadyExists) {
                        optRealTimeDownloadResult(mMvContact.mvDetail,true,false,true,"实时加载成功");
                    }
                } else {
                    // Contacts go to the contact table and other numbers to the stranger table;
                    // the flag in each statistic call matches that choice.
                    if (isContact(mPhoneNumber)) {
                        updateContactShow();
                        if(!mFileAlreadyExists) {
                            optRealTimeDownloadResult(mMvContact.mvDetail,true,true,true,"实时加载成功");
                        }
                    } else {
                        updateStrangerShow();
                        if(!mFileAlreadyExists) {
                            optRealTimeDownloadResult(mMvContact.mvDetail,true,false,true,"实时加载成功");
                        }
                    }
                }
            } else {
                Logger.log().e(TAG, "实时下载完成: 插入show表异常");
                if(!mFileAlreadyExists) {
                    optRealTimeDownloadResult(mMvContact.mvDetail,true,false,false,"实时下载完成: 插入show表异常");
                }
            }
            return true;
        }
        return false;
    }

    private boolean isContact(String contactNumber) {
        boolean isContact = false;
        if (!EasyPermissions
                .hasPermissions(PhoneShowAPI.getApplicationContext(), "android.permission.READ_CONTACTS")) {
            return isContact;
        } else {
            // Any row from the phone filter lookup marks the number as a contact; the display name
            // is read only for the log.
            Uri uri = Uri.parse("content://com.android.contacts/data/phones/filter/" + contactNumber);
            ContentResolver resolver = PhoneShowAPI.getApplicationContext().getContentResolver();
            Cursor cursor = resolver.query(uri, new String[]{"display_name"}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String name = cursor.getString(0);
                Logger.log().d(TAG, "name : " + name);
                isContact = true;
            }
            // The cursor is closed whether or not a row was found.
            if (cursor != null) cursor.close();
        }
        return isContact;
    }



    /**
     * 更新联系人的show
     */
    private void updateContactShow() {
        // Three outcomes: no local record inserts the server record; a server show that is off
        // still stores the id but reports false; otherwise the id is updated unless it already
        // matches.
        MvContact localContact = PhoneShowAPI.getInstance().getMvContact(mPhoneNumber);
        if (localContact == null) {
            if (PhoneShowDBHelper.getInstance(PhoneShowAPI.getApplicationContext())
                    .insertMvContact(mMvContact)) {
                if (!mIsCanceled && null != mListener) {
                    mListener.onUpdateComplete(true, mPhoneNumber, !mFileAlreadyExists);
                }
            } else {
                // On a failed insert the listener is not called.
                Logger.log().e(TAG, "更新联系人show: 插入新联系人失败");
            }

        } else {
            // revMv false from the server means the show is off for this number; the listener then
            // gets false as its first argument.
            if (!mMvContact.revMv) {
                PhoneShowAPI.getInstance()
                        .updateContactShowId(mMvContact, mMvContact.mvDetail.id);
                Logger.log().e(TAG, "更新联系人show: 当前去电秀关闭了");
                if (!mIsCanceled && null != mListener) {
                    mListener.onUpdateComplete(false, mPhoneNumber, !mFileAlreadyExists);
                }
            } else if (localContact.revMv && TextUtils
                    .equals(localContact.mvDetail.id, mMvContact.mvDetail.id)) {
                Logger.log().e(TAG, "更新联系人show: 不需要更新，showId和show开关状态都一致");
                if (null != mListener) {
                    mListener.onUpdateComplete(true, mPhoneNumber, !mFileAlreadyExists);
                }
            } else {
                // Any other difference, such as a new show id or a show turned back on, writes the
                // server's show id.
                PhoneShowAPI.getInstance()
                        .updateContactShowId(mMvContact, mMvContact.mvDetail.id);

                if (!mIsCanceled && null != mListener) {
                    mListener.onUpdateComplete(true, mPhoneNumber, !mFileAlreadyExists);
                }
            }
        }

    }

    /**
     * 更新陌生人的show
     */
    private void updateStrangerShow() {

        // Follows the same cases as updateContactShow() on the stranger table, except that a show
        // turned off deletes the stranger record instead of keeping it.
        MvContact localContact = PhoneShowDBHelper.getInstance(PhoneShowAPI.getApplicationContext())
                .getStrangerContact(mPhoneNumber);
        if (localContact == null) {
            if (PhoneShowDBHelper.getInstance(PhoneShowAPI.getApplicationContext())
                    .insertStrangerContact(mMvContact)) {
                if (!mIsCanceled && null != mListener) {
                    mListener.onUpdateComplete(true, mPhoneNumber, !mFileAlreadyExists);
                }
            } else {
                // On a failed insert the listener is not called.
                Logger.log().e(TAG, "更新陌生人show: 插入陌生人表失败");
            }

        } else {
            if (!mMvContact.revMv) {
                PhoneShowDBHelper.getInstance(PhoneShowAPI.getApplicationContext())
                        .deleteStrangerContact(mMvContact);
                if (!mIsCanceled && null != mListener) {
                    mListener.onUpdateComplete(false, mPhoneNumber, !mFileAlreadyExists);
                }
            } else if (localContact.revMv && TextUtils
                    .equals(localContact.mvDetail.id, mMvContact.mvDetail.id)) {
                Logger.log().e(TAG, "更新陌生人show: showId和show开关状态都一致");
                if (null != mListener) {
                    mListener.onUpdateComplete(true, mPhoneNumber, !mFileAlreadyExists);
                }
            } else if (PhoneShowDBHelper.getInstance(PhoneShowAPI.getApplicationContext())
                    .updateStrangerContactShow(mMvContact)) {
                if (!mIsCanceled && null != mListener) {
                    mListener.onUpdateComplete(true, mPhoneNumber, !mFileAlreadyExists);
                }
            } else {
                Logger.log().e(TAG, "更新陌生人show: 更新失败");
            }
        }

    }

}
