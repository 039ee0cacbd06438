/*
 * Opens the search screens through BaseSearchFragmentActivity and builds the text search home
 * fragment for other modules to embed. Each start method adds FLAG_ACTIVITY_NEW_TASK because the
 * given Context need not be an activity, and Android requires that flag when starting an activity
 * from outside one.
 */
package com.iflytek.kuyin.bizsearch.inter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.iflytek.corebusiness.inter.search.ISearch;
import com.iflytek.corebusiness.inter.search.SearchWord;
import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.kuyin.bizsearch.BaseSearchFragmentActivity;
import com.iflytek.kuyin.bizsearch.home.simple.SimpleSearchHomeFragment;
import com.iflytek.kuyin.bizsearch.searchresult.SearchResultFragment;

/**
 * The search module's entry points (registered as ISearch). There is no speech recognizer here,
 * so voice search opens the text search.
 */
public class SearchImpl implements ISearch {

    @Override
    public void startTextSearch(Context context, StatsEntryInfo entryInfo) {
        Intent intent = new Intent(context, BaseSearchFragmentActivity.class);
        // The ring module's search home (search rank and its rings) hosts this module's text search fragment.
        intent.putExtra("fragment_class_name", "com.iflytek.ringres.search.home.SearchHomeFragment");
        intent.putExtra("statsentryinfo", entryInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void startVoiceSearch(Context context, StatsEntryInfo entryInfo) {
        startTextSearch(context, entryInfo);
    }

    @Override
    public void goSearchResultActivity(Context context, String word, String ssid, String key, int tab,
                                       StatsEntryInfo entryInfo, String srcType, String searchType) {
        // The plain word becomes an associate-type SearchWord. The result page is opened not for
        // MV DIY, with DIY type 0, request code -1 and the keyboard hidden.
        Intent intent = SearchResultFragment.getGotoSearchResultIntent(context,
                new SearchWord(SearchWord.TYPE_ASSOCIATE_WORD, word, null, null, word), key, srcType, false, 0, -1,
                entryInfo, true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public Fragment getTextSearchFragment(boolean forMvDiy, int diyType, StatsEntryInfo entryInfo) {
        SimpleSearchHomeFragment fragment = new SimpleSearchHomeFragment();
        Bundle args = new Bundle();
        // These keys and the statsentryinfo key are the ones
        // SimpleSearchHomeFragment.createPresenter reads back.
        args.putBoolean("key_from_mv_diy", forMvDiy);
        args.putInt("key_mv_diy_type", diyType);
        args.putSerializable("statsentryinfo", entryInfo);
        fragment.setArguments(args);
        return fragment;
    }
}
