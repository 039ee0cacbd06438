/*
 * Turns clicks on the confirm dialog's two text views into calls on the
 * ConfirmSetShowWithRingDialog held in mDialog. A 64-bit dirty mask records pending work.
 * invalidateAll sets bit 0x2 and setDialog sets bit 0x1, and executeBindings clears the mask and
 * attaches the click listeners only when 0x2 was set. Because the listeners read mDialog at click
 * time, a new dialog takes effect without reattaching them.
 */
package com.iflytek.kuyin.bizmvbase.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.iflytek.kuyin.bizmvbase.BR;
import com.iflytek.kuyin.bizmvbase.generated.callback.OnClickListener;

public class BizMvConfirmSetshowWithRingDlgBindingImpl extends BizMvConfirmSetshowWithRingDlgBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Both tables are null, so the three views are found through binding tags in the layout,
        // not by view id.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public BizMvConfirmSetshowWithRingDlgBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root LinearLayout at 0, notWithRingTv at 1 and withRingTv at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private BizMvConfirmSetshowWithRingDlgBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.notWithRingTv.setTag(null);
        this.withRingTv.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new OnClickListener(this, 2);
        mCallback1 = new OnClickListener(this, 1);
        // Sets bit 0x2, so the first executeBindings attaches both listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.dialog == variableId) {
            setDialog((com.iflytek.kuyin.bizmvbase.detail.ConfirmSetShowWithRingDialog) variable);
        }
        else {
            variableSet = false;
        }
            // Only BR.dialog is accepted; any other id returns false and changes nothing.
            return variableSet;
    }

    public void setDialog(@Nullable com.iflytek.kuyin.bizmvbase.detail.ConfirmSetShowWithRingDialog Dialog) {
        this.mDialog = Dialog;
        synchronized(this) {
            // Only bit 0x1 is set, so the rebind does not reattach listeners. That is enough
            // because clicks read mDialog directly.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.dialog);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.iflytek.kuyin.bizmvbase.detail.ConfirmSetShowWithRingDialog dialog = mDialog;
        // True on the first pass after construction and after each invalidateAll call.
        if ((dirtyFlags & 0x2L) != 0) {

            this.notWithRingTv.setOnClickListener(mCallback1);
            this.withRingTv.setOnClickListener(mCallback2);
        }
    }

    /**
     * With no dialog set the click is dropped. Source 1 calls onClickNoWithRing, source 2 calls
     * onClickWithRing, and any other id does nothing.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // dialog != null
        boolean dialogJavaLangObjectNull = false;
        // dialog
        com.iflytek.kuyin.bizmvbase.detail.ConfirmSetShowWithRingDialog dialog = mDialog;



        switch(sourceId) {
            case 1: {
                // dialog.onClickNoWithRing()
                dialogJavaLangObjectNull = (dialog) != (null);
                if (dialogJavaLangObjectNull) {


                    dialog.onClickNoWithRing();
                }
                break;
            }
            case 2: {
                // dialog.onClickWithRing()
                dialogJavaLangObjectNull = (dialog) != (null);
                if (dialogJavaLangObjectNull) {


                    dialog.onClickWithRing();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
