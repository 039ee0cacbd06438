/*
 * Binds the community tab layout's root to its four child views, with no variables. The static
 * table gives each view id a slot number, and mapBindings fills a five-slot array from the root.
 * The private constructor hands slots 1 to 4 to the base binding's fields, which leaves the
 * overrides nothing to compute.
 */
package com.iflytek.kuyin.bizmvring.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.iflytek.kuyin.bizmvring.R;

/**
 * Binding of biz_mv_community_tab_fragment: its four views by id, no variables.
 */
public class BizMvCommunityTabFragmentBindingImpl extends BizMvCommunityTabFragmentBinding {
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // The numbers are the slots these views get in the array mapBindings fills; the constructor
    // reads them back by the same numbers.
    sViewsWithIds.put(R.id.status_bar_holder, 1);
    sViewsWithIds.put(R.id.tab_layout, 2);
    sViewsWithIds.put(R.id.line_view, 3);
    sViewsWithIds.put(R.id.viewpager, 4);
  }

  public BizMvCommunityTabFragmentBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  private BizMvCommunityTabFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The argument order follows the base class constructor, so the slots are not in numeric
    // order: line view 3, status bar 1, tab layout 2, pager 4.
    super(bindingComponent, root, 0, (View) bindings[3], (View) bindings[1], (SlidingTabLayout) bindings[2],
        (ViewPager) bindings[4]);
    // Tags the root so that the binding can be looked up again from the view.
    setRootTag(root);
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
  }
}
