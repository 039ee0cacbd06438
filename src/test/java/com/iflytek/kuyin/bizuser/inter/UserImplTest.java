/*
 * Checks the user module's router entry points and its one-tap login fallbacks, with no server
 * started. Each go* call on the IUser from Router is made on a bare BaseActivity. The intent that
 * activity recorded as started is then read back to compare its fragment class name and extras.
 * The second test configures the app first. It expects the cellular check to fail, so binding
 * opens the SMS bind page and the ring-setting login reports code 1.
 */
package com.iflytek.kuyin.bizuser.inter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.iflytek.corebusiness.config.AppConfig;
import com.iflytek.corebusiness.inter.IUser;
import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.corebusiness.router.Router;
import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.kuyin.bizuser.base.UserListFragment;
import com.iflytek.kuyin.bizuser.loginandbind.BindPhoneFragment;
import com.iflytek.kuyin.bizuser.loginandbind.mobilelogin.MobileLoginHelper;
import com.iflytek.kuyin.bizuser.mainpage.UserMainPageFragment;
import com.iflytek.kuyin.bizuser.messagecenter.MessageCenterFragment;
import com.iflytek.kuyin.bizuser.vip.vipcenter.VipCenterFragment;
import com.iflytek.lib.view.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserImplTest {


    /** USER-J1: each entry point starts its page by class name with the arguments it reads. */
    @Test
    public void entryPointsStartTheirPages() {
        // The bare activity only serves as the Context whose startActivity calls the shadow
        // records. Each getNextStartedActivity pops the oldest unread intent, so the checks must
        // follow the order of the go* calls.
        BaseActivity app = Robolectric.buildActivity(BaseActivity.class).setup().get();
        IUser user = Router.getInstance().getUserImpl();
        user.goUserList(app, 2, "u1");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(UserListFragment.class.getName(), intent.getStringExtra("fragment_class_name"));
        assertEquals(2, intent.getIntExtra("bundle_arguments_list_type", 0));
        assertEquals("u1", intent.getStringExtra("bundle_arguments_query_user_id"));
        user.goUserMainPage(app, "u2");
        intent = shadowOf(app).getNextStartedActivity();
        assertEquals(UserMainPageFragment.class.getName(), intent.getStringExtra("fragment_class_name"));
        assertEquals("u2", intent.getStringExtra("user_id"));
        // The bitwise AND isolates the FLAG_ACTIVITY_NEW_TASK bit from any other flags on the
        // intent; the main page must be started with it set.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        user.goMessageCenter(app, new StatsEntryInfo("p", "e", "id"));
        assertEquals(MessageCenterFragment.class.getName(), shadowOf(app).getNextStartedActivity().getStringExtra("fragment_class_name"));
        user.goVipCenterPage(app, null, null);
        assertEquals(VipCenterFragment.class.getName(), shadowOf(app).getNextStartedActivity().getStringExtra("fragment_class_name"));
        user.goToLeaveMsgBoard(app, "u1");
        assertEquals("u1", shadowOf(app).getNextStartedActivity().getStringExtra("user_id"));
    }

    /** USER-J2, J3: the one-tap stand-in can't see a China Mobile network, so bind goes to the SMS page, and the
     *  set-ring variant of the one-tap login reports failure (1) to its caller. */
    @Test
    public void oneTapLoginIsNotAvailable() {
        // Configures the app with this package name so that isKuYin reports true before any login
        // check runs.
        AppConfig.init(RuntimeEnvironment.getApplication(), "88", "app", "com.iflytek.kuyin", "KAZ001", "debug", false);
        assertTrue(AppConfig.isKuYin());
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        IUser user = Router.getInstance().getUserImpl();
        // ERROR_CELL is the network status expected here, and with it checkMobileLogin returns
        // false, meaning the one-tap path was not taken.
        assertEquals(MobileLoginHelper.NetStatus.ERROR_CELL, MobileLoginHelper.getInstance(activity).getNetStatus(activity));
        assertFalse(user.checkMobileLogin(activity, false, 1, null, new RingResItem(), r -> {
        }, null));
        user.goBindPhone(activity, true, false, 3, (code, data) -> {
        });
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(BindPhoneFragment.class.getName(), intent.getStringExtra("fragment_class_name"));
        assertEquals(1, intent.getIntExtra("key_bind_type", 0));

        // A one-element array lets the lambda store the result, with -1 meaning not yet called.
        // Idling the main looper delivers the posted callback before 1 is asserted.
        int[] result = {-1};
        RingResItem ring = new RingResItem();
        ring.title = "Morning Breeze";
        MobileLoginHelper.getInstance(activity).login(activity, ring, r -> result[0] = r);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, result[0]);
    }
}
