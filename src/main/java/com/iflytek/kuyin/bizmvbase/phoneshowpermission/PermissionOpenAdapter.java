/*
 * Lists permission items, each with a description and a status button. getView reuses rows through
 * a ViewHolder and sets the button's text, colour, background and click handler from each row's
 * PermissionModel. This stops a recycled row from keeping another row's button state. Taps go to
 * OnPermissionOpenListener with that row's model.
 */
package com.iflytek.kuyin.bizmvbase.phoneshowpermission;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.iflytek.kuyin.bizmvbase.R;
import com.iflytek.lib.utility.ListUtils;
import com.iflytek.lib.utility.StringUtil;

import java.util.List;

public class PermissionOpenAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private List<PermissionModel> mModels;
    private Context mContext;
    private OnPermissionOpenListener mListener;

    public PermissionOpenAdapter(Context context, List<PermissionModel> data, OnPermissionOpenListener listener) {
        mLayoutInflater = LayoutInflater.from(context);
        mContext = context;
        mListener = listener;
        mModels = data;
    }

    @Override
    public int getCount() {
        // The count comes from ListUtils.size applied to the model list passed to the constructor.
        return ListUtils.size(mModels);
    }

    /**
     * Returns the position, not the model; use the model list to get the data.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when no recycled view is offered; its two text views are
        // cached in the tag for later reuse.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.biz_mv_permission_open_item, null);
            holder = new ViewHolder();
            holder.mStatusTv = (TextView) convertView.findViewById(R.id.status_tv);
            holder.mDescTv = (TextView) convertView.findViewById(R.id.desc_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PermissionModel model = mModels.get(position);
        if (model != null) {
            // An item with id 7 always shows a tutorial button, whatever its open status, and
            // stays clickable.
            if (7 == model.mId) {
                holder.mStatusTv.setText("看教程");
                holder.mStatusTv.setTextColor(ContextCompat.getColor(mContext, R.color.biz_mv_permission_unopen));
                holder.mStatusTv.setBackgroundResource(R.drawable.biz_mv_permission_unopen_bg);
                holder.mStatusTv.setOnClickListener((View view) -> {
                    if (mListener != null) {
                        mListener.onClickOpen(model);
                    }
                });
            } else {
                if (model.mOpenStatus) {
                    holder.mStatusTv.setText("已开启");
                    holder.mStatusTv.setTextColor(ContextCompat.getColor(mContext, R.color.biz_mv_permission_opened));
                    holder.mStatusTv.setBackgroundResource(R.drawable.biz_mv_permission_opened_bg);
                    // Opened items clear the click listener, because a recycled view may still
                    // carry one from an unopened row.
                    holder.mStatusTv.setOnClickListener(null);
                } else {
                    holder.mStatusTv.setText("去开启");
                    holder.mStatusTv.setTextColor(ContextCompat.getColor(mContext, R.color.biz_mv_permission_unopen));
                    holder.mStatusTv.setBackgroundResource(R.drawable.biz_mv_permission_unopen_bg);
                    holder.mStatusTv.setOnClickListener((View view) -> {
                        if (mListener != null) {
                            mListener.onClickOpen(model);
                        }
                    });
                }
            }
            if (StringUtil.isNotEmpty(model.mDesc)) {
                SpannableString spannableString = new SpannableString(model.mDesc);
                // Text from the first full-width "（" to the end is drawn at 12dp. For example,
                // "A（B）" gets the smaller size on "（B）", and text with no such bracket is shown
                // unchanged.
                int start = model.mDesc.indexOf("（");
                if (start >= 0) {
                    AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(12, true);
                    spannableString.setSpan(absoluteSizeSpan, start, model.mDesc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                holder.mDescTv.setText(spannableString);
            }
        }
        return convertView;
    }

    /**
     * Caches a row's two text views so reused rows skip findViewById.
     */
    private class ViewHolder {
        public TextView mStatusTv;
        public TextView mDescTv;
    }

    /**
     * Called when a row's status button is tapped, with that row's model.
     */
    public interface OnPermissionOpenListener {

        void onClickOpen(PermissionModel data);
    }
}
