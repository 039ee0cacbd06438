package com.iflytek.kuyin.bizuser.loginandbind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.model.User;
import com.iflytek.corebusiness.model.WxUserInfoBean;
import com.iflytek.corebusiness.request.account.WeixinAuthorizeResult;
import com.iflytek.kuyin.apistub.ApiStub;
import com.iflytek.kuyin.bizuser.UserTestHost;
import com.iflytek.kuyin.bizuser.loginandbind.mobilelogin.PlatformLoginExtendActivity;
import com.iflytek.lib.http.listener.OnRequestListener;
import com.iflytek.lib.share.ShareAccountInfo;
import com.iflytek.lib.view.BaseActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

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

    /** USER-J5: a social account logs in when nobody is; a logged-in user's bound WeChat id is compared with WeChat's. */
    @Test
    @SuppressWarnings("unchecked")
    public void socialAccountLoginOrConflict() throws Exception {
        List<String> calls = new ArrayList<>();
        OnSocialLoginListener listener = (OnSocialLoginListener) java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{OnSocialLoginListener.class}, (p, m, a) -> {
                    calls.add(m.getName() + ":" + a[0] + ":" + a[1]);
                    return null;
                });
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        UserMgr.getInstance().exitLogin(activity);
        SocialLoginAndBindHelper helper = new SocialLoginAndBindHelper(activity, listener);
        ShareAccountInfo qq = new ShareAccountInfo();
        qq.setUid("qq-42");
        helper.onSocialPlatLoginSuccess(qq, 1);
        assertEquals("onLoginStart:4:qq-42", calls.get(0));

        User user = new User();
        user.usid = "u2";
        user.wx = "wx-openid";
        user.sina = "weibo-id";
        UserMgr.getInstance().saveUserInfo(activity, user, false);
        Field field = SocialLoginAndBindHelper.class.getDeclaredField("mWeixinAuthorizeListener");
        field.setAccessible(true);
        WeixinAuthorizeResult result = new WeixinAuthorizeResult();
        result.retcode = "0000";
        result.wxinfo = new WxUserInfoBean();
        result.wxinfo.openid = "wx-openid";
        ((OnRequestListener<WeixinAuthorizeResult>) field.get(helper)).onResponse(result);
        assertNull(ShadowToast.getTextOfLatestToast());
        result.wxinfo.openid = "weibo-id";
        ((OnRequestListener<WeixinAuthorizeResult>) field.get(helper)).onResponse(result);
        assertEquals("该账号已绑定其他账号，无法重复绑定", ShadowToast.getTextOfLatestToast());
        assertEquals(1, calls.size());
    }
}
