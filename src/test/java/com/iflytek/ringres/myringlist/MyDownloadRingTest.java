package com.iflytek.ringres.myringlist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.kuyin.bizringbase.RingTestHost;
import com.iflytek.lib.basefunction.file.FolderMgr;
import com.iflytek.ringres.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

/** RING-J22: the downloaded rings page (the 下载 cell of the mine tab) lists the audio files of the ring folder, once each per scan with their lengths; a tapped row plays and shows its menu, whose delete removes the file. */
@RunWith(RobolectricTestRunner.class)
public class MyDownloadRingTest {
    private static int count(View view, String text) {
        int n = view instanceof TextView && text.contentEquals(((TextView) view).getText()) ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            n += count(((ViewGroup) view).getChildAt(i), text);
        }
        return n;
    }

    @Test
    public void downloadedRingsListedOnceEachScanAndDeleted() throws Exception {
        File dir = new File(FolderMgr.getInstance().getRingringBaseDir());
        dir.mkdirs();
        Files.write(new File(dir, "Bell A.mp3").toPath(), new byte[]{1});
        Files.write(new File(dir, "Bell B.wav").toPath(), new byte[]{1});
        Files.write(new File(dir, "notes.txt").toPath(), new byte[]{1});
        // The host's media metadata and player for the two rings: 2.2 s and 3.6 s.
        String[] paths = {new File(dir, "Bell A.mp3").getAbsolutePath(), new File(dir, "Bell B.wav").getAbsolutePath()};
        for (int i = 0; i < 2; i++) {
            ShadowMediaMetadataRetriever.addMetadata(paths[i], MediaMetadataRetriever.METADATA_KEY_DURATION, i == 0 ? "2200" : "3600");
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(paths[i]), new ShadowMediaPlayer.MediaInfo(i == 0 ? 2200 : 3600, 0));
        }
        Activity home = RingTestHost.home(3);
        home.findViewById(R.id.ring_download_view).performClick();
        Activity host = RingTestHost.next(home);
        View root = host.getWindow().getDecorView();
        RingTestHost.await(() -> count(root, "Bell A") == 1 && count(root, "Bell B") == 1);
        // Each row shows its own length.
        assertEquals("00:02", ((TextView) row(root, "Bell A").findViewById(com.iflytek.kuyin.bizringbase.R.id.duration_tv)).getText().toString());
        assertEquals("00:04", ((TextView) row(root, "Bell B").findViewById(com.iflytek.kuyin.bizringbase.R.id.duration_tv)).getText().toString());

        // The page scans again: each file once, not twice.
        MyDownloadRingFramgent page = ReflectionHelpers.getField(host, "mFragment");
        page.requestOrLoadData();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, count(root, "Bell A"));
        assertEquals(0, count(root, "notes"));

        // No menu until a row is tapped; the tap plays it and shows its menu, and only its.
        int menu = com.iflytek.kuyin.bizringbase.R.id.menu_ll;
        assertEquals(View.GONE, row(root, "Bell A").findViewById(menu).getVisibility());
        row(root, "Bell A").findViewById(com.iflytek.kuyin.bizringbase.R.id.info_rlyt).performClick();
        RingTestHost.await(() -> row(root, "Bell A").findViewById(menu).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, row(root, "Bell B").findViewById(menu).getVisibility());

        // Its delete asks first, then the file goes.
        row(root, "Bell A").findViewById(com.iflytek.kuyin.bizringbase.R.id.ring_opt_delete_tv).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(1, count(ask.getWindow().getDecorView(), "确定删除该铃声吗？"));
        ask.findViewById(com.iflytek.lib.view.R.id.lib_view_dlg_ok).performClick();
        RingTestHost.await(() -> !new File(dir, "Bell A.mp3").exists() && count(root, "Bell A") == 0 && count(root, "Bell B") == 1);
    }

    /** The list row that shows the text. */
    private static View row(View root, String text) {
        View row = findText(root, text);
        while (row.findViewById(com.iflytek.kuyin.bizringbase.R.id.menu_ll) == null) {
            row = (View) row.getParent();
        }
        return row;
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
