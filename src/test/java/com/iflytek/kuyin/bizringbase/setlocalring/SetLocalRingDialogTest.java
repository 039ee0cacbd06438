package com.iflytek.kuyin.bizringbase.setlocalring;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.kuyin.apistub.ApiStub;
import com.iflytek.kuyin.bizringbase.R;
import com.iflytek.kuyin.bizringbase.RingTestHost;
import com.iflytek.kuyin.bizringbase.download.DownloadRingResCache;
import com.iflytek.kuyin.bizringbase.impl.AbstractRingPresenter;
import com.iflytek.kuyin.bizringbase.impl.IRingListView;
import com.iflytek.lib.view.BaseActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** RING-J3: a ring of a list is downloaded and set as the phone's ringtone, then as a contact's ringtone. */
@RunWith(RobolectricTestRunner.class)
public class SetLocalRingDialogTest {
    private final List<String> mCalls = new ArrayList<>();
    private BaseActivity mActivity;
    private AbstractRingPresenter<IRingListView> mPresenter;

    @After
    public void tearDown() {
        ApiStub.stop();
    }

    private RingResItem ring(String url) throws Exception {
        mActivity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        RingResItem ring = new RingResItem();
        ring.id = "r1";
        ring.title = "Morning Breeze";
        ring.singer = "Blue Band";
        ring.url = url;
        ring.canDownloadOrSetLocal = true;
        List<RingResItem> rings = new ArrayList<>(Collections.singletonList(ring));
        mPresenter = RingTestHost.presenter(mActivity, RingTestHost.view(mCalls, rings), rings, "c_hot_list");
        return ring;
    }

    private void choose(int setType) {
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.set_local_opt_llyt)).getChildAt(setType).performClick();
    }

    @Test
    public void setsTheDownloadedRingAsRingtoneAndAsAContactsRingtone() throws Exception {
        RingResItem ring = ring(RingTestHost.startApi() + "/files/tone2.mp3");
        RingTestHost.MediaStoreHost media = RingTestHost.mediaStore();
        mPresenter.clickSetLocalRing(ring, 0, null);
        choose(0);
        RingTestHost.await(() -> ShadowDialog.getLatestDialog() instanceof SetSuccessNotifyDialog);

        File file = new File(ring.getDestFileSavePath(), ring.getDestFileSaveName());
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/apistub-data/files/tone2.mp3")), Files.readAllBytes(file.toPath()));
        assertEquals("r1", new DownloadRingResCache().loadCacheInfo(file.getPath()).id);
        assertEquals(file.getAbsolutePath(), media.rows.get(0).getAsString(MediaStore.MediaColumns.DATA));
        assertTrue(media.rows.get(0).getAsBoolean(MediaStore.Audio.AudioColumns.IS_RINGTONE));
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(mActivity, RingtoneManager.TYPE_RINGTONE);
        assertEquals(ContentUris.withAppendedId(MediaStore.Audio.Media.getContentUriForPath(file.getPath()), 1), ringtone);
        assertEquals(mActivity.getString(R.string.biz_rb_set_ring_tone_success),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_notify_title)).getText().toString());
        assertTrue(mCalls.contains("onRefreshItem:0"));

        // A contact's ringtone: the contact is picked, then its custom ringtone is the ring's entry.
        shadowOf(mActivity.getApplication()).grantPermissions(Manifest.permission.WRITE_CONTACTS);
        mPresenter.clickSetLocalRing(ring, 0, null);
        choose(4);
        Intent pick = shadowOf(mActivity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri contact = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 7);
        shadowOf(mActivity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(contact));
        ShadowContentResolver.UpdateStatement update = shadowOf(mActivity.getContentResolver()).getUpdateStatements().get(0);
        assertEquals(contact, update.getUri());
        assertEquals(ContentUris.withAppendedId(MediaStore.Audio.Media.getContentUriForPath(file.getPath()), 2).toString(),
                update.getContentValues().getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
    }

    @Test
    public void ringWithoutAddressIsNotOffered() throws Exception {
        RingResItem ring = ring(null);
        mPresenter.clickSetLocalRing(ring, 0, null);
        assertEquals(mActivity.getString(R.string.biz_rb_download_failed), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
