package com.iflytek.ringres.myringlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.kuyin.bizringbase.RingTestHost;
import com.iflytek.lib.basefunction.file.FolderMgr;
import com.iflytek.lib.view.BaseFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** RING-J22: the downloaded rings page lists the audio files of the ring folder, once each per scan, and deletes one. */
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
        FolderMgr.getInstance().init(RuntimeEnvironment.getApplication());
        File dir = new File(FolderMgr.getInstance().getRingringBaseDir());
        dir.mkdirs();
        Files.write(new File(dir, "Bell A.mp3").toPath(), new byte[]{1});
        Files.write(new File(dir, "Bell B.wav").toPath(), new byte[]{1});
        Files.write(new File(dir, "notes.txt").toPath(), new byte[]{1});
        BaseFragmentActivity host = Robolectric.buildActivity(BaseFragmentActivity.class).setup().get();
        MyDownloadRingFramgent page = new MyDownloadRingFramgent();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
        View root = host.getWindow().getDecorView();
        RingTestHost.await(() -> count(root, "Bell A") == 1 && count(root, "Bell B") == 1);

        // A second scan of the same presenter shows each file once, not twice.
        MyDownloadRingPresenter presenter = new MyDownloadRingPresenter(host, page, null);
        presenter.startScan();
        RingTestHost.await(() -> presenter.mAudioInfos.size() == 2);
        presenter.startScan();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, presenter.mAudioInfos.size());
        assertEquals(1, count(root, "Bell A"));
        assertEquals(0, count(root, "notes"));

        File bell = new File(presenter.mAudioInfos.get(0).getPath());
        assertTrue(presenter.deleteRing(presenter.mAudioInfos.get(0), 0));
        assertTrue(!bell.exists() && presenter.mAudioInfos.size() == 1);
    }
}
