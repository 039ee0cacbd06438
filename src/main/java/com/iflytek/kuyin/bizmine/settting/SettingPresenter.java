/*
 * Presenter behind the settings screen. It keeps six switch states and sends them to
 * SettingFragment through updateSwitch with indices 0 to 5, and it turns taps into calls on
 * SettingMgr, PlayerController and the MV module that Router supplies. It also sizes and deletes
 * the audio, image, MV and video-background caches off the calling thread. It runs logout, app
 * sharing, upgrade checks and the default-dialer toggle. The network-show switch goes through
 * login or phone binding before a server request. setIView must come before any call that updates
 * the view, and onDestroy cancels the pending switch request, the upgrade checks and the
 * cache-clearing thread.
 */
package com.iflytek.kuyin.bizmine.settting;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.iflytek.corebusiness.SettingMgr;
import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.audioPlayer.PlayerController;
import com.iflytek.corebusiness.config.AppConfig;
import com.iflytek.corebusiness.config.GlobalConfigCenter;
import com.iflytek.corebusiness.helper.H5UrlHelper;
import com.iflytek.corebusiness.inter.IMvBase;
import com.iflytek.corebusiness.inter.IPush;
import com.iflytek.corebusiness.router.Router;
import com.iflytek.corebusiness.share.KuyinShareDialog;
import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.kuyin.bizmine.R;
import com.iflytek.kuyin.bizmine.upgrade.UpgradeHelper;
import com.iflytek.kuyin.bizmine.upgrade.UpgradeMgr;
import com.iflytek.kuyin.bizmvbase.incall.InCallHelper;
import com.iflytek.lib.basefunction.file.FolderMgr;
import com.iflytek.lib.basefunction.fresco.FrescoHelper;
import com.iflytek.lib.http.listener.OnRequestListener;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.permission.EasyPermissions;
import com.iflytek.lib.permission.OnPermissionListener;
import com.iflytek.lib.utility.CommonExecuter;
import com.iflytek.lib.utility.SharedPreferencesUtils;
import com.iflytek.lib.utility.ToastMaker;
import com.iflytek.lib.view.BaseActivity;
import com.iflytek.lib.view.BaseTitleFragmentActivity;
import com.iflytek.lib.view.CustomAskDialog;
import com.iflytek.lib.view.inter.ActivityResultTask;

import java.io.File;
import java.util.List;

/**
 * Implements OnPermissionListener because clickComfitUpdateTaShow passes this presenter as the
 * listener for the contacts-permission request.
 */
public class SettingPresenter implements OnPermissionListener {

    /**
     * Request codes handed to the login, phone-binding, default-dialer and contacts-permission
     * flows; only the contacts code is compared in this class.
     */
    private static final int REQUEST_CODE_LOGIN = 1;
    private static final int REQUEST_CODE_BIND = 2;
    private static final int REQUEST_CODE_OPEN_DEFAULT_DIALER = 101;
    private static final int REQUEST_CODE_RECOVER_DEFAULT_DIALER = 102;
    private static final int REQUEST_CODE_PERMISSION_CONTACT = 100;

    /**
     * Null until setIView runs; every path that updates the view except queryDefaultDialer
     * dereferences it directly.
     */
    private SettingFragment mViewImpl;
    /**
     * Kept so cancelCleanCache can interrupt the deletion thread from onDestroy.
     */
    private Thread mCleanCacheThread;

    private Context mContext;
    /**
     * Cast from the constructor's context, so constructing with a context that is not a
     * BaseActivity throws ClassCastException.
     */
    private BaseActivity mActivity;

    /**
     * Local copies of switches 0 to 4 in updateSwitch index order, read once in the constructor
     * and changed by updateSwitchSetting or a successful net-show request.
     */
    private boolean mOtherShowOn;
    private boolean mMyNetShowOn;
    private boolean mMyLocalShowOn;
    private boolean mAutoNextOn;
    private boolean mFlowerComfigOn;

    private UpgradeMgr mUpgradeMgr;
    private UpgradeHelper mUpgradeHelper;

    private String mUsId;

    private StatsEntryInfo mEntryInfo;
    /**
     * False until queryDefaultDialer runs; it decides whether updateDefaultDialerSwitch opens or
     * restores the dialer.
     */
    private boolean mDefaultDialerOn;

    /**
     * 构造函数
     */
    public SettingPresenter(Context context, StatsEntryInfo entryInfo) {
        mContext = context;
        mActivity = (BaseActivity) mContext;
        mEntryInfo = entryInfo;
        mUsId = UserMgr.getInstance().getUsId();

        // Without an MV module all three show switches start as false, since a new boolean array
        // is zero-filled.
        boolean[] showSwitches = null;
        IMvBase mvBaseImpl = Router.getInstance().getMVBaseImpl();
        if (mvBaseImpl != null) {
            // The returned array is read as index 0 for others' show, 1 for my network show and 2
            // for my local show, so it needs at least three entries.
            showSwitches = mvBaseImpl.getShowSwitch(3);
        } else {
            showSwitches = new boolean[3];
        }
        mOtherShowOn = showSwitches[0];
        mMyNetShowOn = showSwitches[1];
        mMyLocalShowOn = showSwitches[2];
        mAutoNextOn = SettingMgr.getInstance().isAutoPlayNextOn();
        mFlowerComfigOn = SettingMgr.getInstance().isFlowerComfitOn();

    }

    /**
     * 设置view层接口
     */
    public void setIView(SettingFragment view) {
        mViewImpl = view;
    }

    /**
     * 根据开关状态刷新界面
     */
    public void refreshSwitchView() {
        // Indices here must match those used by updateSwitchSetting and by the fragment's switch
        // views.
        mViewImpl.updateSwitch(0, mOtherShowOn);
        mViewImpl.updateSwitch(1, mMyNetShowOn);
        mViewImpl.updateSwitch(2, mMyLocalShowOn);
        mViewImpl.updateSwitch(3, mAutoNextOn);
        mViewImpl.updateSwitch(4, mFlowerComfigOn);
    }

    /**
     * Writes one switch by index: 0 and 2 go to the MV module, 3 and 4 to SettingMgr, and 1 does
     * not change the field here. Index 0 also asks the user to refresh contacts' shows.
     */
    public void updateSwitchSetting(int index, boolean isOn) {
        IMvBase mvBaseImpl = Router.getInstance().getMVBaseImpl();
        if (index == 0) {
            mOtherShowOn = isOn;
            mvBaseImpl.setShowSwitch(0, isOn);
            // Only opens its dialog when the switch was just turned on, because showUpdateTaShow
            // checks mOtherShowOn.
            showUpdateTaShow();
        } else if (index == 1) {
            // The request sends mMyNetShowOn, the state before this change, as isClose; the flag
            // changes only when the server accepts (requestUpdateNetShowSwitch).
            updateNetShowSwitch();
        } else if (index == 2) {
            mMyLocalShowOn = isOn;
            mvBaseImpl.setShowSwitch(2, isOn);
        } else if (index == 3) {
            mAutoNextOn = isOn;
            SettingMgr.getInstance().setAutoPlayNextSwitch(isOn);
            // The player is told as well, so auto-next takes effect without reading SettingMgr
            // again.
            PlayerController.getInstance().setSupportAutoNext(mAutoNextOn);
        } else if (index == 4) {
            mFlowerComfigOn = isOn;
            SettingMgr.getInstance().setFlowerComfitSwitch(isOn);
        }
    }

    /**
     * Adds up four cache sizes (audio folder, image cache, MV cache and video-background folder)
     * in bytes on CommonExecuter and sends a formatted label to the view.
     */
    public void calcCacheSizeinBg() {
        CommonExecuter.run(new Runnable() {
            @Override
            public void run() {
                try {
                    FolderMgr pathInfo = FolderMgr.getInstance();
                    File audioCacheDir = new File(pathInfo.getAudioCacheDir());
                    long cacheSize = pathInfo.calcFileSize(audioCacheDir);
                    long imageCacheSize = FrescoHelper.getCacheSize();
                    long mvCacheSize = 0;
                    IMvBase mvBaseImpl = Router.getInstance().getMVBaseImpl();
                    if (mvBaseImpl != null) {
                        mvCacheSize = mvBaseImpl.getCacheFileSize(mContext);
                    }
                    long surfaceCacheSize = pathInfo.calcFileSize(new File(pathInfo.getVideoBgmDir()));
                    // Float so the K and M divisions below keep decimals.
                    float sum = cacheSize + imageCacheSize + mvCacheSize + surfaceCacheSize;
                    String content;
                    // Below 100 bytes the cache counts as empty. For example, 512000 bytes gives
                    // 500.0 with the K format, and 3145728 bytes gives 3.0 with the M format.
                    if (sum < 100) {
                        content = mContext.getString(R.string.biz_mine_clear_cache_empty_format);
                    } else if (sum < 1024 * 1024) {//小于1M
                        content = mContext.getString(R.string.biz_mine_clear_cache_in_k_format, sum / 1024);
                    } else {
                        content = mContext.getString(R.string.biz_mine_clear_cache_in_m_format, sum / (1024 * 1024));
                    }
                    mViewImpl.updateCacheTv(content);
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * 缓存清理
     */
    public void cleanCache() {
        // Deletes the same four caches that calcCacheSizeinBg measures, on a new thread that is
        // kept so it can be cancelled.
        mCleanCacheThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    FolderMgr pathInfo = FolderMgr.getInstance();
                    File audioCacheDir = new File(pathInfo.getAudioCacheDir());
                    FolderMgr.recursionDeleteFile(audioCacheDir);
                    FrescoHelper.clearCaches();
                    IMvBase mvBaseImpl = Router.getInstance().getMVBaseImpl();
                    if (mvBaseImpl != null) {
                        mvBaseImpl.clearPhoneShowCache(mContext);
                    }
                    FolderMgr.recursionDeleteFile(new File(pathInfo.getVideoBgmDir()));

                } catch (Exception e) {

                }
            }
        });
        mCleanCacheThread.start();
        // The toast and the empty label are shown right after the thread starts, before the
        // deletion has finished.
        Toast.makeText(mContext, R.string.biz_mine_clear_cache_complete, Toast.LENGTH_SHORT).show();
        mViewImpl.updateCacheTv(mContext.getString(R.string.biz_mine_clear_cache_empty_format));
    }

    /**
     * Interrupts the cleaning thread if one was started and drops the reference; it runs only from
     * onDestroy.
     */
    private void cancelCleanCache() {
        if (mCleanCacheThread != null) {
            mCleanCacheThread.interrupt();
            mCleanCacheThread = null;
        }
    }

    /**
     * 退出登录
     */
    public void logout() {
        // The DIY MV module can veto logout, and then no confirmation dialog appears.
        if (Router.getInstance().getDiyMVImpl() != null && Router.getInstance().getDiyMVImpl().checkLogoutReleaseMvTask()) {
            return;
        }
        String content = mContext.getString(R.string.biz_mine_logout_comfit_title);
        final CustomAskDialog customAskDialog = new CustomAskDialog(mContext, content, null, false);
        customAskDialog.setListener(new CustomAskDialog.OnAskDlgListener() {
            @Override
            public void onClickOk() {
                // After confirmation the user is logged out and the hosting activity finishes with
                // RESULT_OK, so whatever started it learns of the change.
                UserMgr.getInstance().exitLogin(mContext);
                Toast.makeText(mContext, "已退出登录", Toast.LENGTH_SHORT).show();

                mViewImpl.getActivity().setResult(Activity.RESULT_OK);
                mViewImpl.getActivity().finish();
            }

            @Override
            public void onClickCancel() {

            }
        });
        customAskDialog.show();
    }

    /**
     * 分享app
     */
    public void shareApp() {
        GlobalConfigCenter configCenter = GlobalConfigCenter.getInstance();
        String title = configCenter.getShareAppTitle(mContext);
        String content = configCenter.getShareAppDesc(mContext);
        String imgUrl = configCenter.getShareAppImg(mContext);
        String url = configCenter.getShareAppUrl(mContext);
        // The configured share link carries {0} and {1} placeholders, filled with the app's AN
        // value and channel.
        url = url.replace("{0}", AppConfig.AN);
        url = url.replace("{1}", AppConfig.CHANNEL);
        url = H5UrlHelper.addBaseParams(url);
        // Adds st=11 after the base parameters that H5UrlHelper appended.
        url += "&st=11";
        String logoUrl = null;
        // A -1 second argument and a null logo URL are passed to the share dialog, which uses the
        // WeChat logo resource.
        new KuyinShareDialog(mContext, -1, url, logoUrl, title, content, imgUrl, R.mipmap.lib_view_weixinlogo).show();
    }

    /**
     * 关于
     */
    public void gotoAbout() {
        // Shows AboutFragment inside the generic title activity, which gets the fragment's class
        // name through the fragment_class_name extra.
        Intent i = new Intent(mContext, BaseTitleFragmentActivity.class);
        i.putExtra("fragment_class_name", AboutFragment.class.getName());
        mContext.startActivity(i);
    }

    /**
     * Acts on the state cached by the last queryDefaultDialer call: when off it asks to become the
     * default dialer, otherwise it restores the system dialer.
     */
    public void updateDefaultDialerSwitch() {
        if (!mDefaultDialerOn) {
            InCallHelper.startDefaultDialer(mActivity, REQUEST_CODE_OPEN_DEFAULT_DIALER, new ActivityResultTask() {
                @Override
                public void execute(int resultCode, Intent data) {
                    // Only a failed or cancelled request is reported; on success the switch
                    // updates on the next queryDefaultDialer.
                    if (resultCode != Activity.RESULT_OK) {
                        ToastMaker.showLongToast(mActivity, mActivity.getString(com.iflytek.kuyin.bizmvbase.R.string.biz_mv_open_default_dialer_fail_setting));
                    }
                }
            });
        } else {
            InCallHelper.recoverSystemDialer(mActivity, REQUEST_CODE_RECOVER_DEFAULT_DIALER, null);
        }
    }

    /**
     * Reads the real default-dialer state from InCallHelper and shows it on switch 5; the null
     * check allows a call before setIView.
     */
    public void queryDefaultDialer() {
        mDefaultDialerOn = InCallHelper.isOpenDefaultDialer(mActivity);
        if (mViewImpl != null) {
            mViewImpl.updateSwitch(5, mDefaultDialerOn);
        }
    }

    /**
     * The server request needs a logged-in user with a phone number. A missing login or phone
     * first opens the login or binding screen, and the request is retried only on RESULT_OK.
     * Without a user module nothing happens.
     */
    public void updateNetShowSwitch() {
        if (UserMgr.getInstance().isLogin()) {
            if (UserMgr.getInstance().hasPhoneNumber()) {
                requestUpdateNetShowSwitch();
            } else {
                if (Router.getInstance().getUserImpl() != null) {
                    Router.getInstance().getUserImpl().goBindPhone(mActivity, false, false, REQUEST_CODE_BIND, new ActivityResultTask() {
                        @Override
                        public void execute(int resultCode, Intent data) {
                            if (resultCode == Activity.RESULT_OK) {
                                requestUpdateNetShowSwitch();
                            }
                        }
                    });
                }
            }
        } else {
            if (Router.getInstance().getUserImpl() != null) {
                Router.getInstance().getUserImpl().goLogin(mActivity, true, REQUEST_CODE_LOGIN, new ActivityResultTask() {
                    @Override
                    public void execute(int resultCode, Intent data) {
                        if (resultCode == Activity.RESULT_OK) {
                            requestUpdateNetShowSwitch();
                            // After a login from this screen, the login button is refreshed as
                            // well.
                            mViewImpl.updateLoginBtn();
                        }
                    }
                });
            }
        }
    }

    /**
     * Sends the current mMyNetShowOn state and flips the flag only on success. For example, with
     * the flag true the request carries true, and success sets the flag, the MV module and switch
     * 1 to false.
     */
    private void requestUpdateNetShowSwitch() {
        final IMvBase iMvBase = Router.getInstance().getMVBaseImpl();
        if (iMvBase != null) {
            iMvBase.requestUpdateMVNetSwitch(UserMgr.getInstance().getPhoneNumber(),
                    mMyNetShowOn, new OnRequestListener<BaseResult>() {
                        @Override
                        public void onResponse(BaseResult baseResult) {
                            // A null result or one that did not succeed is treated like a failed
                            // request, and the switch stays as it was.
                            if (baseResult != null && baseResult.requestSuccess()) {
                                mMyNetShowOn = !mMyNetShowOn;
                                iMvBase.setShowSwitch(1, mMyNetShowOn);
                                mViewImpl.updateSwitch(1, mMyNetShowOn);
                            } else {
                                Toast.makeText(mContext,
                                        mContext.getString(R.string.biz_mine_setting_update_net_switch_fail), Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onRequestFailed(int errCode, String desc) {
                            Toast.makeText(mContext,
                                    mContext.getString(R.string.biz_mine_setting_update_net_switch_fail), Toast.LENGTH_LONG).show();
                        }
                    });
        }
    }

    /**
     * Cancels any in-flight net-show request through the MV module; called from onDestroy.
     */
    private void cancelUpdateMVNetSwitch() {
        IMvBase iMvBase = Router.getInstance().getMVBaseImpl();
        if (iMvBase != null) {
            iMvBase.cancelRequestUpdateMVNetSwitch();
        }
    }

    @Override
    public void onPermDenied(int requestCode, List<String> perms) {
        // Toasts a failure only when gotoSettingActivity returns false and does not send the user
        // to the system settings.
        if (!mActivity.gotoSettingActivity(perms, "联系人读取权限被禁用")) {
            Toast.makeText(mContext, "授权失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPermGranted(int requestCode, List<String> perms) {
        // Only the contacts request code leads to refreshing contacts' shows; other granted
        // requests are ignored.
        if (REQUEST_CODE_PERMISSION_CONTACT == requestCode) {
            startUpdateTaShow();
        }
    }

    @Override
    public void onPermSystemSettingResult(int requestCode) {
        if (requestCode == REQUEST_CODE_PERMISSION_CONTACT) {
            // After a return from the system settings the permission is checked again, since that
            // screen reports no grant result of its own.
            if (EasyPermissions.hasPermissions(mContext, Manifest.permission.READ_CONTACTS)) {
                startUpdateTaShow();
            } else {
                Toast.makeText(mContext, "授权失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 其他人的彩铃秀开关打开，会读联系人，然后和服务端交互获取联系人
     * 联系人有彩铃秀的
     */
    private void showUpdateTaShow() {
        // Turning others' show off needs no refresh, so the dialog appears only when it is on.
        if (mOtherShowOn) {
            String content = mContext.getString(R.string.biz_mine_setting_update_ta_show_tip);
            final CustomAskDialog customAskDialog = new CustomAskDialog(mContext, content, null, "立即更新", "暂不更新", false);
            customAskDialog.setListener(new CustomAskDialog.OnAskDlgListener() {
                @Override
                public void onClickOk() {
                    clickComfitUpdateTaShow();
                }

                @Override
                public void onClickCancel() {
                }
            });
            customAskDialog.show();
        }
    }

    private void clickComfitUpdateTaShow() {
        // Requests READ_CONTACTS with this presenter as listener, so the result arrives in
        // onPermGranted, onPermDenied or onPermSystemSettingResult.
        mActivity.checkAndRequestPermissions("联系人读取权限被禁用", R.string.lib_view_request_contract_permission, R.string.lib_view_cancel, REQUEST_CODE_PERMISSION_CONTACT, this, Manifest.permission.READ_CONTACTS);
    }

    /**
     * A stored push token lets the MV module refresh contacts' shows right away. Without one, push
     * is bound to the logged-in user or registered anonymously instead. The toast is shown in both
     * cases.
     */
    private void startUpdateTaShow() {
        SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils(mContext);
        String pushToken = sharedPreferencesUtils.getString("push_token");
        if (!TextUtils.isEmpty(pushToken)) {
            IMvBase iMvBase = Router.getInstance().getMVBaseImpl();
            if (iMvBase != null) {
                iMvBase.updatePhoneShowDaily(mContext, pushToken, true, true);
            }
        } else {
            IPush iPush = Router.getInstance().getPushImpl();
            if (iPush != null) {
                if (UserMgr.getInstance().isLogin()) {
                    iPush.bindAccount(mContext, UserMgr.getInstance().getUsId());
                } else {
                    iPush.registerPush(mContext);
                }
            }
        }
        Toast.makeText(mContext, mContext.getString(R.string.biz_mine_setting_update_ta_show_toast), Toast.LENGTH_SHORT).show();
    }

    /**
     * Must be called when the screen goes away, so network requests, upgrade work and the cleaning
     * thread do not outlive it.
     */
    public void onDestroy() {
        cancelUpdateMVNetSwitch();
        cancelCheckUpgrade();
        cancelCleanCache();
    }

    /**
     * A new UpgradeHelper replaces any earlier one on each call; the view is told only when a
     * newer version exists.
     */
    public void previewCheckUpgrade() {
        mUpgradeHelper = new UpgradeHelper();
        mUpgradeHelper.previewCheckUpgrade(mContext, new UpgradeHelper.OnPreviewCheckListener() {
            @Override
            public void onHasUpgrade() {
                mViewImpl.updateHasNewVersion();
            }
        });
    }

    public void checkUpgrade() {
        // Created on first use and reused afterwards, until cancelCheckUpgrade releases it.
        if (mUpgradeMgr == null) {
            mUpgradeMgr = new UpgradeMgr(mContext, AppConfig.APP_NAME, AppConfig.PACKAGE_NAME);
        }
        mUpgradeMgr.startCheckUpgrade(mEntryInfo);
    }

    /**
     * Releases both upgrade objects and clears the fields, so a later checkUpgrade builds a fresh
     * UpgradeMgr.
     */
    private void cancelCheckUpgrade() {
        if (mUpgradeMgr != null) {
            mUpgradeMgr.onDestory();
            mUpgradeMgr = null;
        }
        if (mUpgradeHelper != null) {
            mUpgradeHelper.cancelUpgrade();
            mUpgradeHelper = null;
        }
    }

}
