/*
 * Shows the options of SetLocalRingByLocalRingOptAdapter as a list and acts on the chosen type in
 * onClickSetRing, after closing itself. Types 0-3 are set in one call to SetLocalRingHelper. Type
 * 4 picks a contact through the activity's result callback, inserts the file as a ring and assigns
 * it to that contact. Type 5 hands the path to the DIY editor when the router provides one. done
 * turns the outcome into a failure toast or the success dialog.
 */
package com.iflytek.ringres.myringlist;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.widget.ListView;
import android.widget.Toast;

import com.iflytek.corebusiness.router.Router;
import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.corebusiness.stats.StatsRingBaseParams;
import com.iflytek.kuyin.bizringbase.setlocalring.SetLocalRingHelper;
import com.iflytek.kuyin.bizringbase.setlocalring.SetRingHelper;
import com.iflytek.kuyin.bizringbase.setlocalring.SetSuccessNotifyDialog;
import com.iflytek.lib.view.BaseActivity;
import com.iflytek.lib.view.BaseDialog;

/**
 * Sets a local audio file as a ring: ringtone, SMS, alarm, notification (types 0-3), the ring of a
 * contact picked from the contacts (4), or opens the ring editor on it first (5). A set ring is
 * followed by the success dialog, whose DIY button goes to the listener.
 */
public class SetLocalRingByLocalRingDlg extends BaseDialog implements SetLocalRingByLocalRingOptAdapter.OnSetLocalRingListener {
    /**
     * This request code goes with the callback given to startActivityForResult for the contact
     * pick.
     */
    private static final int REQUEST_CODE_PICK_CONTACT = 3;
    private final BaseActivity mActivity;
    /**
     * The file's path and display name are used by every set action.
     */
    private final String mPath, mName;
    private final OnSetLocalRingByLocalListener mListener;
    /**
     * This is optional and may stay null; only its locPage is used, as the editor's stats page.
     */
    private StatsRingBaseParams mStatsParams;

    public SetLocalRingByLocalRingDlg(BaseActivity activity, int theme, String path, String name, String singer,
                                      OnSetLocalRingByLocalListener listener) {
        super(activity, theme);
        mActivity = activity;
        mPath = path;
        mName = name;
        mListener = listener;
    }

    public void setStatsParams(StatsRingBaseParams statsParams) {
        mStatsParams = statsParams;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content is a plain ListView built in code, with no layout file.
        ListView listView = new ListView(getContext());
        listView.setAdapter(new SetLocalRingByLocalRingOptAdapter(getContext(), this));
        setContentView(listView);
    }

    @Override
    public void onClickSetRing(int type) {
        // The dialog closes before any action, so the callbacks below work through mActivity only.
        dismiss();
        if (type == 5) {
            // When no DIY implementation is registered, choosing type 5 does nothing at all. The
            // stats page is "" without stats params.
            if (Router.getInstance().getDiyRingImpl() != null) {
                Router.getInstance().getDiyRingImpl().startEditRing(mActivity, 1, mPath,
                        new StatsEntryInfo(mStatsParams != null ? mStatsParams.locPage : "", "", ""));
            }
        } else if (type == 4) {
            // The pick result arrives in the lambda. Only RESULT_OK with data goes on, so a
            // cancelled pick does nothing, not even a toast.
            mActivity.startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), REQUEST_CODE_PICK_CONTACT,
                    (resultCode, data) -> {
                        if (resultCode == Activity.RESULT_OK && data != null) {
                            // The file is first inserted as a ring. A null uri counts as failure
                            // without touching the contact.
                            Uri ring = SetRingHelper.insertRing(mActivity, mPath, mName, type);
                            done(type, ring != null && SetRingHelper.setContactRing(mActivity, data.getData(), ring));
                        }
                    });
        } else {
            // Types 0-3 come down to one helper call, and its boolean decides what done shows.
            done(type, SetLocalRingHelper.setLocalRing(mActivity, type, mPath, mName, "local"));
        }
    }

    private void done(int type, boolean success) {
        // A failure shows only a toast and never the success dialog.
        if (!success) {
            Toast.makeText(mActivity, com.iflytek.kuyin.bizringbase.R.string.biz_rb_set_local_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        // The success dialog gets the type that was set. Its share callback is used as the DIY
        // action.
        new SetSuccessNotifyDialog(mActivity, type, false, new SetSuccessNotifyDialog.OnSetLrSuccessListener() {
            @Override
            public void onClickShare(int setSuccessType) {
                // Shown without sharing, the dialog's button is DIY视频铃声.
                if (mListener != null) {
                    mListener.onClickDiyMv();
                }
            }

            @Override
            public void onClose(int setSuccessType) {
            }
        }).show();
    }

    /**
     * This is implemented by the caller that opened the dialog, to start a DIY MV from the file.
     */
    public interface OnSetLocalRingByLocalListener {
        void onClickDiyMv();
    }
}
