/*
 * Fills one row of a user list from a User and forwards row clicks and follow-box clicks to the
 * shared AbstractUserBasePresenter. layoutType, fixed at construction, sets the row's shape: types
 * 1 and 4 look up the rank views and show a rank plus work and fan counts, while other types show
 * the signature line. The holder also passes itself as the IStoreView on a follow click. The
 * presenter's onStoreResult and onUnStoreResult calls therefore come back here, show a toast, and
 * on failure restore the checkbox through onChangeStoreStatus.
 */
package com.iflytek.kuyin.bizuser.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.corebusiness.R;
import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.config.AppConfig;
import com.iflytek.corebusiness.model.TagIcon;
import com.iflytek.corebusiness.model.User;
import com.iflytek.corebusiness.store.IStoreView;
import com.iflytek.lib.basefunction.fresco.FrescoHelper;
import com.iflytek.lib.utility.NumberFormat;
import com.iflytek.lib.utility.ToastUtil;
import com.iflytek.lib.view.AbstractViewHolder;

public class UserItemViewHolder extends AbstractViewHolder<AbstractUserBasePresenter> implements IStoreView {
    private final ImageView mCrowIv;
    //头像
    private final SimpleDraweeView mHeaderSdv;
    //是否关注
    private final CheckBox mFollowCb;
    //作品数与粉丝数
    private final TextView mInfoTv;
    //姓名
    private final TextView mNameTv;
    //标签
    private final TextView mTagTv;
    //个性签名
    private final TextView mSignTv;

    //类型
    private int mLayoutType;
    private AbstractUserBasePresenter mPresenter;
    private Context mContext;
    //达人榜排名
    private TextView mRankTv;
    private ImageView mRankIv;

    public UserItemViewHolder(Context context, View convertView, AbstractUserBasePresenter presenter, int layoutType) {
        super(convertView);
        mPresenter = presenter;
        mLayoutType = layoutType;
        mContext = context;
        mHeaderSdv = convertView.findViewById(R.id.user_head_sdv);
        // The placeholder shows until Fresco has loaded usrPic into the view.
        mHeaderSdv.getHierarchy().setPlaceholderImage(R.mipmap.lib_view_auther_img);
        mCrowIv = convertView.findViewById(R.id.user_crow_iv);
        mFollowCb = convertView.findViewById(R.id.cb_user_follow);
        mInfoTv = convertView.findViewById(R.id.user_detail_tv);
        mNameTv = convertView.findViewById(R.id.user_name_tv);
        mTagTv = convertView.findViewById(R.id.user_tag_tv);
        mSignTv = convertView.findViewById(R.id.user_sign_tv);
        // Rank views are looked up only for types 1 and 4; for other types mRankTv and mRankIv
        // stay null, so every use of them sits behind the same type check.
        if (mLayoutType == 1 || mLayoutType == 4) {
            mRankTv = convertView.findViewById(R.id.rank_tv);
            mRankIv = convertView.findViewById(R.id.rank_iv);
        }
    }

    @Override
    public void refreshView(Object object, final int position, int flag) {
        // A null item returns at once, leaving the reused row showing whatever it bound last.
        if (object == null) {
            return;
        }
        // Both rank views get their visibility set on every branch because the holder is reused
        // for other positions.
        if (mLayoutType == 1 || mLayoutType == 4) {
            // Positions 0 to 2 show a cup image and hide the number; from position 3 on the number
            // is shown as position + 1, so position 3 reads "4".
            if (position == 0) {
                mRankTv.setVisibility(View.GONE);
                mRankIv.setVisibility(View.VISIBLE);
                mRankIv.setImageResource(R.mipmap.lib_view_cup_no_1);
            } else if (position == 1) {
                mRankTv.setVisibility(View.GONE);
                mRankIv.setVisibility(View.VISIBLE);
                mRankIv.setImageResource(R.mipmap.lib_view_cup_no_2);
            } else if (position == 2) {
                mRankTv.setVisibility(View.GONE);
                mRankIv.setVisibility(View.VISIBLE);
                mRankIv.setImageResource(R.mipmap.lib_view_cup_no_3);
            } else {
                mRankTv.setText((position + 1) + "");
                mRankTv.setVisibility(View.VISIBLE);
                mRankIv.setVisibility(View.GONE);
            }
        }
        // The cast assumes the list holds User objects; any other type throws ClassCastException.
        final User user = (User) object;
        // 加载头像
        FrescoHelper.loadImage(mHeaderSdv, user.usrPic);
        //华为渠道不展示会员皇冠
        if (AppConfig.HUAWEI_PAY) {
            mCrowIv.setVisibility(View.GONE);
        } else {
            // Crowns go by priority: super VIP first, then diyvip, then mvvip; a user with none of
            // these gets no crown.
            if (user.isSuperVip()) {
                mCrowIv.setVisibility(View.VISIBLE);
                mCrowIv.setImageResource(R.mipmap.core_biz_user_icon_super_crown);
            } else {
                if (user.diyvip) {
                    mCrowIv.setVisibility(View.VISIBLE);
                    mCrowIv.setImageResource(R.mipmap.core_biz_user_icon_ringvip_crown);
                } else if (user.mvvip) {
                    mCrowIv.setVisibility(View.VISIBLE);
                    mCrowIv.setImageResource(R.mipmap.core_biz_user_icon_mvvip_crown);
                } else {
                    mCrowIv.setVisibility(View.GONE);
                }
            }
        }
        // 初始状态设置是否关注
        if (UserMgr.getInstance().isLogin()) {
            mFollowCb.setChecked(user.isLiked);
        } else {
            mFollowCb.setChecked(false);
        }
        // 赋值
        mNameTv.setText(user.usrName);
        if (!TextUtils.isEmpty(user.usrName)) {
            Drawable drawable = null;
            // Sex 2 picks the female icon and 1 the male icon; any other value clears the trailing
            // icon.
            if (user.sex == 2) {
                drawable = this.mContext.getResources().getDrawable(R.mipmap.biz_mine_sex_female);
            } else if (user.sex == 1) {
                drawable = this.mContext.getResources().getDrawable(R.mipmap.biz_mine_sex_male);
            }
            if (drawable != null) {
                // Bounds are set by hand because setCompoundDrawables, unlike
                // setCompoundDrawablesWithIntrinsicBounds, draws with the drawable's bounds as
                // they stand.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                mNameTv.setCompoundDrawables(null, null, drawable, null);
            } else {
                mNameTv.setCompoundDrawables(null, null, null, null);
            }
        }
        if (mLayoutType == 1 || mLayoutType == 4) {
            mSignTv.setVisibility(View.GONE);
            mInfoTv.setVisibility(View.VISIBLE);
            // The format string receives the work count and the fan count, each first passed
            // through NumberFormat.formatWanCount.
            mInfoTv.setText(String.format(mContext.getString(R.string.core_biz_user_work_info),
                    NumberFormat.formatWanCount(user.getWorkCount()),
                    NumberFormat.formatWanCount(user.fansCount)));
        } else {
            mSignTv.setVisibility(View.VISIBLE);
            mSignTv.setText(user.userSign);
            mInfoTv.setVisibility(View.GONE);
        }
        TagIcon tagIcon = user.getFirstValidTag();
        if (tagIcon != null) {
            mTagTv.setVisibility(View.VISIBLE);
            mTagTv.setText(tagIcon.content);
            // mutate() gives this row its own drawable state, so setting the color doesn't recolor
            // the tag background of other views loaded from the same resource.
            GradientDrawable background =  (GradientDrawable)mTagTv.getResources().getDrawable(R.drawable.lib_view_text_tag_icon_bg).mutate();
            int colorVal = tagIcon.getBgColorVal();
            // A color value of 0 keeps the color the drawable resource already defines.
            if (colorVal != 0) {
                background.setColor(colorVal);
            }
            mTagTv.setBackground(background);
        } else {
            // INVISIBLE rather than GONE keeps the tag's space in the row layout.
            mTagTv.setVisibility(View.INVISIBLE);
        }
        // Listeners are replaced on every bind, so a click carries this bind's position and user
        // and not those of an earlier item.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.onUserPageClick(position, user);
            }
        });
        mFollowCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A CheckBox click has already flipped the checked state before onClick runs;
                // toggling back undoes that, so the visible state is left for onChangeStoreStatus
                // to set.
                mFollowCb.toggle();
                mPresenter.onFollowUserClick(position, user,UserItemViewHolder.this);
            }
        });
    }

    @Override
    public void onChangeStoreStatus(boolean isStored) {
        if (isStored) {
            if (mFollowCb != null)
                mFollowCb.setChecked(true);
        } else {
            if (mFollowCb != null)
                mFollowCb.setChecked(false);
        }
    }

    @Override
    public void onStoreResult(boolean isSuccess, int errorCode) {
        if (isSuccess) {
            ToastUtil.toast(mContext, R.string.core_biz_follow_success);
        } else {
            // A failed follow puts the box back to unchecked.
            failTip(errorCode, R.string.core_biz_follow_failed);
            onChangeStoreStatus(false);
        }
    }

    @Override
    public void onUnStoreResult(boolean isSuccess, int errorCode) {
        if (isSuccess) {
            ToastUtil.toast(mContext, R.string.core_biz_unfollow_success);
        } else {
            // A failed unfollow puts the box back to checked.
            failTip(errorCode, R.string.core_biz_unfollow_failed);
            onChangeStoreStatus(true);
        }
    }

    /**
     * 失败toast提示
     */
    private void failTip(int errorCode, int defaultMsgId) {
        // Error codes -2 and -1 each get their own fixed message; any other code shows the
        // caller's defaultMsgId.
        if (errorCode == -2) {
            Toast.makeText(mContext, R.string.lib_view_network_exception_retry_later, Toast.LENGTH_SHORT).show();
        } else if (errorCode == -1) {
            Toast.makeText(mContext, R.string.lib_view_network_timeout_retry_later, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mContext, defaultMsgId, Toast.LENGTH_SHORT).show();
        }
    }
}
