/*
 * Bottom dialog that lists a work's comments page by page and sends new comments or replies
 * through MVCommentPresenter. The package-private show and on methods take load and send results:
 * they update the rows in mComments, the comment count on the shared MvDetail and the title. A
 * first page replaces the rows, and later pages, requested through the recycler's load-more,
 * append. A failed first page shows a retry view, inflated the first time it is needed.
 */
package com.iflytek.kuyin.bizmvbase.detail.comment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.corebusiness.model.mv.MvDetail;
import com.iflytek.corebusiness.model.ring.Commentary;
import com.iflytek.kuyin.bizmvbase.R;
import com.iflytek.kuyin.bizmvbase.databinding.BizMvDetailCommentDialogBinding;
import com.iflytek.kuyin.bizmvbase.detail.MvCommentItem;
import com.iflytek.lib.view.BaseDialog;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet with a work's comments, paged, and a box to comment or to answer the comment
 * tapped. The work's comment count follows what is added and deleted here.
 */
public class MVCommentDialog extends BaseDialog implements View.OnClickListener, XRecyclerView.LoadingListener {
    private final MvDetail mDetail;
    private final MVCommentPresenter mPresenter;
    /**
     * Rows shown by the adapter; added comments go to the top, and every first-page load clears
     * it.
     */
    private final List<Commentary> mComments = new ArrayList<>();
    private BizMvDetailCommentDialogBinding mBinding;
    /**
     * Failure view for the first page, inflated from the stub once and then reused.
     */
    private View mFailedView;
    /**
     * Comment the next send answers; null for a plain comment.
     */
    private Commentary mReplyTo;

    public MVCommentDialog(Context context, MvDetail detail, Bundle argument) {
        super(context, R.style.lib_view_bottom_dialogStyle);
        Window window = getWindow();
        // Transparent background, full width and bottom gravity make the window a bottom sheet.
        window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(lp);
        mDetail = detail;
        mPresenter = new MVCommentPresenter(context, this, detail);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = BizMvDetailCommentDialogBinding.inflate(LayoutInflater.from(getContext()));
        setContentView(mBinding.getRoot());
        mBinding.exitIv.setOnClickListener(this);
        mBinding.sendCommentTv.setOnClickListener(this);
        mBinding.xrecyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        mBinding.xrecyclerview.setLoadingListener(this);
        mBinding.xrecyclerview.setAdapter(new RecyclerView.Adapter<MvCommentItem>() {
            @Override
            public MvCommentItem onCreateViewHolder(ViewGroup parent, int viewType) {
                // Each row gets the presenter, so actions on a row go to it.
                MvCommentItem item = new MvCommentItem(LayoutInflater.from(getContext()).inflate(MvCommentItem.LAYOUT_ID, parent, false));
                item.setPresenter(mPresenter);
                return item;
            }

            @Override
            public void onBindViewHolder(MvCommentItem holder, int position) {
                holder.refreshView(mComments.get(position), position, 0);
            }

            @Override
            public int getItemCount() {
                return mComments.size();
            }
        });
        updateTitle();
        // The wait layout stays until the first page answers.
        mBinding.waitLayout.setVisibility(View.VISIBLE);
        // true asks for the first page; onLoadMore asks with false for the next.
        mPresenter.loadComments(true);
    }

    @Override
    public void onLoadMore() {
        mPresenter.loadComments(false);
    }

    void showComments(List<Commentary> comments, boolean first, boolean hasMore) {
        mBinding.waitLayout.setVisibility(View.GONE);
        // A first page replaces the rows and hides any earlier failure view.
        if (first) {
            mComments.clear();
            if (mFailedView != null) {
                mFailedView.setVisibility(View.GONE);
            }
        }
        mComments.addAll(comments);
        mBinding.xrecyclerview.getAdapter().notifyDataSetChanged();
        // hasMore decides whether load-more stays offered.
        mBinding.xrecyclerview.setHasMore(hasMore);
    }

    void showLoadFailed(boolean first, boolean netError) {
        mBinding.waitLayout.setVisibility(View.GONE);
        // A failed later page keeps the rows and marks only the load-more footer, as a network
        // error or a general failure.
        if (!first) {
            mBinding.xrecyclerview.setLoadMoreState(netError ? XRecyclerView.STATE_NET_ERROR : XRecyclerView.STATE_FAILED);
            return;
        }
        // The stub is inflated only once; later failures reuse the view and its retry listener.
        if (mFailedView == null) {
            mFailedView = mBinding.vstubQueryFailed.getViewStub().inflate();
            mFailedView.findViewById(R.id.failed_btn).setOnClickListener(this);
        }
        ((TextView) mFailedView.findViewById(R.id.failed_tv)).setText(netError ? R.string.lib_view_net_fail_tip : R.string.lib_view_load_fail_tip);
        mFailedView.setVisibility(View.VISIBLE);
    }

    void onCommentAdded(Commentary commentary) {
        // New comments go on top and raise the count held by the shared MvDetail, which the title
        // reads.
        mComments.add(0, commentary);
        mDetail.commentcnt++;
        // Clears the input and returns to plain comments after each added comment.
        mBinding.inputEt.setText("");
        setReplyTo(null);
        mBinding.xrecyclerview.getAdapter().notifyDataSetChanged();
        updateTitle();
    }

    void onCommentDeleted(Commentary commentary) {
        // Only a comment still in the list lowers the count, which stays at least 0.
        if (mComments.remove(commentary)) {
            mDetail.commentcnt = Math.max(0, mDetail.commentcnt - 1);
            mBinding.xrecyclerview.getAdapter().notifyDataSetChanged();
            updateTitle();
        }
    }

    /** The next comment answers this one (null: a plain comment). */
    void setReplyTo(Commentary commentary) {
        mReplyTo = commentary;
        // The hint shows whom the next comment answers; a reply also moves focus to the input.
        mBinding.inputEt.setHint(commentary == null ? "说点什么吧" : "回复 " + commentary.usrName);
        if (commentary != null) {
            mBinding.inputEt.requestFocus();
        }
    }

    private void updateTitle() {
        mBinding.titleTv.setText("评论 " + mDetail.commentcnt);
    }

    @Override
    public void onClick(View v) {
        if (v == mBinding.exitIv) {
            dismiss();
        } else if (v == mBinding.sendCommentTv) {
            // Text that is empty after trimming is not sent.
            String text = mBinding.inputEt.getText().toString().trim();
            if (!TextUtils.isEmpty(text)) {
                mPresenter.sendComment(text, mReplyTo);
            }
        } else {
            // The only other view with this listener is the failure view's retry button, so
            // mFailedView exists here; it reloads the first page.
            mFailedView.setVisibility(View.GONE);
            mBinding.waitLayout.setVisibility(View.VISIBLE);
            mPresenter.loadComments(true);
        }
    }

    @Override
    public void dismiss() {
        // Cancels any pending request before the dialog closes.
        mPresenter.cancelRequest();
        super.dismiss();
    }
}
