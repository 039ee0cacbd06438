package com.iflytek.ringdiyclient;

import android.provider.Settings;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * The emulated device's Android id. Every device has one, Robolectric leaves it unset, and the app's
 * requests carry it (AppConfig.ANDROID_ID, read by the Application); set before the Application is made.
 */
public class DeviceIdPlugin implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "5f3a9c1e7b2d4a60");
    }
}
