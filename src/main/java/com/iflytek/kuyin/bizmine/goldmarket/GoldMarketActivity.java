/*
 * Hosts the gold coin market web page on top of CreditActivity, fetching a page URL from the
 * server for a given redirect and loading it into mWebView. Launched with REQUEST_FOR_MAINURL
 * true, onCreate immediately requests the URL for the REQUEST_URL extra; failures then show an
 * empty-tips layout whose tap retries, while otherwise failures only toast. The page's login
 * callback stores the redirect and either requests the URL directly or runs login first, whose
 * success re-requests it and sets mLogin so onResume reloads the page. mRequest tracks the pending
 * request so the wait dialog and onDestroy can cancel it.
 */
package com.iflytek.kuyin.bizmine.goldmarket;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.TextView;

import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.corebusiness.router.Router;
import com.iflytek.corebusiness.share.KuyinShareDialog;
import com.iflytek.corebusiness.webview.WebViewFragment;
import com.iflytek.kuyin.bizmine.R;
import com.iflytek.kuyin.bizmine.goldmarket.request.GenDuibaLoginUrlReqParams;
import com.iflytek.kuyin.bizmine.goldmarket.request.GenDuibaLoginUrlResult;
import com.iflytek.kuyin.service.entity.GenDuibaLoginUrlRequestProtobuf;
import com.iflytek.lib.http.listener.OnRequestListener;
import com.iflytek.lib.http.request.BaseRequest;
import com.iflytek.lib.http.request.KuYinRequestAPI;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.utility.ClipboardHelper;
import com.iflytek.lib.utility.SharedPreferencesUtils;
import com.iflytek.lib.utility.StringUtil;
import com.iflytek.lib.view.BaseFragmentActivity;
import com.iflytek.lib.view.dialog.KuyinWaitingDialog;
import com.iflytek.lib.view.inter.ActivityResultTask;

public class GoldMarketActivity extends CreditActivity
        implements View.OnClickListener, KuyinShareDialog.OnShareListener {
    /**
     * Request code handed to the router's login screen in login().
     */
    private static final int REQUEST_CODE_LOGIN = 1;
    /**
     * Preference key; onCreate writes System.currentTimeMillis() under it on every creation of
     * this activity.
     */
    public static final String KEY_SIGN_TIME = "key_sign_time";
    public static final String REQUEST_FOR_MAINURL = "requestmainurl";// 请求主页url
    public static final String REQUEST_URL = "url";// 跳转的url
    /**
     * True only when launched with REQUEST_FOR_MAINURL; it decides whether failures show the full
     * failed layout or a toast, and whether a successful result updates url and saves the register
     * time.
     */
    private boolean mRequestMainUrl = false;
    /**
     * Redirect last passed by the page's login callback, reused by login() once the user has
     * logged in.
     */
    private String mRedirect;
    private View mFailedLayout;
    /**
     * Created in onCreate and nulled once inflated; initFailedLayout treats a non-null
     * mFailedLayout as the inflated marker, so the stub is inflated at most once.
     */
    private ViewStub mFailedViewStub;
    private TextView mFailedTv;
    private KuyinWaitingDialog mWaitDialog;
    /**
     * Pending URL request; cancelled and cleared by the wait dialog's cancel listener and by
     * onDestroy.
     */
    private BaseRequest mRequest;
    /**
     * Assigned at the end of onCreate; onShareClick ignores taps while it is null or the activity
     * is finishing.
     */
    private Activity mActivity;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The stub is appended to CreditActivity's mLinearLayout next to the web view, and its
        // layout is not inflated until a failure needs it.
        mFailedViewStub = new ViewStub(this);
        mFailedViewStub.setLayoutResource(R.layout.lib_view_layout_empty_tips);
        mFailedViewStub.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mLinearLayout.addView(mFailedViewStub);
        mRequestMainUrl = getIntent().getBooleanExtra(REQUEST_FOR_MAINURL, false);
        if (mRequestMainUrl) {
            mRequestMainUrl = true;
            // REQUEST_URL may be absent; a null redirect is sent as an empty rdurl.
            requestDayRegisterUrl(getIntent().getStringExtra(REQUEST_URL));
        }
        creditsListener = new CreditsListener() {
            @Override
            public void onShareClick(WebView view, String shareTitle, String shareUrl,
                    String shareImages, String shareDes) {
                if (mActivity == null || mActivity.isFinishing()) {
                    return;
                }
                // An empty, whitespace-only or literal "null" description in any letter case, e.g.
                // "NULL", becomes "" before it reaches the share dialog.
                String shareDesTmp = "";
                if (!StringUtil.isEmptyOrWhiteBlack(shareDes) && !"null"
                        .equalsIgnoreCase(shareDes)) {
                    shareDesTmp = shareDes;
                }
                KuyinShareDialog shareDlg = new KuyinShareDialog(GoldMarketActivity.this,
                        -1, shareUrl, null, shareTitle,
                        shareDesTmp, shareImages, 0);
                shareDlg.setOnShareListener(GoldMarketActivity.this);
                shareDlg.show();
            }

            @Override
            public void onLoginClick(WebView view, String redirectUrl) {
                // Stored before the login check so login()'s success callback can request the same
                // redirect.
                mRedirect = redirectUrl;
                if (UserMgr.getInstance().isLogin()) {
                    requestDayRegisterUrl(mRedirect);
                } else {
                    login();
                }
            }

            @Override
            public void onCopyCode(WebView view, String code) {
                ClipboardHelper.copyText(GoldMarketActivity.this, code);
                toast("已复制到粘贴板");
            }

            @Override
            public void onGoldUsageClicked() {
                // Opens the generic fragment host with WebViewFragment named by class, a fixed
                // title and a URL taken from string resources.
                Intent intent = new Intent(GoldMarketActivity.this, BaseFragmentActivity.class);
                intent.putExtra(
                        "fragment_class_name",
                        WebViewFragment.class.getName());
                intent.putExtra("key_webview_title", "金币用途");
                intent.putExtra("key_webview_url", getResources()
                        .getString(R.string.biz_mine_goldcoin_market_use_url));
                startActivity(intent);
            }

            @Override
            public void onLocalRefresh(WebView view, String url) {
            }
        };
        mActivity = this;
        SharedPreferencesUtils utils = new SharedPreferencesUtils(this);
        // Runs on every creation, including launches that fail to load.
        utils.put(KEY_SIGN_TIME, System.currentTimeMillis());
    }

    /**
     * Inflates the stub on first use only; later calls return early because mFailedLayout is
     * already set.
     */
    private void initFailedLayout() {
        if (mFailedLayout != null) {
            return;
        }
        mFailedLayout = mFailedViewStub.inflate();
        mFailedTv = (TextView) mFailedLayout.findViewById(R.id.tv_empty);
        mFailedLayout.setOnClickListener(this);
        mFailedViewStub = null;
    }

    /**
     * With show true, hides the web view and picks icon and text by errorType:
     * "type_return_empty", "type_net_error", or anything else (e.g. "type_loading_failed") for the
     * generic load-failed tip. With show false, restores the web view and hides the layout only if
     * it was ever inflated.
     */
    private void showFailedLayout(boolean show, String errorType) {
        if (show) {
            initFailedLayout();
            mWebView.setVisibility(View.GONE);
            mFailedLayout.setVisibility(View.VISIBLE);
            Drawable drawable;
            if ("type_return_empty".equals(errorType)) {
                drawable = getResources().getDrawable(R.mipmap.lib_view_icon_empty_data);
                mFailedTv.setText(R.string.lib_view_res_empty_tip);
            } else if ("type_net_error".equals(errorType)) {
                drawable = getResources().getDrawable(R.mipmap.lib_view_icon_network_error);
                mFailedTv.setText(R.string.lib_view_net_fail_tip);
            } else {
                drawable = getResources().getDrawable(R.mipmap.lib_view_icon_load_failed);
                mFailedTv.setText(R.string.lib_view_load_fail_tip);
            }
            mFailedTv.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        } else {
            mWebView.setVisibility(View.VISIBLE);
            if (mFailedLayout != null) {
                mFailedLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Does nothing when no user implementation is registered. On RESULT_OK it sets mLogin for
     * onResume, saves the register time and re-requests the URL with mRedirect.
     */
    private void login() {
        if (Router.getInstance().getUserImpl() != null) {
            Router.getInstance().getUserImpl().goLogin(this, false, REQUEST_CODE_LOGIN, new ActivityResultTask() {
                @Override
                public void execute(int resultCode, Intent data) {
                    if (resultCode == RESULT_OK) {
                        mLogin = true;
                        DayRegisterHelper.saveDayRegisterTime(GoldMarketActivity.this);
                        requestDayRegisterUrl(mRedirect);
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only once after a successful login in main-URL mode; clearing mLogin stops later
        // resumes from reloading again.
        if (mRequestMainUrl && mLogin) {
            mWebView.reload();
            mLogin = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending URL request as the activity goes away.
        if (mRequest != null) {
            mRequest.cancel();
            mRequest = null;
        }
        if (mDlgCancelListener != null) {
            mDlgCancelListener = null;
        }
    }

    /**
     * Builds the protobuf request from the base API parameters and the redirect (null sent as ""),
     * enqueues it, keeps the handle in mRequest, then shows the wait dialog whose cancel listener
     * cancels that handle.
     */
    private void requestDayRegisterUrl(String redirect) {
        GenDuibaLoginUrlRequestProtobuf.GenDuibaLoginUrlRequest.Builder reqBuilder = GenDuibaLoginUrlRequestProtobuf.GenDuibaLoginUrlRequest
                .newBuilder();
        reqBuilder.setBreq(ApiBaseRequestParams.initApiBaseReqParams());
        reqBuilder.setRdurl(redirect == null ? "" : redirect);
        mRequest = KuYinRequestAPI.getInstance().request(new GenDuibaLoginUrlReqParams(reqBuilder.build()))
                .enqueue(new OnRequestListener<BaseResult>() {

                    @Override
                    public void onResponse(BaseResult result) {
                        dismissWaitDialog();
                        onRequestDayRgUrlResult((GenDuibaLoginUrlResult) result);
                    }

                    @Override
                    public void onRequestFailed(int retcode, String retdesc) {
                        dismissWaitDialog();
                        String msg;
                        // retcode -2 maps to the network-exception message, -1 to timeout and any
                        // other code to server error. In main-URL mode, -2 shows the net-error
                        // layout and every other code shows load-failed, and the message is not
                        // shown.
                        if (retcode == -2) {
                            msg = getString(R.string.lib_view_network_exception_retry_later);
                        } else if (retcode == -1) {
                            msg = getString(R.string.lib_view_network_timeout_retry_later);
                        } else {
                            msg = getString(R.string.lib_view_server_exception_retry_later);
                        }

                        if (mRequestMainUrl) {
                            if (retcode == -2) {
                                showFailedLayout(true, "type_net_error");
                            } else {
                                showFailedLayout(true, "type_loading_failed");
                            }
                        } else {
                            toast(msg);
                        }
                    }
                }, null);
        showWaitDialog(mDlgCancelListener);
    }

    /**
     * Shared by showWaitDialog and onDestroy; cancelling the wait dialog drops the pending
     * request.
     */
    private DialogInterface.OnCancelListener mDlgCancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            if (mRequest != null) {
                mRequest.cancel();
                mRequest = null;
            }
        }
    };

    /**
     * Handles three outcomes: a null result, success with a non-empty url, and anything else; e.g.
     * a success with an empty url falls into the last branch and shows retdesc or the failed
     * layout. Every good result loads the URL, and in main-URL mode it also hides the failed
     * layout, stores the url in CreditActivity's url field and saves the register time.
     */
    private void onRequestDayRgUrlResult(GenDuibaLoginUrlResult result) {
        dismissWaitDialog();
        if (result == null) {
            if (mRequestMainUrl) {
                showFailedLayout(true, "type_loading_failed");
            } else {
                toast("加载失败");
            }
        } else if (result.requestSuccess() && StringUtil.isNotEmpty(result.url)) {
            if (mRequestMainUrl) {
                // 刷新服务端签到成功
                showFailedLayout(false, null);
                url = result.url;
                DayRegisterHelper.saveDayRegisterTime(this);
            }
            mWebView.loadUrl(result.url);
        } else {
            if (mRequestMainUrl) {
                showFailedLayout(true, "type_loading_failed");
            } else {
                toast(result.retdesc);
            }
        }
    }

    /**
     * Reuses an existing dialog but replaces its cancel listener on every call.
     */
    private void showWaitDialog(DialogInterface.OnCancelListener listener) {
        if (mWaitDialog == null) {
            mWaitDialog = new KuyinWaitingDialog(this);
        }
        mWaitDialog.setOnCancelListener(listener);
        mWaitDialog.show();
    }

    /**
     * Dismisses only a showing dialog and then drops it, so the next showWaitDialog builds a fresh
     * one.
     */
    private void dismissWaitDialog() {
        if (mWaitDialog != null && mWaitDialog.isShowing()) {
            mWaitDialog.dismiss();
            mWaitDialog = null;
        }
    }

    @Override
    public void onClick(View view) {
        // Tapping the failed layout hides it and retries with a null redirect, which is sent as
        // "".
        if (view == mFailedLayout) {
            showFailedLayout(false, null);
            requestDayRegisterUrl(null);
        }
    }

    /**
     * The share callbacks from KuyinShareDialog have empty bodies, so share results do not change
     * this screen.
     */
    @Override
    public void onClickWXCircle() {

    }

    @Override
    public void onClickWeiXin() {

    }

    @Override
    public void onClickQQ() {

    }

    @Override
    public void onClickQQZone() {

    }

    @Override
    public void onClickWeibo() {

    }

    @Override
    public void onCancelShare() {

    }

    @Override
    public void onShareFailed(int code) {

    }

    @Override
    public void onShareSuccess(int code) {

    }
}
