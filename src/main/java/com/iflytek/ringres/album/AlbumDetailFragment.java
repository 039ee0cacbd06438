/*
 * Picks the presenter when the base list fragment asks for one. With a ColRes argument, the
 * presenter queries by its id along with the stats entry; without one, it loads from the two CDN
 * URLs. The header is filled from the ColRes at once when there is one and refreshed when
 * onRequestColresSuccess delivers the column details.
 */
package com.iflytek.ringres.album;

import android.os.Bundle;
import android.view.View;

import com.iflytek.corebusiness.model.ColRes;
import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.lib.utility.DeviceInformation;
import com.iflytek.lib.utility.StringUtil;
import com.iflytek.lib.view.BaseActivity;
import com.iflytek.lib.view.stats.StatsLocInfo;
import com.iflytek.ringres.R;
import com.iflytek.ringres.base.AbstractRingListFragment;

/**
 * A ring column (album, category or rank) as a ring list under a header with its cover, name and
 * description. Arguments: "key_colres_tag" (the ColRes, its id queried through the API), or the
 * CDN URLs "key_detail_cdn" and "key_rings_cdn" with the title "key_title"; "statsentryinfo".
 */
public class AlbumDetailFragment extends AbstractRingListFragment<AlbumDetailPresenter> implements IAlbumDetailView {
    public static final String KEY_COLRES = "key_colres_tag";
    public static final String KEY_DETAIL_CDN = "key_detail_cdn";
    public static final String KEY_RINGS_CDN = "key_rings_cdn";
    public static final String KEY_TITLE = "key_title";
    private ColRes mColRes;
    private AlbumDetailHeaderHolder mHeaderHolder;

    @Override
    public AlbumDetailPresenter createPresenter(Bundle savedInstanceState, Bundle args, StatsLocInfo locInfo) {
        // Kept in a field because getTitle and initView also read it.
        mColRes = (ColRes) args.getSerializable(KEY_COLRES);
        if (mColRes == null) {
            // Only the CDN path passes the activity and the true flag.
            return new AlbumDetailPresenter((BaseActivity) getActivity(), args.getString(KEY_DETAIL_CDN), args.getString(KEY_RINGS_CDN),
                    true, this, locInfo);
        }
        return new AlbumDetailPresenter(this, mColRes.id, (StatsEntryInfo) args.getSerializable("statsentryinfo"), this, locInfo);
    }

    @Override
    public String getTitle() {
        // Without a ColRes, the title comes from the title argument.
        return mColRes != null ? mColRes.nm : getArguments().getString(KEY_TITLE);
    }

    @Override
    protected void initView(View root) {
        super.initView(root);
        // A subclass can return false to drop the header; mHeaderHolder then stays null and later
        // detail results are ignored.
        if (hasHeader()) {
            mHeaderView = View.inflate(getContext(), R.layout.biz_ring_album_detail_header, null);
            // The holder gets half the device width, for example 540 on a 1080-pixel-wide screen.
            mHeaderHolder = new AlbumDetailHeaderHolder(mHeaderView, DeviceInformation.getDeviceWidth(getContext()) / 2);
            if (mColRes != null) {
                // Without a ColRes, the header stays empty until details arrive.
                mHeaderHolder.refreshView(mColRes.dimg, mColRes.desc, mColRes.nm);
            }
        }
    }

    protected boolean hasHeader() {
        return true;
    }

    @Override
    public void onRequestColresSuccess(ColRes colDetail) {
        if (mHeaderHolder != null && colDetail != null) {
            // Non-empty intro text is shown in place of the description.
            mHeaderHolder.refreshView(colDetail.dimg, StringUtil.isNotEmpty(colDetail.intr) ? colDetail.intr : colDetail.desc, colDetail.nm);
        }
    }
}
