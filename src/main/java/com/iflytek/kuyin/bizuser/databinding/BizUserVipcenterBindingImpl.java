/*
 * Binds the VIP center layout: the constructor has mapBindings collect the two LinearLayouts by id
 * and hands them to the base. With no variables or observed fields, executeBindings only clears
 * the dirty flag.
 */
package com.iflytek.kuyin.bizuser.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.iflytek.kuyin.bizuser.R;

public class BizUserVipcenterBindingImpl extends BizUserVipcenterBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * All bits are set until the constructor's invalidateAll sets a single bit; hasPendingBindings
     * is true while any bit is set.
     */
    private long mDirtyFlags = -1L;

    static {
        // Fills slots 1 and 2 of the 3-slot array from mapBindings; the constructor's casts read
        // those same slots, so the numbers must match.
        sViewsWithIds.put(R.id.cards_layout, 1);
        sViewsWithIds.put(R.id.rights_layout, 2);
    }

    public BizUserVipcenterBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private BizUserVipcenterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (android.widget.LinearLayout) bindings[1], (android.widget.LinearLayout) bindings[2]);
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
