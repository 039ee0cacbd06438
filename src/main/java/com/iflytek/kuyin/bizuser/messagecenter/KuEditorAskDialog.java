/*
 * Forwards every constructor to CustomAskDialog unchanged. The only change in behaviour is key
 * handling: the back key dismisses the dialog and consumes the event, while every other key is
 * reported as unhandled.
 */
package com.iflytek.kuyin.bizuser.messagecenter;

import android.content.Context;
import android.view.KeyEvent;

import com.iflytek.lib.view.CustomAskDialog;

public class KuEditorAskDialog extends CustomAskDialog{

    public KuEditorAskDialog(Context context, String title, CharSequence msg,
            boolean isShowCancelButton){
        super(context,title,msg,isShowCancelButton);
    }
    public KuEditorAskDialog(Context context, String title, CharSequence msg,
            String okBtnText, String cancelBtnText, boolean isCancellable){
        super(context,title,msg,okBtnText,cancelBtnText,isCancellable);
    }
    public KuEditorAskDialog(Context context, String title, CharSequence msg,
            String okBtnText, String cancelBtnText, boolean isCancellable, int iconResId){
        super(context,title,msg,okBtnText,cancelBtnText,isCancellable,iconResId);
    }
    public KuEditorAskDialog(Context context, String title, CharSequence msg,
            String okBtnText, String cancelBtnText, boolean isCancellable,
            boolean isShowCancelButton){
        super(context,title,msg,okBtnText,cancelBtnText,isCancellable,isShowCancelButton);
    }

    /**
     * Back dismisses the dialog and returns true so the event goes no further. Other keys return
     * false without calling the base onKeyDown, so CustomAskDialog's own key handling never runs
     * for them.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.dismiss();
            return true;
        } else {
            return false;
        }

    }
}
