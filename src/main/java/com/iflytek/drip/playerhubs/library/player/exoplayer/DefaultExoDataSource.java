package com.iflytek.drip.playerhubs.library.player.exoplayer;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.source.hls.j;
import com.google.android.exoplayer2.source.k;
import com.google.android.exoplayer2.source.o;
import com.google.android.exoplayer2.source.smoothstreaming.d;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.n;
import com.google.android.exoplayer2.upstream.f;
import com.google.android.exoplayer2.upstream.i;
import com.google.android.exoplayer2.upstream.m;
import com.google.android.exoplayer2.util.aa;

import java.io.File;

/**
 * The media source is built only in prepare(). A cache config set before then decides whether
 * reads go through a disk cache.
 */
public class DefaultExoDataSource implements ExoDataSource
{
    private Context context;
    private Uri uri;
    private i bandwidthMeter;
    private f.a_2 dataSourceFactory;
    private o mediaSource;
    private ExoCacheConfig cacheConfig;
    private n cache;

    public DefaultExoDataSource(Context context,Uri uri){
        this.context=context;
        this.uri=uri;
    }

    @Override
    public void prepare()
    {
        // Each call replaces the previous meter and media source.
        bandwidthMeter=new i();
        mediaSource=createMediaSource(uri);
    }

    @Override
    public void release()
    {
        releaseCache();
        dataSourceFactory=null;
        bandwidthMeter=null;
        if(mediaSource!=null){
            // The null is cast to o.b to select that overload.
            mediaSource.a((o.b) null);
            mediaSource=null;
        }
    }

    @Override
    public o getMediaSource()
    {
        return mediaSource;
    }

    @Override
    public void setCacheConfig(ExoCacheConfig cacheConfig)
    {
        this.cacheConfig=cacheConfig;
    }

    private o createMediaSource(Uri uri){
        o mediaSource=null;
        // The type code picks the source factory. Only 0 to 3 are handled; any other value throws.
        int type=aa.a(uri,null);
        switch(type){
            case 1: // SmoothStreaming
                // SmoothStreaming and DASH factories get no bandwidth meter; HLS and other streams
                // do.
                dataSourceFactory= createDataSourceFactory(false);
                mediaSource=new d.a_2(new com.google.android.exoplayer2.source.smoothstreaming.a_2.a_3(dataSourceFactory),dataSourceFactory).a(uri);
                break;
            case 0: // DASH
                dataSourceFactory= createDataSourceFactory(false);
                mediaSource=new com.google.android.exoplayer2.source.dash.c.c_2(new com.google.android.exoplayer2.source.dash.f.a_2(dataSourceFactory),dataSourceFactory).a(uri);
                break;
            case 2: // HLS
                dataSourceFactory= createDataSourceFactory(true);
                mediaSource=new j.a_2(dataSourceFactory).a(uri);
                break;
            case 3: // other
                dataSourceFactory= createDataSourceFactory(true);
                mediaSource=new k.a_2(dataSourceFactory).a(uri);
                break;
            default:{
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
        return mediaSource;
    }

    private f.a_2 createDataSourceFactory(boolean useBandwidthMeter){
        f.a_2 dataSourceFactory=useBandwidthMeter?
                new com.google.android.exoplayer2.upstream.k(context,bandwidthMeter,new m(aa.a(context,"DripExoPlayer"),bandwidthMeter)):
                new com.google.android.exoplayer2.upstream.k(context,null,new m(aa.a(context,"DripExoPlayer"),null));
        // Any earlier cache is released first, so at most one cache object is held at a time.
        releaseCache();
        if(cacheConfig!=null){
            cache=new n(new File(cacheConfig.getCacheDir()),new com.google.android.exoplayer2.upstream.cache.m(cacheConfig.getMaxCacheSizeBytes()));
            // The same size limit goes to both the cache and the wrapping factory.
            dataSourceFactory=new com.google.android.exoplayer2.upstream.cache.c(cache,dataSourceFactory,0,cacheConfig.getMaxCacheSizeBytes());
        }

        return dataSourceFactory;
    }

    private void releaseCache(){
        if(cache!=null){
            try{
                cache.b();
            }catch(Cache.CacheException e){
                // A failure here is only printed; the reference is cleared anyway.
                e.printStackTrace();
            }
            cache=null;
        }
    }
}
