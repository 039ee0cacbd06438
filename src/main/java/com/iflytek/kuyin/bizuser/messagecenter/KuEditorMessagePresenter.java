/*
 * Handles taps on rows in the editor message list. An invalid message shows a one-button notice
 * and stops there. A valid message is routed by its mst value: some values navigate directly, and
 * others first show a dialog whose second button navigates. The cache name pattern and message
 * type 4 are supplied to MessageListPresenter.
 */
package com.iflytek.kuyin.bizuser.messagecenter;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.helper.GotoPushMsgActivityMgr;
import com.iflytek.corebusiness.model.ColRes;
import com.iflytek.corebusiness.model.PushMessage;
import com.iflytek.corebusiness.router.Router;
import com.iflytek.kuyin.bizuser.R;
import com.iflytek.lib.utility.StringUtil;
import com.iflytek.lib.view.CustomAlertDialog;
import com.iflytek.lib.view.CustomAskDialog;
import com.iflytek.lib.view.IBaseListView;
import com.iflytek.lib.view.stats.StatsLocInfo;

/**
 * 描述：酷音小编消息
 */
public class KuEditorMessagePresenter extends MessageListPresenter {


    public KuEditorMessagePresenter(Context pContext, IBaseListView pBaseListView, StatsLocInfo pStatsLocInfo) {

        super(pContext, pBaseListView, pStatsLocInfo);
    }

    public void clickKuEditorMessageView(PushMessage pMessageInfo, int postion) {
        
        // Checked before any routing; the return keeps invalid messages from opening pages or
        // dialogs.
        if (pMessageInfo.isInValidKuEditorMsg()) {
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
        
        // mst 24 opens the MV detail for body.id, but only when body and id are both present.
        if (24 == pMessageInfo.mst) {
            if (pMessageInfo.body != null && pMessageInfo.body.id != null) {
                Router.getInstance().getMVRingImpl().goMVDetail(mContext, pMessageInfo.body.id);
            }
        } else if (22 == pMessageInfo.mst) {
            if (UserMgr.getInstance().getUser() != null) {
                if (Router.getInstance().getUserImpl() != null) {
                    Router.getInstance().getUserImpl().goUserMainPage(mContext, UserMgr.getInstance().getUsId());
                }
            }
        } else if (23 == pMessageInfo.mst) {
            String content = "恭喜您的作品获得标签！";
            if (pMessageInfo.body != null && !TextUtils.isEmpty(pMessageInfo.body.text)) {
                content = pMessageInfo.body.text;
            }
            KuEditorAskDialog dialog = new KuEditorAskDialog(mContext, null,
                    content, "知道了", null, true);
            dialog.setListener(new CustomAskDialog.OnAskDlgListener() {

                @Override
                public void onClickOk() {
                    // Here the OK callback dismisses the dialog explicitly; the other dialogs in
                    // this method leave OK empty.
                    dialog.dismiss();
                }

                @Override
                public void onClickCancel() {

                }
            });
            dialog.setCancelBtnGone();
            dialog.show();;
        } else if (19 == pMessageInfo.mst) {
            KuEditorAskDialog dialog = new KuEditorAskDialog(mContext, null,
                    pMessageInfo.body != null ? pMessageInfo.body.text : null, "知道了", "前往榜单", true);
            dialog.setListener(new CustomAskDialog.OnAskDlgListener() {

                @Override
                public void onClickOk() {
                }

                @Override
                public void onClickCancel() {
                    // The ColRes is built even when body or id is missing, in which case its
                    // fields keep their defaults.
                    ColRes res = new ColRes();
                    if(pMessageInfo.body != null && pMessageInfo.body.id != null){
                        // The name defaults to the title that GotoPushMsgActivityMgr gives for
                        // this mst, and is replaced by body.title when that is non-empty.
                        res.nm = GotoPushMsgActivityMgr.getMessageTitle(pMessageInfo.mst);
                        if(StringUtil.isNotEmpty(pMessageInfo.body.title)){
                            res.nm = pMessageInfo.body.title;
                        }
                        res.id = pMessageInfo.body.id;
                    }

                    if(Router.getInstance().getRingResImpl() != null){
                        Router.getInstance().getRingResImpl().goRingRankTopDetailFromMessage(mContext, res);
                    }
                }
            });
            dialog.show();
        } else if (20 == pMessageInfo.mst) {
            KuEditorAskDialog dialog = new KuEditorAskDialog(mContext, null,
                    pMessageInfo.body != null ? pMessageInfo.body.text : null, "知道了", "前往榜单", true);
            dialog.setListener(new CustomAskDialog.OnAskDlgListener() {

                @Override
                public void onClickOk() {
                }

                @Override
                public void onClickCancel() {
                    // Without body or id the second button does nothing.
                    if(pMessageInfo.body != null && pMessageInfo.body.id != null){
                        String title = GotoPushMsgActivityMgr.getMessageTitle(pMessageInfo.mst);
                        String name = title;
						if(StringUtil.isNotEmpty(pMessageInfo.body.title)){
                            name = pMessageInfo.body.title;
                        }
						Router.getInstance().getMVRingImpl().goMvRankTopDetail(mContext, pMessageInfo.body.id, name, null);
                    }
                }
            });
            dialog.show();
        } else if (21 == pMessageInfo.mst) {
            KuEditorAskDialog dialog = new KuEditorAskDialog(mContext, null,
                    pMessageInfo.body != null ? pMessageInfo.body.text : null, "知道了", "前往榜单", true);
            dialog.setListener(new CustomAskDialog.OnAskDlgListener() {

                @Override
                public void onClickOk() {
                }

                @Override
                public void onClickCancel() {
                    Router.getInstance().getRingResImpl().goTalentRank(mContext, 4);
                }
            });
            dialog.show();
        } else if (23 == pMessageInfo.mst) {
            String title = "恭喜你的作品获得标签";
            if (pMessageInfo.body != null
                    && StringUtil.isNotEmpty(pMessageInfo.body.text)) {
                title = pMessageInfo.body.text;
            }
            CustomAlertDialog dialog = new CustomAlertDialog(mContext, title);
            dialog.show();
        }
    }

    @Override
    public String getCacheName() {
        // The pattern holds one %s placeholder, left for the caller to fill.
        return "cache_ku_editor_msg_%s";
    }

    @Override
    public int getMsgType() {
        return 4;
    }

}
