/*
 * Feeds the message center's ListView from a list of MessageCenterItemData. Each row shows the
 * item's text, an icon chosen by message type, a divider (hidden on the last row) and an
 * unread-count badge. Tapping a row hides its badge at once and hands the item to
 * MessageCenterPresenter.goMessageList. Rows are recycled through a tagged ViewHolder.
 */
package com.iflytek.kuyin.bizuser.messagecenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.kuyin.bizuser.R;

import java.util.List;

/**
 * 描述：我的消息
 */
public class MessageCenterAdapter extends BaseAdapter{

    private Context mContext;
    private MessageCenterPresenter mPresenter;
    private List<MessageCenterItemData> mMessageList;

    /**
     * Keeps the given list itself, so getCount and getView read whatever it holds at call time.
     * The list must be non-null, because getCount calls size on it.
     */
    public MessageCenterAdapter(Context pContext, MessageCenterPresenter pPresenter, List<MessageCenterItemData> pList) {

        mContext = pContext;
        mPresenter = pPresenter;
        mMessageList = pList;
    }

    @Override
    public int getCount() {
        return mMessageList.size();
    }

    @Override
    public Object getItem(int position) {
        return mMessageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than the items
        // themselves.
        return position;
    }

    @Override
    public View getView(int position, View pConvertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled view is reused only when it carries a holder tag; otherwise a new row is
        // inflated with no parent and tagged with a fresh holder.
        if (pConvertView != null && pConvertView.getTag() != null) {
            holder = (ViewHolder) pConvertView.getTag();
        } else {
            pConvertView = LayoutInflater.from(mContext).inflate(R.layout.biz_user_messagecenter_item, null);
            holder = new ViewHolder(pConvertView);
            pConvertView.setTag(holder);
        }

        final MessageCenterItemData itemData = mMessageList.get(position);
        holder.mMessageContentTv.setText(itemData.mMessageContent);
        final ViewHolder finalViewHolder = holder;
        // The listener is replaced on every bind so it captures this position's itemData rather
        // than the data from the row's earlier use. It needs the final copy of the holder for the
        // same reason.
        holder.mMessageCenterItemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
               // Only the badge view is hidden; itemData.mMessageCount is not changed here, so a
               // later rebind shows the old count again unless the data is updated elsewhere.
               finalViewHolder.mMessageCountTv.setVisibility(View.GONE);
                mPresenter.goMessageList(itemData);
            }
        });

        // Types 1 to 4 each set their own icon. Any other type leaves whatever icon the recycled
        // row last showed.
        if (1 == itemData.mMessageType) {
            holder.mMessageIv.setImageResource(R.mipmap.biz_user_interactive_message_icon);
        } else if (2 == itemData.mMessageType) {
            holder.mMessageIv.setImageResource(R.mipmap.biz_user_messagecenter_fansandfriends_icon);
        } else if (3 == itemData.mMessageType) {
            holder.mMessageIv.setImageResource(R.mipmap.biz_user_vip_center_icon);
        } else if (4 == itemData.mMessageType) {
            holder.mMessageIv.setImageResource(R.mipmap.biz_user_ku_editor_icon);
        }

        // Hides the divider under the last row only; e.g. with 4 items, position 3 has none and
        // positions 0 to 2 show one.
        if (position == mMessageList.size() - 1) {
            holder.mDividerView.setVisibility(View.GONE);
        } else {
            holder.mDividerView.setVisibility(View.VISIBLE);
        }

        // A count of 0 hides the badge. Counts above 99 show "99+" (e.g. 150), and any other count
        // shows as its number (e.g. 7 shows "7").
        if (0 != itemData.mMessageCount) {
            if (itemData.mMessageCount > 99) {
                holder.mMessageCountTv.setText("99+");
            } else {
                holder.mMessageCountTv.setText(String.valueOf(itemData.mMessageCount));
            }
            holder.mMessageCountTv.setVisibility(View.VISIBLE);

        } else {
            holder.mMessageCountTv.setVisibility(View.GONE);
        }

        return pConvertView;
    }

    /**
     * Caches the row's views after the first lookup so that recycled rows skip findViewById.
     */
    private class ViewHolder {
        private ImageView mMessageIv;
        private ImageView mMessageCenterMoreIv;
        private TextView mMessageContentTv;
        private TextView mMessageCountTv;
        private View mDividerView;
        private View mMessageCenterItemView;

        private ViewHolder(View pConvertView) {
            mMessageIv = (ImageView) pConvertView.findViewById(R.id.message_icon);
            mMessageCenterMoreIv = (ImageView) pConvertView.findViewById(R.id.messagecenter_more_icon);
            mMessageContentTv = (TextView) pConvertView.findViewById(R.id.messagecenter_content_tv);
            mMessageCountTv = (TextView) pConvertView.findViewById(R.id.messagecenter_count_tv);
            mDividerView = (View) pConvertView.findViewById(R.id.messagecenter_divider);
            mMessageCenterItemView = (View) pConvertView.findViewById(R.id.message_center_item_rlyt);
        }

    }

}
