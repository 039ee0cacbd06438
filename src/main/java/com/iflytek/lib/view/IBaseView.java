/*
 * Lets a presenter reach its page without knowing the page's class: the hosting activity, whether
 * the page is still attached, toasts by string or resource id, a waiting dialog with optional text
 * and cancel listener, and finishing the activity.
 */
package com.iflytek.lib.view;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

/**
 * What a presenter may ask of its page (BaseFragment implements it).
 */
public interface IBaseView {
    FragmentActivity getActivity();

    boolean isViewAttached();

    void toast(String msg);

    void toast(int resId);

    void showWaitingDialog();

    void showWaitingDialog(String text);

    void showWaitingDialog(DialogInterface.OnCancelListener listener);

    void showWaitingDialog(DialogInterface.OnCancelListener listener, String text);

    void setWaittingDlgCancel(boolean cancelable);

    void dismissWaitingDialog();

    void finishActivity();
}
