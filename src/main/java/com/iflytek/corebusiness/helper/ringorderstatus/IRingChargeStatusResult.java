/*
 * Results holding rings give out ring ids and take back an id-to-purchased map.
 */
package com.iflytek.corebusiness.helper.ringorderstatus;

import java.util.List;
import java.util.Map;

/**
 * 含铃声的结果：交出铃声id，再收回订购状态(id -> 是否已购)
 */
public interface IRingChargeStatusResult {

    List<String> getRingIdList();

    void mergeChargeStatus(Map<String, Boolean> chargeStatus);
}
