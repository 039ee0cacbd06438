package com.iflytek.kuyin.bizdiyring.save;

import java.io.Serializable;

/**
 * A made ring waiting to be saved: its file, size in bytes, duration in seconds, the way it was
 * made (1 cut from an audio, 2 recorded) and the audio format id (1 mp3, 3 aac, 4 m4a).
 */
public class SaveRingWorkParam implements Serializable {
    private static final long serialVersionUID = 1L;
    public String mName;
    public String mPath;
    public long mAudioSize;
    public int mDuration;
    public int mType;
    public String mAudioFormat;

    public SaveRingWorkParam(String name, String path, int duration, int type, int audioFormat) {
        mName = name;
        mPath = path;
        mAudioSize = new java.io.File(path).length();
        mDuration = duration;
        mType = type;
        mAudioFormat = String.valueOf(audioFormat);
    }
}
