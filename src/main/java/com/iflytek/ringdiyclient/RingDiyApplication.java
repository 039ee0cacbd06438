/*
 * Runs one-time startup in onCreate. App config, folders, settings, the request layer, time sync,
 * ad config and SDK, player and phone show are set up first. Each module interface is then
 * registered with the Router, push is bound or registered, and the tag and share managers and the
 * location task start. queryConfig comes last; its callback loads the ring tag page, starts the ad
 * channels through initAds and starts the empty-search task. initAds gathers channel types from
 * the ad settings and uses mInitedAdTypes so that each channel is initialised once per process.
 */
package com.iflytek.ringdiyclient;

import android.app.Application;

import com.ap.android.atom.sdk.ad.APAD;
import com.iflytek.corebusiness.SettingMgr;
import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.audioPlayer.PlayerController;
import com.iflytek.corebusiness.config.AppConfig;
import com.iflytek.corebusiness.config.GlobalConfigCenter;
import com.iflytek.corebusiness.helper.location.RequestLocationTask;
import com.iflytek.corebusiness.http.KuyinRequestProtocol;
import com.iflytek.corebusiness.http.TimeSyncer;
import com.iflytek.corebusiness.inter.IDiyRing;
import com.iflytek.corebusiness.inter.IHomeTab;
import com.iflytek.corebusiness.inter.IMVRing;
import com.iflytek.corebusiness.inter.IMine;
import com.iflytek.corebusiness.inter.IMvBase;
import com.iflytek.corebusiness.inter.IPush;
import com.iflytek.corebusiness.inter.IRingBase;
import com.iflytek.corebusiness.inter.IUser;
import com.iflytek.corebusiness.inter.mvdiy.IDiyCenterMgrHelper;
import com.iflytek.corebusiness.inter.mvdiy.IDiyMV;
import com.iflytek.corebusiness.inter.ringres.IRingRes;
import com.iflytek.corebusiness.inter.search.ISearch;
import com.iflytek.corebusiness.request.biz.QuerySysConfigResult;
import com.iflytek.corebusiness.router.Router;
import com.iflytek.corebusiness.service.KuYinService;
import com.iflytek.kuyin.bizdiyring.inter.DiyRingImpl;
import com.iflytek.kuyin.bizmine.inter.MineImpl;
import com.iflytek.kuyin.bizmvbase.PhoneShowAPI;
import com.iflytek.kuyin.bizmvbase.filter.GetMVTagMgr;
import com.iflytek.kuyin.bizmvbase.inter.MvBaseIml;
import com.iflytek.kuyin.bizmvdiy.inter.DiyMVImpl;
import com.iflytek.kuyin.bizmvdiy.instance.MvDiyCenterMgr;
import com.iflytek.kuyin.bizmvring.inter.MVRingImpl;
import com.iflytek.kuyin.bizpush.inter.PushImpl;
import com.iflytek.kuyin.bizringbase.colorring.GetRingTagMgr;
import com.iflytek.kuyin.bizringbase.inter.RingBaseImpl;
import com.iflytek.kuyin.bizringbase.share.ShareCountMgr;
import com.iflytek.kuyin.bizsearch.inter.SearchImpl;
import com.iflytek.kuyin.bizuser.inter.UserImpl;
import com.iflytek.kuyin.libad.ADApiFactory;
import com.iflytek.kuyin.libad.AdApiConfig;
import com.iflytek.lib.basefunction.file.FolderMgr;
import com.iflytek.lib.basefunction.process.ProcessHelper;
import com.iflytek.lib.http.request.KuYinRequestAPI;
import com.iflytek.ringres.inter.RingResImpl;
import com.iflytek.ringres.search.ringempty.RingSearchResultEmptyTask;
import com.iflytek.ringdiyclient.ui.HomeImpl;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 应用启动时的一次性初始化：应用配置、设置、请求协议与对时、广告开关与广告SDK、服务端系统参数、播放器、来电秀、
 * 定位与搜索补位任务，推送注册，以及各模块在Router的登记
 */
public class RingDiyApplication extends Application {
    /** The ad settings that name a channel (AdConfig types), besides the mixed list ads' list. */
    private static final String[] AD_CONFIG_KEYS = {QuerySysConfigResult.KEY_HOMEPAGE_ICON_AD, QuerySysConfigResult.KEY_SPLASH_AD,
            QuerySysConfigResult.KEY_SEARCH_BANNER_AD, QuerySysConfigResult.KEY_BANNER_AD,
            QuerySysConfigResult.KEY_MV_LIST_AD, QuerySysConfigResult.KEY_EXIT_AD, QuerySysConfigResult.KEY_RING_LIST_AD};
    /** Each channel's app id by its type: 1 QiHu, 2 Baidu, 3 Appic, 4 iFlytek, 5 AdMob, 8 GDT. */
    private static final int[] AD_APP_IDS = {0, R.string.app_qihu_ad_appid, R.string.app_baidu_ad_appid,
            R.string.app_appic_ad_appid, R.string.app_iflytek_ad_appid, R.string.app_admob_ad_appid, 0, 0,
            R.string.app_gdt_ad_appid};
    /**
     * Channel types already initialised. Set.add returns false for a repeat, so a later config
     * callback skips channels that have already started.
     */
    private final Set<Integer> mInitedAdTypes = new HashSet<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Goes first because the request protocol below takes AppConfig.BUILD_TYPE, and initAds
        // later reads AppConfig.isDebug and AppConfig.CHANNEL.
        AppConfig.init(this, getString(R.string.app_channel), getString(R.string.app_name), getPackageName(),
                getString(R.string.app_an), AppConfig.BUILDTYPE_RELEASE, false);
        FolderMgr.getInstance().init(this);
        SettingMgr.getInstance().init(this);
        // The protocol is built with the app id and the build type that AppConfig.init just set.
        KuYinRequestAPI.getInstance().init(this, new KuyinRequestProtocol(this, getString(R.string.app_appid), AppConfig.BUILD_TYPE));
        TimeSyncer.getInstance().init(getString(R.string.app_time_host));
        AdApiConfig.getInstance().init(this);
        APAD.init(this);
        PlayerController.getInstance().init(this);
        // Application.onCreate runs once in each process of the app, so the current process type
        // is passed along.
        PhoneShowAPI.init(this, ProcessHelper.getProcessType());

        // Each interface maps to one implementation. Router getters such as getPushImpl read these
        // entries, so all registration comes before the push calls below.
        Router router = Router.getInstance();
        router.register(IHomeTab.class, new HomeImpl());
        router.register(IUser.class, new UserImpl(this));
        router.register(IRingBase.class, new RingBaseImpl());
        router.register(IRingRes.class, new RingResImpl());
        router.register(IMvBase.class, new MvBaseIml());
        router.register(IMVRing.class, new MVRingImpl());
        router.register(IDiyMV.class, new DiyMVImpl());
        // Registered as its shared instance, while the other entries are new objects.
        router.register(IDiyCenterMgrHelper.class, MvDiyCenterMgr.getInstance());
        router.register(IDiyRing.class, new DiyRingImpl());
        router.register(IMine.class, new MineImpl());
        router.register(ISearch.class, new SearchImpl());
        router.register(IPush.class, new PushImpl());
        // Push is bound to the account when logged in, registered without one otherwise.
        if (UserMgr.getInstance().isLogin()) {
            router.getPushImpl().bindAccount(this, UserMgr.getInstance().getUsId());
        } else {
            router.getPushImpl().registerPush(this);
        }

        // The ring and MV tag pages, and the share counter, each load their page once.
        if (GetRingTagMgr.getInstance() != null) {
            // Skipped when getInstance returns null; GetMVTagMgr below is called without that
            // check.
            GetRingTagMgr.getInstance().init(this);
        }
        if (ShareCountMgr.getInstance() != null) {
            ShareCountMgr.getInstance().init(this);
        }
        GetMVTagMgr.getInstance().init(this);
        KuYinService.startServiceTask(this, RequestLocationTask.class, false, null);
        // Called last, so the tag manager, ad config and service that its callback uses are
        // already set up.
        queryConfig();
    }

    /**
     * The server's system parameters (the cached ones first); the ring tag page loads from the address they give,
     * the ad channels they name start, and the empty search's recommended rings come from the column they name.
     */
    public void queryConfig() {
        // Only inside this callback are the tag page address, the ad settings and the search
        // column read. They run in this order: initH5, then initAds, then the search task.
        GlobalConfigCenter.getInstance().queryRuntimeConfig(this, null, () -> {
            if (GetRingTagMgr.getInstance() != null) {
                GetRingTagMgr.getInstance().initH5();
            }
            initAds();
            KuYinService.startServiceTask(this, RingSearchResultEmptyTask.class, true, null);
        });
    }

    /** Each ad channel that the ad settings name is initialised once, with its app id. */
    private void initAds() {
        // The set removes repeats. If the splash and banner settings both name type 2, type 2 is
        // initialised once.
        Set<Integer> types = new HashSet<>();
        for (String key : AD_CONFIG_KEYS) {
            // The type is read straight from getAdConfig's result, so each of the seven keys needs
            // a config object.
            types.add(GlobalConfigCenter.getInstance().getAdConfig(key).type);
        }
        List<Integer> mixed = GlobalConfigCenter.getInstance().getMultiAdConfigList();
        if (mixed != null) {
            // The mixed list holds channel types directly and joins the same set.
            types.addAll(mixed);
        }
        for (int type : types) {
            // A type passes only if it indexes AD_APP_IDS, has a non-zero resource there and is
            // new to mInitedAdTypes. Types 6 and 7 map to 0, 9 and up are out of range, and 0 or
            // below fail the first test. The add is tested last, so a rejected type is never
            // recorded.
            if (type > 0 && type < AD_APP_IDS.length && AD_APP_IDS[type] != 0 && mInitedAdTypes.add(type)) {
                // The app id string comes from the resource at AD_APP_IDS[type]; the debug flag
                // and channel come from AppConfig.
                ADApiFactory.getAdApi(type).initAd(this, getString(AD_APP_IDS[type]), AppConfig.isDebug(), AppConfig.CHANNEL);
            }
        }
    }
}
