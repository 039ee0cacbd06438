package com.iflytek.lib.audioplayer.streamplayer;

/** Makes the data source for one url scheme. */
public abstract class BaseProtocolGenerator {
	public abstract BaseDataSource newDataSource();
}
