package com.iflytek.lib.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * List row that knows its page's presenter; the adapter calls refreshView with the row's data.
 */
public abstract class AbstractViewHolder<P> extends RecyclerView.ViewHolder {
    protected P mPagePresenter;

    public AbstractViewHolder(View itemView) {
        super(itemView);
    }

    public void setPresenter(P presenter) {
        mPagePresenter = presenter;
    }

    public abstract void refreshView(Object data, int position, int extra);
}
