/*
 * Drives a fixed five-row list in which the row position is also the view type and the index into
 * LAYOUTS, so row order, type constants and layouts must stay aligned. Each bind reads login
 * state, user, VIP flags and gold count from the singletons, plus the unread count pushed in by
 * setUnreadCount, so notifyDataSetChanged is how the fragment refreshes the list. Every clickable
 * view reports its (row type, index) pair to MineTabFragment.onClickItem, which decides what to
 * open.
 */
package com.iflytek.kuyin.bizmine.minetab;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.corebusiness.UserBizInfo;
import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.config.AppConfig;
import com.iflytek.corebusiness.inter.IMvBase;
import com.iflytek.corebusiness.model.User;
import com.iflytek.corebusiness.model.mv.MvDetail;
import com.iflytek.corebusiness.router.Router;
import com.iflytek.kuyin.bizmine.R;
import com.iflytek.kuyin.bizmine.minetab.adapter.MineGoldCoinItemViewHolder;
import com.iflytek.kuyin.bizmine.minetab.adapter.MineMangerItemViewHolder;
import com.iflytek.kuyin.bizmine.minetab.adapter.MineMemberCenterItemViewHolder;
import com.iflytek.kuyin.bizmine.minetab.adapter.MineUserInfoItemViewHolder;
import com.iflytek.kuyin.bizmine.minetab.adapter.MineUsingItemViewHolder;
import com.iflytek.lib.basefunction.fresco.FrescoHelper;
import com.iflytek.lib.utility.DisplayUtil;
import com.iflytek.lib.utility.NumberFormat;

/**
 * Rows of the mine tab: the user header, gold coins, member centre, the manage grid and what is in
 * use. Taps go to the tab fragment (MineTabFragment.onClickItem with the row type and index).
 */
public class MineTabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These are also row positions (TYPE_USER is row 0, TYPE_USING row 4), because getItemViewType
     * returns the position.
     */
    static final int TYPE_USER = 0, TYPE_GOLD = 1, TYPE_MEMBER = 2, TYPE_MANAGER = 3, TYPE_USING = 4;
    /**
     * One layout per type, in type order; its length is the item count.
     */
    private static final int[] LAYOUTS = {R.layout.biz_mine_item_userinfo, R.layout.biz_mine_item_goldcoin,
            R.layout.biz_mine_item_member_center, R.layout.biz_mine_item_manager, R.layout.biz_mine_item_using};
    private final Context mContext;
    private final MineTabFragment mFragment;
    /**
     * Shows the red point on the user row only when it is above 0 and the user is logged in.
     */
    private int mUnreadCount;

    MineTabAdapter(Context context, MineTabFragment fragment) {
        mContext = context;
        mFragment = fragment;
    }

    void setUnreadCount(int count) {
        mUnreadCount = count;
    }

    @Override
    public int getItemCount() {
        return LAYOUTS.length;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // LAYOUTS[viewType] is valid because view types run from 0 to 4.
        View view = LayoutInflater.from(mContext).inflate(LAYOUTS[viewType], parent, false);
        switch (viewType) {
            case TYPE_USER:
                return new MineUserInfoItemViewHolder(view);
            case TYPE_GOLD:
                return new MineGoldCoinItemViewHolder(view);
            case TYPE_MEMBER:
                return new MineMemberCenterItemViewHolder(view);
            case TYPE_MANAGER:
                return new MineMangerItemViewHolder(view);
            // TYPE_USING lands here; 80 dp is converted to pixels for the holder.
            default:
                return new MineUsingItemViewHolder(view, DisplayUtil.dip2px(80f, mContext));
        }
    }

    private void click(View view, int type, int index) {
        // Setting the listener on every bind replaces the previous one, so a recycled view keeps
        // exactly one.
        view.setOnClickListener(v -> mFragment.onClickItem(type, index));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Login state is read at bind time; a change shows only after the adapter is notified.
        boolean login = UserMgr.getInstance().isLogin();
        if (holder instanceof MineUserInfoItemViewHolder) {
            MineUserInfoItemViewHolder h = (MineUserInfoItemViewHolder) holder;
            // user is dereferenced only inside the login branch below.
            User user = UserMgr.getInstance().getUser();
            h.mUnloginView.setVisibility(login ? View.GONE : View.VISIBLE);
            h.mLoginedView.setVisibility(login ? View.VISIBLE : View.GONE);
            h.mMsgRedPoint.setVisibility(login && mUnreadCount > 0 ? View.VISIBLE : View.GONE);
            boolean mvVip = UserBizInfo.getInstance().isMVVip(), diyVip = UserBizInfo.getInstance().isDiyUser();
            // The crown needs a login and either VIP kind, and it is hidden whenever
            // AppConfig.HUAWEI_PAY is set.
            h.mAuthorCrownIv.setVisibility(login && !AppConfig.HUAWEI_PAY && (mvVip || diyVip) ? View.VISIBLE : View.GONE);
            h.mLsVipIv.setVisibility(login && diyVip ? View.VISIBLE : View.GONE);
            h.mSpVipIv.setVisibility(login && mvVip ? View.VISIBLE : View.GONE);
            h.mZlVipIv.setVisibility(View.GONE);
            if (login) {
                h.mNickNameTv.setText(user.usrName);
                // sex 2 picks the female icon and any other value the male one, but the icon shows
                // only for 1 or 2; for example, sex 0 hides it.
                h.mSexIv.setImageResource(user.sex == 2 ? R.mipmap.biz_mine_sex_female : R.mipmap.biz_mine_sex_male);
                h.mSexIv.setVisibility(user.sex == 1 || user.sex == 2 ? View.VISIBLE : View.GONE);
                h.mFansNumTv.setText(mContext.getString(R.string.biz_mine_fans_num, NumberFormat.formatWanCount(user.fansCount)));
                h.mLikeNumTv.setText(R.string.biz_mine_follow);
                FrescoHelper.loadImage(h.mAuthorHeadSdv, user.usrPic);
            }
            // The user row's targets are indexed 0 to 5: 0 the logged-out area, 1 the head, 2
            // follows, 3 fans, 4 messages, 5 settings. onClickItem branches on these numbers.
            click(h.mUnloginView, TYPE_USER, 0);
            click(h.mAuthorHeadSdv, TYPE_USER, 1);
            click(h.mLikeNumTv, TYPE_USER, 2);
            click(h.mFansNumTv, TYPE_USER, 3);
            click(h.mMsgView, TYPE_USER, 4);
            click(h.mSettingView, TYPE_USER, 5);
        } else if (holder instanceof MineGoldCoinItemViewHolder) {
            MineGoldCoinItemViewHolder h = (MineGoldCoinItemViewHolder) holder;
            h.mTitleTv.setText(R.string.biz_mine_goldcoin);
            h.mSubTitleTv.setText(R.string.biz_mine_goldcoin_sub);
            // The gold count is shown from UserMgr whether or not the user is logged in.
            h.mGoldCoinNumTv.setText(String.valueOf(UserMgr.getInstance().getGoldCount()));
            click(h.mRootView, TYPE_GOLD, 0);
        } else if (holder instanceof MineMemberCenterItemViewHolder) {
            MineMemberCenterItemViewHolder h = (MineMemberCenterItemViewHolder) holder;
            h.mTitleTv.setText(R.string.biz_mine_member_center);
            int vipTip = UserBizInfo.getInstance().isMVVip() ? R.string.biz_mine_vip_opened : R.string.biz_mine_vip_open;
            h.mVideoActivityTv.setText(vipTip);
            click(h.mRootView, TYPE_MEMBER, 0);
        } else if (holder instanceof MineMangerItemViewHolder) {
            MineMangerItemViewHolder h = (MineMangerItemViewHolder) holder;
            h.mTitleTv.setText(R.string.biz_mine_manager);
            String[] names = mContext.getResources().getStringArray(R.array.biz_mine_manager_items);
            // names needs at least as many entries as the holder has cells, or names[i] throws.
            // Each cell's index goes through MANAGER_TABS in the fragment, which has four entries.
            for (int i = 0; i < h.mItemView.length; i++) {
                h.mItemTitleTv[i].setText(names[i]);
                h.mItemRedView[i].setVisibility(View.GONE);
                click(h.mItemView[i], TYPE_MANAGER, i);
            }
            h.mInstallPluginTv.setVisibility(View.GONE);
        } else if (holder instanceof MineUsingItemViewHolder) {
            bindUsing((MineUsingItemViewHolder) holder, login);
        }
    }

    private void bindUsing(MineUsingItemViewHolder h, boolean login) {
        h.mTitleTv.setText(R.string.biz_mine_using);
        IMvBase mvBase = Router.getInstance().getMVBaseImpl();
        MvDetail localShow = mvBase == null ? null : mvBase.getLocalShow(mContext);
        // The net show needs a login and the user's phone number, while the local show does not.
        // Without an IMvBase implementation, both stay null.
        MvDetail netShow = mvBase == null || !login ? null : mvBase.getNetShow(mContext, UserMgr.getInstance().getPhoneNumber());
        // Images load only for the shows that were found.
        if (localShow != null) {
            FrescoHelper.loadImage(h.mCallShowSdv, localShow.simg);
        }
        if (netShow != null) {
            FrescoHelper.loadImage(h.mPhoneShowSdv, netShow.simg);
        }
        // Indexes 0 to 2 are the show change buttons, and ring change buttons follow from 3; for
        // example, the second ring row reports 4.
        click(h.mWallPaperShowChangeTv, TYPE_USING, 0);
        click(h.mPhoneShowChangeTv, TYPE_USING, 1);
        click(h.mCallShowChangeTv, TYPE_USING, 2);
        String[] names = mContext.getResources().getStringArray(R.array.biz_mine_using_rings);
        for (int i = 0; i < h.mCurRingsView.length; i++) {
            h.mCurRingTitleTv[i].setText(names[i]);
            // Every ring row is reset to "not set" with its play and loading bars hidden; no
            // current ring is read here.
            h.mCurRingsSubTitleTv[i].setText(R.string.biz_mine_ring_not_set);
            h.mCurRingsPlayPb[i].setVisibility(View.GONE);
            h.mCurRingsPlayLoadingPb[i].setVisibility(View.GONE);
            click(h.mCurRingsChangeTv[i], TYPE_USING, 3 + i);
        }
    }
}
