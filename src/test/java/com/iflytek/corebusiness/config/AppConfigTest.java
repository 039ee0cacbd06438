/*
 * Checks that AppConfig.init fills its static identity fields from the context and its arguments,
 * and that it saves a generated 32-hex-digit uid in shared preferences, which a second init then
 * reads back instead of making a new one.
 */
package com.iflytek.corebusiness.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.iflytek.lib.utility.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    /** CORE-J3: init fills the identity; with no stats-SDK uid a random one is made, kept and read back by the next init. */
    @Test
    public void initFillsIdentityAndKeepsTheUid() {
        Context context = RuntimeEnvironment.getApplication();
        // The shadow package manager reports version name 9.1, which init copies into
        // VERSION_NAME.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionName = "9.1";
        // A null channel argument leaves CHANNEL at 701, while the second init below passes "9"
        // and CHANNEL follows it.
        AppConfig.init(context, null, "app", context.getPackageName(), "KAZ001", "release", false);
        assertEquals("701", AppConfig.CHANNEL);
        assertTrue(AppConfig.SID.matches("[0-9a-f]{32}"));
        assertEquals("9.1", AppConfig.VERSION_NAME);
        assertTrue(AppConfig.SCREEN_WIDTH > 0 && AppConfig.SCREEN_HEIGHT > 0);
        assertFalse(AppConfig.HUAWEI_PAY);
        assertFalse(AppConfig.isDebug());

        String uid = AppConfig.getUid();
        assertTrue(uid.matches("[0-9a-f]{32}"));
        assertEquals(uid, new SharedPreferencesUtils(context).getString(AppConfig.KEY_UID));
        AppConfig.init(context, "9", "app", context.getPackageName(), "KAZ001", "release", false);
        assertEquals("9", AppConfig.CHANNEL);
        // The second init keeps the uid stored under KEY_UID rather than generating another one.
        assertEquals(uid, AppConfig.getUid());
    }
}
