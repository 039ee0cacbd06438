/*
 * Picks a data source for a URL by its scheme. getProtocol parses the scheme, walks the
 * ProtocolItem table in order, and asks the first entry whose names match for a new BaseDataSource
 * from its generator. A URL without a scheme is treated as a local file, and a null URL or an
 * unknown scheme gives null. One lazily created shared instance serves all callers.
 */
package com.iflytek.lib.audioplayer.streamplayer;

import android.net.Uri;

import com.iflytek.lib.utility.StringUtil;

public class ProtocolFactory {
	private static ProtocolFactory mInstance;
	private ProtocolItem[] mProtocolArray = new ProtocolItem[]{
			new ProtocolItem(new String[]{"http","https"}, new HttpDataSourceGenerator()),
			new ProtocolItem(new String[]{"file"}, new LocalFileDataSourceGenerator())
	};
	
	
	private ProtocolFactory(){
	}
	
	public static ProtocolFactory getInstance(){
		if(null == mInstance){
			mInstance = new ProtocolFactory();
		}
		return mInstance;
	}
	
	public BaseDataSource getProtocol(String url){
		BaseDataSource ret = null;
		String protocolName = parseProtocolByUrl(url);
		if(protocolName == null){
			return ret;
		}
		
		final int length = mProtocolArray.length;
		for (int i = 0; i < length; i++) {
			ProtocolItem protocolItem = mProtocolArray[i];
			if(protocolItem.isCompatible(protocolName)){
				BaseProtocolGenerator baseProtocolGenerator = protocolItem.getGenerator();
				ret = baseProtocolGenerator.newDataSource();
				break;
			}
		}
		return ret;
	}
	
	private String parseProtocolByUrl(String url){
		if(url == null){
			return null;
		}
		Uri uri = Uri.parse(url);
		String scheme = uri.getScheme();
		if(StringUtil.isEmptyOrWhiteBlack(scheme)){
			scheme = "file";// 没有前缀的为本地文件
		}
		return scheme;
	}
	
	private static class ProtocolItem{
		 public String[] mName;
		 public BaseProtocolGenerator mGenerator;
		 
		 public ProtocolItem(String[] names,BaseProtocolGenerator generator){
			 mName = names;
			 mGenerator = generator;
		 }
		 
		 public boolean isCompatible(String protocolName){
			 boolean ret = false;
			 if(protocolName == null || mName == null)
				 return ret;
			 final int nameArrayLength = mName.length;
			 for(int i = 0; i < nameArrayLength; i++){
				 if(mName[i].equalsIgnoreCase(protocolName)){
					 ret = true;
					 break;
				 }
			 }
			 return ret;
		 }
		 
		 public BaseProtocolGenerator getGenerator(){
			 return mGenerator;
		 }
	}
}
