/*
 * Forwards a data source to the player inherited from PlayerProxy, after rejecting null with a
 * NullPointerException so a null never reaches the player.
 */
package com.iflytek.drip.playerhubs.library.proxy;

import android.content.Context;

import com.iflytek.drip.playerhubs.library.DripPlayerConfig;
import com.iflytek.drip.playerhubs.library.source.IDataSource;

/**
 * data source proxy
 */
public class ExoDataSourceProxy extends PlayerProxy implements DataSourceProxy {
    public ExoDataSourceProxy(Context context, DripPlayerConfig config) {
        super(context, config);
    }

    @Override
    public void setDataSource(IDataSource dataSource) throws Exception {
        if(dataSource==null){
            throw new NullPointerException("dataSource object can't be null!");
        }
        player.setDataSource(dataSource);
    }
}
