/*
 * Drives the MV module through the IMVRing implementation registered with Router and through the
 * pages it opens, checking lists, detail pagers, dialogs and toasts against the data the API
 * client is started with. Each test first calls start, which starts the API through MvTestHost and
 * then sets up the MV tag manager and its H5 part; tearDown stops the API after every test. When a
 * page starts another activity, openStarted takes that intent from the shadow and builds the host
 * activity it names. Lists load asynchronously, so tests wait with MvTestHost.await before reading
 * rows with name().
 */
package com.iflytek.kuyin.bizmvring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.SlidingTabLayout;
import com.iflytek.corebusiness.cache.RuntimeCacheMgr;
import com.iflytek.corebusiness.contacts.MvDetailContactItem;
import com.iflytek.corebusiness.inter.IMVRing;
import com.iflytek.corebusiness.inter.OnGetRecomMVListListener;
import com.iflytek.corebusiness.inter.search.ISearchResultBaseView;
import com.iflytek.corebusiness.inter.search.SearchWord;
import com.iflytek.corebusiness.model.mv.MVSimple;
import com.iflytek.corebusiness.model.mv.MvDetail;
import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.corebusiness.router.Router;
import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.kuyin.apistub.ApiStub;
import com.iflytek.kuyin.bizmvbase.MvTestHost;
import com.iflytek.kuyin.bizringbase.RingTestHost;
import com.iflytek.kuyin.bizuser.UserTestHost;
import com.iflytek.kuyin.bizmvbase.database.PhoneShowDBHelper;
import com.iflytek.kuyin.bizmvbase.http.mvdetail.QueryMvDetailParams;
import com.iflytek.kuyin.bizmvbase.http.mvdetail.QueryMvDetailResult;
import com.iflytek.kuyin.bizmvbase.http.mvdetail.StoreMvParams;
import com.iflytek.kuyin.bizmvbase.http.querymvcontacts.MvContact;
import com.iflytek.kuyin.bizmvbase.wallpaper.http.SetMVLivePhotoApiServiceParams;
import com.iflytek.kuyin.bizmvdiy.album.PhotoViewerActiviy;
import com.iflytek.kuyin.bizmvring.album.MvDiyDialog;
import com.iflytek.kuyin.bizmvbase.filter.GetMVTagMgr;
import com.iflytek.kuyin.bizmvring.minepreview.SimpleShowPreviewFragment;
import com.iflytek.kuyin.bizringbase.colorring.ScriptWebViewShadow;
import com.iflytek.kuyin.bizmvring.mvlist.copyright.MVGrayDialog;
import com.iflytek.kuyin.bizmvring.mvringhome.cagetory.MvRingCategoryFragment;
import com.iflytek.kuyin.bizmvring.mvringhome.community.MvCommunityTabFragment;
import com.iflytek.kuyin.service.entity.QueryMVDetailRequestProtobuf.QueryMVDetailRequest;
import com.iflytek.kuyin.service.entity.SetMVLivePhotoRequestProtobuf.SetMVLivePhotoRequest;
import com.iflytek.kuyin.service.entity.StoreMVRequestProtobuf.StoreMVRequest;
import com.iflytek.lib.http.request.KuYinRequestAPI;
import com.iflytek.lib.view.BaseFragmentActivity;
import com.iflytek.lib.view.BaseTitleFragmentActivity;
import com.iflytek.lib.view.recyclerviewpager.RecyclerViewPager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

/**
 * MVD jobs of the MV lists against the API stand-in: the home's MV tabs, the lists the IMVRing entry
 * points open, and a tap on an MV (J1..J17).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScriptWebViewShadow.class)
public class MvRingPagesTest {
    /**
     * A fresh folder for each test; only the detail-pager test fills it, with its altered data
     * set.
     */
    @Rule
    public TemporaryFolder mTmp = new TemporaryFolder();
    /** The MV module the app registered with Router at start. */
    private final IMVRing mMvRing = Router.getInstance().getMVRingImpl();

    @After
    public void tearDown() {
        // Every test starts the API in start, so stopping it here keeps each test's sign-in and
        // data apart.
        ApiStub.stop();
    }

    private static void start() throws Exception {
        // Starts with no user id and no phone number, that is, signed out.
        start(null, null);
    }

    private static void start(String usid, String phone) throws Exception {
        // The API is up before the tag manager is set up, and both parts of the tag manager are
        // set up for every test.
        MvTestHost.startApi(usid, phone);
        GetMVTagMgr.getInstance().init(RuntimeEnvironment.getApplication());
        GetMVTagMgr.getInstance().initH5();
    }

    private static Activity open(Class<? extends Activity> host, Intent intent) {
        // setClass changes the given intent itself to target the host class; setup() then takes
        // the activity through create, start and resume.
        return Robolectric.buildActivity(host, intent.setClass(RuntimeEnvironment.getApplication(), host)).setup().get();
    }

    private static Activity openStarted(Activity from) {
        Intent started = shadowOf(from).getNextStartedActivity();
        // The started intent is built into BaseTitleFragmentActivity only when its component class
        // name ends that way; any other class becomes a BaseFragmentActivity. The intent's extras,
        // such as fragment_class_name, pass on unchanged.
        return open(started.getComponent().getClassName().endsWith("BaseTitleFragmentActivity")
                ? BaseTitleFragmentActivity.class : BaseFragmentActivity.class, started);
    }

    private static String name(RecyclerView list, int position) {
        // Reads the MV name of a row; the row must be laid out, since
        // findViewHolderForAdapterPosition returns null for positions off screen.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.mv_work_nm_tv)).getText().toString();
    }

    private static List<String> tabs(SlidingTabLayout tabs) {
        return tabs.getTitleList();
    }

    @Test
    public void homeTabsShowTheCategoriesAndTheNewestMvs() throws Exception {
        start();
        // The fragment_class_name extra names the fragment the host activity shows.
        Activity mv = open(BaseFragmentActivity.class, new Intent().putExtra("fragment_class_name", MvRingCategoryFragment.class.getName()));
        ViewPager categories = mv.findViewById(R.id.biz_mv_category_view_pager);
        // The data has two categories, so the pager is ready once it reports two pages.
        MvTestHost.await(() -> categories.getAdapter() != null && categories.getAdapter().getCount() == 2);
        assertEquals("Life", categories.getAdapter().getPageTitle(0));
        assertEquals("Nature", categories.getAdapter().getPageTitle(1));

        Activity area = open(BaseFragmentActivity.class, new Intent().putExtra("fragment_class_name", MvCommunityTabFragment.class.getName()));
        ViewPager pager = area.findViewById(R.id.viewpager);
        // The first page of the community pager is the list of newest MVs.
        RecyclerView newest = pager.getChildAt(0).findViewById(R.id.xrecyclerview);
        MvTestHost.await(() -> newest.getAdapter() != null && newest.getAdapter().getItemCount() == 9); // a page of ten, less the one taken down
        assertEquals("Flower Field", name(newest, 0));
        // The cover picture comes from the server and takes the placeholder's place.
        ImageView cover = newest.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.res_cover_sdv);
        // Waits until the loaded cover replaces the placeholder, which is not a BitmapDrawable.
        MvTestHost.await(() -> cover.getDrawable() instanceof BitmapDrawable);
    }

    /** MVD-J15: the 视频铃声 tab's Life page shows its album cell, word row and user row where the data
     *  set puts them (the rows two cells a line); the album cell, which has a cover MV, opens its album. */
    @Test
    public void categoryPageShowsItsRowsAndAnAlbumCellOpensItsAlbum() throws Exception {
        Activity mv = categories();
        // The Life page is the first category page, so its list is the first one the id finds.
        RecyclerView life = mv.findViewById(R.id.col_res_xrclv);
        // The album cell shows its cover MV (Ocean Waves).
        assertEquals(List.of("Sunrise Walk", "Ocean Waves", "morning  rain  classic bell", "Cat Dance", "Night City"),
                List.of(name(life, 0), name(life, 1), ((TextView) life.findViewHolderForAdapterPosition(2).itemView).getText().toString(),
                        name(life, 3), name(life, 4)));
        // The user row's text starts with the users' names, two spaces between them.
        assertTrue(((TextView) life.findViewHolderForAdapterPosition(5).itemView).getText().toString().startsWith("Lin Xiao  Chen Yu"));
        // Position 1 is the album cell, which shows its cover MV; a click starts the album's page.
        life.findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity album = openStarted(mv);
        // The album page fills its title only after its own request answers, hence the wait.
        MvTestHost.await(() -> "By the sea".equals(((TextView) album.findViewById(R.id.title_tv)).getText().toString()));
    }

    /** MVD-J15: the Nature page (45 works, pages of 20) loads a page each time its grid ends, until none is left. */
    @Test
    public void categoryGridLoadsEveryPageThenSaysNoMore() throws Exception {
        ViewPager categories = categories().findViewById(R.id.biz_mv_category_view_pager);
        // Moves to Nature, the second category page, whose grid is then found as pager child 1.
        categories.setCurrentItem(1);
        RecyclerView nature = categories.getChildAt(1).findViewById(R.id.col_res_xrclv);
        // Advances the main looper's clock past the page's delayed refresh so that Nature starts
        // to load.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        // 45 works in pages of 20 show 20, then 40, then 45; each step waits for its count, then
        // scrolls to the end to ask for the next page.
        for (int shown : new int[]{20, 40, 45}) {
            MvTestHost.await(() -> nature.getAdapter() != null && nature.getAdapter().getItemCount() == shown);
            // A scroll far past any content size reaches the grid's end, which is what asks for
            // the next page.
            nature.scrollBy(0, 100000);
        }
        // After the last page, one more scroll to the end shows the "no more" footer instead of
        // loading.
        MvTestHost.await(() -> UserTestHost.texts(nature).contains("没有更多了"));
    }

    /** MVD-J15: a word of the Life page's word row opens its search results, a user of the user row
     *  the user's page. */
    @Test
    public void categoryRowsOpenAWordsSearchAndAUsersPage() throws Exception {
        Activity mv = categories();
        // Row 2 is the word row; tapping "rain" in it starts the search results page.
        tap(mv.findViewById(R.id.col_res_xrclv), 2, "rain");
        // RingTestHost.open builds the activity that the started intent names.
        Activity found = RingTestHost.open(shadowOf(mv).getNextStartedActivity());
        MvTestHost.await(() -> UserTestHost.texts(found.getWindow().getDecorView()).contains("Spring Rain"));
        // Row 5 is the user row; tapping a name starts that user's page.
        tap(mv.findViewById(R.id.col_res_xrclv), 5, "Chen Yu");
        Activity user = RingTestHost.open(shadowOf(mv).getNextStartedActivity());
        MvTestHost.await(() -> "Chen Yu".equals(((TextView) user.findViewById(R.id.user_name_tv)).getText().toString()));
    }

    /** The 视频铃声 tab's category pages, once the Life page shows its list (the MV tag page answers one list at a time). */
    private static Activity categories() throws Exception {
        start();
        Activity mv = open(BaseFragmentActivity.class, new Intent().putExtra("fragment_class_name", MvRingCategoryFragment.class.getName()));
        // The category pager creates the Life page's list only after it has the categories, so the
        // view may be missing at first.
        MvTestHost.await(() -> mv.findViewById(R.id.col_res_xrclv) != null);
        RecyclerView life = mv.findViewById(R.id.col_res_xrclv);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300)); // the refresh starts after 200 ms
        // Six rows on the Life page, matching positions 0 to 5 that the tests read.
        MvTestHost.await(() -> life.getAdapter() != null && life.getAdapter().getItemCount() == 6);
        return mv;
    }

    /** A tap on one text of a row (a word, a user's name). */
    private static void tap(RecyclerView list, int position, String text) {
        TextView row = (TextView) list.findViewHolderForAdapterPosition(position).itemView;
        // The offset of the text's first character; getSpans(at, at) returns the clickable spans
        // covering it, and the first one is clicked on the row view.
        int at = row.getText().toString().indexOf(text);
        ((Spanned) row.getText()).getSpans(at, at, ClickableSpan.class)[0].onClick(row);
    }

    @Test
    public void myDiyNeedsLoginAndAUsersDiyIsListed() throws Exception {
        start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // List type 5 without a user shows the login tips and a sign-in button instead of a list.
        mMvRing.goMVListFragment(host, 5, null, null);
        Activity mine = openStarted(host);
        assertEquals(mine.getString(R.string.biz_mv_login_tips), ((TextView) mine.findViewById(R.id.tv_empty)).getText().toString());
        assertEquals("登录", ((TextView) mine.findViewById(R.id.btn_empty)).getText().toString());

        // List type 9 with user u1 lists u1's MVs, two in the default data.
        mMvRing.goMVListFragment(host, 9, "u1", new StatsEntryInfo("0603", "", ""));
        RecyclerView list = openStarted(host).findViewById(R.id.xrecyclerview);
        MvTestHost.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals("Sunrise Walk", name(list, 0));
        assertEquals("Cat Dance", name(list, 1));
    }

    /** SHOW-J25: the detail pager opened on a list's last item asks the list for its next page and shows it,
     *  the page on screen keeping its work (a data set where u1 has 11 MVs, one more than a page). */
    @Test
    public void detailPagerLoadsTheListsNextPage() throws Exception {
        // The data folder is rebuilt here as links to every file of the default data, except
        // data.json, which is replaced by an edited copy.
        File data = mTmp.newFolder();
        for (File f : new File("stubs/apistub-data").getAbsoluteFile().listFiles()) {
            Files.createSymbolicLink(new File(data, f.getName()).toPath(), f.toPath());
        }
        // Removes the link to the shared data.json so that writing the new file below cannot
        // change the original.
        Files.delete(new File(data, "data.json").toPath());
        JSONObject db = JSON.parseObject(new String(Files.readAllBytes(new File("stubs/apistub-data/data.json").toPath()), UTF_8));
        // Nine copies of the first MV, with ids m1p0 to m1p8, bring u1 from 2 to 11 MVs: a full
        // first page of 10 and a second page of 1.
        for (int i = 0; i < 9; i++) {
            // clone gives a new object, so the new id is set on the copy only and the first MV
            // keeps its id.
            db.getJSONArray("mvs").add(((JSONObject) db.getJSONArray("mvs").getJSONObject(0).clone()).fluentPut("id", "m1p" + i));
        }
        Files.write(new File(data, "data.json").toPath(), db.toJSONString().getBytes(UTF_8));
        // The property points start at the edited data; it is cleared in finally so that later
        // tests get the default data even if start throws.
        System.setProperty("kuyin.api.data", data.getPath());
        try {
            start();
        } finally {
            System.clearProperty("kuyin.api.data");
        }
        Activity host = newHost();
        mMvRing.goMVListFragment(host, 9, "u1", new StatsEntryInfo("0603", "", ""));
        Activity listPage = openStarted(host);
        RecyclerView list = listPage.findViewById(R.id.xrecyclerview);
        // The first page holds ten of the eleven MVs.
        MvTestHost.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        // The tenth name is read now, while the row is on screen, to be compared once the pager
        // has changed its pages.
        String tenth = name(list, 9);
        // Opening on the ninth MV (position 8) means one swipe brings the pager to the tenth, the
        // last one it holds.
        list.findViewHolderForAdapterPosition(8).itemView.performClick();
        RecyclerViewPager pager = openStarted(listPage).findViewById(com.iflytek.kuyin.bizmvbase.R.id.mv_detail_vp);
        swipeUp(pager);
        // Reaching the last held MV makes the pager ask the list for its next page, which adds the
        // eleventh.
        MvTestHost.await(() -> pager.getAdapter().getItemCount() == 11);
        // Adding the page must not move the pager: the MV on screen is still the tenth.
        MvTestHost.await(() -> tenth.equals(((TextView) pager.getLayoutManager().findViewByPosition(pager.getCurrentPosition())
                .findViewById(com.iflytek.kuyin.bizmvbase.R.id.mv_detail_name_tv)).getText().toString()));
    }

    /** A swipe up to the pager's next MV. */
    private static void swipeUp(RecyclerView pager) {
        // All five events share this down time and event time, so they form one gesture.
        long t = SystemClock.uptimeMillis();
        // The finger goes down at y 420 and moves up to y 20, 400 px at x 100, which the vertical
        // pager takes as a move to the next MV.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 420}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_MOVE, 200},
                {MotionEvent.ACTION_MOVE, 20}, {MotionEvent.ACTION_UP, 20}}) {
            // MotionEvent.obtain takes down time, event time, action, x, y and meta state, in that
            // order.
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
    }

    @Test
    public void searchAndRingLinkedListsAndATapOpensTheDetail() throws Exception {
        start();
        // The search results fragment, built with no parent and the type "1", then placed in a
        // host below.
        ISearchResultBaseView search = mMvRing.getMVSearchResultFragment(null, "1");
        BaseFragmentActivity searchHost = (BaseFragmentActivity) open(BaseFragmentActivity.class,
                new Intent().putExtra("fragment_class_name", androidx.fragment.app.Fragment.class.getName()));
        searchHost.getSupportFragmentManager().beginTransaction().add(com.iflytek.lib.view.R.id.lib_view_fragment_container,
                search.getFragment()).commitNow();
        search.startSearch(new SearchWord(0, "rain", null, null, "rain"), null, null);
        RecyclerView found = searchHost.findViewById(R.id.xrecyclerview);
        // One result for "rain": of the two works found, the tag page takes one down.
        MvTestHost.await(() -> found.getAdapter() != null && found.getAdapter().getItemCount() == 1);
        assertEquals("Rain Street", name(found, 0));

        RingResItem ring = new RingResItem();
        ring.id = "r1";
        ring.title = "Morning Breeze";
        // The MV list linked to ring r1 opens with that ring's title.
        mMvRing.goLinkMv(searchHost, ring, 0, null, null, null, null);
        Activity linked = openStarted(searchHost);
        RecyclerView list = linked.findViewById(R.id.xrecyclerview);
        MvTestHost.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // The title is the ring's title followed by the count of its linked MVs.
        assertEquals("Morning Breeze(2)", ((TextView) linked.findViewById(R.id.title_tv)).getText().toString());

        // J1: a tap opens the detail pager on the list, page number as a long.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The intent carries the tapped MV's id and the list's page number; the pager reads the
        // list itself from the runtime cache.
        Intent detail = shadowOf(linked).getNextStartedActivity();
        assertEquals("m3", detail.getStringExtra("bundle_arg_mv_id"));
        // The page number must be a long extra; -1 is the default, returned only when no long is
        // found under the key.
        assertEquals(1L, detail.getLongExtra("bundle_argument_page_no", -1));
        // Both MVs of the linked list are cached under this key for the pager to page through.
        assertEquals(2, ((List<?>) RuntimeCacheMgr.getInstance().get("cache_mvsiple_list_key")).size());

        MVSimple gray = new MVSimple();
        gray.id = "m9";
        gray.isGray = true;
        // A gray MV opens MVGrayDialog instead of the detail pager.
        mMvRing.onClickMvItem(linked, 0, gray, null, 0, null, "0310", "", "", "0");
        assertTrue(ShadowDialog.getLatestDialog() instanceof MVGrayDialog);
    }

    /** MV-J1: the search for "rain" finds two works, the tag page takes one down; past the list's last work
     *  the pager says it is the last, as the server's hasmore says, with no further page asked. */
    @Test
    public void searchListsLastWorkEndsThePager() throws Exception {
        start();
        ISearchResultBaseView search = mMvRing.getMVSearchResultFragment(null, "1");
        BaseFragmentActivity host = (BaseFragmentActivity) open(BaseFragmentActivity.class,
                new Intent().putExtra("fragment_class_name", androidx.fragment.app.Fragment.class.getName()));
        host.getSupportFragmentManager().beginTransaction().add(com.iflytek.lib.view.R.id.lib_view_fragment_container,
                search.getFragment()).commitNow();
        search.startSearch(new SearchWord(0, "rain", null, null, "rain"), null, null);
        RecyclerView found = host.findViewById(R.id.xrecyclerview);
        MvTestHost.await(() -> found.getAdapter() != null && found.getAdapter().getItemCount() == 1);
        found.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The search has one work, so the first swipe up already goes past the last one.
        swipeUp(openStarted(host).findViewById(com.iflytek.kuyin.bizmvbase.R.id.mv_detail_vp));
        // The toast says the work on screen is the last; the server's hasmore decides this, and no
        // further page is requested.
        assertEquals("已是最后一个作品", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void albumAndSmallVideoPagesReadTheServer() throws Exception {
        start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the album of column "mc_cat", with 9 as its type.
        mMvRing.goMVAlbumDetail(host, "mc_cat", 9);
        Activity album = openStarted(host);
        MvTestHost.await(() -> "MV categories".equals(((TextView) album.findViewById(R.id.title_tv)).getText().toString()));
        // This album shows the join button.
        assertEquals(View.VISIBLE, album.findViewById(R.id.join_tv).getVisibility());
        // The album's tabs are its categories, Life and Nature.
        assertEquals(List.of("Life", "Nature"), tabs(album.findViewById(R.id.pager_indicator)));

        mMvRing.goSmallVideoDetail(host, "m2");
        Activity video = openStarted(host);
        MvTestHost.await(() -> "Cat Dance".equals(((TextView) video.findViewById(R.id.name_tv)).getText().toString()));
        // "m404" is an id with no MV: the page closes itself and shows the already-deleted toast.
        mMvRing.goSmallVideoDetail(host, "m404");
        Activity deleted = openStarted(host);
        // A method reference used as the wait condition; it holds once the page has called finish.
        MvTestHost.await(deleted::isFinishing);
        assertEquals(deleted.getString(R.string.biz_mv_already_deleted), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changeScreenTabsAndRecommendedList() throws Exception {
        start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the change-MV page with three tabs; open_rl is shown on it.
        mMvRing.goChangeMVTab(host, true, 2, null);
        Activity change = openStarted(host);
        assertEquals(List.of("推荐", "收藏", "设置历史"), tabs(change.findViewById(R.id.pager_indicator)));
        assertEquals(View.VISIBLE, change.findViewById(R.id.open_rl).getVisibility());
        // The 推荐 tab's own list passes the tag page first: the tag manager answers one caller at a time.
        MvTestHost.await(() -> UserTestHost.texts(change.getWindow().getDecorView()).contains("Cat Dance"));
        // 推荐 leaves the pager's window (its view is dropped) and comes back with its rows.
        ViewPager pager = change.findViewById(R.id.viewpager);
        pager.setCurrentItem(2);
        // Runs the pending layout so that the first tab's view leaves the window before the check
        // below.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(UserTestHost.texts(change.getWindow().getDecorView()).contains("Cat Dance"));
        pager.setCurrentItem(0);
        MvTestHost.await(() -> UserTestHost.texts(change.getWindow().getDecorView()).contains("Cat Dance"));

        // Slot 0 counts success calls and slot 1 counts failure calls, so the test can check that
        // exactly one success came and no failure.
        int[] calls = new int[2];
        List<MVSimple> recommended = new ArrayList<>();
        mMvRing.getRecomMVList(host, new OnGetRecomMVListListener() {
            @Override
            public void onGetRecomMVSuccess(List<MVSimple> list, boolean fromCache) {
                calls[0]++;
                recommended.addAll(list);
            }

            @Override
            public void onGetRecomMVFailed(boolean fromCache) {
                calls[1]++;
            }
        });
        // The recommended MVs' column, which the code names.
        MvTestHost.await(() -> calls[0] == 1);
        // No failure call, not even one from the cache, came alongside the success.
        assertEquals(0, calls[1]);
        assertEquals("Cat Dance", recommended.get(0).name);
    }

    private static Activity newHost() {
        // A bare activity that the module's entry points can start pages from.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void collectListAndAContactsInfo() throws Exception {
        start("u1", "13800000001");
        // Stores MV m4 for signed-in u1 with a direct request, before the collect list is opened.
        assertTrue(KuYinRequestAPI.getInstance().request(new StoreMvParams(StoreMVRequest.newBuilder()
                .setBreq(ApiBaseRequestParams.initApiBaseReqParams()).setId("m4").setTp(0).build())).execute().requestSuccess());
        Activity host = newHost();
        // List type 12 for u1 is the collect list, which shows the one stored MV.
        mMvRing.goMVListFragment(host, 12, "u1", new StatsEntryInfo("0603", "", ""));
        RecyclerView list = openStarted(host).findViewById(R.id.xrecyclerview);
        MvTestHost.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals("Ocean Waves", name(list, 0));

        MvContact contact = new MvContact();
        contact.usid = "u2";
        contact.phoneNumber = "13800000002";
        contact.revMv = true;
        // Saves the contact locally; setContactMvInfo then finds it by phone number and copies its
        // user id and revMv onto the item.
        assertTrue(PhoneShowDBHelper.getInstance(host).insertMvContact(contact));
        MvDetailContactItem item = new MvDetailContactItem();
        item.mPhoneNumber = "13800000002";
        mMvRing.setContactMvInfo(item);
        assertEquals("u2", item.usid);
        assertTrue(item.revMv);
        // The contact row carries no MV, so the item's detail stays empty.
        assertNull(item.mMvDetail);
    }

    @Test
    public void joinAnActivityByRecordingOrFromTheAlbum() throws Exception {
        start();
        // Recording needs the camera and the album needs storage, so both are granted before the
        // join dialog opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity host = newHost();
        mMvRing.goMVAlbumDetail(host, "mc_cat", 9);
        Activity album = openStarted(host);
        MvTestHost.await(() -> album.findViewById(R.id.join_tv).getVisibility() == View.VISIBLE);
        // Join opens a dialog to choose between recording and the album.
        album.findViewById(R.id.join_tv).performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        choose.findViewById(R.id.record_tv).performClick();
        // Recording starts the music selection page, named by its fragment class, and closes the
        // dialog.
        assertTrue(shadowOf(album).getNextStartedActivity().getStringExtra("fragment_class_name").endsWith("MvBgmSelByColsListFragment"));
        assertTrue(!choose.isShowing());

        album.findViewById(R.id.join_tv).performClick();
        // The album choice starts the photo picker activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.album_tv).performClick();
        Intent picker = shadowOf(album).getNextStartedActivity();
        assertEquals(PhotoViewerActiviy.class.getName(), picker.getComponent().getClassName());
    }

    @Test
    public void wallpaperHistoryNeedsLoginAndListsTheSetOnes() throws Exception {
        start();
        Activity host = newHost();
        mMvRing.goChangeWallPaperTab(host, null);
        Activity out = openStarted(host);
        // Signed out, the wallpaper history shows its empty view instead of a list.
        assertEquals(View.VISIBLE, out.findViewById(R.id.tv_empty).getVisibility());
        // Stopped before signing in, because start starts the API afresh.
        ApiStub.stop();

        start("u1", "13800000001");
        // Sets MV m5 as a live photo for u1, so the history then lists it.
        assertTrue(KuYinRequestAPI.getInstance().request(new SetMVLivePhotoApiServiceParams(SetMVLivePhotoRequest.newBuilder()
                .setBreq(ApiBaseRequestParams.initApiBaseReqParams()).setId("m5").build())).execute().requestSuccess());
        mMvRing.goChangeWallPaperTab(host, null);
        RecyclerView list = openStarted(host).findViewById(R.id.xrecyclerview);
        MvTestHost.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals("Night City", name(list, 0));
    }

    @Test
    public void grayDialogFetchesRecommendationsOnce() throws Exception {
        start();
        // Clears the cached gray recommendations, so the dialog has to fetch them.
        RuntimeCacheMgr.getInstance().setGrayRecommendMVList(null);
        MVSimple gray = new MVSimple();
        gray.id = "m9";
        gray.isGray = true;
        mMvRing.onClickMvItem(newHost(), 0, gray, null, 0, null, "0310", "", "", "0");
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.recyclerview);
        // The dialog lists the three recommendations it fetched.
        MvTestHost.await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.recommend_tv).getVisibility());
        // The fetch filled the cache: asked for 5, it returns all 3 it holds.
        assertEquals(3, RuntimeCacheMgr.getInstance().getRandomGrayRecommendMVList(5).size());
    }

    @Test
    public void categoryGridListsTheColumnsMvs() throws Exception {
        start();
        Activity host = newHost();
        // Opens the grid of column "mc_rank" with "MV rank" as its title.
        mMvRing.goMvCategoryDetail(host, "mc_rank", "MV rank");
        RecyclerView grid = openStarted(host).findViewById(R.id.col_res_xrclv);
        // Lets the grid's delayed refresh start before waiting for its rows.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300)); // the refresh starts after 200 ms
        // At least six rows, so that positions 0 and 5 can be read.
        MvTestHost.await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() >= 6);
        assertEquals("Flower Field", name(grid, 0));
        assertEquals("Sunrise Walk", name(grid, 5));
    }

    @Test
    public void simplePreviewPlaysTheVideoShowWithTheOwnName() throws Exception {
        start();
        // execute() runs the request and returns its result, from which the detail of m1 is taken
        // to give the preview its MV.
        MvDetail detail = ((QueryMvDetailResult) KuYinRequestAPI.getInstance().request(new QueryMvDetailParams(QueryMVDetailRequest
                .newBuilder().setBreq(ApiBaseRequestParams.initApiBaseReqParams()).setId("m1").build())).execute()).mvDetail;
        BaseFragmentActivity host = (BaseFragmentActivity) open(BaseFragmentActivity.class,
                new Intent().putExtra("fragment_class_name", androidx.fragment.app.Fragment.class.getName()));
        SimpleShowPreviewFragment preview = new SimpleShowPreviewFragment();
        android.os.Bundle args = new android.os.Bundle();
        args.putSerializable(SimpleShowPreviewFragment.BUNDLE_ARGUMENT_MV_DETAIL, detail);
        // Local-show mode plays the video and hides the theme-show view, as the assertions below
        // check.
        args.putInt(SimpleShowPreviewFragment.BUNDLE_ARGUMENT_PREVIEW_MODE, SimpleShowPreviewFragment.PREVIEW_MODE_LOCAL_SHOW);
        preview.setArguments(args);
        // The preview is shown as a dialog fragment of the host.
        preview.show(host.getSupportFragmentManager(), "preview");
        // Runs the pending transaction so that the preview's view exists before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View root = preview.getView();
        // The preview shows the user's own name text instead of the MV's.
        assertEquals("你的名字", ((TextView) root.findViewById(R.id.name_tv)).getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(R.id.preview_video_player).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.preview_theme_show_view).getVisibility());
    }

    /** An MV with the MV's own ring: the ring (an MP3 of the API stand-in) is fetched, its format taken, and the
     *  recording step is asked for (which this build answers with its "not adapted yet" notice). */
    @Test
    public void mvWithTheRingReachesTheRecordingStep() throws Exception {
        start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The ring of MV m1, taken from the detail request, is the ring the dialog works with.
        RingResItem ring = ((QueryMvDetailResult) KuYinRequestAPI.getInstance().request(new QueryMvDetailParams(QueryMVDetailRequest
                .newBuilder().setBreq(ApiBaseRequestParams.initApiBaseReqParams()).setId("m1").build())).execute()).mvDetail.ring;
        // as the ring's tags leave it (a free ring)
        ring.canDownloadOrSetLocal = true;
        Activity host = open(BaseFragmentActivity.class, new Intent().putExtra("fragment_class_name", androidx.fragment.app.Fragment.class.getName()));
        // The dialog gets the ring's title, the "0310" stats code and the ring itself.
        MvDiyDialog dialog = new MvDiyDialog(host, null, null, ring.title, "0310", ring);
        // An empty create listener is set before the dialog is shown.
        dialog.setCreateListener((action, params) -> { });
        dialog.show();
        // Record fetches the ring and takes its format, which happens asynchronously, so the
        // notice is awaited.
        dialog.findViewById(R.id.record_tv).performClick();
        MvTestHost.await(() -> "暂未适配,请等待更新".equals(ShadowToast.getTextOfLatestToast()));
    }
}
