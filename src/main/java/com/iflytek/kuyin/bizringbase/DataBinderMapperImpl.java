/*
 * Maps the data-binding layout id and root-view tag of the module's one bound layout to
 * BizRbOptRingDialogBindingImpl; any other layout id, the multi-view call and any other tag yield
 * null or 0.
 */
package com.iflytek.kuyin.bizringbase;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.iflytek.kuyin.bizringbase.databinding.BizRbOptRingDialogBindingImpl;

/**
 * This module's data-bound layouts: biz_rb_opt_ring_dialog only; it binds no variables.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    private static final String TAG_OPT_RING_DIALOG = "layout/biz_rb_opt_ring_dialog_0";

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId != R.layout.biz_rb_opt_ring_dialog) {
            return null;
        }
        // The root of this layout must carry exactly this tag. Any other tag, null included,
        // throws rather than binding the wrong views.
        if (!TAG_OPT_RING_DIALOG.equals(view.getTag())) {
            throw new IllegalArgumentException("The tag for biz_rb_opt_ring_dialog is invalid. Received: " + view.getTag());
        }
        return new BizRbOptRingDialogBindingImpl(component, view);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return TAG_OPT_RING_DIALOG.equals(tag) ? R.layout.biz_rb_opt_ring_dialog : 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        // Id 0 is the library's "_all" entry, the only BR id this module has.
        return id == 0 ? "_all" : null;
    }
}
