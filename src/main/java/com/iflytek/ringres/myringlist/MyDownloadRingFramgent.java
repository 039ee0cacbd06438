/*
 * Lists the ring files found by MyDownloadRingPresenter and hands every row action back to it. The
 * presenter is created in onCreateView and scans when requestOrLoadData runs. It then answers
 * through the view methods: the found list or the empty state, a reload after it has changed its
 * own mAudioInfos, or a scroll to a row. Playback and the scan are tied to the page and are
 * stopped in onDestroy.
 */
package com.iflytek.ringres.myringlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.iflytek.corebusiness.localaudio.LocalAudioInfo;
import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.kuyin.bizringbase.impl.localaudio.LocalAudioAdapter;
import com.iflytek.kuyin.bizringbase.impl.localaudio.LocalAudioHolder;
import com.iflytek.lib.view.BaseActivity;
import com.iflytek.lib.view.BaseFragment;
import com.iflytek.lib.view.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The downloaded rings (files of the ring folder): a tap plays, the row menu sets the file as a
 * ring, makes a DIY MV of it or deletes it. The folder is scanned each time the page is shown
 * first.
 */
public class MyDownloadRingFramgent extends BaseFragment implements IMyDownloadRingView, LocalAudioAdapter.OnLocalAudioItemListener {
    private MyDownloadRingPresenter mDownloadPresenter;
    private XRecyclerView mRecyclerView;
    private LocalAudioAdapter mAdapter;
    private View mEmptyView;

    @Override
    public String getTitle() {
        return "下载的铃声";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.lib_view_fragment_recyclerview, container, false);
        mRecyclerView = root.findViewById(R.id.xrecyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The whole folder arrives in one list, so there is no paging.
        mRecyclerView.setLoadingMoreEnabled(false);
        // The adapter starts empty; its content only arrives through replaceData.
        mAdapter = new LocalAudioAdapter(getContext(), new ArrayList<>(), this, mRecyclerView) {
            @Override
            public void onBindViewHolder(LocalAudioHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                // mAudioInfos is the adapter's current list, and position indexes it directly.
                LocalAudioInfo info = mAudioInfos.get(position);
                // The presenter marks the playing row (selectItem); only that row shows its menu.
                holder.mMenuView.setVisibility(info.mSelect ? View.VISIBLE : View.GONE);
                // Each menu button hands the file and its row position to the presenter.
                holder.mSetRingTv.setOnClickListener(v -> mDownloadPresenter.clickSetLocalRing(info, position));
                holder.mDiyMvTv.setOnClickListener(v -> mDownloadPresenter.diyMvRing(info, position));
                holder.mDeleteTv.setOnClickListener(v -> mDownloadPresenter.delete(info, position));
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        // The cast means this page must be hosted in a BaseActivity. The stats entry comes from
        // the "statsentryinfo" argument, or is null without arguments.
        mDownloadPresenter = new MyDownloadRingPresenter((BaseActivity) getActivity(), this,
                getArguments() != null ? (StatsEntryInfo) getArguments().getSerializable("statsentryinfo") : null);
        return root;
    }

    @Override
    protected void requestOrLoadData() {
        mDownloadPresenter.startScan();
    }

    @Override
    public void onClickPlay(LocalAudioInfo audioInfo, int position) {
        // Playing is left to the presenter, which also gets the adapter.
        mDownloadPresenter.clickPlay(audioInfo, position, mAdapter);
    }

    @Override
    public void onUpdateAudioList(List<LocalAudioInfo> audioInfos) {
        // This hides the empty view left by an earlier empty scan, if one was ever inflated.
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.GONE);
        }
        mAdapter.replaceData(audioInfos);
    }

    @Override
    public void onEmptyList() {
        // The ViewStub can be inflated only once, so later empty lists reuse the same view. This
        // needs the page's view to exist already.
        if (mEmptyView == null) {
            mEmptyView = ((ViewStub) getView().findViewById(R.id.vstub_query_failed)).inflate();
            ((TextView) mEmptyView.findViewById(R.id.tv_empty)).setText(R.string.lib_view_res_empty_tip);
            // The empty view's button is hidden, so this page offers no retry.
            mEmptyView.findViewById(R.id.btn_empty).setVisibility(View.GONE);
        }
        mEmptyView.setVisibility(View.VISIBLE);
        // The rows are cleared so none stay under the empty view.
        mAdapter.replaceData(null);
    }

    @Override
    public void onNotifyDataSetChanged() {
        // The presenter changed its list in place, so the adapter is reloaded from it.
        mAdapter.replaceData(mDownloadPresenter.mAudioInfos);
    }

    @Override
    public void onScrollItemVisible(int position) {
        mRecyclerView.scrollToPosition(position);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The scan and the player are stopped together with the page.
        mDownloadPresenter.cancelScan();
        mDownloadPresenter.stopPlayer();
    }
}
