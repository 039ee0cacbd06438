/*
 * Holds one constant list of push channel names.
 */
package com.iflytek.corebusiness.model;

import java.util.Arrays;
import java.util.List;

/**
 * 推送常量。ARRAY_PUSH_CHANNEL 以 PushMessage.pushChannel 为下标给出推送通道名（统计 d_msgchannel）
 */
public class PushConstants {
    /**
     * Arrays.asList gives a fixed-size list, so add or remove throws, and an index outside 0 to 4
     * throws IndexOutOfBoundsException.
     */
    public static final List<String> ARRAY_PUSH_CHANNEL = Arrays.asList("xg", "xiaomi", "huawei", "oppo", "vivo");
}
