/*
 * Builds paged requests for the album list, using the list id taken from the global config. After
 * each successful refresh it reports a browse stats event listing the ids of the returned albums.
 * Pull refreshes send the previous result's rv value and a cache mode. Load-more requests send the
 * previous page's px cursor instead.
 */
package com.iflytek.ringres.album;

import android.content.Context;

import com.iflytek.corebusiness.UserBizInfo;
import com.iflytek.corebusiness.config.GlobalConfigCenter;
import com.iflytek.corebusiness.model.ColRes;
import com.iflytek.corebusiness.model.biz.OperateNode;
import com.iflytek.corebusiness.presenter.AbstractBaseListPresenter;
import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.corebusiness.request.colres.QuerySubColParams;
import com.iflytek.corebusiness.request.colres.QuerySubColResult;
import com.iflytek.corebusiness.stats.StatsHelper;
import com.iflytek.kuyin.service.entity.QueryColsRequestProtobuf;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.result.BaseListResult;
import com.iflytek.lib.utility.ListUtils;
import com.iflytek.lib.utility.NumberUtil;
import com.iflytek.lib.utility.StringUtil;
import com.iflytek.lib.view.IBaseListView;
import com.iflytek.lib.view.stats.StatsLocInfo;

import java.util.HashMap;
import java.util.Map;

public class AlbumPagePresenter extends AbstractBaseListPresenter<IBaseListView> {

    public AlbumPagePresenter(Context context, IBaseListView baseView, StatsLocInfo loc) {
        super(context, baseView, loc);
    }

    @Override
    public AbsPBRequestParams createReqParams(boolean pull, boolean hitCache) {
        final QueryColsRequestProtobuf.QueryColsRequest.Builder b = QueryColsRequestProtobuf.QueryColsRequest.newBuilder();
        b.setBreq(ApiBaseRequestParams.initApiBaseReqParams());
        b.setBrreq(ApiBaseRequestParams.initApiBaseRingReqParams());
        b.setId(GlobalConfigCenter.getInstance().getRingAlbumListId(mContext));
        // A pull refresh sends the rv of the last result if one exists. A load-more continues from
        // the px of the previous page and relies on mListResult already being set.
        if (pull) {
            if  (mListResult != null){
                QuerySubColResult result = (QuerySubColResult)mListResult;
                b.setRv(result.rv);
            }
        } else {
            b.setPx(mListResult.px);
        }
        OperateNode operateNode = UserBizInfo.getInstance().getOperateNode();
        if (operateNode != null) {
            b.setP(operateNode.province);
            b.setCt(NumberUtil.parseInt(operateNode.ct));
        }
        QuerySubColParams colsParam = new QuerySubColParams(b.build());
        // Cache mode 1 is used when the caller hints at cache, and 4 otherwise. Load-more requests
        // keep the params default.
        if (pull) {
            if (hitCache) {
                colsParam.setCacheMode(1);
            } else {
                colsParam.setCacheMode(4);
            }
        }
        return colsParam;
    }

    @Override
    protected void onRefreshSuccess(BaseListResult result) {
        super.onRefreshSuccess(result);
        // After the base handling, each successful refresh reports which albums were shown.
        onBrowse((QuerySubColResult) result);
    }

    private void onBrowse(QuerySubColResult subColResult) {
        // Builds a comma-separated id list: ids a, b and c give "a,b,c," and then "a,b,c". With no
        // result or an empty list, the value sent is an empty string.
        String itemList = "";
        if (subColResult != null && ListUtils.isNotEmpty(subColResult.colResList)) {
            for (ColRes item : subColResult.colResList) {
                itemList += item.id + ",";
            }
            if (StringUtil.isNotEmpty(itemList)) { // 去除最后一个逗号
                itemList = itemList.substring(0, itemList.length() - 1);
            }
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("d_itemlist", itemList);
        // The id list is sent as the d_itemlist parameter together with the presenter's entry
        // stats info.
        StatsHelper.onOptPageEvent("FT06001", params, null, null, null, mStatsEntryInfo);
    }
}
