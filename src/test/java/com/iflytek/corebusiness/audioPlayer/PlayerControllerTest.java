/*
 * Robolectric tests that drive PlayerController through play, pause, resume and stop on list
 * items. Each item's media is registered with ShadowMediaPlayer as a 10-second clip, and the main
 * looper's virtual clock is advanced so that playback and progress callbacks run. Both listeners
 * append readable strings to one shared events list, which the assertions then search or read from
 * its end. setUp initialises SettingMgr and then the controller before every test.
 */
package com.iflytek.corebusiness.audioPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.iflytek.corebusiness.R;
import com.iflytek.corebusiness.SettingMgr;
import com.iflytek.corebusiness.localaudio.LocalAudioInfo;
import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.lib.audioplayer.PlayState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** CORE-J18 / J19: PlayerController plays list items through MediaPlayer (Robolectric's shadow). */
@RunWith(RobolectricTestRunner.class)
public class PlayerControllerTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Taken from getInstance rather than constructed, so setUp re-initialises it for each test and
     * each test stops the player before it finishes.
     */
    private final PlayerController pc = PlayerController.getInstance();
    /**
     * Entries look like "index 0", "0 OPENING", "0 30%" or "stop 0 at 3000/10000", so a whole
     * sequence can be checked with containsAll or by reading the last element.
     */
    private final List<String> events = new ArrayList<>();
    private final IPlayStatusChange status = new IPlayStatusChange() {
        public void updatePlayState(int index, PlayState state) { events.add(index + " " + state); }
        public void updatePlayProgress(int index, int progress) { events.add(index + " " + progress + "%"); }
        public void refreshPlayItem(int index) { }
    };
    /**
     * canPlayNext always returns true, so the UI never blocks a move to the next item; only index
     * changes and stops are recorded.
     */
    private final OnPlayerControllerListener ui = new OnPlayerControllerListener() {
        public void restorePlayListStatus() { }
        public void onAskIsContinuallyPlayAtPhoneNet() { }
        public void onPlayIndexChanged(IPlayResItem item, int index, boolean manual) { events.add("index " + index); }
        public boolean canPlayNext(int index) { return true; }
        public void onPlayerStop(IPlayResItem item, int index, int time, int duration, boolean manual) {
            events.add("stop " + index + " at " + time + "/" + duration);
        }
    };

    @Before
    public void setUp() {
        SettingMgr.getInstance().init(app);
        pc.init(app);
    }

    /**
     * MediaInfo(10000, 0) gives the clip a 10000 ms duration and no preparation delay, so a play
     * reaches PLAYING as soon as the looper runs.
     */
    private static String media(String name) {
        String path = "/sdcard/" + name;
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(10000, 0));
        return path;
    }

    /**
     * Item i plays /sdcard/ring<i>.mp3, and each of these paths is registered with the shadow
     * before the item is added.
     */
    private List<LocalAudioInfo> localItems(int n) {
        List<LocalAudioInfo> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            LocalAudioInfo item = new LocalAudioInfo();
            item.setPath(media("ring" + i + ".mp3"));
            list.add(item);
        }
        return list;
    }

    /**
     * Runs every main-looper task that falls due within ms of virtual time; no real time passes.
     */
    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void playsLocalItemWithProgressAndTheSameTapPauses() {
        List<LocalAudioInfo> list = localItems(1);
        assertEquals(PlayerController.PLAY_CODE_PLAY, pc.play(list, 0, ui, status));
        // 3000 ms of a 10000 ms clip is 30%, the progress that the assertions below expect from
        // both the event and the item.
        idleFor(3000);
        assertEquals(PlayState.PLAYING, list.get(0).getPlayState());
        assertTrue(events.toString(), events.containsAll(List.of("index 0", "0 OPENING", "0 PLAYING", "0 30%")));
        assertEquals(30, list.get(0).getPlayProgress());

        // Playing the index that is already playing pauses it, and the next call resumes it.
        assertEquals(PlayerController.PLAY_CODE_PAUSE, pc.play(list, 0, ui, status));
        assertEquals(PlayState.PAUSED, list.get(0).getPlayState());
        assertEquals(PlayerController.PLAY_CODE_PLAY, pc.play(list, 0, ui, status));
        assertEquals(PlayState.PLAYING, list.get(0).getPlayState());
        // The clock did not move while paused, so the stop reports 3000 of 10000 ms and the item
        // returns to READY.
        pc.forceStopPlayer();
        assertEquals(PlayState.READY, list.get(0).getPlayState());
        assertEquals("stop 0 at 3000/10000", events.get(events.size() - 1));
    }

    @Test
    public void ringPlaysTheUrlItsServerDataFillsAndNeedsANetwork() {
        RingResItem ring = new RingResItem();
        // The player uses url, so a ring with a registered url plays without any server lookup.
        ring.url = media("server.mp3");
        List<RingResItem> list = Collections.singletonList(ring);
        assertEquals(PlayerController.PLAY_CODE_PLAY, pc.play(list, 0, ui, status));
        idleFor(100);
        assertEquals(PlayState.PLAYING, ring.getPlayState());
        pc.forceStopPlayer();

        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // With no active network, playing a fresh ring returns PLAY_CODE_NET_ERROR and shows the
        // network-error toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(PlayerController.PLAY_CODE_NET_ERROR, pc.play(List.of(new RingResItem()), 0, ui, status));
        assertEquals(app.getString(R.string.core_biz_player_network_error_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mobileNetworkDialogCancelsOrPlaysTheNextItem() {
        List<LocalAudioInfo> list = localItems(2);
        pc.play(list, 0, ui, status);
        idleFor(100);

        // Cancel closes the tip and keeps item 0 playing, with no index change reported.
        AutoNextPlayHelper.showPhoneNetWorkTip(app, pc);
        Dialog dlg = ShadowDialog.getLatestDialog();
        dlg.findViewById(R.id.lib_view_dlg_cancel).performClick();
        assertFalse(dlg.isShowing());
        assertFalse(events.contains("index 1"));
        assertEquals(PlayState.PLAYING, list.get(0).getPlayState());

        AutoNextPlayHelper.showPhoneNetWorkTip(app, pc);
        // OK moves playback to index 1: item 0 goes back to READY and item 1 plays.
        ShadowDialog.getLatestDialog().findViewById(R.id.lib_view_dlg_ok).performClick();
        idleFor(100);
        assertTrue(events.contains("index 1"));
        assertEquals(PlayState.READY, list.get(0).getPlayState());
        assertEquals(PlayState.PLAYING, list.get(1).getPlayState());

        // the last item has no next one: OK leaves it playing
        AutoNextPlayHelper.showPhoneNetWorkTip(app, pc);
        ShadowDialog.getLatestDialog().findViewById(R.id.lib_view_dlg_ok).performClick();
        assertEquals(PlayState.PLAYING, list.get(1).getPlayState());
        pc.forceStopPlayer();
    }
}
