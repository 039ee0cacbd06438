package com.iflytek.kuyin.bizuser.loginandbind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.iflytek.corebusiness.UserMgr;
import com.iflytek.kuyin.apistub.ApiStub;
import com.iflytek.kuyin.bizuser.R;
import com.iflytek.kuyin.bizuser.UserTestHost;
import com.iflytek.kuyin.bizuser.loginandbind.mobilelogin.PlatformLoginExtendActivity;
import com.iflytek.lib.view.BaseTitleFragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SocialAndPlatformLoginTest {
    @After
    public void tearDown() {
        ApiStub.stop();
    }

    /** USER-J4: the one-tap token path asks the server for the number; it doesn't know the token, so the login fails. */
    @Test
    public void tokenLoginTheServerRefuses() throws Exception {
        UserTestHost.startApi(null, null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlatformLoginExtendActivity.class)
                .putExtra(PlatformLoginExtendActivity.KEY_LOGINTYPE, PlatformLoginExtendActivity.LOGIN_PHONE)
                .putExtra(PlatformLoginExtendActivity.KEY_LOGIN_TOKEN, "token-of-the-sdk");
        PlatformLoginExtendActivity activity = Robolectric.buildActivity(PlatformLoginExtendActivity.class, intent).setup().get();
        UserTestHost.await(activity::isFinishing);
        assertEquals("登录失败，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertNull(UserMgr.getInstance().getUser());
    }

    /** USER-J5: the login page's QQ, WeChat and Weibo logins hand on to their SDKs; none of those apps is here, so
     *  each refuses and nobody is logged in. */
    @Test
    public void socialLoginsAreRefusedWithoutTheApps() throws Exception {
        UserTestHost.startApi(null, null);
        BaseTitleFragmentActivity page = UserTestHost.page(LoginFragment.class, null);
        for (int id : new int[]{R.id.login_qq_tv, R.id.login_wx_tv, R.id.login_sina_tv}) {
            page.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("授权失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        assertNull(UserMgr.getInstance().getUser());
    }
}
