/*
 * Shows a dialog whose body is a three-column grid of recommended MVs, filled by an
 * MVGrayPresenter that the dialog creates with stats location data for the offline MV. onCreate
 * inflates the binding, sets up the grid with a fixed cell width and then asks the presenter for
 * recommendations. The answer comes back through showRecommendMV, which replaces the list and
 * redraws. dismiss also destroys the presenter.
 */
package com.iflytek.kuyin.bizmvring.mvlist.copyright;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.corebusiness.config.AppConfig;
import com.iflytek.corebusiness.model.mv.MVSimple;
import com.iflytek.kuyin.bizmvring.databinding.BizMvGrayDialogBinding;
import com.iflytek.kuyin.bizmvring.mvringhome.cagetory.resourcelist.SimpleMvItemViewHolder;
import com.iflytek.lib.utility.DisplayUtil;
import com.iflytek.lib.view.BaseDialog;
import com.iflytek.lib.view.stats.StatsLocInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells that an MV is offline (copyright) and offers up to 5 others (MVGrayPresenter) in a row.
 */
public class MVGrayDialog extends BaseDialog {
    private final MVGrayPresenter mPresenter;
    /**
     * Backing list of the grid's adapter; it is only replaced as a whole, in showRecommendMV, and
     * stays empty until the presenter answers.
     */
    private final List<MVSimple> mRecommends = new ArrayList<>();
    /**
     * Null until onCreate runs. onRefreshList checks it, so a result that arrives earlier is kept
     * in mRecommends but not drawn.
     */
    private BizMvGrayDialogBinding mBinding;

    public MVGrayDialog(Context context, MVSimple mvSimple) {
        super(context, -1);
        StatsLocInfo locInfo = new StatsLocInfo();
        locInfo.mLocPage = "0313";
        locInfo.mLocName = "视频下线弹窗";
        locInfo.mLocId = mvSimple.id;
        // The presenter is given the dialog itself, so it can call showRecommendMV with its
        // result, together with the MV and the location info.
        mPresenter = new MVGrayPresenter(context, this, locInfo, mvSimple);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = BizMvGrayDialogBinding.inflate(LayoutInflater.from(getContext()));
        setContentView(mBinding.getRoot());
        // The header stays hidden while there is nothing to show; onRefreshList makes it visible
        // once the list is non-empty.
        mBinding.recommendTv.setVisibility(View.GONE);
        // Cell width is the screen width less 60dp, split three ways. For example, a 1080 px
        // screen at density 3 gives (1080 - 180) / 3 = 300 px per cell.
        final int width = (AppConfig.SCREEN_WIDTH - DisplayUtil.dip2px(60, getContext())) / 3;
        mBinding.recyclerview.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mBinding.recyclerview.setAdapter(new RecyclerView.Adapter<SimpleMvItemViewHolder>() {
            @Override
            public SimpleMvItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Each holder gets the computed cell width and the presenter.
                return new SimpleMvItemViewHolder(View.inflate(getContext(), SimpleMvItemViewHolder.LAYOUT_ID, null), width, mPresenter);
            }

            @Override
            public void onBindViewHolder(SimpleMvItemViewHolder holder, int position) {
                holder.bindMvData(mRecommends.get(position), position);
            }

            @Override
            public int getItemCount() {
                return mRecommends.size();
            }
        });
        // Requested last, after the adapter is set, so the answer has an adapter to notify.
        mPresenter.requestRecommendMV();
    }

    public void showRecommendMV(List<MVSimple> list) {
        mRecommends.clear();
        // A null list clears the grid rather than failing.
        if (list != null) {
            mRecommends.addAll(list);
        }
        onRefreshList();
    }

    public void onRefreshList() {
        if (mBinding != null) {
            mBinding.recommendTv.setVisibility(mRecommends.isEmpty() ? View.GONE : View.VISIBLE);
            // A full refresh, since the whole list is replaced each time.
            mBinding.recyclerview.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The presenter is destroyed after the dialog closes, on any dismiss that goes through
        // this method.
        mPresenter.destroy();
    }
}
