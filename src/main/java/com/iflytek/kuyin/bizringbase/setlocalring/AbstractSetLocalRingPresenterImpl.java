package com.iflytek.kuyin.bizringbase.setlocalring;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract;
import android.widget.Toast;

import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.kuyin.bizringbase.R;
import com.iflytek.lib.permission.OnPermissionListener;
import com.iflytek.lib.utility.ContextHelper;
import com.iflytek.lib.view.BaseActivity;

import java.util.List;

/**
 * Sets the file mPath (named mName) as a local ring of the chosen type. A contact's ringtone first
 * lets the user pick the contact. On success the view is told and, for a ring of the server, the
 * set is recorded there.
 */
public abstract class AbstractSetLocalRingPresenterImpl implements SetLocalRingContract.ISetLocalRingPresenter {
    private static final int REQUEST_CODE_PICK_CONTACT = 41;
    protected Context mContext;
    protected BaseActivity mActivity;
    protected SetLocalRingContract.ISetLocalRingView mView;
    protected String mPath;
    protected String mName;

    public AbstractSetLocalRingPresenterImpl(Context context, SetLocalRingContract.ISetLocalRingView view) {
        mContext = context;
        mActivity = (BaseActivity) ContextHelper.converseActivity(context);
        mView = view;
    }

    /** ring: the server's ring the file came from, or null for a file of the user's own. */
    protected void setLocalRing(final int setType, final String path, final String name, final RingResItem ring) {
        if (setType != 4) {
            onSetResult(setType, SetLocalRingHelper.setLocalRing(mContext, setType, path, name, null), ring);
            return;
        }
        mActivity.checkAndRequestPermissions(null, REQUEST_CODE_PICK_CONTACT, new OnPermissionListener() {
            @Override
            public void onPermGranted(int requestCode, List<String> perms) {
                Intent pick = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                mActivity.startActivityForResult(pick, REQUEST_CODE_PICK_CONTACT, (resultCode, data) -> {
                    if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                        onSetResult(setType, SetRingHelper.setContactRing(mContext,
                                data.getData(), SetRingHelper.insertRing(mContext, path, name, setType)), ring);
                    }
                });
            }

            @Override
            public void onPermDenied(int requestCode, List<String> perms) {
            }

            @Override
            public void onPermSystemSettingResult(int requestCode) {
            }
        }, Manifest.permission.WRITE_CONTACTS);
    }

    private void onSetResult(int setType, boolean success, RingResItem ring) {
        if (!success) {
            Toast.makeText(mContext, R.string.biz_rb_set_local_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        if (ring != null) {
            new SetLocalRingRequestHelper().request(ring.id, setType + 1);
        }
        mView.showSetLocalRingSuccessView(setType);
    }
}
