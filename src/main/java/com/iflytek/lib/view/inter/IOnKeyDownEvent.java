package com.iflytek.lib.view.inter;

import android.view.KeyEvent;

/**
 * A hosted fragment that sees the key presses of its BaseFragmentActivity first; true consumes.
 */
public interface IOnKeyDownEvent {
    boolean onKeyDownEvent(int keyCode, KeyEvent event);
}
