/*
 * Serializable data holder of public string fields with no behaviour of its own. Callers fill the
 * fields before sending. source starts as "1", and filltype is meant to hold FILLTYPE_AUTOFILL or
 * FILLTYPE_NOTAUTOFILL; nothing here enforces that choice.
 */
package com.iflytek.corebusiness.h5colorringorder.http;

import java.io.Serializable;

public class GetOrderInfoBody implements Serializable {
    /**
     * 1：自动填充
     */
    public static final String FILLTYPE_AUTOFILL = "1";
    /**
     * 2：非自动填充
     */
    public static final String FILLTYPE_NOTAUTOFILL = "2";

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
     * 填充类型：FILLTYPE_AUTOFILL 或 FILLTYPE_NOTAUTOFILL
     */
    public String filltype;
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
    public String ext;
}
