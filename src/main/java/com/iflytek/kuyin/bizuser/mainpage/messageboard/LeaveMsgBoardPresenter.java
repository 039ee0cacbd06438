package com.iflytek.kuyin.bizuser.mainpage.messageboard;

import android.content.Context;

import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.model.ring.Commentary;
import com.iflytek.corebusiness.presenter.AbstractBaseListPresenter;
import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.kuyin.bizcomment.ICommentPresenter;
import com.iflytek.kuyin.bizcomment.ICommentView;
import com.iflytek.kuyin.bizuser.mainpage.messageboard.request.AddLeaveWordParams;
import com.iflytek.kuyin.bizuser.mainpage.messageboard.request.DelLeaveWordParams;
import com.iflytek.kuyin.bizuser.mainpage.messageboard.request.QueryLeaveWordParams;
import com.iflytek.kuyin.bizuser.mainpage.messageboard.request.QueryLeaveWordResult;
import com.iflytek.kuyin.service.entity.AddUserLeaveWordRequestProtobuf;
import com.iflytek.kuyin.service.entity.DelUserLeaveWordRequestProtobuf;
import com.iflytek.kuyin.service.entity.QueryUserLeaveWordRequestProtobuf;
import com.iflytek.lib.http.listener.OnRequestListener;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.request.BaseRequest;
import com.iflytek.lib.http.request.KuYinRequestAPI;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.utility.StringUtil;
import com.iflytek.lib.view.CustomAskDialog;
import com.iflytek.lib.view.IBaseListView;
import com.iflytek.lib.view.stats.StatsLocInfo;

/**
 * The leave-message board of a user: pages by the last id shown, posts (or replies) and deletes
 * (one's own message, or any on one's own board), reloading the list after each.
 */
public class LeaveMsgBoardPresenter extends AbstractBaseListPresenter<IBaseListView> implements ICommentPresenter {
    private final String mUsid;
    private final ICommentView mCommentView;
    private BaseRequest mOptRequest;

    public LeaveMsgBoardPresenter(Context context, IBaseListView listView, String usid, ICommentView commentView,
                                  StatsLocInfo locInfo) {
        super(context, listView, locInfo);
        mUsid = usid;
        mCommentView = commentView;
    }

    @Override
    public AbsPBRequestParams createReqParams(boolean isRefresh, boolean isCache) {
        String lastId = !isRefresh && mListResult != null ? ((QueryLeaveWordResult) mListResult).lresid : null;
        return new QueryLeaveWordParams(QueryUserLeaveWordRequestProtobuf.QueryUserLeaveWordRequest.newBuilder()
                .setBreq(ApiBaseRequestParams.initApiBaseReqParams()).setQdusid(mUsid)
                .setLastid(lastId == null ? "" : lastId).build());
    }

    public void onClickReleaseComment(String content, String reContent, String reUsid, String reUsName, String reId,
                                      boolean isPrivate) {
        mCommentView.onCommentReleasing();
        AddUserLeaveWordRequestProtobuf.AddUserLeaveWordRequest request = AddUserLeaveWordRequestProtobuf
                .AddUserLeaveWordRequest.newBuilder().setBreq(ApiBaseRequestParams.initApiBaseReqParams())
                .setQdusid(mUsid).setCnt(content).setReid(reId == null ? "" : reId).setPri(isPrivate ? 1 : 0).build();
        mOptRequest = KuYinRequestAPI.getInstance().request(new AddLeaveWordParams(request)).enqueue(new Listener(true), null);
    }

    private void deleteComment(Commentary comment) {
        mCommentView.onCommentDeleting();
        DelUserLeaveWordRequestProtobuf.DelUserLeaveWordRequest request = DelUserLeaveWordRequestProtobuf
                .DelUserLeaveWordRequest.newBuilder().setBreq(ApiBaseRequestParams.initApiBaseReqParams())
                .setId(comment.id).build();
        mOptRequest = KuYinRequestAPI.getInstance().request(new DelLeaveWordParams(request)).enqueue(new Listener(false), null);
    }

    @Override
    public void onClickComment(Commentary comment, int pos, boolean isReply) {
        mCommentView.refreshOnReply(comment, pos, isReply);
    }

    @Override
    public void onLongClickComment(final Commentary comment, int pos) {
        String me = UserMgr.getInstance().getUsId();
        if (StringUtil.isEmpty(me) || !(me.equals(comment.usid) || me.equals(mUsid))) {
            return;
        }
        CustomAskDialog dialog = new CustomAskDialog(mContext, "删除这条留言？", null, false);
        dialog.setListener(new CustomAskDialog.OnAskDlgListener() {
            @Override
            public void onClickOk() {
                deleteComment(comment);
            }

            @Override
            public void onClickCancel() {
            }
        });
        dialog.show();
    }

    @Override
    public void cancelRequest() {
        super.cancelRequest();
        if (mOptRequest != null) {
            mOptRequest.cancel();
            mOptRequest = null;
        }
    }

    private class Listener implements OnRequestListener<BaseResult> {
        private final boolean mAdd;

        Listener(boolean add) {
            mAdd = add;
        }

        @Override
        public void onResponse(BaseResult result) {
            if (result != null && result.requestSuccess()) {
                if (mAdd) {
                    mCommentView.onReleaseCommentSuccess();
                } else {
                    mCommentView.onDeleteCommentSuccess();
                }
                requestFirstPage(false);
            } else {
                onRequestFailed(0, result == null ? null : result.retdesc);
            }
        }

        @Override
        public void onRequestFailed(int errorCode, String errorDesc) {
            if (mAdd) {
                mCommentView.onReleaseCommentFailed(errorDesc);
            } else {
                mCommentView.onDeleteCommentFailed(errorDesc);
            }
        }
    }
}
