/*
 * Holds the push-receive permission name as a string constant.
 */
package com.iflytek.ringdiyclient;

public final class Manifest {

    public static final class permission {
        public static final String MIPUSH_RECEIVE = "com.iflytek.kuyinshow.permission.MIPUSH_RECEIVE";
    }
}
