/*
 * Shows a confirmation dialog that asks whether continuous playback may go on over a mobile
 * network, and writes the user's choice back to the given PlayerController as a mobile-play type.
 * Accepting also calls playCurResItem right away.
 */
package com.iflytek.corebusiness.audioPlayer;

import android.content.Context;
import android.view.Gravity;

import com.iflytek.corebusiness.R;
import com.iflytek.lib.view.CustomAskDialog;

public class AutoNextPlayHelper {
  public static void showPhoneNetWorkTip(Context context, PlayerController playerController) {
    // A null context returns without showing anything, so the controller's play type stays
    // unchanged.
    if (context == null) {
      return;
    }
    // 移动网络下的连续播放提醒
    CustomAskDialog dlg = new CustomAskDialog(context,
        "网络连接提醒",
        context.getString(R.string.core_biz_player_continually_phonenetwrok_tip),
        "继续播放",
        "取消",
        false);
    // Both callbacks skip the controller when it is null, so the dialog can still be shown and
    // dismissed without one.
    dlg.setListener(new CustomAskDialog.OnAskDlgListener() {
      @Override
      public void onClickOk() {
        if (playerController != null) {
          playerController.setPlayContinuallyMobileType(PlayerController.PLAY_TYPE_MOBILE_PLAY);
          playerController.playCurResItem();
        }
      }

      @Override
      public void onClickCancel() {
        if (playerController != null) {
          playerController.setPlayContinuallyMobileType(PlayerController.PLAY_TYPE_MOBILE_STOP);
        }
      }
    });
    dlg.setSubContentGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    dlg.show();
  }
}
