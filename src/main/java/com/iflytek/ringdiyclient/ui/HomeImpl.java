/*
 * Sends callers back to HomeTabActivity, optionally with a tab index and a bundle as extras, and
 * reads the current tab from that activity when it is the one passed in.
 */
package com.iflytek.ringdiyclient.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.iflytek.corebusiness.inter.IHomeTab;

public class HomeImpl implements IHomeTab {
    @Override
    public void goBackAndSwithHomeTab(Context context, int tabindex) {
        Intent intent = new Intent(context, HomeTabActivity.class);
        intent.putExtra("switchtab_index", tabindex);
        context.startActivity(intent);
    }

    @Override
    public void goBackHome(Context context) {
        Intent intent = new Intent(context, HomeTabActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getCurrentFragmentIndex(Activity activity) {
        // Any activity that isn't a HomeTabActivity, or null, is reported as tab 0.
        if(activity!=null&&activity instanceof HomeTabActivity){
            return ((HomeTabActivity)activity).getCurrentIndex();
        }
        return 0;
    }

    @Override
    public void goBackAndSwitchHomeTab(Context context, int tabIndex, Bundle bundle) {
        Intent intent = new Intent(context, HomeTabActivity.class);
        intent.putExtra("switchtab_index", tabIndex);
        intent.putExtra("bundle_argument_bundle", bundle);
        // Only this variant adds FLAG_ACTIVITY_NEW_TASK, which lets it start the home screen from
        // a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
