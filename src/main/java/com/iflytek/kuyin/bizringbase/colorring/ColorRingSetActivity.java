package com.iflytek.kuyin.bizringbase.colorring;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.iflytek.corebusiness.config.GlobalConfigCenter;
import com.iflytek.corebusiness.helper.H5UrlHelper;
import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.corebusiness.request.biz.QuerySysConfigResult;
import com.iflytek.corebusiness.webview.WebViewFragment;
import com.iflytek.lib.view.BaseFragmentActivity;

/**
 * The operator's colour-ring page for the ring of extra "ringresitem" (page address from the
 * system parameter u.company.cr, with the ring id). The operator reports the outcome to its own
 * service, so the result handed back says the set was not confirmed here (KEY_RESULT_SUCCESS false,
 * the log of KEY_SYNC_RESULTLOG with result "1").
 */
public class ColorRingSetActivity extends BaseFragmentActivity {
    public static final String KEY_SYNC_RESULTLOG = "key_sync_resultlog";
    public static final String KEY_RESULT_SUCCESS = "key_result_success";

    @Override
    protected Fragment getFragment() {
        RingResItem ring = (RingResItem) getIntent().getSerializableExtra("ringresitem");
        String url = GlobalConfigCenter.getInstance().getConfig(QuerySysConfigResult.KEY_COMPANY_COLORRING_URL);
        if (ring == null || url == null || url.isEmpty()) {
            return null;
        }
        getIntent().putExtra(WebViewFragment.KEY_WEBVIEW_URL,
                H5UrlHelper.addBaseParams(url + (url.contains("?") ? "&" : "?") + "id=" + ring.id));
        return new WebViewFragment();
    }

    @Override
    public void finish() {
        ColorringSetresultLog log = new ColorringSetresultLog();
        log.d_type = String.valueOf(getIntent().getIntExtra("login_type", 0));
        log.d_result = "1";
        log.d_failreason = "unconfirmed";
        setResult(RESULT_OK, new Intent().putExtra(KEY_SYNC_RESULTLOG, log).putExtra(KEY_RESULT_SUCCESS, false));
        super.finish();
    }
}
