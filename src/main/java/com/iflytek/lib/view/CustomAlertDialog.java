package com.iflytek.lib.view;

import android.content.Context;

/**
 * Notice with a single OK button that closes it.
 */
public class CustomAlertDialog extends CustomAskDialog {

    public CustomAlertDialog(Context context, String title) {
        super(context, title, null, false);
    }
}
