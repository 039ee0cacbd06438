package com.iflytek.ringres.myringlist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

/** RING-J22: the downloaded rings page (the 下载 cell of the mine tab) lists the audio files of the ring folder, once each per scan, and deletes one. */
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
        Activity home = RingTestHost.home(3);
        home.findViewById(R.id.ring_download_view).performClick();
        Activity host = RingTestHost.next(home);
        View root = host.getWindow().getDecorView();
        RingTestHost.await(() -> count(root, "Bell A") == 1 && count(root, "Bell B") == 1);

        // The page scans again: each file once, not twice.
        MyDownloadRingFramgent page = ReflectionHelpers.getField(host, "mFragment");
        page.requestOrLoadData();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, count(root, "Bell A"));
        assertEquals(0, count(root, "notes"));

        // A row's delete asks first, then the file goes.
        View row = (View) findText(root, "Bell A").getParent();
        while (row.findViewById(com.iflytek.kuyin.bizringbase.R.id.ring_opt_delete_tv) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(com.iflytek.kuyin.bizringbase.R.id.ring_opt_delete_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.iflytek.lib.view.R.id.lib_view_dlg_ok).performClick();
        RingTestHost.await(() -> !new File(dir, "Bell A.mp3").exists() && count(root, "Bell A") == 0 && count(root, "Bell B") == 1);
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
