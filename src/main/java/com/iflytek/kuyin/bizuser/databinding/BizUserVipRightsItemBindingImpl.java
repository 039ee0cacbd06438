/*
 * Holds the binding for the VIP rights item layout, whose one view with an id, a TextView, is
 * found once at construction; the layout has no variables, so a rebind only clears the dirty flag.
 */
package com.iflytek.kuyin.bizuser.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.iflytek.kuyin.bizuser.R;

public class BizUserVipRightsItemBindingImpl extends BizUserVipRightsItemBinding {
    /**
     * Maps each view id to its slot in the array that mapBindings fills; here vip_right_tv goes to
     * slot 1 of a 2-slot array, and the constructor casts that slot to TextView.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.vip_right_tv, 1);
    }

    public BizUserVipRightsItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private BizUserVipRightsItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (android.widget.TextView) bindings[1]);
        // Clears the tag that mapBindings read, then setRootTag links this binding to the root
        // view.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
