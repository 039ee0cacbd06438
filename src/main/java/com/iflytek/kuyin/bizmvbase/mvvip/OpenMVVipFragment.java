/*
 * Hosts the video-ringtone VIP purchase web page and connects it to the app. onCreate reads the
 * MvDetail from the arguments, points the web view at the configured charge URL and installs
 * MVVipJsInject with this fragment as its listener. The page then calls back through that bridge
 * to fetch purchase parameters and to report an outcome. Both outcome callbacks put an extra on
 * the host activity's result with RESULT_OK and then call backToClient.
 */
package com.iflytek.kuyin.bizmvbase.mvvip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.corebusiness.UserBizInfo;
import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.config.AppConfig;
import com.iflytek.corebusiness.config.GlobalConfigCenter;
import com.iflytek.corebusiness.model.mv.MvDetail;
import com.iflytek.corebusiness.webview.WebViewFragment;
import com.iflytek.kuyin.bizmvbase.mvvip.js.MVVipJsInject;
import com.iflytek.kuyin.bizmvbase.mvvip.js.OnMVVipJsInjectListener;
import com.iflytek.lib.basefunction.json.JSONHelper;
import com.iflytek.lib.utility.StringUtil;
import com.iflytek.lib.utility.logprinter.Logger;

public class OpenMVVipFragment extends WebViewFragment implements OnMVVipJsInjectListener {

    private static final String TAG = "OpenMVVipFragment";

    /**
     * Argument key for the MvDetail read in onCreate; if the argument is missing, mMVDetail stays
     * null and getMVChargeInfo leaves out mvid.
     */
    public static final String EXTRA_MV_DETAIL = "mv_detail";
    /**
     * Result extra set to true when the page asks to open through a contract instead of a direct
     * charge.
     */
    public static final String EXTRA_OPEN_BY_CONTRACT = "open_by_contract";
    /**
     * Result extra telling the caller whether it must query the purchase state itself; false only
     * when the page reported "0".
     */
    public static final String EXTRA_OPEN_RESULT_NEED_QUERY = "open_result_need_query";


    private MvDetail mMVDetail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mNeedTitlelLayout = false;
        mNeedShowProgress = false;

        Bundle bundle = getArguments();
        if (bundle != null) {
            mMVDetail = (MvDetail) bundle.getSerializable(EXTRA_MV_DETAIL);
        }
        // The URL and the bridge are both set before loadUrl below, so the page loads with its
        // JavaScript callbacks already in place.
        mUrl = GlobalConfigCenter.getInstance().getChargeMVVipUrl(getContext());
        setJsInject(new MVVipJsInject(getContext(), this));

        if (mWebView != null) {
            mWebView.setVisibility(View.VISIBLE);
            mWebView.loadUrl(mUrl);
        }
    }

    /**
     * Overridden with an empty body, so failure reports show nothing in this fragment.
     */
    @Override
    public void showFailedLayout(boolean isFailed, String errorCode, String errorMsg) {

    }

    /**
     * Builds the JSON the page requests: mvid when a detail is present, tk as the access token, ci
     * as client info, op as the operate node and an empty ex. ci and op are serialized and parsed
     * back so they nest as JSON objects rather than quoted strings.
     */
    @Override
    public String getMVChargeInfo() {
        JSONObject mvChargeInfo = new JSONObject();
        if (mMVDetail != null) {
            mvChargeInfo.put("mvid", mMVDetail.id);
        }
        mvChargeInfo.put("tk",UserMgr.getInstance().getAccessToken(getContext()));
        mvChargeInfo.put("ci", JSONObject.parseObject(JSONHelper.toJSONString(AppConfig.getClientBaseInfo())));
        mvChargeInfo.put("op", JSONObject.parseObject(JSONHelper.toJSONString(UserBizInfo.getInstance().getOperateNode())));
        mvChargeInfo.put("ex", "");

        String info = mvChargeInfo.toJSONString();
        // The info carries the access token, so it is not logged
        Logger.log().i(TAG, "getMVChargeInfo");
        return info;
    }

    @Override
    public void syncMVChargeResult(String chargeResult, String ex) {
        // Any result text other than exactly "0" keeps needQuery true, so the caller checks the
        // state itself.
        boolean needQuery = true;
        Intent data = new Intent();
        if (StringUtil.isSameText("0", chargeResult)) {
            needQuery = false;
        }
        data.putExtra(EXTRA_OPEN_RESULT_NEED_QUERY, needQuery);
        // getActivity is null once the fragment is detached; the result is then skipped, but
        // backToClient still runs.
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK, data);
        }
        backToClient();
    }

    @Override
    public void openMVByContract() {
        Intent data = new Intent();
        data.putExtra(EXTRA_OPEN_BY_CONTRACT, true);
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK, data);
        }
        backToClient();
    }


    /**
     * Cancels any pending presenter request and drops the reference, so no response arrives at a
     * destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if(mPresenter != null){
            mPresenter.cancelRequest();
            mPresenter = null;
        }
    }

    @Override
    public String getTitle() {
        return "开通视频铃声会员";
    }
}
