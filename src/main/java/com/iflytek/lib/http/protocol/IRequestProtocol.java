/*
 * Builds the URL and protocol headers for a request and supplies a request tag. As a
 * HostnameVerifier, it is installed on the client by KuYinRequestAPI.init.
 */
package com.iflytek.lib.http.protocol;

import com.iflytek.lib.http.params.IRequestParams;

import java.util.Map;

import javax.net.ssl.HostnameVerifier;

/**
 * 请求协议：生成URL、协议Header与唯一标记，并校验HTTPS域名
 */
public interface IRequestProtocol extends HostnameVerifier {
    String generateUrl(IRequestParams reqParams);

    Map<String, String> generateProtocolHeader(IRequestParams reqParams);

    String getRequestTc();
}
