/*
 * Base binding for the VIP center layout that keeps the two LinearLayouts found by id, cardsLayout
 * and rightsLayout, as public final fields; the generated subclass supplies them to the
 * constructor.
 */
package com.iflytek.kuyin.bizuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.iflytek.kuyin.bizuser.R;

/**
 * Binding of the biz_user_vipcenter layout: its views with ids.
 */
public abstract class BizUserVipcenterBinding extends ViewDataBinding {
    public final LinearLayout cardsLayout;
    public final LinearLayout rightsLayout;

    protected BizUserVipcenterBinding(DataBindingComponent component, View root, int localFieldCount, LinearLayout cardsLayout, LinearLayout rightsLayout) {
        super(component, root, localFieldCount);
        this.cardsLayout = cardsLayout;
        this.rightsLayout = rightsLayout;
    }

    /**
     * DataBindingUtil inflates the layout and returns the binding class that the data binding
     * mapper registers for it, cast to this type.
     */
    public static BizUserVipcenterBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.biz_user_vipcenter, root, attachToRoot);
    }
}
