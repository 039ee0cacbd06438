/* Stand-in for the Weibo SDK's VideoSourceObject: a shared video file. */
package com.sina.weibo.sdk.api;

import android.net.Uri;

public class VideoSourceObject extends BaseMediaObject {
    public Uri videoPath;
    public long during;
}
