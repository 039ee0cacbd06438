/*
 * Fills the set-ring success binding from the view tree: mapBindings collects the root
 * RelativeLayout and the three views with ids, and the constructor passes them to the base class
 * fields. The layout has no variables or observed fields, so setVariable and onFieldChange change
 * nothing, and executeBindings only reads and clears the dirty flags.
 */
package com.iflytek.kuyin.bizdiyring.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.iflytek.kuyin.bizdiyring.R;

public class BizDiyringSetringSuccessFragmentBindingImpl extends BizDiyringSetringSuccessFragmentBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // The numbers are the slots mapBindings fills in the bindings array; slot 0 holds the root.
    sViewsWithIds.put(R.id.setring_success_tv, 1);
    sViewsWithIds.put(R.id.next_btn, 2);
    sViewsWithIds.put(R.id.share_btn, 3);
  }
  // views
  private final RelativeLayout mboundView0;

  public BizDiyringSetringSuccessFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
    // 4 is the size of the bindings array: the root plus the three views with ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private BizDiyringSetringSuccessFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
      , (Button) bindings[2]
      , (TextView) bindings[1]
      , (Button) bindings[3]
      );
    this.mboundView0 = (RelativeLayout) bindings[0];
    // The root's tag is cleared, and setRootTag then links the root view to this binding.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Only bit 0 is set, and requestRebind schedules executeBindings to run.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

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

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    // Any variable id is accepted and ignored.
    return true;
  }

}
