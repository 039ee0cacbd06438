/*
 * Caches the views of the user header card: message and settings buttons with a red point, a
 * not-logged-in block with a login text, and a logged-in block with avatar, nickname, sex icon,
 * label, follow and fan counts. It also holds the header background and three VIP icons. The
 * holder only looks views up and sets no visibility, so it does not choose between the unlogin and
 * logined blocks.
 */
package com.iflytek.kuyin.bizmine.minetab.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.kuyin.bizmine.R;
import com.iflytek.lib.view.custom.TextWidthMeasureLayout;

public class MineUserInfoItemViewHolder extends RecyclerView.ViewHolder {
    public View mRootView;

    public View mMsgRedPoint;
    public View mMsgView;
    public View mSettingView;

    public View mUnloginView;
    public TextView mUnloginTv;

    public SimpleDraweeView mAuthorHeadSdv;//作者头像
    public ImageView mAuthorCrownIv;//作者皇冠

    public View mLoginedView;
    public TextWidthMeasureLayout mNickNameTWML;
    public TextView mNickNameTv;
    public ImageView mSexIv;
    public TextView mLabelIv;//商家标识
    public TextView mLikeNumTv;//关注数
    public TextView mFansNumTv;//粉丝数
    public LinearLayout mOtherLabelLL;
    public ImageView mMemberIv;//会员皇冠图标

    public SimpleDraweeView mHeaderBgSdv;//头部背景图

    public ImageView mSpVipIv;//spvip
    public ImageView mZlVipIv;//智联会员
    public ImageView mLsVipIv;//炫铃会员


    public MineUserInfoItemViewHolder(View itemView) {
        super(itemView);
        mRootView = itemView;

        mMsgRedPoint = itemView.findViewById(R.id.view_redpoint);
        mMsgView = itemView.findViewById(R.id.view_msg);
        mSettingView = itemView.findViewById(R.id.view_setting);

        mUnloginView = itemView.findViewById(R.id.unlogin_ll);
        mUnloginTv = (TextView) itemView.findViewById(R.id.login_tv);

        mAuthorHeadSdv = (SimpleDraweeView) itemView.findViewById(R.id.sdv_author_head);
        mAuthorCrownIv = (ImageView) itemView.findViewById(R.id.iv_crown);

        mLoginedView = itemView.findViewById(R.id.logined_ll);
        mNickNameTWML = (TextWidthMeasureLayout) itemView.findViewById(R.id.nickname_llyt);
        mNickNameTv = (TextView) itemView.findViewById(R.id.nick_name_tv);
        mSexIv = (ImageView) itemView.findViewById(R.id.sex_iv);
        // mLabelIv is typed as TextView and read from beauty_iv, so it is set with text calls, not
        // image calls.
        mLabelIv = (TextView) itemView.findViewById(R.id.beauty_iv);
        mLikeNumTv = (TextView) itemView.findViewById(R.id.like_num_tv);
        mFansNumTv = (TextView) itemView.findViewById(R.id.fans_num_tv);
        // mMemberIv is looked up with the same R.id.iv_crown as mAuthorCrownIv, so both fields
        // hold the same ImageView. A change made through either one shows on that single icon.
        mMemberIv = (ImageView) itemView.findViewById(R.id.iv_crown);
        mOtherLabelLL = (LinearLayout) itemView.findViewById(R.id.other_label_ll);

        //头部背景图
        mHeaderBgSdv = (SimpleDraweeView) itemView.findViewById(R.id.header_bg_sdv);

        mLsVipIv = (ImageView) itemView.findViewById(R.id.lsvip);
        mZlVipIv = (ImageView) itemView.findViewById(R.id.zlvip);
        mSpVipIv = (ImageView) itemView.findViewById(R.id.spvip);
    }
}
