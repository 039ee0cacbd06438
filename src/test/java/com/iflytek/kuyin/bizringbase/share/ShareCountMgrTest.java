package com.iflytek.kuyin.bizringbase.share;

import static org.junit.Assert.assertTrue;

import com.iflytek.kuyin.apistub.ApiStub;
import com.iflytek.kuyin.bizringbase.RingTestHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** RING-J26: the share-count page of the system parameters (loaded on the first ask) answers the count for the synced time. */
@RunWith(RobolectricTestRunner.class)
public class ShareCountMgrTest {
    @After
    public void tearDown() {
        ApiStub.stop();
    }

    @Test
    public void countComesFromThePageForTheSyncedTime() throws Exception {
        RingTestHost.startApi();
        long before = System.currentTimeMillis() % 86400000 / 60000;
        String[] count = {null};
        ShareCountMgr.getInstance().getShareCount(c -> count[0] = c);
        RingTestHost.await(() -> count[0] != null);
        long minutes = Long.parseLong(count[0]);
        assertTrue(minutes >= before && minutes <= System.currentTimeMillis() % 86400000 / 60000);
    }
}
