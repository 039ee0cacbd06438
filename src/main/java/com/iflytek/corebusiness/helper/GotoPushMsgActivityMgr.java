/*
 * Turns a tapped push message into navigation. gotoPushMsgActivity validates the message, branches
 * on its category and its subtype mst, then opens an in-app web page, the system browser, or a
 * module implementation obtained from Router. Messages with an unsupported version or invalid type
 * fall back to goMsgDlgActivity, which passes them to the push implementation. Each private go*
 * helper re-checks the fields it needs and does nothing when its Router implementation is absent.
 * getMessageTitle supplies default titles, and a message that passes validation ends with an
 * FT42003 stats event.
 */
package com.iflytek.corebusiness.helper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.model.PushMessage;
import com.iflytek.corebusiness.router.Router;
import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.corebusiness.stats.StatsHelper;
import com.iflytek.corebusiness.webview.WebViewFragment;
import com.iflytek.lib.utility.ListUtils;
import com.iflytek.lib.utility.StringUtil;
import com.iflytek.lib.utility.logprinter.Logger;
import com.iflytek.lib.utility.system.CallSystemBrowserHelper;
import com.iflytek.lib.view.BaseFragmentActivity;

/**
 * 点击消息后，根据服务端返回的数据类型进行界面跳转
 */
public class GotoPushMsgActivityMgr {

    /**
     * Resolves to "xgpush_GotoPushMsgActivityMgr", so these logs share a prefix with other push
     * logging.
     */
    private static final String TAG = "xgpush_" + GotoPushMsgActivityMgr.class.getSimpleName();

    // vip开通/续费消息
    private static final int VIP_OPEN_SUCCESS = 11;
    private static final int VIP_OPEN_FAIL = 12;
    private static final int COLOR_VIP_OPEN_SUCCESS = 13;
    private static final int COLOR_VIP_OPEN_FAIL = 14;
    private static final int VIDEO_XZ_VIP_RENEW_SUCCESS = 15;
    private static final int VIDEO_XZ_VIP_RENEW_FAIL = 16;

    private static final int BE_HIT_MV_WORKS = 17; // 视频铃声作品驳回
    private static final int SHORT_VIDEO_BE_HIT_MV_WORKS = 26; // 铃声作品驳回

    private static final int COLOR_RING_SET_FAIL = 18;
    // 被@、被回复
    private static final int BE_AT = 9;
    private static final int BE_REPLY = 10;

    private static final int RING_CATEGORY_DETAIL = 6;
    private static final int RING_RANK_DETAIL = 7;
    private static final int RING_ALBUM_DETAIL = 5;

    //排行
    private static final int RING_PLAY_RANK_DETAIL = 19;
    private static final int MV_PLAY_RANK_DETAIL = 20;

    // url 跳转
    private static final int SHOW_TEXT_CONTENT_BY_WEBVIEW = 4;
    private static final int SHOW_TEXT_CONTENT_BY_BROWSER = 3;

    // 视频点赞
    private static final int VIDEO_PRAISE = 25;

    /**
     * 根据服务端返回的数据类型进行跳转
     *
     * @param context
     * @param message
     */
    public static void gotoPushMsgActivity(Context context, PushMessage message) {
        // A null message or one without an id is dropped silently; no dialog is shown and no stats
        // event is sent.
        if (message == null || !StringUtil.isNotEmpty(message.id)) {
            return;
        }
        // Only version "1.0" is routed. Any other version, including null, is shown through the
        // fallback and returns before the stats event.
        if (!"1.0".equals(message.version)) {
            goMsgDlgActivity(context, message);
            Logger.log().e(TAG, "消息版本不支持");
            return;
        }
        // A message that claims a category but fails that category's validity check goes to the
        // fallback instead of a branch, so the branches below can assume a known subtype family.
        if (message.isSystemNotification() && !message.isSystemNotificationValid()) {
            goMsgDlgActivity(context, message);
            Logger.log().e(TAG, "不支持的系统消息类型");
            return;
        }
        if (message.isSystemMessage() && !message.isSystemMessageValid()) {
            goMsgDlgActivity(context, message);
            Logger.log().e(TAG, "不支持的用户消息类型");
            return;
        }

        // The same entry info is passed to every ring-detail branch, so all of them report the
        // same source code "0101".
        StatsEntryInfo entryInfo = new StatsEntryInfo("0101", "", "");

        final int messageSubType = message.mst;

        // Subtypes that match no branch in their category do no navigation but still reach the
        // stats event at the end.
        if (message.isSystemNotification()) {
            if (SHOW_TEXT_CONTENT_BY_WEBVIEW == messageSubType) {
                // 通知(内置浏览器)
                if (message.body != null && StringUtil.isNotEmpty(message.body.u)) {
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an
                    // Activity, for example an application context from a notification callback.
                    Intent fg_intent = new Intent(context, BaseFragmentActivity.class);
                    fg_intent.putExtra("fragment_class_name", WebViewFragment.class.getName());
                    fg_intent.putExtra("key_webview_url", message.body.u);
                    fg_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(fg_intent);
                }

            } else if (SHOW_TEXT_CONTENT_BY_BROWSER == messageSubType) {
                // 通知(外置浏览器)，body中u不为空
                if (message.body != null && StringUtil.isNotEmpty(message.body.u)) {
                    // Without a body or a non-empty u, the tap does nothing apart from the stats
                    // event.
                    CallSystemBrowserHelper.callBrowser(context, message.body.u);
                }

            } else if (RING_ALBUM_DETAIL == messageSubType) {
                // 铃声 - 合辑,专辑
                if (ListUtils.isNotEmpty(message.burlMap) && StringUtil.isNotEmpty(message.burlMap.get("QueryColRingsApiService"))) {
                    // 默认标题
                    String messageTitle = getMessageTitle(messageSubType);
                    // The body title wins when present. Otherwise the default is used: for mst 5
                    // with no body title this gives "铃声合辑".
                    String title = message.body != null && StringUtil.isNotEmpty(message.body.title) ? message.body.title : messageTitle;
                    // The detail-service URL is not checked and may be null; only the
                    // rings-service URL is required by the guard above.
                    if (Router.getInstance().getRingResImpl() != null) {
                        Router.getInstance().getRingResImpl().goRingAlbumDetail(context,
                                message.burlMap.get("QueryColDetailApiService"),
                                message.burlMap.get("QueryColRingsApiService"),
                                title, entryInfo);
                    }
                }
            } else if (RING_CATEGORY_DETAIL == messageSubType) {
                // 铃声 - 分类
                if (ListUtils.isNotEmpty(message.burlMap) && StringUtil.isNotEmpty(message.burlMap.get("QueryColRingsApiService"))) {
                    // 默认标题
                    String messageTitle = getMessageTitle(messageSubType);
                    String title = message.body != null && StringUtil.isNotEmpty(message.body.title) ? message.body.title : messageTitle;

                    if (Router.getInstance().getRingResImpl() != null) {
                        Router.getInstance().getRingResImpl().goRingCategoryDetail(context,
                                message.burlMap.get("QueryColDetailApiService"),
                                message.burlMap.get("QueryColRingsApiService"),
                                title, entryInfo);
                    }
                }
            } else if (RING_RANK_DETAIL == messageSubType) {
                // 铃声 - 排行
                if (ListUtils.isNotEmpty(message.burlMap) && StringUtil.isNotEmpty(message.burlMap.get("QueryColRingsApiService"))) {
                    // 默认标题
                    String messageTitle = getMessageTitle(messageSubType);
                    String title = message.body != null && StringUtil.isNotEmpty(message.body.title) ? message.body.title : messageTitle;
                    if (Router.getInstance().getRingResImpl() != null) {
                        Router.getInstance().getRingResImpl().goRingRankDetail(context,
                                message.burlMap.get("QueryColDetailApiService"),
                                message.burlMap.get("QueryColRingsApiService"),
                                title, entryInfo);
                    }
                }
            } else if (PushMessage.TYPE_MV_ALBUM == messageSubType) {
                // 视频合辑（专辑）详情
                if (ListUtils.isNotEmpty(message.burlMap) && StringUtil.isNotEmpty(message.burlMap.get("QueryMVColumnDetailApiService"))
                        && Router.getInstance().getMVRingImpl() != null) {
                    // The album branch passes an empty id and 8, while the single-item branch
                    // below passes body.id and 9 to the same call.
                    Router.getInstance().getMVRingImpl().goMVAlbumDetail(context,
                            message.burlMap.get("QueryMVColumnDetailApiService"),
                            message.burlMap.get("QueryMVSubResApiService"),
                            "", 8);
                }
            } else if (PushMessage.TYPE_MV_ACT == messageSubType) {
                // 视频单曲详情
                if (ListUtils.isNotEmpty(message.burlMap) && StringUtil.isNotEmpty(message.burlMap.get("QueryMVColumnDetailApiService"))
                        && Router.getInstance().getMVRingImpl() != null && message.body != null) {
                    Router.getInstance().getMVRingImpl().goMVAlbumDetail(context,
                            message.burlMap.get("QueryMVColumnDetailApiService"),
                            message.burlMap.get("QueryMVSubResApiService"),
                            message.body.id, 9);
                }

            } else if (PushMessage.TYPE_VIDEO_TAB_AIKAN == messageSubType) {
                // 专区
                if (ListUtils.isNotEmpty(message.burlMap) && StringUtil.isNotEmpty(message.burlMap.get("QueryMVSubResApiService"))) {
                    // The sub-resource URL travels to the home screen under the key
                    // "cdnurl_mvsubres", and tab index 2 is selected.
                    Bundle bundle = new Bundle();
                    bundle.putString("cdnurl_mvsubres", message.burlMap.get("QueryMVSubResApiService"));

                    if (Router.getInstance().getHomeImpl() != null) {
                        Router.getInstance().getHomeImpl().goBackAndSwitchHomeTab(context, 2, bundle);
                    }
                }
            } else if (PushMessage.TYPE_VIDEO_SMALL_VIDEO == messageSubType) {
                // 当前页面显示短视频详情
                if (ListUtils.isNotEmpty(message.burlMap) && StringUtil.isNotEmpty(message.burlMap.get("QueryMVDetailApiService"))
                        && Router.getInstance().getMVRingImpl() != null) {
                    Router.getInstance().getMVRingImpl().goSmallVideoDetail(context, message.burlMap.get("QueryMVDetailApiService"));
                }
            }

        } else if (message.isSystemMessage()) {
            // vip开通、续费
            if (VIP_OPEN_SUCCESS == messageSubType) {
                // Within system messages, success subtypes show the message itself, while the
                // matching failure subtypes (12, 14, 16) open the VIP center.
                goMsgDlgActivity(context, message);
            } else if (VIP_OPEN_FAIL == messageSubType) {
                goVipCenterPage(context);
            } else if (VIDEO_XZ_VIP_RENEW_SUCCESS == messageSubType) {
                goMsgDlgActivity(context, message);
            } else if (VIDEO_XZ_VIP_RENEW_FAIL == messageSubType) {
                goVipCenterPage(context);
            } else if (COLOR_VIP_OPEN_SUCCESS == messageSubType) {
                goMsgDlgActivity(context, message);
            } else if (COLOR_VIP_OPEN_FAIL == messageSubType) {
                goVipCenterPage(context);
            } else if (COLOR_RING_SET_FAIL == messageSubType) {
                // 其他-彩铃设置失败
                goMsgDlgActivity(context, message);
            } else if (BE_HIT_MV_WORKS == messageSubType) {
                goMsgDlgActivity(context, message);
            } else if (SHORT_VIDEO_BE_HIT_MV_WORKS == messageSubType) {
                goMsgDlgActivity(context, message);
            } else if (PushMessage.TYPE_USER_GET_TAG == messageSubType) {
                // This subtype opens the current user's own page from UserMgr, not a uid from the
                // message body.
                goUserMainPage(context, UserMgr.getInstance().getUsId());
            } else if (PushMessage.TYPE_MV_WORKS_GET_TAG == messageSubType) {
                // Unlike the comment subtypes below, this branch has no guard of its own and
                // relies on goMVDetailPage's checks.
                goMVDetailPage(context, message);
            } else if (PushMessage.TYPE_USER_CHOOSEN == messageSubType) {
                goMsgDlgActivity(context, message);
            } else if (RING_PLAY_RANK_DETAIL == messageSubType) {
                goMsgDlgActivity(context, message);
            } else if (MV_PLAY_RANK_DETAIL == messageSubType) {
                goMsgDlgActivity(context, message);
            } else if (PushMessage.TYPE_RING_WORKS_GET_TAG == messageSubType) {
                goMsgDlgActivity(context, message);
            } else if (BE_AT == messageSubType) {
                // 被@
                if (message.body != null && StringUtil.isNotEmpty(message.body.uid)) {
                    // Both the @ and the reply subtype open the sender's page taken from body.uid,
                    // not the current user's page.
                    goUserMainPage(context, message.body.uid);
                }
            } else if (BE_REPLY == messageSubType) {
                // 被回复
                if (message.body != null && StringUtil.isNotEmpty(message.body.uid)) {
                    goUserMainPage(context, message.body.uid);
                }

            } else if (PushMessage.TYPE_MV_COMMENT == messageSubType) {
                if (message.body != null && StringUtil.isNotEmpty(message.body.id)) {
                    goMVDetailPage(context, message);
                }
            } else if (PushMessage.TYPE_MV_COMMENT_REPLY == messageSubType) {
                if (message.body != null && StringUtil.isNotEmpty(message.body.id)) {
                    goMVDetailPage(context, message);
                }
            } else if (PushMessage.TYPE_RING_COMMENT == messageSubType) {
                // 铃声点评
                if (message.body != null && message.body.id != null) {
                    // The guard here only requires a non-null id. An empty id passes it but is
                    // then dropped by goRingCommentPage's non-empty check.
                    goRingCommentPage(context, message);
                }
            } else if (PushMessage.TYPE_RING_COMMENT_REPLY == messageSubType) {
                // 铃声点评
                if (message.body != null && message.body.id != null) {
                    goRingCommentPage(context, message);
                }
            } else if (PushMessage.TYPE_MV_SET == messageSubType) {
                if (message.body != null && StringUtil.isNotEmpty(message.body.id)) {
                    goMVDetailPage(context, message);
                }
            } else if (PushMessage.TYPE_FLOWERS == messageSubType) {
                if (message.body != null && StringUtil.isNotEmpty(message.body.id)) {
                    goMVDetailPage(context, message);
                }
            } else if (VIDEO_PRAISE == messageSubType) {
                if (message.body != null && StringUtil.isNotEmpty(message.body.id)) {
                    goMVDetailPage(context, message);
                }
            } else if (PushMessage.TYPE_LEAVE_MESSAGE == messageSubType) {
                // 留言
                if (message.body != null && StringUtil.isNotEmpty(message.body.uid)) {
                    goLeaveMsgPage(context, message);
                }
            } else if (PushMessage.TYPE_LEAVE_MESSAGE_REPLY == messageSubType) {
                // 留言
                if (message.body != null && StringUtil.isNotEmpty(message.body.uid)) {
                    goLeaveMsgPage(context, message);
                }
            }
        }
        // Runs for every message that passed the validation returns above, even when no branch
        // navigated or the Router implementation was missing.
        StatsHelper.onOptEvent("FT42003", message.getOptEventMap());
    }

    /**
     * 执行文字通知跳转
     */
    private static void goMsgDlgActivity(Context context, PushMessage message) {
        // The fallback route for unsupported messages is a no-op when no push implementation is
        // registered with Router.
        if (Router.getInstance().getPushImpl() != null) {
            Router.getInstance().getPushImpl().goMsgDlgActivity(context, message);
        }
    }

    /**
     * 跳转至短视频详情页
     */
    private static void goMVDetailPage(Context context, PushMessage message) {
        // These checks repeat the callers' guards so subtypes that call this without checking
        // (such as TYPE_MV_WORKS_GET_TAG) cannot pass a null body or empty id.
        if (message.body != null && StringUtil.isNotEmpty(message.body.id) && Router.getInstance().getMVRingImpl() != null) {
            Router.getInstance().getMVRingImpl().goMVDetail(context, message.body.id);
        }
    }

    /**
     * 跳转至留言板
     */
    private static void goLeaveMsgPage(Context context, PushMessage message) {
        if (message.body != null && StringUtil.isNotEmpty(message.body.uid) && Router.getInstance().getUserImpl() != null) {
            Router.getInstance().getUserImpl().goToLeaveMsgBoard(context, message.body.uid);
        }
    }

    /**
     * 铃声点评
     */
    private static void goRingCommentPage(Context context, PushMessage message) {
        if (message.body != null && StringUtil.isNotEmpty(message.body.id) && Router.getInstance().getRingResImpl() != null) {
            // Only the id comes from the message; -1L and true are fixed for every push-originated
            // call.
            Router.getInstance().getRingResImpl().goRingCommentPage(context, message.body.id, -1L, true);
        }
    }

    /**
     * 跳转至用户个人主页
     */
    private static void goUserMainPage(Context context, String usId) {
        // An empty usId is only logged, and no page opens.
        if (StringUtil.isNotEmpty(usId)) {
            if (Router.getInstance().getUserImpl() != null) {
                Router.getInstance().getUserImpl().goUserMainPage(context, usId);
            }
        } else {
            Logger.log().e(TAG, "usid为空不能跳转");
        }
    }

    /**
     * 跳转至vip购买页
     */
    private static void goVipCenterPage(Context context) {
        if (Router.getInstance().getUserImpl() != null) {
            // Both extra arguments are passed as null for every push-originated visit.
            Router.getInstance().getUserImpl().goVipCenterPage(context, null, null);
        }
    }

    /**
     * 后台运行跳转
     *
     * @param context
     */
    public static void goForegroundPage(Context context) {
        // Starts BackgroundStartClientActivity in a new task, so a non-Activity context can be
        // used here as well.
        Intent intent = new Intent(context, BackgroundStartClientActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * 根据消息type获取默认标题，没有对应标题时返回null
     *
     * @param messageType
     * @return
     */
    public static String getMessageTitle(int messageType) {
        String title;
        // Returns null for any type not listed. For example, 4 (webview) and 25 (video praise)
        // yield null, so callers must supply their own fallback.
        if (VIP_OPEN_SUCCESS == messageType) {
            title = "视频铃声会员开通成功";
        } else if (VIP_OPEN_FAIL == messageType) {
            title = "视频铃声会员开通失败";
        } else if (COLOR_VIP_OPEN_SUCCESS == messageType) {
            title = "彩铃会员开通成功";
        } else if (COLOR_VIP_OPEN_FAIL == messageType) {
            title = "彩铃会员开通失败";
        } else if (VIDEO_XZ_VIP_RENEW_SUCCESS == messageType) {
            title = "视频铃声会员续费成功";
        } else if (VIDEO_XZ_VIP_RENEW_FAIL == messageType) {
            title = "视频铃声会员续费失败";
        } else if (BE_HIT_MV_WORKS == messageType) {
            title = "视频铃声作品驳回";
        } else if (SHORT_VIDEO_BE_HIT_MV_WORKS == messageType) {
            title = "铃声作品驳回";
        } else if (COLOR_RING_SET_FAIL == messageType) {
            title = "彩铃设置失败";
        } else if (RING_CATEGORY_DETAIL == messageType) {
            title = "铃声分类";
        } else if (RING_RANK_DETAIL == messageType) {
            title = "铃声排行";
        } else if (RING_ALBUM_DETAIL == messageType) {
            title = "铃声合辑";
        } else if (RING_PLAY_RANK_DETAIL == messageType) {
            title = "铃声榜单";
        } else if (MV_PLAY_RANK_DETAIL == messageType) {
            title = "视频铃声榜单";
        } else {
            title = null;
        }
        return title;
    }

}
