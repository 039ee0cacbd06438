/*
 * Tests the home tab activity and its helpers. tabsFromXml parses tabpage_config itself to build
 * the expected page names and compares them, in order, with the entries HomeTabPageMgr loads and
 * with a HomeTabAdapter over their fragments. homeRouting reaches the home only through the
 * IHomeTab registered on Router. It switches tabs both with a new activity and with newIntent on a
 * running one. exitAdDialog writes one system-config key through exitAdChannel and resets it in
 * finally, because GlobalConfigCenter keeps that config for the tests that follow.
 */
package com.iflytek.ringdiyclient.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.corebusiness.config.GlobalConfigCenter;
import com.iflytek.corebusiness.inter.IHomeTab;
import com.iflytek.corebusiness.request.biz.QuerySysConfigResult;
import com.iflytek.corebusiness.router.Router;
import com.iflytek.kuyin.libad.bean.IflytekNativeAd;
import com.iflytek.lib.view.BaseFragment;
import com.iflytek.ringdiyclient.R;
import com.iflytek.ringdiyclient.ui.helper.HomeTabPageMgr;
import com.iflytek.ringdiyclient.ui.helper.TabPageEntry;
import com.iflytek.voiceads.conn.NativeDataRef;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeTabActivityTest {
    private final Application mApp = RuntimeEnvironment.getApplication();

    /** APP-J11: the pages of tabpage_config whose class is in the program, in order, with their icons. */
    @Test
    public void tabsFromXml() throws Exception {
        List<String> expected = new ArrayList<>();
        XmlResourceParser xml = mApp.getResources().getXml(R.xml.tabpage_config);
        // Walks the pull-parser events up to END_DOCUMENT; only start tags named page count.
        for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
            if (event == XmlPullParser.START_TAG && "page".equals(xml.getName())) {
                try {
                    // Loading the class by name is the presence test: a page is expected only when
                    // its classname can be loaded.
                    Class.forName(xml.getAttributeValue(null, "classname"));
                    expected.add(xml.getAttributeValue(null, "name"));
                } catch (ClassNotFoundException absent) {
                    // skipped by HomeTabPageMgr
                }
            }
        }
        List<String> names = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();
        for (TabPageEntry entry : new HomeTabPageMgr().startLoadConfig(mApp)) {
            // Each entry's fragment is an instance of exactly the class the entry names.
            assertEquals(entry.className, entry.getFragment().getClass().getName());
            assertNotNull(entry.getDrawableNor());
            assertNotNull(entry.getDrawableSel());
            names.add(entry.name);
            fragments.add(entry.getFragment());
        }
        assertEquals(expected, names);
        // The fragment manager is null here because only getCount and getItem are exercised.
        HomeTabAdapter adapter = new HomeTabAdapter(null, fragments);
        assertEquals(fragments.size(), adapter.getCount());
        // An index one past the end returns null instead of throwing.
        assertNull(adapter.getItem(fragments.size()));

        // An entry is made by reflection and its icons are looked up by name.
        TabPageEntry entry = new TabPageEntry();
        // An entry built by hand with a fragment type and a loadable class checks init on its own.
        entry.type = TabPageEntry.TYPE_FRAGMENT;
        entry.className = BaseFragment.class.getName();
        // Icons are given as resource names and are resolved by init; animSel names an animated
        // drawable for the selected state.
        entry.iconNor = "app_tab_mine_nor";
        entry.animSel = "app_tab_create_anim";
        // init creates the fragment and looks up the drawables, after which the entry reports
        // valid.
        entry.init(mApp);
        assertTrue(entry.valid());
        assertNotNull(entry.getDrawableNor());
        assertNotNull(entry.getAnimDrawableSel());
        TabPageEntry absent = new TabPageEntry();
        absent.type = TabPageEntry.TYPE_FRAGMENT;
        // A class name that cannot be loaded leaves the entry invalid after init, without an
        // exception.
        absent.className = "com.iflytek.absent.TabFragment";
        absent.init(mApp);
        assertFalse(absent.valid());
    }

    /** APP-J10: other modules switch the home's tab through the IHomeTab the Application registered. */
    @Test
    public void homeRouting() {
        IHomeTab homeTab = Router.getInstance().getHomeImpl();
        homeTab.goBackAndSwithHomeTab(Robolectric.setupActivity(Activity.class), 3);
        // The routing call starts HomeTabActivity, whose intent is then fed to a real activity.
        Intent intent = shadowOf(mApp).getNextStartedActivity();
        assertEquals(HomeTabActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<HomeTabActivity> home = Robolectric.buildActivity(HomeTabActivity.class, intent).setup();
        ViewPager pager = home.get().findViewById(R.id.app_home_pager);
        int pages = pager.getAdapter().getCount();
        // Tab 3 exists only with more than three pages, otherwise the index stays 0. With 5 pages
        // the expected value is 3; with 3 pages it is 0.
        assertEquals(pages > 3 ? 3 : 0, homeTab.getCurrentFragmentIndex(home.get()));
        // A null activity yields 0.
        assertEquals(0, homeTab.getCurrentFragmentIndex(null));

        Bundle bundle = new Bundle();
        bundle.putString("cdnurl_mvsubres", "http://127.0.0.1/sub");
        // This overload starts from the application context, and Android requires
        // FLAG_ACTIVITY_NEW_TASK for that, which the next assertion checks.
        homeTab.goBackAndSwitchHomeTab(mApp, 0, bundle);
        intent = shadowOf(mApp).getNextStartedActivity();
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The intent goes to the already running home through newIntent instead of creating
        // another activity.
        home.newIntent(intent);
        assertEquals(0, home.get().getCurrentIndex());
        // With no pages there is no item 0 to inspect.
        if (pages > 0) {
            // The bundle from the routing call ends up as the arguments of the first tab's
            // fragment.
            assertEquals("http://127.0.0.1/sub",
                    ((HomeTabAdapter) pager.getAdapter()).getItem(0).getArguments().getString("cdnurl_mvsubres"));
        }

        // Back with no exit ad configured leaves at once.
        home.get().onBackPressed();
        assertTrue(home.get().isFinishing());
    }

    private static void exitAdChannel(String type) {
        // Builds a system-config result with a success retcode and a single key naming the exit-ad
        // channel, and applies it with a null second argument.
        QuerySysConfigResult config = new QuerySysConfigResult();
        config.retcode = "0000";
        config.data = new HashMap<>(Collections.singletonMap("ad.sdk.q", type));
        GlobalConfigCenter.getInstance().updateConfig(config, null);
    }

    /** APP-J13: with an exit-ad channel configured (iFlytek), Back waits for the ad; none comes here, so the home
     * leaves then. An ad that comes shows the exit dialog, whose exit button leaves. */
    @Test
    public void exitAdDialog() {
        exitAdChannel("4");
        try {
            HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
            // With a channel configured, Back does not finish at once but waits for the ad.
            home.onBackPressed();
            assertFalse(home.isFinishing());
            // Idling lets the wait end with no ad, and the home then finishes.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(home.isFinishing());

            home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
            View[] exposed = {null};
            // Delivers one native ad by hand for type 4; the stub records the view it is told was
            // exposed and points its image at the local stub server.
            home.onAdLoadSuccess(4, new ArrayList<>(Collections.singletonList(new IflytekNativeAd(new NativeDataRef() {
                public boolean onExposure(View view) { exposed[0] = view; return true; }
                public boolean onClick(View view) { return true; }
                public String getTitle() { return "Ad"; }
                public String getDesc() { return ""; }
                public String getImgUrl() { return "http://127.0.0.1:18087/files/pic1.png"; }
                public String getIconUrl() { return null; }
                public String getAdSourceMark() { return null; }
            }))));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // The ad's image shows in the ad area, and the ad is told it was seen there.
            SimpleDraweeView image = dialog.findViewById(R.id.ad_image_sdv);
            assertTrue(image.isShown());
            assertEquals("http://127.0.0.1:18087/files/pic1.png", image.getImageUri().toString());
            // The exposure is reported against the ad container view, not the image itself.
            assertSame(dialog.findViewById(R.id.appic_ad_container), exposed[0]);
            // The title is the exit-dialog format string filled with the app name.
            assertEquals(String.format(mApp.getString(R.string.exit_dialog_title), mApp.getString(R.string.app_name)),
                    ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
            assertEquals(mApp.getString(R.string.ad_flag), ((TextView) dialog.findViewById(R.id.label_ad)).getText().toString());
            // The exit button both dismisses the dialog and finishes the home.
            dialog.findViewById(R.id.tv_exit).performClick();
            assertFalse(dialog.isShowing());
            assertTrue(home.isFinishing());
        } finally {
            // Runs even when an assertion fails, so the next test does not inherit channel 4.
            exitAdChannel("0");
        }
    }
}
