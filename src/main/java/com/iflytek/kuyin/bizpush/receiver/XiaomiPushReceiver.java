/*
 * Turns Xiaomi push callbacks into app actions. A registration result is sent to the server as a
 * device bind, and only a successful bind stores the token and broadcasts it within the package. A
 * pass-through message is parsed first. A call-show update is forwarded and stops there. Any other
 * message gets its channel, type, title and text set. A system message for another user is
 * dropped, and one for this user is appended to its message-center file. Finally, any message with
 * a click intent is posted as a notification.
 */
package com.iflytek.kuyin.bizpush.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.model.PushMessage;
import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.kuyin.bizpush.R;
import com.iflytek.kuyin.bizpush.request.BindDeviceParams;
import com.iflytek.kuyin.service.entity.BindDeviceRequestProtobuf;
import com.iflytek.lib.http.listener.OnRequestListener;
import com.iflytek.lib.http.request.KuYinRequestAPI;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.utility.SharedPreferencesUtils;
import com.iflytek.lib.utility.StringUtil;
import com.iflytek.lib.utility.logprinter.Logger;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Messages from the Xiaomi push SDK: the content is a PushMessage JSON. A system message is only for the
 * signed-in user, and is kept for the message center (one JSON a line, in the list file of its type); a
 * message that can be opened is posted as a notification whose click and delete go to
 * PushMsgTransitReceiver. A call-show update (system notification 14) goes to the call show instead.
 * A registration id binds the device; once bound it is stored as the push token and broadcast.
 */
public class XiaomiPushReceiver extends PushMessageReceiver {
    private static final String TAG = "XiaomiPushReceiver";
    private static final String CHANNEL_ID = "kyls_push";
    /** PushConstants.ARRAY_PUSH_CHANNEL index of this channel */
    private static final int PUSH_CHANNEL_XIAOMI = 1;

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage result) {
        // A non-zero code or an empty argument list means there is no registration id; otherwise
        // the first command argument is the id, used as the token.
        if (result.getResultCode() != 0 || result.getCommandArguments().isEmpty()) {
            Logger.log().e(TAG, "推送注册失败: " + result.getResultCode());
            return;
        }
        final String token = result.getCommandArguments().get(0);
        final Context app = context.getApplicationContext();
        BindDeviceRequestProtobuf.BindDeviceRequest request = BindDeviceRequestProtobuf.BindDeviceRequest.newBuilder()
                .setBreq(ApiBaseRequestParams.initApiBaseReqParams()).setToken(token).build();
        // The call is asynchronous, so the callback uses app, the application context, after this
        // method has returned.
        KuYinRequestAPI.getInstance().request(new BindDeviceParams(request)).enqueue(new OnRequestListener<BaseResult>() {
            @Override
            public void onResponse(BaseResult bindResult) {
                // A null or failed result goes to the same failure log as a network error, with
                // code -1 and the server's description when there is one.
                if (bindResult == null || !bindResult.requestSuccess()) {
                    onRequestFailed(-1, bindResult == null ? null : bindResult.retdesc);
                    return;
                }
                // The token is saved before the broadcast, so anything reading push_token on
                // receipt sees the new value.
                new SharedPreferencesUtils(app).put("push_token", token);
                // setPackage keeps the broadcast inside this app.
                app.sendBroadcast(new Intent("action_upload_token_success").setPackage(app.getPackageName())
                        .putExtra("bundle_argument_token", token));
            }

            @Override
            public void onRequestFailed(int errorCode, String errorDesc) {
                Logger.log().e(TAG, "绑定设备失败: " + errorCode + " " + errorDesc);
            }
        }, null);
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        String content = miPushMessage.getContent();
        PushMessage message = PushMessage.parseObject(content);
        if (message == null) {
            Logger.log().e(TAG, "消息解析失败: " + content);
            return;
        }
        // The call-show update skips every later step (no stamping, no user check, no message
        // center, no notification); only the raw body string is forwarded.
        if (message.isSystemNotification() && message.mst == PushMessage.TYPE_MV_PHONE_SHOW_UPDATE) {
            context.sendBroadcast(new Intent("action_push_update_show").setPackage(context.getPackageName())
                    .putExtra("bundle_argument_body", message.bodyStr));
            return;
        }
        message.pushChannel = PUSH_CHANNEL_XIAOMI;
        message.pushType = PushMessage.PUSH_TYPE_DELIVER;
        // The title and text prefer the parsed body's non-empty fields and fall back to the title
        // and description the SDK delivered.
        message.title = message.body != null && StringUtil.isNotEmpty(message.body.title) ? message.body.title : miPushMessage.getTitle();
        message.content = message.body != null && StringUtil.isNotEmpty(message.body.text) ? message.body.text : miPushMessage.getDescription();
        if (message.isSystemMessage()) {
            // A system message for another account is neither saved nor notified.
            if (!message.isSameUser()) {
                Logger.log().e(TAG, "不是当前账户的消息: " + message.uid);
                return;
            }
            // Non-system messages skip this step and go straight to notify.
            saveToMessageCenter(context, message, content);
        }
        notify(context, message);
    }

    /**
     * The message center's list files (MessageListPresenter.getCacheName of each type) by message type.
     */
    private static String getCacheName(PushMessage message) {
        // The checks run in order: interactive, then fans and friends, then editor. Each step sets
        // message.type before its check, so on return the message carries the type that matched,
        // or the editor type when none did.
        message.type = PushMessage.MESSAGE_TYPE_INTERACTIVE;
        if (!message.isInValidInteractiveMsg()) {
            return "cache_interactive_msg_%s";
        }
        message.type = PushMessage.MESSAGE_TYPE_FANS_AND_FRIENDS;
        if (!message.isInValidFansAndFriendsMsg()) {
            return "cache_fans_and_friends_msg_%s";
        }
        message.type = PushMessage.MESSAGE_TYPE_KU_EDITOR;
        // null means no list accepts the message, and saveToMessageCenter then writes nothing.
        return message.isInValidKuEditorMsg() ? null : "cache_ku_editor_msg_%s";
    }

    private static void saveToMessageCenter(Context context, PushMessage message, String content) {
        String cacheName = getCacheName(message);
        if (cacheName == null) {
            return;
        }
        // The %s is filled with the signed-in user's id, so each account has its own list files.
        File file = new File(context.getFilesDir(), String.format(cacheName, UserMgr.getInstance().getUsId()));
        // The true flag opens the file in append mode, so the message is added to the list instead
        // of replacing it.
        try (OutputStream out = new FileOutputStream(file, true)) {
            // Newlines become spaces so each message stays on exactly one line, as the
            // one-JSON-per-line format needs.
            out.write((content.replace('\n', ' ') + "\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // A write failure is only logged, and the notification still goes out.
            Logger.log().e(TAG, "消息保存失败: " + e);
        }
    }

    private static void notify(Context context, PushMessage message) {
        // A message with no click intent is not posted at all.
        PendingIntent click = message.getPendingIntent(context);
        if (click == null) {
            return;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // From Android O a notification needs a channel, and creating it again on each message
        // keeps the same channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.biz_push_channel_name),
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // message.id is the tag and 0 the id, so a later message with the same id replaces the
        // earlier notification.
        nm.notify(message.id, 0, builder.setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(message.title)
                .setContentText(message.content)
                .setContentIntent(click)
                .setDeleteIntent(message.getDeletePendingIntent(context))
                .setAutoCancel(true)
                .build());
    }
}
