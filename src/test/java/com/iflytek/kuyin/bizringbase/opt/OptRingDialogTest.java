package com.iflytek.kuyin.bizringbase.opt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.corebusiness.router.Router;
import com.iflytek.kuyin.apistub.ApiStub;
import com.iflytek.kuyin.apistub.ApiStubClient;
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
import org.robolectric.shadows.ShadowToast;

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

    private BaseActivity mActivity;
    private RingResItem mRing;

    /** The operation dialog an MV page opens for a ring (of this address, or none), once the ring's tags are in. */
    private Dialog dialog(String id, String url) throws Exception {
        return dialog(id, url, null);
    }

    private Dialog dialog(String id, String url, String charge) throws Exception {
        mRing = new RingResItem();
        mRing.id = id;
        mRing.charge = charge;
        mRing.riskType = "0";
        mRing.url = url;
        mActivity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        Router.getInstance().getIRingBaseInterface().showOptRingDialog(mActivity, mRing);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof OptRingDialog && dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.wait_layout).getVisibility());
        RingTestHost.await(() -> dialog.findViewById(R.id.wait_layout).getVisibility() == View.GONE);
        return dialog;
    }

    @Test
    public void waitsForTheTagsThenDownloadsTheRing() throws Exception {
        Dialog dialog = dialog("r2", RingTestHost.startApi() + "/files/tone3.mp3");
        RingResItem ring = mRing;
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
        String base = RingTestHost.startApi();
        ApiStubClient.login("13800000005");
        Dialog refused = dialog("r25", base + "/files/tone2.mp3", "1");
        assertFalse(mRing.canDownloadOrSetLocal);
        refused.findViewById(R.id.download_opt_flyt).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomAlertDialog);

        ApiStub.order(UserMgr.getInstance().getUsId(), "r25");
        dialog("r25", base + "/files/tone2.mp3", "1").findViewById(R.id.download_opt_flyt).performClick();
        File file = new File(mRing.getDestFileSavePath(), mRing.getDestFileSaveName());
        RingTestHost.await(() -> new DownloadRingResCache().loadCacheInfo(file.getPath()) != null);
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/apistub-data/files/tone2.mp3")), Files.readAllBytes(file.toPath()));
    }

    /** Liking from the ring menu with nobody logged in opens the login page and sends nothing. */
    @Test
    public void likeAsksALoggedOutUserToLogInFirst() throws Exception {
        Dialog dialog = dialog("r2", RingTestHost.startApi() + "/files/tone3.mp3");
        dialog.findViewById(R.id.like_tv).performClick();
        assertTrue(shadowOf(mActivity).getNextStartedActivityForResult().intent.getStringExtra("fragment_class_name").endsWith("LoginFragment"));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** A ring without an address: set-local says the download failed and offers no ring types. */
    @Test
    public void ringWithoutAddressIsNotOffered() throws Exception {
        RingTestHost.startApi();
        Dialog dialog = dialog("r1", null);
        dialog.findViewById(R.id.ring_opt_set_loclring_tv).performClick();
        assertEquals(mActivity.getString(R.string.biz_rb_download_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog() == dialog);
    }
}
