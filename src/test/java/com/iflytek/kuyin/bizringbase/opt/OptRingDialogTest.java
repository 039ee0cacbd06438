package com.iflytek.kuyin.bizringbase.opt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.corebusiness.router.Router;
import com.iflytek.kuyin.apistub.ApiStub;
import com.iflytek.kuyin.bizringbase.R;
import com.iflytek.kuyin.bizringbase.RingTestHost;
import com.iflytek.kuyin.bizringbase.download.DownloadRingResCache;
import com.iflytek.lib.view.BaseActivity;
import com.iflytek.lib.view.CustomAlertDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/** RING-J7: the ring operation dialog an MV page opens (through the router) waits for the ring's tags, then downloads the ring. */
@RunWith(RobolectricTestRunner.class)
public class OptRingDialogTest {
    @After
    public void tearDown() {
        UserMgr.getInstance().exitLogin(RuntimeEnvironment.getApplication());
        ApiStub.stop();
    }

    @Test
    public void waitsForTheTagsThenDownloadsTheRing() throws Exception {
        RingResItem ring = new RingResItem();
        ring.id = "r2";
        ring.title = "Spring Rain";
        ring.riskType = "0";
        ring.usid = "u2";
        ring.url = RingTestHost.startApi() + "/files/tone3.mp3";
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
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/apistub-data/files/tone3.mp3")), Files.readAllBytes(file.toPath()));
        assertTrue(ring.hasDownloaded());
    }

    /** RING-J7 with a charged ring: its tags refuse the download to a user who hasn't bought it (the copyright
     *  notice says so); once that user's order is placed (the test's own call), the ring downloads. */
    @Test
    public void chargedRingDownloadsOnlyForItsBuyer() throws Exception {
        RingResItem ring = new RingResItem();
        ring.id = "r25";
        ring.title = "Golden Bell";
        ring.charge = "1";
        ring.riskType = "0";
        ring.url = RingTestHost.startApi() + "/files/tone2.mp3";
        RingTestHost.login("13800000005");
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        Dialog refused = open(activity, ring);
        assertFalse(ring.canDownloadOrSetLocal);
        refused.findViewById(R.id.download_opt_flyt).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomAlertDialog);

        ApiStub.order(UserMgr.getInstance().getUsId(), "r25");
        open(activity, ring).findViewById(R.id.download_opt_flyt).performClick();
        File file = new File(ring.getDestFileSavePath(), ring.getDestFileSaveName());
        RingTestHost.await(() -> new DownloadRingResCache().loadCacheInfo(file.getPath()) != null);
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/apistub-data/files/tone2.mp3")), Files.readAllBytes(file.toPath()));
    }

    private static Dialog open(BaseActivity activity, RingResItem ring) throws Exception {
        Router.getInstance().getIRingBaseInterface().showOptRingDialog(activity, ring);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RingTestHost.await(() -> dialog.findViewById(R.id.wait_layout).getVisibility() == View.GONE);
        return dialog;
    }
}
