package com.iflytek.lib.view;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Adapter of a BaseListFragment: one row per item of mItems, rows made by the subclass.
 */
public abstract class BaseListAdapter<P> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context mContext;
    protected List mItems;
    protected P mPagePresenter;

    public BaseListAdapter(Context context, List<?> items, P pagePresenter) {
        mContext = context;
        mItems = items;
        mPagePresenter = pagePresenter;
    }

    /**
     * Shows another list (null empties the list).
     */
    public void replaceData(List<?> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }
}
