/*
 * Tests PhoneShowAPI's local state. It covers migrating a previous version's saved show and switch
 * on first init, and the position and update-time preferences. It also covers cache clearing,
 * which spares the local show, and the detail adapter's load-more broadcast. ShowTestEnv.setUp
 * rebinds the singletons to this test's application, so each test starts from fresh storage.
 */
package com.iflytek.kuyin.bizmvbase;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.iflytek.corebusiness.model.mv.MvDetail;
import com.iflytek.kuyin.bizmvbase.database.PhoneShowDBHelper;
import com.iflytek.kuyin.bizmvbase.detail.MvDetailListAdapter;
import com.iflytek.kuyin.bizmvbase.http.querymvcontacts.MvContact;
import com.iflytek.lib.basefunction.file.FolderMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhoneShowAPITest {

    @Test
    public void firstInitMovesTheOldVersionsShowAndSwitches() throws Exception {
        Application app = ShowTestEnv.setUp();
        // The old switch preference is set to off, so the migration has a non-default value to
        // carry over.
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean("ta.netshow.switch", false).commit();
        app.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit().putString("local_show",
                "{\"name\":\"Old\",\"scid\":\"v6\",\"resType\":\"1\",\"url\":\"[\\\"http://127.0.0.1/1.jpg\\\"]\"}").commit();
        // setUp marked the API as initialised. Clearing the flag makes the next init do its
        // first-time start-up, which includes the migration.
        ReflectionHelpers.setStaticField(PhoneShowAPI.class, "isInited", false);
        PhoneShowAPI.init(app, 1);
        PhoneShowAPI api = PhoneShowAPI.getInstance();
        // Migration runs on a background thread, so this polls up to 200 times at 20 ms, about 4
        // s, until the local show appears.
        for (int i = 0; i < 200 && api.getLocalShow(app) == null; i++) {
            Thread.sleep(20);
        }
        MvDetail local = api.getLocalShow(app);
        assertEquals("v6", local.id);
        assertTrue(local.isImageSrcType());
        assertEquals("http://127.0.0.1/1.jpg", local.url);
        // The old switch that was turned off shows up as the first entry, and the other two keep
        // their on defaults.
        assertArrayEquals(new boolean[]{false, true, true}, api.getShowSwitchsOn());
    }

    @Test
    public void positionUpdateTimesAndCacheClearing() throws Exception {
        Application app = ShowTestEnv.setUp();
        PhoneShowAPI api = PhoneShowAPI.getInstance();
        api.saveShowPosition(30, 400);
        assertArrayEquals(new int[]{30, 400}, api.getShowPosition());
        // On fresh preferences both an update and a contact sync are due.
        assertTrue(api.needUpdateShow() && api.needSyncContact());
        api.saveUpdateShowTime();
        // Saving the update time makes the show update no longer due.
        assertFalse(api.needUpdateShow());

        // The cache holds the local show's file and another; clearing keeps the local show and drops the strangers.
        api.saveLocalShowId(app, "mine");
        File dir = new File(FolderMgr.getInstance().getPhoneShowDownloadDir());
        dir.mkdirs();
        for (String name : new String[]{"mine.dat", "other.dat"}) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                out.write(new byte[100]);
            }
        }
        MvContact stranger = new MvContact();
        stranger.phoneNumber = "13900000009";
        PhoneShowDBHelper.getInstance(app).insertStrangerContact(stranger);
        // Only other.dat counts toward the cache size: 100 bytes, since mine.dat belongs to the
        // local show.
        assertEquals(100, api.getCacheFileSize(app));
        // The return value is the number of bytes freed, the same 100.
        assertEquals(100, api.clearPhoneShowCache(app));
        assertTrue(new File(dir, "mine.dat").exists());
        assertFalse(new File(dir, "other.dat").exists());
        // Clearing the cache also removes stored stranger contacts from the database.
        assertNull(PhoneShowDBHelper.getInstance(app).getStrangerContact("13900000009"));
    }

    @Test
    public void detailPagerAsksItsSourceListForMore() {
        List<String> calls = new ArrayList<>();
        MvBroadCastMgr.getInstance().registerMvBroadcast("list1", () -> calls.add("more"));
        // Every argument but the last is null. Only the broadcast key "list1" is needed for
        // notifyLoadMore.
        MvDetailListAdapter adapter = new MvDetailListAdapter(null, null, null, null, null, null, null, null, false, false, 0, "list1");
        adapter.notifyLoadMore();
        MvBroadCastMgr.getInstance().unRegisterBroadcast("list1");
        // After the receiver is unregistered, the second call reaches nobody, so exactly one call
        // is recorded.
        adapter.notifyLoadMore();
        assertEquals(1, calls.size());
    }
}
