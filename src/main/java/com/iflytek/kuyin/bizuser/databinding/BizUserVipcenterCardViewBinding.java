/*
 * Base binding for the VIP card layout, holding its four TextViews found by id (title, status,
 * open button and privilege) as public final fields set once in the constructor.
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
 * Binding of the biz_user_vipcenter_card_view layout: its views with ids.
 */
public abstract class BizUserVipcenterCardViewBinding extends ViewDataBinding {
    public final TextView titleTv;
    public final TextView statusTv;
    public final TextView openBtn;
    public final TextView privilegeTv;

    protected BizUserVipcenterCardViewBinding(DataBindingComponent component, View root, int localFieldCount, TextView titleTv, TextView statusTv, TextView openBtn, TextView privilegeTv) {
        super(component, root, localFieldCount);
        this.titleTv = titleTv;
        this.statusTv = statusTv;
        this.openBtn = openBtn;
        this.privilegeTv = privilegeTv;
    }

    /**
     * Inflates biz_user_vipcenter_card_view through DataBindingUtil, which builds the generated
     * binding; attachToRoot decides whether the new view is added to root.
     */
    public static BizUserVipcenterCardViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.biz_user_vipcenter_card_view, root, attachToRoot);
    }
}
