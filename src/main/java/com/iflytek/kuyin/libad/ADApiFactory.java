/*
 * Maps an integer channel key to a new AbstractAdApi implementation, creating a fresh instance on
 * every call.
 */
package com.iflytek.kuyin.libad;

import com.iflytek.kuyin.libad.impl.AdMobAdImpl;
import com.iflytek.kuyin.libad.impl.AppicAdImpl;
import com.iflytek.kuyin.libad.impl.BaiDuAdImpl;
import com.iflytek.kuyin.libad.impl.GdtAdImpl;
import com.iflytek.kuyin.libad.impl.IflytekAdImpl;
import com.iflytek.kuyin.libad.impl.IflytekVideoAdImpl;
import com.iflytek.kuyin.libad.impl.MultiAdImpl;
import com.iflytek.kuyin.libad.impl.QiHuAdImpl;

public class ADApiFactory {

	public static AbstractAdApi getAdApi(int key) {
		AbstractAdApi api = null;
		// Keys 1 through 8 each select one implementation class, and any other key, including 0 or
		// a negative value, throws IllegalArgumentException, so the method never returns null.
		switch (key) {
		case 1:
			api = new QiHuAdImpl();
			break;
		case 2:
			api = new BaiDuAdImpl();
			break;
		case 3:
			api = new AppicAdImpl();
			break;
		case 4:
			api = new IflytekAdImpl();
			break;
		case 5:
			api = new AdMobAdImpl();
			break;
		case 6:
			api = new IflytekVideoAdImpl();
			break;
		case 7:
			api = new MultiAdImpl();
			break;
		case 8:
			api = new GdtAdImpl();
			break;
		default:
			throw new IllegalArgumentException("获取广告API传入的类型错误");
		}
		return api;
	}

}
