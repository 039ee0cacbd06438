/*
 * Builds the data binding for the biz_mine_day_sign_dialog layout. getDataBinder checks the layout
 * id, then the root view's tag, and creates BizMineDaySignDialogBindingImpl. getLayoutId maps that
 * same tag back to the layout. Other layouts and multi-root views give null, and the base
 * adapters' mapper is listed as a dependency.
 */
package com.iflytek.kuyin.bizmine;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.iflytek.kuyin.bizmine.databinding.BizMineDaySignDialogBindingImpl;

import java.util.Collections;
import java.util.List;

/**
 * Maps this module's one data-bound layout (biz_mine_day_sign_dialog) to its binding.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Root tag that both getDataBinder and getLayoutId match against; the two must use the same
     * string.
     */
    private static final String TAG_DAY_SIGN = "layout/biz_mine_day_sign_dialog_0";

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Null lets another mapper answer for layouts this module does not own.
        if (layoutId != R.layout.biz_mine_day_sign_dialog) {
            return null;
        }
        Object tag = view.getTag();
        // A view with no tag did not come from a data-bound layout, so this fails at once instead
        // of returning null.
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        if (TAG_DAY_SIGN.equals(tag)) {
            return new BizMineDaySignDialogBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for biz_mine_day_sign_dialog is invalid. Received: " + tag);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // No layout here has several roots, so multi-view binding always gives null.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // 0 means the tag is unknown to this mapper.
        return TAG_DAY_SIGN.equals(tag) ? R.layout.biz_mine_day_sign_dialog : 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        // Only BR id 0 has a name here; every other id gives null.
        return id == 0 ? "_all" : null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        return Collections.singletonList(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    }
}
