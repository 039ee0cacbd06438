package com.iflytek.lib.view.inter;

import android.content.Intent;

/**
 * Run by BaseActivity when the result of the request it was started with comes back.
 */
public interface ActivityResultTask {
    void execute(int resultCode, Intent data);
}
