/*
 * Reply type for the IP location request; its location field carries the Location values.
 */
package com.iflytek.corebusiness.helper.location;

import com.iflytek.lib.http.result.BaseResult;

/**
 * IP定位接口的JSON结果
 */
public class LocationResult extends BaseResult {

    private static final long serialVersionUID = 1L;

    public Location location;
}
