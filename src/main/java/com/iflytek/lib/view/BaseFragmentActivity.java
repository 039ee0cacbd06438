package com.iflytek.lib.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.iflytek.lib.view.inter.IOnActivityResultAble;
import com.iflytek.lib.view.inter.IOnKeyDownEvent;

/**
 * Hosts one fragment filling the screen: by default an instance of the class named by the intent
 * extra "fragment_class_name", given the intent's extras as its arguments. The fragment sees the
 * back key (BaseFragment.onBackPressed), key presses (IOnKeyDownEvent) and the activity's results
 * (IOnActivityResultAble); its getResultIntent becomes the result when the activity finishes.
 */
public class BaseFragmentActivity extends BaseActivity {
    public static final String EXTRA_FRAGMENT_CLASS_NAME = "fragment_class_name";

    protected Fragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        mFragment = getSupportFragmentManager().findFragmentById(R.id.lib_view_fragment_container);
        if (mFragment != null) {
            return;
        }
        mFragment = getFragment();
        if (mFragment == null) {
            finish();
            return;
        }
        if (mFragment.getArguments() == null) {
            mFragment.setArguments(getIntent().getExtras());
        }
        getSupportFragmentManager().beginTransaction().add(R.id.lib_view_fragment_container, mFragment).commitNow();
    }

    protected int getLayoutResId() {
        return R.layout.lib_view_base_fragment_activity;
    }

    /**
     * The fragment to host; null finishes the activity.
     */
    protected Fragment getFragment() {
        String className = getIntent().getStringExtra(EXTRA_FRAGMENT_CLASS_NAME);
        try {
            return (Fragment) Class.forName(className).newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onBackPressed() {
        if (mFragment instanceof BaseFragment && ((BaseFragment) mFragment).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mFragment instanceof IOnKeyDownEvent && ((IOnKeyDownEvent) mFragment).onKeyDownEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes above 16 bits were a fragment's own request, already handed back to it.
        if (mFragment instanceof IOnActivityResultAble && (requestCode >> 16) == 0) {
            ((IOnActivityResultAble) mFragment).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void finish() {
        if (mFragment instanceof BaseFragment) {
            Intent result = ((BaseFragment) mFragment).getResultIntent();
            if (result != null) {
                setResult(RESULT_OK, result);
            }
        }
        super.finish();
    }
}
