/*
 * Holds the views of a recommended-users row, with three user slots plus a change-batch area, and
 * reports follow results back into that row. The constructor pads and sizes the item. It then
 * looks up each slot's name, signature, tag, avatar, follow and crown views inside one of three
 * container layouts, so every public array is indexed 0 to 2 by slot. getStoreView lazily hands
 * out one MyStoreView per slot, and its callbacks swap that slot's follow icon and show toasts for
 * follow and unfollow outcomes.
 */
package com.iflytek.ringres.recommend.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.corebusiness.store.IStoreView;
import com.iflytek.lib.utility.DisplayUtil;
import com.iflytek.lib.utility.ToastUtil;
import com.iflytek.ringres.R;

/**
 * 推荐用户
 */
public class RecommendUserViewHolder extends RecyclerView.ViewHolder {

    //换一批整个布局
    public View replaceView;
    //换一批icon
    public View replaceIv;

    //用户总布局
    public View[] containerViews;

    //用户名称
    public TextView[] userNameTvs;
    //头像
    public SimpleDraweeView[] userHeaderSdvs;

    //用户已参与标签、用户个性签名、
    public TextView[] userSignTvs;
    public TextView[] userTagTvs;

    //用户关注
    public ImageView[] userFollowCbs;

    //用户皇冠图标
    public ImageView[] userCrownIVs;

    /**
     * One lazily created callback object per slot, parallel to the view arrays; getStoreView fills
     * it, so a slot's object is reused across binds of this holder.
     */
    private MyStoreView[] storeViews = new MyStoreView[3];

    /**
     * Container ids in slot order; the constructor's loop relies on this order matching the 0 to 2
     * indices used by the view arrays and by MyStoreView.
     */
    private int[] mIds = new int[]{R.id.core_biz_first_recm_user_layout,
            R.id.core_biz_second_recm_user_layout,
            R.id.core_biz_third_recm_user_layout};

    public RecommendUserViewHolder(View itemView) {
        super(itemView);
        userSignTvs = new TextView[3];
        userTagTvs = new TextView[3];
        userHeaderSdvs = new SimpleDraweeView[3];
        userFollowCbs = new ImageView[3];
        userNameTvs = new TextView[3];
        containerViews = new View[3];
        userCrownIVs = new ImageView[3];
        // Full width and height from content, with 10dp converted to pixels as left and right
        // padding only, so the padding follows screen density.
        ViewGroup.LayoutParams layoutParams
                = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int padding = DisplayUtil.dip2px(10, itemView.getContext());
        itemView.setPadding(padding, 0, padding, 0);
        itemView.setLayoutParams(layoutParams);

        replaceView = itemView.findViewById(R.id.core_biz_change_users_layout);
        replaceIv = itemView.findViewById(R.id.core_biz_change_users_iv);
        for (int i = 0; i < 3; i++) {
            containerViews[i] = itemView.findViewById(mIds[i]);
            // Child ids are searched inside each container rather than in itemView, because all
            // three slots reuse the same child ids.
            userNameTvs[i] = containerViews[i].findViewById(R.id.core_biz_user_name_tv);
            userSignTvs[i] = containerViews[i].findViewById(R.id.core_biz_user_sign_tv);
            userTagTvs[i] = containerViews[i].findViewById(R.id.core_biz_user_tag_tv);
            userHeaderSdvs[i] = containerViews[i].findViewById(R.id.core_biz_user_header_iv);
            userFollowCbs[i] = containerViews[i].findViewById(R.id.core_biz_follow_user_iv);
            userCrownIVs[i] = containerViews[i].findViewById(R.id.user_crowns_iv);
        }

    }

    /**
     * 获取存储视图
     */
    public IStoreView getStoreView(int position) {
        // position must be 0, 1 or 2; any other value throws ArrayIndexOutOfBoundsException
        // because storeViews has length 3.
        if (storeViews[position] == null) {
            storeViews[position] = new MyStoreView(position);
        }
        return storeViews[position];
    }

    /**
     * 存储视图
     */

    private class MyStoreView implements IStoreView {

        private int index;

        public MyStoreView(int index) {
            this.index = index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        //收藏、取消收藏改变状态
        @Override
        public void onChangeStoreStatus(boolean isStored) {
            // Indices outside the three slots change nothing.
            if (index >= 0 && index < 3) {
                userFollowCbs[index].setImageResource(isStored ?
                        R.mipmap.core_biz_btn_followed_user : R.mipmap.core_biz_btn_follow_user);
            }
        }

        // 收藏结果
        @Override
        public void onStoreResult(boolean isSuccess, int result) {
            // Success only shows a toast and leaves the icon as it is; failure picks a message
            // through failTip and then forces the icon to the unfollowed image.
            if (isSuccess) {
                ToastUtil.toast(replaceView.getContext(), com.iflytek.corebusiness.R.string.core_biz_follow_success);
            } else {
                failTip(result, com.iflytek.corebusiness.R.string.core_biz_follow_failed);
                // 如果收藏失败 更新数据结果
                onChangeStoreStatus(false);
            }
        }

        //取消收藏结果
        @Override
        public void onUnStoreResult(boolean isSuccess, int result) {
            // Mirrors onStoreResult: a failed unfollow forces the icon back to the followed image.
            if (isSuccess) {
                ToastUtil.toast(replaceIv.getContext(), com.iflytek.corebusiness.R.string.core_biz_unfollow_success);
            } else {
                failTip(result, com.iflytek.corebusiness.R.string.core_biz_unfollow_failed);
                // 如果取消收藏失败 更新数据结果
                onChangeStoreStatus(true);
            }
        }

        //收藏/取消收藏失败
        private void failTip(int error, int errorResId) {
            // -2 and -1 get their own retry-later messages from the network exception and timeout
            // strings; every other code, including 0 or positive values, falls back to the failure
            // string the caller passed in.
            if (error == -2) {
                Toast.makeText(replaceView.getContext(), com.iflytek.corebusiness.R.string.lib_view_network_exception_retry_later,
                        Toast.LENGTH_SHORT).show();
            } else if (error == -1) {
                Toast.makeText(replaceView.getContext(), com.iflytek.corebusiness.R.string.lib_view_network_timeout_retry_later,
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(replaceView.getContext(), errorResId, Toast.LENGTH_SHORT).show();
            }
        }

    }
}
