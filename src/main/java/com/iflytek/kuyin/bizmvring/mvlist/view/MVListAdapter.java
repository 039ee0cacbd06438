/*
 * Feeds a list of music-video items into two-column grid cells. Every cell is a
 * GridMVListViewHolder built with the page presenter, the source-page code and one shared column
 * width. Binding is forwarded to the holder with the item and its position.
 */
package com.iflytek.kuyin.bizmvring.mvlist.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.corebusiness.config.AppConfig;
import com.iflytek.kuyin.bizmvring.mvlist.presenter.AbstractMVListPresenter;
import com.iflytek.lib.utility.DisplayUtil;
import com.iflytek.lib.view.BaseListAdapter;

import java.util.List;

/**
 * mv列表适配器
 *
 */
public class MVListAdapter extends BaseListAdapter<AbstractMVListPresenter> {

    protected int mFromPage;
    protected int mItemWidth;


    public MVListAdapter(Context context, List<?> items, AbstractMVListPresenter pagePresenter, int fromPage) {
        // The default column width is half of what remains after taking 30 dp off the screen
        // width. For example, with a 1080 px screen and 30 dp equal to 90 px, each column is (1080
        // − 90) / 2 = 495 px.
        this(context, items, pagePresenter, fromPage, (AppConfig.SCREEN_WIDTH - DisplayUtil.dip2px(30.0f, context)) / 2);
    }

    public MVListAdapter(Context context, List<?> items, AbstractMVListPresenter pagePresenter, int fromPage, int itemWidth) {
        super(context, items, pagePresenter);
        this.mFromPage = fromPage;
        this.mItemWidth = itemWidth;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType is ignored, so every position uses the same holder. It is inflated without
        // a parent because the holder sets its own grid layout params.
        return new GridMVListViewHolder(View.inflate(mContext, GridMVListViewHolder.LAYOUT_ID, null),
                mPagePresenter, mFromPage, mItemWidth);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BaseMVListViewHolder) holder).bindViewHolder(mItems.get(position), position);
    }
}
