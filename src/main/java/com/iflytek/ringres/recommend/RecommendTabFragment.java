/*
 * Drives the recommend tab: a pull-to-refresh frame wraps an XRecyclerView whose adapter carries a
 * header holding a search bar, two ranktop/category entries and a recommend label, followed by the
 * recommendation items. Requests go to RecommendTabPresenter: the first page on a pull or
 * auto-refresh, the next page on load-more. Results come back through refreshRecommendList,
 * refreshRanktopCategory, loadMoreComplete and refreshComplete. The shared mIsLoading flag keeps a
 * refresh and a load-more from overlapping; it is set when either request starts and cleared only
 * in refreshRecommendList. A broadcast receiver watches login, logout and operator-info changes
 * and schedules a delayed first-page reload through the fragment's handler, while a scroll
 * listener switches the status bar and search bar between transparent and white.
 */
package com.iflytek.ringres.recommend;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.cache.RuntimeCacheMgr;
import com.iflytek.corebusiness.config.AppConfig;
import com.iflytek.corebusiness.model.ColRes;
import com.iflytek.corebusiness.stats.StatsHelper;
import com.iflytek.kuyin.bizringbase.impl.IRecommendTabListView;
import com.iflytek.kuyin.libad.AbstractAdApi;
import com.iflytek.kuyin.libad.bean.IAdAbleData;
import com.iflytek.kuyin.libad.bean.INativeAd;
import com.iflytek.kuyin.libad.listener.OnNativeAdsListener;
import com.iflytek.lib.basefunction.fresco.FrescoHelper;
import com.iflytek.lib.utility.BroadcastHelper;
import com.iflytek.lib.utility.DeviceInformation;
import com.iflytek.lib.utility.DisplayUtil;
import com.iflytek.lib.utility.ListUtils;
import com.iflytek.lib.utility.StringUtil;
import com.iflytek.lib.utility.logprinter.Logger;
import com.iflytek.lib.view.BaseFragment;
import com.iflytek.lib.view.custom.ImmerseStatusBar;
import com.iflytek.lib.view.ptrkuyin.PtrKuyinFrameLayout;
import com.iflytek.lib.view.stats.StatsLocInfo;
import com.iflytek.ringres.R;
import com.iflytek.ringres.recommend.adapter.RecommendTabAdapter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecommendTabFragment extends BaseFragment<RecommendTabPresenter> implements View.OnClickListener, IRecommendTabListView, OnNativeAdsListener, XRecyclerView.LoadingListener {
    private final static String TAG = "RecommendTabFragment";
    /**
     * Delay in milliseconds before MSG_WHAT_START_FLIPPING is posted, both after a resume that
     * follows a pause and when the tab becomes visible.
     */
    private final static int DEFAULT_TIME_DELAY = 4000;
    private static final int MSG_WHAT_START_FLIPPING = 100;
    /**
     * Posted by refresh() with a one-second delay; handleMessage turns it into a first-page
     * request.
     */
    private static final int MSG_WHAT_START_REFRESH_RECOM = 200;
    /**
     * 下拉刷新的最小时间，单位毫秒
     */
    private final static int LOADING_MIN_TIME = 1000;
    /**
     * Argument key; when true, requestOrLoadData loads only the cache and skips the auto-refresh
     * until the fragment resumes after a pause.
     */
    public static final String EXTRA_FROM_PUSH = "from_push";
    private LinearLayout mDotsLayout;
    private ImageView[] mPagerDots;

    /**
     * 主体的recycleview，里面包含了headerview
     */
    private XRecyclerView mRecommendRv;

    /**
     * header view
     */
    private View mHeaderView;

    private View mSearchView;

    private View mVoiceSearchView;

    private View mStateBarView;

    private View mSearchContainerLayout;

    private GradientDrawable mSearchDrawable;

    private PtrFrameLayout mPtrFrameLayout;

    private NoPredLinearLayoutManager mLayoutManager;

    private RecommendTabAdapter mAdapter;

    //category ranktop
    private int[] mRanktopCategoryTVIds = {R.id.tv_theme_desc1, R.id.tv_theme_desc2};

    private int[] mRanktopCategoryViewIds = {R.id.ll_theme_1, R.id.ll_theme_2};

    private TextView[] mRanktopCategoryTVs = new TextView[2];

    private View[] mRanktopCategoryLayouts = new View[2];

    /**
     * Scroll distance in pixels (45dp) at which the header bars switch from transparent to white.
     */
    private int mCriticalHeight;

    /**
     * Tracks the current bar style so colours are reapplied only when the threshold is crossed,
     * not on every scroll callback.
     */
    private boolean mIsTransparentColor = true;

    private View mRecomTextView;

    // 是否正在加载数据
    private boolean mIsLoading;

    //加载更多所防止频繁加载
    private boolean mDoAnim;
    /**
     * The last load-more result, replayed by onLoadMore when a request is already running so the
     * footer is put back into its previous state.
     */
    private int mLoadstate;
    private boolean mLoadHasMore;

    /**
     * Set by mReceiver and consumed together by refresh(), which clears all three at once.
     */
    private boolean mUserLogin;
    private boolean mOpInfoChanged;
    private boolean mExitLogin;

    /**
     * Set in onPause so that onResume acts only after a real pause and not on the first resume.
     */
    private boolean mPause;

    private boolean mFromPush = false;


    private AbstractAdApi mAdImpl;

    /**
     * Reported under the d_advertype key by optAdEvent.
     */
    private String mAdType;//上报广告类型
    private Point mDownPoint;
    private Point mUpPoint;


    @Override
    protected void handleMessage(Message msg) {
        // onDestroy nulls the presenter, so messages still queued after that are ignored.
        if (null == mPresenter) {
            return;
        }

        switch (msg.what) {
            case MSG_WHAT_START_FLIPPING:
                break;
            case MSG_WHAT_START_REFRESH_RECOM:
                // Passes false, whereas a pull-to-refresh passes mPtrFrameLayout.isAutoRefresh().
                mPresenter.requestFirstPage(false);
            default:
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mFromPush = bundle.getBoolean(EXTRA_FROM_PUSH, false);
        }
        // Registered here and unregistered in onDestroy, so the receiver listens for the whole
        // fragment lifetime and not only while the tab is visible.
        BroadcastHelper.registerReceiver(getContext(), mReceiver, "userinfo_change", "opinfo_changed", "tokeninfo_change");
    }

    /**
     * Reloads only after a logout, or after both a token change and an operator-info change have
     * arrived in either order. For example, tokeninfo_change alone only sets mUserLogin; a later
     * opinfo_changed completes the pair and triggers the reload. The flags and the cached search
     * recommendations are cleared even when mPresenter is null and no reload gets scheduled.
     */
    private void refresh() {
        if (mExitLogin || (mUserLogin && mOpInfoChanged)) {
            if (mPresenter != null) {
                mHandler.sendEmptyMessageDelayed(MSG_WHAT_START_REFRESH_RECOM, 1 * 1000);
            }
            mUserLogin = false;
            mOpInfoChanged = false;
            mExitLogin = false;
            RuntimeCacheMgr.getInstance().clearSearchRecomResult();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.biz_ring_fragment_recommendtab, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // The header must be inflated and initialised before setHeaderView is called at the end of
        // this method.
        initPtrView(view);
        mHeaderView = View.inflate(getContext(), R.layout.biz_ring_recommend_header_layout, null);
        initHeaderView();
        mStateBarView = view.findViewById(R.id.view_statebar);
        // From Lollipop on, the content is drawn under the status bar, so this placeholder view
        // reserves the status bar's height; earlier versions get a height of 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mStateBarView.getLayoutParams().height = ImmerseStatusBar.getStatusBarHeight(getActivity());
        } else {
            mStateBarView.getLayoutParams().height = 0;
        }

        mSearchContainerLayout = view.findViewById(R.id.search_rlyt);
        mSearchView = view.findViewById(R.id.search_layout);
        mVoiceSearchView = mSearchView.findViewById(R.id.iv_voice_search);
        mSearchView.setOnClickListener(this);
        mVoiceSearchView.setOnClickListener(this);

        if (AppConfig.HUAWEI_PAY) {
            TextView textView = (TextView) mSearchView.findViewById(R.id.tv_search);
            textView.setText("点击搜索更多铃声");
        }

        // The scroll listener recolours this drawable in place and re-applies it to mSearchView.
        mSearchDrawable = (GradientDrawable) getResources().getDrawable(R.drawable.biz_ring_search_layout_bg);
        mRecommendRv = (XRecyclerView) view.findViewById(R.id.rv_recommend);

        mRecommendRv.setHasFixedSize(false);
        mRecommendRv.setLoadingMoreEnabled(true);
        mRecommendRv.setLoadingListener(this);
        mRecommendRv.setLoading(true);

        mLayoutManager = new NoPredLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecommendRv.setLayoutManager(mLayoutManager);
        mRecommendRv.addOnScrollListener(new MyOnScrollListener());

        mAdapter = new RecommendTabAdapter(getContext(), mPresenter, this);
        mAdapter.setHeaderView(mHeaderView);
        mRecommendRv.setAdapter(mAdapter);
    }

    @Override
    public RecommendTabPresenter createPresenter(Bundle savedInstanceState, Bundle arguments, StatsLocInfo locInfo) {
        return new RecommendTabPresenter(getContext(), this, this, mStsLocInfo);
    }


    private void initPtrView(View view) {
        mPtrFrameLayout = (PtrFrameLayout) view.findViewById(R.id.ptrlayout);

        // On Android O and later the refresh header height is set to 20dp; the cast relies on the
        // layout using a PtrKuyinFrameLayout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((PtrKuyinFrameLayout) mPtrFrameLayout).setHeaderHeight(DisplayUtil.dip2px(20, getContext()));
        }
        // Keeps the refresh header showing for at least one second, even when the response arrives
        // sooner.
        mPtrFrameLayout.setLoadingMinTime(LOADING_MIN_TIME);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
                // A pull is allowed only when mRecommendRv is scrolled to its top; the recycler
                // view is checked instead of the content view passed in.
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, mRecommendRv, view1);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                if (null == mPresenter) {
                    return;
                }
                // While any refresh or load-more is in flight, the pull is closed at once instead
                // of starting a second request.
                if (!mIsLoading) {
                    mIsLoading = true;
                    mPresenter.requestFirstPage(mPtrFrameLayout.isAutoRefresh());
                } else {
                    refreshComplete();
                }
            }
        });
        mPtrFrameLayout.setKeepHeaderWhenRefresh(true);
    }

    private void initHeaderView() {
        mRecomTextView = mHeaderView.findViewById(R.id.tv_recommend_text);
        DeviceInformation.getDeviceWidth(getActivity());
        // The 45dp threshold is converted to pixels with the device density; for example, it
        // becomes 135px at density 3.
        mCriticalHeight = DisplayUtil.dip2px(45f, getContext());
        RelativeLayout headerLayout = (RelativeLayout) mHeaderView.findViewById(R.id.rl_header);
        SimpleDraweeView sdv = (SimpleDraweeView) LayoutInflater.from(getContext()).inflate(R.layout.lib_view_simple_drawee_view, null);
        GenericDraweeHierarchy hierarchy = sdv.getHierarchy();
        hierarchy.setPlaceholderImage(R.mipmap.lib_view_banner_placeholder, ScalingUtils.ScaleType.CENTER_INSIDE);

        View categoryRanktopLayout = mHeaderView.findViewById(R.id.category_ranktop_layout);
        for (int i = 0; i < 2; i++) {
            mRanktopCategoryTVs[i] = (TextView) categoryRanktopLayout.findViewById(mRanktopCategoryTVIds[i]);
            mRanktopCategoryLayouts[i] = categoryRanktopLayout.findViewById(mRanktopCategoryViewIds[i]);
            mRanktopCategoryLayouts[i].setOnClickListener(this);
        }

    }

    @Override
    protected void requestOrLoadData() {
        // Cached content is shown first. Unless the tab was opened from a push, an auto-refresh
        // posted one second later on the pull layout triggers onRefreshBegin and, through it, a
        // network request for the first page.
        mPresenter.loadCache();
        if (mFromPush) {
            return;
        }
        mPtrFrameLayout.postDelayed(() -> mPtrFrameLayout.autoRefresh(), 1000);
        StatsHelper.onOptEvent("FT02001", null);
    }

    @Override
    public void onResume() {
        Logger.log().e(TAG, "onResume");
        super.onResume();
        // The first resume does nothing because mPause is still false. After a pause, a
        // push-opened tab runs its deferred load once (mFromPush is cleared first so
        // requestOrLoadData does not return early); otherwise the flipping message is posted.
        if (mPause) {
            if (mFromPush) {
                mFromPush = false;
                requestOrLoadData();
            } else {
                mHandler.sendEmptyMessageDelayed(MSG_WHAT_START_FLIPPING, DEFAULT_TIME_DELAY);
            }
            mPause = false;
        }
    }

    @Override
    public void onPause() {
        Logger.log().e(TAG, "onPause");
        super.onPause();
        mPause = true;
    }


    private void optAdEvent(String optEvent) {
        HashMap<String, String> eventStrMap = new HashMap<>();
        eventStrMap.put("d_advertype", mAdType);
        StatsHelper.onOptEvent(optEvent, eventStrMap);
    }

    private class MyOnScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // The header's top becomes negative as it scrolls up, so its negation is the scrolled
            // distance. With a 135px threshold, a top of -60 keeps the bars transparent and a top
            // of -150 turns them white.
            int absHeaderTop = -mHeaderView.getTop();
            if (absHeaderTop >= mCriticalHeight && mIsTransparentColor) {
                mIsTransparentColor = false;
                ImmerseStatusBar.setStatusBarDarkTheme(RecommendTabFragment.this.getActivity(), true);
                ImmerseStatusBar.setStatusBarColor(RecommendTabFragment.this.getActivity(), Color.WHITE);
                mStateBarView.setBackgroundColor(Color.WHITE);
                mSearchContainerLayout.setBackgroundColor(Color.WHITE);

                // Switches the search box background to the recommend colour while the bars are
                // white, and to half-transparent white when they turn transparent again.
                mSearchDrawable.setColor(RecommendTabFragment.this.getResources().getColor(R.color.biz_ring_recom_bg));
                mSearchView.setBackground(mSearchDrawable);
            } else if (absHeaderTop < mCriticalHeight && !mIsTransparentColor) {
                mIsTransparentColor = true;
                ImmerseStatusBar.setStatusBarDarkTheme(RecommendTabFragment.this.getActivity(), false);
                ImmerseStatusBar.setStatusBarColor(RecommendTabFragment.this.getActivity(), Color.TRANSPARENT);
                mStateBarView.setBackgroundResource(R.drawable.lib_view_black_trans_gradient);
                mSearchContainerLayout.setBackgroundColor(Color.TRANSPARENT);

                mSearchDrawable.setColor(RecommendTabFragment.this.getResources().getColor(R.color.lib_view_white_tran_50));
                mSearchView.setBackground(mSearchDrawable);
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }
    }

    @Override
    public void onClick(View v) {
        // The header entries are checked first; search and voice search handle the click only when
        // it did not hit a header entry.
        if (!onHeaderClick(v)) {
            if (v == mSearchView) {
                mPresenter.onClickGotoSearch();
            } else if (v == mVoiceSearchView) {
                mPresenter.onClickGotoVoiceSearch();
            }
        }
    }

    /**
     * 处理头部的点击事件
     */
    private boolean onHeaderClick(View v) {
        // Matches the clicked view's id and passes the slot index to the presenter: 0 opens the
        // ranktop detail, 1 the category detail.
        final int id = v.getId();

        for (int i = 0; i < mRanktopCategoryViewIds.length; i++) {
            if (id == mRanktopCategoryViewIds[i]) {
                mPresenter.onClickGotoRanktopCategoryDetail(i);
                return true;
            }
        }

        return false;
    }

    @Override
    public void setImmerseStatusBar(Activity context) {

    }


    private void loadBannerImg(SimpleDraweeView imageView, String url) {
        imageView.setTag(R.id.biz_ring_img_url_tag, url);
        GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
        hierarchy.setPlaceholderImage(R.mipmap.lib_view_banner_placeholder, ScalingUtils.ScaleType.CENTER_INSIDE);
        FrescoHelper.loadImage(imageView, url);
    }

    /**
     * Ignores a null column, a column that is not the recommend ranktop/category type, and a
     * column with no children. At most the first two children are examined. Each child fills the
     * slot chosen by its tp and not by its position, so children [tp 14, tp 13] fill slot 1 and
     * then slot 0. A child with any other tp leaves the text unchanged, and a blank desc falls
     * back to the default string.
     */
    public void refreshRanktopCategory(ColRes ranktopCategoryColRes) {
        if (null == ranktopCategoryColRes) {
            return;
        }
        int colResCount = ListUtils.size(ranktopCategoryColRes.cols);

        if (!ranktopCategoryColRes.isRecommendRanktopCategoryType() || colResCount <= 0) {
            return;
        }
        // Caps the loop at two, the number of header slots.
        int loopCount = colResCount > 2 ? 2 : colResCount;

        for (int i = 0; i < loopCount; i++) {
            ColRes colRes = ranktopCategoryColRes.cols.get(i);
            if (null == colRes) {
                continue;

            }

            // 13: ranktop column, 14: category column
            if (13 == colRes.tp) {
                if (!StringUtil.isEmptyOrWhiteBlack(colRes.desc)) {
                    mRanktopCategoryTVs[0].setText(colRes.desc);
                } else {
                    mRanktopCategoryTVs[0].setText(R.string.biz_ring_ranktop_default);
                }
            } else if (14 == colRes.tp) {
                if (!StringUtil.isEmptyOrWhiteBlack(colRes.desc)) {
                    mRanktopCategoryTVs[1].setText(colRes.desc);
                } else {
                    mRanktopCategoryTVs[1].setText(R.string.biz_ring_category_default);
                }
            }
        }

    }

    public void refreshRecommendList(boolean refresh, List<IAdAbleData> recommends) {
        // After a refresh that returns nothing, the recommend label is hidden; during a load-more
        // it stays visible even when the list is empty.
        if (refresh && ListUtils.isEmpty(recommends)) {
            mRecomTextView.setVisibility(View.GONE);

        } else {
            mRecomTextView.setVisibility(View.VISIBLE);
        }
        // The adapter's data is replaced with the list passed in on both paths.
        mAdapter.replaceData(recommends);

        if (refresh) {
            // Setting the adapter again on a refresh makes the RecyclerView drop its view holders
            // and bind every row from scratch; a load-more only notifies a data change.
            mRecommendRv.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        // Clears the shared loading flag so the next pull or load-more can start.
        mIsLoading = false;
    }

    @Override
    public void onRefreshData(List<?> ringResList, boolean noMore) {

    }

    @Override
    public void onLoadMoreData(List<?> ringResList, boolean noMore) {

    }

    /**
     * Stores the result so that onLoadMore can replay it. When hasMore is false, the footer is
     * given the fixed state 2 whatever loadState holds.
     */
    public void loadMoreComplete(boolean hasMore, int loadState) {
        mLoadHasMore = hasMore;
        mLoadstate = loadState;
        mRecommendRv.setLoading(false);
        if (hasMore) {
            mRecommendRv.setLoadMoreState(loadState);
        } else {
            mRecommendRv.setLoadMoreState(2);
        }
    }

    @Override
    public void onRefreshErrorTips(int respCode, String respDesc) {

    }

    @Override
    public void onLoadMoreErrorTips(int respCode, String respDesc) {

    }

    public void refreshComplete() {
        // Completes the pull only while a refresh is showing, so calling this when no refresh is
        // running does nothing.
        if (mPtrFrameLayout.isRefreshing()) {
            mPtrFrameLayout.refreshComplete();
        }
    }

    public void refreshUser(int ringIndex) {
        mAdapter.refreshUser(ringIndex);
    }

    public RecyclerView.ViewHolder getChildView(int position) {
        return mRecommendRv.findViewHolderForLayoutPosition(position);
    }

    @Override
    public void onRefreshItem(int position) {
        if (null != mAdapter) {
            mAdapter.notifyItemChangedByRingPos(position);
        }
    }

    @Override
    public void onRefreshOneItem(int postion) {
        if (null != mAdapter) {
            // The item index passed in is shifted by one before the adapter is notified.
            mAdapter.notifyItemChanged(postion + 1);
        }
    }

    @Override
    public void onRefreshList() {
        if (null != mAdapter) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onScrollItemVisible(int position) {
        if (null == mAdapter) {
            return;
        }

        // Maps the ring index to an adapter position; a negative result means no match. The list
        // scrolls only when that position lies below the last visible row. For example, position
        // 12 with row 8 last visible scrolls to 12, while an item above or already on screen
        // leaves the list where it is.
        int adapPos = mAdapter.getRingAtAdapterPosition(position);
        if (adapPos >= 0 && adapPos > mLayoutManager.findLastVisibleItemPosition()) {
            mRecommendRv.scrollToPosition(adapPos);
        }
    }

    public RecommendTabAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter's request is cancelled and its player stopped before the reference is
        // dropped, so handler messages and pull callbacks that arrive later return early.
        if (mPresenter != null) {
            mPresenter.cancelRequest();
            mPresenter.stopPlayer();
            mPresenter = null;
        }
        // Removes every pending message, including a queued first-page reload or flipping message.
        mHandler.removeCallbacksAndMessages(null);

        if (mReceiver != null) {
            // Context.unregisterReceiver throws IllegalArgumentException if the receiver is not
            // registered; that is caught and printed here.
            try {
                getContext().unregisterReceiver(mReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (null != mAdImpl) {
            mAdImpl.destroy();
            mAdImpl = null;
        }
    }

    @Override
    public void onLoadMore() {
        // While a request is running, the last load-more result is replayed at once, so the footer
        // does not stay in its loading state.
        if (!mIsLoading) {
            mIsLoading = true;
            mPresenter.requestNextPage();
        } else {
            loadMoreComplete(mLoadHasMore, mLoadstate);
        }
    }

    @Override
    public void onViewVisibleChanged(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            // On becoming visible the tab posts the flipping message and reports the same FT02001
            // event as requestOrLoadData.
            mHandler.sendEmptyMessageDelayed(MSG_WHAT_START_FLIPPING, DEFAULT_TIME_DELAY);
            StatsHelper.onOptEvent("FT02001", null);
        }
    }

    @Override
    public void onAdLoadFailed(int adType, int statusCode, String msg) {

    }

    @Override
    public void onAdClicked() {
    }


    @Override
    public void onAdLoadSuccess(int adType, ArrayList<INativeAd> adList) {
    }

    @Override
    public void onNoRefresh() {
    }

    @Override
    public void onNoMore() {
    }

    /**
     * userinfo_change counts as a logout only when last_userid is non-empty and no user is logged
     * in now. opinfo_changed and tokeninfo_change set their flags unconditionally, and every
     * accepted action then calls refresh(), which decides whether to reload.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("userinfo_change".equals(action)) {
                String userid = intent.getStringExtra("last_userid");
                if (StringUtil.isNotEmpty(userid) && !UserMgr.getInstance().isLogin()) {
                    mExitLogin = true;
                    refresh();
                }
            } else if ("opinfo_changed".equals(action)) {
                mOpInfoChanged = true;
                refresh();
            } else if ("tokeninfo_change".equals(action)) {
                mUserLogin = true;
                refresh();
            }
        }
    };
}
