/*
 * Maps this module's single use_clause_dialog layout to its generated binding and gives the
 * data-binding runtime a list of other modules' mappers for every other layout. A layout resource
 * id is first turned into a local constant through INTERNAL_LAYOUT_ID_LOOKUP. The root view's tag
 * is then compared with the expected tag string before a UseClauseDialogBindingImpl is built.
 * getLayoutId maps the other way, from tag to resource id, and convertBrIdToString turns binding
 * variable ids into names.
 */
package com.iflytek.ringdiyclient;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import com.iflytek.ringdiyclient.databinding.UseClauseDialogBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    private static final int LAYOUT_USECLAUSEDIALOG = 1;
    /**
     * SparseIntArray.get returns 0 for a missing key, so an unregistered layout yields 0, which
     * getDataBinder rejects with its <= 0 check; the local constant is 1 so it never collides with
     * that default.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<>(1);

        private InnerLayoutIdLookup() {
        }

        static {
            // The key is the same tag string that getDataBinder compares against, so both lookups
            // agree on what identifies this layout.
            sKeys.put("layout/use_clause_dialog_0", R.layout.use_clause_dialog);
        }
    }

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.use_clause_dialog, LAYOUT_USECLAUSEDIALOG);
    }

    public ViewDataBinding getDataBinder(DataBindingComponent comp, View view, int layoutId) {
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // A layout this module does not own returns null, leaving it for another mapper.
        if (localizedLayoutId <= 0) {
            return null;
        }
        Object tag = view.getTag();
        // A root with no tag was not inflated from a data-binding layout, and this throws instead
        // of returning null.
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        } else if (localizedLayoutId != LAYOUT_USECLAUSEDIALOG) {
            return null;
        } else {
            // Any tag other than this exact string throws IllegalArgumentException, naming the
            // received tag.
            if ("layout/use_clause_dialog_0".equals(tag)) {
                return new UseClauseDialogBindingImpl(comp, view);
            }
            throw new IllegalArgumentException("The tag for use_clause_dialog is invalid. Received: " + tag);
        }
    }

    public ViewDataBinding getDataBinder(DataBindingComponent comp, View[] views, int layoutId) {
        // With a known layout and an untagged first view it throws; every other case returns null,
        // so this mapper never builds a binding from several root views.
        if (views == null || views.length == 0 || INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    /**
     * A null or unknown tag gives 0; "layout/use_clause_dialog_0" gives
     * R.layout.use_clause_dialog.
     */
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        if (tmpVal == null) {
            return 0;
        }
        return tmpVal.intValue();
    }

    public String convertBrIdToString(int id) {
        // SparseArray.get gives null for an id missing from InnerBrLookup, for example 4.
        return InnerBrLookup.sKeys.get(id);
    }

    public List<DataBinderMapper> collectDependencies() {
        // The capacity of 9 equals the number of dependency mappers added below.
        ArrayList<DataBinderMapper> result = new ArrayList<>(9);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.iflytek.kuyin.bizdiyring.DataBinderMapperImpl());
        result.add(new com.iflytek.kuyin.bizmine.DataBinderMapperImpl());
        result.add(new com.iflytek.kuyin.bizmvbase.DataBinderMapperImpl());
        result.add(new com.iflytek.kuyin.bizmvdiy.DataBinderMapperImpl());
        result.add(new com.iflytek.kuyin.bizmvring.DataBinderMapperImpl());
        result.add(new com.iflytek.kuyin.bizringbase.DataBinderMapperImpl());
        result.add(new com.iflytek.kuyin.bizsearch.DataBinderMapperImpl());
        result.add(new com.iflytek.kuyin.bizuser.DataBinderMapperImpl());
        return result;
    }

    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<>(5);

        private InnerBrLookup() {
        }

        static {
            // Id 3, "dialog", is the only variable id that UseClauseDialogBindingImpl.setVariable
            // accepts.
            sKeys.put(0, "_all");
            sKeys.put(1, "presenter");
            sKeys.put(2, "localvideo");
            sKeys.put(3, "dialog");
        }
    }
}
