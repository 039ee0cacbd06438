/*
 * Builds an ExoPlayer MediaSource for one Uri. It picks the source class from the content type
 * inferred from the Uri and connects it to an upstream data source factory, which is wrapped in an
 * on-disk least-recently-used cache when a cache config is present. Callers set the cache config,
 * then call prepare, which creates a fresh bandwidth meter and media source, then read the result
 * with getMediaSource. release frees the cache and drops the factory and source. The cache field
 * is shared between factory creation and release, so every new factory first frees the cache
 * opened before it.
 */
package com.iflytek.drip.playerhubs.library.player.exoplayer;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.io.File;

public class DefaultExoDataSource implements ExoDataSource
{
    private Context context;
    private Uri uri;
    private DefaultBandwidthMeter bandwidthMeter;
    private DataSource.Factory dataSourceFactory;
    private MediaSource mediaSource;
    private ExoCacheConfig cacheConfig;
    private SimpleCache cache;

    /**
     * The constructor only stores the context and Uri; nothing is built until prepare runs.
     */
    public DefaultExoDataSource(Context context,Uri uri){
        this.context=context;
        this.uri=uri;
    }

    @Override
    public void prepare()
    {
        // The meter must exist before createMediaSource runs, because the HLS and progressive
        // branches pass bandwidthMeter into the factories they build.
        bandwidthMeter=new DefaultBandwidthMeter();
        mediaSource=createMediaSource(uri);
    }

    @Override
    public void release()
    {
        // The cache is released here as well as before each new factory, so no SimpleCache from
        // this source stays open after release.
        releaseCache();
        dataSourceFactory=null;
        bandwidthMeter=null;
        if(mediaSource!=null){
            // The null is cast to MediaSource.SourceInfoRefreshListener to select that overload.
            mediaSource.releaseSource((MediaSource.SourceInfoRefreshListener) null);
            mediaSource=null;
        }
    }

    @Override
    public MediaSource getMediaSource()
    {
        return mediaSource;
    }

    @Override
    public void setCacheConfig(ExoCacheConfig cacheConfig)
    {
        this.cacheConfig=cacheConfig;
    }

    private MediaSource createMediaSource(Uri uri){
        MediaSource mediaSource=null;
        // Util.inferContentType looks at the Uri's last path segment because the override
        // extension is null, so only the Uri decides the branch. For example, a path ending in
        // .m3u8 takes the HLS branch, and a plain .mp3 file falls to C.TYPE_OTHER.
        int type=Util.inferContentType(uri,null);
        switch(type){
            case C.TYPE_SS:
                // Smooth Streaming and DASH build their factory without the bandwidth meter, and
                // the same factory serves both chunk loading and manifest loading.
                dataSourceFactory= createDataSourceFactory(false);
                mediaSource=new SsMediaSource.Factory(new com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource.Factory(dataSourceFactory),dataSourceFactory).createMediaSource(uri);
                break;
            case C.TYPE_DASH:
                dataSourceFactory= createDataSourceFactory(false);
                mediaSource=new com.google.android.exoplayer2.source.dash.DashMediaSource.Factory(new com.google.android.exoplayer2.source.dash.DefaultDashChunkSource.Factory(dataSourceFactory),dataSourceFactory).createMediaSource(uri);
                break;
            case C.TYPE_HLS:
                // HLS and all other content, which is read by extractors, get a factory that
                // reports transfers to the bandwidth meter.
                dataSourceFactory= createDataSourceFactory(true);
                mediaSource=new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
                break;
            case C.TYPE_OTHER:
                dataSourceFactory= createDataSourceFactory(true);
                mediaSource=new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
                break;
            default:{
                // Any other type makes prepare throw after bandwidthMeter has already been
                // replaced, and mediaSource keeps its earlier value.
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
        return mediaSource;
    }

    private DataSource.Factory createDataSourceFactory(boolean useBandwidthMeter){
        // DefaultDataSourceFactory reads local, asset and content Uris itself and hands network
        // Uris to the HTTP factory. The user agent is built from the context and the given
        // application name.
        DataSource.Factory dataSourceFactory=useBandwidthMeter?
                new com.google.android.exoplayer2.upstream.DefaultDataSourceFactory(context,bandwidthMeter,new DefaultHttpDataSourceFactory(Util.getUserAgent(context,"DripExoPlayer"),bandwidthMeter)):
                new com.google.android.exoplayer2.upstream.DefaultDataSourceFactory(context,null,new DefaultHttpDataSourceFactory(Util.getUserAgent(context,"DripExoPlayer"),null));
        // A cache left from an earlier factory is released before a new SimpleCache is opened on
        // the configured directory.
        releaseCache();
        if(cacheConfig!=null){
            // The evictor drops the least recently used content once the total size passes
            // getMaxCacheSizeBytes. The same value is passed to the cache data source as its
            // maximum cache file size, and the flags value 0 sets no flags.
            cache=new SimpleCache(new File(cacheConfig.getCacheDir()),new com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor(cacheConfig.getMaxCacheSizeBytes()));
            // With a config, reads go through the cache and fall back to the upstream factory
            // built above; without one, the plain factory is returned.
            dataSourceFactory=new com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory(cache,dataSourceFactory,0,cacheConfig.getMaxCacheSizeBytes());
        }

        return dataSourceFactory;
    }

    private void releaseCache(){
        if(cache!=null){
            try{
                cache.release();
            }catch(Cache.CacheException e){
                // A failed release is only printed, and the field is still cleared so later calls
                // do not release the same cache again.
                e.printStackTrace();
            }
            cache=null;
        }
    }
}
