package com.iflytek.kuyin.bizringbase.download;

import java.io.Serializable;

/**
 * The ring a downloaded file came from, kept beside the file by DownloadRingResCache.
 */
public class DownloadRingCacheInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public String id;
    public String usid;
    public String title;
    public String singer;
    public String url;
}
