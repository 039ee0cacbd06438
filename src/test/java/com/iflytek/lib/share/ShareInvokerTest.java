/*
 * Checks that ShareInvoker and the QQ, Weibo and WeChat login classes report failure rather than
 * staying silent when the platform apps are absent. Each listener appends a tagged line to one
 * shared events list. The main looper is idled after each batch of calls, so the final assertion
 * fixes both which callbacks fire and their order.
 */
package com.iflytek.lib.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.iflytek.lib.share.login.OnSocialPlatLoginListener;
import com.iflytek.lib.share.login.QQLogin;
import com.iflytek.lib.share.login.WBLogin;
import com.iflytek.lib.share.login.WXLogin;
import com.iflytek.lib.share.qq.QQConfigCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** LIB-J15: authorization and user info fail honestly without the QQ/Weibo/WeChat apps. */
@RunWith(RobolectricTestRunner.class)
public class ShareInvokerTest {
    /**
     * Shared by every listener in a test; JUnit makes a new test instance per method, so each test
     * starts with the list empty.
     */
    private final List<String> events = new ArrayList<>();
    private final ShareInvoker.OnGetUserNameListener userListener = new ShareInvoker.OnGetUserNameListener() {
        public void onGetUserNameStart(String p) { events.add("start " + p); }
        public void onGetUserNameSuccess(ShareAccountInfo info, String p) { events.add("user " + p); }
        public void onGetUserNameFailed(String p) { events.add("userFailed " + p); }
    };

    @Test
    public void authorizeAndUserInfoFail() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareInvoker invoker = new ShareInvoker(activity);
        invoker.setAuthorizeResultListener(new ShareInvoker.OnAuthorizeResultListener() {
            public void onAuthorizeComplete(String p) { events.add("auth " + p); }
            public void onAuthorizeError(String p) { events.add("authError " + p); }
        });
        invoker.setGetUserNameListener(userListener);
        // authorizeQQ and then the Weibo SSO authorize each end in onAuthorizeError, in call
        // order, once the looper has run; neither completes.
        invoker.authorizeQQ();
        invoker.authorizeSinaWeiboWithSso();
        shadowOf(Looper.getMainLooper()).idle();
        // A restored QQ session still gets no user info from the stand-in.
        QQConfigCache.saveStorage(activity, "oid", "token", "3600");
        invoker = new ShareInvoker(activity);
        invoker.setGetUserNameListener(userListener);
        // The fresh invoker has only the user-name listener, so this call adds start qq and then
        // userFailed qq, with no user success between them.
        invoker.getQQUserInfo();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("authError qq", "authError sina_weibo", "start qq", "userFailed qq"), events);
    }

    @Test
    public void socialLoginsFail() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OnSocialPlatLoginListener l = new OnSocialPlatLoginListener() {
            public void onSocialPlatLoginSuccess(ShareAccountInfo info, int p) { events.add("ok " + p); }
            public void onSocialPlatLoginFail(int p, boolean scope) { events.add("fail " + p); }
        };
        new QQLogin(activity).startLogin(l);
        new WBLogin(activity).startLogin(l);
        // Although started last, WeChat's null code is listed first; the QQ (1) and Weibo (2)
        // failures follow in the order their logins were started.
        new WXLogin(activity, code -> events.add("wx " + code)).startLogin();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("wx null", "fail 1", "fail 2"), events);
    }
}
