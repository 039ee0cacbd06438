/*
 * Robolectric tests that open the ring resource pages, the search pages and the MV music picker as
 * full activities, then check the texts they show and the activities they start.
 * RingTestHost.startApi runs before each test and ApiStub.stop after it, so every page built in a
 * test talks to a running ApiStub. The open helper puts the fragment's class name into the intent
 * under "fragment_class_name", and nextFragment reads that same extra back from the next started
 * activity. Most assertions run on the flat list of visible texts that texts collects from the
 * window, after a condition handed to RingTestHost.await holds.
 */
package com.iflytek.ringres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.corebusiness.cache.RuntimeCacheMgr;
import com.iflytek.corebusiness.inter.search.SearchWord;
import com.iflytek.corebusiness.model.ColRes;
import com.iflytek.corebusiness.router.Router;
import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.kuyin.apistub.ApiStub;
import com.iflytek.kuyin.bizmvdiy.album.PhotoViewerActiviy;
import com.iflytek.kuyin.bizsearch.searchresult.SearchResultFragment;
import com.iflytek.kuyin.bizringbase.RingTestHost;
import com.iflytek.kuyin.bizringbase.download.DownloadRingCacheInfo;
import com.iflytek.kuyin.bizringbase.download.DownloadRingResCache;
import com.iflytek.kuyin.bizringbase.colorring.ScriptWebViewShadow;
import com.iflytek.lib.basefunction.file.FolderMgr;
import com.iflytek.lib.view.BaseTitleFragmentActivity;
import com.iflytek.ringres.album.AlbumDetailFragment;
import com.iflytek.ringres.album.AlbumListFragment;
import com.iflytek.ringres.category.CategoryListFragment;
import com.iflytek.ringres.inter.RingResImpl;
import com.iflytek.ringres.mvselringlist.MvBgmSelTabFragment;
import com.iflytek.ringres.ranktop.RingRankTopListFragment;
import com.iflytek.ringres.search.ringempty.RingSearchResultEmptyTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The ring pages of the ring resource module, each started the way the app opens it, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScriptWebViewShadow.class)
public class RingResPagesTest {
    @Before
    public void setUp() throws Exception {
        // Runs before a test body, so every page a test builds is created after the API is
        // started.
        RingTestHost.startApi();
    }

    @After
    public void tearDown() {
        // Pairs with setUp, so each test starts its own API and none is left running into the next
        // test.
        ApiStub.stop();
    }

    /**
     * Builds the intent from extras when they are given, or from a new Intent otherwise; putExtra
     * changes that same Intent and returns it. setup() then runs create, start and resume. Idling
     * the main looper for 1500 ms of simulated time runs each main-thread task due within that
     * window, e.g. one posted with a 1000 ms delay, but not one due at 2000 ms; later work is left
     * to the awaits.
     */
    private static Activity open(Class<? extends Activity> host, Class<?> fragment, Intent extras) {
        Intent intent = (extras != null ? extras : new Intent()).putExtra("fragment_class_name", fragment.getName());
        Activity activity = Robolectric.buildActivity(host, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        return activity;
    }

    /**
     * Walks the tree depth first, parent before children, appending to out and returning that same
     * list. A TextView counts when it is VISIBLE and its text is non-empty. Only its own
     * visibility is checked, so a visible TextView inside a GONE parent is still collected. Equal
     * texts from different views are each added, so the list can hold duplicates.
     */
    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        // The instanceof test sits in the loop condition, so for a plain View the loop never runs
        // and no cast is made.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    private static List<String> texts(Activity activity) {
        // A dialog has its own window, so its texts are not in this list.
        return texts(activity.getWindow().getDecorView(), new ArrayList<>());
    }

    private static String nextFragment(Activity activity) {
        // getNextStartedActivity takes the intent off Robolectric's recorded queue, so consecutive
        // calls see started activities in order. With none started it returns null, and this line
        // then throws a NullPointerException.
        return shadowOf(activity).getNextStartedActivity().getStringExtra("fragment_class_name");
    }

    @Test
    public void recommendTabShowsRankCategoryAlbumsUsersAndRingsThenMore() throws Exception {
        Activity home = RingTestHost.home(1);
        // The texts are read only once "Dancing Moon" is on screen.
        RingTestHost.await(() -> texts(home).contains("Dancing Moon"));
        List<String> shown = texts(home);
        assertTrue(shown.containsAll(List.of("Top rings this week", "Rings by mood", "Morning Picks", "Rainy Days", "Lin Xiao",
                "Wang Fang", "Ring event", "Golden Field")));
        // Only the first page of rings (10 of 24) is shown, then the next one when the list ends.
        assertTrue(!shown.contains("Phone bells of old") && texts(home).indexOf("Dancing Moon") > 0);
        // The count before the scroll is the baseline: the await below passes only once more than
        // five new texts appear, e.g. 40 before needs at least 46 after.
        int before = texts(home).size();
        // 100000 px scrolls well past the end of the list, reaching its last row so the next page
        // is loaded.
        home.findViewById(R.id.rv_recommend).scrollBy(0, 100000);
        RingTestHost.await(() -> texts(home).size() > before + 5);

        // The user row shows the next three users on "show others".
        home.findViewById(R.id.core_biz_change_users_layout).performClick();
        // idle() runs what the click left on the main looper before the texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The new set must include "Lin Xiao" again while "Wang Fang" from the first set is gone.
        assertTrue(texts(home).containsAll(List.of("Zhao Lei", "Sun Mei", "Lin Xiao")) && !texts(home).contains("Wang Fang"));

        home.findViewById(R.id.ll_theme_1).performClick();
        // Each click starts one activity and nextFragment consumes it, so each assertion sees the
        // intent of the click just before it.
        assertEquals(RingRankTopListFragment.class.getName(), nextFragment(home));
        home.findViewById(R.id.ll_theme_2).performClick();
        assertEquals(CategoryListFragment.class.getName(), nextFragment(home));
        home.findViewById(R.id.rlyt_album1).performClick();
        // The intent is kept instead of going through nextFragment because both its fragment name
        // and its ColRes extra are checked.
        Intent album = shadowOf(home).getNextStartedActivity();
        assertEquals(AlbumDetailFragment.class.getName(), album.getStringExtra("fragment_class_name"));
        // key_colres_tag carries the clicked album as a serialized ColRes; its id must be c_al1.
        assertEquals("c_al1", ((ColRes) album.getSerializableExtra("key_colres_tag")).id);
    }

    /** A 推荐 row's 下载 reports to the row, which then reads 已下载 (and says so), and records the ring. */
    @Test
    public void recommendRingDownloadsAndShowsItOnItsRow() throws Exception {
        Activity home = RingTestHost.home(1);
        View row = RingTestHost.row(home, "Ocean Drive");
        row.findViewById(R.id.ring_info).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        row.findViewById(R.id.download_opt_flyt).performClick();
        TextView download = row.findViewById(R.id.ring_opt_download_tv);
        // contentEquals compares characters whatever CharSequence getText returns, where
        // String.equals would fail against a Spanned text.
        RingTestHost.await(() -> "已下载".contentEquals(download.getText()));
        assertEquals("已下载", ShadowToast.getTextOfLatestToast());
        // The file is looked up by the name title, "-", singer, ".mp3" in the folder FolderMgr
        // gives, and the download cache is read by that path.
        File file = new File(FolderMgr.getInstance().getRingringBaseDir(), "Ocean Drive-Lin Xiao.mp3");
        DownloadRingCacheInfo recorded = new DownloadRingResCache().loadCacheInfo(file.getPath());
        assertEquals("r3", recorded.id);
    }

    /** 铃声 → 我的 → 铃声 shows the rows the tab loaded. */
    @Test
    public void ringTabKeepsItsRowsAfterAnotherTab() throws Exception {
        Activity home = RingTestHost.home(1);
        RingTestHost.await(() -> texts(home).contains("Dancing Moon"));
        ViewGroup bar = home.findViewById(com.iflytek.ringdiyclient.R.id.app_home_tab_bar);
        // Child 3 and then child 1 of the tab bar are clicked, with the looper idled after each;
        // the texts checked afterwards are ones the tab showed before it was left.
        bar.getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        bar.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(home).containsAll(List.of("Dancing Moon", "Top rings this week", "Morning Picks", "Lin Xiao")));
    }

    /** The rank entry of the home 铃声 tab opens the rank lists, one tab per rank with its rings. */
    @Test
    public void rankListShowsOneTabPerRankWithItsRings() throws Exception {
        Activity home = RingTestHost.home(1);
        RingTestHost.await(() -> texts(home).contains("Top rings this week"));
        home.findViewById(R.id.ll_theme_1).performClick();
        Activity page = RingTestHost.next(home);
        RingTestHost.await(() -> texts(page).contains("Dancing Moon"));
        // Besides the rank rings, the page must show the 排行榜 title and one tab label per rank,
        // "Hot rank" and "New rank".
        assertTrue(texts(page).containsAll(List.of("排行榜", "Hot rank", "New rank")));
    }

    @Test
    public void albumListAndAlbumDetailAndCategoriesFromBanner() throws Exception {
        Activity list = open(BaseTitleFragmentActivity.class, AlbumListFragment.class,
                new Intent().putExtra("statsentryinfo", new StatsEntryInfo("0201", "", "")));
        // All three album names must be shown before the album list counts as loaded.
        RingTestHost.await(() -> texts(list).containsAll(List.of("Morning Picks", "Rainy Days", "Classic Bells")));

        // A banner linking an album (its tgid) opens the album page through the router's IRingRes.
        ColRes banner = new ColRes();
        // Only tgid and nm are set, never id, yet the detail below must show this album's rings.
        banner.tgid = "c_al2";
        banner.nm = "Rainy Days";
        new RingResImpl().goRingAlbumDetail(list, banner, null);
        // Robolectric records started activities without creating them, so the intent
        // goRingAlbumDetail started from list is built into a BaseTitleFragmentActivity here.
        Activity detail = Robolectric.buildActivity(BaseTitleFragmentActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        RingTestHost.await(() -> texts(detail).contains("Silent Snow"));
        assertTrue(texts(detail).containsAll(List.of("Rainy Days", "Soft sounds for grey weather", "Spring Rain", "Rain on Window", "River Song")));

        // The same banner goes to goRingCategoryDetail, which must start the category list.
        new RingResImpl().goRingCategoryDetail(list, banner, null);
        assertEquals(CategoryListFragment.class.getName(), nextFragment(list));
    }

    @Test
    public void searchShowsMatchingRingsAndAnEmptyWordOnlyItsHint() throws Exception {
        // The empty-result task runs first, and the await below holds until RuntimeCacheMgr has a
        // list, because the "zzz" search further down expects its recommended rings.
        new RingSearchResultEmptyTask().start(RuntimeEnvironment.getApplication(), null);
        RingTestHost.await(() -> RuntimeCacheMgr.getInstance().getRandomSearchRingEmptyList(20) != null);
        Activity page = RingTestHost.open(SearchResultFragment.getGotoSearchResultIntent(RuntimeEnvironment.getApplication(),
                new SearchWord(0, "morning", null, null, "morning"), "input", "1", false, 0, 0, null, true));
        RingTestHost.await(() -> texts(page).contains("Morning Breeze"));
        // With matches, the feedback entry 铃声缺失反馈 must be shown as well as the ring.
        assertTrue(texts(page).contains("铃声缺失反馈"));

        // Nothing found: the typed word and recommended rings (preloaded by the empty-result task).
        Activity none = RingTestHost.open(SearchResultFragment.getGotoSearchResultIntent(RuntimeEnvironment.getApplication(),
                new SearchWord(0, "zzz", null, null, "zzz"), "input", "1", false, 0, 0, null, true));
        RingTestHost.await(() -> texts(none).contains("Sweet Dream"));
        // 自己DIY一首 must appear next to the recommended rings when nothing matches.
        assertTrue(texts(none).containsAll(List.of("Summer Wind", "City Lights", "自己DIY一首")));

        // An empty word: only the hint, and no request.
        Activity empty = RingTestHost.open(SearchResultFragment.getGotoSearchResultIntent(RuntimeEnvironment.getApplication(),
                new SearchWord(0, " ", null, null, " "), "input", "1", false, 0, 0, null, true));
        // Asserted directly after RingTestHost.open, with no await: the hint must be there at once
        // and "Morning Breeze" must not appear.
        assertTrue(texts(empty).contains("请输入搜索内容") && !texts(empty).contains("Morning Breeze"));
    }

    @Test
    public void mvMusicPagesShowColumnsAndTheirRings() throws Exception {
        // As the create tab opens it.
        Activity tab = open(BaseTitleFragmentActivity.class, MvBgmSelTabFragment.class, new Intent().putExtra("key_diy_type", 1));
        RingTestHost.await(() -> texts(tab).contains("Jazz Morning"));
        assertTrue(texts(tab).containsAll(List.of("选择配乐", "Morning Picks", "Rainy Days", "Classic Bells", "Morning Breeze")));
        // The intent this click starts is built into a BaseTitleFragmentActivity below, whose list
        // must show "Rainy Days" and its rings.
        tab.findViewById(R.id.item2_llyt).performClick();
        Intent col = shadowOf(tab).getNextStartedActivity();
        Activity list = Robolectric.buildActivity(BaseTitleFragmentActivity.class, col).setup().get();
        RingTestHost.await(() -> texts(list).contains("Silent Snow"));
        assertTrue(texts(list).containsAll(List.of("Rainy Days", "Spring Rain")));
    }

    /** RING-J18: the MV music page's search opens the search home for MV making; a word typed there
     *  lists the matching rings with the pick (confirm) button of MV making. */
    @Test
    public void mvMusicPageSearchListsRingsToPickForTheMv() throws Exception {
        Activity tab = open(BaseTitleFragmentActivity.class, MvBgmSelTabFragment.class, new Intent().putExtra("key_diy_type", 1));
        // The ring tag page answers one list at a time: the page's own list first.
        RingTestHost.await(() -> texts(tab).contains("Jazz Morning"));
        tab.findViewById(R.id.bgm_search_tv).performClick();
        Activity home = RingTestHost.open(shadowOf(tab).getNextStartedActivity());
        ((TextView) home.findViewById(com.iflytek.kuyin.bizsearch.R.id.biz_search_et)).setText("morning");
        home.findViewById(com.iflytek.kuyin.bizsearch.R.id.biz_search_btn).performClick();
        Activity page = RingTestHost.open(shadowOf(home).getNextStartedActivity());
        RingTestHost.await(() -> texts(page).contains("Morning Breeze"));
        // isShown is true only when confirm_tv and every ancestor are VISIBLE and the view is
        // attached to a window.
        assertTrue(page.findViewById(R.id.confirm_tv).isShown());
    }

    /** The search the app opens (ISearch) is the search home: the search rank with its rings above the
     *  text search's hot words; 更多 opens the rank list. */
    @Test
    public void searchHomeShowsTheSearchRankAndMoreOpensTheRankList() throws Exception {
        // startTextSearch gets the application as its context, so the started intent is read from
        // the application's shadow, not from an activity's.
        Router.getInstance().getISearch().startTextSearch(RuntimeEnvironment.getApplication(), null);
        Activity home = RingTestHost.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The rank name, two of its rings and "piano" must all be shown before 更多 is clicked.
        RingTestHost.await(() -> texts(home).containsAll(List.of("Hot rank", "Dancing Moon", "Morning Breeze", "piano")));
        home.findViewById(R.id.ranktop_more_tv).performClick();
        Intent more = shadowOf(home).getNextStartedActivity();
        assertEquals(RingRankTopListFragment.class.getName(), more.getStringExtra("fragment_class_name"));
        // The rank passed on under BUNDLE_ARG_RANK_TOP_COL_RES must be the ColRes with id
        // c_rk_new.
        assertEquals("c_rk_new", ((ColRes) more.getSerializableExtra(RingRankTopListFragment.BUNDLE_ARG_RANK_TOP_COL_RES)).id);
    }

    /** A search from MV making (key_from_mv_diy) shows the ring results for MV music: pick, confirm, on to the MV. */
    @Test
    public void searchForMvMusicSelectsARingThenGoesOnToTheMv() throws Exception {
        Activity page = RingTestHost.open(SearchResultFragment.getGotoSearchResultIntent(RuntimeEnvironment.getApplication(),
                new SearchWord(0, "morning", null, null, "morning"), "input", "1", true, 2, 0, null, true));
        RingTestHost.await(() -> texts(page).contains("Morning Breeze"));
        View confirm = page.findViewById(R.id.confirm_tv);
        // Confirming before any ring is picked must neither select the button nor start an
        // activity.
        confirm.performClick();
        assertTrue(!confirm.isSelected() && shadowOf(page).getNextStartedActivity() == null);
        // findViewById returns the first ring_info in a depth-first walk of the page, so the first
        // row found is the one picked.
        page.findViewById(com.iflytek.kuyin.bizringbase.R.id.ring_info).performClick();
        confirm.performClick();
        assertTrue(confirm.isSelected());
        assertEquals(PhotoViewerActiviy.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
