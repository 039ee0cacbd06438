package com.iflytek.kuyin.bizmvbase.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.iflytek.corebusiness.model.mv.MVSimple;
import com.iflytek.kuyin.apistub.ApiStub;
import com.iflytek.kuyin.bizmvbase.MvTestHost;
import com.iflytek.kuyin.bizringbase.colorring.ScriptWebViewShadow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * MV-J16: the MV-tag page the API stand-in serves (run by the script host) marks member-only works and
 * takes works down; a list asked for while the page still loads gets its tags once it is there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScriptWebViewShadow.class)
public class GetMVTagMgrTest {
    @After
    public void tearDown() {
        ApiStub.stop();
    }

    @Test
    public void listGetsTheTagsOfTheTagPage() throws Exception {
        MvTestHost.startApi(null, null);
        GetMVTagMgr.getInstance().init(RuntimeEnvironment.getApplication());
        GetMVTagMgr.getInstance().initH5();
        MVSimple plain = mv("m1", 0), vip = mv("m2", 1), gone = mv("m9", 3);
        List<MVSimple> list = new ArrayList<>(Arrays.asList(plain, vip, gone));
        boolean[] done = {false};
        assertFalse(GetMVTagMgr.getInstance().getMVTag(list, 0, () -> done[0] = true));
        MvTestHost.await(() -> done[0]);
        assertEquals(Arrays.asList(plain, vip), list);
        assertTrue(vip.showVip && !plain.showVip && plain.isValid());
    }

    private static MVSimple mv(String id, int feetp) {
        MVSimple mv = new MVSimple();
        mv.id = id;
        mv.feetp = feetp;
        return mv;
    }
}
