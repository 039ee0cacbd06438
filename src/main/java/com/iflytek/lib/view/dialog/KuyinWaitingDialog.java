/*
 * Builds its content in code: a horizontal row with a ProgressBar and, when text is given, a
 * TextView after it.
 */
package com.iflytek.lib.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.lib.view.BaseDialog;

/**
 * Spinning wait indicator with an optional line of text; it can be cancelled by back unless
 * setCancelable(false).
 */
public class KuyinWaitingDialog extends BaseDialog {

    public KuyinWaitingDialog(Context context) {
        this(context, null);
    }

    public KuyinWaitingDialog(Context context, String text) {
        super(context, 0);
        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // A ProgressBar in its default style is an indeterminate spinner.
        layout.addView(new ProgressBar(context));
        // Null or empty text adds no TextView, so the spinner stands alone.
        if (!TextUtils.isEmpty(text)) {
            TextView textView = new TextView(context);
            textView.setText(text);
            layout.addView(textView);
        }
        setContentView(layout);
    }
}
