/* Stand-in for ExoPlayer 2's SimpleCache: makes the cache folder. Nothing is written to it, since
 * MediaPlayer (behind the SimpleExoPlayer stand-in) reads the media itself. */
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;

public final class SimpleCache implements Cache {
    public SimpleCache(File cacheDir, LeastRecentlyUsedCacheEvictor evictor) {
        cacheDir.mkdirs();
    }

    @Override
    public void release() throws CacheException {}
}
