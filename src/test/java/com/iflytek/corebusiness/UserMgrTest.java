/*
 * Tests of the UserMgr and UserBizInfo singletons: token expiry, rights expiry and how logging in
 * another user or logging out clears the saved state. setUp logs out first, so each test starts
 * with no user, no token and no rights, whatever an earlier test left.
 */
package com.iflytek.corebusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.iflytek.corebusiness.model.User;
import com.iflytek.corebusiness.model.biz.MVVip;
import com.iflytek.corebusiness.request.biz.QueryRingDiyResult;
import com.iflytek.corebusiness.request.biz.RftokenResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserMgrTest {

    private Application mContext;

    @Before
    public void setUp() {
        mContext = RuntimeEnvironment.getApplication();
        UserMgr.getInstance().exitLogin(mContext);
    }

    /** An access token counts only before its expiry time; logging out drops it. */
    @Test
    public void tokenExpires() {
        RftokenResult token = new RftokenResult();
        token.actk = "a";
        token.rftk = "r";
        token.validTime = System.currentTimeMillis() + 60000;
        UserMgr.getInstance().saveTokenResult(mContext, token, true);
        assertTrue(UserMgr.getInstance().isTokenValid());
        // The same token object is saved again with an expiry one millisecond in the past;
        // isTokenValid then fails, while the refresh token is still returned.
        token.validTime = System.currentTimeMillis() - 1;
        UserMgr.getInstance().saveTokenResult(mContext, token, true);
        assertFalse(UserMgr.getInstance().isTokenValid());
        assertEquals("r", UserMgr.getInstance().getRefreshToken(mContext));
        UserMgr.getInstance().exitLogin(mContext);
        // Logging out removes the refresh token, so the getter returns null.
        assertNull(UserMgr.getInstance().getRefreshToken(mContext));
    }

    /** Ring/DIY rights count until their validTime; a new user starts with no rights, and logging out tells the app. */
    @Test
    public void rightsExpireAndGoWithTheUser() {
        User user = new User();
        user.usid = "u1";
        user.phone = "13800000000";
        UserMgr.getInstance().saveUserInfo(mContext, user, true);
        assertTrue(UserMgr.getInstance().isLogin());
        assertEquals("13800000000", UserMgr.getInstance().getPhoneNumber());
        QueryRingDiyResult diy = new QueryRingDiyResult();
        diy.diysts = "1";
        diy.validTime = System.currentTimeMillis() + 60000;
        // The result object is stored as it is; the checks below change only its validTime.
        UserBizInfo.getInstance().setRingDiyResult(mContext, diy);
        MVVip vip = new MVVip();
        vip.sts = MVVip.STATUS_UNSUBSCRIBED;
        UserBizInfo.getInstance().setMVVip(mContext, vip);
        assertTrue(UserBizInfo.getInstance().isDiyUser());
        // A status of STATUS_UNSUBSCRIBED still makes isMVVip true, and needRegistMVVip true as
        // well.
        assertTrue(UserBizInfo.getInstance().isMVVip() && UserBizInfo.getInstance().needRegistMVVip());
        diy.validTime = System.currentTimeMillis() - 1;
        // Moving the stored object's validTime into the past makes isDiyUser false, so the expiry
        // is checked at query time, and getRingDiyResult then returns null.
        assertFalse(UserBizInfo.getInstance().isDiyUser());
        assertNull(UserBizInfo.getInstance().getRingDiyResult());

        diy.validTime = System.currentTimeMillis() + 60000;
        User other = new User();
        other.usid = "u2";
        // The DIY result is valid again, yet saving a different user clears the rights, so both
        // checks read false.
        UserMgr.getInstance().saveUserInfo(mContext, other, false);
        assertFalse(UserBizInfo.getInstance().isDiyUser());
        assertFalse(UserBizInfo.getInstance().isMVVip());

        UserMgr.getInstance().exitLogin(mContext);
        // After logout the user id is an empty string, not null.
        assertEquals("", UserMgr.getInstance().getUsId());
        assertFalse(UserMgr.getInstance().hasPhoneNumber());
        // The last broadcast sent is the user-info-change action, so listeners learn of the
        // logout.
        assertEquals(UserMgr.ACTION_USERINFO_CHANGE,
                shadowOf(mContext).getBroadcastIntents().get(shadowOf(mContext).getBroadcastIntents().size() - 1).getAction());
    }
}
