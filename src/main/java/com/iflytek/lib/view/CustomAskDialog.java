/*
 * Builds a question dialog from values fixed in the constructors and binds them to the inflated
 * layout in onCreate. Two setters may be called before or after the dialog is created: each stores
 * its value for onCreate and also applies it at once if the view already exists. Clicking OK or
 * cancel dismisses the dialog, then calls the optional listener.
 */
package com.iflytek.lib.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Question dialog: a title, a message, an optional icon and OK / cancel buttons. Either button
 * closes the dialog and tells the listener. Button texts default to the library's OK and cancel.
 */
public class CustomAskDialog extends BaseDialog implements View.OnClickListener {

    public interface OnAskDlgListener {
        void onClickOk();

        void onClickCancel();
    }

    private final String mTitle;
    private final CharSequence mMsg;
    private final String mOkText;
    private final String mCancelText;
    private final int mIconResId;
    private boolean mShowCancel;
    /**
     * -1 means no gravity was set, so the message keeps the layout's own gravity.
     */
    private int mContentGravity = -1;
    private TextView mCancelTv;
    private TextView mMsgTv;
    private OnAskDlgListener mListener;

    public CustomAskDialog(Context context, String title, CharSequence msg, boolean isShowCancelButton) {
        // Null button texts keep the layout's default texts, and the dialog is cancellable.
        this(context, title, msg, null, null, true, isShowCancelButton);
    }

    public CustomAskDialog(Context context, String title, CharSequence msg, String okBtnText,
                           String cancelBtnText, boolean isCancellable) {
        // The cancel button is shown and there is no icon.
        this(context, title, msg, okBtnText, cancelBtnText, isCancellable, 0, true);
    }

    public CustomAskDialog(Context context, String title, CharSequence msg, String okBtnText,
                           String cancelBtnText, boolean isCancellable, int iconResId) {
        this(context, title, msg, okBtnText, cancelBtnText, isCancellable, iconResId, true);
    }

    public CustomAskDialog(Context context, String title, CharSequence msg, String okBtnText,
                           String cancelBtnText, boolean isCancellable, boolean isShowCancelButton) {
        this(context, title, msg, okBtnText, cancelBtnText, isCancellable, 0, isShowCancelButton);
    }

    /**
     * Every public constructor ends here. isCancellable goes to setCancelable; the other values
     * are only stored until onCreate.
     */
    private CustomAskDialog(Context context, String title, CharSequence msg, String okBtnText,
                            String cancelBtnText, boolean isCancellable, int iconResId, boolean isShowCancelButton) {
        super(context, 0);
        mTitle = title;
        mMsg = msg;
        mOkText = okBtnText;
        mCancelText = cancelBtnText;
        mIconResId = iconResId;
        mShowCancel = isShowCancelButton;
        setCancelable(isCancellable);
    }

    public void setListener(OnAskDlgListener listener) {
        mListener = listener;
    }

    public void setCancelBtnGone() {
        mShowCancel = false;
        // mCancelTv is null before onCreate; then only the flag is kept, and onCreate applies it.
        if (mCancelTv != null) {
            mCancelTv.setVisibility(View.GONE);
        }
    }

    public void setSubContentGravity(int gravity) {
        mContentGravity = gravity;
        if (mMsgTv != null) {
            mMsgTv.setGravity(gravity);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_view_ask_dialog);
        // Goes through setText, so a null or empty title or message is hidden instead of left as a
        // blank line.
        setText((TextView) findViewById(R.id.lib_view_dlg_title), mTitle);
        mMsgTv = findViewById(R.id.lib_view_dlg_msg);
        setText(mMsgTv, mMsg);
        if (mContentGravity != -1) {
            mMsgTv.setGravity(mContentGravity);
        }
        ImageView iconIv = findViewById(R.id.lib_view_dlg_icon);
        // Icon id 0 means no icon; the view then keeps the layout's visibility.
        if (mIconResId != 0) {
            iconIv.setImageResource(mIconResId);
            iconIv.setVisibility(View.VISIBLE);
        }
        TextView okTv = findViewById(R.id.lib_view_dlg_ok);
        if (mOkText != null) {
            okTv.setText(mOkText);
        }
        okTv.setOnClickListener(this);
        mCancelTv = findViewById(R.id.lib_view_dlg_cancel);
        if (mCancelText != null) {
            mCancelTv.setText(mCancelText);
        }
        mCancelTv.setOnClickListener(this);
        mCancelTv.setVisibility(mShowCancel ? View.VISIBLE : View.GONE);
    }

    private static void setText(TextView tv, CharSequence text) {
        tv.setText(text);
        // TextUtils.isEmpty is true only for null and length 0, so a text of spaces is still
        // shown.
        tv.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Dismisses first, so the dialog closes even when no listener is set.
        dismiss();
        if (mListener != null) {
            // Any view other than OK counts as cancel; only the OK and cancel views get this click
            // listener.
            if (v.getId() == R.id.lib_view_dlg_ok) {
                mListener.onClickOk();
            } else {
                mListener.onClickCancel();
            }
        }
    }
}
