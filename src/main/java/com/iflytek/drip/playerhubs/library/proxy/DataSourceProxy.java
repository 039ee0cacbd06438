package com.iflytek.drip.playerhubs.library.proxy;

import com.iflytek.drip.playerhubs.library.source.IDataSource;

/**
 * data source proxy
 */
public interface DataSourceProxy extends DripPlayerProxy {

    /**
     * set data source
     */
    void setDataSource(IDataSource dataSource) throws Exception;
}
