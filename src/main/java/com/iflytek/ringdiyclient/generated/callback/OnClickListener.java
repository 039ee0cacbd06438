/*
 * Turns each View click into a call on one shared Listener, tagged with the source id fixed at
 * construction, so one listener can tell many views apart.
 */
package com.iflytek.ringdiyclient.generated.callback;

import android.view.View;

public final class OnClickListener implements android.view.View.OnClickListener {
    /**
     * Neither is checked; a null listener fails only when a click arrives.
     */
    final Listener mListener; final int mSourceId;
    public OnClickListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }
    @Override
    public void onClick(View callbackArg_0) {
        mListener._internalCallbackOnClick(mSourceId, callbackArg_0);
    }
    public interface Listener {
        public void _internalCallbackOnClick(int sourceId , View callbackArg_0);
    }
}
