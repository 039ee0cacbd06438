/*
 * Concrete binding for the search home layout. It locates the root ScrollView and five views that
 * have ids, hands the five to the abstract base, and tracks pending work with a dirty-flag word.
 * The layout has no variables or observed fields, so invalidateAll sets a single flag and
 * executeBindings just clears it without touching any view.
 */
package com.iflytek.kuyin.bizsearch.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.flexbox.FlexboxLayout;
import com.iflytek.kuyin.bizsearch.R;

public class BizSearchHomeFragmentBindingImpl extends BizSearchHomeFragmentBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts with every bit set, so a fresh binding counts as pending until the first
     * executeBindings; reads and writes happen under synchronized(this).
     */
    private long mDirtyFlags = -1L;
    private final android.widget.ScrollView mboundView0;

    static {
        sIncludes = null;
        // Maps view ids to slots in the array that mapBindings fills; for example,
        // clean_history_iv lands in slot 4, which the private constructor passes as
        // cleanHistoryIv, and slot 0 is left for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.hot_word_tv, 1);
        sViewsWithIds.put(R.id.hot_word_flexbox_layout, 2);
        sViewsWithIds.put(R.id.history_word_tv, 3);
        sViewsWithIds.put(R.id.clean_history_iv, 4);
        sViewsWithIds.put(R.id.history_word_flexbox_layout, 5);
    }

    public BizSearchHomeFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Array size 6 covers the root in slot 0 plus the five mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private BizSearchHomeFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (com.google.android.flexbox.FlexboxLayout) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (com.google.android.flexbox.FlexboxLayout) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // The root's layout tag is cleared once mapping has used it, and setRootTag then stores
        // this binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough because nothing can change individually, and any nonzero value
                // makes hasPendingBindings return true.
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
        // No variable id is checked, so every call reports success and stores nothing.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and resets the flags under the lock; no view is updated from the value read.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
