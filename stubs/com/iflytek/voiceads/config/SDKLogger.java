/* Stand-in for the iFlytek voiceads SDK's log switch. */
package com.iflytek.voiceads.config;

public class SDKLogger {
    public static void setDebug(boolean debug) {}
}
