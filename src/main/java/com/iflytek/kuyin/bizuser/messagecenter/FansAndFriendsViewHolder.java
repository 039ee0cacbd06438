/*
 * Holds the views of one row in the fans and follows message list. Each view is looked up once
 * when the holder is built, so binding code can set text, images and visibility directly through
 * the public fields without searching the row again.
 */
package com.iflytek.kuyin.bizuser.messagecenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.kuyin.bizuser.R;

public class FansAndFriendsViewHolder extends RecyclerView.ViewHolder {

    public TextView mTimeTv;
    public TextView mDltMessageTv;
    public TextView mFansAndFriNameTv;
    public TextView mMessageContentTv;
    public ImageView mUserVipTagIv;
    public SimpleDraweeView mFansAndFriHeadSdv;
    public View mMessageFansAndFriendsView;

    /**
     * Each field is null if its id is missing from the inflated row layout, since findViewById
     * returns null in that case.
     */
    public FansAndFriendsViewHolder(View pItemView) {
        super(pItemView);

        mUserVipTagIv = (ImageView) pItemView.findViewById(R.id.fans_fri_vip_icon);
        mFansAndFriHeadSdv = (SimpleDraweeView) pItemView.findViewById(R.id.fans_fri_message_user_head_sdv);
        mFansAndFriNameTv = (TextView) pItemView.findViewById(R.id.fans_fri_user_name_tv);
        mMessageContentTv = (TextView) pItemView.findViewById(R.id.fans_fri_message_content);
        mTimeTv = (TextView) pItemView.findViewById(R.id.fans_fri_message_time);
        mDltMessageTv = (TextView) pItemView.findViewById(R.id.fans_fri_delt_message_tv);
        // Kept as a plain View because only the row container itself is referenced, not any
        // widget-specific API.
        mMessageFansAndFriendsView = pItemView.findViewById(R.id.message_fans_fri_rlyt);
    }
}
