package com.iflytek.lib.view.inter;

import android.content.Intent;

/**
 * A hosted fragment that also receives the results coming back to its BaseFragmentActivity.
 */
public interface IOnActivityResultAble {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
