/*
 * Bottom-anchored, full-width dialog that offers two ways to start an MV: recording or building
 * one from the album. Each choice first reports stats: an FT48007 listener event unless the
 * location type is "0305", then an FT20002 event with the current permission states. It then asks
 * the hosting BaseActivity for permissions, using request code 200 for camera plus storage or 201
 * for storage only. The permission callbacks route recording to the ring-selection page or to
 * MvDiyPresenter's record flow, route the album choice to the DIY module through Router, and then
 * close the dialog.
 */
package com.iflytek.kuyin.bizmvring.album;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.corebusiness.inter.mvdiy.IDiyMV;
import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.corebusiness.router.Router;
import com.iflytek.corebusiness.stats.StatsHelper;
import com.iflytek.kuyin.bizmvring.R;
import com.iflytek.lib.permission.EasyPermissions;
import com.iflytek.lib.permission.OnPermissionListener;
import com.iflytek.lib.utility.ContextHelper;
import com.iflytek.lib.utility.StringUtil;
import com.iflytek.lib.view.BaseActivity;
import com.iflytek.lib.view.BaseDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * MV创作方式选择弹窗（拍摄或相册）
 */
public class MvDiyDialog extends BaseDialog implements View.OnClickListener, OnPermissionListener {
    private TextView mRecordTv;
    private TextView mAlbumTv;
    private TextView mCancelTv;
    private RingResItem mRingResItem;
    private int mDiyType;
    private MvDiyPresenter mPresenter;
    /**
     * Receives the FT48007 choice events; it must be set through setCreateListener before record
     * or album is clicked, unless the location type is "0305".
     */
    private onCreateEventListener mListener;

    private String mLocId;
    private String mLocName;
    private String mColId;
    /**
     * Location page code; "0305" turns off the FT48007 event and sends recording to the
     * ring-selection page instead of the record page.
     */
    private String mLocalType;

    public interface onCreateEventListener {
        void onChooseCreateType(String actionId, Map<String, String> map);
    }

    public MvDiyDialog(Context context, String colId, String locId, String locName, String localType,
                       RingResItem ringResItem) {
        super(context, -1);
        this.mColId = colId;
        this.mLocId = locId;
        this.mLocName = locName;
        this.mLocalType = localType;
        this.mRingResItem = ringResItem;
        // The window is set up in the constructor: outside touches don't cancel it, the decor
        // background is transparent, and the window fills the width and sits at the bottom.
        setCanceledOnTouchOutside(false);
        Window dialogWindow = getWindow();
        View decorView = dialogWindow.getDecorView();
        decorView.setBackgroundColor(Color.TRANSPARENT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_mv_diy_dialog);
        mRecordTv = findViewById(R.id.record_tv);
        mAlbumTv = findViewById(R.id.album_tv);
        mCancelTv = findViewById(R.id.cancel_tv);
        // The presenter is created in onCreate rather than in the constructor, so it exists only
        // once the dialog has been shown; onPermGranted depends on it.
        mPresenter = new MvDiyPresenter(getContext(), mRingResItem, mColId, mLocId, mLocName);
        mRecordTv.setOnClickListener(this);
        mAlbumTv.setOnClickListener(this);
        mCancelTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mRecordTv) {
            // Below Lollipop (API 21) recording is refused with a toast, and no stats are sent.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
                Toast.makeText(getContext(), "暂未适配,请等待更新", Toast.LENGTH_LONG).show();
                return;
            }
            if (!"0305".equals(mLocalType)) {
                Map<String, String> map = new HashMap<>();
                map.put("d_diytype", "0");
                mListener.onChooseCreateType("FT48007", map);
            }
            // In FT20002, d_diytype 3 marks recording (the listener event uses 0), and the
            // permission flags are "1" or "0" as they stand before the request.
            HashMap<String, String> mapImg = new HashMap<>();
            mapImg.put("d_camerapermissions", EasyPermissions.hasPermissions(getContext(),
                    Manifest.permission.CAMERA) ? "1" : "0");
            mapImg.put("d_photopermissions", EasyPermissions.hasPermissions(getContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) ? "1" : "0");
            mapImg.put("d_diytype", "3");
            mapImg.put("d_locpage", mLocalType);
            mapImg.put("d_locname", mLocName);
            mapImg.put("d_locid", mLocId);
            StatsHelper.onOptEvent("FT20002", mapImg);
            BaseActivity activity = (BaseActivity) ContextHelper.converseActivityContext(getContext());
            // Request code 200 ties this request to the recording branch of onPermGranted and
            // onPermDenied, which this dialog receives as OnPermissionListener; the context must
            // resolve to a BaseActivity for the cast.
            activity.checkAndRequestPermissions("相机权限被禁用", R.string.lib_view_request_contract_permission,
                    R.string.lib_view_cancel, 200, this
                    , Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else if (v == mAlbumTv) {
            if (!"0305".equals(mLocalType)) {
                Map<String, String> map = new HashMap<>();
                map.put("d_diytype", "1");
                mListener.onChooseCreateType("FT48007", map);
            }
            HashMap<String, String> mapImg = new HashMap<>();
            mapImg.put("d_camerapermissions", EasyPermissions.hasPermissions(getContext(),
                    Manifest.permission.CAMERA) ? "1" : "0");
            mapImg.put("d_photopermissions", EasyPermissions.hasPermissions(getContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) ? "1" : "0");
            // The album choice sends diytype 4 in FT20002 and 1 in the listener event, and
            // requests only storage, under code 201.
            mapImg.put("d_diytype", "4");
            mapImg.put("d_locpage", mLocalType);
            mapImg.put("d_locname", mLocName);
            mapImg.put("d_locid", mLocId);
            StatsHelper.onOptEvent("FT20002", mapImg);
            BaseActivity activity = (BaseActivity) ContextHelper.converseActivityContext(getContext());
            activity.checkAndRequestPermissions("存储卡使用权限被禁用", R.string.lib_view_request_contract_permission,
                    R.string.lib_view_cancel, 201, this
                    , Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else if (v == mCancelTv) {
            dismiss();
        }
    }

    public void setCreateListener(onCreateEventListener listener) {
        mListener = listener;
    }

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
            // With location type "0305" and a ring-resource module present, recording starts from
            // the ring-selection page; otherwise the presenter downloads the current ring and
            // opens the record page.
            if (Router.getInstance().getRingResImpl() != null && "0305".equals(mLocalType)) {
                Router.getInstance().getRingResImpl().goMvSelRingListPage(getContext(), mColId,
                        mLocId, 1, false);
            } else {
                mPresenter.gotoRecordMvPage();
            }
            dismiss();
        } else if (requestCode == 201) {
            IDiyMV diyMV = Router.getInstance().getDiyMVImpl();
            if (diyMV != null) {
                // A non-empty mLocId sends location "0305" with mLocId as its id; otherwise "0310"
                // is sent with the ring's id. If no DIY module is present nothing opens, but the
                // dialog still closes.
                if (StringUtil.isNotEmpty(mLocId)) {
                    diyMV.goAlbumDiyMV(getContext(), mColId, mLocId, mLocName, mRingResItem, "0305",
                            "视频铃声活动", mLocId);
                } else {
                    diyMV.goAlbumDiyMV(getContext(), mColId, mLocId, mLocName, mRingResItem, "0310",
                            "铃声关联页", mRingResItem.id);
                }
            }
            dismiss();
        }
    }

    @Override
    public void onPermDenied(int requestCode, List<String> perms) {
        // For code 200 a denied list of two means both permissions were refused, and the camera
        // message is shown; with one entry, the message matches the refused permission.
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

    @Override
    public void onPermSystemSettingResult(int requestCode) {

    }
}
