package com.iflytek.kuyin.bizmine.upgrade;

import android.content.Context;

/**
 * Quiet check for a newer version (the settings red dot). No upgrade service is known here, so it
 * never reports one.
 */
public class UpgradeHelper {
    public interface OnPreviewCheckListener {
        void onHasUpgrade();
    }

    public void previewCheckUpgrade(Context context, OnPreviewCheckListener listener) {
    }

    public void cancelUpgrade() {
    }
}
