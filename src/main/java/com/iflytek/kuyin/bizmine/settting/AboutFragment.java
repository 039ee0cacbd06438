/*
 * Settings sub-page that shows AppConfig's app name and version name on two centred lines, with
 * its title taken from biz_mine_about_title.
 */
package com.iflytek.kuyin.bizmine.settting;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.corebusiness.config.AppConfig;
import com.iflytek.kuyin.bizmine.R;
import com.iflytek.lib.view.BaseFragment;

/**
 * About: the app's name and version.
 */
public class AboutFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // There is no layout file; the whole view is this one TextView built in code.
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setText(AppConfig.APP_NAME + "\n" + AppConfig.VERSION_NAME);
        return tv;
    }

    @Override
    public String getTitle() {
        return getString(R.string.biz_mine_about_title);
    }
}
