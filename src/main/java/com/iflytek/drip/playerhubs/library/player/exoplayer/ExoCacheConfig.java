package com.iflytek.drip.playerhubs.library.player.exoplayer;

/**
 * Disk cache for the media reads: folder and size limit in bytes.
 */
public class ExoCacheConfig
{
    private String cacheDir;
    private long maxCacheSizeBytes;

    public ExoCacheConfig(String cacheDir, long maxCacheSizeBytes)
    {
        this.cacheDir = cacheDir;
        this.maxCacheSizeBytes = maxCacheSizeBytes;
    }

    public String getCacheDir()
    {
        return cacheDir;
    }

    public long getMaxCacheSizeBytes()
    {
        return maxCacheSizeBytes;
    }
}
