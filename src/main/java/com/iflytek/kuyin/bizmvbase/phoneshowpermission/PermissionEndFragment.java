/*
 * Closing page of the permission guide: a fixed layout with no logic, placed last by
 * PermissionActivity.
 */
package com.iflytek.kuyin.bizmvbase.phoneshowpermission;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.iflytek.kuyin.bizmvbase.R;

public class PermissionEndFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the layout_ attributes on the layout's root are not applied; the
        // pager sets its own layout params.
        return inflater.inflate(R.layout.biz_mv_phoneshow_permission_end_layout, null);
    }
}
