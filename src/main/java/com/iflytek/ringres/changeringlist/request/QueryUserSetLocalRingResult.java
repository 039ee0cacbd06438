package com.iflytek.ringres.changeringlist.request;

/**
 * The local rings the user set (QueryUserSetLocalRingParams); the same list as QueryUserSetRingResult.
 */
public class QueryUserSetLocalRingResult extends QueryUserSetRingResult {
    private static final long serialVersionUID = 1L;
}
