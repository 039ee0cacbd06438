/*
 * Implements the dialog binding for a layout that declares no variables or observable fields, so
 * it only looks up views and tracks whether a rebind is pending. The public constructor runs
 * mapBindings over the root to fill a ten-slot array, where slot 0 is the root RelativeLayout and
 * slots 1 to 9 follow the id table built in the static block. The private constructor then hands
 * those slots to the superclass fields. invalidateAll and executeBindings share mDirtyFlags under
 * the instance lock: the first sets the flag and schedules a rebind, and the second clears it.
 */
package com.iflytek.kuyin.bizringbase.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.kuyin.bizringbase.R;

public class BizRbOptRingDialogBindingImpl extends BizRbOptRingDialogBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings returns. The constructor casts
     * slots by these same numbers, so the table and the casts must change together; for example,
     * like_tv is slot 8 and becomes likeTv.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.ring_opt_setcr_llyt, 1);
        sViewsWithIds.put(R.id.ring_opt_setcr_sdv, 2);
        sViewsWithIds.put(R.id.ring_opt_setcr_tv, 3);
        sViewsWithIds.put(R.id.ring_opt_set_loclring_tv, 4);
        sViewsWithIds.put(R.id.download_opt_flyt, 5);
        sViewsWithIds.put(R.id.ring_opt_download_tv, 6);
        sViewsWithIds.put(R.id.ring_download_pb, 7);
        sViewsWithIds.put(R.id.like_tv, 8);
        sViewsWithIds.put(R.id.wait_layout, 9);
    }
    /**
     * Starts at -1 (all bits set), so the binding counts as pending even before the constructor's
     * invalidateAll runs. After that, only bit 0x1 is ever set.
     */
    private long mDirtyFlags = -1L;
    // views
    private final RelativeLayout mboundView0;

    public BizRbOptRingDialogBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private BizRbOptRingDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[5]
            , (TextView) bindings[8]
            , (ProgressBar) bindings[7]
            , (TextView) bindings[6]
            , (TextView) bindings[4]
            , (LinearLayout) bindings[1]
            , (SimpleDraweeView) bindings[2]
            , (TextView) bindings[3]
            , (RelativeLayout) bindings[9]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the root's plain tag. setRootTag then records this binding on the root, so the
        // binding can be found from the view again.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock keeps this flag write from interleaving with executeBindings, which reads and
        // clears the flag under the same lock.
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes and resets the flags in one locked step. With no variables there is nothing to
        // apply, so clearing the flags is all a rebind does, and hasPendingBindings then reports
        // false.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
