/*
 * Builds the option rows for the save-and-set dialog from three parallel arrays indexed together:
 * set type, icon and title. init filters the full order 6, 7, 0, 1, 2, 3, 4 into mList using the
 * show flags and AppConfig.HUAWEI_PAY. updateSetColorring later inserts or removes the type 7 row
 * in place. getView binds each row's icon, title, optional tag image from mTagArray and divider.
 * It also attaches a per-row click listener that forwards the row's set type to
 * OnSaveSetRingListener.
 */
package com.iflytek.kuyin.bizdiyring.save;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.corebusiness.config.AppConfig;
import com.iflytek.kuyin.bizringbase.R;
import com.iflytek.lib.utility.DisplayUtil;
import com.iflytek.lib.utility.ListUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SaveSetRingOptAdapter extends BaseAdapter {
    /**
     * Index i here matches index i in mOptIcons and mOptTitles, so changing one array alone
     * mismatches the rows. Values 7 and 6 equal RING_SET_TYPE_COLORRING and RING_SET_TYPE_RINGMV.
     */
    private int[] mSetTypes = new int[]{6, 7, 0, 1, 2, 3, 4};

    private int[] mOptIcons = new int[]{R.mipmap.biz_rb_icon_set_localring_contact, R.mipmap.biz_rb_icon_set_localring_diy,
            R.mipmap.biz_rb_icon_set_localring_ring, R.mipmap.biz_rb_icon_set_localring_sms, R.mipmap.biz_rb_icon_set_localring_alarm,
            R.mipmap.biz_rb_icon_set_localring_notify, R.mipmap.biz_rb_icon_set_localring_contact};

    private String[] mOptTitles = new String[]{"制作音乐相册", "彩铃", "来电铃声", "短信铃声", "闹钟铃声", "通知提示音", "指定联系人来电铃声"};

    public static final int RING_SET_TYPE_COLORRING = 7;
    public static final int RING_SET_TYPE_RINGMV = 6;

    private List<OptItem> mList;
    private LayoutInflater mLI;
    /**
     * Maps a set type to a drawable id for the row's small tag image. Types with no entry show no
     * tag.
     */
    private SparseIntArray mTagArray = new SparseIntArray();

    private int mItemHeight;
    private boolean mShowSetColorring;
    private boolean mShowDiyMv;
    private boolean mShowSetContact;
    private OnSaveSetRingListener mListener;

    public SaveSetRingOptAdapter(Context context, OnSaveSetRingListener listener,
                                 boolean showSetColorring, boolean showDiyMv, boolean showSetContact) {
        mLI = LayoutInflater.from(context);
        mItemHeight = DisplayUtil.dip2px(48.0F, context);
        mListener = listener;
        mShowSetColorring = showSetColorring;
        mShowDiyMv = showDiyMv;
        mShowSetContact = showSetContact;
        init();
    }

    /**
     * Rows keep the array order minus the skipped types. With all flags true and HUAWEI_PAY false
     * the list is 6, 7, 0, 1, 2, 3, 4. With showDiyMv false it starts at 7 instead.
     */
    private void init() {
        mList = new ArrayList<>();
        for (int i = 0; i < mSetTypes.length; i++) {
            // 默认配置项剔除彩铃
            if (mSetTypes[i] == RING_SET_TYPE_COLORRING && (!mShowSetColorring || AppConfig.HUAWEI_PAY)) {
                continue;
            }
            // 默认配置项剔除制作音乐相册
            if (mSetTypes[i] == RING_SET_TYPE_RINGMV && (!mShowDiyMv || AppConfig.HUAWEI_PAY)) {
                continue;
            }
            // 默认配置项剔除指定联系人来电
            if (mSetTypes[i] == 4 && !mShowSetContact) {
                continue;
            }
            OptItem optItem = new OptItem(mSetTypes[i], mOptIcons[i], mOptTitles[i]);
            mList.add(optItem);
        }
    }

    /**
     * Does nothing when the flag is unchanged. In both directions an empty list is left as it is.
     */
    public void updateSetColorring(boolean showSetColorring) {
        // 彩铃发生变化才需要更新
        if (mShowSetColorring != showSetColorring) {
            mShowSetColorring = showSetColorring;
            // 如果加入彩铃
            if (mShowSetColorring) {
                if (mList == null || mList.isEmpty()) {
                    return;
                }
                // 判断是否包含彩铃
                for (OptItem item : mList) {
                    if (item.setType == RING_SET_TYPE_COLORRING) {
                        return;
                    }
                }
                // 不包含彩铃
                OptItem optItem = new OptItem(mSetTypes[1], mOptIcons[1], mOptTitles[1]);
                mList.add(mList.get(0).setType == RING_SET_TYPE_RINGMV ? 1 : 0, optItem);
                notifyDataSetChanged();
            } else {
                // 如果移除彩铃
                if (mList == null || mList.isEmpty()) {
                    return;
                }
                OptItem optItemToRemove = null;
                for (OptItem item : mList) {
                    if (item.setType == RING_SET_TYPE_COLORRING) {
                        optItemToRemove = item;
                        break;
                    }
                }
                if (optItemToRemove != null) {
                    mList.remove(optItemToRemove);
                    notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 增加标记
     *
     * @param setType 配置类型
     * @param tagId   标记资源ID
     */
    public void addSetLocalOptTag(int setType, int tagId) {
        // Only read in getView, so the tag appears when rows are next bound.
        mTagArray.put(setType, tagId);
    }

    @Override
    public int getCount() {
        return ListUtils.isEmpty(mList) ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mLI.inflate(R.layout.biz_rb_set_local_item_layout, null);
            // Each row gets a fixed height of 48dp, converted to pixels in the constructor.
            convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mItemHeight));
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OptItem optItem = mList.get(position);

        //列表项点击事件
        MyClickListener mcl = (MyClickListener) convertView.getTag(R.id.core_biz_rb_id_tag_listener);
        if (mcl == null) {
            mcl = new MyClickListener();
            holder.mItemView.setTag(R.id.core_biz_rb_id_tag_listener, mcl);
        }
        mcl.setType = optItem.setType;
        holder.mItemView.setOnClickListener(mcl);

        //标题
        holder.mTitleTV.setText(optItem.title);
        //图标
        holder.mIconIV.setImageResource(optItem.iconId);
        //tag
        int tagId = mTagArray.get(optItem.setType, -1);
        // -1 is the default for types with no tag. INVISIBLE keeps the tag image's space in the
        // row.
        if (tagId != -1) {
            holder.mTagIV.setVisibility(View.VISIBLE);
            holder.mTagIV.setImageResource(tagId);
        } else {
            holder.mTagIV.setVisibility(View.INVISIBLE);
        }

        // Positions shift after updateSetColorring, so the last-row divider check runs on every
        // bind.
        if (position == mList.size() - 1) {
            holder.mSetLocalRingDividerView.setVisibility(View.GONE);
        } else {
            holder.mSetLocalRingDividerView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }


    private class ViewHolder {
        View mItemView;
        ImageView mIconIV;
        TextView mTitleTV;
        ImageView mTagIV;
        View mSetLocalRingDividerView;

        private ViewHolder(View convertView) {
            mItemView = convertView;
            mIconIV = (ImageView) convertView.findViewById(R.id.set_diy_image);
            mTitleTV = (TextView) convertView.findViewById(R.id.tv_set_diy);
            mTagIV = (ImageView) convertView.findViewById(R.id.set_new_image);
            mSetLocalRingDividerView = convertView.findViewById(R.id.set_local_ring_item_divider);
        }
    }

    private class OptItem {
        int setType;
        int iconId;
        String title;

        public OptItem(int setType, int iconId, String title) {
            this.setType = setType;
            this.iconId = iconId;
            this.title = title;
        }
    }

    /**
     * setType is a mutable field because one listener is reused as its row is recycled.
     */
    private class MyClickListener implements View.OnClickListener {
        int setType;

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onClickSetRing(setType);
            }
        }
    }

    public interface OnSaveSetRingListener {
        void onClickSetRing(int setType);
    }
}
