/*
 * Runs the set-local flow on a home ring-tab row against the API stub and a recording media store.
 * The first option of the set dialog downloads the ring and sets it as the phone ringtone, and the
 * test waits for the success dialog. It then checks the stub's file bytes, the download cache
 * entry with id r1, the inserted media row, the default ringtone URI and the success title. After
 * WRITE_CONTACTS is granted, the fifth option starts a contact pick. Contact 7 is answered, and
 * its update must point CUSTOM_RINGTONE at the second media entry.
 */
package com.iflytek.kuyin.bizringbase.setlocalring;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.kuyin.apistub.ApiStub;
import com.iflytek.kuyin.bizringbase.R;
import com.iflytek.kuyin.bizringbase.RingTestHost;
import com.iflytek.kuyin.bizringbase.colorring.ScriptWebViewShadow;
import com.iflytek.kuyin.bizringbase.download.DownloadRingResCache;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/** RING-J3: a ring of the home 铃声 tab is downloaded and set as the phone's ringtone, then as a contact's ringtone. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScriptWebViewShadow.class)
public class SetLocalRingDialogTest {
    /**
     * Only the stub is stopped because this test never logs in.
     */
    @After
    public void tearDown() {
        ApiStub.stop();
    }

    /**
     * The option is picked by its child index in the latest dialog's option layout: index 0 leads
     * to the ringtone path and index 4 to the contact pick in this test.
     */
    private static void choose(int setType) {
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.set_local_opt_llyt)).getChildAt(setType).performClick();
    }

    @Test
    public void setsTheDownloadedRingAsRingtoneAndAsAContactsRingtone() throws Exception {
        // The item shares the row ring's title, singer and address and is used only to compute
        // where the downloaded file is expected to land.
        RingResItem ring = new RingResItem();
        ring.title = "Morning Breeze";
        ring.singer = "Blue Band";
        ring.url = RingTestHost.startApi() + "/files/tone2.mp3";
        // The media store host records each inserted row in media.rows, so the assertions below
        // can read what the app wrote.
        RingTestHost.MediaStoreHost media = RingTestHost.mediaStore();
        Activity home = RingTestHost.home(1);
        View row = RingTestHost.row(home, "Morning Breeze");
        row.findViewById(R.id.ring_opt_set_loclring_tv).performClick();
        choose(0);
        // Downloading and setting run asynchronously, so the test polls until the success dialog
        // is the latest dialog.
        RingTestHost.await(() -> ShadowDialog.getLatestDialog() instanceof SetSuccessNotifyDialog);

        File file = new File(ring.getDestFileSavePath(), ring.getDestFileSaveName());
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/apistub-data/files/tone2.mp3")), Files.readAllBytes(file.toPath()));
        // The cache info is looked up by the file's path and carries the id of the ring the row
        // stands for.
        assertEquals("r1", new DownloadRingResCache().loadCacheInfo(file.getPath()).id);
        assertEquals(file.getAbsolutePath(), media.rows.get(0).getAsString(MediaStore.MediaColumns.DATA));
        assertTrue(media.rows.get(0).getAsBoolean(MediaStore.Audio.AudioColumns.IS_RINGTONE));
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(home, RingtoneManager.TYPE_RINGTONE);
        // The ringtone URI ends in id 1 because the recorded insert was the store's first.
        assertEquals(ContentUris.withAppendedId(MediaStore.Audio.Media.getContentUriForPath(file.getPath()), 1), ringtone);
        assertEquals(home.getString(R.string.biz_rb_set_ring_tone_success),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_notify_title)).getText().toString());

        // A contact's ringtone: the contact is picked, then its custom ringtone is the ring's entry.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.WRITE_CONTACTS);
        row.findViewById(R.id.ring_opt_set_loclring_tv).performClick();
        // A second set-local run on the same row chooses the contact option, which needs the
        // permission granted above.
        choose(4);
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri contact = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 7);
        // The picked contact comes back as the result intent's data URI.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(contact));
        ShadowContentResolver.UpdateStatement update = shadowOf(home.getContentResolver()).getUpdateStatements().get(0);
        assertEquals(contact, update.getUri());
        // The media id is 2 here because this run inserted the store's second row.
        assertEquals(ContentUris.withAppendedId(MediaStore.Audio.Media.getContentUriForPath(file.getPath()), 2).toString(),
                update.getContentValues().getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
    }
}
