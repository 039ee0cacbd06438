/*
 * Drives ApiBaseRequestParams through two states in one Robolectric test: a logged-out app with a
 * faked package version and Android id, then a signed-in user with cached operator and DIY-ring
 * results. Each state is set up by writing into the shared singletons AppConfig, UserMgr and
 * UserBizInfo before the builders are called, so the order of setup and builder calls matters. The
 * assertions compare fields of the built protobuf messages.
 */
package com.iflytek.corebusiness.request.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.provider.Settings;

import com.iflytek.corebusiness.UserBizInfo;
import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.config.AppConfig;
import com.iflytek.corebusiness.model.User;
import com.iflytek.corebusiness.model.biz.OperateNode;
import com.iflytek.kuyin.service.entity.ApiBaseRequestProtobuf.ApiBaseRequest;
import com.iflytek.kuyin.service.entity.ApiBaseRingRequestProtobuf.ApiBaseRingRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApiBaseRequestParamsTest {

    /** CORE-J5: the common header is complete with usid "" when logged out; logged in it carries the user and the cached rights. */
    @Test
    public void buildsTheHeaderFromIdentityUserAndRights() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Robolectric's package manager shadow lets the test fix the versionName that the header's
        // v field is expected to carry.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionName = "9.1";
        // Writes ANDROID_ID into the secure settings so that di reads back as "a1b2".
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        // Supplies "88" and "KAZ001", which cn and an are compared with below.
        AppConfig.init(context, "88", "app", context.getPackageName(), "KAZ001", "release", false);
        // Signs out first so no user remains from earlier state; usid is then expected to be "".
        UserMgr.getInstance().exitLogin(context);

        // The header is encoded and parsed back, so hasP and hasScene report only fields that are
        // really present in the encoded message.
        ApiBaseRequest breq = ApiBaseRequest.parseFrom(ApiBaseRequestParams.initApiBaseReqParams("100").toByteArray());
        assertEquals("", breq.getUsid());
        assertEquals("88", breq.getCn());
        assertEquals("9.1", breq.getV());
        assertEquals("KAZ001", breq.getAn());
        assertEquals("a1b2", breq.getDi());
        assertEquals(AppConfig.getUid(), breq.getUi());
        assertEquals("100", breq.getScene());
        assertFalse(breq.hasP());
        ApiBaseRingRequest ring = ApiBaseRequestParams.initApiBaseRingReqParams();
        // With AN "KAZ001" rpv is "7"; the end of the test shows that another AN gives "3".
        assertEquals("7", ring.getRpv());
        assertFalse(ring.hasRights());

        User user = new User();
        user.usid = "u9";
        UserMgr.getInstance().saveUserInfo(context, user, false);
        QueryOpInfoResult op = new QueryOpInfoResult();
        op.operateNode = new OperateNode();
        op.operateNode.province = "ah";
        op.operateNode.city = "hf";
        op.operateNode.ct = "2";
        // A chained assignment sets all three operator flags to "1".
        op.operateNode.ducrtodiy = op.operateNode.ndusdiy = op.operateNode.rights = "1";
        UserBizInfo.getInstance().setOpInfoResult(context, op);
        QueryRingDiyResult diy = new QueryRingDiyResult();
        diy.rights = "y1";
        // validTime lies one minute past now; rights "y1" is expected back from the ring builder
        // below.
        diy.validTime = System.currentTimeMillis() + 60000;
        UserBizInfo.getInstance().setRingDiyResult(context, diy);

        // The no-argument builder sets no scene, which hasScene confirms.
        breq = ApiBaseRequestParams.initApiBaseReqParams();
        assertEquals("u9", breq.getUsid());
        assertEquals("hf", breq.getCity());
        assertFalse(breq.hasScene());
        ring = ApiBaseRequestParams.initApiBaseRingReqParams();
        assertEquals("y1", ring.getRights());
        assertEquals("2", ring.getCt());
        assertTrue(ring.hasOprights());
        // AN is changed only to see rpv fall to "3", then set back to "KAZ001" for the rest of the
        // run.
        AppConfig.AN = "OTHER";
        assertEquals("3", ApiBaseRequestParams.getRpv());
        AppConfig.AN = "KAZ001";
    }
}
