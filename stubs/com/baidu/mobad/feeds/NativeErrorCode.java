/* Stand-in for the Baidu mobads SDK's native error codes. */
package com.baidu.mobad.feeds;

public enum NativeErrorCode {
    UNKNOWN, CONFIG_ERROR, INTERNAL_ERROR, LOAD_AD_FAILED
}
