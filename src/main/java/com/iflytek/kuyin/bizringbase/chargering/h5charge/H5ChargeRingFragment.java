package com.iflytek.kuyin.bizringbase.chargering.h5charge;

import android.os.Bundle;

import com.iflytek.corebusiness.config.GlobalConfigCenter;
import com.iflytek.corebusiness.helper.H5UrlHelper;
import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.corebusiness.request.biz.QuerySysConfigResult;
import com.iflytek.corebusiness.webview.WebViewFragment;

/**
 * The H5 page where a charged ring (argument "ring_res_item") is bought, from the system
 * parameter u.charge.ring.vip with the ring id. Payment is the page's business; the client gets a
 * H5ChargeRingResult ("result_charge_ring") only when the page hands one back.
 */
public class H5ChargeRingFragment extends WebViewFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle args = getArguments();
        RingResItem ring = args != null ? (RingResItem) args.getSerializable("ring_res_item") : null;
        String url = GlobalConfigCenter.getInstance().getConfig(QuerySysConfigResult.KEY_CHARGE_RING_VIP_URL);
        if (ring != null && url != null && !url.isEmpty()) {
            args.putString(KEY_WEBVIEW_URL, H5UrlHelper.addBaseParams(url + (url.contains("?") ? "&" : "?") + "id=" + ring.id));
        }
        super.onCreate(savedInstanceState);
    }
}
