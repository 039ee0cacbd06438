/*
 * Abstract binding for the use_clause_dialog layout, exposing its views as public final fields
 * plus a dialog variable. Every static inflate and bind factory goes through DataBindingUtil with
 * R.layout.use_clause_dialog, and the overloads without a component pass the default one. The
 * concrete subclass implements setDialog, which fills mDialog.
 */
package com.iflytek.ringdiyclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.iflytek.ringdiyclient.R;
import com.iflytek.ringdiyclient.splash.UseClauseDialogFragment;

public abstract class UseClauseDialogBinding extends ViewDataBinding {
    public final TextView cancelTv;
    public final TextView clauseTv;
    public final TextView contentTv;
    /**
     * Written only by the subclass's setDialog; getDialog returns null until then.
     */
    protected UseClauseDialogFragment mDialog;
    public final View horizontalLine;
    public final TextView okTv;
    public final TextView titleTv;
    public final View verticalLine;

    public abstract void setDialog(UseClauseDialogFragment useClauseDialogFragment);

    /**
     * _localFieldCount is the number of observable fields the subclass tracks; the concrete
     * subclass passes 0.
     */
    protected UseClauseDialogBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, TextView cancelTv, TextView clauseTv, TextView contentTv, View horizontalLine, TextView okTv, TextView titleTv, View verticalLine) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelTv = cancelTv;
        this.clauseTv = clauseTv;
        this.contentTv = contentTv;
        this.horizontalLine = horizontalLine;
        this.okTv = okTv;
        this.titleTv = titleTv;
        this.verticalLine = verticalLine;
    }

    public UseClauseDialogFragment getDialog() {
        return this.mDialog;
    }

    public static UseClauseDialogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Overloads without a component fall back to DataBindingUtil.getDefaultComponent().
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static UseClauseDialogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent component) {
        return (UseClauseDialogBinding) DataBindingUtil.inflate(inflater, R.layout.use_clause_dialog, root, attachToRoot, component);
    }

    public static UseClauseDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * A null parent with attachToRoot false inflates a detached tree whose root layout params are
     * not resolved against any parent.
     */
    public static UseClauseDialogBinding inflate(LayoutInflater inflater, DataBindingComponent component) {
        return (UseClauseDialogBinding) DataBindingUtil.inflate(inflater, R.layout.use_clause_dialog, null, false, component);
    }

    public static UseClauseDialogBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static UseClauseDialogBinding bind(View view, DataBindingComponent component) {
        // Goes through the registered mappers, so with DataBinderMapperImpl the view's tag must be
        // "layout/use_clause_dialog_0" or the call throws.
        return (UseClauseDialogBinding) bind(component, view, R.layout.use_clause_dialog);
    }
}
