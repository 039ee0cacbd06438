/*
 * Drives a vertically paged list of MV items mixed with video ads, choosing the holder class from
 * each item's type code. Work happens only on the first bind, or on a bind after mIsFromDialog is
 * set. A bound MV holder becomes the current holder. The previous holder's and the presenter's
 * pending requests are cancelled, and neighbour details are then prefetched through the presenter.
 * Reaching the last position broadcasts one load-more request, and further ones are blocked until
 * setLoadMoreStatus(false) is called.
 */
package com.iflytek.kuyin.bizmvbase.detail;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.corebusiness.model.mv.IMvResourceItem;
import com.iflytek.kuyin.bizmvbase.MvBroadCastMgr;
import com.iflytek.kuyin.bizmvbase.R;
import com.iflytek.kuyin.bizmvbase.videoad.MVDetailVideoAdViewHolder;
import com.iflytek.kuyin.libad.bean.IAdAbleData;
import com.iflytek.lib.utility.ListUtils;
import com.iflytek.lib.utility.logprinter.Logger;
import com.iflytek.lib.view.stats.StatsLocInfo;

import java.util.List;

public class MvDetailListAdapter extends RecyclerView.Adapter {
    private static final String TAG = "MvDetailListAdapter";
    private Context mContext;
    private Activity mActivity;
    /**
     * Public switch that lets the next onBindViewHolder bind again; it is cleared after that bind.
     */
    public boolean mIsFromDialog = false;
    private List<IAdAbleData> mDataList;
    private StatsLocInfo mLocInfo;
    private Bundle mArguments;
    private MvDetailFragment mFragment;
    private boolean mNeedShare;
    private MvDetailListPresenter mPresenter;
    /**
     * Holder most recently created or bound; changeState cancels its request before replacing it,
     * and destroy() releases it.
     */
    private MvDetailVH mMvDetailVH;
    private MvDetailDataMgr mDetailDataMgr;
    /**
     * Set when a load-more broadcast is sent, so reaching the end again sends nothing until the
     * caller resets it.
     */
    private boolean mIsLoadMore = false;
    /**
     * True until the first onBindViewHolder call, which is the only bind that runs without
     * mIsFromDialog.
     */
    private boolean mIsFirstBind = true;
    private boolean mIsMvFromCache;
    private int mMVScene;
    private String mMvLoadMoreId;

    public MvDetailListAdapter(Context context, Activity activity, List<IAdAbleData> dataList,
                               MvDetailDataMgr detailDataMgr, MvDetailListPresenter presenter, StatsLocInfo locInfo, Bundle arguments,
                               MvDetailFragment fragment, boolean isMvFromCache, boolean needShare, int mvScene, String mvLoadMoreId) {
        mContext = context;
        mActivity = activity;
        mDataList = dataList;
        mDetailDataMgr = detailDataMgr;
        mPresenter = presenter;
        mLocInfo = locInfo;
        mArguments = arguments;
        mFragment = fragment;
        mIsMvFromCache = isMvFromCache;
        mNeedShare = needShare;
        mMVScene = mvScene;
        mMvLoadMoreId = mvLoadMoreId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Type codes come from getItemViewType: 9006 gives an ad holder and 7 an MV holder; any
        // other code, including the -1 for missing items, returns null.
        switch (viewType) {
            case 9006:
                View adView = LayoutInflater.from(mContext).inflate(MVDetailVideoAdViewHolder.LAYOUT_ID, null);
                return new MVDetailVideoAdViewHolder(adView);
            case 7:
                View view = LayoutInflater.from(mContext).inflate(R.layout.biz_mv_detail_vh_item, viewGroup, false);
                // A newly created MV holder also becomes the current holder before it is bound.
                mMvDetailVH = new MvDetailVH(view, mContext, mActivity, mDetailDataMgr, mLocInfo, mArguments, mNeedShare, mMVScene);
                return mMvDetailVH;

            default:
                break;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Later binds, such as those from scrolling or notifyDataSetChanged, do nothing here, so
        // state changes must go through bindData or changeState directly.
        if (mIsFirstBind || mIsFromDialog) {
            bindData(holder, position, mIsMvFromCache);
            mIsFirstBind = false;
            mIsFromDialog = false;
        }
    }

    public void bindData(RecyclerView.ViewHolder holder, int position, boolean isMvFromCache) {
        if (holder instanceof MvDetailVH) {
            changeState((MvDetailVH) holder, position, isMvFromCache);
        } else if (holder instanceof MVDetailVideoAdViewHolder) {
            ((MVDetailVideoAdViewHolder) holder).onBindView(ListUtils.getItem(mDataList, position));
            // An ad in the last slot acts like a last MV item: it prefetches the item before it,
            // then may ask for more data.
            if (position == mDataList.size() - 1) {
                IAdAbleData adAbleData = mDataList.get(position - 1);
                if (adAbleData instanceof IMvResourceItem) {
                    mPresenter.requestDetail(((IMvResourceItem) adAbleData).getId());
                }
                Logger.log().e(TAG, "onLoadMore changeState: 开始请求：total size:" + ListUtils.size(mDataList));
                // Cached lists never trigger load-more; otherwise only the first arrival at the
                // end sends a broadcast.
                if (!isMvFromCache) {
                    if (mIsLoadMore) {
                        return;
                    }

                    mIsLoadMore = true;
                    notifyLoadMore();
                }

            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Out-of-range or null entries report -1.
        if (ListUtils.isIndexValid(mDataList, position) && mDataList.get(position) != null) {
            return mDataList.get(position).getType();
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public void destroy() {
        if (mMvDetailVH != null) {
            mMvDetailVH.onDestroy();
        }
    }

    /**
     * The order matters. The old holder is released with cancelRequest, the new holder is adopted,
     * and the pending detail request is cancelled before binding and prefetching.
     */
    public void changeState(MvDetailVH preHolder, int position, boolean isMvFromCache) {
        Logger.log().e(TAG, "changeState onLoadMore : " + position);
        // The outgoing holder's request is cancelled before the reference is overwritten, or it
        // could no longer be reached.
        if (mMvDetailVH != null) {
            mMvDetailVH.cancelRequest();
        }
        mMvDetailVH = preHolder;
        // The presenter keeps only its latest request handle, so this cancels at most one pending
        // detail query.
        mPresenter.cancelRequest();
        IMvResourceItem mvResourceItem = null;
        // An out-of-range position leaves the item null and returns before anything is bound; the
        // cast assumes an MV item sits at the position.
        if (mDataList != null && position >= 0 && position < mDataList.size()) {
            mvResourceItem = (IMvResourceItem) mDataList.get(position);
        }

        if (mvResourceItem == null) {
            return;
        }
        mMvDetailVH.bindViewHolder(mvResourceItem, position);
        // At position 0 in a three-item list, only index 1 is prefetched, and only if the data
        // manager has no detail for it yet.
        if (position == 0) {
            //第一个时，请求下一个的数据，防止滑动出现空白
            if (mDataList != null && (position + 1 < mDataList.size())) {
                IAdAbleData item = mDataList.get(position + 1);
                if (item instanceof IMvResourceItem) {
                    if (mDetailDataMgr.getMvDetailData(((IMvResourceItem) item).getId()) == null) {
                        mPresenter.requestDetail(((IMvResourceItem) item).getId());
                    }
                }
            }

        } else if (position == mDataList.size() - 1) {
            //最后一个时，表示是上拉加载
            IAdAbleData adAbleData = mDataList.get(position - 1);
            // Unlike the first-item case, this requests the previous item's detail even if it is
            // already cached.
            if (adAbleData instanceof IMvResourceItem) {
                mPresenter.requestDetail(((IMvResourceItem) adAbleData).getId());
            }
            Logger.log().e(TAG, "onLoadMore changeState: 开始请求：total size:" + ListUtils.size(mDataList));
            if (!isMvFromCache) {
                if (mIsLoadMore) {
                    return;
                }

                mIsLoadMore = true;
                notifyLoadMore();
            }
        } else {
            //中间位置

            if (position - 1 < mDataList.size() && position + 1 < mDataList.size()) {
                // For position 2 in a five-item list, details for indexes 1 and 3 are requested
                // without checking the cache; a non-MV item on either side is skipped.
                if (mDataList.get(position - 1) instanceof IMvResourceItem) {
                    mPresenter.requestDetail(((IMvResourceItem) mDataList.get(position - 1)).getId());
                }

                if (mDataList.get(position + 1) instanceof IMvResourceItem) {
                    mPresenter.requestDetail(((IMvResourceItem) mDataList.get(position + 1)).getId());
                }
            }
        }

    }


    public void notifyLoadMore() {
        // Load-more is requested through a broadcast keyed by mMvLoadMoreId, not by calling the
        // presenter.
        MvBroadCastMgr.getInstance().loadMore(mMvLoadMoreId);
    }

    /**
     * Callers pass false once new data arrives, so the next end-of-list bind can request more.
     */
    public void setLoadMoreStatus(boolean isLoadMore) {
        mIsLoadMore = isLoadMore;
    }

    public void replaceData(List<IAdAbleData> dataList) {
        // The list reference is swapped, not copied, so later changes made by the caller show up
        // here.
        mDataList = dataList;
        notifyDataSetChanged();
    }
}
