/*
 * Builds system-parameter replies as protobuf bytes and runs them through QuerySysConfigParams'
 * parser. It then checks the derived price text and what a private GlobalConfigCenter exposes
 * after a sequence of updates. Covered cases are a failing retcode, a later update limited to a
 * list of keys, and keys that are absent. The share title and description are checked both from a
 * server template and from the string resources.
 */
package com.iflytek.corebusiness.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.iflytek.corebusiness.R;
import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.corebusiness.request.biz.QuerySysConfigParams;
import com.iflytek.corebusiness.request.biz.QuerySysConfigResult;
import com.iflytek.kuyin.service.entity.QuerySysParamResponseProtobuf.QuerySysParamResponse;
import com.iflytek.kuyin.service.entity.SysParamProtobuf.SysParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class GlobalConfigCenterTest {

    /**
     * kv holds key/value pairs one after the other, so it must have an even length, or kv[i + 1]
     * throws ArrayIndexOutOfBoundsException. The reply is serialised and parsed again, the same
     * path the bytes of a real server reply take.
     */
    private static QuerySysConfigResult parse(String retcode, String... kv) {
        QuerySysParamResponse.Builder b = QuerySysParamResponse.newBuilder().setRetcode(retcode);
        for (int i = 0; i < kv.length; i += 2) {
            b.addData(SysParam.newBuilder().setK(kv[i]).setV(kv[i + 1]));
        }
        return (QuerySysConfigResult) new QuerySysConfigParams(null).parseResult(b.build().toByteArray());
    }

    /** CORE-J10: the reply's key/value table feeds the price text and GlobalConfigCenter; absent keys give defaults. */
    @Test
    public void readsTheServerConfiguration() {
        // d.mv.p is divided by 100 and trailing zeros are dropped: 1050 gives 10.5, 1000 gives 10,
        // 99 gives 0.99, and a reply without the key also gives 10.
        QuerySysConfigResult result = parse("0000", "d.mv.p", "1050", "r.s", "http://127.0.0.1/r/{2}",
                "ad.sdk.q", "2", "ad.sdk.rl.list", "[4,2]", "s.an.r", "{\"title\":\"{0} - {1}\"}");
        assertEquals("10.5", result.getShowPrice());
        assertEquals("10", parse("0000", "d.mv.p", "1000").getShowPrice());
        assertEquals("10", parse("0000").getShowPrice());
        assertEquals("0.99", parse("0000", "d.mv.p", "99").getShowPrice());

        Context context = RuntimeEnvironment.getApplication();
        // A center of its own: the app's startup query may already have filled the shared one.
        GlobalConfigCenter center = new GlobalConfigCenter();
        // A reply whose retcode is 9999 does not open the search rank, even though it carries
        // sc.rank.
        center.updateConfig(parse("9999", "sc.rank", "c1"), null);
        assertFalse(center.getSearchRanktopOpen());
        center.updateConfig(result, null);
        // Only sc.rank is listed, and the test expects just that key to take effect. u.sc.fb still
        // yields an empty feedback URL, and r.s from the previous update stays in place.
        center.updateConfig(parse("0000", "sc.rank", "c1", "u.sc.fb", "http://127.0.0.1/fb"), Collections.singletonList("sc.rank"));
        assertEquals("http://127.0.0.1/r/{2}", center.getRingShareH5Url(context));
        assertTrue(center.getSearchRanktopOpen());
        assertEquals("c1", center.getSearchRanktopId());
        assertEquals("", center.getSearchFeedbackUrl(context));
        // ad.sdk.q = 2 counts as a valid Baidu type. ad.sdk.rl was never sent, so it is not a
        // valid Qihu type, and ad.sdk.rl.list "[4,2]" becomes the integer list 4, 2.
        assertTrue(center.getAdConfig("ad.sdk.q").isValidBaiDuType());
        assertFalse(center.getAdConfig("ad.sdk.rl").isValidQihuType());
        assertEquals(Arrays.asList(4, 2), center.getMultiAdConfigList());
        assertNull(center.getInfoStreamConfig());

        RingResItem ring = new RingResItem();
        ring.title = "Rain";
        ring.singer = "Lin";
        // The s.an.r template "{0} - {1}" is filled with title and singer. The description, which
        // has no server template, falls back to the string resource with {0} replaced by the
        // title.
        assertEquals("Rain - Lin", center.getRingShareTitle(context, ring));
        assertEquals(context.getString(R.string.core_biz_share_ring_desc).replace("{0}", "Rain"), center.getRingShareDesc(context, ring));
        assertEquals(context.getString(R.string.core_biz_share_app_title), center.getShareAppTitle(context));
    }
}
