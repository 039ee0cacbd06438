/*
 * Shows a list of permission rows and walks the user through turning each one on, then reports on
 * exit whether all the required ones are on. onCreateView builds PermissionModel rows whose ids (1
 * to 8) depend on the API level and RomUtil.getPhoneType(). A tap reaches onClickOpen, which
 * requests a runtime permission through the hosting BaseActivity, opens a settings screen through
 * IPermissionOpen or the platform, or opens the guide web page. The tapped row waits in mModel
 * until onResume, where rows whose state cannot be queried are confirmed by the user and saved to
 * SharedPreferences before every row is refreshed. openAllPerm gates leaving the screen and fills
 * the result intent.
 */
package com.iflytek.kuyin.bizmvbase.phoneshowpermission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.iflytek.corebusiness.config.AppConfig;
import com.iflytek.corebusiness.helper.NotificationPermissionHelper;
import com.iflytek.corebusiness.webview.WebViewFragment;
import com.iflytek.kuyin.bizmvbase.R;
import com.iflytek.kuyin.bizmvbase.phoneshowpermission.permission.IPermissionOpen;
import com.iflytek.kuyin.bizmvbase.phoneshowpermission.permission.OpenFloatWindowPermissionAble;
import com.iflytek.kuyin.bizmvbase.phoneshowpermission.permission.PhoneShowPermissionHelper;
import com.iflytek.lib.permission.OnPermissionListener;
import com.iflytek.lib.utility.ClipboardHelper;
import com.iflytek.lib.utility.ContextHelper;
import com.iflytek.lib.utility.ListUtils;
import com.iflytek.lib.utility.SharedPreferencesUtils;
import com.iflytek.lib.utility.UrlEncode;
import com.iflytek.lib.utility.phoneshow.PhoneType;
import com.iflytek.lib.utility.phoneshow.RomUtil;
import com.iflytek.lib.view.BaseActivity;
import com.iflytek.lib.view.BaseFragment;
import com.iflytek.lib.view.BaseFragmentActivity;
import com.iflytek.lib.view.CustomAskDialog;
import com.iflytek.lib.view.inter.IOnBackEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 开启权限指导界面
 */
public class PermissionOpenFragment extends BaseFragment implements View.OnClickListener, PermissionOpenAdapter.OnPermissionOpenListener, OnPermissionListener, IOnBackEvent {

    /**
     * Extra key in the result intent built by getResultIntent; its boolean value is the outcome of
     * openAllPerm.
     */
    public static final String SHAREPER_OPEN_ALLPERM = "open_allperm";
    /**
     * SharedPreferences keys holding the user's own confirmation for rows whose grant state the
     * system cannot report; saveStatus writes them and the has*Perm helpers or updateStatus read
     * them.
     */
    private static final String SHAREPER_OPENPERM_FLOATWINDO = "openperm_floatwindwo";
    private static final String SHAREPER_OPENPERM_CONTACTS = "openperm_contacts";
    private static final String SHAREPER_OPENPERM_CALL = "openperm_call";
    private static final String SHAREPER_OPENPERM_AUTOSTART = "openperm_autostart";
    private static final String SHAREPER_OPENPERM_LOCKEDSHOW = "openperm_lockedshow";

    /**
     * Platform settings action that opens the notification listener access screen, used for row 6.
     */
    private static final String ACTION_NOTIFICATION_LISTENER_SETTINGS = "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS";

    private ListView mListView;
    private PermissionOpenAdapter mAdapter;
    private IPermissionOpen mPermissionOpen;
    private List<PermissionModel> mModels;
    /**
     * Row the user last tapped; it stays set until onResume has handled it, and onPermGranted
     * reads it back after a runtime permission request.
     */
    private PermissionModel mModel;
    private TextView mQQTv;
    private TextView mGuideH5Tv;
    private SharedPreferencesUtils mSharePfUtils;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSharePfUtils = new SharedPreferencesUtils(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.biz_mv_fragment_permission_open, null);
        mListView = (ListView) view.findViewById(R.id.listview);
        mPermissionOpen = PhoneShowPermissionHelper.getPermissionOpenOpenByType();
        mModels = new ArrayList<>();
        // The first argument is the row id that every switch in this class keys on. It is not the
        // list position: on API 28 or above the order is 1,2,3,4,6, then 8 and 5 when their
        // conditions hold, then 7.
        mModels.add(new PermissionModel(1, getString(R.string.biz_mv_open_float_window)));
        mModels.add(new PermissionModel(2, getString(R.string.biz_mv_get_contacts_permission)));
        mModels.add(new PermissionModel(3, getString(R.string.biz_mv_permit_call)));
        if (Build.VERSION.SDK_INT >= 28) { // android9及以上增加权限
            mModels.add(new PermissionModel(4, getString(R.string.biz_mv_get_calllogs_permission)));
        }
        mModels.add(new PermissionModel(6, getString(R.string.biz_mv_permit_observe_notify)));

        //lockedshow
        if (RomUtil.getPhoneType() == PhoneType.PHONE_TYPE_XIAOMI && RomUtil.getMiuiVersion() >= 9) {
            mModels.add(new PermissionModel(8, getString(R.string.biz_mv_get_lockedshow_permission)));
        }

        // The auto-start row 5 is left out for PHONE_TYPE_ONEPLUS and PHONE_TYPE_SUMSUNG.
        if (RomUtil.getPhoneType() != PhoneType.PHONE_TYPE_ONEPLUS
                && RomUtil.getPhoneType() != PhoneType.PHONE_TYPE_SUMSUNG) {
            mModels.add(new PermissionModel(5, getString(R.string.biz_mv_open_auto_start)));
        }
        mModels.add(new PermissionModel(7, getString(R.string.biz_mv_add_to_white_list)));

        mAdapter = new PermissionOpenAdapter(getContext(), mModels, this);
        mListView.setAdapter(mAdapter);
        mQQTv = (TextView) view.findViewById(R.id.feedback_qq);
        String qq = getString(R.string.biz_mv_feedback_qq);
        String tips = String.format(getString(R.string.biz_mv_feedback_qq_tips), qq);
        SpannableString sQQ = new SpannableString(tips);
        // The span range is found by searching the formatted tips for the number, so the format
        // string must contain it once; the range is [st, st + qq.length()).
        int st = tips.indexOf(qq);
        sQQ.setSpan(new UnderlineSpan(), st, st + qq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        sQQ.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(),R.color.lib_view_theme_color_old)), st, st + qq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mQQTv.setText(sQQ);
        mQQTv.setOnClickListener(this);

        mGuideH5Tv = (TextView) view.findViewById(R.id.guide_h5_tv);
        mGuideH5Tv.setOnClickListener(this);

        return view;
    }

    /**
     * Writes the current grant state into model.mOpenStatus. It queries IPermissionOpen or the
     * platform where it can and reads the user's saved confirmation otherwise. Row 7 has no case,
     * so its mOpenStatus keeps whatever the model already holds.
     */
    private void updateStatus(PermissionModel model) {
        if (model == null || mPermissionOpen == null) return;
        switch (model.mId) {
            case 1: {
                boolean status = hasFloatWindowPerm(getContext(), mSharePfUtils, mPermissionOpen);
                model.mOpenStatus = status;
            }
            break;
            case 2:
                model.mOpenStatus =  hasContactsPerm(getContext(), mSharePfUtils, mPermissionOpen);
                break;
            case 3:
                model.mOpenStatus =  hasCallPerm(getContext(), mSharePfUtils, mPermissionOpen);
                break;
            case 4:
                model.mOpenStatus = mPermissionOpen.hasCallLogPermission();
                break;
            case 6:
                model.mOpenStatus = NotificationPermissionHelper.isNotificationListenerEnabled(getContext());
                break;
            case 5:
                model.mOpenStatus = mSharePfUtils.getBoolean(SHAREPER_OPENPERM_AUTOSTART);
                break;
            case 8:
                model.mOpenStatus = mSharePfUtils.getBoolean(SHAREPER_OPENPERM_LOCKEDSHOW);
                break;
        }
    }

    public static boolean hasFloatWindowPerm(Context context, SharedPreferencesUtils sharedPf, IPermissionOpen permissionOpen) {
        // When the float window state cannot be queried, the saved confirmation stands in for it.
        // If nothing has been saved yet, SharedPreferencesUtils.getBoolean decides the value.
        return canNotCheckFloatWindwoPerm(context)?sharedPf.getBoolean(SHAREPER_OPENPERM_FLOATWINDO):permissionOpen.hasFloatWindowPermission();
    }

    public static boolean hasContactsPerm(Context context, SharedPreferencesUtils sharedPf, IPermissionOpen permissionOpen) {
        return canNotCheckPerm(context)?sharedPf.getBoolean(SHAREPER_OPENPERM_CONTACTS):permissionOpen.hasContactPermission();
    }

    public static boolean hasCallPerm(Context context, SharedPreferencesUtils sharedPf, IPermissionOpen permissionOpen) {
        return canNotCheckPerm(context)?sharedPf.getBoolean(SHAREPER_OPENPERM_CALL):permissionOpen.hasCallPermission();
    }

    /**
     * 悬浮窗权限无法检测时，授权结果由用户确认后保存在sp中
     */
    public static boolean canNotCheckFloatWindwoPerm(Context context) {
        // Uses a strict less-than against M, unlike canNotCheckPerm. On an API 23 device with any
        // other ROM, this returns false, so the float window is queried live, while
        // canNotCheckPerm returns true (23 <= 23).
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || (RomUtil.getPhoneType() == PhoneType.PHONE_TYPE_VIVO && !RomUtil.isFuntouch4OrHigher(context));
    }

    /**
     * 联系人、通话权限无法检测时，授权结果由用户确认后保存在sp中
     */
    public static boolean canNotCheckPerm(Context context) {
        // Also gates onClickOpen. When it is true, rows 2 to 4 skip the runtime permission request
        // and go straight to openPermission.
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.M
                || (RomUtil.getPhoneType() == PhoneType.PHONE_TYPE_VIVO && !RomUtil.isFuntouch4OrHigher(context));
    }

    @Override
    public String getTitle() {
        return getString(R.string.biz_mv_open_permission_title);
    }

    @Override
    public void onResume() {
        super.onResume();
        //返回后：无法检测授权结果的权限增加确认弹窗
        if (mModel != null
                && (mModel.mId == 5
                    || mModel.mId == 8
                    || (canNotCheckFloatWindwoPerm(getContext())&&mModel.mId == 1)
                    || (canNotCheckPerm(getContext())&&(mModel.mId == 2 || mModel.mId == 3)) )) {
            // Only rows whose result the system cannot report reach this dialog. These are 5 and 8
            // always, 1 and 2/3 when their canNotCheck* test holds. The user's answer is saved
            // through saveStatus and becomes the row's status.
            CustomAskDialog askDlg = new CustomAskDialog(getContext(), getOpenTipsRes(mModel.mId), null, getString(R.string.biz_mv_open_permission_ok), getString(R.string.biz_mv_open_permission_nexttime), false);
            askDlg.setListener(new CustomAskDialog.OnAskDlgListener() {
                @Override
                public void onClickOk() {
                    saveStatus(mModel.mId, true);
                    mModel.mOpenStatus = true;
                    if (mAdapter != null) mAdapter.notifyDataSetChanged();
                    // Clearing mModel ensures a later onResume without a new tap does not ask
                    // again.
                    mModel = null;
                }

                @Override
                public void onClickCancel() {
                    saveStatus(mModel.mId, false);
                    mModel.mOpenStatus = false;
                    if (mAdapter != null) mAdapter.notifyDataSetChanged();
                    mModel = null;
                }
            });
            askDlg.show();
        } else {
            mModel = null;
        }

        // Runs right away, before the dialog above is answered, so a pending row first shows its
        // previously saved value and is corrected in the dialog callbacks.
        if(ListUtils.isNotEmpty(mModels)) {
            for (PermissionModel model : mModels) {
                updateStatus(model);
            }
            if (mAdapter != null)
                mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns null for ids other than 1, 2, 3, 5 and 8. The onResume condition only passes those
     * ids.
     */
    private String getOpenTipsRes(int type) {
        switch (type) {
            case 3:
                return getString(R.string.biz_mv_open_permission_call_confirm);
            case 2:
                return getString(R.string.biz_mv_open_permission_contacts_confirm);
            case 1:
                return getString(R.string.biz_mv_open_permission_floatwindow_confirm);
            case 5:
                return getString(R.string.biz_mv_open_permission_autostart_confirm);
            case 8:
                return getString(R.string.biz_mv_open_permission_lockedshow_confirm);
        }
        return null;
    }

    /**
     * Ids without a key (4, 6, 7) write nothing.
     */
    private void saveStatus(int type, boolean status) {
        switch (type) {
            case 3:
                mSharePfUtils.put(SHAREPER_OPENPERM_CALL, status);
                break;
            case 2:
                mSharePfUtils.put(SHAREPER_OPENPERM_CONTACTS, status);
                break;
            case 1:
                mSharePfUtils.put(SHAREPER_OPENPERM_FLOATWINDO, status);
                break;
            case 5:
                mSharePfUtils.put(SHAREPER_OPENPERM_AUTOSTART, status);
                break;
            case 8:
                mSharePfUtils.put(SHAREPER_OPENPERM_LOCKEDSHOW, status);
        }
    }

    @Override
    public void onClickOpen(PermissionModel model) {
        if (model != null) {
            mModel = model;
            // Exceptions are swallowed, so on a device without this settings screen the tap does
            // nothing visible.
            if (6 == mModel.mId) {
                try {
                    Intent intent = new Intent(ACTION_NOTIFICATION_LISTENER_SETTINGS);
                    startActivity(intent);
                } catch (Exception e) {
                }
            } else if (7 == mModel.mId) {
                goToGuideH5(false);
            } else if (2 == mModel.mId && !canNotCheckPerm(getContext())) {
                // Requires the hosting activity to be a BaseActivity. The row id is passed as the
                // request code, so onPermDenied can pass it straight to openPermission.
                Context context = ContextHelper.converseActivityContext(getContext());
                ((BaseActivity) context).checkAndRequestPermissions(getString(R.string.biz_mv_open_permission_readcontacts_denied), R.string.lib_view_request_contract_permission,
                        R.string.lib_view_cancel, model.mId, this, Manifest.permission.READ_CONTACTS);
            } else if (3 == mModel.mId && !canNotCheckPerm(getContext())) {
                Context context = ContextHelper.converseActivityContext(getContext());
                ((BaseActivity) context).checkAndRequestPermissions(getString(R.string.biz_mv_open_permission_call_denied), R.string.lib_view_request_contract_permission,
                        R.string.lib_view_cancel, model.mId, this, Manifest.permission.CALL_PHONE);
            } else if (4 == mModel.mId && !canNotCheckPerm(getContext())) {
                Context context = ContextHelper.converseActivityContext(getContext());
                ((BaseActivity) context).checkAndRequestPermissions(getString(R.string.biz_mv_open_permission_readcalllog_denied), R.string.lib_view_request_contract_permission,
                        R.string.lib_view_cancel, model.mId, this, Manifest.permission.READ_CALL_LOG);
            } else {
                // Reached for rows 1, 5 and 8, and for rows 2 to 4 when their state cannot be
                // queried.
                openPermission(model.mId);
            }
        }
    }

    /**
     * Tries to open the system screen for the given row id. If mPermissionOpen is null, or the id
     * has no case, or the launch reports false, open stays false and openFailed offers the guide
     * page.
     */
    private void openPermission(int modelId) {
        boolean open = false;
        if (mPermissionOpen != null) {
            switch (modelId) {
                case 4:
                    open = mPermissionOpen.openCallLogPermissionActivity(getContext());
                    break;
                case 3:
                    open = mPermissionOpen.openCallPermissionActivity(getContext());
                    break;
                case 2:
                    open = mPermissionOpen.openContactPermissionActivity(getContext());
                    break;
                case 8:
                    open = mPermissionOpen.openContactPermissionActivity(getContext());
                    break;
                case 5:
                    open = mPermissionOpen.openAutoStartPermissionActivity(getContext());
                    break;
                case 1:
                    // Row 1 tries OpenFloatWindowPermissionAble first and only falls back to the
                    // IPermissionOpen screen when that returns false.
                    open = OpenFloatWindowPermissionAble.openFloatWindowActivity(getContext());
                    if (!open) {
                        //如果上面没打开,那就走另外一个通道
                        open = mPermissionOpen.openFloatWindowPermissionActivity(getContext());
                    }
                    break;
            }
        }
        if (!open) {
            openFailed();
        }
    }

    private void openFailed() {
        CustomAskDialog congratsDlg = new CustomAskDialog(getContext(), null, getString(R.string.biz_mv_open_permission_tips), false);
        congratsDlg.setListener(new CustomAskDialog.OnAskDlgListener() {
            @Override
            public void onClickOk() {
                // Passing true makes goToGuideH5 use index 1 whatever the phone type.
                goToGuideH5(true);
            }

            @Override
            public void onClickCancel() {

            }
        });
        congratsDlg.show();
    }


    @Override
    public boolean onBackPressed() {
        // Rows 5 and 7 are not part of the check, so the exit dialog only appears while a required
        // permission is still off.
        if (!openAllPerm(mSharePfUtils, mPermissionOpen, getContext())) {
            exitDlg();
            return true;
        }
        finishActivity();
        return super.onBackPressed();
    }

    /**
     * Shared by the back handlers and getResultIntent. Each term is true when its permission is on
     * or does not apply to the device. On an API 27 device without the row 8 condition, the call
     * log and locked-show terms are both true, so the float window, contacts, call and
     * notification listener checks decide.
     */
    public static boolean openAllPerm(SharedPreferencesUtils sharedPf, IPermissionOpen permissionOpen, Context context) {
        return hasFloatWindowPerm(context, sharedPf, permissionOpen)
                && hasContactsPerm(context, sharedPf, permissionOpen)
                && hasCallPerm(context, sharedPf, permissionOpen)
                && (Build.VERSION.SDK_INT < 28 || permissionOpen.hasCallLogPermission())
                //lockedshow
                && (RomUtil.getPhoneType() != PhoneType.PHONE_TYPE_XIAOMI || RomUtil.getMiuiVersion() < 9 || sharedPf.getBoolean(SHAREPER_OPENPERM_LOCKEDSHOW))
                && NotificationPermissionHelper.isNotificationListenerEnabled(context);
    }


    /**
     * Confirming leaves through finishActivity, so the result intent still records that not all
     * permissions are on; cancelling keeps the user on this screen.
     */
    private void exitDlg() {
        CustomAskDialog congratsDlg = new CustomAskDialog(getContext(), null, getString(R.string.biz_mv_open_permission_exitdlg_tips), getString(R.string.biz_mv_open_permission_exitdlg_ok), getString(R.string.biz_mv_open_permission_exitdlg_cancel), false);
        congratsDlg.setListener(new CustomAskDialog.OnAskDlgListener() {
            @Override
            public void onClickOk() {
                finishActivity();
            }

            @Override
            public void onClickCancel() {

            }
        });
        congratsDlg.show();
    }

    @Override
    public void finishActivity() {
        // The activity result is always RESULT_OK; whether all permissions are on travels only in
        // the SHAREPER_OPEN_ALLPERM extra.
        Intent intent = getResultIntent();
        if (intent != null)
            getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public Intent getResultIntent() {
        Intent intent = new Intent();
        intent.putExtra(SHAREPER_OPEN_ALLPERM, openAllPerm(mSharePfUtils, mPermissionOpen, getContext()));
        return intent;
    }

    @Override
    public boolean onBackEvent() {
        // Returning true consumes the back event while the exit dialog is shown; false lets the
        // caller handle it normally.
        if (!openAllPerm(mSharePfUtils, mPermissionOpen, getContext())) {
            exitDlg();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v == mQQTv) {
            String qq = getString(R.string.biz_mv_feedback_qq);
            // The number is copied and the toast shown before trying to open the group, so the
            // user can still paste it when joinQQGroup returns false.
            ClipboardHelper.copyText(getContext(), qq);
            Toast.makeText(getContext(),R.string.biz_mv_feedback_qq_copy,Toast.LENGTH_SHORT).show();
            joinQQGroup("tZKKPxkbo2sHF3EIj4F-Xa2bjHmbnLUL");  //群 快音
        } else if (v == mGuideH5Tv) {
            goToGuideH5(true);
        }
    }

    /**
     * join qq group
     */
    public boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        // The key is appended to an already URL-encoded query. If no installed app handles the
        // scheme, startActivity throws, and the method returns false.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onPermGranted(int requestCode, List<String> perms) {
        //同意权限
        updateStatus(mModel);
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPermDenied(int requestCode, List<String> perms) {
        //拒绝权限 跳转系统设置
        openPermission(requestCode);
    }

    @Override
    public void onPermSystemSettingResult(int requestCode) {
    }

    /**
     * 跳转指导h5
     */
    private void goToGuideH5(boolean fromDialog) {
        // Opens WebViewFragment inside BaseFragmentActivity. The page is told the phone type in pt
        // and a section in index. Any other phone type sends an empty pt and index 1;
        // PHONE_TYPE_HUAWEI sends index 8 unless fromDialog resets it to 1.
        Intent intent = new Intent(getContext(), BaseFragmentActivity.class);
        intent.putExtra("fragment_class_name", WebViewFragment.class.getName());
        intent.putExtra("key_webview_title", getString(R.string.biz_mv_open_permission_guideh5_title));
        String pt = "";
        String index = "1";
        switch (RomUtil.getPhoneType()) {
            case PHONE_TYPE_OPPO:
                pt = "oppo";
                index = "6";
                break;
            case PHONE_TYPE_VIVO:
                pt = "vivo";
                index = "5";
                break;
            case PHONE_TYPE_HUAWEI:
                pt = "huawei";
                index = "8";
                break;
            case PHONE_TYPE_XIAOMI:
                pt = "xiaomi";
                index = "6";
                break;
        }
        if (fromDialog) {
            index = "1";
        }
        // The query also carries AppConfig.AN, and the whole address is passed through
        // UrlEncode.encodeUTF8 before it is handed over.
        intent.putExtra("key_webview_url", UrlEncode.encodeUTF8(getString(R.string.biz_mv_open_permission_guide_url)  + "?pt=" + pt + "&index=" + index + "&an=" + AppConfig.AN));
        startActivity(intent);
    }
}
