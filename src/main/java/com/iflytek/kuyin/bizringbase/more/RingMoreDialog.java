/*
 * Builds a menu for one ring row and dispatches each tap by view id. onCreate labels the like
 * entry from isLiked and shows or hides entries by the ring's flags. Every tap, including one that
 * does nothing, ends by dismissing the dialog. The static collect is also called from
 * OptRingDialog. When nobody is logged in, collect routes to login and retries itself on success.
 * Otherwise it sends the like request and changes the ring and the red-point count only after a
 * successful answer.
 */
package com.iflytek.kuyin.bizringbase.more;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.helper.RedPointManager;
import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.corebusiness.router.Router;
import com.iflytek.corebusiness.stats.StatsRingBaseParams;
import com.iflytek.kuyin.bizringbase.R;
import com.iflytek.kuyin.bizringbase.store.request.StoreRingParams;
import com.iflytek.kuyin.service.entity.StoreRingRequestProtobuf;
import com.iflytek.lib.http.listener.OnRequestListener;
import com.iflytek.lib.http.request.KuYinRequestAPI;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.utility.ContextHelper;
import com.iflytek.lib.view.BaseActivity;
import com.iflytek.lib.view.BaseDialog;

import java.io.File;

/**
 * The "more" menu of a ring row: like or unlike the ring (StoreRingApiService, login first), edit
 * the downloaded ring in the DIY editor, make an MV with it, or cancel. Options the ring's tags
 * forbid (canCollect, canCut, canMV) are not shown.
 */
public class RingMoreDialog extends BaseDialog implements View.OnClickListener {
    private final RingResItem mRing;
    /**
     * Passed as text, together with mOperaType, to the MV editor.
     */
    private final int mPos;
    private final int mOperaType;
    private final StatsRingBaseParams mStatsParams;
    private TextView mCollectTv;

    /** operaType: the row's kind of page, kept with the stats params of the actions started here. */
    public RingMoreDialog(Context context, int theme, RingResItem ring, int pos, int operaType, StatsRingBaseParams statsParams) {
        super(context, theme);
        mRing = ring;
        mPos = pos;
        mOperaType = operaType;
        mStatsParams = statsParams;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_rb_ring_more_dialog);
        mCollectTv = findViewById(R.id.more_collect_tv);
        // The label names the opposite of the current state, which is the action a tap performs.
        mCollectTv.setText(mRing.isLiked ? R.string.biz_rb_more_uncollect : R.string.biz_rb_more_collect);
        // show wires the listener even on hidden views, but a GONE view takes no taps.
        show(mCollectTv, mRing.canCollect);
        show(findViewById(R.id.more_cut_tv), mRing.canCut);
        show(findViewById(R.id.more_mv_tv), mRing.canMV);
        // Cancel has no branch in onClick, so it only reaches the final dismiss.
        findViewById(R.id.more_cancel_tv).setOnClickListener(this);
    }

    private void show(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Cast on every tap, though only the cut branch uses it. It requires the dialog's context
        // to resolve to a BaseActivity.
        BaseActivity activity = (BaseActivity) ContextHelper.converseActivity(getContext());
        int id = v.getId();
        if (id == R.id.more_collect_tv) {
            collect(getContext(), mRing, !mRing.isLiked);
        } else if (id == R.id.more_cut_tv) {
            // The path is built before the download check, but it is only used once the ring is
            // downloaded.
            File file = new File(mRing.getDestFileSavePath(), mRing.getDestFileSaveName());
            if (!mRing.hasDownloaded()) {
                Toast.makeText(getContext(), R.string.biz_rb_editring_unsupport, Toast.LENGTH_SHORT).show();
            } else if (Router.getInstance().getDiyRingImpl() != null) {
                // Nothing happens when no DIY ring implementation is registered. The entry info
                // becomes null without stats params.
                Router.getInstance().getDiyRingImpl().startEditRing(activity, 1, file.getAbsolutePath(),
                        mStatsParams != null ? mStatsParams.entryInfo : null);
            }
        } else if (id == R.id.more_mv_tv && Router.getInstance().getDiyMVImpl() != null) {
            // Each location field falls back to null when mStatsParams is null. Without an MV
            // implementation the tap just dismisses.
            Router.getInstance().getDiyMVImpl().goAlbumDiyMV(getContext(), null, mStatsParams != null ? mStatsParams.locId : null,
                    mStatsParams != null ? mStatsParams.locName : null, mRing,
                    mStatsParams != null ? mStatsParams.locPage : null, String.valueOf(mOperaType), String.valueOf(mPos));
        }
        // Runs for every tap, whatever branch ran.
        dismiss();
    }

    /**
     * tp 1 likes the ring, 0 takes the like back; the ring and the liked-ring count follow the answer.
     * Nobody logged in: the login page first, then the like once logged in.
     */
    public static void collect(final Context context, final RingResItem ring, final boolean store) {
        if (!UserMgr.getInstance().isLogin()) {
            if (Router.getInstance().getUserImpl() != null) {
                Router.getInstance().getUserImpl().goLogin((BaseActivity) ContextHelper.converseActivity(context), false, 1,
                        (resultCode, data) -> {
                            if (resultCode == Activity.RESULT_OK) {
                                // Retries with the same store value chosen before login, so the
                                // like state is not flipped a second time.
                                collect(context, ring, store);
                            }
                        });
            }
            return;
        }
        // Carries the common base request params plus the ring's id.
        StoreRingRequestProtobuf.StoreRingRequest request = StoreRingRequestProtobuf.StoreRingRequest.newBuilder()
                .setBreq(ApiBaseRequestParams.initApiBaseReqParams()).setId(ring.id).setTp(store ? 1 : 0).build();
        KuYinRequestAPI.getInstance().request(new StoreRingParams(request)).enqueue(new OnRequestListener<BaseResult>() {
            @Override
            public void onResponse(BaseResult result) {
                if (result != null && result.requestSuccess()) {
                    // The ring changes only on success, so a failed request leaves isLiked as it
                    // was.
                    ring.isLiked = store;
                    RedPointManager.getInstance().updateEnjoyRingCount(store, ring.id);
                    Toast.makeText(context, store ? R.string.biz_rb_more_collect_success : R.string.biz_rb_more_uncollect_success,
                            Toast.LENGTH_SHORT).show();
                } else {
                    // An unsuccessful answer shares the network-error toast. The code and message
                    // are not read by the handler.
                    onRequestFailed(0, null);
                }
            }

            @Override
            public void onRequestFailed(int errorCode, String message) {
                Toast.makeText(context, R.string.lib_view_network_exception_retry_later, Toast.LENGTH_SHORT).show();
            }
        }, null);
    }
}
