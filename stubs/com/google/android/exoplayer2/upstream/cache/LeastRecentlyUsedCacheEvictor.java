/* Stand-in for ExoPlayer 2's LeastRecentlyUsedCacheEvictor (see SimpleCache). */
package com.google.android.exoplayer2.upstream.cache;

public final class LeastRecentlyUsedCacheEvictor {
    public LeastRecentlyUsedCacheEvictor(long maxBytes) {}
}
