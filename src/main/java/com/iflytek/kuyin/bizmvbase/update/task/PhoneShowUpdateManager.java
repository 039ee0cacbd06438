/*
 * Singleton entry point for show updates. startCheck picks a batch task (contacts plus shows, or
 * shows only), reads contacts with SimpleContactFetchTask into contactList, and onFetchedContacts
 * starts that task once the fetch reports it is finished; mIsReadContacts and mTask.isRunning
 * block overlapping checks. updatePhoneShowRealTime keeps one real-time task, canceling the
 * previous one, and updateByPush keeps at most one push task per user id. The download result
 * methods pass each show id to the batch task, the real-time task and every push task, dropping
 * push tasks that return true.
 */
package com.iflytek.kuyin.bizmvbase.update.task;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.corebusiness.stats.StatsHelper;
import com.iflytek.kuyin.bizmvbase.PhoneShowAPI;
import com.iflytek.lib.basefunction.contactlist.ContactItem;
import com.iflytek.lib.basefunction.contactlist.OnFetchContactListener;
import com.iflytek.lib.basefunction.contactlist.SimpleContactFetchTask;
import com.iflytek.lib.permission.EasyPermissions;
import com.iflytek.lib.utility.ListUtils;
import com.iflytek.lib.utility.NetWorkUtil;
import com.iflytek.lib.utility.logprinter.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 *  来电秀更新的入口管理器对象
 */
public class PhoneShowUpdateManager implements OnFetchContactListener<ContactItem> {

    /**
     * Entry identifiers a caller passes as the entry argument; startCheck forwards it to
     * UpdateContactsTask.
     */
    public static final String UPDATE_PS_ENTRY_LAUNCH_UPDATE = "LAUNCH_update"; // 启动更新

    public static final String UPDATE_PS_ENTRY_MINE_TAB = "mine_tab_update"; // 一键更新

    public static final String UPDATE_PS_ENTRY_REAL_TIME_UPDATE = "real_time_update"; // 实时更新

    private static final String TAG = "CheckUpdatePhoneShow";
    /**
     * Current batch task; it stays assigned after it ends, and result callbacks only reach it
     * while isRunning is true.
     */
    private AbsPhoneShowTask mTask;

    private static PhoneShowUpdateManager instance;
    /**
     * Shared list filled by the contact fetch; the same instance is given to the task's
     * constructor before filling, so the task sees contacts added later in onFetchedContacts.
     */
    private List<ContactItem> contactList;
    /**
     * True from the start of a contact fetch until its isFinish callback, so a second check cannot
     * start a second fetch meanwhile.
     */
    private boolean mIsReadContacts;
    /**
     * 推送更新任务列表
     */
    private List<UpdateShowByPushTask> mPushTaskList;

    private PhoneShowUpdateManager() {
        mIsReadContacts = false;
        mPushTaskList = new ArrayList<>();
    }

    public static PhoneShowUpdateManager getInstance() {
        synchronized (PhoneShowUpdateManager.class) {
            if (instance == null) {
                synchronized (PhoneShowUpdateManager.class) {
                    instance = new PhoneShowUpdateManager();
                }
            }
        }
        return instance;
    }

    /**
     * The network gate lets a call through on a type other than 1 only when realTimeUpdate and
     * isManual are both true; for example realTimeUpdate true with isManual false on type 2
     * returns at once.
     */
    public synchronized void startCheck(Context context, String entry, boolean realTimeUpdate, boolean isManual) {

        // 非强制更新并且不是WIFI网络，不更新
        if ((!realTimeUpdate || !isManual) && NetWorkUtil.getNetWorkType(context) != 1) {
            Logger.log().e(TAG, "startCheck: 非wifi环境,非强制更新,不更新了...");
            return;
        }

        if (mIsReadContacts || (mTask != null && mTask.isRunning())) {
            Logger.log().e(TAG, "检查更新来电秀数据: 正在更新中...");
            return;
        }
        mTask = null;
        // A fresh list per check, so a previous task keeps its own contacts.
        contactList = new ArrayList<>();
        // realTimeUpdate forces the full contact sync regardless of needSyncContact.
        if (realTimeUpdate || PhoneShowAPI.getInstance().needSyncContact()) {
            mTask = new UpdateContactsTask(context, contactList, entry);
            Logger.log().e(TAG, "检查更新来电秀数据: 更新联系人 更新show");
        } else if (PhoneShowAPI.getInstance().needUpdateShow()) {
            mTask = new UpdatePhoneShowTask(contactList);
            Logger.log().e(TAG, "检查更新来电秀数据: 只更新show");
        } else {
            mTask = null;
            Logger.log().e(TAG, "检查更新来电秀数据: 暂时联系人和show都不需要更新");
        }

        // The chosen task is started only from onFetchedContacts; without READ_CONTACTS permission
        // this call creates it but never starts it.
        if (mTask != null && EasyPermissions.hasPermissions(context, "android.permission.READ_CONTACTS")) {
            new SimpleContactFetchTask(true, false, false).execute(context, this, null);
            // Cleared in onFetchedContacts when the fetch reports isFinish.
            mIsReadContacts = true;
        } else if (mTask != null) {
            Logger.log().e(TAG, "检查更新来电秀数据: 没有联系人读取权限");
        }
    }

    private RealTimeUpdateNetShowTask mRealTimeUpdateTask;

    /**
     * 实时更新来电秀，取消之前的实时更新任务
     * @param phoneNumber 电话号码
     * @param callType 呼叫类型
     * @param outGoingOrIncoming 主叫还是被叫
     */
    public void updatePhoneShowRealTime(final Context context, String phoneNumber, int callType, int outGoingOrIncoming, final OnRealTimeUpdateShowListener listener) {
        // Only the newest real-time task receives download results, so the previous one is
        // canceled before being replaced.
        if (mRealTimeUpdateTask != null) {
            mRealTimeUpdateTask.cancel();
        }
        mRealTimeUpdateTask = new RealTimeUpdateNetShowTask(context, phoneNumber, callType, outGoingOrIncoming, true);
        if (listener != null) {
            mRealTimeUpdateTask.setUpdateListener(listener);
        }
        mRealTimeUpdateTask.start();
    }

    /**
     * 收到下载成功的通知，通知当前的任务Task下载完模块
     * @param showId  下载成功的mv的id
     */
    public void onPhoneShowDownloadSuccess(String showId) {
        // Results reach the batch task only while it runs; otherwise they are just logged.
        if (mTask != null && mTask.isRunning()) {
            mTask.onPhoneShowDownloadSuccess(showId);
        } else {
            Logger.log().e(TAG, "下载成功: 但是没有更新来电秀的任务id:" + showId + " is null task:" + (mTask == null));
        }

        if (mRealTimeUpdateTask != null) {
            mRealTimeUpdateTask.onPhoneShowDownloadSuccess(showId);
        }
        // 处理推送携带的消息
        if (!ListUtils.isEmpty(mPushTaskList)) {
            // Iterator.remove drops tasks that report the id as theirs without a
            // ConcurrentModificationException.
            Iterator<UpdateShowByPushTask> iterator = mPushTaskList.iterator();
            while (iterator.hasNext()) {
                UpdateShowByPushTask taskItem = iterator.next();
                // 推送任务返回true时将其移除
                if (taskItem.onPhoneShowDownloadSuccess(showId)) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * 收到下载失败的通知，通知当前的任务Task下载失败模块
     * @param showId  下载失败的mv的id
     */
    public void onPhoneShowDownloadFailed(String showId) {
        if (mTask != null && mTask.isRunning()) {
            mTask.onPhoneShowDownloadFailed(showId);
        } else {
            Logger.log().e(TAG, "下载失败: 但是没有更新来电秀的任务");
        }

        if (mRealTimeUpdateTask != null) {
            mRealTimeUpdateTask.onPhoneShowDownloadFailed(showId);
        }
        if (!ListUtils.isEmpty(mPushTaskList)) {
            // 处理推送携带的消息
            Iterator<UpdateShowByPushTask> iterator = mPushTaskList.iterator();
            while (iterator.hasNext()) {
                UpdateShowByPushTask taskItem = iterator.next();
                // A push task returning true has handled its show and leaves the list; others keep
                // waiting.
                if (taskItem.onPhoneShowDownloadFailed(showId)) {
                    iterator.remove();
                }
            }
        }
    }

    /**===============================================================================================
     *                          对外提供的API
     * ==============================================================================================**/

    /**
     * 推送固定用户的来电秀
     */
    public void updateByPush(String usId) {
        // Earlier tasks for the same usId are canceled and removed first, so only the new one
        // receives results; TextUtils.equals treats two null ids as equal.
        UpdateShowByPushTask newTask = new UpdateShowByPushTask(usId);
        // 如果列表中已经存在更新当前用户的Task任务，取消并删除之前的Task
        if (!ListUtils.isEmpty(mPushTaskList)) {
            Iterator<UpdateShowByPushTask> iterator = mPushTaskList.iterator();
            while (iterator.hasNext()) {
                UpdateShowByPushTask item = iterator.next();
                if (TextUtils.equals(newTask.getUsId(), item.getUsId())) {
                    item.cancel();
                    iterator.remove();
                }
            }
        }
        mPushTaskList.add(newTask);
        newTask.start();
    }

    @Override
    public void onFetchedContacts(boolean isFinish, List<ContactItem> list) {
        if (!ListUtils.isEmpty(list)) {
            // Contacts may arrive in several chunks, each appended; on isFinish the task starts
            // and the flag clears even if no contacts were read.
            contactList.addAll(list);
        }
        if (isFinish) {
            if (mTask != null) {
                mTask.start();
            }
            mIsReadContacts = false;
        }
    }

    /**
     * Records entry and count, for example showCount 3 gives updateShowCount "3".
     */
    public void addUpdatePhoneShowStats(String entryId, int showCount) {
        Map<String, String> attrs = new HashMap<>();
        attrs.put("entry", entryId);
        attrs.put("updateShowCount", String.valueOf(showCount));
        StatsHelper.onOptEvent("RS10001", attrs);
    }
}
