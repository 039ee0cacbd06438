/* Stand-in for Google AdMob's AdRequest. */
package com.google.android.gms.ads;

public class AdRequest {
    /** AdMob's "no fill" code: the network had no ad to give. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
