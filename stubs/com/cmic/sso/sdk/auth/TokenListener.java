/* Stand-in for the China Mobile one-tap login SDK's TokenListener: the result of a loginAuth request. */
package com.cmic.sso.sdk.auth;

import org.json.JSONObject;

public interface TokenListener {
    void onGetTokenComplete(int requestCode, JSONObject result);
}
