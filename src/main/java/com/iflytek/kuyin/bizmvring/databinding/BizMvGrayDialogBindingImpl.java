/*
 * Supplies the concrete binding for biz_mv_gray_dialog: the constructor maps the inflated tree
 * into a three-slot array, with the root LinearLayout in slot 0 and the two id'd views in slots 1
 * and 2, and hands the last two to the abstract parent. The layout has no bound variables or
 * observed fields, so the dirty-flag methods only track whether a rebind is pending and
 * executeBindings touches no views.
 */
package com.iflytek.kuyin.bizmvring.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.kuyin.bizmvring.R;

public class BizMvGrayDialogBindingImpl extends BizMvGrayDialogBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // No included layouts, so mapBindings has no nested bindings to create.
    sIncludes = null;
    // Maps each view id to its slot in the bindings array; the root needs no entry and always
    // lands in slot 0.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.recommend_tv, 1);
    sViewsWithIds.put(R.id.recyclerview, 2);
  }
  
  /**
   * Starts with every bit set so the binding counts as dirty before the constructor's
   * invalidateAll runs.
   */
  private long mDirtyFlags = -1L;
  
  @NonNull
  private final LinearLayout mboundView0;

  public BizMvGrayDialogBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The size 3 covers the root plus the two id'd views registered in sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private BizMvGrayDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView) bindings[1]
        , (RecyclerView) bindings[2]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    // Clears the root's tag, then setRootTag stores this binding on the root so a later bind call
    // on the same view can find it.
    this.mboundView0.setTag(null);
    setRootTag(root);
    
    // Marks the binding dirty and schedules the first executeBindings pass.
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
      // True from construction until executeBindings clears the flags.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Stores nothing and reports true for any variable id.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are tracked, so a change never triggers a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Reads and resets the flags under the same lock used by invalidateAll, so a concurrent
    // invalidate is not lost between the two steps.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
}
