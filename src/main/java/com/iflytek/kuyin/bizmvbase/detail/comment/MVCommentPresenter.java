/*
 * Drives the comment dialog of one work. Every server call goes through send, which enqueues the
 * request, keeps it in mRequests until its reply or failure arrives, and then passes the result to
 * a per-call listener that updates mDialog or shows a toast. Paging keeps a cursor in mLastId:
 * loadComments(true) clears it, and each good page stores the server's next cursor, so the next
 * call continues where the last page ended. sendComment first routes a logged-out user to login
 * and retries after a successful one. cancelRequest cancels every request still pending.
 */
package com.iflytek.kuyin.bizmvbase.detail.comment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.inter.IUser;
import com.iflytek.corebusiness.model.mv.MvDetail;
import com.iflytek.corebusiness.model.ring.Commentary;
import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.corebusiness.router.Router;
import com.iflytek.kuyin.bizmvbase.http.mvdetail.MvCommentParams;
import com.iflytek.kuyin.bizmvbase.http.mvdetail.QueryMvCommentResult;
import com.iflytek.kuyin.service.entity.AddMVCommentRequestProtobuf;
import com.iflytek.kuyin.service.entity.DelMVCommentRequestProtobuf;
import com.iflytek.kuyin.service.entity.QueryMVCommentRequestProtobuf;
import com.iflytek.lib.http.listener.OnRequestListener;
import com.iflytek.lib.http.params.IRequestParams;
import com.iflytek.lib.http.request.BaseRequest;
import com.iflytek.lib.http.request.KuYinRequestAPI;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.utility.ContextHelper;
import com.iflytek.lib.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments of one work in the comment dialog: pages of comments, posting a comment or a reply
 * (after a login), deleting one's own comment, and the commenters' pages.
 */
public class MVCommentPresenter {
    /**
     * Request code handed to goLogin when a logged-out user tries to comment.
     */
    private static final int REQUEST_CODE_LOGIN = 1;
    private final Context mContext;
    private final MVCommentDialog mDialog;
    private final MvDetail mDetail;
    /**
     * Paging cursor: empty asks for the first page; after each good page it holds the lastId the
     * server returned, which the next loadComments(false) sends.
     */
    private String mLastId = "";
    private BaseRequest mRequest;
    /**
     * Requests started by send and still pending; each removes itself when its reply or failure
     * arrives, and cancelRequest cancels whatever is left.
     */
    private final List<BaseRequest> mRequests = new ArrayList<>();

    public MVCommentPresenter(Context context, MVCommentDialog dialog, MvDetail detail) {
        mContext = context;
        mDialog = dialog;
        mDetail = detail;
    }

    /** The first page (first) or the page after the ones shown. */
    public void loadComments(final boolean first) {
        // A first load resets the cursor so the server starts from the top, even after several
        // pages were shown.
        if (first) {
            mLastId = "";
        }
        QueryMVCommentRequestProtobuf.QueryMVCommentRequest request = QueryMVCommentRequestProtobuf.QueryMVCommentRequest
                .newBuilder().setBreq(ApiBaseRequestParams.initApiBaseReqParams()).setId(mDetail.id).setLastid(mLastId).build();
        send(MvCommentParams.query(request), new OnRequestListener<BaseResult>() {
            @Override
            public void onResponse(BaseResult result) {
                // A noMore reply is also a usable page, so the last page's comments are shown with
                // hasMore from the reply instead of as an error. The cast relies on the query
                // params always parsing into a QueryMvCommentResult.
                if (result != null && (result.requestSuccess() || result.noMore())) {
                    QueryMvCommentResult page = (QueryMvCommentResult) result;
                    // Stored before showing, so a load-more triggered by the dialog already sends
                    // this page's cursor.
                    mLastId = page.lastId;
                    mDialog.showComments(page.data, first, page.hasMore);
                } else {
                    mDialog.showLoadFailed(first, false);
                }
            }

            @Override
            public void onRequestFailed(int errCode, String desc) {
                // errCode -2 sets the dialog's second flag; every other code shows the plain
                // failure.
                mDialog.showLoadFailed(first, errCode == -2);
            }
        });
    }

    /** Posts the text as a comment, or as a reply to replyTo; a logged-out user logs in first. */
    public void sendComment(final String text, final Commentary replyTo) {
        // Logged out: nothing is posted now. Only when login ends with RESULT_OK is the same text
        // and reply target posted again by calling this method anew; without a routed user module
        // the comment is dropped with no message.
        if (!UserMgr.getInstance().isLogin()) {
            IUser user = Router.getInstance().getUserImpl();
            if (user != null) {
                // The cast requires that the presenter's context leads to a BaseActivity; any
                // other activity type throws ClassCastException.
                user.goLogin((BaseActivity) ContextHelper.converseActivity(mContext), false, REQUEST_CODE_LOGIN, (resultCode, data) -> {
                    if (resultCode == Activity.RESULT_OK) {
                        sendComment(text, replyTo);
                    }
                });
            }
            return;
        }
        // An empty reid marks a top-level comment; otherwise the new comment is tied to the id of
        // the comment being answered.
        AddMVCommentRequestProtobuf.AddMVCommentRequest request = AddMVCommentRequestProtobuf.AddMVCommentRequest.newBuilder()
                .setBreq(ApiBaseRequestParams.initApiBaseReqParams()).setId(mDetail.id).setCnt(text)
                .setReid(replyTo == null ? "" : replyTo.id).build();
        send(MvCommentParams.add(request), new OnRequestListener<BaseResult>() {
            @Override
            public void onResponse(BaseResult result) {
                // The add reply carries the new comment as the only item of data; a success
                // without it is still treated as a failure, since the dialog has nothing to
                // insert.
                if (result != null && result.requestSuccess() && !((QueryMvCommentResult) result).data.isEmpty()) {
                    mDialog.onCommentAdded(((QueryMvCommentResult) result).data.get(0));
                } else {
                    toast("评论失败，请稍后重试");
                }
            }

            @Override
            public void onRequestFailed(int errCode, String desc) {
                toast("网络异常，评论失败");
            }
        });
    }

    /** A tap on a comment answers its author (not oneself). */
    public void clickComment(Commentary commentary, int pos, View view, boolean isReply) {
        // Tapping one's own comment does nothing; pos, view and isReply are not used. A non-null
        // comment must have a non-null usid, or equals throws.
        if (commentary != null && !commentary.usid.equals(UserMgr.getInstance().getUsId())) {
            mDialog.setReplyTo(commentary);
        }
    }

    public void gotoUserMainPage(String usid) {
        IUser user = Router.getInstance().getUserImpl();
        // A missing user module and a null or empty id are ignored.
        if (user != null && usid != null && !usid.isEmpty()) {
            user.goUserMainPage(mContext, usid);
        }
    }

    /** A "delete" popup under the comment; deleting asks the server first. */
    public void showDelPopwindow(View anchor, final Commentary commentary) {
        TextView delTv = new TextView(mContext);
        delTv.setText("删除");
        delTv.setPadding(40, 20, 40, 20);
        // Focusable, so the popup takes focus and a tap outside or the back key can close it.
        final PopupWindow popup = new PopupWindow(delTv, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(0xffffffff));
        delTv.setOnClickListener(v -> {
            // The popup closes before the request starts; the comment leaves the list only when
            // the server confirms, through onCommentDeleted.
            popup.dismiss();
            delComment(commentary);
        });
        popup.showAsDropDown(anchor);
    }

    private void delComment(final Commentary commentary) {
        // Deletion sends both the comment's id and the work's id.
        DelMVCommentRequestProtobuf.DelMVCommentRequest request = DelMVCommentRequestProtobuf.DelMVCommentRequest.newBuilder()
                .setBreq(ApiBaseRequestParams.initApiBaseReqParams()).setId(commentary.id).setMvid(mDetail.id).build();
        send(MvCommentParams.del(request), new OnRequestListener<BaseResult>() {
            @Override
            public void onResponse(BaseResult result) {
                if (result != null && result.requestSuccess()) {
                    mDialog.onCommentDeleted(commentary);
                } else {
                    toast("删除失败");
                }
            }

            @Override
            public void onRequestFailed(int errCode, String desc) {
                toast("网络异常，删除失败");
            }
        });
    }

    private void send(IRequestParams params, final OnRequestListener<BaseResult> listener) {
        // The array lets the callbacks refer to the request object that enqueue returns, which
        // does not exist yet when the listener is built.
        final BaseRequest[] sent = new BaseRequest[1];
        sent[0] = KuYinRequestAPI.getInstance().request(params).enqueue(new OnRequestListener<BaseResult>() {
            @Override
            public void onResponse(BaseResult result) {
                // Removing before calling the caller's listener keeps mRequests limited to
                // requests still pending.
                mRequests.remove(sent[0]);
                listener.onResponse(result);
            }

            @Override
            public void onRequestFailed(int errCode, String desc) {
                mRequests.remove(sent[0]);
                listener.onRequestFailed(errCode, desc);
            }
        }, null);
        // A null return from enqueue is not tracked, so cancelRequest has nothing to cancel for
        // it.
        if (sent[0] != null) {
            mRequests.add(sent[0]);
        }
    }

    private void toast(String text) {
        Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
    }

    public void cancelRequest() {
        // Iterates over a copy so that removals from mRequests by the callbacks cannot disturb the
        // loop.
        for (BaseRequest request : new ArrayList<>(mRequests)) {
            request.cancel();
        }
        mRequests.clear();
        if (mRequest != null) {
            mRequest.cancel();
            mRequest = null;
        }
    }
}
