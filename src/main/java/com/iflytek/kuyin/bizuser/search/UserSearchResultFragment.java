/*
 * Shows user search results as a list and switches between the list, a search-specific empty view
 * and a generic failure view. The search word is read from the OnSearchEditListener set through
 * setOnSearchEditListener, or taken as empty when no listener is set. It is handed to
 * UserSearchResultPresenter through setSearchParams before each requestFirstPage call. Status code
 * -4 leads to the empty view with a tip built from that word. Any other failure shows the shared
 * failed layout, whose click handler hides it and runs requestOrLoadData again.
 */
package com.iflytek.kuyin.bizuser.search;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.iflytek.corebusiness.inter.search.ISearchResultBaseView;
import com.iflytek.corebusiness.inter.search.OnSearchEditListener;
import com.iflytek.corebusiness.inter.search.SearchWord;
import com.iflytek.kuyin.bizuser.R;
import com.iflytek.kuyin.bizuser.base.UserListAdapter;
import com.iflytek.lib.utility.StringUtil;
import com.iflytek.lib.view.BaseActivity;
import com.iflytek.lib.view.BaseListAdapter;
import com.iflytek.lib.view.BaseListFragment;
import com.iflytek.lib.view.divider.HorizontalDividerItemDecoration;
import com.iflytek.lib.view.stats.StatsLocInfo;

import java.util.List;

public class UserSearchResultFragment extends BaseListFragment<UserSearchResultPresenter> implements ISearchResultBaseView {
    private OnSearchEditListener mSearchEditListener;
    private View mUserEmptyView;      //搜索用户为空View（特殊处理）
    private TextView mUserEmptyTipTv; //搜索用户为空View提示

    public static UserSearchResultFragment getInstance() {
        return new UserSearchResultFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.biz_user_fragment;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        mPtrFrameLayout.setEnabled(false);
        HorizontalDividerItemDecoration.Builder builder = new HorizontalDividerItemDecoration.Builder(getContext());
        builder.drawable(R.drawable.core_biz_item_divider);
        mRecyclerView.addItemDecoration(builder.build());
        // These views are looked up here because showFailedLayout uses both without null checks,
        // so initView must run before any failure is shown.
        mUserEmptyView = rootView.findViewById(R.id.empty_layout);
        mUserEmptyTipTv = rootView.findViewById(R.id.empty_tips_tv);
    }

    @Override
    protected void requestOrLoadData() {
        // A missing listener counts as an empty word. For example, with no listener the word is ""
        // and the empty-word branch runs without sending any request.
        String searchWord = mSearchEditListener != null ? mSearchEditListener.getEditTextStr() : "";
        if (TextUtils.isEmpty(searchWord)) {
            // With an empty word, showFailedLayout takes the -4 branch, reads the word again and
            // shows the empty-word hint rather than the formatted no-result tip.
            showFailedLayout(true, -4, getString(R.string.lib_view_search_word_empty_hint));
        } else {
            mPresenter.setSearchParams(searchWord);
            mPresenter.requestFirstPage(true);
        }
    }

    @Override
    public UserSearchResultPresenter createPresenter(Bundle savedInstanceState, Bundle arguments, StatsLocInfo statsLocInfo) {
        return new UserSearchResultPresenter(getContext(), (BaseActivity) getActivity(), this, statsLocInfo);
    }

    @Override
    protected void showFailedLayout(boolean isShow, int statusCode, String msg) {
        // All view work is skipped when the fragment has no activity, because getContext,
        // getString and getResources are used below.
        if (getActivity() == null) {
            return;
        }
        if (isShow) {
            // -4: no data, show the search-specific empty view
            if (-4 == statusCode) {
                mPtrFrameLayout.setVisibility(View.GONE);
                if (mFailedLLyt != null) {
                    mFailedLLyt.setVisibility(View.GONE);
                }
                // For example, the word "abc" fills the format argument of biz_user_empty_tip with
                // "abc", while an empty word shows the generic hint instead.
                String searchWord = mSearchEditListener != null ? mSearchEditListener.getEditTextStr() : "";
                if (TextUtils.isEmpty(searchWord)) {
                    mUserEmptyTipTv.setText(R.string.lib_view_search_word_empty_hint);
                } else {
                    String emptyTip = String.format(getContext().getString(R.string.biz_user_empty_tip), searchWord);
                    mUserEmptyTipTv.setText(emptyTip);
                }
                mUserEmptyView.setVisibility(View.VISIBLE);
            } else {
                // initFailedLayout runs before mFailedLLyt and mEmptyTipsTv are used without null
                // checks in this branch.
                initFailedLayout();
                mPtrFrameLayout.setVisibility(View.GONE);
                mUserEmptyView.setVisibility(View.GONE);
                mFailedLLyt.setVisibility(View.VISIBLE);
                mFailedLLyt.setOnClickListener(this);
                Drawable drawable;
                // -2: network failure
                if (-2 == statusCode) {
                    drawable = getResources().getDrawable(R.mipmap.lib_view_icon_network_error);
                    mEmptyTipsTv.setText(R.string.lib_view_net_fail_tip);
                } else {
                    drawable = getResources().getDrawable(R.mipmap.lib_view_icon_load_failed);
                    mEmptyTipsTv.setText(R.string.lib_view_load_fail_tip);
                }
                // A non-empty msg from the caller replaces the default tip set just above, but the
                // icon still follows statusCode.
                if (StringUtil.isNotEmpty(msg)) {
                    mEmptyTipsTv.setText(msg);
                }
                mEmptyTipsTv.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                // Adapter contents are replaced with null only on a generic failure; the -4 branch
                // leaves them as they are.
                if (mAdapter != null) {
                    mAdapter.replaceData(null);
                }
            }
        } else {
            // Hiding both overlays and showing mPtrFrameLayout restores the list. onClick calls
            // this before retrying.
            if (mFailedLLyt != null) {
                mFailedLLyt.setVisibility(View.GONE);
            }
            mUserEmptyView.setVisibility(View.GONE);
            mPtrFrameLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the failed layout reacts here, since the -4 empty view gets no click listener in
        // this class.
        if (v == mFailedLLyt) {
            showFailedLayout(false, 0, null);
            requestOrLoadData();
        }
    }

    @Override
    public BaseListAdapter createAdapter(List dataList) {
        return new UserListAdapter(getContext(), dataList, mPresenter, 5);
    }

    @Override
    public void setOnSearchEditListener(OnSearchEditListener listener) {
        mSearchEditListener = listener;
    }

    @Override
    public void startSearch(SearchWord word, String searchId, String key) {
        // Unlike requestOrLoadData, this does not check for an empty word and ignores the word,
        // searchId and key passed in. It also passes false to requestFirstPage where
        // requestOrLoadData passes true.
        String searchWord = mSearchEditListener != null ? mSearchEditListener.getEditTextStr() : "";
        mPresenter.setSearchParams(searchWord);
        mPresenter.requestFirstPage(false);
    }

    @Override
    public Fragment getFragment() {
        return this;
    }
}
