/*
 * Shows MV categories as a tab strip over a ViewPager, with one child page per category.
 * requestOrLoadData shows a waiting dialog and asks the presenter for the category menu. The
 * presenter answers through refreshCategoryList, which builds a new adapter and binds the tabs, or
 * through showEmptyView, which swaps the content for a retry view that calls requestOrLoadData
 * again when clicked. A local broadcast, registered in onCreate and removed in onDestroy, jumps
 * back to the first page. scrollToTop passes the call on to whichever page is showing.
 */
package com.iflytek.kuyin.bizmvring.mvringhome.cagetory;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.PopupTabLayout;
import com.iflytek.corebusiness.config.GlobalConfigCenter;
import com.iflytek.kuyin.bizmvring.R;
import com.iflytek.kuyin.bizmvring.model.MVColumnSimple;
import com.iflytek.kuyin.bizmvring.mvringhome.cagetory.resourcelist.CategoryResourceListFragment;
import com.iflytek.lib.utility.StringUtil;
import com.iflytek.lib.view.BaseFragment;
import com.iflytek.lib.view.dialog.KuyinWaitingDialog;
import com.iflytek.lib.view.inter.IListViewBackTop;

import java.util.List;

public class MvRingCategoryFragment extends BaseFragment implements View.OnClickListener, BizMvCategoryMVPContract.CategoryView, IListViewBackTop {
    private final static String TAG = "MvRingCategoryFragment";
    /**
     * handleMessage uses this code to close the waiting dialog; refreshCategoryList sends it 200
     * ms late rather than closing the dialog at once.
     */
    private final static int MSG_ID_DISMISS_WAITING_DLG = 110;

    private ViewPager mViewPager;
    private PopupTabLayout mSlidingTabLayout;
    private View mContentLayout;
    private View mEmptyLayout;
    private ViewStub mEmptyVS;
    private TextView mEmptyHintTV;

    private BizMvCategoryMVPContract.CategoryPresenter mPresenter;
    private CategoryListAdapter mAdapter;
    private LocalBroadcastManager mLocalBroadcastManager;
    /**
     * Lives from onCreate to onDestroy, which is longer than the view; mViewPager is null until
     * onCreateView runs, hence the check.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (StringUtil.isSameText(intent.getAction(), "switch_mv_first_index")) {
                    //切换到第一个
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem(0);
                    }
                }
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter calls back into this fragment through refreshCategoryList or
        // showEmptyView.
        mPresenter = new MvCategoryColumnsPresenterImpl(this);
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        IntentFilter filter = new IntentFilter("switch_mv_first_index");
        mLocalBroadcastManager.registerReceiver(mReceiver, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        @SuppressLint("InflateParams")
        View contentV = inflater.inflate(R.layout.biz_mv_category_fragment_layout, null);
        mContentLayout = contentV.findViewById(R.id.content_layout);

        mSlidingTabLayout = contentV.findViewById(R.id.biz_mv_category_pager_indicator);
        // Gives the tab layout a freshly generated id in place of its layout id, so later lookups
        // by the layout id on this view will not find it.
        mSlidingTabLayout.setId(View.generateViewId());
        mSlidingTabLayout.setPopupBg(getResources().getDrawable(R.drawable.lib_view_poptab_bg));
        mSlidingTabLayout.setPopupTitle("切换分类", Color.parseColor("#FFFFFFFF"), 16);
        mSlidingTabLayout.setTabTextColors(Color.parseColor("#FFFFFFFF"), Color.parseColor("#FFFFFFFF"));

        mViewPager = contentV.findViewById(R.id.biz_mv_category_view_pager);
        // Keeps up to 4 pages on each side of the current one alive, so switching between nearby
        // categories does not rebuild their fragments.
        mViewPager.setOffscreenPageLimit(4);

        // The stub stays uninflated until showEmptyView first needs it.
        mEmptyVS = contentV.findViewById(R.id.vstub_query_failed);
        return contentV;
    }

    @Override
    protected void requestOrLoadData() {
        showWaitingDialog();
        // Uses the category id from GlobalConfigCenter; the result comes back through
        // refreshCategoryList or showEmptyView.
        mPresenter.queryMvMenu(GlobalConfigCenter.getInstance().getMvCategoryId(getContext()), 0);
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_ID_DISMISS_WAITING_DLG:
                dismissWaitingDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void refreshCategoryList(List<MVColumnSimple> listData, long curSubMenuId, long curRingBoxId) {
        // 稍后关闭等待对话框
        mHandler.sendEmptyMessageDelayed(MSG_ID_DISMISS_WAITING_DLG, 200);
        // 得显示出来
        if (mContentLayout.getVisibility() != View.VISIBLE) {
            mContentLayout.setVisibility(View.VISIBLE);
            if (mEmptyLayout != null) {
                mEmptyLayout.setVisibility(View.GONE);
            }
        }
        // Each refresh replaces the adapter, so the pages are rebuilt from listData with the given
        // sub-menu and box ids rather than merged with the old ones.
        mAdapter = new CategoryListAdapter(getChildFragmentManager(), listData, curSubMenuId, curRingBoxId);
        mViewPager.setAdapter(mAdapter);
        // Runs after setAdapter so the tab strip reads its titles from the new adapter.
        mSlidingTabLayout.setViewPager(mViewPager);
    }

    /**
     * The text is chosen in this order: a non-empty hint, then the network-failure tip when
     * isNetError is set, then the empty-result tip. The stub is inflated on the first call only;
     * later calls reuse mEmptyLayout.
     */
    @Override
    public void showEmptyView(String hint, boolean isNetError) {
        dismissWaitingDialog();
        if (this.mEmptyLayout == null && this.mEmptyVS != null) {
            // 才去填充空者界面
            mEmptyLayout = this.mEmptyVS.inflate();
            mEmptyLayout.setOnClickListener(this);
            mEmptyHintTV = mEmptyLayout.findViewById(R.id.tv_empty);
            // 可以释放ViewStub啦
            mEmptyVS = null;
        }
        // 没有填充成功
        if (mEmptyLayout == null) {
            // Reached when the stub was never found, e.g. if this is called before onCreateView.
            return;
        }
        // 显示出来啊
        mEmptyLayout.setVisibility(View.VISIBLE);
        // 隐藏内容
        mContentLayout.setVisibility(View.GONE);
        // 有提示语就显示
        if (!TextUtils.isEmpty(hint) && mEmptyLayout != null) {
            mEmptyHintTV.setText(hint);
        } else if (isNetError) {
            mEmptyHintTV.setText(com.iflytek.lib.view.R.string.lib_view_net_fail_tip);
        } else {
            mEmptyHintTV.setText(com.iflytek.lib.view.R.string.lib_view_res_empty_tip);
        }
    }

    @Override
    public void scrollToTop() {
        // Does nothing until the first refreshCategoryList has set an adapter.
        if (mAdapter != null) {
            CategoryResourceListFragment fragment = mAdapter.getItem(mViewPager.getCurrentItem());
            if (fragment != null) {
                fragment.scrollToTop();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clicking the empty view retries: it hides the empty view, shows the content again and
        // repeats the menu query.
        if (v == mEmptyLayout) {
            // 先隐藏空显示
            mEmptyLayout.setVisibility(View.GONE);
            // 显示内容
            mContentLayout.setVisibility(View.VISIBLE);
            // 请求数据
            requestOrLoadData();
        }
    }

    @Override
    public void onViewVisibleChanged(boolean isVisible) {
        // When the page becomes visible the dialog follows the presenter's request state; hiding
        // the page always closes it.
        if (isVisible) {
            if (mPresenter.isRequesting()) {
                showWaitingDialog();
            } else {
                dismissWaitingDialog();
            }
        } else {
            dismissWaitingDialog();
        }
    }

    @Override
    public boolean isViewAttached() {
        return getContext() != null && isAdded();
    }

    @Override
    public boolean isViewDetached() {
        return isDetached();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        if (mLocalBroadcastManager != null) {
            mLocalBroadcastManager.unregisterReceiver(mReceiver);
        }
    }

    @Override
    public final void showWaitingDialog() {
        // Created once and then reused; it cannot be cancelled, so only a dismissWaitingDialog
        // call closes it.
        if (mWaitingDialog == null) {
            mWaitingDialog = new KuyinWaitingDialog(getActivity());
            mWaitingDialog.setCancelable(false);
        }
        mWaitingDialog.show();
    }
}
