/*
 * Drives a paged list screen by sending requests built by the subclass's createReqParams through
 * KuYinRequestAPI and sending each outcome to the bound IBaseListView. requestFirstPage sends the
 * refresh request, and its response, failure and cache callbacks feed onRefreshResult,
 * onRefreshFailed and onLoadCacheResult. requestNextPage sends the next-page request, and its
 * callbacks feed onLoadMoreResult and onLoadMoreFailed. Both paths share mListResult: a refresh or
 * a non-empty cache replaces it, a next page merges into it, and its hasMore value decides whether
 * another page is requested. cancelRequest cancels whichever of the two tracked requests is still
 * held.
 */
package com.iflytek.corebusiness.presenter;

import android.content.Context;

import com.iflytek.lib.http.listener.OnCacheListener;
import com.iflytek.lib.http.listener.OnRequestListener;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.request.BaseRequest;
import com.iflytek.lib.http.request.KuYinRequestAPI;
import com.iflytek.lib.http.result.BaseListResult;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.view.IBaseListPresenter;
import com.iflytek.lib.view.IBaseListView;
import com.iflytek.lib.view.stats.StatsLocInfo;

/**
 * 列表页Presenter基类，默认的数据合并逻辑为结果为BaseListResult类型，调用其merge方法
 *
 */
public abstract class AbstractBaseListPresenter<T extends IBaseListView> extends AbstractBasePresenter<T> implements
		IBaseListPresenter {

	/**
	 * Accumulated list data: replaced on refresh or cache load and merged on load-more. When it
	 * holds items, a failed refresh keeps the screen via onNoRefresh instead of showing an error
	 * tip.
	 */
	protected BaseListResult mListResult;

	/**
	 * Kept only so that cancelRequest can cancel it; it is reassigned on each refresh and is not
	 * cleared when the request completes.
	 */
	protected BaseRequest mRefreshRequest;

	/**
	 * Load-more counterpart of mRefreshRequest, also cancelled and nulled by cancelRequest.
	 */
	protected BaseRequest mMoreRequest;

	public AbstractBaseListPresenter(Context context, T baseListView, StatsLocInfo locInfo) {
		super(context, baseListView, locInfo);
	}

	/**
	 * 初始化数据
	 */
	@Override
	public void loadData() {

	}

	/**
	 * 请求数据
	 */
	@Override
	public void requestFirstPage(boolean useCache) {
		// A subclass can return null here to skip the refresh; the view then gets no callback at
		// all.
		AbsPBRequestParams params = createReqParams(true, useCache);
		if (params == null) {
			return;
		}
		// Cached data reaches onLoadCacheResult only when it is a BaseListResult, so a cached list
		// can be shown first and then be replaced when the network response arrives.
		mRefreshRequest = KuYinRequestAPI.getInstance().request(params)
				.enqueue(new OnRequestListener<BaseResult>() {

					@Override
					public void onResponse(BaseResult baseResult) {
						onRefreshResult(baseResult);
					}

					@Override
					public void onRequestFailed(int errorCode, String errorDesc) {
						onRefreshFailed(errorCode, errorDesc);
					}

				}, new OnCacheListener<BaseResult>() {

					@Override
					public void onCacheResult(BaseResult baseResult) {
						if (baseResult != null && baseResult instanceof BaseListResult) {
							onLoadCacheResult((BaseListResult) baseResult);
						}
					}
				});
	}

	/**
	 * 刷新结果处理
	 */
	protected void onRefreshResult(BaseResult baseResult) {
		// A missing or non-list result is handled as failure code 200, which is not -2, so with no
		// list shown yet the view gets onRefreshErrorTips(-1).
		if (baseResult == null || !(baseResult instanceof BaseListResult)) {
			onRefreshFailed(200, null);
		} else {
			// 请求成功
			if (baseResult.requestSuccess()) {
				// Stored even when the list is empty, so a later refresh failure finds no shown
				// data and shows an error tip.
				mListResult = (BaseListResult) baseResult;
				if (!mListResult.isListEmpty()) {
					onRefreshSuccess(mListResult);
				} else {
					mBaseView.onRefreshErrorTips(-4, null);
				}
			} else {
				// The checks run in order: useCache first, then noMore, then generic failure.
				if (baseResult.useCache()) {
					mBaseView.onNoRefresh();
				} else if (baseResult.noMore()) {
					mBaseView.onRefreshErrorTips(-4, null);
				} else {
					onRefreshFailed(200, null);
				}
			}
		}
	}

	/**
	 * 刷新成功处理
	 */
	protected void onRefreshSuccess(BaseListResult baseResult) {
		if (baseResult != null) {
			// The second argument is the inverse of hasMore, so the view is told when it has
			// reached the last page.
			mBaseView.onRefreshData(baseResult.getList(), !baseResult.hasMore());
		}
	}

	/**
	 * 刷新失败处理
	 */
	protected void onRefreshFailed(int errorCode, String errorDesc) {
		// Error code -2 is passed through to the view and every other code becomes -1; for
		// example, code 200 from onRefreshResult shows tip -1.
		if (mListResult != null && !mListResult.isListEmpty()) {
			mBaseView.onNoRefresh();
		} else {
			if (errorCode == -2) {
				mBaseView.onRefreshErrorTips(-2, null);
			} else {
				mBaseView.onRefreshErrorTips(-1, null);
			}
		}
	}

	/**
	 * 数据缓存处理
	 */
	protected void onLoadCacheResult(BaseListResult baseResult) {
		// An empty cached list is ignored, so it never overwrites mListResult.
		if (baseResult != null && !baseResult.isListEmpty()) {
			mListResult = baseResult;
			onRefreshSuccess(mListResult);
		}
	}

	/**
	 * 请求下页
	 */
	@Override
	public void requestNextPage() {
		// With no first page loaded (mListResult null), the request is still sent; it stops only
		// once a stored result reports no more pages.
		if (mListResult != null && !mListResult.hasMore()) {
			mBaseView.onNoMore();
			return;
		}
		// Passes false for both refresh and cache and gives no cache listener, so next pages
		// always come from the network.
		mMoreRequest = KuYinRequestAPI.getInstance().request(createReqParams(false, false))
				.enqueue(new OnRequestListener<BaseResult>() {

					@Override
					public void onResponse(BaseResult baseResult) {
						onLoadMoreResult(baseResult);
					}

					@Override
					public void onRequestFailed(int errorCode, String errorDesc) {
						onLoadMoreFailed(errorCode, errorDesc);
					}

				}, null);
	}

	/**
	 * 加载更多结果处理
	 */
	protected void onLoadMoreResult(BaseResult baseResult) {
		// Unlike the refresh path, a missing or non-list page goes straight to tip -1 and
		// mListResult is left unchanged.
		if (baseResult == null || !(baseResult instanceof BaseListResult)) {
			mBaseView.onLoadMoreErrorTips(-1, null);
		} else {
			// 请求成功
			if (baseResult.requestSuccess()) {
				// A successful but empty page means the end of the list; nothing is merged.
				if (((BaseListResult) baseResult).isListEmpty()) {
					mBaseView.onNoMore();
				} else {
					// The new page is merged into the stored result, or stored as it is when none
					// exists yet, and the view receives the merged list and hasMore flag.
					if (mListResult == null) {
						mListResult = (BaseListResult) baseResult;
					} else {
						mListResult.merge(baseResult);
					}
					// The view receives the whole list held in mListResult after the merge.
					onLoadMoreSuccess(mListResult);
				}
			} else {
				if (baseResult.noMore()) {
					mBaseView.onNoMore();
				} else {
					mBaseView.onLoadMoreErrorTips(-1, null);
				}

			}
		}
	}

	/**
	 * 加载更多成功处理
	 */
	protected void onLoadMoreSuccess(BaseListResult baseResult) {
		if (baseResult != null) {
			mBaseView.onLoadMoreData(baseResult.getList(), !baseResult.hasMore());
		}
	}

	/**
	 * 加载更多失败处理
	 */
	protected void onLoadMoreFailed(int errorCode, String errorDesc) {
		// Codes -2 and -1 both show tip -2, and any other code shows tip -1.
		if (errorCode == -2 || errorCode == -1) {
			mBaseView.onLoadMoreErrorTips(-2, null);
		} else {
			mBaseView.onLoadMoreErrorTips(-1, null);
		}
	}

	/**
	 * 取消请求
	 */
	@Override
	public void cancelRequest() {
		// Each field is nulled after cancel, so calling this again does nothing.
		if (mRefreshRequest != null) {
			mRefreshRequest.cancel();
			mRefreshRequest = null;
		}
		if (mMoreRequest != null) {
			mMoreRequest.cancel();
			mMoreRequest = null;
		}
	}

	/**
	 * 创建请求参数
	 * 
	 * @param isRefresh
	 *            是否是刷新
	 * @param isCache
	 *            是否请求缓存数据
	 */
	public abstract AbsPBRequestParams createReqParams(boolean isRefresh, boolean isCache);

}
