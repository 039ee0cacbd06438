/*
 * Binds a dialog layout's exit image and five text views to typed fields, with no data variables.
 * The constructor maps views by id into a seven-slot array. It passes slots 1 to 6 to the
 * superclass and keeps slot 0 as the root LinearLayout. It then invalidates so that one rebind is
 * scheduled. All dirty-flag reads and writes happen under the instance lock, and executeBindings
 * only clears the flags because nothing is bound from data.
 */
package com.iflytek.kuyin.bizmvbase.databinding;

import android.util.SparseIntArray;
import android.view.View;

import com.iflytek.kuyin.bizmvbase.R;

public class BizMvShowSetSuccessDialogBindingImpl extends BizMvShowSetSuccessDialogBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array; slot 0 is reserved for the root, so the
     * indices start at 1.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.exit_iv, 1);
        sViewsWithIds.put(R.id.share_wx_friend_tv, 2);
        sViewsWithIds.put(R.id.share_wx_circle_tv, 3);
        sViewsWithIds.put(R.id.share_qq_friend_tv, 4);
        sViewsWithIds.put(R.id.share_qzone_tv, 5);
        sViewsWithIds.put(R.id.share_sina_tv, 6);
    }
    private final android.widget.LinearLayout mboundView0;

    public BizMvShowSetSuccessDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The count 7 is the array length: the root plus the six id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private BizMvShowSetSuccessDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The text views are passed in slot order 4, 5, 6, 3, 2, which has to match the superclass
        // constructor's parameter order rather than the id order above.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones initial value with flag 0x1, so hasPendingBindings reports
                // true until executeBindings resets it.
                mDirtyFlags = 0x1L;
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
    public boolean setVariable(int variableId, Object variable)  {
        // Stores nothing and reports success for any id, because the layout declares no variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        // There are no observed fields, so no change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are read and reset together under the lock, so an invalidateAll running at
            // the same time cannot be half-applied.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
