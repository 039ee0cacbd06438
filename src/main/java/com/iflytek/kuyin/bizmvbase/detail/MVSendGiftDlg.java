/*
 * A bottom dialog where the user picks a gift to send for an MV, with gift grids paged in a
 * ViewPager above an indicator bar. The dialog draws the screen and MVSendGiftPresenter holds the
 * logic. onCreate builds the views and asks the presenter for gifts. The public methods
 * displayGiftInfo, showWaitingDialog, dismissWaitingView, showFailedView and showSendSuccess
 * update the screen with results. A tap on a cell sends the current page index and the cell index
 * to the presenter, so mCurPosition must track the visible page. Any dismissal cancels the
 * presenter's request.
 */
package com.iflytek.kuyin.bizmvbase.detail;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.model.biz.MVPresentInfo;
import com.iflytek.corebusiness.model.mv.MvDetail;
import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.kuyin.bizmvbase.R;
import com.iflytek.kuyin.bizmvbase.http.mvdetail.QueryMVPresentResult;
import com.iflytek.lib.utility.DisplayUtil;
import com.iflytek.lib.utility.ListUtils;
import com.iflytek.lib.utility.NumberFormat;
import com.iflytek.lib.view.BaseDialog;

import java.util.ArrayList;
import java.util.List;

public class MVSendGiftDlg extends BaseDialog implements DialogInterface.OnDismissListener, View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView mGoldcountTv;
    private ViewPager mViewPager;
    private LinearLayout mIndicatorLayout;
    private List<GridView> mGridViewList;
    private List<View> mIndicatorList;
    private View mProgressView;
    private ViewStub mViewStub; // 查询失败界面
    private View mFailedView;
    private View mCloseView;
    private TextView mFailedTv;
    private View mFailedBtn;
    private MvDetail mDetail;
    /**
     * Index of the visible gift page, 0 until onPageSelected first runs; it is the first argument
     * to sendGift.
     */
    private int mCurPosition;
    private MVSendGiftPresenter mPresenter;
    private ONSendGiftListener mListener;


    public interface ONSendGiftListener {
        void sendGiftSuccess(long num);
    }

    public MVSendGiftDlg(Context context, int theme, MvDetail detail, ONSendGiftListener listener) {
        super(context, theme);
        Window window = getWindow();
        window.getDecorView().setBackgroundColor(0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(layoutParams);
        mDetail = detail;
        // The dialog is its own dismiss listener, which is how every dismissal reaches onDismiss
        // and cancels the request.
        setOnDismissListener(this);
        mListener = listener;
        // Created in the constructor, so setStatEntryInfo and setLocInfo can be called before the
        // dialog is shown and onCreate runs.
        mPresenter = new MVSendGiftPresenter(getContext(), this, mDetail);
    }

    public void setStatEntryInfo(StatsEntryInfo statsEntryInfo, String entryName, long entryTime) {
        if (mPresenter != null) {
            mPresenter.setStatEntryInfo(statsEntryInfo, entryName, entryTime);
        }
    }

    public void setLocInfo(String province, String city, String address) {
        if (mPresenter != null) {
            mPresenter.setLocInfo(province, city, address);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_mv_dlg_mv_sendgift);
        initView();
        // Requested only after initView, because the result handlers use the views it looks up.
        mPresenter.requestMVGift();
    }

    private void initView() {
        mGoldcountTv = (TextView) findViewById(R.id.goldcoin_count_tv);
        // The gold count shows only for a logged-in user; otherwise the text view is hidden.
        if(UserMgr.getInstance().isLogin()) {
            showGoldcoin(UserMgr.getInstance().getUser().goldCoin, true);
        } else {
            showGoldcoin(0, false);
        }
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mIndicatorLayout = (LinearLayout) findViewById(R.id.indicator_ll);
        mCloseView = (View) findViewById(R.id.close_tv);
        mCloseView.setOnClickListener(this);
        mViewStub = (ViewStub) findViewById(R.id.query_failed_vs);
        mProgressView = findViewById(R.id.wait_layout);
    }

    public void displayGiftInfo(QueryMVPresentResult result) {
        // A null result or empty page list returns without touching any view, so the progress and
        // failure views stay as they were.
        if (result == null || !ListUtils.isNotEmpty(result.nestedPresentInfos)) {
            return;
        }

        int maxHeight = getContext().getResources().getDimensionPixelSize(R.dimen.biz_mv_gift_viewpager_height);
        // The height depends on the total gift count in presentInfos, not the page count: 5 gifts
        // give the full dimension, while 3 give half of it.
        if(ListUtils.size(result.presentInfos) > 4){
            mViewPager.getLayoutParams().height = maxHeight;
        } else {
            mViewPager.getLayoutParams().height = maxHeight / 2;
        }
        // Each nested list becomes one page and one indicator, built in the same order so that
        // index i matches in both lists.
        int size = ListUtils.size(result.nestedPresentInfos);
        mGridViewList = new ArrayList<>();
        mIndicatorList = new ArrayList<>();
        // Indicator bars are 16dp by 2dp, with a 7dp gap before every bar except the first.
        int width = DisplayUtil.dip2px(16, getContext());
        int height = DisplayUtil.dip2px(2, getContext());
        int margin = DisplayUtil.dip2px(7, getContext());
        for (int i = 0; i < size; i++) {
            View indicator = View.inflate(getContext(), R.layout.biz_mv_gift_indicator, null);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
            if (i != 0) {
                lp.leftMargin = margin;
            } else {
                // The first indicator starts selected, matching the ViewPager's initial page 0.
                indicator.setSelected(true);
            }
            mIndicatorLayout.addView(indicator, lp);
            mIndicatorList.add(indicator);
            GridView gitfGidView = (GridView) View.inflate(getContext(), R.layout.biz_mv_gift_gridview, null);
            gitfGidView.setOnItemClickListener(this);
            // Each grid gets its own adapter over its nested list and shares the dialog as click
            // listener, so the clicked position is relative to that page.
            gitfGidView.setAdapter(new MVSendGiftAdapter(getContext(), result.nestedPresentInfos.get(i)));
            mGridViewList.add(gitfGidView);
        }
        MVGiftPageAdapter adapter = new MVGiftPageAdapter(mGridViewList);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Stores the page for onItemClick and selects exactly one indicator: the one whose
                // index equals the page.
                mCurPosition = position;
                for (int i = 0; i < ListUtils.size(mIndicatorList); i++) {
                    if (i == position) {
                        mIndicatorList.get(i).setSelected(true);
                    } else {
                        mIndicatorList.get(i).setSelected(false);
                    }
                }
            }
        });
    }

    public void showWaitingDialog() {
        mProgressView.setVisibility(View.VISIBLE);
    }

    public void dismissWaitingView() {
        mProgressView.setVisibility(View.GONE);
    }

    private void showGoldcoin(long goldcoin, boolean isLogin) {
        if(isLogin) {
            // Negative balances are shown as 0 before NumberFormat.formatWanCount formats the
            // count.
            goldcoin = goldcoin < 0 ? 0 : goldcoin;
            mGoldcountTv.setVisibility(View.VISIBLE);
            mGoldcountTv.setText(NumberFormat.formatWanCount(goldcoin));
        } else {
            mGoldcountTv.setVisibility(View.GONE);
        }
    }

    public void showFailedView(boolean isShow, String type) {
        if (isShow) {
            // The stub is inflated only on the first failure, and mViewStub is then cleared
            // because a ViewStub can be inflated only once.
            if (mFailedView == null) {
                mFailedView = mViewStub.inflate();
                mFailedTv = (TextView) mFailedView.findViewById(R.id.failed_tv);
                mFailedBtn = mFailedView.findViewById(R.id.failed_btn);
                mViewStub = null;
            }
            mViewPager.setVisibility(View.INVISIBLE);
            mIndicatorLayout.setVisibility(View.INVISIBLE);
            mFailedView.setVisibility(View.VISIBLE);
            // The two known type strings pick their own message; any other value, including "",
            // gets the generic load-failure text.
            if ("type_return_empty".equals(type)) {
                mFailedTv.setText(R.string.lib_view_res_empty_tip);
            } else if ("type_net_error".equals(type)) {
                // 网络错误
                mFailedTv.setText(R.string.lib_view_net_fail_tip);
            } else {
                mFailedTv.setText(R.string.lib_view_load_fail_tip);
            }
            // The retry button is handled in onClick, which re-requests and hides this view.
            mFailedBtn.setOnClickListener(this);
        } else {
            mViewPager.setVisibility(View.VISIBLE);
            mIndicatorLayout.setVisibility(View.VISIBLE);
            // This branch needs mFailedView to exist; onClick reaches it only through the retry
            // button, which exists only after inflation.
            mFailedView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if(v == mCloseView){
            dismiss();
            // Logs a cancel event with code "2" after the dialog is dismissed.
            mPresenter.optSendPresentResultEvent("2", "取消送礼物", null);
        } else if (v == mFailedBtn) {
            // The new request starts before the failure view is hidden, so the grids become
            // visible again while it is pending.
            mPresenter.requestMVGift();
            showFailedView(false, "");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The page index comes from mCurPosition because each grid reports only its own cell
        // position.
        mPresenter.sendGift(mCurPosition, position);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mPresenter != null) {
            // Stops any pending gift query or send once the dialog is closed by any path.
            mPresenter.cancelRequest();
        }
    }

    public void showSendSuccess(MVPresentInfo presentInfo){
        if(mListener != null){
            mListener.sendGiftSuccess(presentInfo.num);
        }
        // dismiss() comes after the listener and the toast, and it triggers onDismiss, which
        // cancels any request still pending.
        Toast.makeText(getContext(), "已支付，送花成功", Toast.LENGTH_SHORT).show();
        dismiss();
    }
}
