/*
 * Shows a dialog that collects free text from the user and hands it to an
 * OnExposeMVDialogListener. onCreate inflates the layout, sets the hint, prefills any earlier text
 * and wires OK and cancel to onClick. After a 200 ms delay it opens the soft keyboard on the input
 * field. OK with non-empty text passes the text to the listener and then dismisses the dialog.
 * Empty text shows a toast and leaves the dialog open.
 */
package com.iflytek.kuyin.bizmvbase.detail.expose;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.kuyin.bizmvbase.R;
import com.iflytek.lib.utility.EditTextFilter;
import com.iflytek.lib.utility.SoftInputManager;
import com.iflytek.lib.utility.StringUtil;
import com.iflytek.lib.view.BaseDialog;

import java.util.Timer;
import java.util.TimerTask;

public class ExposeMVDialog extends BaseDialog implements View.OnClickListener {
    private EditText mContactEditText;
    private TextView mOkView;
    private View mCancelView;
    private String mHint;
    /**
     * Text from an earlier confirmation, used only to prefill the input so the user can edit it.
     */
    private String mContent;
    private OnExposeMVDialogListener mListener;

    public ExposeMVDialog(Context context, String hint, String content, OnExposeMVDialogListener listener) {
        super(context, -1);
        mHint = hint;
        mContent = content;
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_mv_detail_expose_contact_dialog);
        mContactEditText = (EditText) findViewById(R.id.content);
        EditTextFilter filter = new EditTextFilter(mContactEditText, getContext(), 2, 50);
        filter.setDoReg(false);
        mContactEditText.setFilters(new InputFilter[]{filter});
        mContactEditText.setHint(mHint);
        // Prefill only when there is earlier text, so a first opening shows just the hint.
        if (StringUtil.isNotEmpty(mContent)) {
            mContactEditText.setText(mContent);
        }
        mOkView = (TextView) findViewById(R.id.dlg_ok);
        mOkView.setTextColor(getContext().getResources().getColor(R.color.lib_view_color_dialog_ok_text));
        mCancelView = findViewById(R.id.dlg_cancel);
        mOkView.setOnClickListener(this);
        mCancelView.setOnClickListener(this);

        // Show the soft keyboard once the dialog has had time to lay out
        Timer timer = new Timer();
        // Runs once, 200 ms after onCreate, on the Timer's own thread rather than through a view
        // post.
        timer.schedule(new TimerTask() {
            public void run() {
                SoftInputManager.showSoftInput(getContext(), mContactEditText);
            }
        }, 200);
    }

    @Override
    public void onClick(View v) {
        if (v == mOkView) {
            // The listener gets the text before dismiss(), so the presenter's request starts while
            // the dialog is still closing.
            if (StringUtil.isNotEmpty(mContactEditText.getText().toString())) {
                mListener.onClickOk(mContactEditText.getText().toString());
                dismiss();
            } else {
                // The toast says the input must not be empty, and the dialog stays open.
                Toast.makeText(getContext(), "输入内容不能为空", Toast.LENGTH_SHORT).show();
            }
        } else if (v == mCancelView) {
            dismiss();
        }
    }

    /**
     * Implemented by ExposeMVPresenter, which stores the text as the report description and then
     * sends the report.
     */
    public interface OnExposeMVDialogListener {
        void onClickOk(String content);
    }
}
