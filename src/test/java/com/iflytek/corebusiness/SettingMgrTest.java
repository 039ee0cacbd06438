/*
 * Checks how SettingMgr moves switches from the old settings preferences: values written there are
 * copied on the first sync only, the show switches come back once as an array and then null, and a
 * switch never set reads as on.
 */
package com.iflytek.corebusiness;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingMgrTest {

    /** CORE-J4: the old "settings" values are copied once; the show switches are handed out once; unset switches are on. */
    @Test
    public void copiesTheOldSwitchesOnce() {
        Context context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the old values exist before init runs.
        context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putBoolean("key_auto_play_next", false).putBoolean("my.netshow.switch", false).commit();
        SettingMgr mgr = SettingMgr.getInstance();
        mgr.init(context);
        assertTrue(mgr.isFlowerComfitOn());

        mgr.syncOldSwitch(context);
        assertFalse(mgr.isAutoPlayNextOn());
        mgr.setAutoPlayNextSwitch(true);
        // A second sync does not copy the old false again, so the value set in between is kept.
        mgr.syncOldSwitch(context);
        assertTrue(mgr.isAutoPlayNextOn());

        assertArrayEquals(new boolean[]{true, false, true}, mgr.syncOldShowSwitch(context));
        // The show switches are handed out once; a second call returns null.
        assertNull(mgr.syncOldShowSwitch(context));
    }
}
