/*
 * Concrete binding for the day-sign dialog. The public constructor finds the close and sign views
 * by id through mapBindings, hands them to the base class, tags the root and marks the binding
 * dirty. The layout has no variables or expressions, so setVariable accepts any id, field changes
 * are ignored, and executeBindings only clears the dirty flags.
 */
package com.iflytek.kuyin.bizmine.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.iflytek.kuyin.bizmine.R;

public class BizMineDaySignDialogBindingImpl extends BizMineDaySignDialogBinding {
    /**
     * Maps a view id to its slot in the array mapBindings returns; mapBindings is asked for 3
     * slots, and slots 1 and 2 are filled from these ids.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts with all bits set, so the binding counts as pending before invalidateAll narrows it
     * to the single 0x1 flag.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.close_img, 1);
        sViewsWithIds.put(R.id.go_sign_btn, 2);
    }

    public BizMineDaySignDialogBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private BizMineDaySignDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (android.widget.ImageView) bindings[1], (android.widget.TextView) bindings[2]);
        // Clears the tag the mapper matched; setRootTag then stores this binding on the root.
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
        // With nothing to bind, clearing the flags is all that is needed for hasPendingBindings to
        // return false afterwards.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
