package com.iflytek.kuyin.bizmvdiy.album.model;

/**
 * One export job: the picture, where its result goes, and the config the export used.
 */
public class PhotoProcessInfo {
    private final String mOriginalPath;
    private final String mDestinationPath;
    private PhotoProcessConfig mConfig;

    public PhotoProcessInfo(String originalPath, String destinationPath) {
        mOriginalPath = originalPath;
        mDestinationPath = destinationPath;
    }

    public String getOriginalPath() {
        return mOriginalPath;
    }

    public String getDestinationPath() {
        return mDestinationPath;
    }

    public PhotoProcessConfig getConfig() {
        return mConfig;
    }

    public void setConfig(PhotoProcessConfig config) {
        mConfig = config;
    }
}
