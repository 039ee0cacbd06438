/* Stand-in for the iFlytek voiceads SDK's error. */
package com.iflytek.voiceads.config;

public class AdError {
    private final int mCode;
    private final String mDesc;

    public AdError(int code, String desc) {
        mCode = code;
        mDesc = desc;
    }

    /** The error every load gets here: no ad to give. */
    public static AdError noAd() {
        return new AdError(1, "no ad");
    }

    public int getErrorCode() {
        return mCode;
    }

    public String getErrorDescription() {
        return mDesc;
    }
}
