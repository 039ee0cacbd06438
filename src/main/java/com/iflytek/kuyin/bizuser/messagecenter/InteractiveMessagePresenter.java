/*
 * Handles taps on rows in the interactive message list. An invalid message shows a one-button
 * notice. A valid message is routed by its mst value: some values open an MV detail, others open a
 * ring comment page or a user's leave message board. Any other value does nothing. The cache name
 * pattern and message type 1 are supplied to MessageListPresenter.
 */
package com.iflytek.kuyin.bizuser.messagecenter;

import android.content.Context;
import android.content.Intent;

import com.iflytek.corebusiness.model.PushMessage;
import com.iflytek.corebusiness.router.Router;
import com.iflytek.kuyin.bizuser.R;
import com.iflytek.kuyin.bizuser.mainpage.messageboard.LeaveMsgBoardFragment;
import com.iflytek.lib.utility.StringUtil;
import com.iflytek.lib.view.CustomAskDialog;
import com.iflytek.lib.view.IBaseListView;
import com.iflytek.lib.view.stats.StatsLocInfo;

/**
 * 描述：互动消息Presenter
 */
public class InteractiveMessagePresenter extends MessageListPresenter {

    /**
     * Keeps its own reference to the constructor's context; the click handler and its dialog use
     * this field.
     */
    private Context mContext;

    public InteractiveMessagePresenter(Context pContext, IBaseListView pBaseListView, StatsLocInfo pStatsLocInfo) {
        super(pContext, pBaseListView, pStatsLocInfo);

        mContext = pContext;
    }

    /**
     * 点击互动消息
     */
    public void clickInterActiveMessageView(PushMessage pMessageInfo, int pstion) {
        // Checked before any routing, and the return ends the tap for invalid messages.
        if (pMessageInfo.isInValidInteractiveMsg()) {
            KuEditorAskDialog dialog = new KuEditorAskDialog(mContext, null,
                    mContext.getString(R.string.biz_user_not_valid_msg),
                    "知道了", null, true);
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

        // mst 3, 4, 7, 8 and 25 open the MV detail for body.id. This happens only when the router
        // has an MV implementation and both body and id are present.
        if ((3 == pMessageInfo.mst) || (4 == pMessageInfo.mst)
                || (7 == pMessageInfo.mst) || (8 == pMessageInfo.mst)
                || (25 == pMessageInfo.mst)) {
            if ((Router.getInstance().getMVRingImpl() != null) && pMessageInfo.body != null && pMessageInfo.body.id != null) {
                Router.getInstance().getMVRingImpl().goMVDetail(mContext, pMessageInfo.body.id);
            }
        } else if ((5 == pMessageInfo.mst)
                || (6 == pMessageInfo.mst)) {
            if ((pMessageInfo.body != null) && (pMessageInfo.body.id != null)) {
                if (Router.getInstance().getRingResImpl() != null) {
                    Router.getInstance().getRingResImpl().goRingCommentPage(mContext, pMessageInfo.body.id, pMessageInfo.body.count, true);
                }
            }
        } else if ((1 == pMessageInfo.mst) || (2 == pMessageInfo.mst)) {
            if ((pMessageInfo.body != null) && (StringUtil.isNotEmpty(pMessageInfo.body.uid))) {
                // 进入UID为uid的用户的留言板页面
                Intent leaveMsgBoardIntent = LeaveMsgBoardFragment.getLeaveMsgBoardIntent(mContext, pMessageInfo.body.uid, 0l, true);
                mContext.startActivity(leaveMsgBoardIntent);
            }
        }
    }


    @Override
    public String getCacheName() {
        // The pattern holds one %s placeholder, left for the caller to fill.
        return "cache_interactive_msg_%s";
    }

    @Override
    public int getMsgType() {
        return 1;
    }

}
