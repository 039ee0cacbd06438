package com.iflytek.kuyin.bizmvbase.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.iflytek.kuyin.bizmvbase.PhoneShowAPI;
import com.iflytek.kuyin.bizmvbase.ShowTestEnv;
import com.iflytek.kuyin.bizmvbase.database.TelDBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PhoneNumberLocManagerTest {

    @Test
    public void theBundledArchiveBecomesTheLocationDatabase() throws InterruptedException {
        Application app = ShowTestEnv.setUp();
        // The app's start extracts TelNo.db on a thread of its own (PhoneShowAPI.init) when it is the first in this
        // runtime: the test waits for that thread, then starts from no database whatever the start has done.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (Arrays.stream(t.getStackTrace()).anyMatch(e -> e.getClassName().startsWith(PhoneShowAPI.class.getName()))) {
                t.join();
            }
        }
        app.getDatabasePath("TelNo.db").delete();
        PhoneNumberLocManager manager = PhoneNumberLocManager.getInstance(app);
        assertFalse(manager.checkTelNoDBExists());
        manager.initTelNoDB(false);
        assertTrue(manager.checkTelNoDBExists());
        // The copied archive is removed once extracted; the database stays.
        assertFalse(new File(app.getFilesDir(), "telno.7z").exists());

        TelDBHelper.TelNoCityInfo info = new TelDBHelper(app).findCityInfo("+86 138-0000-0001");
        assertEquals("北京", info.city);
        assertEquals(1, info.opType);
        assertEquals("合肥", new TelDBHelper(app).findCityInfo("18605511234").city);
        assertNull(new TelDBHelper(app).findCityInfo("1380000"));
        assertNull(new TelDBHelper(app).findCityInfo("17700000000"));
    }
}
