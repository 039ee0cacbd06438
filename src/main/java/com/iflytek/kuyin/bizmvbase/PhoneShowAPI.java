/*
 * Single entry point for the caller-show feature. Contact, stranger and local shows and the three
 * on/off switches live in PhoneShowDBHelper, while downloaded show JSON, window position and sync
 * timestamps go to SharedPreferences. getInstance runs init itself with the AppConfig context when
 * no instance exists. The first init starts a background thread that prepares the phone-number
 * database and rebinds the call-show service. In process type 1, that thread also moves switch
 * states from SettingMgr and a show saved in the "userinfo" preferences into the database. Cache
 * size and clearing both work on the download folder, filtered by CachePhoneShowFilter.
 */
package com.iflytek.kuyin.bizmvbase;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;
import com.iflytek.corebusiness.SettingMgr;
import com.iflytek.corebusiness.config.AppConfig;
import com.iflytek.corebusiness.model.mv.MvDetail;
import com.iflytek.kuyin.bizmvbase.database.PhoneShowDBHelper;
import com.iflytek.kuyin.bizmvbase.http.querymvcontacts.MvContact;
import com.iflytek.kuyin.bizmvbase.ipc.callshow.CallShowLocalManager;
import com.iflytek.kuyin.bizmvbase.services.PhoneNumberLocManager;
import com.iflytek.lib.basefunction.file.FolderMgr;
import com.iflytek.lib.basefunction.json.JSONHelper;
import com.iflytek.lib.basefunction.process.ProcessHelper;
import com.iflytek.lib.utility.FileHelper;
import com.iflytek.lib.utility.ListUtils;
import com.iflytek.lib.utility.SharedPreferencesUtils;
import com.iflytek.lib.utility.StringUtil;
import com.iflytek.lib.utility.logprinter.Logger;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 描述：彩铃秀秀功能接口类
 *
 */
public class PhoneShowAPI {

    private static final String TAG = "PhoneShowAPI";

    private static PhoneShowAPI instance;

    /**
     * 读取/写入本地存储的彩铃秀资源－常量
     */
    private static final String NET_SHOW_RES = "net_show_res_";
    /**
     * saveShowPosition stores the window coordinates under these keys and getShowPosition reads
     * them back.
     */
    public static final String PHONE_SHOW_WINDOW_POSITION_X = "phone_show_window_position_x";
    public static final String PHONE_SHOW_WINDOW_POSITION_Y = "phone_show_window_position_y";

    /**
     * 是否初始化
     */
    private static boolean isInited;

    /**
     * 上下文对象
     */
    private static Context mContext;

    /**
     * 读取/写入 上次更新彩铃秀配置的时间－常量
     */
    private static final String SP_KEY_LAST_UPDATE_SHOW_TIME = "sp_key_last_update_show_time";
    /**
     * Timestamp key written by saveLastSyncContactTime and read by needSyncContact.
     */
    private static final String SP_KEY_LAST_SYNC_CONTACT_TIME = "sp_key_last_sync_contact_time";

    /**
     * 获取单例对象
     *
     * @return PhoneShowAPI 返回单例对象
     */
    public static PhoneShowAPI getInstance() {
        // Falls back to init with the application context kept in AppConfig and the current
        // process type, so callers can use the API before any explicit init. The lock lets only
        // one thread run that fallback.
        if (instance == null) {
            synchronized (PhoneShowAPI.class) {
                if (instance == null) {
                    init(AppConfig.mApplictaionContext, ProcessHelper.getProcessType());
                }
                if (instance == null) {
                    throw new IllegalStateException("phoneShowAPI没有初始化！");
                }
            }
        }
        return instance;
    }

    /**
     * 初始化
     *
     * @param context     上下文对象
     * @param processType 进程标识
     */
    public static void init(Context context, final int processType) {
        if (context == null) {
            throw new IllegalArgumentException("PHoneShowAPI  context不能为null");
        }
        // The application context is kept instead of the passed one, because it sits in a static
        // field for the life of the process.
        mContext = context.getApplicationContext();
        // Each call replaces the instance, but the isInited check below skips the background work
        // once it has been started.
        instance = new PhoneShowAPI();
        if (isInited) {
            return;
        }
        // The database and service work runs off the calling thread and init returns right after
        // starting it. Data synced here may therefore be absent when the first queries arrive.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PhoneNumberLocManager.getInstance(mContext).initTelNoDB(false);
                CallShowLocalManager.getInstance().forceReBindRemoteService();
                // 仅在进程类型为1时同步旧版来电秀数据
                if (processType == 1) {
                    // The elapsed milliseconds of the switch and show sync are logged below.
                    long started = System.currentTimeMillis();
                    syncKuyinV6ShowSwitch();
                    MvDetail localShow = syncKuyinV6LocalShow();
                    if (localShow != null) {
                        // The moved show becomes the local show and is saved as a show record, so
                        // getLocalShow can find it by that id.
                        PhoneShowDBHelper.getInstance(mContext).updateLocalShowId(localShow.id);
                        PhoneShowDBHelper.getInstance(mContext).savePhoneShow(localShow);
                    }
                    Logger.log().e(TAG, "同步来电秀开关信息: processType：" + processType + " 耗时：" + (System.currentTimeMillis() - started));
                } else {
                    Logger.log().e(TAG, "不同步来电秀开关信息: processType：" + processType);
                }
            }
        }).start();
        // Set only after the thread is started, so a later init call replaces the instance without
        // repeating the background work.
        isInited = true;
    }

    /**
     * 外部无法直接new
     */
    private PhoneShowAPI() {
    }

    /**
     * 同步旧版中的彩铃秀开关状态
     */
    private static void syncKuyinV6ShowSwitch() {
        boolean[] switchs = SettingMgr.getInstance().syncOldShowSwitch(getApplicationContext());
        // Only an array of exactly three values is used. They map in order to the other-net,
        // my-net and my-local switches, the same order getShowSwitchsOn returns.
        if (switchs != null && switchs.length == 3) {
            PhoneShowDBHelper.getInstance(getApplicationContext())
                    .updateNetShowSwitch("_other_net_show", switchs[0]);
            PhoneShowDBHelper.getInstance(getApplicationContext()).updateNetShowSwitch("_my_net_show", switchs[1]);
            PhoneShowDBHelper.getInstance(getApplicationContext()).updateNetShowSwitch("_my_local_show", switchs[2]);
        }
    }

    /**
     * 同步旧版中的自定义来电秀
     * 本地没有保存过旧版来电秀时返回null
     */
    private static MvDetail syncKuyinV6LocalShow() {
        // Reads the JSON kept under "local_show" in the "userinfo" preferences. Each field is
        // copied only when its key is present, so a missing key leaves the MvDetail default in
        // place.
        SharedPreferences preferences = getApplicationContext().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        String jsonStr = preferences.getString("local_show", null);
        if (StringUtil.isNotEmpty(jsonStr)) {
            JSONObject jo = JSONObject.parseObject(jsonStr);
            MvDetail dt = new MvDetail();
            if (jo.containsKey("name")) {
                dt.name = jo.getString("name");
            }
            if (jo.containsKey("scid")) {
                dt.id = jo.getString("scid");
            }
            if (jo.containsKey("poster")) {
                dt.simg = jo.getString("poster");
            }
            if (jo.containsKey("url")) {
                // The "url" value is a JSON array of strings. Its first entry, if any, also
                // becomes the main url.
                String arrayJson = jo.getString("url");
                JSON.parseArray(arrayJson);
                dt.picUrls = JSONArray.parseArray(arrayJson, String.class);
                if (ListUtils.isNotEmpty(dt.picUrls)) {
                    dt.url = dt.picUrls.get(0);
                }
            }
            if (jo.containsKey("resType")) {
                // resType "1" maps to srcType 1 and "2" to srcType 0; any other value leaves
                // srcType untouched.
                if ("1".equalsIgnoreCase(jo.getString("resType"))) {
                    dt.srcType = 1;
                } else if ("2".equalsIgnoreCase(jo.getString("resType"))) {
                    dt.srcType = 0;
                }
            }
            if (jo.containsKey("ringurl")) {
                dt.audiourl = jo.getString("ringurl");
            }
            if (jo.containsKey("createTime")) {
                dt.createtime = jo.getString("createTime");
            }
            // The key is removed once the show has been read, so a later call finds nothing and
            // returns null.
            preferences.edit().remove("local_show").apply();
            return dt;
        }
        return null;
    }

    /**
     * 保存彩铃秀本地数据库不存在
     *
     * @param mvDetail 彩铃秀
     */
    public boolean saveShowIfNotExist(MvDetail mvDetail) {
        return PhoneShowDBHelper.getInstance(getApplicationContext()).savePhoneShow(mvDetail);
    }

    /**
     * 删除彩铃秀资源
     *
     * @param context 上下文对象
     * @param showId  彩铃秀id
     */
    public boolean deleteShow(Context context, String showId) {
        return PhoneShowDBHelper.getInstance(context).deletePhoneShow(showId);
    }

    public boolean updateContactShowId(MvContact contact, String showId) {
        return PhoneShowDBHelper.getInstance(getApplicationContext()).updateMvContactShow(contact, showId);
    }

    /**
     * 获取联系人彩铃秀
     */
    public MvDetail getContactShow(String mobilePhone) {
        // Two lookups: phone number to show id in the contact table, then show id to the stored
        // show record.
        String showId = PhoneShowDBHelper.getInstance(getApplicationContext()).getContactShowId(mobilePhone);
        Logger.log().e(TAG, "phoneNumber: " + mobilePhone + " showId:" + showId);
        return PhoneShowDBHelper.getInstance(getApplicationContext()).getPhoneShow(showId);
    }

    //获取联系人对象
    public MvContact getMvContact(String mobilePhone) {
        return PhoneShowDBHelper.getInstance(getApplicationContext()).getContact(mobilePhone);
    }

    /**
     * 本地来电秀是否打开true:开启，false:关闭
     */
    public boolean isLocalShowOn(Context context) {
        // Reads the "_my_local_show" switch. setLocalShowOn writes this same key, and
        // getShowSwitchsOn returns it as the third value.
        return PhoneShowDBHelper.getInstance(getApplicationContext()).getNetShowSwitch("_my_local_show", true);
    }

    /**
     * 设置本地来电秀开关状态
     *
     * @param on 是否开启来电秀 true:开启，false:关闭
     */
    public void setLocalShowOn(boolean on) {
        PhoneShowDBHelper.getInstance(getApplicationContext()).updateNetShowSwitch("_my_local_show", on);
    }

    /**
     * 获取用户设置的本地来电秀
     */
    public MvDetail getLocalShow(Context context) {
        // Same two-step lookup as getContactShow: first the stored local show id, then the show
        // record with that id.
        String showId = PhoneShowDBHelper.getInstance(context).getLocalShowId();
        return PhoneShowDBHelper.getInstance(context).getPhoneShow(showId);
    }

    /**
     * 保存本地来电秀
     */
    public void saveLocalShowId(Context context, String id) {
        PhoneShowDBHelper.getInstance(context).updateLocalShowId(id);
    }

    public MvDetail getNetShow(Context context, String id) {
        SharedPreferencesUtils utils = new SharedPreferencesUtils(context);
        // Each show is stored as JSON under NET_SHOW_RES plus its id; for example, id "42" gives
        // the key "net_show_res_42". A missing entry returns null without parsing.
        String content = utils.getString(NET_SHOW_RES + id, null);
        if (content == null) {
            return null;
        }

        return JSONHelper.parseObject(content, MvDetail.class);
    }

    public void saveNetShow(MvDetail mvDetail, String id) {
        // A null show is ignored. Otherwise the show is written as JSON under the same key that
        // getNetShow reads.
        if (mvDetail == null) {
            return;
        }
        SharedPreferencesUtils utils = new SharedPreferencesUtils(getApplicationContext());
        String content = JSONHelper.toJSONString(mvDetail);
        utils.put(NET_SHOW_RES + id, content);
    }

    /**
     * 获取已保存的联系人列表
     */
    public List<MvContact> getSavedContactList(Context context) {
        return PhoneShowDBHelper.getInstance(context).getContactList();
    }

    public static Context getApplicationContext() {
        return mContext;
    }

    /**
     * 检查程序是否安装
     */
    public static boolean isPkgInstalled(String pkg) {
        PackageInfo packageInfo = null;
        try {
            // Any failure to look up the package leaves packageInfo null, so the method returns
            // false instead of throwing.
            packageInfo = mContext.getPackageManager().getPackageInfo(pkg, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            Logger.log().e(e.getMessage());
        }
        return packageInfo != null;
    }

    public void saveShowPosition(int x, int y) {
        SharedPreferencesUtils utilsa = new SharedPreferencesUtils(mContext);
        utilsa.put(PHONE_SHOW_WINDOW_POSITION_X, x);
        utilsa.put(PHONE_SHOW_WINDOW_POSITION_Y, y);
    }

    public int[] getShowPosition() {
        SharedPreferencesUtils utils = new SharedPreferencesUtils(mContext);
        int[] postions = new int[2];
        // Returns {x, y}. Either coordinate that was never saved comes back as 0.
        postions[0] = utils.getInt(PHONE_SHOW_WINDOW_POSITION_X, 0);
        postions[1] = utils.getInt(PHONE_SHOW_WINDOW_POSITION_Y, 0);
        return postions;
    }

    /**
     * 彩铃秀拖动屏幕的位置是否受限制(位置不能超过屏幕宽度和高度)
     *
     * @return false    为不受限制
     */
    public boolean isPhoneShowWindowDragScreenLimit() {
        return true;
    }

    /**
     * 彩铃秀窗口能否拖动
     *
     * @return false    不能拖动
     */
    public boolean isPhoneShowWindowDraggable() {
        return true;
    }

    public MvDetail getStrangerShow(String mobilePhone) {
        // A stranger's show is returned only when the stranger record exists, revMv is set and an
        // MvDetail is attached; the show is then re-read from the database by its id. Every other
        // case logs the reason and returns null.
        MvContact strangerContact = PhoneShowDBHelper.getInstance(getApplicationContext()).getStrangerContact(mobilePhone);
        if (strangerContact == null) {
            Logger.log().e(TAG, "查询陌生人去电秀: 没有查到该陌生人的记录");
        } else {
            if (strangerContact.revMv && strangerContact.mvDetail != null) {
                return PhoneShowDBHelper.getInstance(getApplicationContext()).getPhoneShow(strangerContact.mvDetail.id);
            }
            Logger.log().e(TAG, "查询陌生人去电秀: " + (!strangerContact.revMv ? "对方去电秀已关闭" : "没有对方去电秀数据"));
        }
        return null;
    }

    public void saveUpdateShowTime() {
        // Resets the 14-day interval checked by needUpdateShow.
        new SharedPreferencesUtils(getApplicationContext()).put(SP_KEY_LAST_UPDATE_SHOW_TIME, System.currentTimeMillis());
    }

    public boolean needUpdateShow() {
        long updateTime = new SharedPreferencesUtils(getApplicationContext()).getLong(SP_KEY_LAST_UPDATE_SHOW_TIME, 0l);
        // Example: a last update 15 days ago exceeds 14 days in milliseconds, so this returns
        // true. With no stored time the default 0 makes the difference the whole epoch time, so
        // the first check always asks for an update.
        if ((System.currentTimeMillis() - updateTime) >= TimeUnit.DAYS.toMillis(14)) {
            return true;
        }
        return false;
    }

    public void saveLastSyncContactTime() {
        // Resets the 7-day interval checked by needSyncContact.
        new SharedPreferencesUtils(getApplicationContext()).put(SP_KEY_LAST_SYNC_CONTACT_TIME, System.currentTimeMillis());
    }

    public boolean needSyncContact() {
        long updateTime = new SharedPreferencesUtils(getApplicationContext()).getLong(SP_KEY_LAST_SYNC_CONTACT_TIME, 0l);
        // Same rule as needUpdateShow with a 7-day window: a sync 8 days ago, or none recorded,
        // returns true.
        if ((System.currentTimeMillis() - updateTime) >= TimeUnit.DAYS.toMillis(7)) {
            return true;
        }
        return false;
    }

    public boolean[] getShowSwitchsOn() {
        // The keys and their three true values are passed in matching order, so switchs[0], [1]
        // and [2] are the other-net, my-net and my-local switches.
        String[] keys = new String[]{"_other_net_show", "_my_net_show", "_my_local_show"};
        boolean[] values = new boolean[]{true, true, true};
        boolean[] switchs = PhoneShowDBHelper.getInstance(getApplicationContext()).getShowSwitchs(keys, values);
        Logger.log().e(TAG, "是否显示对方去电秀: " + switchs[0]);
        Logger.log().e(TAG, "是否显示我的去电秀: " + switchs[1]);
        Logger.log().e(TAG, "是否显示我的来电秀: " + switchs[2]);
        return switchs;
    }

    public boolean showOtherNetShow() {
        boolean on = PhoneShowDBHelper.getInstance(getApplicationContext()).getNetShowSwitch("_other_net_show", true);
        Logger.log().e(TAG, "是否显示对方去电秀: " + on);
        return on;
    }

    public void setOtherNetShowSwitch(boolean on) {
        PhoneShowDBHelper.getInstance(getApplicationContext()).updateNetShowSwitch("_other_net_show", on);
    }

    public boolean showMyNetShow() {
        return PhoneShowDBHelper.getInstance(getApplicationContext()).getNetShowSwitch("_my_net_show", true);
    }

    public void setMyNetShowSwitch(boolean on) {
        PhoneShowDBHelper.getInstance(getApplicationContext()).updateNetShowSwitch("_my_net_show", on);
    }

    public String getLocalShowId(Context context) {
        return PhoneShowDBHelper.getInstance(context).getLocalShowId();
    }

    /**
     * 彩铃数已缓存资源文件大小
     */
    public long getCacheFileSize(Context context) {
        long cachesize = 0l;
        // Sums the size of each entry in the download folder that CachePhoneShowFilter accepts. If
        // the folder does not exist, it returns 0.
        String filepath = FolderMgr.getInstance().getPhoneShowDownloadDir();
        File dirFile = new File(filepath);
        if (dirFile.exists() && dirFile.isDirectory()) {
            File[] cacheFiles = dirFile.listFiles(new CachePhoneShowFilter(context));
            for (File f : cacheFiles) {
                cachesize += FolderMgr.getInstance().calcFileSize(f);
            }
        }
        return cachesize;
    }

    /**
     * 清空彩铃数资源文件
     */
    public long clearPhoneShowCache(Context context) {
        //先删除数据库中的陌生人表
        PhoneShowDBHelper.getInstance(context).deleteStrangerTable();

        // Each entry's size is added before it is removed, so the result is the number of bytes
        // freed. Directories go through delFolder and plain files through delFile.
        long cachesize = 0l;
        String filepath = FolderMgr.getInstance().getPhoneShowDownloadDir();
        File dirFile = new File(filepath);
        if (dirFile.exists() && dirFile.isDirectory()) {
            File[] cacheFiles = dirFile.listFiles(new CachePhoneShowFilter(context));
            for (File f : cacheFiles) {
                cachesize += FolderMgr.getInstance().calcFileSize(f);
                if (f.isDirectory()) {
                    FileHelper.delFolder(f.getPath());
                } else {
                    FileHelper.delFile(f.getPath());
                }
                Logger.log().e(TAG, "cache file:: " + f.getName());
            }
        }
        return cachesize;
    }
}
