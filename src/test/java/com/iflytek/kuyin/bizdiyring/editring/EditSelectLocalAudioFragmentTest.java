package com.iflytek.kuyin.bizdiyring.editring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.provider.MediaStore;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.corebusiness.SettingMgr;
import com.iflytek.corebusiness.audioPlayer.PlayerController;
import com.iflytek.corebusiness.localaudio.LocalAudioInfo;
import com.iflytek.kuyin.bizdiyring.DiyTestHost;
import com.iflytek.kuyin.bizdiyring.R;
import com.iflytek.kuyin.bizringbase.RingTestHost;
import com.iflytek.kuyin.bizuser.UserTestHost;
import com.iflytek.lib.view.BaseTitleFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class EditSelectLocalAudioFragmentTest {
    private static File addSong(RingTestHost.MediaStoreHost store, String title) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SettingMgr.getInstance().init(app);
        PlayerController.getInstance().init(app);
        File song = new File(app.getExternalFilesDir(null), "music/" + title + ".aac");
        DiyTestHost.writeAdts(song, 200);
        ContentValues row = new ContentValues();
        row.put(MediaStore.Audio.Media.DATA, song.getPath());
        row.put(MediaStore.Audio.Media.TITLE, title);
        // 4644 ms matches the file: 200 frames of 1024 samples at 44100 Hz is 4.644 s.
        row.put(MediaStore.Audio.Media.DURATION, 4644L);
        // The row joins the host's row list, which the picker's list shows and the tests wait on.
        store.rows.add(row);
        return song;
    }

    /** The media store holds one song: playing it selects it, "cut" opens the cut screen with it,
     *  and the picker closes when that screen comes back without "next". */
    @Test
    public void pickALocalAudioToCut() throws Exception {
        File song = addSong(RingTestHost.mediaStore(), "song");

        BaseTitleFragmentActivity act = DiyTestHost.fromCreateTab(R.id.edit_ring_tv);
        RecyclerView list = act.findViewById(R.id.biz_rb_localaudio_rv);
        // The list fills after the store is queried, so the test waits on the child count instead
        // of asserting at once.
        UserTestHost.await(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.info_rlyt).performClick();
        act.findViewById(R.id.confirm_tv).performClick();

        ShadowActivity.IntentForResult edit = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(EditRingFragment.class.getName(), edit.intent.getStringExtra("fragment_class_name"));
        // The cut screen is opened with from_type 1.
        assertEquals(1, edit.intent.getIntExtra("from_type", 0));
        assertEquals(song.getPath(), ((LocalAudioInfo) edit.intent.getSerializableExtra("arg_audioinfo")).getPath());
        // Feeding back RESULT_CANCELED with no data, that is without click_next, must make the
        // picker finish.
        shadowOf(act).receiveResult(edit.intent, Activity.RESULT_CANCELED, null);
        assertTrue(act.isFinishing());
    }

    /** A search word leaves one of two songs: tapping its row plays that song and "cut" takes it. */
    @Test
    public void theSongOfASearchedRowIsPlayedAndPicked() throws Exception {
        RingTestHost.MediaStoreHost store = RingTestHost.mediaStore();
        addSong(store, "song");
        File tune = addSong(store, "tune");

        BaseTitleFragmentActivity act = DiyTestHost.fromCreateTab(R.id.edit_ring_tv);
        RecyclerView list = act.findViewById(R.id.biz_rb_localaudio_rv);
        UserTestHost.await(() -> list.getChildCount() == 2);
        ((EditText) act.findViewById(R.id.biz_rb_localaudio_search_et)).setText("tune");
        // The search text narrows the two rows to the one titled "tune".
        UserTestHost.await(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.info_rlyt).performClick();
        act.findViewById(R.id.confirm_tv).performClick();

        ShadowActivity.IntentForResult edit = shadowOf(act).getNextStartedActivityForResult();
        // The path is that of "tune", not "song", so the row the filter left is the one handed on.
        assertEquals(tune.getPath(), ((LocalAudioInfo) edit.intent.getSerializableExtra("arg_audioinfo")).getPath());
    }
}
