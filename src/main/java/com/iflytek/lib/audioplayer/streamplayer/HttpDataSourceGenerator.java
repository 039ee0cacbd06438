/*
 * Supplies a new StreamDataSource each time a data source is requested.
 */
package com.iflytek.lib.audioplayer.streamplayer;

public class HttpDataSourceGenerator extends BaseProtocolGenerator {
	@Override
	public BaseDataSource newDataSource() {
		return new StreamDataSource();
	}
}
