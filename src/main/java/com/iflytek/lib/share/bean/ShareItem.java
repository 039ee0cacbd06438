package com.iflytek.lib.share.bean;

import android.graphics.Bitmap;

import java.util.List;

/**
 * What to share. resourceType: 0 web page (targetUrl), 1 audio (audioUrl), 2 video (videoUrl),
 * 3 images (imgs, local paths).
 */
public class ShareItem {
	public String appName;
	public String title;
	public String summary;
	public String desc;
	public String targetUrl;
	public String imgUrl;
	public String audioUrl;
	public String videoUrl;
	public List<String> imgs;
	public Bitmap bitmap;
	public int resourceType;
	/** Weibo progress colour and layout; -1 keeps the SDK's own. */
	public int progressColor = -1;
	public int progressLayout = -1;
}
