/*
 * Covers the search pages against the API stub. The search home shows hot words and history, and a
 * hot word starts the result page and enters the history. The result page keeps the word in its
 * box, and its last tab searches users and its second tab searches videos. The video tab's DIY
 * link goes through login to the photo picker. The suggestion adapter builds a row for a singer
 * word and a row for a plain word. Teardown clears the cached search ranking, logs out and stops
 * the stub, so no state passes between tests.
 */
package com.iflytek.kuyin.bizsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.cache.RuntimeCacheMgr;
import com.iflytek.corebusiness.inter.search.SearchWord;
import com.iflytek.corebusiness.model.Word;
import com.iflytek.kuyin.apistub.ApiStub;
import com.iflytek.kuyin.apistub.ApiStubClient;
import com.iflytek.kuyin.bizmvbase.filter.GetMVTagMgr;
import com.iflytek.kuyin.bizmvdiy.album.PhotoViewerActiviy;
import com.iflytek.kuyin.bizringbase.RingTestHost;
import com.iflytek.kuyin.bizringbase.colorring.ScriptWebViewShadow;
import com.iflytek.kuyin.bizsearch.inter.SearchImpl;
import com.iflytek.kuyin.bizsearch.searchresult.SearchResultFragment;
import com.iflytek.kuyin.bizsearch.textsearch.SearchHistoryHelper;
import com.iflytek.kuyin.bizuser.UserTestHost;
import com.iflytek.kuyin.bizuser.loginandbind.LoginFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScriptWebViewShadow.class)
public class SearchTest {
    @After
    public void tearDown() {
        // The search home keeps its ranking in the app's runtime cache; a later search home loads its own.
        RuntimeCacheMgr.getInstance().clearSearchRecomResult();
        // Logging out matters because the DIY test logs a user in.
        UserMgr.getInstance().exitLogin(RuntimeEnvironment.getApplication());
        ApiStub.stop();
    }

    /** USER-J23, J24: the search home shows the server's hot words; one starts a search (kept in the history) on the
     *  result page; an empty box only asks for a word. */
    @Test
    public void searchHomeHotWordsAndHistory() throws Exception {
        UserTestHost.startApi(null, null);
        // Emptying the history first makes the hot word searched below the history's first entry.
        SearchHistoryHelper.removeAll(RuntimeEnvironment.getApplication());
        new SearchImpl().startTextSearch(RuntimeEnvironment.getApplication(), null);
        // startTextSearch only starts an activity, so the test takes that intent and builds the
        // search page from it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        BaseSearchFragmentActivity page = Robolectric.buildActivity(BaseSearchFragmentActivity.class, intent).setup().get();
        FlexboxLayout hot = page.findViewById(R.id.hot_word_flexbox_layout);
        // Hot words arrive from the stub asynchronously, so the test waits for all five; child 3
        // is "piano".
        UserTestHost.await(() -> hot.getChildCount() == 5);
        assertEquals("piano", ((TextView) hot.getChildAt(3)).getText().toString());
        page.findViewById(R.id.biz_search_btn).performClick();
        // With an empty box the search button only toasts, and the next-activity check shows no
        // result page started.
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());

        hot.getChildAt(3).performClick();
        Intent result = shadowOf(page).getNextStartedActivity();
        // Clicking a hot word starts the result page with the word in its box extra and adds the
        // word at the top of the history.
        assertEquals(SearchResultFragment.class.getName(), result.getStringExtra("fragment_class_name"));
        assertEquals("piano", result.getStringExtra("edit_text_content"));
        assertEquals("piano", SearchHistoryHelper.getAll(page).get(0).searchWord);
        // The result page hands back a new box word "rain" in its extra, and the search home puts
        // it in its own box.
        shadowOf(page).receiveResult(result, android.app.Activity.RESULT_OK, new Intent().putExtra("edit_text_content", "rain"));
        assertEquals("rain", page.getEditTextStr());
        FlexboxLayout history = page.findViewById(R.id.history_word_flexbox_layout);
        // The history view still lists "piano" first, since the returned word was not searched
        // from this page.
        assertEquals("piano", ((TextView) history.getChildAt(0)).getText().toString());
    }

    /** USER-J24: the result page searches the word in its box on the tab of each module there (users here). */
    @Test
    public void searchResultPage() throws Exception {
        UserTestHost.startApi(null, null);
        // The associate word "chen" becomes the result page's box word, and the trailing arguments
        // are passed as the result page expects.
        Intent intent = SearchResultFragment.getGotoSearchResultIntent(RuntimeEnvironment.getApplication(),
                new SearchWord(SearchWord.TYPE_ASSOCIATE_WORD, "chen", null, null, "chen"), "input", "1", false, 0, 1, null, true);
        BaseSearchFragmentActivity page = Robolectric.buildActivity(BaseSearchFragmentActivity.class, intent).setup().get();
        // With every module registered the ring tab comes first and the users' tab last.
        android.view.ViewGroup tabs = page.findViewById(R.id.biz_search_result_tabs);
        // Clicking the last tab searches users for "chen", and the wait ends once "Chen Yu" shows
        // anywhere in the window.
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        UserTestHost.await(() -> UserTestHost.texts(page.getWindow().getDecorView()).contains("Chen Yu"));
        assertTrue(UserTestHost.texts(page.findViewById(R.id.biz_search_result_tabs)).contains("用户"));
    }

    /** MVD-J12: the 视频 tab of the result page searches the word in the box. */
    @Test
    public void videoTabListsTheMvsMatchingTheBoxWord() throws Exception {
        RingTestHost.startApi();
        Intent intent = SearchResultFragment.getGotoSearchResultIntent(RuntimeEnvironment.getApplication(),
                new SearchWord(SearchWord.TYPE_ASSOCIATE_WORD, "rain", null, null, "rain"), "input", "1", false, 0, 1, null, true);
        BaseSearchFragmentActivity page = Robolectric.buildActivity(BaseSearchFragmentActivity.class, intent).setup().get();
        android.view.ViewGroup tabs = page.findViewById(R.id.biz_search_result_tabs);
        // Child 1 is the 视频 tab; its list must show the MV matching "rain" and leave out the one
        // titled "Cat Dance".
        tabs.getChildAt(1).performClick();
        assertEquals("视频", ((TextView) tabs.getChildAt(1)).getText().toString());
        UserTestHost.await(() -> UserTestHost.texts(page.getWindow().getDecorView()).contains("Rain Street"));
        assertTrue(!UserTestHost.texts(page.getWindow().getDecorView()).contains("Cat Dance"));
    }

    /** MVD-J12: the 视频 tab's DIY link asks for login, then opens the photo picker of MV making. */
    @Test
    public void videoTabDiyLinkLeadsAfterLoginToThePhotoPicker() throws Exception {
        RingTestHost.startApi();
        // The MV tag page (a singleton) loads again from this test's server.
        GetMVTagMgr.getInstance().initH5();
        Intent intent = SearchResultFragment.getGotoSearchResultIntent(RuntimeEnvironment.getApplication(),
                new SearchWord(SearchWord.TYPE_ASSOCIATE_WORD, "rain", null, null, "rain"), "input", "1", false, 0, 1, null, true);
        BaseSearchFragmentActivity page = Robolectric.buildActivity(BaseSearchFragmentActivity.class, intent).setup().get();
        ((android.view.ViewGroup) page.findViewById(R.id.biz_search_result_tabs)).getChildAt(1).performClick();
        UserTestHost.await(() -> UserTestHost.texts(page.getWindow().getDecorView()).contains("Rain Street"));
        page.findViewById(com.iflytek.kuyin.bizmvring.R.id.search_diy_tv).performClick();
        // With nobody logged in, the DIY link starts LoginFragment for a result instead of going
        // to the picker.
        Intent login = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(LoginFragment.class.getName(), login.getStringExtra("fragment_class_name"));
        ApiStubClient.login("13800000001");
        // Logging in on the stub first and then returning RESULT_OK makes the page go on to
        // PhotoViewerActiviy.
        shadowOf(page).receiveResult(login, Activity.RESULT_OK, null);
        assertEquals(PhotoViewerActiviy.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** USER-J25: a suggestion row shows the singer for a singer word and the word itself otherwise. */
    @Test
    public void associateWordRows() {
        ArrayList<SearchWord> words = new ArrayList<>();
        words.add(new SearchWord(SearchWord.TYPE_ASSOCIATE_SINGER, "blue", null, "Blue Band", "Blue Band"));
        words.add(new SearchWord(SearchWord.TYPE_ASSOCIATE_WORD, "morning", null, null, "morning"));
        // The singer word gets one highlight Word and the plain word an empty highlight list, so
        // each row builds from a non-null list.
        words.get(0).hlws = new ArrayList<>(Collections.singletonList(new Word()));
        words.get(1).hlws = new ArrayList<>();
        AssociateWordAdapter adapter = new AssociateWordAdapter(RuntimeEnvironment.getApplication(), words);
        View singer = adapter.getView(0, null, null);
        View word = adapter.getView(1, null, null);
        // The singer row's text only has to contain the singer name, while the plain row's text
        // must equal the word exactly.
        assertTrue(((TextView) singer.findViewById(R.id.associate_tv)).getText().toString().contains("Blue Band"));
        assertEquals("morning", ((TextView) word.findViewById(R.id.associate_tv)).getText().toString());
    }
}
