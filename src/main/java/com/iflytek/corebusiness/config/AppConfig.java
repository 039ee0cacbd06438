/*
 * Holds client settings and device identifiers as mutable static fields that the rest of the app
 * reads. init fills them once: it picks the channel, reads the Android ID, screen size, MAC,
 * version, server address and stored uid. init must run before anything relies on
 * mApplictaionContext, SERVER_URL or the cached uid. getUid and saveUid keep the in-memory uid and
 * its SharedPreferences copy in step, but only write the copy when the process type is 1.
 * getClientBaseInfo packs the current values into a ClientBaseInfo.
 */
package com.iflytek.corebusiness.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.iflytek.corebusiness.R;
import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.helper.QueryUserHelper;
import com.iflytek.lib.basefunction.process.ProcessHelper;
import com.iflytek.lib.utility.DeviceInformation;
import com.iflytek.lib.utility.SharedPreferencesUtils;
import com.iflytek.lib.utility.StringUtil;
import com.iflytek.lib.utility.logprinter.Logger;
import com.iflytek.lib.utility.system.VersionHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AppConfig {

    public static final String KEY_UID = "uid";
    public static final String KEY_OLDUID = "olduid";
    /** 接口服务端的地址（scheme://host:port），init 时取自基础地址的设置 core_biz_kuyin_base_url* */
    public static String SERVER_URL;
    public static String GET_IP_URL; // SERVER_URL + "/ip"

    private static final String TAG = "AppConfig";
    /**
     * init uses this whenever the channel passed in is null or empty.
     */
    private static String DEF_CN = "701"; // 默认渠道号

    public static String APP_NAME; // 应用名
    public static String PACKAGE_NAME; // 应用包名
    public static String CHANNEL; // 渠道号
    public static String VERSION_NAME; // 版本名
    public static String NET_IP; // ip
    public static int VERSION_CODE; // 版本号
    public static String ANDROID_ID; // android id
    public static String MAC; // 设备的mac地址
    public static String SID; // 随机字符串，每次初始化时生成
    public static String SESID; // 会话标识
    public static int OT; // 操作平台

    public static String AN = "KAZ001";
    public static String KUYIN_AN = "KAZ001"; // 酷音标识
    public static String PI = "001"; // 产品标识
    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;
    public static boolean WEBVIEW_VALID = true; // webview是否有问题-true没有问题，false有问题
    public static boolean TOAST_WIFI_MV = false;
    public static String IMSI;
    public static String IMEI;
    public static String BUILD_TYPE;
    public static String BUILDTYPE_RELEASE = "release";
    public static String BUILDTYPE_PUBLISH = "publish";
    public static String BUILDTYPE_DEBUG = "debug";

    public static boolean IS_FIRST_RELEASE = false; // 是否是第一次发布版本
    public static String PUSH_PLATFORM_TYPE = "xg"; // 推送平台标识
    public static boolean HUAWEI_PAY = false; // 华为支付

    public static Context mApplictaionContext; // 应用的 context
    public static Map<String, Boolean> mRealTimeUpdateShowTimeMap;


    /**
     * <p>Title:初始化读取配置 </p>
     * <p>@param context</p>
     */
    @SuppressLint("HardwareIds")
    public static void init(final Context context,
                            final String channel,
                            final String app_name,
                            final String packagename,
                            final String an,
                            final String buildType,
                            final boolean isFirstRelease) {
        // Kept as the application context so saveUidToCache can write preferences later without
        // holding on to a caller's context.
        mApplictaionContext = context.getApplicationContext();
        AppConfig.CHANNEL = channel;
        if (TextUtils.isEmpty(AppConfig.CHANNEL)) {
            AppConfig.CHANNEL = AppConfig.DEF_CN;
        }
        IS_FIRST_RELEASE = isFirstRelease;

        // A UUID's 36-character text minus its four hyphens leaves a 32-character hex string;
        // SESID and generated uids use the same form.
        AppConfig.SID = UUID.randomUUID().toString().replace("-", "");
        AN = an;
        // 由系统获取android id
        try {
            // A NullPointerException here is only logged, and ANDROID_ID keeps its previous value,
            // which is null on the first init.
            AppConfig.ANDROID_ID = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        } catch (NullPointerException npe) {
            Logger.log().e(npe.getMessage());
        }

        // 获取设置宽高参数
        AppConfig.SCREEN_HEIGHT = DeviceInformation.getDeviceHeight(context);
        AppConfig.SCREEN_WIDTH = DeviceInformation.getDeviceWidth(context);
        // If either dimension from DeviceInformation is zero or negative, both are replaced from
        // the display metrics, so width and height always come from the same source.
        if (AppConfig.SCREEN_HEIGHT <= 0 || AppConfig.SCREEN_WIDTH <= 0) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            AppConfig.SCREEN_WIDTH = dm.widthPixels;
            AppConfig.SCREEN_HEIGHT = dm.heightPixels;
        }
        Logger.log().d(TAG, "屏幕宽高：" + AppConfig.SCREEN_WIDTH + " " + AppConfig.SCREEN_HEIGHT);

        //获取MAC地址
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // Any exception, such as a null WifiManager, is caught and printed, and MAC keeps its
            // previous value.
            AppConfig.MAC = wifi.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 获取版本号、名称
        AppConfig.VERSION_NAME = VersionHelper.getMyVersionName(context);

        try {
            // On NameNotFoundException VERSION_CODE keeps its prior value, which is 0 if it was
            // never set.
            AppConfig.VERSION_CODE = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        AppConfig.APP_NAME = app_name;
        AppConfig.PACKAGE_NAME = packagename;
        TOAST_WIFI_MV = false;

        BUILD_TYPE = buildType;
        // Only "release" and "publish" builds use the release base-URL array; every other build
        // type, including null, uses the debug array. Only the first entry of the array is read.
        Uri server = Uri.parse(context.getResources().getStringArray(BUILDTYPE_RELEASE.equals(buildType) || BUILDTYPE_PUBLISH
                .equals(buildType) ? R.array.core_biz_kuyin_base_url : R.array.core_biz_kuyin_base_url_debug)[0]);
        // Keeps only the scheme and the authority, so any path or query in the configured entry is
        // dropped; GET_IP_URL then appends "/ip" to this root.
        SERVER_URL = server.getScheme() + "://" + server.getEncodedAuthority();
        GET_IP_URL = SERVER_URL + "/ip";

        SharedPreferencesUtils sp = new SharedPreferencesUtils(context);
        // Restores the uid that saveUidToCache persisted. OLD_UID is read the same way from its
        // own key, and nothing in this class writes that key.
        UID = sp.getString(KEY_UID);

        SharedPreferencesUtils spOlduid = new SharedPreferencesUtils(context);
        OLD_UID = spOlduid.getString(KEY_OLDUID);


        // HUAWEI_PAY is true only when the resource string is exactly "1".
        HUAWEI_PAY = "1".equals(context.getString(R.string.core_biz_huawei_pay));

        // The map is recreated on each init, so entries from an earlier init are discarded; it
        // stays null until init runs.
        mRealTimeUpdateShowTimeMap = new HashMap<>();
    }

    public static void initIMEI(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // When the telephony service is unavailable, IMSI and IMEI keep their previous values.
        if (tm != null) {
            IMSI = tm.getSubscriberId();
            IMEI = tm.getDeviceId();
        }
    }

    public static boolean isDebug() {
        // Any build type other than "release", such as "publish" or null, counts as debug here.
        return !StringUtil.isSameText(BUILDTYPE_RELEASE, BUILD_TYPE);
    }

    public static boolean isKuYin() {
        // True only when the an argument last given to init equals KUYIN_AN.
        return KUYIN_AN.equals(AppConfig.AN);
    }


    /**
     * 初始化生成本次启动的SESSID
     */
    public static void initSESSID() {
        AppConfig.SESID = UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 获取SESSID
     */
    public static String getSESSID() {
        // Generates the session id on first use if initSESSID has not been called yet.
        if (null == AppConfig.SESID) {
            initSESSID();
        }
        return AppConfig.SESID;
    }

    /**
     * 更新缓存的uid，uid变化时在核心进程中按手机号重新查询用户
     *
     * @param uid
     * @param context
     */
    public static void saveUid(Context context, String uid) {
        // Null or empty uids are ignored. If a uid is already loaded and differs (UID "a", new
        // "b"), process type 1 re-queries the user by phone number. If UID is null, the new value
        // is simply stored. Every non-empty uid is stored and persisted.
        if (StringUtil.isNotEmpty(uid)) {
            if (null != UID && !uid.equals(UID)) {
                UID = uid;
                if (ProcessHelper.getProcessType() == 1 && UserMgr.getInstance().hasPhoneNumber()) {
                    QueryUserHelper.getInstance().startQueryByPhone(context,
                            UserMgr.getInstance().getPhoneNumber(), null);
                }
            }

            UID = uid;
            saveUidToCache();
        }
    }

    private static String UID;
    public static String OLD_UID;

    /**
     * 获取uid，没有时生成新的并保存到缓存
     */
    public static String getUid() {
        // The uid is resolved in this order: the in-memory UID, then the stats SDK uid, then a
        // fresh 32-character UUID. Whichever is chosen is persisted. A RuntimeException from the
        // SDK is logged and falls through to generating a new one.
        if (!TextUtils.isEmpty(UID)) {
            return UID;
        } else {
            String uid = null;
            try {
                uid = com.iflytek.statssdk.Logger.getUid();
                if (!TextUtils.isEmpty(uid)) {
                    UID = uid;
                    saveUidToCache();
                    return UID;
                }
            } catch (RuntimeException e) {
                Logger.log().e("", "getUid异常: msg：" + e.getMessage());
            }
        }
        UID = UUID.randomUUID().toString().replace("-", "");
        saveUidToCache();
        return UID;
    }

    public static void saveUidToCache() {
        // Only process type 1 writes the preference, so other processes keep a generated uid in
        // memory only. The write depends on init having set mApplictaionContext.
        if (ProcessHelper.getProcessType() == 1) {
            SharedPreferencesUtils sp = new SharedPreferencesUtils(mApplictaionContext);
            sp.put(KEY_UID, UID);
        }
    }

    public static void destory() {
        TOAST_WIFI_MV = false;
    }

    public static ClientBaseInfo getClientBaseInfo() {
        // getUid may create and persist a uid as a side effect, and the os argument is always "0".
        return new ClientBaseInfo(AppConfig.VERSION_NAME,
                AppConfig.CHANNEL, getUid(),
                AppConfig.ANDROID_ID, AppConfig.AN,
                "0", AppConfig.PI,
                UserMgr.getInstance().getUsId());
    }

}
