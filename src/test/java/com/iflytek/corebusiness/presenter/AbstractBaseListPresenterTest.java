package com.iflytek.corebusiness.presenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.protobuf.MessageLite;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.params.IRequestParams;
import com.iflytek.lib.http.protocol.IRequestProtocol;
import com.iflytek.lib.http.request.KuYinRequestAPI;
import com.iflytek.lib.http.result.BaseListResult;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.view.IBaseListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLSession;

@RunWith(RobolectricTestRunner.class)
public class AbstractBaseListPresenterTest {
    private final List<String> mCalls = new ArrayList<>();
    private IBaseListView mView;

    static class Page extends BaseListResult<String> {
        final ArrayList<String> data = new ArrayList<>();

        Page(int total, String... items) {
            retcode = RETCODE_SUCCESS;
            this.total = total;
            data.addAll(Arrays.asList(items));
        }

        @Override
        public List<String> getList() {
            return data;
        }
    }

    static class ListParams extends AbsPBRequestParams<MessageLite> {
        ListParams() {
            super(null);
            setCacheMode(1);
        }

        @Override public String getRequestMethod() { return "GET"; }
        @Override public String getRequestName() { return "svc.api.QueryPageApiService"; }
        @Override public int getKuyinDomainKey() { return 0; }
        @Override public BaseResult parseResult(byte[] data) { return null; }
    }

    class Presenter extends AbstractBaseListPresenter<IBaseListView> {

        Presenter() {
            super(RuntimeEnvironment.getApplication(), mView, null);
        }

        @Override
        public AbsPBRequestParams createReqParams(boolean isRefresh, boolean isCache) {
            return new ListParams();
        }
    }

    @Before
    public void setUp() {
        mView = (IBaseListView) Proxy.newProxyInstance(IBaseListView.class.getClassLoader(), new Class[]{IBaseListView.class},
                (p, m, a) -> {
                    mCalls.add(m.getName() + (a == null ? "" : Arrays.asList(a)));
                    return null;
                });
        // Nothing listens on port 1: every request fails at once with a network error.
        KuYinRequestAPI.getInstance().init(RuntimeEnvironment.getApplication(), new IRequestProtocol() {
            @Override public String generateUrl(IRequestParams params) { return "http://127.0.0.1:1/" + params.getModule(); }
            @Override public Map<String, String> generateProtocolHeader(IRequestParams params) { return new HashMap<>(); }
            @Override public String getRequestTc() { return "tc"; }
            @Override public boolean verify(String hostname, SSLSession session) { return true; }
        });
    }

    private void waitFor(String call) throws InterruptedException {
        for (int i = 0; i < 500 && !mCalls.contains(call); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(call, mCalls.get(mCalls.size() - 1));
    }

    /**
     * CORE-J15: the cached first page is shown, a failed refresh keeps it, a failed next page shows -2,
     * a next page is merged and the end of the list is reported.
     */
    @Test
    public void refreshesAndLoadsMore() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        KuYinRequestAPI.getInstance().saveCache(new ListParams().getCacheKey(), new Page(3, "a", "b"));
        Presenter presenter = new Presenter();

        presenter.requestFirstPage(true);
        waitFor("onNoRefresh");
        assertEquals("onRefreshData[[a, b], false]", mCalls.get(0));
        presenter.requestNextPage();
        waitFor("onLoadMoreErrorTips[-2, null]");
        presenter.onLoadMoreResult(new Page(3, "c"));
        assertEquals("onLoadMoreData[[a, b, c], true]", mCalls.get(mCalls.size() - 1));
        presenter.requestNextPage();
        assertEquals("onNoMore", mCalls.get(mCalls.size() - 1));
        presenter.onRefreshResult(new Page(0));
        assertEquals("onRefreshErrorTips[-4, null]", mCalls.get(mCalls.size() - 1));
    }
}
