/*
 * Checks how the helper picks a vendor permission opener from Build.MANUFACTURER and what each
 * opener does on a Robolectric device with no vendor apps. The manufacturer is overwritten through
 * reflection, so its value is saved in a field when the test instance is built and written back
 * after each test. Without that, later tests in the same runtime would see vivo or Google. The
 * vivo opener falls back to the app-details settings page. The Huawei opener opens its page only
 * once a matching exported activity is registered with the package manager.
 */
package com.iflytek.kuyin.bizmvbase.phoneshowpermission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.iflytek.kuyin.bizmvbase.ShowTestEnv;
import com.iflytek.kuyin.bizmvbase.phoneshowpermission.permission.HuaWeiPermissionOpen;
import com.iflytek.kuyin.bizmvbase.phoneshowpermission.permission.IPermissionOpen;
import com.iflytek.kuyin.bizmvbase.phoneshowpermission.permission.PhoneShowPermissionHelper;
import com.iflytek.kuyin.bizmvbase.phoneshowpermission.permission.QiKuPermissionOpen;
import com.iflytek.kuyin.bizmvbase.phoneshowpermission.permission.VivoPermissionOpen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PhoneShowPermissionHelperTest {
    /**
     * Read when the test instance is created, before any test rewrites the static field.
     */
    private final String mManufacturer = Build.MANUFACTURER;

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", mManufacturer);
    }

    @Test
    public void vivoOpensItsPermissionPagesOrTheAppDetails() {
        ShowTestEnv.setUp();
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "vivo");
        IPermissionOpen open = PhoneShowPermissionHelper.getPermissionOpenOpenByType();
        assertTrue(open instanceof VivoPermissionOpen);
        // No vivo permission manager here: the system app-details page opens instead.
        assertTrue(open.openContactPermissionActivity(app));
        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        // The data URI is package: followed by this app's own package name, so the details page
        // shown is this app's.
        assertEquals("package:" + app.getPackageName(), details.getDataString());
        assertFalse(open.openWhiteNameListPermissionActivity(app));
        assertFalse(open.hasContactPermission());
        assertTrue(open.hasAutoStartPermission());

        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Google");
        // Google, which the vivo case does not match, gets the QiKu opener.
        assertTrue(PhoneShowPermissionHelper.getPermissionOpenOpenByType() instanceof QiKuPermissionOpen);
    }

    @Test
    public void huaweiOpensItsPermissionManagerWhenInstalled() {
        ShowTestEnv.setUp();
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        IPermissionOpen open = new HuaWeiPermissionOpen();
        // Without the vendor's apps no page can be opened.
        assertFalse(open.openCallPermissionActivity(app));
        ComponentName manager = new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");
        // The ActivityInfo returned for the registered component is marked exported before the
        // second call, which then starts exactly that component.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(manager).exported = true;
        assertTrue(open.openCallPermissionActivity(app));
        assertEquals(manager, shadowOf(app).getNextStartedActivity().getComponent());
        assertTrue(open.hasAutoStartPermission() && open.hasWhiteNameList());
    }
}
