package com.iflytek.kuyin.service.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.UninitializedMessageException;

import com.iflytek.corebusiness.request.colres.QueryColRingsParams;
import com.iflytek.corebusiness.request.colres.QueryColRingsResult;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProtobufWireTest {
    private static ApiBaseRequestProtobuf.ApiBaseRequest.Builder base() {
        return ApiBaseRequestProtobuf.ApiBaseRequest.newBuilder().setV("9.0").setCn("dev").setAn("app").setOt(1);
    }

    /** Built as RingChargeStatusMergeManager builds it; read back as the server reads the wire bytes. */
    @Test
    public void requestSurvivesTheWire() throws Exception {
        QueryRingOrderStatusRequestProtobuf.QueryRingOrderStatusRequest.Builder b =
                QueryRingOrderStatusRequestProtobuf.QueryRingOrderStatusRequest.newBuilder();
        b.addAllRids(Arrays.asList("r1", "r2"));
        b.setBreq(base().setUsid("u7").build());
        b.setBrreq(ApiBaseRingRequestProtobuf.ApiBaseRingRequest.newBuilder().setRpv("7"));
        QueryRingOrderStatusRequestProtobuf.QueryRingOrderStatusRequest r =
                QueryRingOrderStatusRequestProtobuf.QueryRingOrderStatusRequest.parseFrom(b.build().toByteArray());
        assertEquals(Arrays.asList("r1", "r2"), r.getRidsList());
        assertEquals("u7", r.getBreq().getUsid());
        assertEquals(1, r.getBreq().getOt());
        assertEquals("7", r.getBrreq().getRpv());
    }

    /** A reply as the server writes it reads back through a params class's parseResult into its result. */
    @Test
    public void replyReadsBackThroughParams() {
        byte[] wire = QueryColRingsResponseProtobuf.QueryColRingsResponse.newBuilder()
                .setRetcode("0000").setTotal(41).setPx(2).setTc("tc1")
                .addData(RingSimpleProtobuf.RingSimple.newBuilder().setId("9").setTitle("Rain").setFire(3000000000L)
                        .addHlws(RecommendWordProtobuf.RecommendWord.getDefaultInstance()))
                .build().toByteArray();
        QueryColRingsParams params = new QueryColRingsParams(null);
        params.setIsCdn(true);
        QueryColRingsResult result = (QueryColRingsResult) params.parseResult(wire);
        assertEquals("0000", result.retcode);
        assertEquals(41, result.total);
        assertEquals(1, result.data.size());
        assertEquals("Rain", result.data.get(0).title);
        assertEquals(1, result.data.get(0).pageNo);
    }

    /** proto2 rules: required fields of the base request and reply, and no null strings. */
    @Test
    public void requiredFieldsAndNulls() {
        assertThrows(UninitializedMessageException.class,
                () -> ApiBaseRequestProtobuf.ApiBaseRequest.newBuilder().setV("9.0").build());
        assertThrows(NullPointerException.class, () -> base().setUsid(null));
        byte[] noRetcode = QueryPhoneNoByTokenResponseProtobuf.QueryPhoneNoByTokenResponse.newBuilder()
                .setTc("t").buildPartial().toByteArray();
        assertThrows(InvalidProtocolBufferException.class,
                () -> QueryPhoneNoByTokenResponseProtobuf.QueryPhoneNoByTokenResponse.parseFrom(noRetcode));
    }
}
