package com.iflytek.ringdiyclient;

import android.app.Application;

import com.iflytek.corebusiness.SettingMgr;
import com.iflytek.corebusiness.audioPlayer.PlayerController;
import com.iflytek.corebusiness.config.AppConfig;
import com.iflytek.corebusiness.config.GlobalConfigCenter;
import com.iflytek.corebusiness.http.KuyinRequestProtocol;
import com.iflytek.corebusiness.http.TimeSyncer;
import com.iflytek.corebusiness.inter.IDiyRing;
import com.iflytek.corebusiness.inter.IHomeTab;
import com.iflytek.corebusiness.inter.IMVRing;
import com.iflytek.corebusiness.inter.IMine;
import com.iflytek.corebusiness.inter.IMvBase;
import com.iflytek.corebusiness.inter.IRingBase;
import com.iflytek.corebusiness.inter.IUser;
import com.iflytek.corebusiness.inter.mvdiy.IDiyCenterMgrHelper;
import com.iflytek.corebusiness.inter.mvdiy.IDiyMV;
import com.iflytek.corebusiness.inter.ringres.IRingRes;
import com.iflytek.corebusiness.inter.search.ISearch;
import com.iflytek.corebusiness.router.Router;
import com.iflytek.kuyin.bizdiyring.inter.DiyRingImpl;
import com.iflytek.kuyin.bizmine.inter.MineImpl;
import com.iflytek.kuyin.bizmvbase.filter.GetMVTagMgr;
import com.iflytek.kuyin.bizmvbase.inter.MvBaseIml;
import com.iflytek.kuyin.bizmvdiy.inter.DiyMVImpl;
import com.iflytek.kuyin.bizmvdiy.instance.MvDiyCenterMgr;
import com.iflytek.kuyin.bizmvring.inter.MVRingImpl;
import com.iflytek.kuyin.bizringbase.colorring.GetRingTagMgr;
import com.iflytek.kuyin.bizringbase.inter.RingBaseImpl;
import com.iflytek.kuyin.bizringbase.share.ShareCountMgr;
import com.iflytek.kuyin.bizsearch.inter.SearchImpl;
import com.iflytek.kuyin.bizuser.inter.UserImpl;
import com.iflytek.kuyin.libad.AdApiConfig;
import com.iflytek.lib.basefunction.file.FolderMgr;
import com.iflytek.lib.http.request.KuYinRequestAPI;
import com.iflytek.ringres.inter.RingResImpl;
import com.iflytek.ringdiyclient.ui.HomeImpl;

/**
 * 应用启动时的一次性初始化：应用配置、设置、请求协议与对时、广告开关、服务端系统参数、播放器，以及各模块在Router的登记
 */
public class RingDiyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig.init(this, getString(R.string.app_channel), getString(R.string.app_name), getPackageName(),
                getString(R.string.app_an), AppConfig.BUILDTYPE_RELEASE, false);
        FolderMgr.getInstance().init(this);
        SettingMgr.getInstance().init(this);
        KuYinRequestAPI.getInstance().init(this, new KuyinRequestProtocol(this, getString(R.string.app_appid), AppConfig.BUILD_TYPE));
        TimeSyncer.getInstance().init(getString(R.string.app_time_host));
        AdApiConfig.getInstance().init(this);
        PlayerController.getInstance().init(this);

        Router router = Router.getInstance();
        router.register(IHomeTab.class, new HomeImpl());
        router.register(IUser.class, new UserImpl(this));
        router.register(IRingBase.class, new RingBaseImpl());
        router.register(IRingRes.class, new RingResImpl());
        router.register(IMvBase.class, new MvBaseIml());
        router.register(IMVRing.class, new MVRingImpl());
        router.register(IDiyMV.class, new DiyMVImpl());
        router.register(IDiyCenterMgrHelper.class, MvDiyCenterMgr.getInstance());
        router.register(IDiyRing.class, new DiyRingImpl());
        router.register(IMine.class, new MineImpl());
        router.register(ISearch.class, new SearchImpl());

        // The ring and MV tag pages, and the share counter, each load their page once.
        if (GetRingTagMgr.getInstance() != null) {
            GetRingTagMgr.getInstance().init(this);
        }
        if (ShareCountMgr.getInstance() != null) {
            ShareCountMgr.getInstance().init(this);
        }
        GetMVTagMgr.getInstance().init(this);
        queryConfig();
    }

    /** The server's system parameters (the cached ones first); the ring tag page loads from the address they give. */
    public void queryConfig() {
        GlobalConfigCenter.getInstance().queryRuntimeConfig(this, null, () -> {
            if (GetRingTagMgr.getInstance() != null) {
                GetRingTagMgr.getInstance().initH5();
            }
        });
    }
}
