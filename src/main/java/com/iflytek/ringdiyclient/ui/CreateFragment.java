/*
 * Builds the creation-entry screen, where each tile opens a creation tool, mostly by starting
 * BaseTitleFragmentActivity with the target fragment's class name and a StatsEntryInfo as extras.
 * Two tiles, mQupaiTv and mRingMvTv, first require a user with a phone number; if the user has
 * none, they are sent to login or phone binding, and onClick re-runs for the same tile when that
 * screen returns RESULT_OK. Once that check passes, these two tiles ask the host BaseActivity for
 * permissions with request code 200 or 201. The answer comes back through onPermGranted or
 * onPermDenied on this fragment, which either launches the MV flow or shows a toast. Clicks and
 * screen creation also report stats events through StatsHelper.
 */
package com.iflytek.ringdiyclient.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.config.AppConfig;
import com.iflytek.corebusiness.router.Router;
import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.corebusiness.stats.StatsHelper;
import com.iflytek.kuyin.bizdiyring.editring.selectaudio.EditSelectLocalAudioFragment;
import com.iflytek.kuyin.bizdiyring.record.RecordRingFragment;
import com.iflytek.kuyin.bizdiyring.videobgm.VideoBgmListFragment;
import com.iflytek.kuyin.bizmvbase.wallpaper.local.LocalVideoSelectFragment;
import com.iflytek.kuyin.bizmvdiy.album.PhotoViewerActiviy;
import com.iflytek.kuyin.bizmvdiy.instance.MvDiyCenterMgr;
import com.iflytek.lib.permission.EasyPermissions;
import com.iflytek.lib.permission.OnPermissionListener;
import com.iflytek.lib.utility.ContextHelper;
import com.iflytek.lib.view.BaseActivity;
import com.iflytek.lib.view.BaseFragment;
import com.iflytek.lib.view.BaseTitleFragmentActivity;
import com.iflytek.lib.view.custom.ImmerseStatusBar;
import com.iflytek.lib.view.inter.ActivityResultTask;
import com.iflytek.ringdiyclient.R;
import com.iflytek.ringres.mvselringlist.MvBgmSelTabFragment;

import java.util.HashMap;
import java.util.List;

public class CreateFragment extends BaseFragment implements View.OnClickListener, OnPermissionListener {

    private View mVideoBgmTv;
    private View mEditRingTv;
    private View mRecordRingTv;
    private View mRingMvTv;
    private View mQupaiTv;
    private TextView mQupaiBtn;
    private View mWallpaperTv;
    private View mWallpaperTipView;
    private static final String NEED_QUPAI_TIPS = "need_qupai_tips";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root element's layout_* attributes from the XML
        // are not applied.
        View view = inflater.inflate(R.layout.fragment_create_layout, null);
        View statusBarHolder = view.findViewById(R.id.status_bar_holder);
        ViewGroup.LayoutParams layoutParams = statusBarHolder.getLayoutParams();
        // The placeholder takes the status bar's height on API 21 and above and collapses to 0
        // below it, so content sits under the status bar only where the bar is drawn over the
        // layout.
        layoutParams.height = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ? ImmerseStatusBar.getStatusBarHeight(getActivity()) : 0;
        statusBarHolder.setLayoutParams(layoutParams);

        mEditRingTv = view.findViewById(R.id.edit_ring_tv);
        mVideoBgmTv = view.findViewById(R.id.video_bgm_tv);
        mRecordRingTv = view.findViewById(R.id.record_ring_tv);
        mQupaiTv = view.findViewById(R.id.qupai_rllyt);
        mWallpaperTv = view.findViewById(R.id.wallpaper_tv);
        mWallpaperTv.setOnClickListener(this);
        mRingMvTv = view.findViewById(R.id.ringmv_tv);
        mQupaiBtn = (TextView) view.findViewById(R.id.qupai_tv);

        mEditRingTv.setOnClickListener(this);
        mVideoBgmTv.setOnClickListener(this);
        mRecordRingTv.setOnClickListener(this);
        mQupaiTv.setOnClickListener(this);
        mRingMvTv.setOnClickListener(this);

        // When this AppConfig flag is true, the divider, the video title and the whole
        // video-creation group are hidden, so their tiles can't be clicked.
        if (AppConfig.HUAWEI_PAY) {
            view.findViewById(R.id.view_devider).setVisibility(View.GONE);
            view.findViewById(R.id.tv_diy_video).setVisibility(View.GONE);
            view.findViewById(R.id.ll_video_create).setVisibility(View.GONE);
        }
        // Reported each time the view is created, so returning to the fragment after its view was
        // destroyed reports it again.
        StatsHelper.onOptEvent("FT20001", null);
        return view;
    }

    /**
     * Does nothing while the tip view is null or not visible; otherwise it stops the tip's
     * animation before hiding it.
     */
    private void clearWallpaperTip() {
        if (mWallpaperTipView != null && mWallpaperTipView.getVisibility() == View.VISIBLE) {
            mWallpaperTipView.clearAnimation();
            mWallpaperTipView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Any click on a tile hides the tip first, whichever branch runs.
        clearWallpaperTip();
        // Built fresh per click with page id "0401". Only the wallpaper branch changes it before
        // passing it on as the "statsentryinfo" extra.
        StatsEntryInfo statsEntryInfo = new StatsEntryInfo("0401", "", "");
        if (v == mEditRingTv) {
            Intent intent = new Intent(getContext(), BaseTitleFragmentActivity.class);
            intent.putExtra("fragment_class_name", EditSelectLocalAudioFragment.class.getName());
            intent.putExtra("statsentryinfo", statsEntryInfo);
            getContext().startActivity(intent);
            // Stats diy type "1"; the video-BGM branch below reports no click event.
            eventClick(null, "1");
        } else if (v == mVideoBgmTv) {
            Intent intent = new Intent(getContext(), BaseTitleFragmentActivity.class);
            intent.putExtra("fragment_class_name", VideoBgmListFragment.class.getName());
            intent.putExtra("statsentryinfo", statsEntryInfo);
            getContext().startActivity(intent);
        } else if (v == mRecordRingTv) {
            Intent intent = new Intent(getContext(), BaseTitleFragmentActivity.class);
            intent.putExtra("fragment_class_name", RecordRingFragment.class.getName());
            intent.putExtra("statsentryinfo", statsEntryInfo);
            getContext().startActivity(intent);
            eventClick(null, "2");
        } else if (v == mQupaiTv) {
            // Below API 21 this tile only shows a toast and stops, before any login check.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                Toast.makeText(getContext(), "暂未适配,请等待更新", Toast.LENGTH_LONG).show();
                return;
            }
            // Gate: a user without a phone number who isn't logged in goes to login; a logged-in
            // user without one goes to phone binding. Either callback calls onClick(mQupaiTv)
            // again on RESULT_OK, so the whole check runs again. If getUserImpl() is null, the
            // click does nothing.
            if (!UserMgr.getInstance().hasPhoneNumber()) {
                if (!UserMgr.getInstance().isLogin()) {
                    if (Router.getInstance().getUserImpl() != null) {
                        Router.getInstance().getUserImpl().goLogin((BaseActivity) ContextHelper.converseActivityContext(getContext())
                                , true, 1, new ActivityResultTask() {
                                    @Override
                                    public void execute(int resultCode, Intent data) {
                                        if (resultCode == Activity.RESULT_OK) {
                                            onClick(mQupaiTv);
                                        }
                                    }
                                });
                    }
                } else {
                    if (Router.getInstance().getUserImpl() != null) {
                        Router.getInstance().getUserImpl().goBindPhone((BaseActivity) ContextHelper.converseActivityContext(getContext()), false, false, 2, new ActivityResultTask() {
                            @Override
                            public void execute(int resultCode, Intent data) {
                                if (resultCode == Activity.RESULT_OK) {
                                    onClick(mQupaiTv);
                                }
                            }
                        });
                    }
                }
                // Returning here keeps the permission request below from being made until the user
                // has a phone number.
                return;
            }
            ((BaseActivity) ContextHelper.converseActivityContext(getContext())).checkAndRequestPermissions("相机权限被禁用", R.string.lib_view_request_contract_permission, R.string.lib_view_cancel, 200, this,
                    Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Reads the grant state right after the request call and sends it with diy type "3".
            // The outcome of the request itself arrives in onPermGranted/onPermDenied under
            // request code 200.
            HashMap<String, String> map = new HashMap<>();
            map.put("d_camerapermissions", EasyPermissions.hasPermissions(getContext(), Manifest.permission.CAMERA) ? "1" : "0");
            map.put("d_photopermissions", EasyPermissions.hasPermissions(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) ? "1" : "0");
            eventClick(map, "3");
        } else if (v == mRingMvTv) {
            // Same phone-number gate as the qupai tile, but it re-runs onClick(mRingMvTv) on
            // success and has no API-level check.
            if (!UserMgr.getInstance().hasPhoneNumber()) {
                if (!UserMgr.getInstance().isLogin()) {
                    if (Router.getInstance().getUserImpl() != null) {
                        Router.getInstance().getUserImpl().goLogin((BaseActivity) ContextHelper.converseActivityContext(getContext())
                                , true, 1, new ActivityResultTask() {
                                    @Override
                                    public void execute(int resultCode, Intent data) {
                                        if (resultCode == Activity.RESULT_OK) {
                                            onClick(mRingMvTv);
                                        }
                                    }
                                });
                    }
                } else {
                    if (Router.getInstance().getUserImpl() != null) {
                        Router.getInstance().getUserImpl().goBindPhone((BaseActivity) ContextHelper.converseActivityContext(getContext())
                                , false, false, 2, new ActivityResultTask() {
                            @Override
                            public void execute(int resultCode, Intent data) {
                                if (resultCode == Activity.RESULT_OK) {
                                    onClick(mRingMvTv);
                                }
                            }
                        });
                    }
                }
                return;
            }
            ((BaseActivity) ContextHelper.converseActivityContext(getContext())).checkAndRequestPermissions("存储卡使用权限被禁用", R.string.lib_view_request_contract_permission, R.string.lib_view_cancel, 201, this,
                   Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Only storage is requested (code 201), yet the stats map still reports both camera
            // and storage state, with diy type "4".
            HashMap<String, String> map = new HashMap<>();
            map.put("d_camerapermissions", EasyPermissions.hasPermissions(getContext(), Manifest.permission.CAMERA) ? "1" : "0");
            map.put("d_photopermissions", EasyPermissions.hasPermissions(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) ? "1" : "0");
            eventClick(map, "4");
        } else if (v == mWallpaperTv || v == mWallpaperTipView) {
            Intent intent = new Intent(getContext(), BaseTitleFragmentActivity.class);
            intent.putExtra("fragment_class_name", LocalVideoSelectFragment.class.getName());
            // Only this entry sets d_srcentryid, to "5", before the info is put into the intent.
            statsEntryInfo.d_srcentryid = "5";
            intent.putExtra("statsentryinfo", statsEntryInfo);
            getContext().startActivity(intent);
            // Wallpaper clicks report their own event with page, name and entry id as separate
            // arguments instead of going through eventClick.
            StatsHelper.onOptEvent("FT56001", "0401", "创作入口", "5", null);
        }
    }

    /**
     * Adds d_diytype, d_locpage and d_locname to the given map, or to a new map if it is null,
     * overwriting any keys with those names. Example: eventClick(null, "2") sends {d_diytype=2,
     * d_locpage=0401, d_locname=创作入口} under "FT20002".
     */
    private void eventClick(HashMap<String, String> map, String diyType) {
        if (map == null) {
            map = new HashMap<>();
        }
        map.put("d_diytype", diyType);
        map.put("d_locpage", "0401");
        map.put("d_locname", "创作入口");
        StatsHelper.onOptEvent("FT20002", map);
    }

    /**
     * perms holds the granted permissions. For code 200 both camera and storage must be in it,
     * otherwise a toast names the first one missing, checking camera first. Both codes then need
     * checkCanDiyMv(true) to pass before anything is launched.
     */
    @Override
    public void onPermGranted(int requestCode, List<String> perms) {
        if (requestCode == 200) {
            if (!perms.contains(Manifest.permission.CAMERA)) {
                Toast.makeText(getContext(), "相机权限被禁用", Toast.LENGTH_LONG).show();
                return;
            }
            if (!perms.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(getContext(), "存储卡使用权限被禁用", Toast.LENGTH_LONG).show();
                return;
            }
            if (!MvDiyCenterMgr.getInstance().checkCanDiyMv(true)) {
                return;
            }
            Intent intent = new Intent(getContext(), BaseTitleFragmentActivity.class);
            intent.putExtra("fragment_class_name", MvBgmSelTabFragment.class.getName());
            // Passes diy type 1 to MvBgmSelTabFragment, which opens the BGM selection step for the
            // camera flow.
            intent.putExtra("key_diy_type", 1);
            // The source fields live on the MvDiyCenterMgr singleton and are set before
            // startActivity so the MV flow can read them. The entry id is cleared so a value left
            // by another entry point is not reused.
            MvDiyCenterMgr.getInstance().d_actsrcentry = "创作入口";
            MvDiyCenterMgr.getInstance().d_actsrcpage = "0401";
            MvDiyCenterMgr.getInstance().d_actsrcentryid = null;
            getContext().startActivity(intent);
        } else if (requestCode == 201) {
            if (!MvDiyCenterMgr.getInstance().checkCanDiyMv(true)) {
                return;
            }
            Intent intent = new Intent(getContext(), PhotoViewerActiviy.class);
            MvDiyCenterMgr.getInstance().d_actsrcentry = "创作入口";
            MvDiyCenterMgr.getInstance().d_actsrcpage = "0401";
            MvDiyCenterMgr.getInstance().d_actsrcentryid = null;
            getContext().startActivity(intent);
        }
    }

    /**
     * For code 200, a list of size 2 means both were denied and the camera message is shown. With
     * one denial, the message matches whichever permission is in the list. Code 201 only ever
     * concerns storage.
     */
    @Override
    public void onPermDenied(int requestCode, List<String> perms) {
        if (requestCode == 200) {
            if (perms.size() == 2) {
                Toast.makeText(getContext(), "相机权限被禁用", Toast.LENGTH_LONG).show();
            } else {
                if (perms.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Toast.makeText(getContext(), "存储卡使用权限被禁用", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getContext(), "相机权限被禁用", Toast.LENGTH_LONG).show();
                }
            }
        } else if (requestCode == 201) {
            Toast.makeText(getContext(), "存储卡使用权限被禁用", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Nothing is done on return from system settings, so the user has to tap the tile again.
     */
    @Override
    public void onPermSystemSettingResult(int requestCode) {

    }
}
