/*
 * Presenter for the screen shown when a ring search finds nothing; it fills the list from
 * RuntimeCacheMgr, asked for 20 items, instead of issuing its own request. setSearchParams records
 * the word and type. These feed both the stats location info and the event sent when the user
 * opens the DIY ring editor. getCrRingTag fetches tag data for the cached rings and asks the
 * fragment to redraw once it arrives.
 */
package com.iflytek.ringres.search.ringempty;

import android.content.Context;

import com.iflytek.corebusiness.cache.RuntimeCacheMgr;
import com.iflytek.corebusiness.inter.IDiyRing;
import com.iflytek.corebusiness.inter.search.SearchWord;
import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.corebusiness.router.Router;
import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.corebusiness.stats.StatsHelper;
import com.iflytek.kuyin.bizringbase.colorring.GetRingTagMgr;
import com.iflytek.kuyin.bizringbase.impl.AbstractRingPresenter;
import com.iflytek.kuyin.bizringbase.impl.IRingListView;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.utility.ContextHelper;
import com.iflytek.lib.utility.ListUtils;
import com.iflytek.lib.utility.logprinter.Logger;
import com.iflytek.lib.view.BaseActivity;
import com.iflytek.lib.view.stats.StatsLocInfo;
import com.iflytek.ringres.search.RingSearchResultFragment;

import java.util.HashMap;
import java.util.List;

public class RingSearchResultEmptyPresenter extends AbstractRingPresenter {

    protected String mSearchString;
    protected String mSearchContentType;
    private List<RingResItem> mRingList;

    public RingSearchResultEmptyPresenter(Context context, IRingListView baseView, StatsLocInfo statsLocInfo) {
        super(context, baseView, statsLocInfo);
        // 获取搜索无结果补位推荐集合
        mRingList = RuntimeCacheMgr.getInstance().getRandomSearchRingEmptyList(20);

        // 测试接口代码
        int count = ListUtils.size(mRingList);
        // Logs each cached ring id with its index at error level.
        if (count > 0) {
            RingResItem ring;
            for (int i = 0; i < count; i++) {
                ring = mRingList.get(i);
                Logger.log().e("cyli8", "随机的第" + i + "首铃声的id：" + ring.id);
            }
        }
    }

    public void setSearchParams(SearchWord searchWord, String searchStype) {
        mSearchContentType = searchStype;
        // searchWord must be non-null; its text later goes out as d_searchword in gotoDiyRing.
        mSearchString = searchWord.searchWord;

        //设置统计参数
        setLocInfo("1108", "", mSearchContentType);
    }

    /**
     * 请求用户彩铃，标签数据
     */
    public void getCrRingTag() {
        GetRingTagMgr ringTagMgr = GetRingTagMgr.getInstance();
        if (ListUtils.isNotEmpty(mRingList) && ringTagMgr != null) {
            // The cast assumes mBaseView is a RingSearchResultFragment; nothing is requested when
            // the list is empty.
            ringTagMgr.getRingTag(mRingList,0, () -> ((RingSearchResultFragment) mBaseView).refreshEmptyList());
        }
    }

    @Override
    public List<RingResItem> getRingResItems() {
        return mRingList;
    }

    public void gotoDiyRing() {
        IDiyRing diyManager = Router.getInstance().getDiyRingImpl();
        if (diyManager != null) {
            // The editor starts only when a DIY implementation is registered, but the SS01013
            // event below is sent either way.
            diyManager.startEditRing((BaseActivity) ContextHelper.converseActivityContext(mContext)
                    , 0, null, new StatsEntryInfo("1104","",""));
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("d_diytype", "1");
        params.put("d_searchword", mSearchString);
        params.put("d_stype", mSearchContentType);
        params.put("d_locpage", "1108");
        params.put("d_locname", "铃声搜索无结果页");

        StatsHelper.onOptEvent("SS01013", params);
    }

    @Override
    public AbsPBRequestParams createReqParams(boolean isRefresh, boolean isCache) {
        // No request is built; the list comes from the cache instead.
        return null;
    }
}
