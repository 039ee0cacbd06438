/*
 * Creates one UserItemViewHolder per row and hands each the presenter and the list type, so the
 * holder can send clicks back through the AbstractUserBasePresenter.
 */
package com.iflytek.kuyin.bizuser.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.kuyin.bizuser.R;
import com.iflytek.lib.view.BaseListAdapter;

import java.util.List;

/**
 * Rows of a user list; list types 1 and 4 (talent rank) show the rank.
 */
public class UserListAdapter extends BaseListAdapter<AbstractUserBasePresenter> {
    private final int mListType;

    public UserListAdapter(Context context, List<?> items, AbstractUserBasePresenter presenter, int listType) {
        super(context, items, presenter);
        mListType = listType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 1 and 4 use the talent-item layout and every other type the plain user item. The
        // list type is fixed per adapter, so all rows share one layout.
        int layout = mListType == 1 || mListType == 4 ? R.layout.biz_user_talent_item : R.layout.biz_user_item;
        return new UserItemViewHolder(mContext, LayoutInflater.from(mContext).inflate(layout, parent, false),
                mPagePresenter, mListType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((UserItemViewHolder) holder).refreshView(mItems.get(position), position, 0);
    }
}
