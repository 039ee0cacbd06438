/*
 * Concrete binding that collects the inflated views into an indexed array, attaches generated
 * click callbacks to three text views and forwards clicks to the dialog fragment given through
 * setDialog. mDirtyFlags uses bit 1 for a changed dialog and bit 2 for a full rebind.
 * executeBindings installs listeners only when bit 2 is set. The callbacks read mDialog at click
 * time, so a dialog set after binding still receives clicks.
 */
package com.iflytek.ringdiyclient.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.iflytek.ringdiyclient.R;
import com.iflytek.ringdiyclient.generated.callback.OnClickListener;
import com.iflytek.ringdiyclient.splash.UseClauseDialogFragment;

public class UseClauseDialogBindingImpl extends UseClauseDialogBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have ids but no binding expressions take slots 4 to 7; slots 0 to 3 hold the root
     * and the three clickable text views.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags;
    private final ConstraintLayout mboundView0;
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback3;

    static {
        sViewsWithIds.put(R.id.title_tv, 4);
        sViewsWithIds.put(R.id.content_tv, 5);
        sViewsWithIds.put(R.id.horizontal_line, 6);
        sViewsWithIds.put(R.id.vertical_line, 7);
    }

    public UseClauseDialogBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 8 is the size of the bindings array, slots 0 through 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private UseClauseDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order: 2 cancelTv, 1 clauseTv, 5 contentTv, 6 horizontalLine, 3 okTv, 4 titleTv, 7
        // verticalLine.
        super(bindingComponent, root, 0, (TextView) bindings[2], (TextView) bindings[1], (TextView) bindings[5], (View) bindings[6], (TextView) bindings[3], (TextView) bindings[4], (View) bindings[7]);
        // -1 sets every bit; invalidateAll then replaces this with 2.
        this.mDirtyFlags = -1;
        // Clears the tags that mapBindings used to find these views.
        this.cancelTv.setTag(null);
        this.clauseTv.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.okTv.setTag(null);
        // Stores this binding on the root view so the library can find it from the view later.
        setRootTag(root);
        // Each source id picks a case in _internalCallbackOnClick: 1 for clauseTv, 2 for cancelTv,
        // 3 for okTv.
        this.mCallback2 = new OnClickListener(this, 2);
        this.mCallback1 = new OnClickListener(this, 1);
        this.mCallback3 = new OnClickListener(this, 3);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so only bit 2 remains, which is the bit executeBindings
            // tests.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, Object variable) {
        // 3 is the "dialog" id in InnerBrLookup; any other id returns false to signal an unknown
        // variable.
        if (3 != variableId) {
            return false;
        }
        setDialog((UseClauseDialogFragment) variable);
        return true;
    }

    public void setDialog(UseClauseDialogFragment Dialog) {
        this.mDialog = Dialog;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // Notifies observers of this binding that variable 3 changed, then schedules a rebind.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reads and clears under the lock, so flags set while bindings run are kept for the
            // next pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        UseClauseDialogFragment dialog = this.mDialog;
        // A dialog change alone (flag 1) skips this, because the listeners never need replacing.
        if ((dirtyFlags & 2) != 0) {
            this.cancelTv.setOnClickListener(this.mCallback2);
            this.clauseTv.setOnClickListener(this.mCallback1);
            this.okTv.setOnClickListener(this.mCallback3);
        }
    }

    /**
     * For example, tapping cancelTv fires mCallback2, so sourceId is 2 and dialog.clickCancel()
     * runs; with no dialog set the click is ignored.
     */
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        boolean hasDialog = false;
        UseClauseDialogFragment dialog;
        switch (sourceId) {
            case 1:
                dialog = this.mDialog;
                if (dialog != null) {
                    hasDialog = true;
                }
                if (hasDialog) {
                    dialog.clickServerClause();
                    return;
                }
                return;
            case 2:
                dialog = this.mDialog;
                if (dialog != null) {
                    hasDialog = true;
                }
                if (hasDialog) {
                    dialog.clickCancel();
                    return;
                }
                return;
            case 3:
                dialog = this.mDialog;
                if (dialog != null) {
                    hasDialog = true;
                }
                if (hasDialog) {
                    dialog.clickOk();
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * No observable fields are bound, so no field change ever triggers a rebind.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
