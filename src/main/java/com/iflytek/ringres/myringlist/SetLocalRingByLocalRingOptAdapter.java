/*
 * Lists the six ring-setting options shown by the set-local-ring dialog, each with an icon, a
 * title and an optional badge image. The options are built once, from three parallel arrays. A
 * click on a row reports that row's set type to the OnSetLocalRingListener. Badges are registered
 * per set type through addSetLocalOptTag and read again each time a row is bound.
 */
package com.iflytek.ringres.myringlist;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.kuyin.bizringbase.R;
import com.iflytek.lib.utility.DisplayUtil;
import com.iflytek.lib.utility.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class SetLocalRingByLocalRingOptAdapter extends BaseAdapter {

    private List<OptItem> mList;
    private LayoutInflater mLI;
    private int mItemHeight;

    // incall, sms, alarm, notification, contact, cut then set
    private int[] mSetTypes = new int[]{0, 1, 2, 3, 4, 5};
    /**
     * mSetTypes, mOptIcons and mOptTitles are read at the same index in init, so they must keep
     * the same length and the same order.
     */
    private int[] mOptIcons = new int[]{R.mipmap.biz_rb_icon_set_localring_ring, R.mipmap.biz_rb_icon_set_localring_sms, R.mipmap.biz_rb_icon_set_localring_alarm,
            R.mipmap.biz_rb_icon_set_localring_notify, R.mipmap.biz_rb_icon_set_localring_contact, R.mipmap.biz_rb_icon_set_localring_diy};
    private String[] mOptTitles = new String[]{"来电铃声", "短信铃声", "闹钟铃声", "通知提示音", "指定联系人来电铃声", "剪辑后设铃声"};

    /**
     * Maps a set type to a badge image resource; a type with no entry shows no badge.
     */
    private SparseIntArray mTagArray = new SparseIntArray();

    private OnSetLocalRingListener mListener;

    public SetLocalRingByLocalRingOptAdapter(Context context, OnSetLocalRingListener listener) {
        mLI = LayoutInflater.from(context);
        // Each row is 48 dp tall, converted to pixels for the current screen.
        mItemHeight = DisplayUtil.dip2px(48f, context);
        mListener = listener;
        init();
    }

    private void init() {
        mList = new ArrayList<>();
        // The loop runs over the length of mSetTypes, so a shorter icon or title array would throw
        // here.
        for (int i = 0; i < mSetTypes.length; i++) {
            OptItem item = new OptItem(mSetTypes[i], mOptIcons[i], mOptTitles[i]);
            mList.add(item);
        }
    }

    public void addSetLocalOptTag(int setType, int resId) {
        // A second call for the same type replaces that type's badge; the change appears once the
        // rows are bound again.
        mTagArray.put(setType, resId);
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
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mLI.inflate(R.layout.biz_rb_set_local_item_layout, null);
            convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mItemHeight));
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        OptItem item = mList.get(position);
        // The holder's item view is convertView itself, so a recycled row finds the listener
        // stored on it, and only its set type is updated.
        MyClickListener listener = (MyClickListener) convertView.getTag(R.id.core_biz_rb_id_tag_listener);
        if (listener == null) {
            listener = new MyClickListener();
            holder.mItemView.setTag(R.id.core_biz_rb_id_tag_listener, listener);
        }
        listener.setType = item.setType;
        holder.mItemView.setOnClickListener(listener);

        holder.mTitleTV.setText(item.title);
        holder.mIconIV.setImageResource(item.iconId);

        // -1 marks a type with no badge; INVISIBLE, unlike GONE, keeps the badge's space in the
        // layout.
        int resId = mTagArray.get(item.setType, -1);
        if (resId != -1) {
            holder.mTagIV.setVisibility(View.VISIBLE);
            holder.mTagIV.setImageResource(resId);
        } else {
            holder.mTagIV.setVisibility(View.INVISIBLE);
        }

        // Only the last row hides its divider.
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

        private ViewHolder(View itemView) {
            this.mItemView = itemView;
            mIconIV = (ImageView) itemView.findViewById(R.id.set_diy_image);
            mTitleTV = (TextView) itemView.findViewById(R.id.tv_set_diy);
            mTagIV = (ImageView) itemView.findViewById(R.id.set_new_image);
            mSetLocalRingDividerView = itemView.findViewById(R.id.set_local_ring_item_divider);
        }
    }

    private class OptItem {
        int setType;
        int iconId;
        String title;

        public OptItem(int type, int icon, String title) {
            this.setType = type;
            this.iconId = icon;
            this.title = title;
        }
    }

    private class MyClickListener implements View.OnClickListener {

        /**
         * Rewritten on each bind, so a recycled row reports the option it now shows.
         */
        int setType;

        @Override
        public void onClick(View v) {
           if (mListener != null) {
               mListener.onClickSetRing(setType);
           }
        }
    }

    /**
     * Receives the clicked row's value from mSetTypes, for example 5 for the last option.
     */
    public interface OnSetLocalRingListener {
       public void onClickSetRing(int type);
    }
}
