/*
 * Runs a one-tap phone-number authorization page through the AuthnHelper SDK in three modes: a
 * plain login, a phone bind, and a login page that shows a playable ring card and reports back
 * through a callback (MODE_LOGIN_SET). Each entry call (either login overload or bind) stores its
 * mode, activity, request code and result task on the single shared instance, applies a page
 * theme, registers custom views on the SDK page, and only then calls loginAuth with mListener.
 * mListener turns the SDK's JSON reply into one of three outcomes: a token handed to
 * PlatformLoginExtendActivity, a stats event, or a fallback through doNextWhenSdkFailed to a
 * manual entry page or the callback. A "login_success" broadcast later reports success and closes
 * the SDK page. clearViews resets the request fields and view references after each exit, and any
 * new entry call overwrites the previous session's fields.
 */
package com.iflytek.kuyin.bizuser.loginandbind.mobilelogin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmic.sso.sdk.AuthRegisterViewConfig;
import com.cmic.sso.sdk.AuthThemeConfig;
import com.cmic.sso.sdk.auth.AuthnHelper;
import com.cmic.sso.sdk.auth.TokenListener;
import com.iflytek.corebusiness.UserBizInfo;
import com.iflytek.corebusiness.audioPlayer.IPlayResItem;
import com.iflytek.corebusiness.audioPlayer.IPlayStatusChange;
import com.iflytek.corebusiness.audioPlayer.OnPlayerControllerListener;
import com.iflytek.corebusiness.audioPlayer.PlayerController;
import com.iflytek.corebusiness.config.AppConfig;
import com.iflytek.corebusiness.inter.IUser;
import com.iflytek.corebusiness.model.biz.OperateNode;
import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.corebusiness.stats.StatsHelper;
import com.iflytek.kuyin.bizuser.R;
import com.iflytek.kuyin.bizuser.loginandbind.BindAndUnbindPresenter;
import com.iflytek.kuyin.bizuser.loginandbind.BindPhoneFragment;
import com.iflytek.kuyin.bizuser.loginandbind.LoginFragment;
import com.iflytek.kuyin.bizuser.loginandbind.LoginPresenter;
import com.iflytek.lib.audioplayer.PlayState;
import com.iflytek.lib.permission.OnPermissionListener;
import com.iflytek.lib.utility.BroadcastHelper;
import com.iflytek.lib.utility.ContextHelper;
import com.iflytek.lib.utility.DisplayUtil;
import com.iflytek.lib.utility.UrlEncode;
import com.iflytek.lib.view.BaseActivity;
import com.iflytek.lib.view.BaseTitleFragmentActivity;
import com.iflytek.lib.view.inter.ActivityResultTask;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 移动号码一键登录封装工具类
 */
public class MobileLoginHelper implements IPlayStatusChange, OnPlayerControllerListener, OnPermissionListener {

    //sdk key
    private static final String APPID = "YOUR_APP_ID";
    private static final String APPKEY = "YOUR_APP_KEY";

    /**
     * Passed as the request id to every loginAuth call. mListener ignores replies whose msgid
     * differs, so both places must use this same value.
     */
    private static final int CMCC_SDK_REQUEST_LOGIN_AUTH_CODE = 1111;
    /**
     * The mode picks the activity that receives the token in mListener, the fallback branch in
     * doNextWhenSdkFailed, and d_opetype in addStats. Only the callback-based login overload sets
     * MODE_LOGIN_SET.
     */
    private static final int MODE_LOGIN = 0;
    private static final int MODE_BIND = 1;
    private static final int MODE_LOGIN_SET = 2;
    /**
     * Stays MODE_LOGIN until an entry call sets it. clearViews does not reset it, so the last
     * session's mode remains until the next login or bind.
     */
    private int mMode = MODE_LOGIN;//登录或绑定
    /**
     * Set only by login(Context, RingResItem, callback). Every path that invokes it (broadcast
     * receiver, fallback, switch link) sets it to null right after the call, so each stored
     * callback fires at most once.
     */
    private IUser.IMobileLoginCallback mCallback;

    /**
     * Compared with the "networkType" value returned by getNetworkType. Only NET_AP and
     * NET_AP_WIFI are treated as cellular in getNetStatus.
     */
    private static final String NET_UNKNOWN = "0";
    private static final String NET_AP = "1";
    private static final String NET_WIFI = "2";
    private static final String NET_AP_WIFI = "3";
    private static final String PARAM_NETWORK_TYPE = "networkType";
    private static final String PARAM_OPERATOR_TYPE = "operatorType";
    /**
     * Compared with the "operatorType" value. Only CELL_MOBILE yields NetStatus.OK; every other
     * operator code yields ERROR_NOTMOBILE.
     */
    private static final String CELL_MOBILE = "1";
    private static final String CELL_UNICOM = "2";
    private static final String CELL_TELCOM = "3";
    /**
     * The single instance keeps the context from the first getInstance call for the life of the
     * process. That context is used for the SDK, for toasts and for the theme resources.
     */
    @SuppressLint("StaticFieldLeak")
    private static MobileLoginHelper mInstance;//单例模式
    private Context mApplicationContext;
    /**
     * Sent to LoginFragment as key_login_type, 1 when true and 0 when false, so the manual page
     * knows whether only phone login is allowed.
     */
    private boolean mOnlyPhone;
    /**
     * Bind-mode inputs forwarded to BindPhoneFragment in the fallback intent as key_bind_type (1
     * or 0) and need_change_account.
     */
    private boolean mIsNewUser;
    private boolean mNeedChangeAccount;
    private LoginPresenter mLoginPresenter;
    private BindAndUnbindPresenter mBindAndUnbindPresenter;
    /**
     * The fallback and switch links use startActivityForResult only when the task is non-null and
     * the request code is above zero. Otherwise they use a plain startActivity. clearViews resets
     * these fields to null and -1.
     */
    private ActivityResultTask mTask;
    private int mRequestCode;
    private AuthnHelper mAuthnHelper;
    /**
     * Holds the result of ContextHelper.converseActivity cast to BaseActivity. A non-null result
     * that is not a BaseActivity makes the cast in login or bind throw ClassCastException.
     */
    private BaseActivity mActivity;
    /**
     * Forwarded as "statsentryinfo" to the manual login page, and supplies the d_src* fields in
     * addStats. The callback-based login sets it to null.
     */
    private StatsEntryInfo mStatsEntryInfo;

    /**
     * Private, so getInstance is the only way to create the helper. The SDK helper is obtained
     * with the same context.
     */
    private MobileLoginHelper(Context applicationContext) {
        mApplicationContext = applicationContext;
        //初始化SDK
        mAuthnHelper = AuthnHelper.getInstance(applicationContext);
    }

    /**
     * 广播接收
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        // Registered for "login_success" and "login_fail" by goLoginActivity and goBindActivity,
        // but only "login_success" is acted on. Success reports 0 to the callback, while the
        // switch-account and fallback paths report 1. The SDK page is then closed and the custom
        // views are released.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            if (action.equals("login_success")) {
                if (mCallback != null) {
                    mCallback.onMobileLoginResult(0);
                    mCallback = null;
                }
                if (mAuthnHelper != null) {
                    mAuthnHelper.quitAuthActivity();
                    mAuthnHelper.delScrip();
                }
                clearViews();
                mAuthnHelper.quitAuthActivity();
            }
        }
    };

    /**
     * The ring playlist built in initCustomViewOnSet holds one item, so the player is told never
     * to advance.
     */
    @Override
    public boolean canPlayNext(int position) {
        return false;
    }

    /**
     * 更新播放状态
     */
    @Override
    public void updatePlayState(int position, PlayState state) {
        // Driven by PlayerController after the ring card is tapped, since this helper is passed as
        // the status listener. Once clearViews sets mPlayBtn to null, later state changes are
        // ignored.
        if (mPlayBtn != null) {
            if (state == PlayState.PLAYING) {
                mPlayBtn.setImageResource(R.mipmap.biz_user_play_pause);
            } else {
                mPlayBtn.setImageResource(R.mipmap.biz_user_play_start);
            }
        }
    }

    /**
     * Reads ActivityThread's private mActivities map by reflection and returns the activity of the
     * first record, in map iteration order, whose paused flag is false. Returns null when every
     * record is paused or when any reflective step throws, because every Throwable is swallowed.
     * Callers use it to tell whether the SDK page is in front and where to register mReceiver.
     */
    public Activity getGlobleActivity() {
        Activity currentActivity = null;
        try {
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map activities = (Map) activitiesField.get(activityThread);
            for (Object record : activities.values()) {
                Class recordClass = record.getClass();
                Field pausedField = recordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(record)) {
                    Field activityField = recordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    currentActivity = (Activity) activityField.get(record);
                    break;
                }
            }
        } catch (Throwable e) {
        }
        return currentActivity;
    }

    /**
     * Handles the SDK reply for loginAuth. A reply with a token is routed by mode to the login or
     * bind hand-off. A reply with neither the special code nor a token, and a null reply, both end
     * in the fallback or a toast.
     */
    private TokenListener mListener = (msgid, object) -> {
        if (msgid == CMCC_SDK_REQUEST_LOGIN_AUTH_CODE) {
            // A non-null reply that has no resultCode key falls through with no action at all. A
            // null reply goes to the else branch below, which does the same foreground check but
            // records no stats event.
            if (object != null) {
                //获得预取号码信息
                if (object.has("resultCode")) {
                    // A resultCode of "200020" only records a successful stats event. No activity
                    // starts, no callback fires and the SDK page is left as it is.
                    if (object.optString("resultCode").equalsIgnoreCase("200020")) {
                        addStats(true);
                    } else if (object.has("token")) {//如果token保存在且没有失效的话取出来用于登录
                        // The token goes to PlatformLoginExtendActivity with loginType -1, which
                        // separates this path from the social buttons (0, 1, 2), whose token is
                        // null.
                        String token = object.optString("token");
                        if (mMode == MODE_LOGIN || mMode == MODE_LOGIN_SET) {//登录逻辑
                            goLoginActivity(token, mTask, mRequestCode, -1);
                        } else if (mMode == MODE_BIND) {//绑定逻辑
                            goBindActivity(token, mTask, mRequestCode, -1);
                        }
                    } else {
                        // No token and some other resultCode, so a failure event is recorded
                        // before deciding how to recover.
                        addStats(false);
                        Activity activity = getGlobleActivity();
                        if (activity != null) {
                            // When the SDK's own LoginAuthActivity is in front, the user only gets
                            // a toast and stays on the page. Any other foreground activity
                            // triggers the mode-specific fallback.
                            if (getGlobleActivity().getClass().getName().equalsIgnoreCase("com.cmic.sso.sdk.activity.LoginAuthActivity")) {
                                Toast.makeText(mApplicationContext, R.string.biz_user_login_failed_tip2, Toast.LENGTH_SHORT).show();
                            } else {
                                //弹窗提示，并进入手机号输入页面
                                doNextWhenSdkFailed();
                            }
                        } else {
                            // With no foreground activity found, the SDK page is closed explicitly
                            // before the toast and the fallback.
                            mAuthnHelper.quitAuthActivity();
                            Toast.makeText(mApplicationContext, R.string.biz_user_login_failed_tip2, Toast.LENGTH_SHORT).show();
                            doNextWhenSdkFailed();
                        }
                    }
                }
            } else {
                // Same recovery as the failed-result branch above, without the stats event.
                Activity activity = getGlobleActivity();
                if (activity != null) {
                    if (getGlobleActivity().getClass().getName().equalsIgnoreCase("com.cmic.sso.sdk.activity.LoginAuthActivity")) {
                        Toast.makeText(mApplicationContext, R.string.biz_user_login_failed_tip2, Toast.LENGTH_SHORT).show();
                    } else {
                        //弹窗提示，并进入手机号输入页面
                        doNextWhenSdkFailed();
                    }
                } else {
                    mAuthnHelper.quitAuthActivity();
                    Toast.makeText(mApplicationContext, R.string.biz_user_login_failed_tip2, Toast.LENGTH_SHORT).show();
                    doNextWhenSdkFailed();
                }
            }
        }
    };

    /**
     * Chooses the recovery for the current mode. MODE_LOGIN opens the manual LoginFragment page.
     * MODE_LOGIN_SET hands result 1 to the callback. MODE_BIND opens BindPhoneFragment. For
     * MODE_LOGIN the SDK page is closed and views are cleared even when mActivity is null. For
     * MODE_BIND both happen only inside the mActivity check. For MODE_LOGIN_SET they happen only
     * when a callback is stored.
     */
    private void doNextWhenSdkFailed() {
        if (mMode == MODE_LOGIN) {
            if (mActivity != null) {
                // BaseTitleFragmentActivity hosts the fragment whose class name is passed in
                // "fragment_class_name".
                Intent intent = new Intent(mActivity, BaseTitleFragmentActivity.class);
                intent.putExtra("fragment_class_name", LoginFragment.class.getName());
                // 区分普通登录和必须用手机号登录
                intent.putExtra("key_login_type", mOnlyPhone ? 1 : 0);
                // Extra present only when the entry call supplied stats info. The callback login
                // always clears it, so that mode never adds it.
                if (mStatsEntryInfo != null) {
                    intent.putExtra("statsentryinfo", mStatsEntryInfo);
                }
                if (mActivity != null) {
                    // Example: the normal login with requestCode 100 and a task uses
                    // startActivityForResult. With requestCode 0 or -1 it falls back to a plain
                    // startActivity.
                    if (mTask != null && mRequestCode > 0) {
                        mActivity.startActivityForResult(intent, mRequestCode, mTask);
                    } else {
                        mActivity.startActivity(intent);
                    }
                }
            }
            // Closing the SDK page before clearViews keeps the manual page from sitting under the
            // SDK page. clearViews then drops the task so a later session cannot reuse it.
            mAuthnHelper.quitAuthActivity();
            this.clearViews();

        } else if (mMode == MODE_LOGIN_SET) {
            // Result 1 tells the caller that the one-tap path did not complete, the same code the
            // "切换账号" link sends.
            if (mCallback != null) {
                mCallback.onMobileLoginResult(1);
                mAuthnHelper.quitAuthActivity();
                clearViews();
                mCallback = null;
            }
        } else if (mMode == MODE_BIND) {
            // Mirrors the bind switch link in initBindPhoneView, but it reads the stored fields
            // instead of that method's captured parameters.
            if (mActivity != null) {
                Intent intent = new Intent(mActivity, BaseTitleFragmentActivity.class);
                intent.putExtra("fragment_class_name", BindPhoneFragment.class.getName());
                intent.putExtra("key_bind_type", mIsNewUser ? 1 : 0);
                intent.putExtra("need_change_account", mNeedChangeAccount);

                if (mTask != null && mRequestCode > 0) {
                    mActivity.startActivityForResult(intent, mRequestCode, mTask);
                } else {
                    mActivity.startActivity(intent);
                }
                mAuthnHelper.quitAuthActivity();
                this.clearViews();
            }
        }
    }

    /**
     * Resets only the request code, the task and the custom view references so the next entry call
     * can build fresh views. mMode, mCallback, mActivity, mStatsEntryInfo and the
     * mOnlyPhone/mIsNewUser flags are left for the next entry call to overwrite.
     */
    private void clearViews() {
        mRequestCode = -1;
        mTask = null;
        if (mRingView != null) mRingView = null;
        if (mRightsView != null) mRightsView = null;
        if (mPlayBtn != null) mPlayBtn = null;
        if (mSwitchCodeTv != null) mSwitchCodeTv = null;
        if (mSocialLoginTitle != null) mSocialLoginTitle = null;
        if (mQQLogin != null) mQQLogin = null;
        if (mWxLogin != null) mWxLogin = null;
        if (mSinaLogin != null) mSinaLogin = null;
        if (mTitleDivider != null) mTitleDivider = null;
    }

    /**
     * 创建缓存实例，单利模式
     */
    public static MobileLoginHelper getInstance(Context context) {
        // Locks on the class so two threads cannot create two instances. Once the instance exists,
        // the context argument of later calls is ignored.
        synchronized (MobileLoginHelper.class) {
            if (mInstance == null) {
                mInstance = new MobileLoginHelper(context);
            }
        }
        return mInstance;
    }

    /**
     * 初始化SDK参数
     */
    private void initSDK() {
        // Theme for the MODE_LOGIN_SET page: logo hidden, the account-switch control hidden, and
        // SMS auth turned off. Offsets and number size come from dimension resources converted
        // from px to dip with DisplayUtil.px2dip, so they follow the resource values per screen
        // density.
        AuthnHelper.setDebugMode(false);

        mAuthnHelper.SMSAuthOn(false);

        // The clause link is the core_biz_clause string plus "?app=" and AppConfig.APP_NAME, UTF-8
        // encoded as one string before it reaches the builder.
        AuthThemeConfig model = new AuthThemeConfig.Builder()
                .setAuthBGImgPath("biz_user_login_activity_bg")
                .setNavTransparent(false)
                .setNavColor(Color.WHITE)
                .setNavText("升级VIP")
                .setNavTextColor(Color.BLACK)
                .setNavReturnImgPath("umcsdk_return_bg")
                .setLogoWidthDip(0).setLogoHeightDip(0)
                .setLogoOffsetY(100)
                .setLogoHidden(true)
                .setNumberColor(0xFF333333)
                .setNumberSize(DisplayUtil.px2dip(mApplicationContext.getResources().getDimension(R.dimen.biz_user_mobile_login_caller_textsize), mApplicationContext))
                .setNumFieldOffsetY(DisplayUtil.px2dip(mApplicationContext.getResources().getDimension(R.dimen.biz_user_mobile_login_caller_margintop), mApplicationContext))
                .setSwitchAccHidden(true)
                .setLogBtnText("确认")
                .setLogBtnTextColor(Color.WHITE)
                .setLogBtnImgPath("biz_user_login_btn_bg")
                .setLogBtnOffsetY(DisplayUtil.px2dip(mApplicationContext.getResources().getDimension(R.dimen.biz_user_mobile_login_btn_margintop), mApplicationContext))
                .setClauseOne("酷音服务条款", UrlEncode.encodeUTF8(mApplicationContext.getString(R.string.core_biz_clause) + "?app=" + AppConfig.APP_NAME))
                .setClauseColor(0XFF333333, 0XFF4FB5D7)
                .setUncheckedImgPath("umcsdk_uncheck_image")
                .setCheckedImgPath("umcsdk_check_image")
                .setPrivacyOffsetY(DisplayUtil.px2dip(mApplicationContext.getResources().getDimension(R.dimen.biz_user_mobile_login_clause_margintop), mApplicationContext))
                .setSloganTextColor(0xFF999999)
                .setSloganOffsetY(-50)
                .setSmsNavText("短信验证码登录")
                .setSmsLogBtnImgPath("umcsdk_login_btn_bg")
                .setSmsLogBtnTextColor(Color.WHITE)
                .setSmsLogBtnText("短信验证码登录")
                .setSmsCodeImgPath("umcsdk_get_smscode_btn_bg")
                .setSmsCodeBtnTextColor(Color.WHITE)
                .setPrivacyState(false)
                .setPrivacyBookSymbol(true)
                .build();
        // The theme must be set before loginAuth opens the page. login() calls this method first
        // for that reason.
        mAuthnHelper.setAuthThemeConfig(model);
    }

    /**
     * Theme shared by normal login and bind. Only the nav title and button text differ between the
     * two callers, and fixed numeric offsets replace the dimension resources that initSDK uses.
     */
    private void initSDKOnNormalLogin(String title, String buttonText) {
        AuthnHelper.setDebugMode(false);

        mAuthnHelper.SMSAuthOn(false);

        // The logo is shown here at 70x70 with offset 80, whereas initSDK hides it and sets its
        // size to zero.
        AuthThemeConfig model = new AuthThemeConfig.Builder()
                .setAuthBGImgPath("biz_user_login_activity_bg")
                .setNavTransparent(false)
                .setNavColor(Color.WHITE)
                .setNavText(title)
                .setNavTextColor(Color.BLACK)
                .setNavReturnImgPath("umcsdk_nor_login_back")
                .setLogoImgPath("umcsdk_logo")
                .setLogoWidthDip(70).setLogoHeightDip(70)
                .setLogoOffsetY(80)
                .setLogoHidden(false)
                .setNumberColor(0xFF26263A)
                .setNumberSize(16)
                .setNumFieldOffsetY(150)
                .setSwitchAccHidden(true)
                .setLogBtnText(buttonText)
                .setLogBtnTextColor(Color.WHITE)
                .setLogBtnImgPath("biz_user_login_btn_bg")
                .setLogBtnOffsetY(190)
                .setClauseOne("酷音铃声服务条款", UrlEncode.encodeUTF8(mApplicationContext.getString(R.string.core_biz_clause) + "?app=" + AppConfig.APP_NAME))
                .setClauseColor(0XFF333333, 0XFF4FB5D7)
                .setUncheckedImgPath("umcsdk_uncheck_image")
                .setCheckedImgPath("umcsdk_check_image")
                .setPrivacyMargin(20)
                .setSloganTextColor(0xFF999999)
                .setSloganOffsetY(-50)
                .setSmsNavText("短信验证码登录")
                .setSmsLogBtnImgPath("umcsdk_login_btn_bg")
                .setSmsLogBtnTextColor(Color.WHITE)
                .setSmsLogBtnText("短信验证码登录")
                .setSmsCodeImgPath("umcsdk_get_smscode_btn_bg")
                .setSmsCodeBtnTextColor(Color.WHITE)
                .setPrivacyState(false)
                .setPrivacyBookSymbol(true)
                .build();
        mAuthnHelper.setAuthThemeConfig(model);
    }

    /**
     * 网络状态
     */
    @NetStatus
    public int getNetStatus(Context context) {
        // With no SDK helper there is no network info to read, so the status defaults to
        // ERROR_CELL.
        if (mAuthnHelper == null) {
            return NetStatus.ERROR_CELL;
        }
        // ERROR_CELL also stays the result for any networkType other than NET_AP or NET_AP_WIFI.
        int netValue = NetStatus.ERROR_CELL;
        try {
            JSONObject jsonObject = mAuthnHelper.getNetworkType(context);
            // getString throws JSONException when the key is missing. That is caught below and
            // also gives ERROR_CELL.
            String netType = jsonObject.getString(PARAM_NETWORK_TYPE);
            // Example: networkType "3" with operatorType "1" returns OK, networkType "1" with
            // operatorType "2" returns ERROR_NOTMOBILE, and networkType "2" returns ERROR_CELL.
            if (NET_AP.equals(netType)|| NET_AP_WIFI.equals(netType)) {//移动网络
                String cell = jsonObject.getString(PARAM_OPERATOR_TYPE);
                if (CELL_MOBILE.equals(cell)) {//移动用户
                    netValue = NetStatus.OK;
                } else {
                    netValue = NetStatus.ERROR_NOTMOBILE;
                }
            }
        } catch (Exception e) {
            netValue = NetStatus.ERROR_CELL;
        }
        return netValue;
    }

    /**
     * Callback-based login showing the ring card and the rights view. The outcome reaches the
     * caller only through the callback: 0 on the success broadcast, 1 on the switch link or on
     * fallback.
     */
    public void login(Context context, RingResItem ringResItem, IUser.IMobileLoginCallback callback) {
        // Clears the previous session's routing state. With the request code at -1 and the task
        // null, goLoginActivity here uses the plain startActivity overload.
        mTask = null;
        mRequestCode = -1;
        mOnlyPhone = false;
        mStatsEntryInfo = null;
        mActivity = (BaseActivity) ContextHelper.converseActivity(context);
        mMode = MODE_LOGIN_SET;
        // Theme and custom views are applied before loginAuth, and the callback is stored before
        // it, so any SDK reply finds both in place.
        initSDK();
        initCustomViewOnSet(context, ringResItem);
        this.mCallback = callback;
        mAuthnHelper.loginAuth(APPID, APPKEY, mListener, CMCC_SDK_REQUEST_LOGIN_AUTH_CODE);
    }


    /**
     * Normal one-tap login. If the SDK cannot deliver a token, doNextWhenSdkFailed opens the
     * manual LoginFragment page with the same request code and task.
     */
    public void login(BaseActivity activity, Context context, boolean onlyphone, int requestCode,
                      StatsEntryInfo statsEntryInfo, ActivityResultTask resultTask) {
        // A null activity falls back to the context, both for resolving mActivity and for building
        // the custom views.
        Context loginContext = activity == null ? context : activity;//兼容接口
        mMode = MODE_LOGIN;
        mTask = resultTask;
        mRequestCode = requestCode;
        mOnlyPhone = onlyphone;
        mStatsEntryInfo = statsEntryInfo;
        mActivity = (BaseActivity) ContextHelper.converseActivity(loginContext);
        // Drops any callback left from a callback-based session, so a later success broadcast
        // cannot report to it.
        mCallback = null;

        //初始化SDK
        initSDKOnNormalLogin("免注册登录", "手机号码一键登录");

        //加载布局
        initCustomViewOnNormal(activity, context, onlyphone, requestCode, statsEntryInfo, resultTask);

        // The nav title and button text are passed to initSDKOnNormalLogin before the views are
        // registered, and loginAuth runs last.
        mAuthnHelper.loginAuth(APPID, APPKEY, mListener, CMCC_SDK_REQUEST_LOGIN_AUTH_CODE);
    }

    /**
     * Bind flow with the same sequence as the normal login: store state, set the theme, register
     * views, then call loginAuth. Replies are routed to goBindActivity because mMode is MODE_BIND.
     */
    public void bind(BaseActivity baseActivity, Context context, boolean isNewUser, boolean isNeedChangeAccount, int requestCode, ActivityResultTask task) {
        // An explicit activity wins. Otherwise the activity is resolved from the context and cast
        // to BaseActivity.
        if (baseActivity == null) {
            mActivity = (BaseActivity) ContextHelper.converseActivity(context);
        } else {
            mActivity = baseActivity;
        }
        mIsNewUser = isNewUser;
        mNeedChangeAccount = isNeedChangeAccount;
        mTask = task;
        mRequestCode = requestCode;
        mMode = MODE_BIND;
        // Cleared for the same reason as in the normal login: the broadcast receiver must not
        // report to an older caller.
        mCallback = null;


        //初始化SDK
        initSDKOnNormalLogin("绑定手机号", "手机号码一键绑定");

        //加载布局
        initBindPhoneView(baseActivity, context, isNewUser, isNeedChangeAccount, requestCode, task);

        // The request code and task stored above are reused by goBindActivity and by the fallback.
        mAuthnHelper.loginAuth(APPID, APPKEY, mListener, CMCC_SDK_REQUEST_LOGIN_AUTH_CODE);
    }

    /**
     * Registers two views on the SDK page: a link to enter a different number and a thin bottom
     * divider. Clicking the link opens BindPhoneFragment with the same bind extras as the
     * fallback, closes the SDK page and clears the views.
     */
    private void initBindPhoneView(BaseActivity activity, Context context, boolean isNewUser, boolean isNeedChangeAccount, int requestCode, ActivityResultTask task) {
        // 切换
        mSwitchCodeTv = new TextView(activity == null ? context : activity);
        // Top margin 250 dp, horizontally centred. It is registered with root id 0, while every
        // divider in this class uses root id 1.
        mSwitchCodeTv.setText("绑定其他手机号");
        mSwitchCodeTv.setTextColor(Color.parseColor("#FA406A"));
        mSwitchCodeTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        RelativeLayout.LayoutParams switchParams = new RelativeLayout.LayoutParams(-2, -2);
        switchParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        switchParams.setMargins(0, DisplayUtil.dip2px(250f, (activity == null ? context : activity)), 0, 0);
        mSwitchCodeTv.setLayoutParams(switchParams);

        mTitleDivider = new View(activity == null ? context : activity);
        mTitleDivider.setBackgroundColor(Color.parseColor("#4d000000"));
        RelativeLayout.LayoutParams phoneLineParams = new RelativeLayout.LayoutParams(-1, DisplayUtil.dip2px(0.4f, activity == null ? context : activity));
        phoneLineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        phoneLineParams.setMargins(0, 0, 0, 0);
        mTitleDivider.setLayoutParams(phoneLineParams);


        mAuthnHelper.addAuthRegistViewConfig("switchcode", new AuthRegisterViewConfig.Builder()
                .setView(mSwitchCodeTv)
                .setRootViewId(0)
                .setCustomInterface(view1 -> {
                    // The captured activity is preferred over the context. If both are null the
                    // click does nothing and the SDK page stays open.
                    Intent intent;
                    if (activity != null) {
                        intent = new Intent(activity, BaseTitleFragmentActivity.class);
                    } else if (context != null) {
                        intent = new Intent(context, BaseTitleFragmentActivity.class);
                    } else {
                        return;//兼容之前的接口
                    }
                    intent.putExtra("fragment_class_name", BindPhoneFragment.class.getName());
                    intent.putExtra("key_bind_type", isNewUser ? 1 : 0);
                    intent.putExtra("need_change_account", isNeedChangeAccount);
                    // Only an activity can take the result task. A context-only start always uses
                    // plain startActivity.
                    if (activity != null) {
                        if (task != null && requestCode > 0) {
                            activity.startActivityForResult(intent, requestCode, task);
                        } else {
                            activity.startActivity(intent);
                        }
                    } else {
                        context.startActivity(intent);
                    }
                    // Closed after the new page is launched, so the user lands on the manual page
                    // rather than the screen underneath.
                    mAuthnHelper.quitAuthActivity();
                    clearViews();
                }).build())
                .addAuthRegistViewConfig("divider", new AuthRegisterViewConfig.Builder()
                        .setView(mTitleDivider)
                        .setRootViewId(1)
                        .setCustomInterface(view1 -> {

                        })
                        .build());
    }

    /**
     * Registers mReceiver on the foreground activity when one is found, then starts
     * PlatformLoginExtendActivity with the token and a login type. SDK replies pass a token with
     * type -1, and the social buttons pass a null token with type 0, 1 or 2. Only the task is
     * checked here, not the request code.
     */
    private void goLoginActivity(String token, ActivityResultTask task, int requestCode, int loginType) {
        Activity activity = getGlobleActivity();
        if (activity != null) {
            // Registration happens before the launch, so the "login_success" broadcast sent from
            // the started activity can close the SDK page and notify the callback.
            BroadcastHelper.registerReceiver(activity, mReceiver, "login_success", "login_fail");
        }
        Intent i = new Intent(mActivity, PlatformLoginExtendActivity.class);
        i.putExtra("key_login_type", loginType);
        i.putExtra("key_login_token", token);
        if (task != null) {
            mActivity.startActivityForResult(i, requestCode, task);
        } else {
            mActivity.startActivity(i, -1, -1);
        }
    }

    /**
     * Same steps and extras as goLoginActivity. It is kept separate so the bind branch of
     * mListener has its own entry point.
     */
    private void goBindActivity(String token, ActivityResultTask task, int requestCode, int loginType) {
        Activity activity = getGlobleActivity();
        if (activity != null) {
            BroadcastHelper.registerReceiver(activity, mReceiver, "login_success", "login_fail");
        }
        Intent i = new Intent(mActivity, PlatformLoginExtendActivity.class);
        i.putExtra("key_login_type", loginType);
        i.putExtra("key_login_token", token);
        if (task != null) {
            mActivity.startActivityForResult(i, requestCode, task);
        } else {
            mActivity.startActivity(i, -1, -1);
        }
    }

    /**
     * Custom views placed on the SDK page. They are kept as fields so clearViews can drop them and
     * the next entry call can build new ones against its own context.
     */
    private TextView mSwitchCodeTv;
    private TextView mSocialLoginTitle;
    private TextView mQQLogin, mWxLogin, mSinaLogin;
    private View mTitleDivider;

    // 自定义授权页面控件加载
    private void initCustomViewOnNormal(BaseActivity activity, Context context, boolean onlyphone, int requestCode, StatsEntryInfo statsEntryInfo, ActivityResultTask resultTask) {
        // 切换
        if (onlyphone) {
            // Phone-only branch: just the switch link and the divider, with no social buttons.
            // Because this branch runs only when onlyphone is true, its click always sends
            // key_login_type 1.
            mSwitchCodeTv = new TextView(activity == null ? context : activity);
            mSwitchCodeTv.setText("其他手机号登录");
            mSwitchCodeTv.setTextColor(Color.parseColor("#FA406A"));
            mSwitchCodeTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            RelativeLayout.LayoutParams switchParams = new RelativeLayout.LayoutParams(-2, -2);
            switchParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            switchParams.setMargins(0, DisplayUtil.dip2px(250f, (activity == null ? context : activity)), 0, 0);
            mSwitchCodeTv.setLayoutParams(switchParams);
            mTitleDivider = new View(activity == null ? context : activity);
            mTitleDivider.setBackgroundColor(Color.parseColor("#4d000000"));
            RelativeLayout.LayoutParams phoneLineParams = new RelativeLayout.LayoutParams(-1, DisplayUtil.dip2px(0.4f, activity == null ? context : activity));
            phoneLineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            phoneLineParams.setMargins(0, 0, 0, 0);
            mTitleDivider.setLayoutParams(phoneLineParams);
            mAuthnHelper.addAuthRegistViewConfig("switchcode", new AuthRegisterViewConfig.Builder()
                    .setView(mSwitchCodeTv)
                    .setRootViewId(0)
                    .setCustomInterface(view1 -> {
                        Intent intent;
                        if (activity != null) {
                            intent = new Intent(activity, BaseTitleFragmentActivity.class);
                        } else if (context != null) {
                            intent = new Intent(context, BaseTitleFragmentActivity.class);
                        } else {
                            return;//兼容之前的接口
                        }
                        // Opens the manual LoginFragment with the same extras as the MODE_LOGIN
                        // fallback, but it reads the captured parameters instead of the stored
                        // fields.
                        intent.putExtra("fragment_class_name", LoginFragment.class.getName());
                        intent.putExtra("key_login_type", onlyphone ? 1 : 0);
                        if (statsEntryInfo != null) {
                            intent.putExtra("statsentryinfo", statsEntryInfo);
                        }
                        if (activity != null) {
                            if (resultTask != null && requestCode > 0) {
                                activity.startActivityForResult(intent, requestCode, resultTask);
                            } else {
                                activity.startActivity(intent);
                            }
                        } else {
                            context.startActivity(intent);
                        }
                        mAuthnHelper.quitAuthActivity();
                        clearViews();
                    }).build())
                    .addAuthRegistViewConfig("divider", new AuthRegisterViewConfig.Builder()
                            .setView(mTitleDivider)
                            .setRootViewId(1)
                            .setCustomInterface(view1 -> {

                            })
                            .build());
        } else {
            // Default branch: the same switch link, plus a social-login title and three social
            // buttons. Here onlyphone is false, so the link sends key_login_type 0.
            mSwitchCodeTv = new TextView(activity == null ? context : activity);
            mSwitchCodeTv.setText("其他手机号登录");
            mSwitchCodeTv.setTextColor(Color.parseColor("#FA406A"));
            mSwitchCodeTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            RelativeLayout.LayoutParams switchParams = new RelativeLayout.LayoutParams(-2, -2);
            switchParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            switchParams.setMargins(0, DisplayUtil.dip2px(250f, (activity == null ? context : activity)), 0, 0);
            mSwitchCodeTv.setLayoutParams(switchParams);

            // 四方登录
            mSocialLoginTitle = new TextView(activity == null ? context : activity);
            // Placed 160 dp above the bottom, which keeps it 80 dp above the buttons below.
            mSocialLoginTitle.setText("----  社交账号登录  ----");
            mSocialLoginTitle.setTextColor(Color.parseColor("#ff9394bb"));
            mSocialLoginTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            RelativeLayout.LayoutParams socialParams = new RelativeLayout.LayoutParams(-2, -2);
            socialParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            socialParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            socialParams.setMargins(0, 0, 0, DisplayUtil.dip2px(160f, (activity == null ? context : activity)));
            mSocialLoginTitle.setLayoutParams(socialParams);

            // qq
            mQQLogin = new TextView(activity == null ? context : activity);
            // The three buttons share one row 80 dp above the bottom: this one is at the left edge
            // plus 40 dp, the next is centred, and the third is at the right edge minus 40 dp.
            mQQLogin.setText("QQ登录");
            mQQLogin.setCompoundDrawablesWithIntrinsicBounds(null, (activity == null ? context : activity).getDrawable(R.mipmap.core_biz_share_qq_friend), null, null);
            mQQLogin.setCompoundDrawablePadding(DisplayUtil.dip2px(3f, (activity == null ? context : activity)));
            mQQLogin.setTextColor(Color.parseColor("#ff9394bb"));
            mQQLogin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            RelativeLayout.LayoutParams qqParams = new RelativeLayout.LayoutParams(-2, -2);
            qqParams.setMargins(DisplayUtil.dip2px(40f, (activity == null ? context : activity)), 0, 0, DisplayUtil.dip2px(80f, (activity == null ? context : activity)));
            qqParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            qqParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            mQQLogin.setLayoutParams(qqParams);

            // 微信
            mWxLogin = new TextView(activity == null ? context : activity);
            mWxLogin.setText("微信登录");
            mWxLogin.setCompoundDrawablesWithIntrinsicBounds(null, (activity == null ? context : activity).getDrawable(R.mipmap.core_biz__share_wx_friend), null, null);
            mWxLogin.setCompoundDrawablePadding(DisplayUtil.dip2px(3f, (activity == null ? context : activity)));
            mWxLogin.setTextColor(Color.parseColor("#ff9394bb"));
            mWxLogin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            RelativeLayout.LayoutParams wxParams = new RelativeLayout.LayoutParams(-2, -2);
            wxParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            wxParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            wxParams.setMargins(0, 0, 0, DisplayUtil.dip2px(80f, (activity == null ? context : activity)));
            mWxLogin.setLayoutParams(wxParams);


            // 微博
            mSinaLogin = new TextView(activity == null ? context : activity);
            mSinaLogin.setText("微博登录");
            mSinaLogin.setCompoundDrawablesWithIntrinsicBounds(null, (activity == null ? context : activity).getDrawable(R.mipmap.core_biz__share_sina), null, null);
            mSinaLogin.setCompoundDrawablePadding(DisplayUtil.dip2px(3f, (activity == null ? context : activity)));
            mSinaLogin.setTextColor(Color.parseColor("#ff9394bb"));
            mSinaLogin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            RelativeLayout.LayoutParams sinaParams = new RelativeLayout.LayoutParams(-2, -2);
            sinaParams.setMargins(0, 0, DisplayUtil.dip2px(40f, (activity == null ? context : activity)), DisplayUtil.dip2px(80f, (activity == null ? context : activity)));
            sinaParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            sinaParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            mSinaLogin.setLayoutParams(sinaParams);
            mTitleDivider = new View(activity == null ? context : activity);
            mTitleDivider.setBackgroundColor(Color.parseColor("#4d000000"));
            RelativeLayout.LayoutParams phoneLineParams = new RelativeLayout.LayoutParams(-1, DisplayUtil.dip2px(0.4f, activity == null ? context : activity));
            phoneLineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            phoneLineParams.setMargins(0, 0, 0, 0);
            mTitleDivider.setLayoutParams(phoneLineParams);
            // Each entry in the chained registration is keyed by a name string. The title and
            // divider use empty click handlers, so they only display.
            mAuthnHelper.addAuthRegistViewConfig("switchcode", new AuthRegisterViewConfig.Builder()
                    .setView(mSwitchCodeTv)
                    .setRootViewId(0)
                    .setCustomInterface(view1 -> {
                        Intent intent;
                        if (activity != null) {
                            intent = new Intent(activity, BaseTitleFragmentActivity.class);
                        } else if (context != null) {
                            intent = new Intent(context, BaseTitleFragmentActivity.class);
                        } else {
                            return;//兼容之前的接口
                        }
                        intent.putExtra("fragment_class_name", LoginFragment.class.getName());
                        intent.putExtra("key_login_type", onlyphone ? 1 : 0);
                        if (statsEntryInfo != null) {
                            intent.putExtra("statsentryinfo", statsEntryInfo);
                        }
                        if (activity != null) {
                            if (resultTask != null && requestCode > 0) {
                                activity.startActivityForResult(intent, requestCode, resultTask);
                            } else {
                                activity.startActivity(intent);
                            }
                        } else {
                            context.startActivity(intent);
                        }
                        mAuthnHelper.quitAuthActivity();
                        clearViews();
                    }).build())
                    .addAuthRegistViewConfig("mSocialLoginTitle", new AuthRegisterViewConfig.Builder()
                            .setView(mSocialLoginTitle)
                            .setRootViewId(0)
                            .setCustomInterface(view1 -> {
                            })
                            .build())
                    .addAuthRegistViewConfig("qqlogin", new AuthRegisterViewConfig.Builder()
                            .setView(mQQLogin)
                            .setRootViewId(0)
                            .setCustomInterface(view1 -> {
                                // A null token with loginType 0 tells PlatformLoginExtendActivity
                                // which social login to start. The other two buttons pass 1 and 2.
                                goLoginActivity(null, resultTask, requestCode, 0);
                            })
                            .build())
                    .addAuthRegistViewConfig("wxlogin", new AuthRegisterViewConfig.Builder()
                            .setView(mWxLogin)
                            .setRootViewId(0)
                            .setCustomInterface(view1 -> {
                                // loginType 1 for the centre button.
                                goLoginActivity(null, resultTask, requestCode, 1);
                            })
                            .build())
                    .addAuthRegistViewConfig("sinalogin", new AuthRegisterViewConfig.Builder()
                            .setView(mSinaLogin)
                            .setRootViewId(0)
                            .setCustomInterface(view1 -> {
                                // loginType 2 for the right-hand button.
                                goLoginActivity(null, resultTask, requestCode, 2);
                            })
                            .build())
                    .addAuthRegistViewConfig("divider", new AuthRegisterViewConfig.Builder()
                            .setView(mTitleDivider)
                            .setRootViewId(1)
                            .setCustomInterface(view1 -> {

                            })
                            .build());
        }
    }

    /**
     * Ring card views used only on the MODE_LOGIN_SET page. mPlayBtn is also updated from
     * updatePlayState.
     */
    private View mRingView;
    private ImageView mPlayBtn;
    private View mRightsView;

    /**
     * Builds the MODE_LOGIN_SET page content: a ring card for the given item, a switch-account
     * link, a rights view and a divider. Tapping the card plays the ring and the link returns
     * result 1 to the callback. Every view is inflated or created with the caller's context.
     */
    @SuppressLint("InflateParams")
    private void initCustomViewOnSet(Context context, RingResItem resItem) {
        // A one-item playlist, so playback always starts at index 0. canPlayNext returning false
        // keeps it on that item.
        final ArrayList<IPlayResItem> playList = new ArrayList<>();
        playList.add(resItem);
        // Inflated with a null parent, so the layout params set below are the only ones the SDK
        // page sees.
        mRingView = LayoutInflater.from(context).inflate(R.layout.biz_user_layout_ring_play, null);

        final TextView titleTv = (TextView) mRingView.findViewById(R.id.ring_name_tv);
        titleTv.setText(resItem.title);
        final TextView singerTv = (TextView) mRingView.findViewById(R.id.ring_author_tv);
        singerTv.setText(resItem.singer);
        mPlayBtn = (ImageView) mRingView.findViewById(R.id.music_play_btn);
        RelativeLayout.LayoutParams ringParams = new RelativeLayout.LayoutParams(-1, -2);
        ringParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        mRingView.setLayoutParams(ringParams);
        //切换账号
        mSwitchCodeTv = new TextView(context);
        // Placed at the right, vertically centred, 10 dp from the edge. Its root id 1, shared with
        // the divider, differs from the card's 0.
        mSwitchCodeTv.setText("切换账号");
        mSwitchCodeTv.setTextColor(Color.parseColor("#FA436F"));
        mSwitchCodeTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        RelativeLayout.LayoutParams switchCodeTvParams = new RelativeLayout.LayoutParams(-2, -2);
        switchCodeTvParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        switchCodeTvParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        switchCodeTvParams.setMargins(0, 0, DisplayUtil.dip2px(10f, context), 0);
        mSwitchCodeTv.setLayoutParams(switchCodeTvParams);

        //会员特权
        mRightsView = LayoutInflater.from(context).inflate(R.layout.biz_user_vip_rights_view, null);
        // The top margin comes from a pixel dimension resource, used as is with no dip conversion.
        RelativeLayout.LayoutParams rightsParams = new RelativeLayout.LayoutParams(-1, -2);
        rightsParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        rightsParams.setMargins(0, context.getResources().getDimensionPixelSize(R.dimen.biz_user_rights_margintop), 0, 0);
        mRightsView.setLayoutParams(rightsParams);

        mTitleDivider = new View(context);
        mTitleDivider.setBackgroundColor(Color.parseColor("#4d000000"));
        RelativeLayout.LayoutParams phoneLineParams = new RelativeLayout.LayoutParams(-1, DisplayUtil.dip2px(0.4f, context));
        phoneLineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        phoneLineParams.setMargins(0, 0, 0, 0);
        mTitleDivider.setLayoutParams(phoneLineParams);

        // Keys "ring", "swicth", "rights" and "divider" name the four registrations. The spelling
        // of "swicth" is the key actually registered.
        mAuthnHelper.addAuthRegistViewConfig("ring", new AuthRegisterViewConfig.Builder()
                .setView(mRingView)
                .setRootViewId(0)
                .setCustomInterface(view -> {
                    // Passing this helper as both player listeners routes play state back to
                    // updatePlayState, which swaps the button icon.
                    PlayerController.getInstance().play(playList, 0, this, this);
                }).build())
                .addAuthRegistViewConfig("swicth", new AuthRegisterViewConfig.Builder()
                        .setView(mSwitchCodeTv)
                        .setRootViewId(1)
                        .setCustomInterface(view -> {
                            // With no stored callback the tap does nothing and the page stays
                            // open. Otherwise it reports 1, closes the page, clears the views and
                            // drops the callback.
                            if (mCallback != null) {
                                mCallback.onMobileLoginResult(1);
                                mAuthnHelper.quitAuthActivity();
                                clearViews();
                                mCallback = null;
                            }
                        }).build())
                .addAuthRegistViewConfig("rights", new AuthRegisterViewConfig.Builder()
                        .setView(mRightsView)
                        .setRootViewId(0)
                        .setCustomInterface(view -> {
                        })
                        .build())
                .addAuthRegistViewConfig("divider", new AuthRegisterViewConfig.Builder()
                        .setView(mTitleDivider)
                        .setRootViewId(1)
                        .setCustomInterface(view -> {

                        })
                        .build());
    }

    /**
     * These player and permission methods satisfy the implemented interfaces and are left empty.
     * Of the player callbacks, only updatePlayState and canPlayNext change behaviour.
     */
    @Override
    public void refreshPlayItem(int index) {

    }

    @Override
    public void restorePlayListStatus() {

    }

    @Override
    public void onPermGranted(int extra, List<String> grantedPermissions) {

    }

    @Override
    public void onPermDenied(int extra, List<String> deniedPermissions) {
    }

    @Override
    public void onPermSystemSettingResult(int extra) {

    }

    @Override
    public void updatePlayProgress(int duration, int position) {

    }

    @Override
    public void onAskIsContinuallyPlayAtPhoneNet() {

    }

    @Override
    public void onPlayIndexChanged(IPlayResItem lastPlayItem, int lastIndex, boolean isAutoCutting) {

    }

    @Override
    public void onPlayerStop(IPlayResItem playItem, int stopReason, int duration, int position, boolean mustRefresh) {

    }

    //网络状态码
    public @interface NetStatus {
        /**
         * Values returned by getNetStatus: OK only for a cellular connection on CELL_MOBILE,
         * ERROR_NOTMOBILE for a cellular connection on another operator, and ERROR_CELL for
         * everything else.
         */
        int OK = 0;
        int ERROR_CELL = 1;
        int ERROR_NOTMOBILE = 2;
    }

    /**
     * Records the one-tap result as the "FT32004" operation event. The login type is always "5"
     * and the operation type comes from the mode.
     */
    private void addStats(boolean resultSuc) {
        Map<String, String> data = new HashMap<>();
        // "2" for bind and "1" for both login modes.
        data.put("d_opetype", mMode == MODE_BIND ? "2" : "1");
        OperateNode operateNode = UserBizInfo.getInstance().getOperateNode();
        if (operateNode != null) {
            // Added only when the user biz info holds an operate node.
            data.put("d_isptype", operateNode.ct);
        }
        if (mStatsEntryInfo != null) {
            data.put("d_srcpage", mStatsEntryInfo.d_srcpage);
            data.put("d_srcentry", mStatsEntryInfo.d_srcentry);
            data.put("d_srcentryid", mStatsEntryInfo.d_srcentryid);
        }
        data.put("d_logintype", "5");
        // Example: a failed reply in bind mode sends d_opetype 2, d_result 1 and d_failreason 1. A
        // success in login mode sends d_opetype 1 and d_result 2 with no fail reason.
        data.put("d_result", resultSuc ? "2" : "1");// 2成功 1失败
        if (!resultSuc) {
            data.put("d_failreason", "1");
        }
        // Called only from mListener, once per reply that reaches the special-code or
        // failed-result branch.
        StatsHelper.onOptEvent("FT32004", data);
    }

}
