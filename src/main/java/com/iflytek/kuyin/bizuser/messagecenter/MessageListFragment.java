package com.iflytek.kuyin.bizuser.messagecenter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.corebusiness.model.PushMessage;
import com.iflytek.kuyin.bizuser.R;
import com.iflytek.lib.basefunction.fresco.FrescoHelper;
import com.iflytek.lib.view.BaseListAdapter;
import com.iflytek.lib.view.BaseListFragment;
import com.iflytek.lib.view.stats.StatsLocInfo;

import java.util.List;

/**
 * The messages of one category (argument KEY_MSG_TYPE); a tap is routed by the category's
 * presenter.
 */
public class MessageListFragment extends BaseListFragment<MessageListPresenter> {
    public static final String KEY_MSG_TYPE = "message_type";
    public static final String KEY_TITLE = "message_title";

    @Override
    public MessageListPresenter createPresenter(Bundle savedInstanceState, Bundle arguments, StatsLocInfo locInfo) {
        return MessageCenterPresenter.createListPresenter(getActivity(),
                arguments == null ? 1 : arguments.getInt(KEY_MSG_TYPE, 1), this);
    }

    @Override
    public String getTitle() {
        return getArguments() == null ? null : getArguments().getString(KEY_TITLE);
    }

    @Override
    public BaseListAdapter createAdapter(List<?> items) {
        return new MessageAdapter(getContext(), items, mPresenter);
    }

    private static class MessageAdapter extends BaseListAdapter<MessageListPresenter> {
        MessageAdapter(Context context, List<?> items, MessageListPresenter presenter) {
            super(context, items, presenter);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FansAndFriendsViewHolder(LayoutInflater.from(mContext)
                    .inflate(R.layout.biz_user_message_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            FansAndFriendsViewHolder holder = (FansAndFriendsViewHolder) viewHolder;
            PushMessage message = (PushMessage) mItems.get(position);
            holder.mFansAndFriNameTv.setText(message.user != null ? message.user.usrName : message.title);
            holder.mMessageContentTv.setText(message.body != null && message.body.text != null ? message.body.text
                    : message.content);
            holder.mTimeTv.setText(message.createTime);
            if (message.user != null) {
                FrescoHelper.loadImage(holder.mFansAndFriHeadSdv, message.user.usrPic);
            }
            holder.itemView.setOnClickListener(v -> {
                if (mPagePresenter instanceof InteractiveMessagePresenter) {
                    ((InteractiveMessagePresenter) mPagePresenter).clickInterActiveMessageView(message, position);
                } else if (mPagePresenter instanceof FansAndFriendsMessagePresenter) {
                    ((FansAndFriendsMessagePresenter) mPagePresenter).clickFansAndFriensMsgView(message, position);
                } else {
                    ((KuEditorMessagePresenter) mPagePresenter).clickKuEditorMessageView(message, position);
                }
            });
        }
    }
}
