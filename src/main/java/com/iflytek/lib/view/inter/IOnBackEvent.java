package com.iflytek.lib.view.inter;

/**
 * A hosted fragment asked first when the title bar's back button is pressed; true consumes it.
 */
public interface IOnBackEvent {
    boolean onBackEvent();
}
