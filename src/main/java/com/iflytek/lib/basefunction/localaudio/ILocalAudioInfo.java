package com.iflytek.lib.basefunction.localaudio;

/**
 * A local audio file as LocalAudioScanHelper fills it in (duration in ms).
 */
public interface ILocalAudioInfo {
    void setPath(String path);

    void setName(String name);

    void setSinger(String singer);

    void setDuration(long duration);
}
