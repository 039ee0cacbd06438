/*
 * Checks the dialer-role helpers and the SIM check on a Robolectric app. Even with telecom naming
 * the app as default dialer, isOpenDefaultDialer reports false, and the start and recover calls
 * start no activity. hasSimCard is false for an absent card and true for a card waiting for its
 * PIN, the two states tried.
 */
package com.iflytek.kuyin.bizmvbase.incall;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import com.iflytek.kuyin.bizmvbase.ShowTestEnv;
import com.iflytek.lib.view.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InCallHelperTest {

    @Test
    public void dialerRoleStaysGatedOffAndSimStateIsRead() {
        Application app = ShowTestEnv.setUp();
        // Even as telecom's default dialer, the gate keeps the app from claiming the role.
        shadowOf((TelecomManager) app.getSystemService(Context.TELECOM_SERVICE)).setDefaultDialerPackage(app.getPackageName());
        assertFalse(InCallHelper.isOpenDefaultDialer(app));
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // Neither this call nor the next one starts an activity, which the null
        // next-started-activity check confirms.
        InCallHelper.startDefaultDialer(activity, 1, null);
        InCallHelper.recoverSystemDialer(activity, 2, null);
        assertNull(shadowOf(activity).getNextStartedActivity());

        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        assertFalse(InCallHelper.hasSimCard(app));
        // A card locked behind a PIN still counts as present.
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_PIN_REQUIRED);
        assertTrue(InCallHelper.hasSimCard(app));
    }
}
