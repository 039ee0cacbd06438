/*
 * Serializable data holder of public string fields with no logic. Callers fill it field by field;
 * only source has a default, "1". It shares version, ts, appid, deviceId, userIp and uuid with
 * GetOrderInfoBody.
 */
package com.iflytek.corebusiness.h5colorringorder.http;

import java.io.Serializable;

public class NotifyResultBody implements Serializable {

    /**
     * 客户端版本
     */
    public String version;
    /**
     * 来源
     */
    public String source = "1";
    /**
     * 时间戳
     */
    public String ts;
    /**
     * 请求来源
     */
    public String appid;
    /**
     * deviceId
     */
    public String deviceId;
    /**
     * 用户IP
     */
    public String userIp;
    /**
     * 识别字段
     */
    public String uuid;
    /**
     * 扩展参数
     */
    public String extraparam;

    // 结果码
    public String code;
    // 提示文字
    public String msg;
    public String tid;
    public String trackname;
    public String distance;

    public String type;
    // 订单号
    public String orderId;
}
