/*
 * Base presenter for rings held on the server; it adds a confirm-then-delete flow on top of
 * AbstractRingPresenter. clickDelete shows a confirmation dialog. On OK, doDelete sends the
 * request built by the subclass's getDeleteReqParams and shows a waiting dialog; cancelling that
 * dialog aborts the request. A successful response removes the ring from the loaded list,
 * refreshes the view, and reloads when the list becomes empty. A failure shows a toast chosen by
 * the error code.
 */
package com.iflytek.ringres.myringlist;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.iflytek.corebusiness.helper.RedPointManager;
import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.kuyin.bizringbase.impl.AbstractRingPresenter;
import com.iflytek.kuyin.service.entity.StoreRingRequestProtobuf;
import com.iflytek.lib.http.listener.OnRequestListener;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.request.BaseRequest;
import com.iflytek.lib.http.request.KuYinRequestAPI;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.utility.ListUtils;
import com.iflytek.lib.view.CustomAskDialog;
import com.iflytek.lib.view.stats.StatsLocInfo;
import com.iflytek.ringres.R;
import com.iflytek.ringres.changeringlist.IRefreshRingView;

import java.util.List;

/**
 * 功 能：服务端列表P
 */
public abstract class MyServerRingPresenter extends AbstractRingPresenter<IRefreshRingView> {

    private CustomAskDialog mDeleteDlg;
    /**
     * Held so that cancelDeleteRequest can abort the request when the waiting dialog is cancelled.
     */
    private BaseRequest mDeleteRequest;

    public MyServerRingPresenter(Context context, IRefreshRingView iRingListView, StatsLocInfo locInfo) {
        super(context, iRingListView, locInfo);
    }

    @Override
    public List<RingResItem> getRingResItems() {
        // Returns null until a list result has loaded.
        if (mListResult != null) {
            return mListResult.getList();
        }
        return null;
    }

    public void clickDelete(final RingResItem ringResItem, int pos, String tip) {
        mDeleteDlg = new CustomAskDialog(mContext, tip, null, false);
        mDeleteDlg.setListener(new CustomAskDialog.OnAskDlgListener() {
            @Override
            public void onClickOk() {
                // The request is enqueued before the waiting dialog is shown; only the response
                // handlers dismiss that dialog.
                doDelete(ringResItem);
                mBaseView.showWaitingDialog(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        cancelDeleteRequest();
                    }
                });
            }

            @Override
            public void onClickCancel() {

            }
        });
        mDeleteDlg.show();
    }

    protected void doDelete(final RingResItem ringResItem) {
        StoreRingRequestProtobuf.StoreRingRequest.Builder builder = StoreRingRequestProtobuf.StoreRingRequest.newBuilder();
        builder.setId(ringResItem.id);
        builder.setBreq(ApiBaseRequestParams.initApiBaseReqParams());
        builder.setTp(0);
        // The request sent comes from getDeleteReqParams, which the subclass supplies.
        mDeleteRequest = KuYinRequestAPI.getInstance().request(getDeleteReqParams(ringResItem)).enqueue(new OnRequestListener<BaseResult>() {
            @Override
            public void onResponse(BaseResult data) {
                mBaseView.dismissWaitingDialog();
                if (data != null && data.requestSuccess()) {
                    List<RingResItem> list = mListResult.getList();
                    if (ListUtils.isNotEmpty(list)) {
                        // Removes the same RingResItem object passed to clickDelete, then stops
                        // playback, since the removed ring may be the one playing.
                        list.remove(ringResItem);
                        stopPlayer();
                    }

                    if (mBaseView != null) {
                        mBaseView.onRefreshList();
                    }

                    // Once the list is emptied, the view is asked for a fresh list request.
                    if (ListUtils.isEmpty(list)) {
                        mBaseView.onRequestRingList();
                    }
                    deleteSuccessToast(ringResItem);
                } else {
                    deleteFailedToast();
                }
            }

            @Override
            public void onRequestFailed(int errorCode, String errorMsg) {
                mBaseView.dismissWaitingDialog();
                // -2: no network, -1: timeout
                if (errorCode == -2) {
                    Toast.makeText(mContext, R.string.lib_view_network_exception_retry_later, Toast.LENGTH_SHORT).show();
                } else if (errorCode == -1) {
                    Toast.makeText(mContext, R.string.lib_view_network_timeout_retry_later, Toast.LENGTH_SHORT).show();
                } else {
                    // Any other error code gets the generic failure toast.
                    deleteFailedToast();
                }
            }
        }, null);
    }

    protected void deleteSuccessToast(RingResItem ringResItem) {
        // Passes false and the ring id, or null when no item is given, to the red point counter
        // before the success toast.
        RedPointManager.getInstance().updateEnjoyRingCount(false, ringResItem != null ? ringResItem.id : null);
        Toast.makeText(mContext, R.string.lib_view_unstored_success, Toast.LENGTH_SHORT).show();
    }

    protected void deleteFailedToast() {
        Toast.makeText(mContext, R.string.lib_view_unstored_failed, Toast.LENGTH_SHORT).show();
    }

    protected void cancelDeleteRequest() {
        if (mDeleteRequest != null) {
            mDeleteRequest.cancel();
            mDeleteRequest = null;
        }
    }

    @Override
    public void onLoginSuccess() {
        // A successful login reloads the list.
        mBaseView.onRequestRingList();
    }

    @Override
    public boolean canPlayNext(int position) {
        // The player moves on only when the parent allows it and no delete dialog is showing.
        if (!super.canPlayNext(position)) {
            return false;
        }
        if (mDeleteDlg != null && mDeleteDlg.isShowing()) {
            return false;
        }
        return true;
    }

    /**
     * Subclasses build here the request that deletes the given ring on the server.
     */
    public abstract AbsPBRequestParams getDeleteReqParams(RingResItem RingResItem);

}
