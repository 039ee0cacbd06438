/*
 * Shows a confirmation dialog after a ring has been set, with a title picked from the set type and
 * one action button whose text depends on guideShare. The action button reports onClickShare,
 * while the "no need" view and the back key both report onClose, each tagged with the set type.
 * Every handled click then dismisses the dialog.
 */
package com.iflytek.kuyin.bizringbase.setlocalring;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.iflytek.kuyin.bizringbase.R;
import com.iflytek.lib.view.BaseDialog;

/**
 * @description 设置成功引导弹框
 */
public class SetSuccessNotifyDialog extends BaseDialog implements View.OnClickListener{

    private TextView mNotifyTitleTv;
    private TextView mShareRingView;
    private View mNoNeedView;
    private int mSetSuccessType;
    private boolean mGuideShare;
    private OnSetLrSuccessListener mListener;

    public SetSuccessNotifyDialog(Context context,int setSuccessType, boolean guideShare,OnSetLrSuccessListener listener) {
        super(context, 0);
        this.mSetSuccessType = setSuccessType;
        this.mGuideShare = guideShare;
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_rb_dlg_set_success_notify);
        mShareRingView = (TextView) findViewById(R.id.tv_share);
        mNoNeedView = findViewById(R.id.tv_success_set_no_need);
        mNotifyTitleTv = (TextView) findViewById(R.id.tv_notify_title);
        TextView tipTv = (TextView) findViewById(R.id.tv_tips);
        // Only the text changes here; in both variants a tap on the action button goes to
        // onClickShare.
        if(mGuideShare){
            tipTv.setText("快把我推荐给你的好友吧！");
            mShareRingView.setText("告诉TA");
        } else {
            tipTv.setText("配上视频，让铃声更好玩！");
            mShareRingView.setText("DIY视频铃声");
        }
        mNoNeedView.setOnClickListener(this);
        mShareRingView.setOnClickListener(this);
        // 按设置类型显示对应的成功标题
        if(mSetSuccessType == 0){
            // Type 0 gives ringtone, 1 SMS, 2 alarm, 3 notification and 4 contact; any other value
            // leaves the title as the layout sets it.
            mNotifyTitleTv.setText(R.string.biz_rb_set_ring_tone_success);
        } else if(mSetSuccessType == 1){
            mNotifyTitleTv.setText(R.string.biz_rb_set_sms_success);
        } else if(mSetSuccessType == 2){
            mNotifyTitleTv.setText(R.string.biz_rb_set_alarm_success);
        }   else if(mSetSuccessType == 4){
            mNotifyTitleTv.setText(R.string.biz_rb_set_contact_success);
        }   else if(mSetSuccessType == 3){
            mNotifyTitleTv.setText(R.string.biz_rb_set_notify_success);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are told apart by view identity against the two fields wired in onCreate.
        if(v == mShareRingView){
            if(mListener != null){
                mListener.onClickShare(mSetSuccessType);
            }
        } else if(v == mNoNeedView){
            if(mListener != null){
                mListener.onClose(mSetSuccessType);
            }
        }
        // Dismisses after any click, whether or not a listener is set.
        dismiss();
    }

    @Override
    protected boolean onKeyBack() {
        if(mListener != null){
            mListener.onClose(mSetSuccessType);
        }
        return super.onKeyBack();
    }

    public interface OnSetLrSuccessListener {
        void onClickShare(int setSuccessType);
        void onClose(int setSuccessType);
    }
}
