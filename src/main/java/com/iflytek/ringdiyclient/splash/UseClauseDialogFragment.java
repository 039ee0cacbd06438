/*
 * Shows a non-cancelable terms dialog whose layout calls the click methods here through data
 * binding. Agreeing stores a flag in shared preferences, which isAgreed reads back, and calls the
 * splash screen's startUp. Refusing finishes the host activity.
 */
package com.iflytek.ringdiyclient.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.iflytek.corebusiness.webview.WebViewFragment;
import com.iflytek.lib.utility.SharedPreferencesUtils;
import com.iflytek.lib.view.BaseFragmentActivity;
import com.iflytek.ringdiyclient.R;
import com.iflytek.ringdiyclient.databinding.UseClauseDialogBinding;

/**
 * 使用条款确认：同意后记住选择、继续启动；不同意则退出。返回键不能关闭
 */
public class UseClauseDialogFragment extends DialogFragment {
    private static final String KEY_AGREED = "use_clause_agreed";

    public static boolean isAgreed(Context context) {
        // False until clickOk has stored true, so a fresh install shows the dialog.
        return new SharedPreferencesUtils(context).getBoolean(KEY_AGREED, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        // Also blocks dismissal by touching outside, so the user must choose a button.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        UseClauseDialogBinding binding = UseClauseDialogBinding.inflate(inflater, container, false);
        // The layout's click handlers call the public methods below through this bound variable.
        binding.setDialog(this);
        return binding.getRoot();
    }

    public void clickServerClause() {
        // Opens the terms page in a web view hosted by BaseFragmentActivity and leaves the dialog
        // in place.
        Intent intent = new Intent(getContext(), BaseFragmentActivity.class);
        intent.putExtra(BaseFragmentActivity.EXTRA_FRAGMENT_CLASS_NAME, WebViewFragment.class.getName());
        intent.putExtra(WebViewFragment.KEY_WEBVIEW_URL, getString(R.string.app_clause_url));
        intent.putExtra(WebViewFragment.KEY_WEBVIEW_TITLE, getString(R.string.app_clause_link));
        startActivity(intent);
    }

    public void clickCancel() {
        // The activity is read before dismiss, then finished, so the app closes without starting
        // up.
        Activity activity = getActivity();
        dismiss();
        activity.finish();
    }

    public void clickOk() {
        // Works only when the host is SplashActivity, since the cast and startUp depend on it. The
        // flag is saved before startUp, so later launches skip the dialog.
        SplashActivity activity = (SplashActivity) getActivity();
        new SharedPreferencesUtils(activity).put(KEY_AGREED, true);
        dismiss();
        activity.startUp();
    }
}
