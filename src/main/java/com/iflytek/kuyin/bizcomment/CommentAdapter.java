/*
 * onCreateViewHolder only inflates the row. onBindViewHolder fills each view from the Commentary
 * at that position in mItems and sets the tap and long-press listeners again on every bind, since
 * rows are recycled. Taps become ICommentPresenter calls on mPagePresenter, carrying the comment
 * and its bind-time position. FlexibleDividerDecoration gets the same divider drawable for each
 * position.
 */
package com.iflytek.kuyin.bizcomment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.corebusiness.R;
import com.iflytek.corebusiness.model.ring.Commentary;
import com.iflytek.lib.basefunction.fresco.FrescoHelper;
import com.iflytek.lib.utility.TimeUtil;
import com.iflytek.lib.view.BaseListAdapter;
import com.iflytek.lib.view.divider.FlexibleDividerDecoration;

import java.util.List;

/**
 * Comment rows: head, name, time, text, and the comment replied to (or deletedTip when that one
 * is deleted). A tap replies, a tap on the quote replies to it, a long press deletes.
 */
public class CommentAdapter extends BaseListAdapter<ICommentPresenter> implements FlexibleDividerDecoration.DrawableProvider {
    /**
     * Shown in place of the quote when the replied-to comment has restatus RE_STATUS_DEL.
     */
    private final String mDeletedTip;

    public CommentAdapter(Context context, List<?> items, ICommentPresenter presenter, String deletedTip) {
        super(context, items, presenter);
        mDeletedTip = deletedTip;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // ViewHolder is abstract, hence the empty anonymous subclass; views are looked up at bind
        // time.
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.biz_comment_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Each item is cast to Commentary, so the list must hold only Commentary objects.
        final Commentary comment = (Commentary) mItems.get(position);
        View view = holder.itemView;
        FrescoHelper.loadImage((SimpleDraweeView) view.findViewById(R.id.comment_head_sdv), comment.usrPic);
        ((TextView) view.findViewById(R.id.comment_name_tv)).setText(comment.usrName);
        // The time as the MV comment rows show it: "yyyy-MM-dd HH:mm:ss" made relative, else the raw text formatted.
        long time = TimeUtil.formatTimeToMillis("yyyy-MM-dd HH:mm:ss", comment.createTime);
        ((TextView) view.findViewById(R.id.comment_time_tv)).setText(time > 0 ? TimeUtil.getFormatTime(time)
                : TimeUtil.getFormatTime(comment.createTime));
        ((TextView) view.findViewById(R.id.comment_content_tv)).setText(comment.content);
        view.findViewById(R.id.comment_private_tv).setVisibility(comment.isPrivate ? View.VISIBLE : View.GONE);
        TextView replyTv = view.findViewById(R.id.comment_reply_tv);
        // A row counts as a reply only when reid holds text; the quote text is set even while it
        // is hidden.
        boolean isReply = comment.reid != null && !comment.reid.isEmpty();
        replyTv.setVisibility(isReply ? View.VISIBLE : View.GONE);
        // Example: reusername "a" and recontent "b" give "@a：b", with a full-width colon.
        replyTv.setText(comment.restatus == Commentary.RE_STATUS_DEL ? mDeletedTip : "@" + comment.reusername + "：" + comment.recontent);
        // The quote's own listener takes its tap, so tapping the quote reports isReply true and
        // does not also fire the row listener.
        replyTv.setOnClickListener(v -> mPagePresenter.onClickComment(comment, position, true));
        view.setOnClickListener(v -> mPagePresenter.onClickComment(comment, position, false));
        // Returning true consumes the long press, so the row's click listener does not also fire.
        view.setOnLongClickListener(v -> {
            mPagePresenter.onLongClickComment(comment, position);
            return true;
        });
    }

    @Override
    public Drawable drawableProvider(int position, RecyclerView parent) {
        // Every position gets the same divider.
        return mContext.getResources().getDrawable(R.drawable.core_biz_item_divider);
    }
}
