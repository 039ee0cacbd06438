/*
 * A full-width dialog anchored to the bottom of the screen offers two choices and reports the one
 * picked to a listener. The constructor styles the window and stores the listener. onCreate
 * inflates the data-bound layout and hands this dialog to the binding, so the layout's click
 * handlers can reach onClickNoWithRing and onClickWithRing. Neither click method dismisses the
 * dialog; each passes it to the listener.
 */
package com.iflytek.kuyin.bizmvbase.detail;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;

import com.iflytek.kuyin.bizmvbase.R;
import com.iflytek.kuyin.bizmvbase.databinding.BizMvConfirmSetshowWithRingDlgBinding;
import com.iflytek.lib.view.BaseDialog;

public class ConfirmSetShowWithRingDialog extends BaseDialog {

    private BizMvConfirmSetshowWithRingDlgBinding mBinding;

    private OnConfirmWithRingListener mListener;

    public ConfirmSetShowWithRingDialog(Context context, OnConfirmWithRingListener listener) {
        super(context, R.style.lib_view_bottom_dialogStyle);
        Window window = getWindow();
        // Colour 0 makes the decor background transparent, so only the layout's own background
        // shows; MATCH_PARENT width with BOTTOM gravity stretches the dialog along the bottom
        // edge.
        window.getDecorView().setBackgroundColor(0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.BOTTOM);
        // The changed attributes are written back explicitly, because editing the LayoutParams
        // object alone does not update the window.
        window.setAttributes(layoutParams);
        setCanceledOnTouchOutside(true);
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = (BizMvConfirmSetshowWithRingDlgBinding) DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                R.layout.biz_mv_confirm_setshow_with_ring_dlg, null, false);
        setContentView(mBinding.getRoot());
        // Gives the layout's expressions a reference to this dialog, which is how its views call
        // the two click methods.
        mBinding.setDialog(this);
    }

    public void onClickNoWithRing(){
        // With no listener the click does nothing.
        if(mListener != null){
            mListener.onNoWithRing(this);
        }
    }

    public void onClickWithRing(){
        if(mListener != null){
            mListener.onWithRing(this);
        }
    }

    public interface OnConfirmWithRingListener {

        void onNoWithRing(ConfirmSetShowWithRingDialog dlg);

        void onWithRing(ConfirmSetShowWithRingDialog dlg);
    }
}
