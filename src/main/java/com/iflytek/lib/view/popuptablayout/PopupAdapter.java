/*
 * Supplies the cells of PopupTabLayout's popup grid: one centred, single-line, end-ellipsized
 * TextView per title. The cell at mSelectedPosition gets the selected colour and background. Each
 * cell keeps a MyOnclickListener in its tag that is reused across binds and refreshed with the
 * current position and title, so a recycled cell reports what it now shows. The title list is held
 * by reference, and its changes appear after notifyDataSetChanged.
 */
package com.iflytek.lib.view.popuptablayout;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.flyco.tablayout.R;

import java.util.List;

/**
 * 弹出窗口Adapter
 */
public class PopupAdapter extends BaseAdapter {

    interface OnPopupItemClickListener {
        void onClickItem(int position, String title);
    }

    private List<String> mTitleList;
    private Context mContext;
    /**
     * -1 matches no position, so no cell is highlighted until setSelectedPosition runs.
     */
    private int mSelectedPosition = -1;
    private int mSelectedColor = Color.parseColor("#f9395e");
    private int mNorColor = Color.parseColor("#747596");
    private OnPopupItemClickListener mListener;
    /**
     * Applied only when a TextView is first created, so it must be set before the grid asks for
     * views; PopupTabLayout sets it right after construction.
     */
    private int mPaddingWidth = 0;

    public PopupAdapter(Context context, List<String> titleList, OnPopupItemClickListener listener) {
        mContext = context;
        mTitleList = titleList;
        mListener = listener;
    }

    void setPaddingWidth(int paddingWidth) {
        this.mPaddingWidth = paddingWidth;
    }

    /**
     * Rebinds all visible cells so the highlight moves to the new position.
     */
    void setSelectedPosition(int position) {
        mSelectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null or empty list yields 0 cells, so getItem and getView, which read the list
        // directly, are then never reached.
        return mTitleList == null || mTitleList.isEmpty() ? 0 : mTitleList.size();
    }

    @Override
    public Object getItem(int position) {
        return mTitleList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new TextView(mContext);
            TextView textView = (TextView) convertView;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setMaxLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER);
            convertView.setPadding(mPaddingWidth, 0, mPaddingWidth, 0);
        }

        String title = mTitleList.get(position);
        TextView textView = (TextView) convertView;
        textView.setText(title);

        // The tag holds this cell's listener; one is created the first time a view is bound and
        // reused afterwards.
        MyOnclickListener clickListener = (MyOnclickListener) convertView.getTag();
        if (clickListener == null) {
            clickListener = new MyOnclickListener();
            convertView.setTag(clickListener);
        }
        if (mSelectedPosition == position) {
            textView.setTextColor(mSelectedColor);
            convertView.setBackground(mContext.getResources().getDrawable(R.drawable.pop_up_tv_bg_sel));
        } else {
            textView.setTextColor(mNorColor);
            convertView.setBackground(mContext.getResources().getDrawable(R.drawable.pop_up_tv_bg_nor));
        }
        // Refreshed on every bind, because a recycled view may previously have shown another
        // position.
        clickListener.setParams(position, title);
        convertView.setOnClickListener(clickListener);
        return convertView;
    }

    private class MyOnclickListener implements View.OnClickListener {

        private int position;
        private String title;

        void setParams(int position, String title) {
            this.position = position;
            this.title = title;
        }

        @Override
        public void onClick(View view) {
            if (mListener != null) {
                mListener.onClickItem(position, title);
            }
        }
    }
}
