package com.iflytek.kuyin.bizringbase.opt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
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
import org.robolectric.shadows.ShadowToast;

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

    /** Issue 18 item 5: liking from the ring menu with nobody logged in opens the login page and sends nothing. */
    @Test
    public void likeAsksALoggedOutUserToLogInFirst() throws Exception {
        RingResItem ring = new RingResItem();
        ring.id = "r2";
        ring.riskType = "0";
        ring.url = RingTestHost.startApi() + "/files/tone3.wav";
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        Router.getInstance().getIRingBaseInterface().showOptRingDialog(activity, ring);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RingTestHost.await(() -> dialog.findViewById(R.id.wait_layout).getVisibility() == View.GONE);
        dialog.findViewById(R.id.like_tv).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra("fragment_class_name").endsWith("LoginFragment"));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(!ring.isLiked);
    }

    /** A ring without an address: set-local says the download failed and offers no ring types. */
    @Test
    public void ringWithoutAddressIsNotOffered() throws Exception {
        RingTestHost.startApi();
        RingResItem ring = new RingResItem();
        ring.id = "r1";
        ring.riskType = "0";
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        Router.getInstance().getIRingBaseInterface().showOptRingDialog(activity, ring);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RingTestHost.await(() -> dialog.findViewById(R.id.wait_layout).getVisibility() == View.GONE);
        dialog.findViewById(R.id.ring_opt_set_loclring_tv).performClick();
        assertEquals(activity.getString(R.string.biz_rb_download_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog() == dialog);
    }
}
