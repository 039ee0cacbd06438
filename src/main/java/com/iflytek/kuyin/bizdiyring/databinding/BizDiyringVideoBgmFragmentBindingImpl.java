/*
 * The constructor maps the root's views into three slots (root, recyclerview and viewstub), wraps
 * the stub in a ViewStubProxy and schedules one bind. The layout declares no variables, so
 * setVariable rejects every id, onFieldChange never asks for a rebind, and executeBindings only
 * clears the dirty flag.
 */
package com.iflytek.kuyin.bizdiyring.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.kuyin.bizdiyring.R;

/**
 * Holds the list and the stub of the failure placeholder; the layout binds no variables.
 */
public class BizDiyringVideoBgmFragmentBindingImpl extends BizDiyringVideoBgmFragmentBinding {
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.recyclerview, 1);
    sViewsWithIds.put(R.id.viewstub, 2);
  }

  public BizDiyringVideoBgmFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Three slots: index 0 is the root, and indexes 1 and 2 come from sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }
  private BizDiyringVideoBgmFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
      , (RecyclerView) bindings[1]
      , new ViewStubProxy((ViewStub) bindings[2])
      );
    // Lets the proxy tie a binding of the stub's layout, once inflated, to this binding.
    this.viewstub.setContainingBinding(this);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // One bit is enough, since there is no variable to track.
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
    synchronized(this) {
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
    // False for any id, because this layout binds no variables.
    return false;
  }
}
