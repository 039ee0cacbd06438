package com.iflytek.kuyin.bizmvbase.detail;

import com.iflytek.lib.utility.MD5Helper;

/**
 * The cover image of a call show, saved with the show's other media under the show id, so the call
 * screen can show it before the video is there.
 */
public class PSThumbDownloadItem extends ImageMvDownloadItem {

    public PSThumbDownloadItem(String showId, String url) {
        super(showId, url);
    }

    /** Its own name, so it never shares a file with a picture of the show that has the same URL. */
    @Override
    public String getDestFileSaveName() {
        return MD5Helper.md5Encode(getDownloadUrl()) + ".thumb";
    }
}
