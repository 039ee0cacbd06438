/*
 * Decides which WebView navigations are handled by the app instead of loaded in the page. URLs
 * with a non-http scheme are handed to any activity that can take them. Http and https URLs listed
 * in the global ad config under "urldplk" are blocked. Everything not handled falls through to
 * WebViewHelper.
 */
package com.iflytek.corebusiness.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.corebusiness.config.GlobalConfigCenter;
import com.iflytek.lib.utility.AppUtil;
import com.iflytek.lib.utility.ListUtils;
import com.iflytek.lib.utility.StringUtil;

public class JdWebViewHelper extends WebViewHelper{
	
	public JdWebViewHelper( final Context context ){
		super(context);
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if( StringUtil.isNotEmpty(url) && !url.startsWith("http://") && !url.startsWith("https://")){//processer schema
			final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			if( AppUtil.isIntentAvailable(mContext, intent) && AppUtil.isActivityCanJump(mContext, intent) ){
				// Returning true stops the WebView from trying to load the scheme itself.
				mContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				return true;
			}
			
			// This one scheme is consumed even when no activity can open it, so the page never
			// tries to load it. Other unknown schemes reach the super call.
			if( url.startsWith("openapp.jdmobile://") ){
				return true;	
			}
			
		} else if( StringUtil.isNotEmpty(url) ){//http, https
			// The ad config is parsed again on every http navigation, so edits to the global
			// config take effect on the next URL.
			JSONObject jo = JSON.parseObject(GlobalConfigCenter.getInstance().getMineAdInfo());
			// Runs once; each break leaves the block and reaches the default super handling, while
			// a match returns true.
			do{
				if( jo == null ){
					// Without any ad config, only this one fixed page is blocked.
					if( StringUtil.isSameText("https://st.360buyimg.com/common/downLoadCommon/downLoadAppIOSMPage.html?channel=jd-m",url) ){
						return true;
					}
					break;
				}
					
				if( !jo.containsKey("urldplk")){
					break;
				}
				
				JSONArray ja = jo.getJSONArray("urldplk");
				if(!ListUtils.isNotEmpty(ja)){
					break;
				}
				
				// A URL is blocked when it matches any entry in the "urldplk" array.
				for( String u : (Iterable<String>) (Iterable) ja ){
					if( StringUtil.isSameText(url, u) ){
						return true;
					}
				}
				
			}while( false );
		}
			
		return super.shouldOverrideUrlLoading(view, url);
	}
	
}
