/*
 * Lets the user pick a local audio file to open in the ring editor. The base list fragment builds
 * the list, and this class supplies the layout, title and a highlighting adapter. The presenter
 * reports selection through onSelectAudio and onClearSelectaudio, which restyle the confirm
 * button, and an empty list switches to the failed layout. Confirm hands off to the presenter's
 * selectEdit, and the title bar's right button starts a deep scan.
 */
package com.iflytek.kuyin.bizdiyring.editring.selectaudio;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.iflytek.corebusiness.localaudio.LocalAudioInfo;
import com.iflytek.kuyin.bizdiyring.R;
import com.iflytek.kuyin.bizringbase.impl.localaudio.LocalAudioAdapter;
import com.iflytek.kuyin.bizringbase.impl.localaudio.LocalAudioListFragment;
import com.iflytek.lib.view.BaseTitleFragmentActivity;
import com.iflytek.lib.view.inter.IClickRightButtonAble;

import java.util.ArrayList;

/**
 * 编辑选择音频
 */
public class EditSelectLocalAudioFragment extends
        LocalAudioListFragment<EditSelectLocalAudioPresenter> implements View.OnClickListener,
        IEditSelectLocalAudioView, LocalAudioAdapter.OnLocalAudioItemListener, IClickRightButtonAble {
    protected TextView mConfirmTv;

    @Override
    public EditSelectLocalAudioPresenter createPresenter() {
        return new EditSelectLocalAudioPresenter(getContext(), this, mStatsEntryInfo);
    }

    @Override
    protected void initView(View parentView) {
        super.initView(parentView);
        // The cast below requires the host activity to be a BaseTitleFragmentActivity, otherwise
        // it throws. The cast swaps the back icon for a close icon.
        mConfirmTv = parentView.findViewById(R.id.confirm_tv);
        mConfirmTv.setOnClickListener(this);
        ((BaseTitleFragmentActivity) getActivity()).setBackBtnImg(R.mipmap.lib_view_close);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.biz_diyring_edit_selectaudio;
    }

    @Override
    public String getTitle() {
        return getString(R.string.biz_diyring_edit_selectaudio_title);
    }

    @Override
    protected LocalAudioAdapter createAdapter(ArrayList<LocalAudioInfo> audioInfos) {
        // Returns null when the view is detached, so callers must cope with a missing adapter.
        if(!isViewAttached()){
            return null;
        }
        return new EditSelectLocalAudioAdapter(getContext(), audioInfos, this, mRecyclerView);
    }

    @Override
    protected void showFailedLayout(boolean show) {
        if (show) {
            // The failed layout is set up before it is shown. The hide branch null-checks
            // mFailedLLyt because it may never have been set up.
            initFailedLayout();
            mEditRlyt.setVisibility(View.GONE);
            mSearchEdit.setVisibility(View.GONE);
            mConfirmTv.setVisibility(View.GONE);
            mFailedLLyt.setVisibility(View.VISIBLE);
            if (mAdapter != null) {
                // Passing null clears the rows so stale entries do not sit behind the failed view.
                mAdapter.replaceData(null);
            }
        } else {
            mEditRlyt.setVisibility(View.VISIBLE);
            mSearchEdit.setVisibility(View.VISIBLE);
            mConfirmTv.setVisibility(View.VISIBLE);
            if (mFailedLLyt != null) {
                mFailedLLyt.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onSelectAudio() {
        mConfirmTv.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.lib_view_btn_bg));
    }

    @Override
    public void onClearSelectaudio() {
        // The cleared state swaps the button drawable for the flat line color, though clicks still
        // reach onClick, where selectEdit ignores an empty selection.
        mConfirmTv.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.lib_view_color_line));
    }

    @Override
    public void onEmptyList() {
        showFailedLayout(true);
    }

    @Override
    public void onClick(View v) {
        // Base click handling runs first, and only the confirm button leads to selectEdit.
        super.onClick(v);
        if (v == mConfirmTv) {
            if (mPresenter != null) {
                mPresenter.selectEdit();
            }
        }
    }

    @Override
    public void onClickRightTv() {
        // The right text and the right button both trigger the same deep scan.
        mPresenter.startScanDeep();
    }

    @Override
    public void onClickRightBtn() {
        mPresenter.startScanDeep();
    }

    @Override
    public int getRightButtonImgId() {
        return R.mipmap.lib_view_localaudio_scandeep;
    }

    @Override
    public CharSequence getRightButtonTv() {
        return null;
    }
}
