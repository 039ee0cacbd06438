package com.iflytek.ringdiyclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.f;
import androidx.databinding.g;

import com.iflytek.ringdiyclient.R;
import com.iflytek.ringdiyclient.splash.UseClauseDialogFragment;

/**
 * Binding for use_clause_dialog: exposes its views and the dialog variable, with bind logic in
 * UseClauseDialogBindingImpl.
 */
public abstract class UseClauseDialogBinding extends ViewDataBinding {
    public final TextView cancelTv;
    public final TextView clauseTv;
    public final TextView contentTv;
    /**
     * Set through setDialog and may be null; clicks are then ignored.
     */
    protected UseClauseDialogFragment mDialog;
    public final View horizontalLine;
    public final TextView okTv;
    public final TextView titleTv;
    public final View verticalLine;

    public abstract void setDialog(UseClauseDialogFragment useClauseDialogFragment);

    /**
     * Parameter order differs from field order. UseClauseDialogBindingImpl passes bindings-array
     * entries by position, so both must change together.
     */
    protected UseClauseDialogBinding(f _bindingComponent, View _root, int _localFieldCount, TextView cancelTv, TextView clauseTv, TextView contentTv, View horizontalLine, TextView okTv, TextView titleTv, View verticalLine) {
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
        // Overloads without a component fall back to g.a().
        return inflate(inflater, root, attachToRoot, g.a());
    }

    public static UseClauseDialogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, f component) {
        return (UseClauseDialogBinding) g.a(inflater, R.layout.use_clause_dialog, root, attachToRoot, component);
    }

    public static UseClauseDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, g.a());
    }

    public static UseClauseDialogBinding inflate(LayoutInflater inflater, f component) {
        // Never attaches: root is null and attachToRoot is false.
        return (UseClauseDialogBinding) g.a(inflater, R.layout.use_clause_dialog, null, false, component);
    }

    public static UseClauseDialogBinding bind(View view) {
        return bind(view, g.a());
    }

    public static UseClauseDialogBinding bind(View view, f component) {
        return (UseClauseDialogBinding) bind(component, view, R.layout.use_clause_dialog);
    }
}
