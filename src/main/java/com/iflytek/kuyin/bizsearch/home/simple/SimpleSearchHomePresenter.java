/*
 * Presenter behind the simple search home screen. loadData shows hot words and saved search
 * history in the fragment, startSearch records a query and opens the result screen, and
 * cleanSearchHistory asks before wiping history. Hot words come from RuntimeCacheMgr's memory
 * cache when it has any; otherwise one request is sent, and both its cache callback and its
 * network response may update the view, but only the network result is written back to memory.
 * mSsid is set only when that request is built, so getSsid and the clean-history stats event see
 * null until then.
 */
package com.iflytek.kuyin.bizsearch.home.simple;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.iflytek.corebusiness.cache.RuntimeCacheMgr;
import com.iflytek.corebusiness.inter.search.SearchWord;
import com.iflytek.corebusiness.model.Word;
import com.iflytek.corebusiness.presenter.AbstractBasePresenter;
import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.corebusiness.stats.StatsHelper;
import com.iflytek.kuyin.bizsearch.BaseSearchFragmentActivity;
import com.iflytek.kuyin.bizsearch.R;
import com.iflytek.kuyin.bizsearch.request.QuerySearchHotWordParams;
import com.iflytek.kuyin.bizsearch.request.QuerySearchHotWordResult;
import com.iflytek.kuyin.bizsearch.searchresult.SearchResultFragment;
import com.iflytek.kuyin.bizsearch.textsearch.SearchHistoryHelper;
import com.iflytek.kuyin.service.entity.QuerySearchHotWordRequestProtobuf;
import com.iflytek.lib.http.listener.OnCacheListener;
import com.iflytek.lib.http.listener.OnRequestListener;
import com.iflytek.lib.http.request.BaseRequest;
import com.iflytek.lib.http.request.KuYinRequestAPI;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.utility.ListUtils;
import com.iflytek.lib.view.BaseActivity;
import com.iflytek.lib.view.CustomAskDialog;
import com.iflytek.lib.view.inter.ActivityResultTask;
import com.iflytek.lib.view.stats.StatsLocInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 简单搜索场景（搜索主页）
 */
public class SimpleSearchHomePresenter extends AbstractBasePresenter<SimpleSearchHomeFragment> {
    /**
     * Request code for the result screen; its callback refreshes history and forwards the returned
     * text to the host activity.
     */
    public static final int REQUEST_CODE_UPDATE_HISTORY = 1;
    private int mDiyType;
    /**
     * When true, startSearch finishes the home activity right after launching the result screen.
     */
    private boolean mForMvDiy = false;

    /**
     * Last hot-word result shown, whether it came from the memory cache, the request's cache
     * callback or the network.
     */
    private QuerySearchHotWordResult mHotWordResult;
    /**
     * Kept so cancelRequest can abort the pending hot-word request.
     */
    private BaseRequest mSearchHotWordRequest;
    /**
     * Regenerated on each network hot-word request and left unchanged when words come from memory.
     */
    private String mSsid;

    public SimpleSearchHomePresenter(Context context, SimpleSearchHomeFragment baseView,
                                     StatsLocInfo statsLocInfo, boolean forMvDiy, int diyType) {
        super(context, baseView, statsLocInfo);
        mForMvDiy = forMvDiy;
        mDiyType = diyType;
    }

    @Override
    public void loadData() {
        requestHotWord();
        loadSearchHistory();
    }

    /**
     * 加载搜索历史
     */
    public void loadSearchHistory() {
        ArrayList<SearchWord> searchHistoryList = SearchHistoryHelper.getAll(mContext);
        ((SimpleSearchHomeFragment) mBaseView).displayHistoryList(searchHistoryList);
    }

    /**
     * 热搜
     */
    public void requestHotWord() {
        ArrayList<Word> words = RuntimeCacheMgr.getInstance().getSearchHotWords();
        // A null or empty memory list takes the network path; otherwise no request is made.
        if (ListUtils.isEmpty(words)) {
            QuerySearchHotWordRequestProtobuf.QuerySearchHotWordRequest.Builder builder = QuerySearchHotWordRequestProtobuf.QuerySearchHotWordRequest.newBuilder();
            // A random UUID with its dashes removed, 32 hex characters, identifies this query
            // session and is later sent in stats.
            mSsid = UUID.randomUUID().toString().replace("-", "");
            builder.setSsid(mSsid);
            builder.setBreq(ApiBaseRequestParams.initApiBaseReqParams());
            builder.setPs(100);
            QuerySearchHotWordParams param = new QuerySearchHotWordParams(builder.build());
            param.setCacheMode(2);
            mSearchHotWordRequest = KuYinRequestAPI.getInstance().request(param).enqueue(
                    new OnRequestListener<BaseResult>() {
                        @Override
                        public void onResponse(BaseResult baseResult) {
                            // Failures and empty lists do nothing, so whatever the cache callback
                            // already displayed stays on screen.
                            if (baseResult != null && baseResult.requestSuccess()) {
                                QuerySearchHotWordResult result = (QuerySearchHotWordResult) baseResult;
                                if (ListUtils.isNotEmpty(result.data)) {
                                    mHotWordResult = result;
                                    ((SimpleSearchHomeFragment) mBaseView).displayHotWord(mHotWordResult.data);
                                    // 内存缓存搜索热词
                                    RuntimeCacheMgr.getInstance().setSearchHotWords(mHotWordResult.data);
                                }
                            }
                        }

                        @Override
                        public void onRequestFailed(int requestId, String desc) {
                        }
                    }, new OnCacheListener<BaseResult>() {
                        @Override
                        public void onCacheResult(BaseResult baseResult) {
                            // Cached data is displayed but not put into RuntimeCacheMgr, so a
                            // later call still sends a request until a network response with data
                            // fills the memory cache.
                            QuerySearchHotWordResult result = (QuerySearchHotWordResult) baseResult;
                            if (result != null && ListUtils.isNotEmpty(result.data)) {
                                mHotWordResult = result;
                                ((SimpleSearchHomeFragment) mBaseView).displayHotWord(mHotWordResult.data);
                            }
                        }
                    });
        } else {
            // Wraps the memory-cached words in a new result object, so mHotWordResult is set on
            // every path that shows hot words.
            mHotWordResult = new QuerySearchHotWordResult();
            mHotWordResult.data = words;
            ((SimpleSearchHomeFragment) mBaseView).displayHotWord(mHotWordResult.data);
        }
    }

    public void startSearch(SearchWord model, String tab) {
        final FragmentActivity activity = mBaseView.getActivity();
        // Does nothing unless the host is a BaseSearchFragmentActivity, which the result callback
        // later casts to.
        if (activity instanceof BaseSearchFragmentActivity) {
            // 搜索跳转到搜索结果Activity
            SearchHistoryHelper.add(mContext, model);
            Intent searchIntent = SearchResultFragment.getGotoSearchResultIntent(mContext,
                    model, tab, "1", mForMvDiy, mDiyType,
                    REQUEST_CODE_UPDATE_HISTORY, mStatsEntryInfo, true);
            ((BaseActivity) activity).startActivityForResult(searchIntent,
                    REQUEST_CODE_UPDATE_HISTORY, new ActivityResultTask() {
                        // On return the fragment refreshes its history, and if the result screen
                        // sent back text under edit_text_content it is passed to the host's
                        // updateSearchStr.
                        @Override
                        public void execute(int requestCode, Intent data) {
                            ((SimpleSearchHomeFragment) mBaseView).notifyHistoryChanged();
                            if (data != null) {
                                String keyword = data.getStringExtra("edit_text_content");
                                ((BaseSearchFragmentActivity) ((SimpleSearchHomeFragment) mBaseView)
                                        .getActivity()).updateSearchStr(keyword);
                            }
                        }
                    });
            // In MV DIY mode the home activity closes as soon as the result screen is launched.
            if (mForMvDiy) {
                activity.finish();
            }
        }
    }

    public String getSsid() {
        return mSsid;
    }

    @Override
    public void cancelRequest() {
        // The null check and reset make repeated calls harmless.
        if (mSearchHotWordRequest != null) {
            mSearchHotWordRequest.cancel();
            mSearchHotWordRequest = null;
        }
    }

    /**
     * 清除历史
     */
    public void cleanSearchHistory() {
        CustomAskDialog dialog = new CustomAskDialog(mContext, mContext.getString(
                R.string.biz_search_clean_history_tip), "", false);
        dialog.setListener(new CustomAskDialog.OnAskDlgListener() {
            @Override
            public void onClickOk() {
                // History is removed only when the user confirms, and the fragment is then told to
                // refresh its list.
                SearchHistoryHelper.removeAll(mContext);
                ((SimpleSearchHomeFragment) mBaseView).notifyHistoryChanged();
            }

            @Override
            public void onClickCancel() {

            }
        });
        dialog.show();
        // The stats event is sent when the dialog is shown, before the user answers, and carries
        // null as i_hwssid if no hot-word request has been made.
        Map<String, String> params = new HashMap<>();
        params.put("i_hwssid", mSsid);
        StatsHelper.onOptEvent("SS01008", params);
    }
}
