/*
 * Handles taps on rows in the fans and follows message list. A message that fails
 * isInValidFansAndFriendsMsg triggers a one-button notice dialog and nothing else. A valid message
 * with mst 9 opens the main page of its attached user. The cache name pattern and message type 2
 * are supplied to MessageListPresenter through the overrides.
 */
package com.iflytek.kuyin.bizuser.messagecenter;

import android.content.Context;

import com.iflytek.corebusiness.model.PushMessage;
import com.iflytek.kuyin.bizuser.R;
import com.iflytek.lib.view.CustomAskDialog;
import com.iflytek.lib.view.IBaseListView;
import com.iflytek.lib.view.stats.StatsLocInfo;

/**
 * 描述：粉丝&关注列表Presenter
 */
public class FansAndFriendsMessagePresenter extends MessageListPresenter {


    public FansAndFriendsMessagePresenter(Context pContext, IBaseListView pBaseListView, StatsLocInfo pStatsLocInfo) {
        super(pContext, pBaseListView, pStatsLocInfo);
    }

    /**
     * 点击粉丝&关注列表
     */
    public void clickFansAndFriensMsgView(PushMessage pMessageInfo, int pstion) {
        // The validity check runs first, and the return keeps an invalid message from ever
        // reaching navigation.
        if (pMessageInfo.isInValidFansAndFriendsMsg()) {
            KuEditorAskDialog dialog = new KuEditorAskDialog(mContext, null,
                    mContext.getString(R.string.biz_user_not_valid_msg),
                    "知道了", null, true);
            // Both callbacks are empty, so closing the notice triggers no further action.
            dialog.setListener(new CustomAskDialog.OnAskDlgListener() {

                @Override
                public void onClickOk() {

                }

                @Override
                public void onClickCancel() {

                }
            });
            dialog.setCancelBtnGone();
            dialog.show();
            return;
        }

         // Only mst 9 navigates; any other value, or a message without a user, does nothing on
         // tap.
         if (9 == pMessageInfo.mst) {
            if (pMessageInfo.user != null) {
                goUserMainPage(pMessageInfo.user);
            }
        }

    }


    @Override
    public String getCacheName() {
        // The pattern holds one %s placeholder, left for the caller to fill.
        return "cache_fans_and_friends_msg_%s";
    }

    @Override
    public int getMsgType() {
        return 2;
    }


}
