/*
 * Shows a column page inside BaseFragmentActivity. goMVAlbumDetail packs the column with either a
 * CDN URL or a title and cover, and onCreate picks the presenter form from them. requestOrLoadData
 * then asks for the reply, by CDN or by the column's tgid. Results come back through
 * initViewWithResult, showFailedLayout and onResInvalid. The column's title and cover show first
 * and are replaced from the reply. The join button opens MvDiyDialog for the loaded detail, and
 * onDestroy cancels the request.
 */
package com.iflytek.kuyin.bizmvring.album;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.tablayout.SlidingTabLayout;
import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.kuyin.bizmvbase.model.MvColumnDetail;
import com.iflytek.kuyin.bizmvring.R;
import com.iflytek.kuyin.bizmvring.http.album.QueryMvColInfoResult;
import com.iflytek.kuyin.bizmvring.model.MVColumnSimple;
import com.iflytek.kuyin.bizmvring.mvringhome.cagetory.CategoryListAdapter;
import com.iflytek.lib.basefunction.fresco.FrescoHelper;
import com.iflytek.lib.utility.ListUtils;
import com.iflytek.lib.view.BaseFragment;
import com.iflytek.lib.view.BaseFragmentActivity;

/**
 * An album (合辑, tp 8) or activity (活动, tp 9) page: its cover, name and text, and a page of MVs
 * for each of its sub-columns. An activity has a join button (MvDiyDialog). The column comes by id
 * (key_mv_col), or from the copy of its reply on the CDN (key_col_cdn_url).
 */
public class MvAlbumDetailFragment extends BaseFragment implements View.OnClickListener {
    private static final String KEY_COL_CDN_URL = "key_col_cdn_url";
    private MvAlbumPresenter mPresenter;
    private MVColumnSimple mColumn;
    private String mCdnUrl;
    private SimpleDraweeView mCoverSdv;
    private TextView mTitleTv;
    private TextView mDescTv;
    private TextView mFailedTv;
    private View mJoinTv;
    private ViewPager mViewPager;
    private SlidingTabLayout mTabLayout;
    private MvColumnDetail mDetail;

    /**
     * cdnUrlOrTitle: a CDN copy of the column's reply (push messages), else the title to show
     * until the column is read (banners); colIcon the same for its cover.
     */
    public static void goMVAlbumDetail(Context context, String cdnUrlOrTitle, String colIcon, MVColumnSimple column) {
        Intent intent = new Intent(context, BaseFragmentActivity.class);
        intent.putExtra("fragment_class_name", MvAlbumDetailFragment.class.getName());
        // Only a string starting with http counts as a CDN URL; anything else, null included,
        // becomes the title, with colIcon as the cover. The caller's column object is changed in
        // place and must be non-null on both branches, because onCreateView reads its name and
        // cover.
        if (cdnUrlOrTitle != null && cdnUrlOrTitle.startsWith("http")) {
            intent.putExtra(KEY_COL_CDN_URL, cdnUrlOrTitle);
        } else {
            column.name = cdnUrlOrTitle;
            column.simg = colIcon;
        }
        intent.putExtra("key_mv_col", column);
        // NEW_TASK lets callers start the page from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mColumn = (MVColumnSimple) getArguments().getSerializable("key_mv_col");
        mCdnUrl = getArguments().getString(KEY_COL_CDN_URL);
        // With a CDN URL the presenter reads the column from that copy; otherwise
        // requestOrLoadData queries it by tgid.
        mPresenter = mCdnUrl != null ? new MvAlbumPresenter(this, mCdnUrl) : new MvAlbumPresenter(this);
        mPresenter.setEntryInfo((StatsEntryInfo) getArguments().getSerializable("bundle_argument_entry_stats"), 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.biz_mv_album_detail_layout, container, false);
        root.findViewById(R.id.back_iv).setOnClickListener(this);
        mCoverSdv = root.findViewById(R.id.res_cover_sdv);
        mTitleTv = root.findViewById(R.id.title_tv);
        mDescTv = root.findViewById(R.id.desc_tv);
        mFailedTv = root.findViewById(R.id.tv_empty);
        mFailedTv.setOnClickListener(this);
        mJoinTv = root.findViewById(R.id.join_tv);
        mJoinTv.setOnClickListener(this);
        mViewPager = root.findViewById(R.id.viewpager);
        mTabLayout = root.findViewById(R.id.pager_indicator);
        // Until the reply arrives, the title and cover come from the column extra; on a CDN start
        // they are whatever the caller's column already held.
        mTitleTv.setText(mColumn.name);
        FrescoHelper.loadImage(mCoverSdv, mColumn.simg);
        return root;
    }

    @Override
    protected void requestOrLoadData() {
        if (mCdnUrl != null) {
            mPresenter.requestColCdn();
        } else {
            mPresenter.requestColDetail(mColumn.tgid);
        }
    }

    public void initViewWithResult(QueryMvColInfoResult result) {
        if (!isViewAttached()) {
            return;
        }
        // mDetail is set only here, and the join handler reads its id and name.
        mDetail = result.mvColumnDetail;
        mTitleTv.setText(mDetail.nm);
        mDescTv.setText(mDetail.desc);
        FrescoHelper.loadImage(mCoverSdv, mDetail.simg);
        mJoinTv.setVisibility(mDetail.tp == 9 ? View.VISIBLE : View.GONE);
        // With no sub-columns the pager and tabs are left as they were.
        if (ListUtils.isNotEmpty(result.columnSimples)) {
            mViewPager.setAdapter(new CategoryListAdapter(getChildFragmentManager(), result.columnSimples, 0, 0));
            mTabLayout.setViewPager(mViewPager);
        }
    }

    /**
     * Shows the failed tip of type ("type_return_empty", "type_net_error", else failed), or hides it.
     */
    public void showFailedLayout(boolean show, String type, String desc) {
        if (!isViewAttached()) {
            return;
        }
        mFailedTv.setVisibility(show ? View.VISIBLE : View.GONE);
        // A given desc takes priority over the type's default tip; the text is set even when the
        // tip is being hidden.
        mFailedTv.setText(desc != null ? desc : "type_return_empty".equals(type) ? getString(R.string.lib_view_res_empty_tip)
                : "type_net_error".equals(type) ? getString(R.string.lib_view_net_fail_tip) : getString(R.string.lib_view_load_fail_tip));
    }

    /** The column is offline. */
    public void onResInvalid() {
        showFailedLayout(true, null, getString(R.string.biz_mv_col_invalid));
    }

    public int getCurrentPageIndex() {
        return mViewPager.getCurrentItem();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_iv) {
            finishActivity();
        } else if (v == mFailedTv) {
            showFailedLayout(false, null, null);
            requestOrLoadData();
        } else if (v == mJoinTv) {
            mPresenter.optJoinActEvent();
            // The column id fills both id arguments; the listener turns each create action chosen
            // in the dialog into a stats event for this column.
            MvDiyDialog dialog = new MvDiyDialog(getContext(), mDetail.id, mDetail.id, mDetail.nm, "0305", null);
            dialog.setCreateListener((actionId, map) -> mPresenter.optAlbumActClickEvent(actionId, mDetail));
            dialog.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any request still running with the presenter.
        mPresenter.cancelRequest();
    }
}
