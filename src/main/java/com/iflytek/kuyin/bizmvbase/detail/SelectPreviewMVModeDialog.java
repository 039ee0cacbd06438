/*
 * Shows a bottom sheet where the user picks how an MV is set, either as a local show or a net
 * show, or previews either mode. Window styling is applied in the constructor, and views are
 * looked up and wired in onCreate. Each click is matched against the stored views and forwarded to
 * the listener. Choosing a mode dismisses the sheet, while previewing leaves it open.
 */
package com.iflytek.kuyin.bizmvbase.detail;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.iflytek.corebusiness.config.AppConfig;
import com.iflytek.corebusiness.model.mv.MvDetail;
import com.iflytek.kuyin.bizmvbase.R;
import com.iflytek.lib.view.BaseDialog;

public class SelectPreviewMVModeDialog extends BaseDialog implements View.OnClickListener {
    private View mLocalShowView;
    private View mNetShowView;
    private OnSelectMVModeListener mListener;
    private TextView mSetNetShowSubDescTv;
    private TextView mLocalShowTv;
    private TextView mNetShowTv;
    private MvDetail mDetail;
    private View mPreviewLocalView;
    private View mPreviewNetView;

    public SelectPreviewMVModeDialog(Context context, MvDetail detail, OnSelectMVModeListener listener) {
        super(context, R.style.lib_view_bottom_dialogStyle);
        Window window = getWindow();
        // A transparent decor view lets the layout's own background define the visible sheet.
        window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Full width combined with bottom gravity anchors the dialog as a sheet along the screen's
        // bottom edge.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(lp);
        mDetail = detail;
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_mv_dialog_select_preview_mode);
        initView();
    }

    private void initView() {
        mLocalShowView = findViewById(R.id.rl_localshow);
        mLocalShowView.setOnClickListener(this);
        mNetShowView = findViewById(R.id.rl_netshow);
        // The net option is hidden only when a detail exists and says net show is unsupported;
        // with a null detail it stays visible.
        if (mDetail != null && !mDetail.isSupportNetShow()) {
            mNetShowView.setVisibility(View.GONE);
        } else {
            mNetShowView.setVisibility(View.VISIBLE);
            // The click listener is attached only while the net option is visible.
            mNetShowView.setOnClickListener(this);
        }
        mPreviewLocalView = findViewById(R.id.preview_local_tv);
        mPreviewLocalView.setOnClickListener(this);
        mPreviewNetView = findViewById(R.id.preview_net_tv);
        mPreviewNetView.setOnClickListener(this);
        mLocalShowTv = (TextView) findViewById(R.id.tv_localshow);
        mNetShowTv = (TextView) findViewById(R.id.tv_netshow);
        // A VIP detail puts the same tag drawable at the right end of both mode labels.
        if (mDetail != null && mDetail.showVip) {
            mLocalShowTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.biz_mv_show_set_vip_tag, 0);
            mNetShowTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.biz_mv_show_set_vip_tag, 0);
        }

        mSetNetShowSubDescTv = (TextView) findViewById(R.id.set_netshow_subdesc_tv);
        // The app name is formatted into the sub-description string.
        mSetNetShowSubDescTv.setText(String.format(getContext().getString(R.string.biz_mv_setnetshow_subdesc), AppConfig.APP_NAME));
    }

    @Override
    public void onClick(View v) {
        // Clicks are matched by view identity against the fields set in initView.
        if (v == mLocalShowView) {
            if (mListener != null) {
                mListener.onSelectLocalMode();
            }
            // Choosing a mode dismisses the sheet even when there is no listener to notify.
            dismiss();
        } else if (v == mNetShowView) {
            if (mListener != null) {
                mListener.onSelectNetMode();
            }
            dismiss();
        } else if (v == mPreviewLocalView) {
            // Preview needs both a detail and a listener, and the sheet stays open afterwards.
            if (mDetail != null && mListener != null) {
                // The local preview button passes 0x01 and the net preview button passes 0x02.
                mListener.onPreview(0x01);
            }
        } else if (v == mPreviewNetView) {
            if (mDetail != null && mListener != null) {
                mListener.onPreview(0x02);
            }
        }
    }

    /**
     * Callbacks for the two mode choices and for previews, which carry the type code set in
     * onClick.
     */
    public interface OnSelectMVModeListener {
        void onSelectLocalMode();

        void onSelectNetMode();

        void onPreview(int type);
    }
}
