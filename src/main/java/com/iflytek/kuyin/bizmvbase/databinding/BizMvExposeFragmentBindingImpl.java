/*
 * Holds the expose fragment's views with no variables or listeners. A static id table tells
 * mapBindings which slot each of seven view ids goes into, and the constructor casts those slots
 * to the base class's field types. Because nothing is bound, executeBindings only clears the dirty
 * mask that invalidateAll set.
 */
package com.iflytek.kuyin.bizmvbase.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.iflytek.kuyin.bizmvbase.R;

public class BizMvExposeFragmentBindingImpl extends BizMvExposeFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These slots must agree with the casts in the private constructor. reason_group is 1,
        // reason_1 to reason_5 are 2 to 6, and submit_btn is 7. Slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.reason_group, 1);
        sViewsWithIds.put(R.id.reason_1, 2);
        sViewsWithIds.put(R.id.reason_2, 3);
        sViewsWithIds.put(R.id.reason_3, 4);
        sViewsWithIds.put(R.id.reason_4, 5);
        sViewsWithIds.put(R.id.reason_5, 6);
        sViewsWithIds.put(R.id.submit_btn, 7);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public BizMvExposeFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the root LinearLayout plus the seven listed ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private BizMvExposeFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The group in slot 1 is passed after the five buttons because the base constructor takes
        // them in that order.
        super(bindingComponent, root, 0
            , (android.widget.RadioButton) bindings[2]
            , (android.widget.RadioButton) bindings[3]
            , (android.widget.RadioButton) bindings[4]
            , (android.widget.RadioButton) bindings[5]
            , (android.widget.RadioButton) bindings[6]
            , (android.widget.RadioGroup) bindings[1]
            , (android.widget.Button) bindings[7]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding as pending once, so the first executeBindings clears the mask.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * No view is updated here; clearing the mask only makes hasPendingBindings false again.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
