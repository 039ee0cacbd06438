package com.iflytek.kuyin.bizmvring.mvringhome.cagetory;

import com.iflytek.kuyin.bizmvring.model.MVColumnSimple;

import java.util.List;

/**
 * The MV category home: its columns (one page each) come from the category column.
 */
public interface BizMvCategoryMVPContract {
    interface CategoryView {
        void refreshCategoryList(List<MVColumnSimple> listData, long curSubMenuId, long curRingBoxId);

        void showEmptyView(String hint, boolean isNetError);

        boolean isViewAttached();

        boolean isViewDetached();
    }

    interface CategoryPresenter {
        void queryMvMenu(String categoryId, int px);

        boolean isRequesting();
    }
}
