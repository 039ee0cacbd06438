package com.iflytek.kuyin.bizmvbase;

import android.content.Intent;

import com.iflytek.corebusiness.cache.RuntimeCacheMgr;
import com.iflytek.corebusiness.config.GlobalConfigCenter;
import com.iflytek.corebusiness.model.mv.MVSimple;
import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.corebusiness.request.biz.QuerySysConfigParams;
import com.iflytek.corebusiness.request.biz.QuerySysConfigResult;
import com.iflytek.kuyin.apistub.ApiStubClient;
import com.iflytek.kuyin.bizmvbase.detail.MvDetailFragment;
import com.iflytek.kuyin.service.entity.QuerySysParamRequestProtobuf.QuerySysParamRequest;
import com.iflytek.kuyin.bizuser.UserTestHost;
import com.iflytek.lib.http.request.KuYinRequestAPI;
import com.iflytek.lib.view.BaseFragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The host's part in the MV tests: the API stand-in with its system parameters, and a signed-in user. */
public final class MvTestHost {
    private MvTestHost() {
    }

    /** Starts the API stand-in and loads its system parameters; a phone signs in that user of the data set (usid). */
    public static void startApi(String usid, String phone) throws Exception {
        ApiStubClient.start(usid, phone);
        GlobalConfigCenter.getInstance().updateConfig((QuerySysConfigResult) KuYinRequestAPI.getInstance().request(
                new QuerySysConfigParams(QuerySysParamRequest.newBuilder().setBreq(ApiBaseRequestParams.initApiBaseReqParams())
                        .build())).execute(), null);
    }

    /** The MV detail pager on the MV at this position of the list, as a tap on a list item opens it with the list in the cache. */
    public static BaseFragmentActivity openDetail(int position, String... ids) {
        List<MVSimple> list = new ArrayList<>();
        for (String id : ids) {
            MVSimple mv = new MVSimple();
            mv.id = id;
            list.add(mv);
        }
        RuntimeCacheMgr.getInstance().put(MvDetailFragment.CACHE_MVSIMPLE_LIST_KEY, list);
        RuntimeCacheMgr.getInstance().put(MvDetailFragment.NO_MORE_FLAG, true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseFragmentActivity.class)
                .putExtra("fragment_class_name", MvDetailFragment.class.getName())
                .putExtra(MvDetailFragment.MV_SHOW_POSITION, position)
                .putExtra(MvDetailFragment.BUNDLE_ARGUMENT_MV_FROM_CACHE, true);
        return Robolectric.buildActivity(BaseFragmentActivity.class, intent).setup().get();
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        UserTestHost.await(done);
    }
}
