package com.iflytek.kuyin.bizmvbase.detail;

/**
 * The cover image of a call show, saved with the show's other media under the show id, so the call
 * screen can show it before the video is there.
 */
public class PSThumbDownloadItem extends ImageMvDownloadItem {

    public PSThumbDownloadItem(String showId, String url) {
        super(showId, url);
    }
}
