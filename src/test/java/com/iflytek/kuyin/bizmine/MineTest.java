package com.iflytek.kuyin.bizmine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.iflytek.corebusiness.SettingMgr;
import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.inter.IMvBase;
import com.iflytek.corebusiness.router.Router;
import com.iflytek.kuyin.apistub.ApiStub;
import com.iflytek.kuyin.bizmine.goldmarket.DaySignDialogFragment;
import com.iflytek.kuyin.bizmine.goldmarket.GoldMarketActivity;
import com.iflytek.kuyin.bizmine.minetab.MineTabFragment;
import com.iflytek.kuyin.bizmine.settting.SettingFragment;
import com.iflytek.kuyin.bizuser.UserTestHost;
import com.iflytek.lib.view.BaseActivity;
import com.iflytek.lib.view.BaseTitleFragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class MineTest {
    @After
    public void tearDown() {
        ApiStub.stop();
    }

    /**
     * The call site's target type decides the cast. An id whose view is not a CompoundButton fails
     * with a ClassCastException.
     */
    private static CompoundButton sw(Activity page, int id) {
        return page.findViewById(id);
    }

    /** USER-J16, J17: playback and show switches; "my net show" goes to the server and, once it accepts, the MV
     *  module keeps the new state; the default dialer switch shows the app is not the dialer. */
    @Test
    public void settingSwitches() throws Exception {
        UserTestHost.startApi("u1", "13800000001");
        IMvBase mvBase = Router.getInstance().getMVBaseImpl();
        // Keeps the MV module's state before the tap, since the server round trip flips it in
        // place of setting a known value.
        boolean before = mvBase.getShowSwitch(1)[0];
        BaseTitleFragmentActivity page = UserTestHost.page(SettingFragment.class, null);
        sw(page, R.id.setting_auto_next_sw).performClick();
        // The switch must match SettingMgr right after the tap, with no server round trip for this
        // setting.
        assertEquals(!SettingMgr.getInstance().isAutoPlayNextOn(), !sw(page, R.id.setting_auto_next_sw).isChecked());
        sw(page, R.id.setting_my_net_show_sw).performClick();
        // The MV module only changes after the server accepts, so this waits for the flip.
        UserTestHost.await(() -> mvBase.getShowSwitch(1)[0] != before);
        assertEquals(!before, sw(page, R.id.setting_my_net_show_sw).isChecked());
        // The test environment has not made the app the default dialer, so this switch must be
        // off.
        assertFalse(sw(page, R.id.setting_default_dialer_sw).isChecked());
    }

    /** USER-J18, J19: cleaning the cache, then logout (asked first) ends the page with RESULT_OK. */
    @Test
    public void cleanCacheAndLogout() throws Exception {
        UserTestHost.startApi("u1", "13800000001");
        BaseTitleFragmentActivity page = UserTestHost.page(SettingFragment.class, null);
        page.findViewById(R.id.setting_cache_layout).performClick();
        // The toast is checked at once, but the size label is only refreshed later, hence the
        // await.
        assertEquals("缓存已清理", ShadowToast.getTextOfLatestToast());
        UserTestHost.await(() -> "无缓存".equals(((TextView) page.findViewById(R.id.setting_cache_tv)).getText().toString()));
        page.findViewById(R.id.setting_logout_btn).performClick();
        // Logout needs the confirm dialog's OK button. Until it is tapped, the user stays logged
        // in.
        ShadowDialog.getLatestDialog().findViewById(com.iflytek.lib.view.R.id.lib_view_dlg_ok).performClick();
        assertFalse(UserMgr.getInstance().isLogin());
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    /** USER-J20, J21: "go sign" of the day-sign dialog opens the credit mall, which loads the address the server made. */
    @Test
    public void daySignOpensTheCreditMall() throws Exception {
        UserTestHost.startApi("u1", "13800000001");
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        new DaySignDialogFragment().show(host.getSupportFragmentManager(), "sign");
        // DialogFragment.show commits through the main looper, so it must be idled before the
        // dialog can be found.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.go_sign_btn).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        // The mall is asked to fetch its main address itself, not handed one in the intent.
        assertTrue(intent.getBooleanExtra(GoldMarketActivity.REQUEST_FOR_MAINURL, false));
        GoldMarketActivity market = Robolectric.buildActivity(GoldMarketActivity.class, intent).setup().get();
        UserTestHost.await(() -> shadowOf(firstWebView(market)).getLastLoadedUrl() != null);
        // The loaded address carries the logged-in usid u1 as a query parameter.
        assertTrue(shadowOf(firstWebView(market)).getLastLoadedUrl().contains("/h5/credit-mall.html?usid=u1"));
    }

    private static android.webkit.WebView firstWebView(Activity activity) {
        android.view.ViewGroup content = activity.findViewById(android.R.id.content);
        // Assumes the web view is the first child of the content view's first child. Any other
        // layout fails here with a ClassCastException.
        return (android.webkit.WebView) ((android.view.ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    /** USER-J22: the mine tab asks a guest to log in and shows a user's name once logged in. */
    @Test
    public void mineTab() throws Exception {
        UserTestHost.startApi(null, null);
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        android.widget.FrameLayout container = new android.widget.FrameLayout(host);
        container.setId(android.view.View.generateViewId());
        host.setContentView(container);
        // commitNow attaches the fragment at once, so its views can be looked up without idling.
        host.getSupportFragmentManager().beginTransaction().add(container.getId(), new MineTabFragment()).commitNow();
        // The guest view's click listener is set after a load, so the test waits for both the view
        // and its listener.
        UserTestHost.await(() -> host.findViewById(R.id.unlogin_ll) != null && host.findViewById(R.id.unlogin_ll).hasOnClickListeners());
        host.findViewById(R.id.unlogin_ll).performClick();
        assertEquals("com.iflytek.kuyin.bizuser.loginandbind.LoginFragment",
                shadowOf(host).getNextStartedActivity().getStringExtra("fragment_class_name"));
        com.iflytek.corebusiness.model.User user = new com.iflytek.corebusiness.model.User();
        user.usid = "u1";
        user.usrName = "Lin Xiao";
        // Saving user info is enough to switch the tab to its logged-in layout. The test taps
        // nothing after this.
        UserMgr.getInstance().saveUserInfo(RuntimeEnvironment.getApplication(), user, true);
        UserTestHost.await(() -> host.findViewById(R.id.logined_ll).isShown());
        assertEquals("Lin Xiao", ((TextView) host.findViewById(R.id.nick_name_tv)).getText().toString());
        // Asserts the guest view is hidden. Its visibility is mapped to a string, so a failure
        // message reads "shown".
        assertNull(host.findViewById(R.id.unlogin_ll).isShown() ? "shown" : null);
    }
}
