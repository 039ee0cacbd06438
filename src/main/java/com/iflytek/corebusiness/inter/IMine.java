/*
 * Declares the contract for account-area actions: sharing the app, showing a coin tip toast,
 * opening feedback and showing a daily sign-in dialog. It also holds shared constants for source
 * types, set modes, bundle keys and statistic parameters.
 */
package com.iflytek.corebusiness.inter;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.iflytek.corebusiness.share.KuyinShareDialog;

public interface IMine {
  /**
   * Fields declared in an interface are implicitly public static final, so implementers and
   * callers read one shared copy of each value.
   */
  public int FROM_TYPE_EDIT_RING = 1;
  public int FROM_TYPE_VIDEO_BGM = 2;
  public int FROM_TYPE_RECORD_RING = 3;
  public int SETMODE_CR = 1;
  public int SETMODE_PHONE = 2;
  public int SETMODE_SMS = 3;
  public int SETMODE_ALARM = 4;
  public int SETMODE_NOTI = 5;
  public int SETMODE_CONTACTS = 6;
  String USER_ID = "user_id";
  String KEY_ID = "id";
  String KEY_NAME = "name";
  String KEY_PATH = "path";
  String BUNDLE_ARG_IS_LIKED = "BUNDLE_ARG_IS_LIKED";

  String TYPE_EDIT_RING_ST_PARAM = "8";
  String TYPE_VIDEO_BGM_ST_PARAM = "9";
  String TYPE_RECORD_ST_PARAM = "10";
  String TYPE_APP_TO_FRIEND_ST_PARAM = "11";

  void shareApp(Context ctx, KuyinShareDialog.OnShareListener onShareListener, int resWindowShowEntry);

  void showCoinTipToast(Context context, int count, String type, long cnt);

  void goToFeedBack(Context context);

  void showDaySignDlg(Context ctx, FragmentManager fragmentMgr);
}
