/*
 * Abstract binding for the day-sign dialog layout that exposes its close image and sign button as
 * public fields. The constructor sets both from the views the generated subclass finds.
 */
package com.iflytek.kuyin.bizmine.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the biz_mine_day_sign_dialog layout: its close image and sign button.
 */
public abstract class BizMineDaySignDialogBinding extends ViewDataBinding {
    public final ImageView closeImg;
    public final TextView goSignBtn;

    /**
     * localFieldCount goes to ViewDataBinding unchanged; the two views are stored as given.
     */
    protected BizMineDaySignDialogBinding(DataBindingComponent component, View root, int localFieldCount,
                                          ImageView closeImg, TextView goSignBtn) {
        super(component, root, localFieldCount);
        this.closeImg = closeImg;
        this.goSignBtn = goSignBtn;
    }
}
