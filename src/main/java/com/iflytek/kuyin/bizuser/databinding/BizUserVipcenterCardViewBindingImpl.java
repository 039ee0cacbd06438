/*
 * Binds the VIP card layout: mapBindings places the four TextViews into slots 1 to 4 of a 5-slot
 * array, and the constructor casts each slot and passes it to the base. Because the layout has no
 * variables, every rebind only resets the dirty flag.
 */
package com.iflytek.kuyin.bizuser.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.iflytek.kuyin.bizuser.R;

public class BizUserVipcenterCardViewBindingImpl extends BizUserVipcenterCardViewBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.vip_title_tv, 1);
        sViewsWithIds.put(R.id.vip_status_tv, 2);
        sViewsWithIds.put(R.id.vip_open_btn, 3);
        sViewsWithIds.put(R.id.vip_privilege_tv, 4);
    }

    public BizUserVipcenterCardViewBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    /**
     * These casts rely on the slot numbers in sViewsWithIds; a view whose id is absent from the
     * layout leaves its slot null.
     */
    private BizUserVipcenterCardViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (android.widget.TextView) bindings[1], (android.widget.TextView) bindings[2], (android.widget.TextView) bindings[3], (android.widget.TextView) bindings[4]);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single bit marks the whole binding dirty; requestRebind then schedules
            // executeBindings, which sets the flags back to zero.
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
