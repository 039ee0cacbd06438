/*
 * Shows the background-music list for one column of rings while the user creates a video. The
 * presenter, built from the "key_col" and "key_diy_type" arguments, loads that column's rings. The
 * fragment records an open event with page, source and column fields, and records back-key events
 * that depend on the creation type. It also registers with the DIY center helper so that helper
 * can close the hosting activity, and it unregisters on destroy.
 */
package com.iflytek.ringres.mvselringlist;

import android.os.Bundle;
import android.view.KeyEvent;

import com.iflytek.corebusiness.inter.mvdiy.IFinishCallback;
import com.iflytek.corebusiness.model.ColRes;
import com.iflytek.corebusiness.router.Router;
import com.iflytek.corebusiness.stats.StatsHelper;
import com.iflytek.kuyin.bizringbase.impl.IRingListView;
import com.iflytek.lib.view.BaseListAdapter;
import com.iflytek.lib.view.inter.IOnKeyDownEvent;
import com.iflytek.lib.view.stats.StatsLocInfo;
import com.iflytek.ringres.R;

import java.util.HashMap;
import java.util.List;

/**
 * @描述: 移动彩铃 主题分类列表
 */

public class MvBgmSelByColsListFragment extends AbstractMvBgmSelListFragment<MvBgmSelByColsListPresenter> implements IFinishCallback, IRingListView, IOnKeyDownEvent {

    private ColRes mCol;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper may be absent, so registration is skipped then; onDestroy repeats the same
        // check before unregistering.
        if (Router.getInstance().getDiyCenterMgrHelperImpl() != null) {
            Router.getInstance().getDiyCenterMgrHelperImpl().addFinishCallBackListener(this);
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("d_locpage", "0702");
        map.put("d_locname", "音乐选择分类页");
        Bundle args = getArguments();
        boolean mEdit_on_release = args.getBoolean("key_edit_on_release", false);
        // A creation type of 1 gives diytype 0 and source 0801; any other type gives diytype 1,
        // with source 0907 when editing on release and 0906 otherwise.
        if (mCreateType == 1) {
            map.put("d_diytype", "0");
            map.put("d_srcpage", "0801");
        } else {
            map.put("d_diytype", "1");
            map.put("d_srcpage", "0906");
            if (mEdit_on_release) {
                map.put("d_srcpage", "0907");
            } else {
                map.put("d_srcpage", "0906");
            }

        }

        // This replaces the fixed page name set above with the column's name, and it reads mCol
        // and mCreateType, which createPresenter fills from the arguments, so that method must
        // already have run.
        map.put("d_locname", mCol.nm);
        map.put("d_locid", mCol.id);
        StatsHelper.onOptEvent("FT27001", map);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (Router.getInstance().getDiyCenterMgrHelperImpl() != null) {
            Router.getInstance().getDiyCenterMgrHelperImpl().removeFinishCallBackListener(this);
        }
    }

    @Override
    public String getTitle() {
        // Before a column is known, the title falls back to the fixed text.
        return mCol != null ? mCol.nm : "配乐";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.biz_ring_bgm_list_fragment;
    }

    @Override
    public BaseListAdapter createAdapter(List list) {

        // The final flag is true only for creation type 1, so the adapter can tell that type apart
        // from the others.
        return new MvBgmSelectAdapter(list, getContext(), mRecyclerView, mPresenter, mCreateType == 1);
    }

    @Override
    public MvBgmSelByColsListPresenter createPresenter(Bundle savedInstanceState, Bundle arguments, StatsLocInfo statsLocInfo) {
        if (arguments != null) {
            // Both fields are read here so that onCreate and the adapter can use them; without
            // arguments they keep their prior values.
            mCol = (ColRes) arguments.getSerializable("key_col");
            mCreateType = arguments.getInt("key_diy_type");
        }

        if (mCol == null) {
            // Without a column there is nothing to load, so the activity is asked to close,
            // although a presenter is still returned below.
            getActivity().finish();
        }

        return new MvBgmSelByColsListPresenter(getContext(), mCol, mCreateType, "0701", this, statsLocInfo);
    }

    @Override
    public void onCallFinish() {
        // The activity is finished only while it exists and is not already closing, so repeated
        // callbacks do nothing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    @Override
    public boolean onKeyDownEvent(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Type 0 logs the FT29025 and FT29027 events and every other type logs FT28018 and
            // FT28020, each pair under the same page id and name.
            if (mCreateType == 0) {
                if (Router.getInstance().getDiyCenterMgrHelperImpl() != null) {
                    Router.getInstance().getDiyCenterMgrHelperImpl().doStatOnBack("FT29025", "0702", "音乐选择分类页");
                    Router.getInstance().getDiyCenterMgrHelperImpl().doStatOnBackEventResult("FT29027", "0702", "音乐选择分类页", "1");
                }
            } else {
                if (Router.getInstance().getDiyCenterMgrHelperImpl() != null) {
                    Router.getInstance().getDiyCenterMgrHelperImpl().doStatOnBack("FT28018", "0702", "音乐选择分类页");
                    Router.getInstance().getDiyCenterMgrHelperImpl().doStatOnBackEventResult("FT28020", "0702", "音乐选择分类页", "1");
                }
            }

        }
        // The result is false for every key, so recording stats is the only effect of this method.
        return false;
    }
}
