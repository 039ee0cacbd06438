package com.iflytek.lib.view;

/**
 * Presenter of a paged list: the first page (from the cache first if asked), then page by page.
 */
public interface IBaseListPresenter extends IBasePresenter {
    void requestFirstPage(boolean useCache);

    void requestNextPage();
}
