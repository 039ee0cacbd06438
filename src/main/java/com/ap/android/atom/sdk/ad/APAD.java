/*
 * Ad module for the core framework, built on the APFuncModule hooks. init destroys any earlier
 * instance, initializes AdManager and then builds a new module. stuffInConstructor registers an
 * install receiver and a debug receiver, and in the published environment it starts the Baidu and
 * 4399 ad SDKs. stuffAfterConfigFetched starts the other vendor SDKs, but only when stored ad
 * config exists. cacheDefaultSplashConfig can seed a splash-only config ahead of time, once APCore
 * has an app ID and a channel ID.
 */
package com.ap.android.atom.sdk.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import androidx.annotation.Keep;

import com.ap.android.atom.sdk.ad.util.AdConfigStore;
import com.ap.android.atom.sdk.ad.receiver.ADReceiver;
import com.ap.android.atom.sdk.ad.receiver.APKInstallReceiver;
import com.ap.android.atom.sdk.core.APCore;
import com.ap.android.atom.sdk.core.APFuncModule;
import com.ap.android.atom.sdk.core.base.ad.AdManager;
import com.ap.android.atom.sdk.core.base.ad.AdSDK;
import com.ap.android.atom.sdk.core.utils.CoreUtils;
import com.ap.android.atom.sdk.core.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class APAD extends APFuncModule {

    /**
     * Holds the module built by the last init call; a later init replaces it.
     */
    private static APAD instance;
    private static boolean enabled = true;


    /**
     * Needs APCore's app and channel IDs to be set. It returns early when any ad config is already
     * stored, so it only fills an empty store. For example, publisherID "123" replaces both
     * "<slotID>" markers: it becomes the key under ad_slots and the native_placementid value.
     */
    public static void cacheDefaultSplashConfig(Context context, String publisherID){
        AdConfigStore adConfigStore = AdConfigStore.getInstance(context);
        if(APCore.getAppID()==null || APCore.getChannelID() == null){
            Log.e("APAD", "must do init first before useing this method");
            return;
        }
        if (adConfigStore.isNotEmpty()){
            return;
        }
        String strDefaultAdConfigForSplash = "{\"ad\":1,\"ad_config\":{\"ad_banner\":0,\"ad_banner_refresh_interval\":45,\"ad_splash\":1,\"ad_splash_wait_time\":3,\"ad_splash_show_time\":5,\"ad_interstitial\":1,\"ad_incentivized\":0,\"ad_request_timeout\":45,\"ad_retry_interval\":5,\"ad_retry_count\":3},\"ad_native_config\":{\"ad_native_reqapi\":\"api_1001\",\"ad_native_lpwv\":\"wv_1001\",\"ad_native_valid_landing_url_scheme\":[\"http\",\"https\",\"about\"]},\"ad_mediation_config\":{\"ad_slots\":{\"<slotID>\":{\"ad_type\":\"splash\",\"ad_mediation\":{\"native_placementid\":\"<slotID>\",\"native_weight\":10,\"splash_orientation\":0}}}}}";
        String strAdConfig = strDefaultAdConfigForSplash.replace("<slotID>", publisherID);
        JSONObject adConfig = null;
        try {
            adConfig = new JSONObject(strAdConfig);
        } catch (JSONException e) {
        }
        // Saves under "AdConfig", the same type that getModuleConfigType returns, with its own
        // name for the default splash entry.
        CoreUtils.saveJSONObject(context, "AdConfig", adConfig, "default_ad_config_for_splash");
    }

    /**
     * 判断初始化SDK的时候，是否成功过 -- 即是否确保他一定有配置
     * */
    @Keep
    public static boolean hasSDKEverInitedSuccess(Context context){
        // Reports only whether the store holds config now, so it stays true after a run in which
        // config was fetched or seeded.
        AdConfigStore adConfigStore = AdConfigStore.getInstance(context);
        return adConfigStore.isNotEmpty();
    }

    public static boolean getEnabled() {
        return enabled;
    }

    @Keep
    public static synchronized void init(Context context){

        // Destroys the previous module before AdManager.init, so two modules never run side by
        // side; synchronized keeps concurrent inits from interleaving.
        if (instance != null) {
            instance.destroy();
            instance = null;
        }

        AdManager.init(context);
        instance = new APAD(context);

    }

    private APAD(Context context) {
        super(context, "", "", false);

    }

    /**
     * Returns quietly when the Baidu SDK is not available. An Application context is passed as
     * "application" with isApp true; any other context falls back to APCore's current activity
     * with isApp false. In the published environment both hooks call this method, so Baidu init
     * can run more than once.
     */
    private static void initBaiduSdk() {
        LogUtils.i("APAD", " init baidu duoku ad sdk...");
        AdSDK baidu_ad_sdk = AdManager.getInstance().getAdSDK("baidu");
        if(!baidu_ad_sdk.isSDKAvaliable(APCore.getContext())){
            return;
        }
        if(APCore.getContext() instanceof Application){
            LogUtils.i("APAD", "baidu duoku sdk exist, do application init...");
            baidu_ad_sdk.init(CoreUtils.buildMap(new String[]{"application","isApp"}, new Object[]{APCore.getContext(), true}));
        }else{
            LogUtils.i("APAD", "baidu duoku sdk exist, do activity init...");
            baidu_ad_sdk.init(CoreUtils.buildMap(new String[]{"activity","isApp"}, new Object[]{APCore.getActivity(),false}));
        }
    }

    @Override
    protected void stuffInConstructor() {
        Context context = APCore.getContext();

        LogUtils.i("APAD", "registerAppInstallReceiver");
        APKInstallReceiver apkInstallReceiver = new APKInstallReceiver();
        IntentFilter filter = new IntentFilter();
        // PACKAGE_ADDED broadcasts carry a "package:" data URI, so the filter must also list the
        // "package" scheme or they won't match.
        filter.addAction("android.intent.action.PACKAGE_ADDED");
        filter.addDataScheme("package");
        // Registered on the application context, so the receiver isn't tied to a single activity.
        context.getApplicationContext().registerReceiver(apkInstallReceiver, filter);

        LogUtils.i("APAD", "registerDebugReceiver.");
        ADReceiver debugReceiver = new ADReceiver();
        IntentFilter intentFilterDebug = new IntentFilter();
        // The action is this app's package name with the "modify" scheme. Other apps' intents don't
        // reach ADReceiver: from API 33 it is not exported, below that a sender needs the app's
        // signature permission.
        intentFilterDebug.addAction(context.getPackageName());
        intentFilterDebug.addDataScheme("modify");
        // Android 13 and later take an explicit export flag; older versions use the permission
        // argument instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.getApplicationContext().registerReceiver(debugReceiver, intentFilterDebug, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.getApplicationContext().registerReceiver(debugReceiver, intentFilterDebug,
                    context.getPackageName() + ".permission.IN_APP_BROADCAST", null);
        }

        //只有正式环境下：初始化百度多酷广告sdk及4399广告sdk
        if (APCore.isPub()) {
            initBaiduSdk();

            AdManager adM = AdManager.getInstance();
            AdSDK _4399 = adM.getAdSDK("4399");
            AdConfigStore.getInstance(APCore.getContext());
            // 4399 is started only when its SDK is available and the stored config holds an app ID
            // under the key that SDK names.
            String appID = AdConfigStore.getValue(_4399.getAppIDKey());
            if (_4399.isSDKAvaliable(APCore.getContext()) && appID != null) {
                _4399.init(CoreUtils.buildMap(new String[]{"appID"}, new Object[]{appID}));
            }
        }
    }

    /**
     * 有配置才会进行第三方的初始化
     * */
    @Override
    protected void stuffAfterConfigFetched() {
        LogUtils.v("APAD", "third party sdk init...");
        AdConfigStore adConfigStore = AdConfigStore.getInstance(APCore.getContext());
        // With no stored config no third-party SDK is started, because every app ID below comes
        // from that config.
        if(adConfigStore.isNotEmpty()){
            AdManager adM = AdManager.getInstance();

            // Vivo, Xiaomi, Oppo and Baidu start only in the published environment; AdMob and
            // Facebook are tried in every environment.
            if(APCore.isPub()){

                AdSDK vivo_native_sdk = adM.getAdSDK("vivo");
                AdConfigStore.getInstance(APCore.getContext());
                // Each vendor follows the same pattern: read its app ID from the config by its own
                // key, then init only if both the SDK and the ID are present.
                String vivo_appID = AdConfigStore.getValue(vivo_native_sdk.getAppIDKey());
                if(vivo_native_sdk.isSDKAvaliable(APCore.getContext()) && vivo_appID!=null){
                    vivo_native_sdk.init(CoreUtils.buildMap(new String[]{"appID"}, new Object[]{vivo_appID}));
                }

                AdSDK xiaomi_native_sdk = adM.getAdSDK("xiaomi");
                AdConfigStore.getInstance(APCore.getContext());
                String xiaomi_app_id = AdConfigStore.getValue(xiaomi_native_sdk.getAppIDKey());
                if (xiaomi_native_sdk.isSDKAvaliable(APCore.getContext()) && xiaomi_app_id != null) {
                    xiaomi_native_sdk.init(CoreUtils.buildMap(new String[]{"appID"}, new Object[]{xiaomi_app_id}));
                }

                AdSDK oppo_native_sdk = adM.getAdSDK("oppo");
                AdConfigStore.getInstance(APCore.getContext());
                String oppo_appID = AdConfigStore.getValue(oppo_native_sdk.getAppIDKey());
                if(oppo_native_sdk.isSDKAvaliable(APCore.getContext()) && oppo_appID!=null){
                    oppo_native_sdk.init(CoreUtils.buildMap(new String[]{"appID"}, new Object[]{oppo_appID}));
                }

                initBaiduSdk();
            }

            AdSDK _admob_sdk = adM.getAdSDK("admob");
            AdConfigStore.getInstance(APCore.getContext());
            String admob_app_id = AdConfigStore.getValue(_admob_sdk.getAppIDKey());
            if (_admob_sdk.isSDKAvaliable(APCore.getContext()) && admob_app_id != null) {
                _admob_sdk.init(CoreUtils.buildMap(new String[]{"appID"}, new Object[]{admob_app_id}));
            }

            AdSDK _facebook_sdk =  adM.getAdSDK("facebook");
            if(_facebook_sdk.isSDKAvaliable(APCore.getContext())){
                // Facebook is started without an app ID, so a null map is passed.
                _facebook_sdk.init(null);
            }

        }else{
            LogUtils.v("APAD", "ad config no exist, skip init third party sdk.");
        }
    }


    /**
     * The ad module does no per-activity work on resume or pause.
     */
    @Override
    protected void activityOnResume(Activity activity) {
    }

    @Override
    protected void activityOnPause(Activity activity) {
    }



    @Override
    public String getModuleConfigType() {
        // Names the config type the module reads; it matches the type cacheDefaultSplashConfig
        // saves under.
        return "AdConfig";
    }


}
