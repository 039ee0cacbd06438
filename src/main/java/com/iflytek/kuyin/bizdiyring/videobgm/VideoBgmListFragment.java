/*
 * Hosts the video background-sound list screen: it builds the presenter with stats location info,
 * asks for storage permission, and shows either the video list or a placeholder. Loading starts
 * only once permission is granted, either directly or after the user returns from system settings.
 * A denial that does not lead to settings, or a return from settings without the permission,
 * finishes the activity. Results come back through refreshVideoList, showFailedLayout and
 * notifyItemChanged, which create or refill the adapter, show a lazily inflated placeholder, or
 * push a renamed item's name to its row.
 */
package com.iflytek.kuyin.bizdiyring.videobgm;

import android.Manifest;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.corebusiness.model.video.LocalVideo;
import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.kuyin.bizdiyring.R;
import com.iflytek.kuyin.bizdiyring.databinding.BizDiyringVideoBgmFragmentBinding;
import com.iflytek.lib.permission.EasyPermissions;
import com.iflytek.lib.permission.OnPermissionListener;
import com.iflytek.lib.utility.StringUtil;
import com.iflytek.lib.view.BaseActivity;
import com.iflytek.lib.view.BaseFragment;
import com.iflytek.lib.view.stats.StatsLocInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频铃声背景音
 */
public class VideoBgmListFragment extends BaseFragment<VideoBgmListPresenter> implements View.OnClickListener {

    private static final int REQUEST_CODE_PERMISSION_STORAGE = 100;//存储读取权限
    private BizDiyringVideoBgmFragmentBinding mBinding;
    private VideoBgmListAdapter mAdapter;
    private StatsLocInfo mStatsInfo;

    protected TextView mEmptyTipsTv;
    protected TextView mEmptyBtn;
    protected View mFailedLLyt;

    @Override
    public String getTitle() {
        return getString(R.string.biz_diyring_video_bgm);
    }

    @Override
    public VideoBgmListPresenter createPresenter(Bundle savedInstanceState, Bundle arguments, StatsLocInfo statsLocInfo) {
        // Source page, entry and id come from the "statsentryinfo" argument when arguments exist;
        // the location page and name are then set to fixed values whatever the caller passed.
        mStatsInfo = new StatsLocInfo();
        Bundle bundle = getArguments();
        if (bundle != null) {
            StatsEntryInfo entryInfo = (StatsEntryInfo) bundle.getSerializable("statsentryinfo");
            mStatsInfo.setSrcInfo(entryInfo.d_srcpage, entryInfo.d_srcentry, entryInfo.d_srcentryid);
        }
        mStatsInfo.mLocPage = "0408";
        mStatsInfo.mLocName = "视频背景音";
        return new VideoBgmListPresenter(getContext(), this, mStatsInfo);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; the root is returned for the fragment framework to attach.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.biz_diyring_video_bgm_fragment, null, false);
        initView();
        return mBinding.getRoot();
    }

    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        mBinding.recyclerview.setLayoutManager(linearLayoutManager);
        // Tells the RecyclerView that adapter changes do not alter its own size, so it need not
        // re-measure itself when items change.
        mBinding.recyclerview.setHasFixedSize(true);
    }

    @Override
    protected void requestOrLoadData() {
        // Skips when detached or when the host is not a BaseActivity, since the permission request
        // is made through BaseActivity.
        if (getContext() == null || getActivity() == null || !(getActivity() instanceof BaseActivity)) {
            return;
        }
        ((BaseActivity) getActivity()).checkAndRequestPermissions(getString(R.string.biz_diyring_video_bgm_permission), REQUEST_CODE_PERMISSION_STORAGE,
                new OnPermissionListener() {

                    @Override
                    public void onPermGranted(int requestCode, List<String> perms) {
                        // Each callback checks the request code, so only this storage request
                        // triggers loading or closing.
                        if (requestCode == REQUEST_CODE_PERMISSION_STORAGE) {
                            mPresenter.loadData();
                        }
                    }

                    @Override
                    public void onPermDenied(int requestCode, List<String> perms) {
                        if (requestCode == REQUEST_CODE_PERMISSION_STORAGE) {
                            // When BaseActivity does not send the user to settings (returns
                            // false), the activity is finished.
                            if (!((BaseActivity) getActivity()).gotoSettingActivity(perms, getString(R.string.biz_diyring_video_bgm_permission))) {
                                getActivity().finish();
                            }
                        }
                    }

                    @Override
                    public void onPermSystemSettingResult(int requestCode) {
                        if (requestCode == REQUEST_CODE_PERMISSION_STORAGE) {
                            // Re-checks write-storage permission after the settings screen
                            // returns: granted loads data, anything else finishes the activity.
                            if (EasyPermissions.hasPermissions(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                mPresenter.loadData();
                            } else {
                                getActivity().finish();
                            }
                        }
                    }
                },
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        );
    }

    /**
     * Hides any placeholder first. The first call creates the adapter and attaches it; later calls
     * reuse it and only replace its list.
     */
    protected void refreshVideoList(ArrayList<LocalVideo> videoList) {
        showFailedLayout(false, null);
        if (mAdapter == null) {
            mAdapter = new VideoBgmListAdapter(getContext(), videoList, mPresenter, mBinding.recyclerview);
            mBinding.recyclerview.setAdapter(mAdapter);
        } else {
            mAdapter.replaceData(videoList);
        }
    }

    protected void showFailedLayout(boolean show, String tips) {
        // Nothing is shown or hidden while the fragment is detached.
        if (getActivity() == null) {
            return;
        }

        if (show) {
            initFailedLayout();
            mFailedLLyt.setVisibility(View.VISIBLE);
            mFailedLLyt.setOnClickListener(this);
            Drawable drawable = getResources().getDrawable(com.iflytek.lib.view.R.mipmap.lib_view_icon_empty_data);
            // The default empty tip is set first and replaced only when tips is not empty, so
            // showFailedLayout(true, null) shows the default text.
            mEmptyTipsTv.setText(R.string.biz_diyring_video_bgm_empty_tip);
            if (StringUtil.isNotEmpty(tips)) {
                mEmptyTipsTv.setText(tips);
            }
            mEmptyTipsTv.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            // The placeholder's own button is hidden; the whole placeholder serves as the retry
            // target through onClick.
            mEmptyBtn.setVisibility(View.GONE);

            if (mAdapter != null) {
                // Passing null removes the rows from any earlier load while the placeholder is
                // showing.
                mAdapter.replaceData(null);
            }
        } else {
            if (mFailedLLyt != null) {
                // If the placeholder was never inflated there is nothing to hide.
                mFailedLLyt.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 加载失败占位图
     */
    protected void initFailedLayout() {
        // Inflates the ViewStub at most once; later calls keep the first inflated view and its two
        // child references.
        if (!mBinding.viewstub.isInflated() && mBinding.viewstub.getViewStub() != null) {
            mFailedLLyt = mBinding.viewstub.getViewStub().inflate();
            mEmptyTipsTv = mFailedLLyt.findViewById(com.iflytek.lib.view.R.id.tv_empty);
            mEmptyBtn = mFailedLLyt.findViewById(com.iflytek.lib.view.R.id.btn_empty);
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the placeholder hides it and asks the presenter to load again.
        if (v == mFailedLLyt) {
            showFailedLayout(false, null);
            mPresenter.loadData();
        }
    }

    public void notifyItemChanged(LocalVideo localVideo) {
        if (mAdapter != null) {
            // Sends the video's position with its displayName as the payload, which the adapter's
            // payload bind writes into that row's name text without a full rebind.
            mAdapter.notifyItemChanged(localVideo.position, localVideo.displayName);
        }
    }

}
