/*
 * Shows five radio-button reasons for reporting an MV and a submit button, and passes the work to
 * ExposeMVPresenter. createPresenter builds the presenter from the MvDetail stored under
 * EXTRA_MV_DETAIL. Checking reason 1, 3 or 5 calls submitExpose at once, which opens the text
 * dialog. Checking reason 2 or 4 only records the index. The submit button sends whatever index
 * was recorded last. After a successful request the presenter calls finishActivity.
 */
package com.iflytek.kuyin.bizmvbase.detail.expose;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.databinding.DataBindingUtil;

import com.iflytek.corebusiness.model.mv.MvDetail;
import com.iflytek.kuyin.bizmvbase.R;
import com.iflytek.kuyin.bizmvbase.databinding.BizMvExposeFragmentBinding;
import com.iflytek.lib.view.BaseFragment;
import com.iflytek.lib.view.stats.StatsLocInfo;

public class ExposeMVFragment extends BaseFragment<ExposeMVPresenter> implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    public static final String EXTRA_MV_DETAIL = "mv_detail";
    private BizMvExposeFragmentBinding mBinding;
    /**
     * -1 means no reason has been chosen. Values 0 to 4 match reason_1 to reason_5 and the
     * presenter's EXPOSE_REASONS order.
     */
    private int mReasonIndex = -1;

    @Override
    public String getTitle() {
        return getString(R.string.biz_mv_detail_expose);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.biz_mv_expose_fragment, null, false);
        mBinding.reasonGroup.setOnCheckedChangeListener(this);
        mBinding.submitBtn.setOnClickListener(this);
        // The submit button stays disabled until a reason is checked. The -1 check in onClick
        // covers the case where the button is clicked anyway.
        mBinding.submitBtn.setEnabled(false);
        return mBinding.getRoot();
    }

    @Override
    public ExposeMVPresenter createPresenter(Bundle savedInstanceState, Bundle arguments, StatsLocInfo locInfo) {
        // Missing arguments give a null MvDetail, and the request is then sent without its ext
        // field.
        MvDetail mvDetail = null;
        if (arguments != null) {
            mvDetail = (MvDetail) arguments.getSerializable(EXTRA_MV_DETAIL);
        }
        // No StatsLocInfo is passed, so the presenter gets null for locInfo.
        return new ExposeMVPresenter(getContext(), this, null, mvDetail);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // For example, checking reason_3 stores 2 and calls submitExpose(2), which opens the
        // contact dialog. Checking reason_2 stores 1 and waits for the submit button.
        if (checkedId == R.id.reason_1) {
            mReasonIndex = 0;
            mPresenter.submitExpose(mReasonIndex);
            mBinding.submitBtn.setEnabled(true);
        } else if (checkedId == R.id.reason_2) {
            mReasonIndex = 1;
            mBinding.submitBtn.setEnabled(true);
        } else if (checkedId == R.id.reason_3) {
            mReasonIndex = 2;
            mPresenter.submitExpose(mReasonIndex);
            mBinding.submitBtn.setEnabled(true);
        } else if (checkedId == R.id.reason_4) {
            mReasonIndex = 3;
            mBinding.submitBtn.setEnabled(true);
        } else if (checkedId == R.id.reason_5) {
            mReasonIndex = 4;
            mPresenter.submitExpose(mReasonIndex);
            mBinding.submitBtn.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mBinding.submitBtn) {
            if (mReasonIndex == -1) {
                toast("请选择举报理由");
            } else {
                // For index 1 or 3 this sends the request directly. For 0, 2 or 4 it opens the
                // dialog again, prefilled with the last confirmed text.
                mPresenter.submitExpose(mReasonIndex);
            }
        }
    }

    @Override
    public void finishActivity() {
        // The presenter calls this after a successful response. It is skipped when the fragment
        // has no activity.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
