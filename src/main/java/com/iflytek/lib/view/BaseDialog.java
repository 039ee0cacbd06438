package com.iflytek.lib.view;

import android.content.Context;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.WindowManager;

/**
 * Dialog base of the app. A theme of 0 or -1 takes the library's plain dialog style; the width,
 * when given, is set on the window. Subclasses may handle the back key in onKeyBack.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int theme) {
        super(context, theme > 0 ? theme : R.style.lib_view_basedialog);
    }

    public BaseDialog(Context context, int theme, int width) {
        this(context, theme);
        getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * True when the back key was handled here; false lets the dialog cancel as usual.
     */
    protected boolean onKeyBack() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && onKeyBack()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
