/*
 * Activity base that sends each startActivityForResult reply to a callback stored per request code
 * in mResultTasks, and runs runtime permission requests for one listener at a time.
 * checkAndRequestPermissions records the listener, request code and dialog button texts;
 * onRequestPermissionsResult splits the system's answer into granted and denied lists for that
 * listener. gotoSettingActivity reuses the same stored state to send the user to the app's
 * settings page, and the return from that page comes back through the result-task map. One waiting
 * dialog is tracked and is dismissed in onDestroy.
 */
package com.iflytek.lib.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.SparseArray;

import androidx.appcompat.app.AppCompatActivity;

import com.iflytek.lib.permission.EasyPermissions;
import com.iflytek.lib.permission.OnPermissionListener;
import com.iflytek.lib.view.dialog.KuyinWaitingDialog;
import com.iflytek.lib.view.inter.ActivityResultTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Activity base of the app: results handed to the ActivityResultTask given with the request,
 * runtime permissions with an OnPermissionListener, a waiting dialog.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Request code for the settings page; it shares mResultTasks with callers' codes, so a caller
     * using the same value would have its task replaced.
     */
    private static final int REQUEST_CODE_SYSTEM_SETTING = 0xfff0;

    private final SparseArray<ActivityResultTask> mResultTasks = new SparseArray<>();
    private KuyinWaitingDialog mWaitingDialog;
    /**
     * Only the latest permission request is remembered: a new call overwrites the listener, code
     * and button texts, and replies for an earlier code are then ignored.
     */
    private OnPermissionListener mPermListener;
    private int mPermRequestCode;
    private int mPermOkResId = R.string.lib_view_request_contract_permission;
    private int mPermCancelResId = R.string.lib_view_cancel;

    /**
     * Starts with the given enter and exit animations; -1 keeps the default ones.
     */
    public void startActivity(Intent intent, int enterAnim, int exitAnim) {
        startActivity(intent);
        // If either value is -1 neither is overridden, so a real enter animation paired with an
        // exit of -1 keeps the default transition.
        if (enterAnim != -1 && exitAnim != -1) {
            overridePendingTransition(enterAnim, exitAnim);
        }
    }

    public void startActivityForResult(Intent intent, int requestCode, ActivityResultTask task) {
        // The task is stored before the activity starts; reusing a request code that is still
        // pending replaces its earlier task.
        mResultTasks.put(requestCode, task);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityResultTask task = mResultTasks.get(requestCode);
        if (task != null) {
            // Removed before it runs so that each task fires once, and a task that starts a new
            // request with the same code keeps its new entry.
            mResultTasks.remove(requestCode);
            task.execute(resultCode, data);
        }
    }

    public void checkAndRequestPermissions(String rationale, int requestCode, OnPermissionListener listener,
                                           String... perms) {
        checkAndRequestPermissions(rationale, R.string.lib_view_request_contract_permission, R.string.lib_view_cancel,
                requestCode, listener, perms);
    }

    /**
     * Answers onPermGranted at once when all are granted. Otherwise asks the system, after a
     * dialog with the rationale when the system says one is due.
     */
    public void checkAndRequestPermissions(String rationale, int okResId, int cancelResId, final int requestCode,
                                           final OnPermissionListener listener, final String... perms) {
        mPermListener = listener;
        mPermRequestCode = requestCode;
        mPermOkResId = okResId;
        mPermCancelResId = cancelResId;
        // When all are already granted, the listener hears it synchronously and no system dialog
        // appears.
        if (EasyPermissions.hasPermissions(this, perms)) {
            listener.onPermGranted(requestCode, Arrays.asList(perms));
            return;
        }
        for (String perm : perms) {
            // The first permission that needs a rationale brings up one dialog covering the whole
            // set; the request goes on only if the user taps OK.
            if (shouldShowRequestPermissionRationale(perm)) {
                CustomAskDialog dialog = new CustomAskDialog(this, null, rationale, getString(okResId),
                        getString(cancelResId), false);
                dialog.setListener(new CustomAskDialog.OnAskDlgListener() {
                    @Override
                    public void onClickOk() {
                        requestPermissions(perms, requestCode);
                    }

                    @Override
                    public void onClickCancel() {
                        // Cancel reports every requested permission as denied, including any that
                        // were already granted.
                        listener.onPermDenied(requestCode, Arrays.asList(perms));
                    }
                });
                dialog.show();
                return;
            }
        }
        requestPermissions(perms, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Replies for another request code, or replies that come before any request was made,
        // reach only the base class.
        if (mPermListener == null || requestCode != mPermRequestCode) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // Example: permissions [A, B] with results [granted, denied] call onPermGranted with [A]
        // and then onPermDenied with [B]; an empty reply calls neither.
        for (int i = 0; i < permissions.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        if (!granted.isEmpty()) {
            mPermListener.onPermGranted(requestCode, granted);
        }
        if (!denied.isEmpty()) {
            mPermListener.onPermDenied(requestCode, denied);
        }
    }

    /**
     * When one of the denied permissions can no longer be asked for, offers the app's system
     * settings page (the listener hears onPermSystemSettingResult on return) and answers true.
     */
    public boolean gotoSettingActivity(List<String> deniedPerms, String tip) {
        for (String perm : deniedPerms) {
            if (!shouldShowRequestPermissionRationale(perm)) {
                // Copied now so that the settings result goes to this request's listener and code
                // even if another permission request is made before the user returns.
                final OnPermissionListener listener = mPermListener;
                final int requestCode = mPermRequestCode;
                CustomAskDialog dialog = new CustomAskDialog(this, null, tip, getString(mPermOkResId),
                        getString(mPermCancelResId), false);
                dialog.setListener(new CustomAskDialog.OnAskDlgListener() {
                    @Override
                    public void onClickOk() {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", getPackageName(), null));
                        // The result code and data from the settings screen are not passed on; the
                        // listener learns only that the user came back, not what changed.
                        startActivityForResult(intent, REQUEST_CODE_SYSTEM_SETTING, (resultCode, data) -> {
                            if (listener != null) {
                                listener.onPermSystemSettingResult(requestCode);
                            }
                        });
                    }

                    @Override
                    public void onClickCancel() {
                    }
                });
                dialog.show();
                // True as soon as the dialog is shown, whatever the user then taps; cancel does
                // nothing further.
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces a waiting dialog that is already up.
     */
    public void showWaitingDialog(String text, DialogInterface.OnCancelListener listener) {
        if (isFinishing()) {
            return;
        }
        // Any current dialog is closed first so that only one waiting dialog is ever tracked.
        dismissWaitingDialog();
        mWaitingDialog = new KuyinWaitingDialog(this, text);
        mWaitingDialog.setOnCancelListener(listener);
        mWaitingDialog.show();
    }

    public void dismissWaitingDialog() {
        if (mWaitingDialog != null && mWaitingDialog.isShowing()) {
            mWaitingDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the next show always builds a fresh
        // one.
        mWaitingDialog = null;
    }

    @Override
    protected void onDestroy() {
        // Closed before super.onDestroy so that no waiting dialog stays attached to the destroyed
        // activity.
        dismissWaitingDialog();
        super.onDestroy();
    }
}
