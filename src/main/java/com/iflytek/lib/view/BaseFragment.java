package com.iflytek.lib.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.fragment.app.Fragment;

import com.iflytek.lib.utility.ToastUtil;
import com.iflytek.lib.view.dialog.KuyinWaitingDialog;
import com.iflytek.lib.view.stats.StatsLocInfo;

/**
 * Fragment base of the app. The presenter comes from createPresenter in onCreate and is destroyed
 * in onDestroy. The page counts as visible while it is resumed, shown and, in a pager, the
 * current page: requestOrLoadData runs the first time it becomes visible, and
 * onViewVisibleChanged on every change. Messages sent to mHandler reach handleMessage.
 */
public class BaseFragment<T extends IBasePresenter> extends Fragment implements IBaseView {
    protected T mPresenter;
    protected StatsLocInfo mStsLocInfo = new StatsLocInfo();
    protected final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            BaseFragment.this.handleMessage(msg);
        }
    };
    protected KuyinWaitingDialog mWaitingDialog;
    private boolean mViewVisible;
    private boolean mDataRequested;
    private boolean mResumed;

    public T createPresenter(Bundle savedInstanceState, Bundle arguments, StatsLocInfo locInfo) {
        return null;
    }

    /**
     * Title shown by BaseTitleFragmentActivity.
     */
    public String getTitle() {
        return null;
    }

    /**
     * Result the host activity returns when it is finished; null leaves the result alone.
     */
    public Intent getResultIntent() {
        return null;
    }

    /**
     * Back key in the host activity; true when handled here.
     */
    public boolean onBackPressed() {
        return false;
    }

    protected void handleMessage(Message msg) {
    }

    /**
     * Lets a page shown as a home tab style the status bar of its activity; nothing by default.
     */
    public void setImmerseStatusBar(Activity activity) {
    }

    /**
     * A page that lists something loads it here; by default nothing is loaded, since a presenter's
     * loadData may send rather than fetch (the report page's is the report itself).
     */
    protected void requestOrLoadData() {
    }

    public void onViewVisibleChanged(boolean isVisible) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter(savedInstanceState, getArguments(), mStsLocInfo);
    }

    @Override
    public void onResume() {
        super.onResume();
        mResumed = true;
        updateViewVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        mResumed = false;
        updateViewVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateViewVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateViewVisible();
    }

    private void updateViewVisible() {
        boolean visible = mResumed && getUserVisibleHint() && !isHidden();
        if (visible == mViewVisible) {
            return;
        }
        mViewVisible = visible;
        if (visible && !mDataRequested) {
            mDataRequested = true;
            requestOrLoadData();
        }
        onViewVisibleChanged(visible);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissWaitingDialog();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    @Override
    public boolean isViewAttached() {
        return isAdded() && getView() != null;
    }

    @Override
    public void toast(String msg) {
        ToastUtil.toast(getContext(), msg);
    }

    @Override
    public void toast(int resId) {
        ToastUtil.toast(getContext(), resId);
    }

    @Override
    public void showWaitingDialog() {
        showWaitingDialog(null, null);
    }

    @Override
    public void showWaitingDialog(String text) {
        showWaitingDialog(null, text);
    }

    @Override
    public void showWaitingDialog(DialogInterface.OnCancelListener listener) {
        showWaitingDialog(listener, null);
    }

    /**
     * Replaces a waiting dialog that is already up; nothing when the fragment has no activity.
     */
    @Override
    public void showWaitingDialog(DialogInterface.OnCancelListener listener, String text) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        dismissWaitingDialog();
        mWaitingDialog = new KuyinWaitingDialog(getActivity(), text);
        mWaitingDialog.setOnCancelListener(listener);
        mWaitingDialog.show();
    }

    @Override
    public void setWaittingDlgCancel(boolean cancelable) {
        if (mWaitingDialog != null) {
            mWaitingDialog.setCancelable(cancelable);
        }
    }

    @Override
    public void dismissWaitingDialog() {
        if (mWaitingDialog != null && mWaitingDialog.isShowing()) {
            mWaitingDialog.dismiss();
        }
        mWaitingDialog = null;
    }

    @Override
    public void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
