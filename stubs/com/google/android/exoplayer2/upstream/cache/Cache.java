/* Stand-in for ExoPlayer 2's Cache interface (see SimpleCache). */
package com.google.android.exoplayer2.upstream.cache;

import java.io.IOException;

public interface Cache {
    void release() throws CacheException;

    class CacheException extends IOException {
        public CacheException(String message) {
            super(message);
        }
    }
}
