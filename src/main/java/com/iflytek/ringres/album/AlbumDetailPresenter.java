/*
 * Loads an album's detail and its ring list in one of two modes. In CDN mode (the first
 * constructor with requestCdn true), requestFirstPage downloads two prebuilt response bodies by
 * URL. It buffers each stream in memory, parses it with a params object kept as a parser, and
 * passes the result to the view on the UI thread. Otherwise it sends a detail request for mColId,
 * and the base presenter pages through the ring list using createReqParams. Both paths store the
 * detail in mDetailResult, set the stats location from the album's name and id, and notify the
 * view. cancelRequest stops all three requests this class holds.
 */
package com.iflytek.ringres.album;

import com.iflytek.corebusiness.UserBizInfo;
import com.iflytek.corebusiness.audioPlayer.IPlayStatusChange;
import com.iflytek.corebusiness.helper.ringorderstatus.IRingChargeStatusResult;
import com.iflytek.corebusiness.helper.ringorderstatus.RingChargeStatusMergeManager;
import com.iflytek.corebusiness.model.biz.OperateNode;
import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.corebusiness.request.colres.QueryColResDetailParams;
import com.iflytek.corebusiness.request.colres.QueryColResDetailResult;
import com.iflytek.corebusiness.request.colres.QueryColRingsParams;
import com.iflytek.corebusiness.request.colres.QueryColRingsResult;
import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.kuyin.bizringbase.impl.AbstractRingPresenter;
import com.iflytek.kuyin.service.entity.QueryColDetailRequestProtobuf;
import com.iflytek.kuyin.service.entity.QueryColRingsRequestProtobuf;
import com.iflytek.lib.http.fileload.FileLoadAPI;
import com.iflytek.lib.http.listener.OnCacheListener;
import com.iflytek.lib.http.listener.OnRequestListener;
import com.iflytek.lib.http.listener.OnStreamRequestListener;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.request.BaseRequest;
import com.iflytek.lib.http.request.KuYinRequestAPI;
import com.iflytek.lib.http.request.StreamRequest;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.utility.FileHelper;
import com.iflytek.lib.utility.NumberUtil;
import com.iflytek.lib.utility.StringUtil;
import com.iflytek.lib.utility.logprinter.Logger;
import com.iflytek.lib.view.BaseActivity;
import com.iflytek.lib.view.stats.StatsLocInfo;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class AlbumDetailPresenter extends AbstractRingPresenter<IAlbumDetailView> {

	/**
	 * Set on the first item click, so the charge-status merge runs at most once per presenter.
	 */
	private boolean mRequestUserFlag;

	private String mColId;

	private BaseRequest mDetailRequest;
	private QueryColResDetailResult mDetailResult;

	private BaseActivity mActivity;
	private String mColresCdn, mColRingCdn;
	private boolean mIsRequestCdn;

	private QueryColResDetailParams mColresParams;
	private QueryColRingsParams mColRingParams;
	private ByteArrayOutputStream mCdnColresOutputStream, mCdnRingOutputStream;
	private StreamRequest mCdnColresRequest, mCdnRingRequest;

	/**
	 * Builds the CDN-mode presenter. Both params objects are made with no request body and serve
	 * only to parse downloaded bytes. The ring params are flagged as CDN.
	 */
	public AlbumDetailPresenter(BaseActivity activity, String colresCdn, String ringCdn, boolean requestCdn,
			IAlbumDetailView albumDetailView, StatsLocInfo fragLocInfo) {
		super(activity, albumDetailView, fragLocInfo);
		mActivity = activity;
		mColresCdn = colresCdn;
		mColRingCdn = ringCdn;
		mIsRequestCdn = requestCdn;

		mColRingParams = new QueryColRingsParams(null);
		mColRingParams.setIsCdn(mIsRequestCdn);

		mColresParams = new QueryColResDetailParams(null);
	}

	/**
	 * Builds the API-mode presenter, keyed by album id. mIsRequestCdn stays false here, so
	 * requestFirstPage takes the API path.
	 */
	public AlbumDetailPresenter(AlbumDetailFragment fragment, String colId, StatsEntryInfo fInfo,
			IAlbumDetailView albumDetailView, StatsLocInfo fragLocInfo) {
		super(fragment.getContext(), albumDetailView, fragLocInfo);
		mColId = colId;
		mStatsEntryInfo = fInfo;
	}

	@Override
	public void requestFirstPage(boolean loadCacheHint) {
		// CDN mode first stops playback, cancels downloads and shrinks the list. Each download
		// starts only if its URL is non-empty, so with an empty ring URL no list request is made.
		if (mIsRequestCdn) {
			stopPlayer();

			cancelDownload();
			shrinkItems();

			if (StringUtil.isNotEmpty(mColresCdn)) {
				requestCdnColres();
			}
			if (StringUtil.isNotEmpty(mColRingCdn)) {
				requestCdnRingList();
			}

		} else {
			// API mode requests the album detail here. The first ring page is requested by the
			// base class, which builds it through createReqParams.
			requestDetail(loadCacheHint);
			super.requestFirstPage(loadCacheHint);
		}
	}

	@Override
	public List<RingResItem> getRingResItems() {
		// Returns null until a ring list result has been stored.
		return mListResult != null ? mListResult.getList() : null;
	}

	private void requestDetail(boolean loadCacheHint) {
		final QueryColDetailRequestProtobuf.QueryColDetailRequest.Builder b = QueryColDetailRequestProtobuf.QueryColDetailRequest.newBuilder();
		b.setBreq(ApiBaseRequestParams.initApiBaseReqParams());
		b.setBrreq(ApiBaseRequestParams.initApiBaseRingReqParams());

		b.setId(mColId);
		OperateNode operateNode = UserBizInfo.getInstance().getOperateNode();
		if (operateNode != null) {
			b.setP(operateNode.province);
			b.setCt(NumberUtil.parseInt(operateNode.ct));
		}
		QueryColResDetailParams reqParam = new QueryColResDetailParams(b.build());

		// Cache mode 1 is used when the caller hints that cache may be loaded, and 4 otherwise.
		// createReqParams uses the same pair.
		if (loadCacheHint) {
			reqParam.setCacheMode(1);
		} else {
			reqParam.setCacheMode(4);
		}

		mDetailRequest = KuYinRequestAPI.getInstance().request(reqParam)
				.enqueue(new OnRequestListener<BaseResult>() {
					@Override
					public void onResponse(BaseResult baseResult) {
						// A response that is not successful calls useCache. A successful one,
						// whether from the network or from the cache listener below, stores the
						// detail, sets the stats location and notifies the view.
						if(baseResult != null) {
							if(baseResult.requestSuccess()){
								mDetailResult = (QueryColResDetailResult) baseResult;
								setLocInfo("0206", mDetailResult.colDetail.nm, mDetailResult.colDetail.id);
								mBaseView.onRequestColresSuccess(mDetailResult.colDetail);
							}else{
								baseResult.useCache();
							}
						}
					}

					@Override
					public void onRequestFailed(int i, String s) {

					}
				}, new OnCacheListener<BaseResult>() {
					@Override
					public void onCacheResult(BaseResult baseResult) {
						if (baseResult != null && baseResult.requestSuccess()) {
							mDetailResult = (QueryColResDetailResult)baseResult;
							setLocInfo("0206",mDetailResult.colDetail.nm,mDetailResult.colDetail.id);
							mBaseView.onRequestColresSuccess(mDetailResult.colDetail);
						}
					}
				});
	}

	@Override
	public void cancelRequest() {
		// Cancels the base requests, then each request this class owns. The fields are set to null
		// so the next call finds nothing to cancel.
		super.cancelRequest();
		if (mDetailRequest != null) {
			mDetailRequest.cancel();
			mDetailRequest = null;
		}

		if (mCdnRingRequest != null){
			mCdnRingRequest.cancel();
			mCdnRingRequest = null;
		}

		if (mCdnColresRequest != null){
			mCdnColresRequest.cancel();
			mCdnColresRequest = null;
		}
	}

	@Override
	public AbsPBRequestParams createReqParams(boolean pull, boolean loadCacheHint) {
		final QueryColRingsRequestProtobuf.QueryColRingsRequest.Builder b = QueryColRingsRequestProtobuf.QueryColRingsRequest.newBuilder();
		b.setBreq(ApiBaseRequestParams.initApiBaseReqParams("100"));
		b.setBrreq(ApiBaseRequestParams.initApiBaseRingReqParams());

		b.setId(mColId);
		// A load-more (pull false) continues from the px cursor of the previous result. A pull
		// refresh leaves px out and starts from the first page.
		if (!pull && mListResult != null) {
			b.setPx(mListResult.px);
		}
		OperateNode operateNode = UserBizInfo.getInstance().getOperateNode();
		if (operateNode != null) {
			b.setP(operateNode.province);
			b.setCt(NumberUtil.parseInt(operateNode.ct));
		}
		QueryColRingsParams reqParam = new QueryColRingsParams(b.build());
		// Only pull refreshes set a cache mode. Load-more requests keep the params default.
		if (pull) {
			if (loadCacheHint) {
				reqParam.setCacheMode(1);
			} else {
				reqParam.setCacheMode(4);
			}
		}
		return reqParam;
	}

	private void requestCdnColres(){
		// A running download is cancelled first, so a repeat call replaces it and starts with a
		// new buffer.
		if (mCdnColresRequest != null) {
			mCdnColresRequest.cancel();
			mCdnColresRequest = null;
		}
		mCdnColresOutputStream = new ByteArrayOutputStream();
		mCdnColresRequest = FileLoadAPI.getInstance().stream(mColresCdn, null, new OnStreamRequestListener() {
			@Override
			public void onStartOpenStream(long contentLength, String contentType) {
			}

			@Override
			public void onStreamData(byte[] bytes, int b_offset, long currentSize, long totalSize) {
				// Chunks are appended to an in-memory buffer. The body is parsed only when the
				// stream completes.
				mCdnColresOutputStream.write(bytes, 0, b_offset);
			}

			@Override
			public void onRequestComplete(int i) {
				byte[] result = mCdnColresOutputStream.toByteArray();
				// The downloaded bytes are decoded by the detail params' parser. mDetailResult
				// changes only on a successful parse, so a failed download keeps any earlier
				// detail.
				QueryColResDetailResult colres = (QueryColResDetailResult)mColresParams.parseResult(result);
				if (colres != null && colres.requestSuccess()) {
					mDetailResult = colres;
				}
				FileHelper.closeObjectSilent(mCdnColresOutputStream);
				// The stats location and the view update run on the UI thread. mColId is copied
				// from the downloaded detail, so later id-based ring requests target the same
				// album.
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (mDetailResult != null) {
							setLocInfo("0206", mDetailResult.colDetail.nm,
									mDetailResult.colDetail.id);
							mBaseView.onRequestColresSuccess(mDetailResult.colDetail);
							mColId = mDetailResult.colDetail.id;
						}
					}
				});
				Logger.log().e("devuser1","请求cdn栏目资源成功");
			}

			@Override
			public void onRequestError(int i, String s) {
				Logger.log().e("devuser1","请求cdn栏目资源失败");
			}
		});
	}

	public void requestCdnRingList(){
		if (mCdnRingRequest != null) {
			mCdnRingRequest.cancel();
			mCdnRingRequest = null;
		}
		mCdnRingOutputStream = new ByteArrayOutputStream();
		mCdnRingRequest = FileLoadAPI.getInstance().stream(mColRingCdn, null, new OnStreamRequestListener() {
			@Override
			public void onStartOpenStream(long l, String s) {
			}

			@Override
			public void onStreamData(byte[] bytes, int b_offset, long l1, long l2) {
				mCdnRingOutputStream.write(bytes, 0, b_offset);
			}

			@Override
			public void onRequestComplete(int i) {
				byte[] result = mCdnRingOutputStream.toByteArray();
				// The parsed list replaces mListResult whatever the parse returns, and
				// onRefreshResult receives it unchanged on the UI thread.
				mListResult = (QueryColRingsResult)mColRingParams.parseResult(result);
				FileHelper.closeObjectSilent(mCdnRingOutputStream);
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						onRefreshResult(mListResult);
					}
				});
				Logger.log().e("devuser1","请求cdn铃声列表资源成功");
			}

			@Override
			public void onRequestError(final int errCode, final String errDesc) {
				// Errors reach onRefreshFailed on the UI thread, the same way a success reaches
				// onRefreshResult.
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						onRefreshFailed(errCode, errDesc);
					}
				});
				Logger.log().e("devuser1","请求cdn铃声列表资源失败");
			}

		});
	}

	@Override
	public void clickViewItem(RingResItem ringItem, int pos, IPlayStatusChange callback) {
		super.clickViewItem(ringItem, pos, callback);
		// After the base click handling, the first click on any item asks
		// RingChargeStatusMergeManager to merge charge status into the current list result. Later
		// clicks skip this step.
		if (!mRequestUserFlag) {
			mRequestUserFlag = true;
			RingChargeStatusMergeManager.getInstance()
					.mergeChargeStatus((IRingChargeStatusResult) mListResult);
		}
	}
}
