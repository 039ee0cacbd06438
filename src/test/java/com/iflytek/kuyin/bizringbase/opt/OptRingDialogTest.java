package com.iflytek.kuyin.bizringbase.opt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.corebusiness.router.Router;
import com.iflytek.kuyin.apistub.ApiStub;
import com.iflytek.kuyin.bizringbase.R;
import com.iflytek.kuyin.bizringbase.RingTestHost;
import com.iflytek.kuyin.bizringbase.download.DownloadRingResCache;
import com.iflytek.lib.view.BaseActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/** RING-J7: the ring operation dialog an MV page opens (through the router) waits for the ring's tags, then downloads the ring. */
@RunWith(RobolectricTestRunner.class)
public class OptRingDialogTest {
    @After
    public void tearDown() {
        ApiStub.stop();
    }

    @Test
    public void waitsForTheTagsThenDownloadsTheRing() throws Exception {
        RingResItem ring = new RingResItem();
        ring.id = "r2";
        ring.title = "Spring Rain";
        ring.riskType = "0";
        ring.usid = "u2";
        ring.url = RingTestHost.startApi() + "/files/tone3.wav";
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        Router.getInstance().getIRingBaseInterface().showOptRingDialog(activity, ring);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof OptRingDialog && dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.wait_layout).getVisibility());
        RingTestHost.await(() -> dialog.findViewById(R.id.wait_layout).getVisibility() == View.GONE);
        assertTrue(ring.canDownloadOrSetLocal);

        dialog.findViewById(R.id.download_opt_flyt).performClick();
        File file = new File(ring.getDestFileSavePath(), ring.getDestFileSaveName());
        RingTestHost.await(() -> new DownloadRingResCache().loadCacheInfo(file.getPath()) != null);
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/apistub-data/files/tone3.wav")), Files.readAllBytes(file.toPath()));
        assertTrue(ring.hasDownloaded());
    }
}
