package com.iflytek.drip.playerhubs.library;

import com.iflytek.drip.playerhubs.library.player.exoplayer.ExoCacheConfig;

/**
 * Settings for the player that a proxy creates; a null cache config plays without a disk cache.
 */
public class DripPlayerConfig {
    private ExoCacheConfig cacheConfig;

    public DripPlayerConfig(ExoCacheConfig cacheConfig) {
        this.cacheConfig = cacheConfig;
    }

    public ExoCacheConfig getCacheConfig() {
        return cacheConfig;
    }
}
