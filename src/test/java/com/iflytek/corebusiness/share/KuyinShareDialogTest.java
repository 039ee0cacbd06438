/*
 * Shows the share dialog on a bare Robolectric activity, taps its WeChat friend entry and checks
 * two effects: the listener saw exactly one onClickWeiXin and nothing else, and the latest toast
 * is the share_weixin_uninstall string.
 */
package com.iflytek.corebusiness.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.iflytek.corebusiness.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** A channel tap in the share dialog goes to ShareHelper; with no WeChat app it says so. */
@RunWith(RobolectricTestRunner.class)
public class KuyinShareDialogTest {
    @Test
    public void weChatTapIsHandedToShareHelper() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> taps = new ArrayList<>();
        // Only the url, title and description get real values; the test depends on none of the
        // other arguments.
        KuyinShareDialog dialog = new KuyinShareDialog(activity, -1, "http://127.0.0.1/s?id=1", null, "title",
                "desc", null, -1);
        // Each callback appends its own tag, so both the order and the number of calls can be
        // asserted.
        dialog.setOnShareListener(new KuyinShareDialog.OnShareListener() {
            public void onClickWeiXin() { taps.add("weixin"); }
            public void onClickWXCircle() { taps.add("circle"); }
            public void onClickQQ() { taps.add("qq"); }
            public void onClickQQZone() { taps.add("qzone"); }
            public void onClickWeibo() { taps.add("weibo"); }
            public void onShareSuccess(int channel) { taps.add("ok" + channel); }
            public void onShareFailed(int channel) { taps.add("fail" + channel); }
            public void onCancelShare() { taps.add("cancel"); }
        });
        dialog.show();
        dialog.findViewById(R.id.core_biz_share_wx_friend_tv).performClick();
        // Idles the main looper so work posted by the tap, such as the toast, runs before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();

        // An exact list match: no success, failure or cancel callback followed the tap.
        assertEquals(List.of("weixin"), taps);
        assertEquals(activity.getString(R.string.share_weixin_uninstall), ShadowToast.getTextOfLatestToast());
    }
}
