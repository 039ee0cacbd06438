/*
 * Calls arrive in this order: getRandomCodeSuccess and startGetRandomCode after a code is sent,
 * updateTimer with whole seconds on each tick, and resetRandomCode when the count ends or the
 * number changes.
 */
package com.iflytek.kuyin.bizuser.loginandbind;

import android.graphics.Bitmap;

import com.iflytek.lib.view.IBaseView;

import java.util.List;

/**
 * The phone number + SMS code form, as BaseLoginAndBindPresenter drives it.
 */
public interface IRandomCodeView extends IBaseView {
    void getRandomCodeSuccess();

    void startGetRandomCode();

    void updateTimer(int seconds);

    void resetRandomCode();

    void showPicCodeView(boolean hasImageCode, Bitmap bmpImageCode, String tipMsg, boolean numberInputOnly);

    void updateAdapter(List<String> callers);
}
