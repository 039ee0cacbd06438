/*
 * Accepts an incoming URI, rewrites it into a "<scheme>://query?…" form and reads its action
 * parameter. The action must match an entry of GotoSchemeActivityMgr.ACTION_ARRAY. If the client
 * is already running, the rewritten URI goes straight to GotoSchemeActivityMgr. Otherwise
 * SplashActivity is started with that URI as its data. Every path through onCreate ends with
 * finish(), so this activity never stays on screen.
 */
package com.iflytek.ringdiyclient.ui.activityscheme;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.iflytek.corebusiness.helper.GotoSchemeActivityMgr;
import com.iflytek.lib.basefunction.process.ProcessHelper;
import com.iflytek.lib.utility.ListUtils;
import com.iflytek.lib.utility.StringUtil;
import com.iflytek.lib.utility.logprinter.Logger;
import com.iflytek.lib.view.BaseActivity;
import com.iflytek.ringdiyclient.R;
import com.iflytek.ringdiyclient.splash.SplashActivity;

public class StartUpClientTransitActivity extends BaseActivity {
    private static final String TAG = "xgpush_StartUpClientTransitAct";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getData returns null when the launching intent carries no URI, and then nothing is
        // routed.
        Uri uri = getIntent().getData();
        if (null == uri) {
            Logger.log().e(TAG, "没有传递URI");
            finish();
            return;
        }

        String strUri = uri.toString();

        Logger.log().e(TAG, "传递的url：" + strUri);

        // The scheme comes from the scheme_an string resource, so the rebuilt URI always uses the
        // app's own scheme, whatever scheme arrived.
        String schemePrefix = getString(R.string.scheme_an) + "://";

        // Rebuild the uri as "<scheme>://query?<rest>" so its parameters can be read
        String rest = strUri.substring(strUri.indexOf(':') + 1);
        // If the URI has no ':', indexOf returns -1 and substring(0) keeps the whole string. For
        // example, "action=x" becomes "<scheme>://query?action=x".
        if (rest.startsWith("//")) {
            rest = rest.substring(2);
        }
        String newStrUri = schemePrefix + "query?" + rest;

        // The part after the scheme's ":" (and any "//") is kept as the query. For
        // example, "<scheme>://action=x&id=1" becomes "<scheme>://query?action=x&id=1", so
        // getQueryParameter can read action and id.
        uri = Uri.parse(newStrUri);

        // getQueryParameter returns null when the parameter is absent, and that case is caught by
        // the check below.
        String action = uri.getQueryParameter("action");
        if (StringUtil.isEmptyOrWhiteBlack(action)) {
            Logger.log().e(TAG, "没有传递ACTION");
            finish();
            return;
        }
        if (!actionIsValid(action)) {
            Logger.log().e(TAG, "传递的ACTION不合法");
            finish();
            return;
        }


        // Both branches pass the same rewritten URI, so the splash path later sees the query form
        // rather than the raw incoming string.
        if (ProcessHelper.mIsClientRunning) {
            GotoSchemeActivityMgr.gotoSchemeActivity(this, uri);
        } else {
            Intent splashIntent = new Intent(this, SplashActivity.class);
            splashIntent.setData(uri);
            startActivity(splashIntent);
        }

        finish();
    }

    /**
     * Returns true on the first entry equal to action while ignoring case, so "GOTO" matches an
     * entry "goto". Null or empty input returns false before the loop runs.
     */
    private boolean actionIsValid(String action) {
        if (TextUtils.isEmpty(action))
            return false;
        for (int i = 0; i < ListUtils.size(GotoSchemeActivityMgr.ACTION_ARRAY); i++) {
            if (GotoSchemeActivityMgr.ACTION_ARRAY[i].equalsIgnoreCase(action))
                return true;
        }

        return false;
    }
}
