/*
 * Push message model. It parses a JSON push payload, checks whether the message targets the
 * logged-in user, and checks whether its mt/mst pair is supported; the HUAWEI_PAY config narrows
 * the allowed subtype sets. For supported notifications it builds click and delete PendingIntents
 * that route through PushMsgTransitReceiver with this object as a Serializable extra. It also
 * supplies statistic event fields. The message-center validity checks combine mst with type and
 * version, and each returns true when the message should be rejected.
 */
package com.iflytek.corebusiness.model;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.config.AppConfig;
import com.iflytek.corebusiness.helper.PushMsgTransitReceiver;
import com.iflytek.lib.basefunction.json.JSONHelper;
import com.iflytek.lib.utility.ListUtils;
import com.iflytek.lib.utility.NumberUtil;
import com.iflytek.lib.utility.StringUtil;
import com.iflytek.lib.utility.logprinter.Logger;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class PushMessage implements Serializable {

  private static final long serialVersionUID = 947606745702142365L;

  public static final String PUSH_TYPE_NOTIFICATION_BAR = "0";
  public static final String PUSH_TYPE_DELIVER = "1";
  public static final String MT_SYSTEM_NOTIFICATION = "1";
  public static final String MT_SYSTEM_MESSAGE = "2";
  public static final String MT_USER_MESSAGE = "3";
  public static final String SUPPORT_MESSAGE_VERSION = "1.0";


  public boolean dltShowing = false;

  private static final String TAG = "PushMessage";

  public static final String ACTION_PUSHMSG_CLICK = "com.iflytek.android.pushservice.action.notification.CLICK";
  public static final String ACTION_PUSHMSG_DELETE = "com.iflytek.android.pushservice.action.notification.DELETE";
  public static final String EXTRA_PUSH_MESSAGE = "push_message";

  public static final String MVCOLUMNDETAIL_APISERVICE = "QueryMVColumnDetailApiService";
  public static final String MVSUBRES_APISERVICE = "QueryMVSubResApiService";
  public static final String MVDETAIL_APISERVICE = "QueryMVDetailApiService";


  /**
   * For each burl entry, parseObject stores only the first of these keys that the entry contains,
   * so the array order sets the priority. An entry holding both the column-detail key and an MV
   * key keeps only the column-detail URL.
   */
  public static final String[] mBurlKeys = new String[]{
          "QueryColDetailApiService",// 栏目详情接口
          "QueryColRingsApiService",// 专辑栏目接口
          MVCOLUMNDETAIL_APISERVICE,  //MV 二级列表接口
          MVSUBRES_APISERVICE,// MV 专题详情
          MVDETAIL_APISERVICE,
  };


  /**
   * 互动消息
   */
  public static final int MESSAGE_TYPE_INTERACTIVE = 1;
  /**
   * 粉丝与好友
   */
  public static final int MESSAGE_TYPE_FANS_AND_FRIENDS = 2;
  /**
   * VIP会员
   */
  public static final int MESSAGE_TYPE_VIP = 3;
  /**
   * 酷音编辑部消息
   */
  public static final int MESSAGE_TYPE_KU_EDITOR = 4;

  /**
   * 好声音主题
   */
  public static final int MESSAGE_TYPE_GOOD_THEME = 5;

  /**
   * 留言
   */
  public static final int TYPE_LEAVE_MESSAGE = 1;
  /**
   * 留言回复
   */
  public static final int TYPE_LEAVE_MESSAGE_REPLY = 2;

  /**
   * MV评论
   */
  public static final int TYPE_MV_COMMENT = 3;

  /**
   * MV评论回复
   */
  public static final int TYPE_MV_COMMENT_REPLY = 4;

  /**
   * 铃声评论
   */
  public static final int TYPE_RING_COMMENT = 5;

  /**
   * 铃声评论回复
   */
  public static final int TYPE_RING_COMMENT_REPLY = 6;

  /**
   * 设置MV
   */
  public static final int TYPE_MV_SET = 7;

  /**
   * 鲜花消息
   */
  public static final int TYPE_FLOWERS = 8;

  /**
   * 赞
   */
  public static final int TYPE_LIKE = 9;

  /**
   * 成为好友
   */
  public static final int TYPE_JOIN = 10;

  /**
   * 开通会员成功
   */
  public static final int TYPE_OPEN_MV_SUCCESS = 11;

  /**
   * 开通会员失败
   */
  public static final int TYPE_OPEN_MV_FAIL = 12;

  /**
   * 开通彩铃成功
   */
  public static final int TYPE_COLOR_RING_OPEN_SUCCESS = 13;

  /**
   * mst values overlap across message kinds: 14 is also TYPE_COLOR_RING_OPEN_FAIL, and 3 is both
   * TYPE_MV_COMMENT and TYPE_OPEN_SYSTEM_BROWSER. The meaning of mst therefore depends on mt.
   */
  public static final int TYPE_MV_PHONE_SHOW_UPDATE = 14;

  /**
   * 包月续费成功
   */
  public static final int TYPE_RENEW_FEE_SUCCESS = 15;
  /**
   * 到期提醒（失败）
   */
  public static final int TYPE_RENEW_FEE_FAIL = 16;

  /**
   * mv上传审核 --- 被拒绝
   */
  public static final int TYPE_MV_WORKS_REJECT = 17;

  /**
   * mv上传审核 --- 打标签阶段
   */
  public static final int TYPE_MV_WORKS_GET_TAG = 24;

  /**
   * 铃声上传审核 --- 打标签阶段
   */
  public static final int TYPE_RING_WORKS_GET_TAG = 23;

  /**
   * 铃声上传审核 --- 被选中
   */
  public static final int TYPE_RING_WORKS_CHOOSEN = 19;
  /**
   * 开通彩铃失败
   */
  public static final int TYPE_COLOR_RING_OPEN_FAIL = 14;
  /**
   * mv上传审核 --- 被选中
   */
  public static final int TYPE_MV_WORKS_CHOOSEN = 20;

  /**
   * 铃声上传审核 --- 被拒绝
   */
  public static final int TYPE_RING_WORKS_REJECT = 26;

  /**
   * 彩铃设置失败
   */
  public static final int TYPE_COLOR_RING_SET_FAIL = 18;

  /**
   * 用户主页--推荐用户
   */
  public static final int TYPE_USER_CHOOSEN = 21;

  /**
   * 用户主页--标签玩成
   */
  public static final int TYPE_USER_GET_TAG = 22;

  /**
   * 使用外部浏览器打开酷音空间网页消息
   */
  public static final int TYPE_OPEN_SYSTEM_BROWSER = 3;
  /**
   * 使用WebView打开酷音空间网页消息
   */
  public static final int TYPE_OPEN_INNER_BROWSER = 4;

  /**
   * 铃声专辑
   */
  public static final int TYPE_RING_ALBUM = 5;

  /**
   * 铃声分类主题
   */
  public static final int TYPE_RING_CATEGORY = 6;

  /**
   * 铃声排行榜
   */
  public static final int TYPE_RING_RANKTOP = 7;

  /**
   * mv专辑
   */
  public static final int TYPE_MV_ALBUM = 12;

  /**
   * mv活动页
   */
  public static final int TYPE_MV_ACT = 13;

  /**
   * Accepted by the non-Huawei system message check and by the non-Huawei interactive check.
   */
  public static final int TYPE_RELEASE_MV_WORK = 25;

  /**
   * 打开APP内小视频页面
   */
  public static final int TYPE_VIDEO_SMALL_VIDEO = 17;

  /**
   * 打开APP内ai看页面
   */
  public static final int TYPE_VIDEO_TAB_AIKAN = 16;


  public String id;

  /**
   * 消息类型
   */
  public String mt;
  public int mst;
  public String pushType;
  /**
   * title and content are excluded from fastjson serialization and are not filled by parseObject.
   */
  @JSONField(serialize = false)
  public String title;
  @JSONField(serialize = false)
  public String content;
  public String uid;
  /**
   * Stays null when the payload has no burl array or the array is empty.
   */
  public Map<String, String> burlMap;

  public int type;

  /**
   * The JSON keys "v" and "b" bind to version and body for fastjson; parseObject reads the same
   * keys by hand.
   */
  @JSONField(name = "v")
  public String version;

  public String createTime;
  public User user;
  @JSONField(name = "b")
  public PushMsgBody body;
  /**
   * The raw body JSON, kept even when body itself is not parsed.
   */
  public String bodyStr;

  public int pushChannel;

  /**
   * Any exception during parsing is printed and swallowed, and the method then returns null, so
   * callers must check for null.
   */
  public static PushMessage parseObject(String content) {
    try {
      JSONObject jsonObject = JSON.parseObject(content);
      PushMessage pushMessage = new PushMessage();
      pushMessage.version = jsonObject.getString("v");
      pushMessage.mt = jsonObject.getString("mt");
      pushMessage.id = jsonObject.getString("id");
      pushMessage.uid = jsonObject.getString("uid");
      pushMessage.mst = NumberUtil.parseInt(jsonObject.getString("mst"));

      JSONArray jsonArray = jsonObject.getJSONArray("burl");
      if (ListUtils.isNotEmpty(jsonArray)) {
        pushMessage.burlMap = new HashMap<>();
        // Each burl element is cast to JSONObject. An element that is not an object throws
        // ClassCastException, which the catch below turns into a null result for the whole
        // message.
        for (JSONObject bUrlObj : (Iterable<JSONObject>) (Iterable) jsonArray) {
          for (String bUrlKey : mBurlKeys) {
            if (bUrlObj.containsKey(bUrlKey)) {
              pushMessage.burlMap.put(bUrlKey, bUrlObj.getString(bUrlKey));
              break;
            }
          }
        }
      }
      pushMessage.bodyStr = jsonObject.getString("b");
      // 系统通知且子类型为14时不解析body
      if (pushMessage.mst != TYPE_MV_PHONE_SHOW_UPDATE || !MT_SYSTEM_NOTIFICATION.equals(pushMessage.mt)) {
        // The body is skipped only when mt is "1" and mst is 14 together. mt "2" with mst 14, or
        // mt "1" with mst 3, still gets a parsed body.
        pushMessage.body = JSONHelper.parseObject(pushMessage.bodyStr, PushMsgBody.class);
      }
      return pushMessage;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * 是否为当前账户的推送消息
   */
  public boolean isSameUser() {
    // Requires a login. An empty or whitespace-only uid matches any logged-in user; otherwise uid
    // is compared with the current user's id.
    return UserMgr.getInstance().isLogin()
            && (
            StringUtil.isEmptyOrWhiteBlack(uid)
                    || StringUtil.isSameText(UserMgr.getInstance().getUsId(), uid)
    );
  }

  public PendingIntent getPendingIntent(Context context) {
    if (!StringUtil.isNotEmpty(id)) {
      Logger.log().e(TAG, "消息的id为空");
      return null;
    }

    // Only supported system notifications (mt "1") and supported system messages (mt "2") get a
    // click intent. User messages (mt "3") and unsupported mst values return null.
    if ((isSystemNotification() && isSystemNotificationValid())
            || (isSystemMessage() && isSystemMessageValid())) {
      Intent intent = new Intent(context, PushMsgTransitReceiver.class);
      intent.setAction(ACTION_PUSHMSG_CLICK);
      intent.putExtra(EXTRA_PUSH_MESSAGE, this);
      // FLAG_UPDATE_CURRENT refreshes the extras of a matching existing PendingIntent. The click
      // and delete intents can share a request code but differ in action, so they stay distinct.
      return PendingIntent.getBroadcast(context, getPendingIntentId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    } else {
      Logger.log().e(TAG, "消息的类型不支持");
    }

    return null;
  }

  public PendingIntent getDeletePendingIntent(Context context) {
    if (!StringUtil.isNotEmpty(id)) {
      return null;
    }

    // Only system notifications get a delete intent; system messages return null here.
    if (isSystemNotification() && isSystemNotificationValid()) {
      Intent deleteIntent = new Intent(context, PushMsgTransitReceiver.class);
      deleteIntent.setAction(ACTION_PUSHMSG_DELETE);
      deleteIntent.putExtra(EXTRA_PUSH_MESSAGE, this);
      return PendingIntent.getBroadcast(context, getPendingIntentId(), deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    return null;
  }

  private int getPendingIntentId() {
    // A numeric id becomes the request code directly, so id "1024" gives 1024. A random value from
    // 0 to 9998 is passed as NumberUtil.parseInt's default. It is drawn again on every call, so
    // the click and delete intents can receive different codes.
    return StringUtil.isNotEmpty(id) ? NumberUtil.parseInt(id, new Random().nextInt(9999)) : new Random().nextInt(9999);
  }

  public boolean isSystemNotification() {
    return MT_SYSTEM_NOTIFICATION.equals(mt);
  }

  public boolean isSystemNotificationValid() {
    // The Huawei build allows only the browser, ring album, ranktop and category subtypes. Other
    // builds also allow the MV activity, MV album, aikan tab and small video subtypes.
    if (AppConfig.HUAWEI_PAY) {
      return TYPE_OPEN_SYSTEM_BROWSER == mst
              || TYPE_OPEN_INNER_BROWSER == mst
              || TYPE_RING_ALBUM == mst
              || TYPE_RING_RANKTOP == mst
              || TYPE_RING_CATEGORY == mst;
    } else {
      return TYPE_OPEN_SYSTEM_BROWSER == mst
              || TYPE_OPEN_INNER_BROWSER == mst
              || TYPE_RING_ALBUM == mst
              || TYPE_RING_RANKTOP == mst
              || TYPE_RING_CATEGORY == mst
              || TYPE_MV_ACT == mst
              || TYPE_MV_ALBUM == mst
              || TYPE_VIDEO_TAB_AIKAN == mst
              || TYPE_VIDEO_SMALL_VIDEO == mst;
    }

  }

  public boolean isSystemMessage() {
    return MT_SYSTEM_MESSAGE.equals(mt);
  }

  public boolean isSystemMessageValid() {
    // The Huawei build accepts six subtypes; other builds also accept the MV, VIP, renewal,
    // work-review and flower subtypes.
    if (AppConfig.HUAWEI_PAY) {
      return TYPE_USER_GET_TAG == mst
              || TYPE_LIKE == mst
              || TYPE_LEAVE_MESSAGE == mst
              || TYPE_LEAVE_MESSAGE_REPLY == mst
              || TYPE_RING_COMMENT_REPLY == mst
              || TYPE_RING_WORKS_REJECT == mst;
    } else {
      return TYPE_OPEN_MV_SUCCESS == mst
              || TYPE_OPEN_MV_FAIL == mst
              || TYPE_RENEW_FEE_SUCCESS == mst
              || TYPE_RENEW_FEE_FAIL == mst
              || TYPE_MV_WORKS_REJECT == mst
              || TYPE_MV_WORKS_CHOOSEN == mst
              || TYPE_USER_CHOOSEN == mst
              || TYPE_USER_GET_TAG == mst
              || TYPE_MV_WORKS_GET_TAG == mst
              || TYPE_LIKE == mst
              || TYPE_LEAVE_MESSAGE == mst
              || TYPE_LEAVE_MESSAGE_REPLY == mst
              || TYPE_MV_COMMENT == mst
              || TYPE_MV_COMMENT_REPLY == mst
              || TYPE_RING_COMMENT == mst
              || TYPE_RING_COMMENT_REPLY == mst
              || TYPE_MV_SET == mst
              || TYPE_FLOWERS == mst
              || TYPE_RELEASE_MV_WORK == mst
              || TYPE_RING_WORKS_REJECT == mst;
    }

  }


  public boolean isUserMessage() {
    return MT_USER_MESSAGE.equals(mt);
  }

  /**
   * Returns true, meaning invalid, when mst is not an allowed interactive subtype, type is not
   * MESSAGE_TYPE_INTERACTIVE, or version is not "1.0". mst 1, type 1 and version "1.0" gives
   * false; the same message with version "1.1" gives true.
   */
  public boolean isInValidInteractiveMsg() {
    if (AppConfig.HUAWEI_PAY) {
      return (TYPE_LEAVE_MESSAGE != mst
              && TYPE_LEAVE_MESSAGE_REPLY != mst
              && TYPE_RING_COMMENT_REPLY != mst)
              || MESSAGE_TYPE_INTERACTIVE != type
              || !SUPPORT_MESSAGE_VERSION.equals(version);
    } else {
      return (TYPE_FLOWERS != mst
              && TYPE_LEAVE_MESSAGE != mst
              && TYPE_LEAVE_MESSAGE_REPLY != mst
              && TYPE_MV_COMMENT != mst
              && TYPE_MV_COMMENT_REPLY != mst
              && TYPE_RING_COMMENT != mst
              && TYPE_RING_COMMENT_REPLY != mst
              && TYPE_MV_SET != mst
              && TYPE_RELEASE_MV_WORK != mst)
              || MESSAGE_TYPE_INTERACTIVE != type
              || !SUPPORT_MESSAGE_VERSION.equals(version);
    }


  }

  /**
   * In either build, only a like (mst 9) with type 2 and version "1.0" is valid.
   */
  public boolean isInValidFansAndFriendsMsg() {
    if (AppConfig.HUAWEI_PAY) {
      return TYPE_LIKE != mst
              || MESSAGE_TYPE_FANS_AND_FRIENDS != type
              || !SUPPORT_MESSAGE_VERSION.equals(version);
    } else {
      return TYPE_LIKE != mst
              || MESSAGE_TYPE_FANS_AND_FRIENDS != type
              || !SUPPORT_MESSAGE_VERSION.equals(version);
    }

  }

  /**
   * Huawei accepts only a rejected ring work (26). Other builds also accept MV work rejection and
   * membership open or renewal results.
   */
  public boolean isInValidVipMsg() {
    if (AppConfig.HUAWEI_PAY) {
      return TYPE_RING_WORKS_REJECT != mst
              || MESSAGE_TYPE_VIP != type
              || !SUPPORT_MESSAGE_VERSION.equals(version);
    } else {
      return (TYPE_MV_WORKS_REJECT != mst
              && TYPE_RING_WORKS_REJECT != mst
              && TYPE_OPEN_MV_SUCCESS != mst
              && TYPE_OPEN_MV_FAIL != mst
              && TYPE_RENEW_FEE_SUCCESS != mst
              && TYPE_RENEW_FEE_FAIL != mst)
              || MESSAGE_TYPE_VIP != type
              || !SUPPORT_MESSAGE_VERSION.equals(version);
    }

  }

  /**
   * Huawei accepts only tag completion (22). Other builds also accept MV tagging, a chosen MV work
   * and a chosen user.
   */
  public boolean isInValidKuEditorMsg() {
    if (AppConfig.HUAWEI_PAY) {
      return TYPE_USER_GET_TAG != mst
              || MESSAGE_TYPE_KU_EDITOR != type
              || !SUPPORT_MESSAGE_VERSION.equals(version);
    } else {
      return (TYPE_USER_GET_TAG != mst
              && TYPE_MV_WORKS_GET_TAG != mst
              && TYPE_MV_WORKS_CHOOSEN != mst
              && TYPE_USER_CHOOSEN != mst)
              || MESSAGE_TYPE_KU_EDITOR != type
              || !SUPPORT_MESSAGE_VERSION.equals(version);
    }

  }

  /**
   * Both builds accept comment, reply and MV-set subtypes with type 5. Non-Huawei builds also
   * accept 12 and 13.
   */
  public boolean isInValidSubjectMsg() {
    if (AppConfig.HUAWEI_PAY) {
      return (TYPE_MV_COMMENT != mst
              && TYPE_MV_COMMENT_REPLY != mst
              && TYPE_RING_COMMENT != mst
              && TYPE_RING_COMMENT_REPLY != mst
              && TYPE_MV_SET != mst)
              || MESSAGE_TYPE_GOOD_THEME != type
              || !SUPPORT_MESSAGE_VERSION.equals(version);
    } else {
      return (TYPE_MV_COMMENT != mst
              && TYPE_MV_COMMENT_REPLY != mst
              && TYPE_RING_COMMENT != mst
              && TYPE_RING_COMMENT_REPLY != mst
              && TYPE_MV_SET != mst
              && TYPE_OPEN_MV_FAIL != mst
              && TYPE_MV_ACT != mst)
              || MESSAGE_TYPE_GOOD_THEME != type
              || !SUPPORT_MESSAGE_VERSION.equals(version);
    }

  }

  /**
   * mst is recorded under d_smsgtype for system notifications and under d_umsgtype for system
   * messages; other mt values record neither. HashMap accepts null values, so an unset title or
   * content is stored as null.
   */
  public Map<String, String> getOptEventMap() {
    Map<String, String> map = new HashMap<>();
    map.put("d_msgid", id);
    map.put("d_msgtype", mt);
    if (isSystemNotification()) {
      map.put("d_smsgtype", String.valueOf(mst));
    } else if (isSystemMessage()) {
      map.put("d_umsgtype", String.valueOf(mst));
    }
    map.put("d_msgmaintitle", title);
    map.put("d_msgsubtitle", content);
    map.put("d_msgchannel", PushConstants.ARRAY_PUSH_CHANNEL.get(pushChannel));
    map.put("d_msgpushtype", pushType);

    return map;
  }

}
