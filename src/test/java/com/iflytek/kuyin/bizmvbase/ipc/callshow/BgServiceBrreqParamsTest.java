/*
 * Checks that the parameter singleton turns a user node, a user id, a rights string and a location
 * into the two request headers. The base header carries usid, province and city plus the
 * location's country code and city. The ring header takes oprights from the node's rights and
 * rights from the value set separately, next to province and ct. Every setter runs before the two
 * init calls, which read the singleton's state.
 */
package com.iflytek.kuyin.bizmvbase.ipc.callshow;

import static org.junit.Assert.assertEquals;

import com.iflytek.corebusiness.helper.location.Location;
import com.iflytek.corebusiness.model.biz.OperateNode;
import com.iflytek.kuyin.bizmvbase.ShowTestEnv;
import com.iflytek.kuyin.service.entity.ApiBaseRequestProtobuf.ApiBaseRequest;
import com.iflytek.kuyin.service.entity.ApiBaseRingRequestProtobuf.ApiBaseRingRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BgServiceBrreqParamsTest {

    @Test
    public void userNodeAndLocationBecomeTheRequestHeaders() {
        ShowTestEnv.setUp();
        BgServiceBrreqParams params = BgServiceBrreqParams.getInstance();
        OperateNode node = new OperateNode();
        node.province = "34";
        node.city = "551";
        node.ct = "1";
        node.rights = "r1";
        node.ducrtodiy = "1";
        node.ndusdiy = "0";
        Location location = new Location();
        location.countrycode = "86";
        location.city = "Hefei";
        params.setBrreqNode(node);
        params.setUsid("u1");
        params.setBrreqRights("vip");
        params.setLocation(location);

        ApiBaseRequest breq = params.initApiBaseReqParams();
        // Fields are joined with spaces so one assertion shows every mismatch together: 34 and 551
        // come from the node, 86 and Hefei from the location.
        assertEquals("u1 34 551 86 Hefei", breq.getUsid() + " " + breq.getP() + " " + breq.getCity() + " " + breq.getLcc() + " "
                + breq.getLcity());
        ApiBaseRingRequest brreq = params.initApiBaseRingReqParams();
        assertEquals("r1 vip 34 1", brreq.getOprights() + " " + brreq.getRights() + " " + brreq.getP() + " " + brreq.getCt());
    }
}
