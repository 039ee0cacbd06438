/* Stand-in for the AP ad SDK's confirm dialog: a plain AlertDialog (OK runs the first action, Cancel the second). */
package com.ap.android.atom.sdk.ad.util;

import android.app.Activity;
import android.app.AlertDialog;

public class DialogHelper {
    public interface OnDialogActionListener {
        void onLeftBtnClick();
    }

    public static void showConfirmDialog(Activity activity, String text, OnDialogActionListener confirm, OnDialogActionListener cancel) {
        new AlertDialog.Builder(activity).setMessage(text)
                .setPositiveButton(android.R.string.ok, (d, w) -> confirm.onLeftBtnClick())
                .setNegativeButton(android.R.string.cancel, (d, w) -> cancel.onLeftBtnClick()).show();
    }
}
