/* Stand-in for the AP ad SDK's base of every ad: it knows its slot id. */
package com.ap.android.atom.sdk.ad;

public abstract class APBaseAD {
    private final String mSlotID;

    protected APBaseAD(String slotID) {
        mSlotID = slotID;
    }

    public String getSlotID() {
        return mSlotID;
    }
}
