/*
 * Builds request URLs and header maps from IRequestParams. The constructor chooses a base-URL
 * string array by build type. It stores each entry, and the host part extracted from it, under
 * domain keys 0 to 6. generateUrl picks the base URL by the params' domain key, appends the
 * module, and for GET also appends the Base64 payload. The headers carry the API name, app id, a
 * fresh nonce, a timestamp corrected by TimeSyncer, and the Host for the same key.
 */
package com.iflytek.corebusiness.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseArray;

import com.iflytek.corebusiness.R;
import com.iflytek.corebusiness.config.AppConfig;
import com.iflytek.lib.http.params.IRequestParams;
import com.iflytek.lib.http.protocol.IRequestProtocol;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * 酷音请求协议实现类
 */
public class KuyinRequestProtocol implements IRequestProtocol {
    private static final String TAG = "KuyinRequestProtocol";

    /**
     * Position i of the resource array is stored under key KUYIN_DOMAIN_KEYS[i]. The array must
     * therefore have exactly seven entries, in this order.
     */
    private static final int[] KUYIN_DOMAIN_KEYS = {0, 1, 2, 3, 4, 5, 6};

    // hs 域名数组
    private SparseArray<String> mKuyinBaseUrlArr = new SparseArray<>();
    private SparseArray<String> mKuyinDomainArr = new SparseArray<>();

    private String mAppId;

    public KuyinRequestProtocol(Context context, String appId, String buildType) {
        mAppId = appId;
        initDomainMap(context, buildType);
    }

    private void initDomainMap(Context context, String buildType) {
        String[] baseUrlArr;
        // Release and publish read the same array. Every other build type reads the debug array.
        if (buildType.equals(AppConfig.BUILDTYPE_RELEASE)) {
            baseUrlArr = context.getResources().getStringArray(R.array.core_biz_kuyin_base_url);
        } else if (buildType.equals(AppConfig.BUILDTYPE_PUBLISH)) {
            baseUrlArr = context.getResources().getStringArray(R.array.core_biz_kuyin_base_url);
        } else {
            baseUrlArr = context.getResources().getStringArray(R.array.core_biz_kuyin_base_url_debug);
        }
        // A count mismatch fails in the constructor rather than at request time.
        if (baseUrlArr.length == 0 || KUYIN_DOMAIN_KEYS.length != baseUrlArr.length) {
            throw new IllegalArgumentException("域名配置有问题");
        }
        for (int i = 0; i < KUYIN_DOMAIN_KEYS.length; i++) {
            mKuyinBaseUrlArr.put(KUYIN_DOMAIN_KEYS[i], baseUrlArr[i]);
            mKuyinDomainArr.put(KUYIN_DOMAIN_KEYS[i], getDomain(baseUrlArr[i]));
        }
    }

    private String getDomain(String baseUrl) {
        baseUrl = baseUrl.replace("http://", "");
        baseUrl = baseUrl.replace("https://", "");
        int index = baseUrl.indexOf("/");

        if (index > 0) {
            return baseUrl.substring(0, index);
        }
        return baseUrl;
    }

    private String getBaseUrl(int key) {
        String url = mKuyinBaseUrlArr.get(key);
        // An unregistered key throws instead of producing a URL without a host.
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("客户端没有 " + key
                    + " 类型的域名key参数");
        }
        return url;
    }

    /**
     * 获取请求的URL
     */
    @Override
    public String generateUrl(IRequestParams reqParams) {
        if (reqParams == null) {
            return null;
        }
        String requestMethod = reqParams.getRequestMethod();
        if ("GET".equals(requestMethod)) {
            return generateGetRequestUrl(reqParams);
        } else if ("POST".equals(requestMethod)) {
            return generateBodyRequestUrl(reqParams);
        }
        // The method match is case-sensitive. Anything other than "GET" or "POST" yields null.
        return null;
    }

    /**
     * 获取请求中的协议头字段
     */
    @Override
    public Map<String, String> generateProtocolHeader(IRequestParams reqParams) {
        if (reqParams == null) {
            return new HashMap<>();
        }
        Map<String, String> protocolHead = new HashMap<>();

        protocolHead.put("X-Ca-Api", reqParams.getRequestName());
        protocolHead.put("X-Ca-Appid", mAppId);
        //tc
        protocolHead.put("X-Ca-Nonce", getRequestTc());
        //时间戳
        protocolHead.put("X-Ca-Timestamp", String.valueOf(TimeSyncer.getInstance().getRealTimeMillis()));
        //版本号
        protocolHead.put("X-Ca-Version", "1.0");
        if (mKuyinDomainArr != null) {
            // An unregistered key puts null here, because SparseArray.get returns null for a
            // missing key.
            protocolHead.put("Host", mKuyinDomainArr.get(reqParams.getKuyinDomainKey()));
        }
        protocolHead.put("Accept-Encoding", "gzip,*");
        protocolHead.put("User-Agent", "android/" + AppConfig.AN + "/" + AppConfig.VERSION_NAME);
        //自定义过滤规则版本号
        protocolHead.put("K-Fil-Version", "1");
        return protocolHead;
    }

    /**
     * 获取唯一标记标签
     */
    @Override
    public String getRequestTc() {
        // A random UUID with its four dashes removed, which gives 32 hex characters.
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    /**
     * 根据请求参数生成GET方式请求的URL
     *
     * @param reqParams
     * @return
     */
    private String generateGetRequestUrl(IRequestParams reqParams) {
        if (reqParams == null) {
            return null;
        }
        String baseUrl = getBaseUrl(reqParams.getKuyinDomainKey());
        String module = reqParams.getModule();
        StringBuilder url = new StringBuilder(baseUrl);

        if (!TextUtils.isEmpty(module)) {
            // A slash is added only when the URL does not already end with one. For example, base
            // "…/v1/" with module "m" becomes "…/v1/m".
            if ('/' != url.charAt(url.length() - 1)) {
                url.append("/");
            }
            url.append(module);
        }
        byte[] reqData = reqParams.getParamsContent(false);
        if (reqData != null) {
            if ('/' != url.charAt(url.length() - 1)) {
                url.append("/");
            }
            // URL_SAFE uses '-' and '_' in place of '+' and '/', and NO_WRAP omits line breaks.
            // The whole payload therefore forms one path segment.
            url.append(Base64.encodeToString(reqData, Base64.URL_SAFE | Base64.NO_WRAP));
        }
        return url.toString();
    }

    /**
     * 根据请求参数生成body方式请求的URL
     *
     * @param reqParams
     * @return
     */
    private String generateBodyRequestUrl(IRequestParams reqParams) {
        if (reqParams == null) {
            return null;
        }
        // Same base and module rule as GET, but no parameter data is added to the URL.
        String baseUrl = getBaseUrl(reqParams.getKuyinDomainKey());
        StringBuilder url = new StringBuilder(baseUrl);
        String module = reqParams.getModule();
        if (!TextUtils.isEmpty(module)) {
            if ('/' != url.charAt(url.length() - 1)) {
                url.append("/");
            }
            url.append(module);
        }
        return url.toString();
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        // Delegates to the platform default hostname verifier unchanged.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }

}
