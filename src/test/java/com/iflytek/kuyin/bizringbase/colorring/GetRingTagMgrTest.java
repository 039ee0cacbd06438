package com.iflytek.kuyin.bizringbase.colorring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.iflytek.corebusiness.config.GlobalConfigCenter;
import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.corebusiness.request.biz.QuerySysConfigResult;
import com.iflytek.kuyin.apistub.ApiStub;
import com.iflytek.kuyin.bizringbase.RingTestHost;
import com.iflytek.kuyin.bizringbase.R;
import com.iflytek.kuyin.bizringbase.setlocalring.SetLocalRingDialog;
import com.iflytek.ringdiyclient.RingDiyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * RING-J5: the ring-tag page the API stand-in serves (run by the script host) decides per ring what it may do,
 * for the rings of the app's pages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScriptWebViewShadow.class)
public class GetRingTagMgrTest {
    @After
    public void tearDown() {
        ApiStub.stop();
    }

    /** The home 铃声 tab's rings pass the tag page before they show, so 设铃声 on a row offers the
     *  ring types (an untagged ring gets the copyright dialog); then the page's rules for gray and taken-down rings. */
    @Test
    public void homeRingTabRingsGetTheTagsOfTheTagPage() throws Exception {
        RingTestHost.startApi();
        RingTestHost.row(RingTestHost.home(1), "Dancing Moon").findViewById(R.id.ring_opt_set_loclring_tv).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof SetLocalRingDialog);

        // A gray ring may do nothing, a ring taken down leaves the list.
        RingResItem gray = ring("r5", "1"), hidden = ring("r6", "2"), plain = ring("r7", "0");
        List<RingResItem> rings = new ArrayList<>(Arrays.asList(gray, hidden, plain));
        boolean[] done = {false};
        assertTrue(GetRingTagMgr.getInstance().getRingTag(rings, 0, () -> done[0] = true));
        RingTestHost.await(() -> done[0]);
        assertEquals(Arrays.asList("r5", "r7"), ids(rings));
        assertTrue(gray.isGray && !gray.canDownloadOrSetLocal && !gray.canShare);
        assertTrue(plain.canDownloadOrSetLocal && !plain.isGray);
    }

    /** Two pages ask at once, while the tag page loads and again once it is there: each page hears back, with its own rings tagged. */
    @Test
    public void twoPagesAskingAtOnceEachGetTheirOwnTags() throws Exception {
        RingTestHost.startApi();
        for (int round = 0; round < 2; round++) {
            List<RingResItem> first = new ArrayList<>(Arrays.asList(ring("r5", "1")));
            List<RingResItem> second = new ArrayList<>(Arrays.asList(ring("r6", "2"), ring("r7", "0")));
            boolean[] done = {false, false};
            GetRingTagMgr.getInstance().getRingTag(first, 0, () -> done[0] = true);
            GetRingTagMgr.getInstance().getRingTag(second, 0, () -> done[1] = true);
            RingTestHost.await(() -> done[0] && done[1]);
            assertTrue(first.get(0).isGray);
            assertEquals(Arrays.asList("r7"), ids(second));
            assertTrue(second.get(0).canDownloadOrSetLocal);
        }
    }

    /** As the app starts: tags are asked for before the server's config is there; the tag page loads when the config arrives. */
    @Test
    public void tagPageLoadsWhenTheConfigArrives() throws Exception {
        RingTestHost.startApi();
        QuerySysConfigResult none = new QuerySysConfigResult();
        none.retcode = "0000";
        none.data = new HashMap<>(Map.of(QuerySysConfigResult.KEY_RINGTAG_H5, ""));
        GlobalConfigCenter.getInstance().updateConfig(none, null);
        List<RingResItem> early = new ArrayList<>(Arrays.asList(ring("r7", "0")));
        boolean[] done = {false, false};
        GetRingTagMgr.getInstance().getRingTag(early, 0, () -> done[0] = true);
        RingTestHost.await(() -> done[0]);

        ((RingDiyApplication) RuntimeEnvironment.getApplication()).queryConfig();
        List<RingResItem> rings = new ArrayList<>(Arrays.asList(ring("r5", "1"), ring("r7", "0")));
        RingTestHost.await(() -> GlobalConfigCenter.getInstance().getRingTagH5Url(null).length() > 0);
        GetRingTagMgr.getInstance().getRingTag(rings, 0, () -> done[1] = true);
        RingTestHost.await(() -> done[1]);
        assertEquals(Arrays.asList("r5", "r7"), ids(rings));
        assertTrue(rings.get(0).isGray && rings.get(1).canDownloadOrSetLocal);
    }

    private static RingResItem ring(String id, String risk) {
        RingResItem ring = new RingResItem();
        ring.id = id;
        ring.riskType = risk;
        ring.usid = "u9";
        return ring;
    }

    private static List<String> ids(List<RingResItem> rings) {
        List<String> ids = new ArrayList<>();
        for (RingResItem ring : rings) {
            ids.add(ring.id);
        }
        return ids;
    }
}
