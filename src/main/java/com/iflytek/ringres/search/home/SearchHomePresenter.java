/*
 * Loads the search rank-top ring list and its column detail for the landing fragment, taking each
 * from RuntimeCacheMgr when present so repeat visits skip the network. requestFirstPage checks the
 * cached list and the cached detail separately. A freshly loaded list page passes through
 * onRefreshResult, which writes it to the cache. A successful detail response updates the fragment
 * and fills the cache. createReqParams builds the paged protobuf request for the ring list, and
 * cancelRequest stops the detail call along with the base request.
 */
package com.iflytek.ringres.search.home;

import android.content.Context;
import android.content.Intent;

import com.iflytek.corebusiness.UserBizInfo;
import com.iflytek.corebusiness.audioPlayer.IPlayStatusChange;
import com.iflytek.corebusiness.cache.RuntimeCacheMgr;
import com.iflytek.corebusiness.config.GlobalConfigCenter;
import com.iflytek.corebusiness.model.ColRes;
import com.iflytek.corebusiness.model.biz.OperateNode;
import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.corebusiness.request.colres.QueryColResDetailParams;
import com.iflytek.corebusiness.request.colres.QueryColResDetailResult;
import com.iflytek.corebusiness.request.colres.QueryColRingsParams;
import com.iflytek.corebusiness.request.colres.QueryColRingsResult;
import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.corebusiness.stats.StatsHelper;
import com.iflytek.kuyin.bizringbase.impl.AbstractRingPresenter;
import com.iflytek.kuyin.service.entity.QueryColDetailRequestProtobuf;
import com.iflytek.kuyin.service.entity.QueryColRingsRequestProtobuf;
import com.iflytek.lib.http.listener.OnRequestListener;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.request.BaseRequest;
import com.iflytek.lib.http.request.KuYinRequestAPI;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.utility.NumberUtil;
import com.iflytek.lib.view.BaseTitleFragmentActivity;
import com.iflytek.lib.view.stats.StatsLocInfo;
import com.iflytek.ringres.ranktop.RingRankTopListFragment;

import java.util.List;

public class SearchHomePresenter extends AbstractRingPresenter {
	private BaseRequest mDetailRequest;

	public SearchHomePresenter(Context context, SearchHomeFragment view, StatsLocInfo parentStat) {
		super(context, view, parentStat);
		// Sets this page's stats location; goMoreRanktop later passes mLocPage and mLocName on as
		// the entry info.
		setLocInfo("1101", "搜索中间页", null);
	}

	@Override
	public void requestFirstPage(boolean showRequestTips) {
		QueryColRingsResult colRingsResult = RuntimeCacheMgr.getInstance().getSearchColRingsResult();
		if (colRingsResult != null) {
			// mListResult is assigned before onRefreshResult so that getRingResItems and the cache
			// write both see the cached result.
			mListResult = colRingsResult;
			onRefreshResult(colRingsResult);
		} else {
			super.requestFirstPage(showRequestTips);
		}
		// The detail is looked up independently. A cached list does not stop a network fetch of
		// the detail, and the reverse also holds.
		QueryColResDetailResult detailResult = RuntimeCacheMgr.getInstance().getSearchColResDetailResult();
		if (detailResult != null){
			((SearchHomeFragment)mBaseView).refreshColres(detailResult.colDetail);
		}else {
			requestColresDetail();
		}
	}

	@Override
	protected void onRefreshResult(BaseResult result) {
		super.onRefreshResult(result);
		// Only a QueryColRingsResult is cached; the instanceof test also excludes null.
		if (mListResult != null && mListResult instanceof QueryColRingsResult) {
			RuntimeCacheMgr.getInstance().setSearchColRingsResult((QueryColRingsResult)mListResult);
		}
	}

	private void requestColresDetail() {
		QueryColDetailRequestProtobuf.QueryColDetailRequest.Builder detailRequest = QueryColDetailRequestProtobuf.QueryColDetailRequest.newBuilder();
		detailRequest.setBreq(ApiBaseRequestParams.initApiBaseReqParams());
		detailRequest.setBrreq(ApiBaseRequestParams.initApiBaseRingReqParams());
		// Uses the same column id as the ring list request, so the header detail matches the
		// listed rings.
		detailRequest.setId(GlobalConfigCenter.getInstance().getSearchRanktopId());
		OperateNode operateNode = UserBizInfo.getInstance().getOperateNode();
		// Province and ct are only sent when the user has an operate node.
		if (operateNode != null) {
			detailRequest.setP(operateNode.province);
			detailRequest.setCt(NumberUtil.parseInt(operateNode.ct));
		}
		QueryColResDetailParams requestParams = new QueryColResDetailParams(detailRequest.build());
		// The handle is kept so cancelRequest can stop this call.
		mDetailRequest = KuYinRequestAPI.getInstance().request(requestParams).enqueue(new OnRequestListener<BaseResult>() {
			@Override
			public void onResponse(BaseResult result) {
				// A null or unsuccessful result leaves the fragment and the cache untouched, so
				// the next requestFirstPage fetches the detail again.
				if (result != null && result.requestSuccess()) {
					QueryColResDetailResult resDetailResult = (QueryColResDetailResult) result;
					((SearchHomeFragment)mBaseView).refreshColres(resDetailResult.colDetail);
					RuntimeCacheMgr.getInstance().setSearchColResDetailResult(resDetailResult);
				}
			}

			@Override
			public void onRequestFailed(int code, String message) {
			}
		}, null);
	}

	@Override
	public AbsPBRequestParams createReqParams(boolean isRefresh, boolean isCache) {
		QueryColRingsRequestProtobuf.QueryColRingsRequest.Builder builder = QueryColRingsRequestProtobuf.QueryColRingsRequest.newBuilder();
		builder.setBreq(ApiBaseRequestParams.initApiBaseReqParams("100"));
		builder.setBrreq(ApiBaseRequestParams.initApiBaseRingReqParams());
		builder.setId(GlobalConfigCenter.getInstance().getSearchRanktopId());
		// A refresh restarts paging at px 0. A next page sends the px cursor from the last result.
		// If there is no result yet, px is left unset.
		if (isRefresh) {
			builder.setPx(0L);
		} else if (mListResult != null) {
			builder.setPx(mListResult.px);
		}
		OperateNode operateNode = UserBizInfo.getInstance().getOperateNode();
		if (operateNode != null) {
			builder.setP(operateNode.province);
			builder.setCt(NumberUtil.parseInt(operateNode.ct));
		}
		QueryColRingsParams params = new QueryColRingsParams(builder.build());
		return params;
	}

	/**
	 * Opens a different column, the "more" rank top id, in BaseTitleFragmentActivity. The fragment
	 * class name is passed in the intent, together with a stats entry for this page, and the click
	 * is recorded as SS01012.
	 */
	public void goMoreRanktop(){
		ColRes moreColres = new ColRes();
		moreColres.id = GlobalConfigCenter.getInstance().getSearchMoreRanktopId();
		Intent intent = new Intent(mContext, BaseTitleFragmentActivity.class);
		intent.putExtra("fragment_class_name",
				RingRankTopListFragment.class.getName());
		intent.putExtra("bundle_arg_rank_top_col_res", moreColres);
		intent.putExtra("statsentryinfo", new StatsEntryInfo(mLocPage, mLocName, ""));
		mContext.startActivity(intent);
		StatsHelper.onOptPageEvent("SS01012",null, mStatsEntryInfo);
	}

	@Override
	public List<RingResItem> getRingResItems() {
		// Returns null until a list has been loaded or restored from cache.
		return mListResult != null ? mListResult.getList() : null;
	}

	@Override
	public int clickPlay(RingResItem item, int pageId, IPlayStatusChange playListener) {
		int clickPlay = super.clickPlay(item, pageId, playListener);
		// The keyboard is hidden only when the base play call returns 1; the return value is
		// passed back unchanged.
		if (clickPlay == 1) {
			((SearchHomeFragment)mBaseView).hideSoftInput();
		}
		return clickPlay;
	}

	@Override
	public void cancelRequest() {
		super.cancelRequest();
		if (mDetailRequest != null) {
			mDetailRequest.cancel();
			// Set to null so that a repeated cancel skips the finished request.
			mDetailRequest = null;
		}
	}
}
