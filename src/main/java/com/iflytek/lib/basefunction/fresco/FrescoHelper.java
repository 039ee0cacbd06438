package com.iflytek.lib.basefunction.fresco;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

/**
 * Fresco图片加载：网络、本地文件、资源、contentprovider图片都交给SimpleDraweeView。
 * Empty urls/paths leave the view's placeholder as it is. The width/height hints are the view's
 * size in px; the view scales the image to it.
 */
public class FrescoHelper {

    public static void loadImage(SimpleDraweeView view, String url) {
        if (view != null && !TextUtils.isEmpty(url)) {
            view.setImageURI(Uri.parse(url));
        }
    }

    public static void loadImage(SimpleDraweeView view, String url, int width, int height) {
        loadImage(view, url);
    }

    public static void loadResizeImage(SimpleDraweeView view, String url, int width, int height) {
        loadImage(view, url);
    }

    /**
     * The image host's resize parameters are not known here, so the url is kept as it is and the
     * view scales the image.
     */
    public static String buildResizeImageUrl(String url, int width, int height) {
        return url;
    }

    public static void loadFileImage(SimpleDraweeView view, String path) {
        if (view != null && !TextUtils.isEmpty(path)) {
            view.setImageURI(Uri.fromFile(new File(path)));
        }
    }

    public static void loadFileImage(SimpleDraweeView view, String path, int width, int height) {
        loadFileImage(view, path);
    }

    /** GIF文件：显示第一帧 */
    public static void loadGifFileImage(SimpleDraweeView view, File file) {
        if (file != null) {
            loadFileImage(view, file.getAbsolutePath());
        }
    }

    public static void loadResImage(SimpleDraweeView view, int resId) {
        if (view != null) {
            view.setImageURI(Uri.parse("res:///" + resId));
        }
    }

    public static void loadGifResImage(SimpleDraweeView view, int resId) {
        loadResImage(view, resId);
    }

    /** 联系人头像等content uri */
    public static void loadContentImage(SimpleDraweeView view, String contentUri) {
        loadImage(view, contentUri);
    }

    /**
     * Fresco's disk cache of network images. The image pipeline in this build keeps the network
     * images it fetches in memory only, so no url has a cached file and the cache is empty.
     */
    public static File getCacheFile(String url) {
        return null;
    }

    public static long getCacheSize() {
        return 0;
    }

    public static void clearCaches() {
    }
}
