/*
 * Supplies a new LocalFileDataSource each time a data source is requested.
 */
package com.iflytek.lib.audioplayer.streamplayer;

public class LocalFileDataSourceGenerator extends BaseProtocolGenerator {
	@Override
	public BaseDataSource newDataSource() {
		return new LocalFileDataSource();
	}
}
