/*
 * Single instance linking system call events to the in-call screen. onCallAdded fills the new
 * call's contact name, photo and number-location label, then starts InCallActivity. Once that
 * activity registers itself, a posted task starts the call show for a ringing or dialing call.
 * onUpdateTimer closes the registered activity when no calls remain. mActivity holds only the most
 * recently registered activity and is cleared only by that same one.
 */
package com.iflytek.kuyin.bizmvbase.incall;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telecom.Call;

import com.iflytek.kuyin.bizmvbase.database.TelDBHelper;
import com.iflytek.lib.utility.logprinter.Logger;

/**
 * 来电界面管理：系统加入通话时补全号码信息并启动 InCallActivity，界面可见后播放来去电秀，
 * 通话全部结束时关闭界面
 */
public class InCallManager {

    private static final String TAG = "incall_InCallManager";
    /**
     * Operator names indexed by opType; index 0 is empty, and any value outside 1 to 3 also gives
     * an empty label.
     */
    private static final String[] OP_TYPES = {"", "移动", "联通", "电信"};
    private static InCallManager instance;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private InCallActivity mActivity;

    private InCallManager() {
    }

    public static synchronized InCallManager getInstance() {
        if (instance == null) {
            instance = new InCallManager();
        }
        return instance;
    }

    /**
     * 新的通话：查联系人名称头像和号码归属地，然后打开来电界面
     */
    void onCallAdded(Context context, Call call) {
        CallInfo callInfo = CallList.getInstance().getCallInfo(call);
        // A call unknown to CallList opens no screen.
        if (callInfo == null) {
            return;
        }
        String number = callInfo.getNumber();
        // A failed contact lookup only logs; the screen still opens, just without a name or photo.
        try {
            Cursor cursor = context.getContentResolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
                    new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup.PHOTO_URI}, null, null, null);
            if (cursor != null) {
                // Only the first matching contact is used.
                if (cursor.moveToFirst()) {
                    callInfo.setNameAndPhotoUri(cursor.getString(0), cursor.getString(1));
                }
                cursor.close();
            }
        } catch (Exception e) {
            Logger.log().e(TAG, "读取联系人失败: " + e);
        }
        // A failed location lookup only logs, leaving the label unset.
        try {
            TelDBHelper.TelNoCityInfo cityInfo = new TelDBHelper(context).findCityInfo(number);
            if (cityInfo != null) {
                callInfo.setLabel(cityInfo.city, cityInfo.opType > 0 && cityInfo.opType < OP_TYPES.length ? OP_TYPES[cityInfo.opType] : "");
            }
        } catch (Exception e) {
            Logger.log().e(TAG, "查询归属地失败: " + e);
        }
        Intent intent = new Intent(context, InCallActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        // Dialing or connecting marks the call as outgoing for the activity.
        intent.putExtra(InCallActivity.NEW_OUTGOING_CALL, callInfo.isDialingState() || callInfo.isConnectingState());
        // Required because the context here can be a service, and starting an activity from
        // outside an activity needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 界面可见后（onResume 之后）为当前通话播放秀：来电 0，去电 1
     */
    public void registerActivity(final InCallActivity activity) {
        mActivity = activity;
        // The post runs after the current message; by then another activity may have registered or
        // this one unregistered, so mActivity is compared with this activity first.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                CallInfo callInfo = CallList.getInstance().getCurCall();
                if (mActivity == activity && callInfo != null && (callInfo.isRingingState() || callInfo.isDialingState())) {
                    // Show type 0 for a ringing, incoming call, 1 for a dialing, outgoing one.
                    activity.startShowView(callInfo.getNumber(), callInfo.isRingingState() ? 0 : 1);
                }
            }
        });
    }

    public void unregisterActivity(InCallActivity activity) {
        // Only the registered activity clears the field, so a late unregister from an older screen
        // does not drop a newer one.
        if (mActivity == activity) {
            mActivity = null;
        }
    }

    /**
     * 计时刷新时检查：没有通话了就关闭来电界面
     */
    public void onUpdateTimer() {
        // Called on each timer tick; once CallList is empty the screen finishes itself.
        if (mActivity != null && CallList.getInstance().isEmptyCall()) {
            mActivity.finish();
        }
    }
}
