/*
 * Declares typed handles to the nine views of the biz_rb_opt_ring_dialog layout: download and
 * progress controls, set-ring options, a like label and a wait overlay. The static factories
 * either inflate that layout through DataBindingUtil or wrap a view that is already inflated. Each
 * result is cast to this type before it is returned.
 */
package com.iflytek.kuyin.bizringbase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.kuyin.bizringbase.R;

public abstract class BizRbOptRingDialogBinding extends ViewDataBinding {
    public final FrameLayout downloadOptFlyt;
    public final TextView likeTv;
    public final ProgressBar ringDownloadPb;
    public final TextView ringOptDownloadTv;
    public final TextView ringOptSetLoclringTv;
    public final LinearLayout ringOptSetcrLlyt;
    public final SimpleDraweeView ringOptSetcrSdv;
    public final TextView ringOptSetcrTv;
    public final RelativeLayout waitLayout;

    /**
     * Stores each view reference once. The fields are final, so a binding stays tied to one view
     * tree for its whole life. _localFieldCount is passed straight through to ViewDataBinding.
     */
    protected BizRbOptRingDialogBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
            FrameLayout downloadOptFlyt, TextView likeTv, ProgressBar ringDownloadPb,
            TextView ringOptDownloadTv, TextView ringOptSetLoclringTv,
            LinearLayout ringOptSetcrLlyt, SimpleDraweeView ringOptSetcrSdv,
            TextView ringOptSetcrTv, RelativeLayout waitLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.downloadOptFlyt = downloadOptFlyt;
        this.likeTv = likeTv;
        this.ringDownloadPb = ringDownloadPb;
        this.ringOptDownloadTv = ringOptDownloadTv;
        this.ringOptSetLoclringTv = ringOptSetLoclringTv;
        this.ringOptSetcrLlyt = ringOptSetcrLlyt;
        this.ringOptSetcrSdv = ringOptSetcrSdv;
        this.ringOptSetcrTv = ringOptSetcrTv;
        this.waitLayout = waitLayout;
    }

    /**
     * The overloads without a component delegate to the ones that take one, passing DataBindingUtil.getDefaultComponent().
     */
    public static BizRbOptRingDialogBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * With attachToRoot true, the new tree is added to root. When root is given, it also supplies
     * the layout params for the inflated root view.
     */
    public static BizRbOptRingDialogBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot, DataBindingComponent component) {
        return (BizRbOptRingDialogBinding) DataBindingUtil.inflate(inflater, R.layout.biz_rb_opt_ring_dialog, root, attachToRoot, component);
    }

    public static BizRbOptRingDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static BizRbOptRingDialogBinding inflate(LayoutInflater inflater, DataBindingComponent component) {
        // Inflates with no parent and without attaching, so the root view gets no parent layout
        // params until the caller adds it to a container.
        return (BizRbOptRingDialogBinding) DataBindingUtil.inflate(inflater, R.layout.biz_rb_opt_ring_dialog, null, false, component);
    }

    public static BizRbOptRingDialogBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static BizRbOptRingDialogBinding bind(View view, DataBindingComponent component) {
        // Goes through the protected ViewDataBinding.bind with this layout id. The view is
        // expected to be the root of a biz_rb_opt_ring_dialog tree.
        return (BizRbOptRingDialogBinding)bind(component, view, R.layout.biz_rb_opt_ring_dialog);
    }
}
