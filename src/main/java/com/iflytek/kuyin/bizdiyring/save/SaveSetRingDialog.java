/*
 * Shows a bottom-anchored, full-width dialog of ring-setting options and routes each choice either
 * back to the caller or into a presenter that applies the saved work as a local ring. The
 * constructor builds the presenter and stores the visibility flags. onCreate passes those flags to
 * SaveSetRingOptAdapter, whose row clicks come back through onClickSetRing. Every dismiss path
 * first calls the presenter's onDismiss.
 */
package com.iflytek.kuyin.bizdiyring.save;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.iflytek.kuyin.bizdiyring.R;
import com.iflytek.kuyin.bizringbase.setlocalring.SetLocalRingContract;
import com.iflytek.lib.view.BaseDialog;

import java.util.HashMap;

public class SaveSetRingDialog extends BaseDialog implements
        View.OnClickListener,
        SaveSetRingOptAdapter.OnSaveSetRingListener,
        SetLocalRingContract.ISetLocalRingView {

    private OnSaveSetRingDlgListener mListener;
    private View mCloseView;
    private ListView mOptLv;
    private SaveSetRingOptAdapter mAdapter;

    private boolean mShowSetColorring;
    private boolean mShowDiyMv;
    private boolean mShowContact;

    private SaveSetRingPresenterImpl mPresenter;

    public SaveSetRingDialog(Context context, int theme, String tempWorkPath, String name, OnSaveSetRingDlgListener dlgListener,
                             boolean showSetColorring, boolean showDiyMv, boolean showContact) {
        super(context, theme);
        // Window attributes are set in the constructor so they apply before the first show: full
        // width, content height, pinned to the bottom over a transparent background.
        Window window = getWindow();
        window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);

        // dismiss() calls the presenter without a null check, so it is created here and exists
        // even if the dialog is dismissed before onCreate runs.
        mPresenter = new SaveSetRingPresenterImpl(context, this,
                tempWorkPath, name);

        mListener = dlgListener;
        mShowSetColorring = showSetColorring;
        mShowDiyMv = showDiyMv;
        mShowContact = showContact;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_diyring_save_setring_dlg_layout);
        mCloseView = findViewById(R.id.tv_ring_down_close);
        mOptLv = (ListView) findViewById(R.id.opt_list_view);
        mAdapter = new SaveSetRingOptAdapter(getContext(), this, mShowSetColorring, mShowDiyMv, mShowContact);
        mOptLv.setAdapter(mAdapter);

        mCloseView.setOnClickListener(this);
    }

    /**
     * Before onCreate only the flag changes, and the adapter picks it up when it is built.
     * Afterwards the adapter inserts or removes the colorring row itself.
     */
    public void updateSetColorring(boolean show) {
        mShowSetColorring = show;
        if (mAdapter != null) {
            mAdapter.updateSetColorring(mShowSetColorring);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mCloseView) {
            dismiss();
        }
    }

    @Override
    public void showSetLocalRingSuccessView(int setType) {
        dismiss();
        if (mListener != null) {
            mListener.onSetLocalRingSuccess(setType);
        }
    }

    @Override
    public void dismissSetDialog() {
        dismiss();
    }

    @Override
    public void updateDownloadProgress(long progress, long total, long speed) {

    }

    @Override
    public void showDownloadFailedView(int setType) {

    }

    @Override
    public void showOptSelectView() {

    }

    @Override
    public void dismiss() {
        mPresenter.onDismiss();
        super.dismiss();
    }

    @Override
    public void onClickSetRing(int setType) {
        // Only colorring (7) and music album (6) are handed to the caller and close at once. Any
        // other type goes to the presenter, and the dialog stays open until
        // showSetLocalRingSuccessView or dismissSetDialog.
        if (setType == SaveSetRingOptAdapter.RING_SET_TYPE_COLORRING) {
            if (mListener != null) {
                mListener.onClickSetColorring();
            }
            dismiss();
        }else if (setType == SaveSetRingOptAdapter.RING_SET_TYPE_RINGMV) {
            if (mListener != null) {
                mListener.onClickCreateRingMv();
            }
            dismiss();
        } else {
            mPresenter.setLocalRing(setType);
        }
    }

    @Override
    public void diyAndSetSuccess(int setType, HashMap<String, String> ringInfo) {

    }

    public interface OnSaveSetRingDlgListener {
        void onSetLocalRingSuccess(int setType);

        void onClickSetColorring();
        void onClickCreateRingMv();
    }
}
