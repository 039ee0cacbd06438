package com.iflytek.lib.view;

/**
 * Presenter of a BaseFragment: loadData is the default first load, destroy runs in the fragment's
 * onDestroy.
 */
public interface IBasePresenter {
    void loadData();

    void cancelRequest();

    void destroy();
}
