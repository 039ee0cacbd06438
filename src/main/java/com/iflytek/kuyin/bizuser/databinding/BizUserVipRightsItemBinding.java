/*
 * Abstract data binding for the VIP rights item layout, exposing its single TextView as rightTv.
 */
package com.iflytek.kuyin.bizuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.iflytek.kuyin.bizuser.R;

/**
 * Binding of the biz_user_vip_rights_item layout: its views with ids.
 */
public abstract class BizUserVipRightsItemBinding extends ViewDataBinding {
    public final TextView rightTv;

    /**
     * Subclasses pass the inflated root view and the TextView found in it; rightTv is fixed from
     * then on.
     */
    protected BizUserVipRightsItemBinding(DataBindingComponent component, View root, int localFieldCount, TextView rightTv) {
        super(component, root, localFieldCount);
        this.rightTv = rightTv;
    }

    /**
     * Inflates the layout through DataBindingUtil and returns its binding; attachToRoot decides
     * whether the view is added to root.
     */
    public static BizUserVipRightsItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.biz_user_vip_rights_item, root, attachToRoot);
    }
}
