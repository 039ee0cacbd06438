/*
 * Holds a local audio file's path, name, singer and duration. It also keeps the play state and
 * progress a player reports back through IPlayResItem, and the play path is the file path itself.
 * Play state and progress are transient, so a deserialized copy starts with null state and zero
 * progress. compareTo reads each file's modification time from disk on every call, so a sort
 * touches the file system once per comparison.
 */
package com.iflytek.corebusiness.localaudio;

import com.iflytek.corebusiness.audioPlayer.IPlayResItem;
import com.iflytek.lib.audioplayer.PlayState;
import com.iflytek.lib.audioprocessor.parser.AudioValidChecker;
import com.iflytek.lib.basefunction.localaudio.ILocalAudioInfo;

import java.io.File;
import java.io.Serializable;

/**
 * A local audio file (duration in ms) that PlayerController can play. Lists sort newest file
 * first.
 */
public class LocalAudioInfo implements ILocalAudioInfo, IPlayResItem, Serializable, Comparable<LocalAudioInfo> {
    private static final long serialVersionUID = 1L;
    private String mPath;
    private String mName;
    private String mSinger;
    private long mDuration;
    /**
     * Public, and set directly by callers. No method here reads it, and it takes no part in
     * ordering.
     */
    public boolean mSelect;
    private transient PlayState mPlayState;
    private transient int mPlayProgress;

    public String getPath() {
        return mPath;
    }

    @Override
    public void setPath(String path) {
        mPath = path;
    }

    public String getName() {
        return mName;
    }

    @Override
    public void setName(String name) {
        mName = name;
    }

    public String getSinger() {
        return mSinger;
    }

    @Override
    public void setSinger(String singer) {
        mSinger = singer;
    }

    @Override
    public void setDuration(long duration) {
        mDuration = duration;
    }

    @Override
    public long getDuration() {
        return mDuration;
    }

    /** The format sniffed from the file: 1 mp3, 3 ADTS aac, 4 m4a, 0 none of them. */
    public int getAudioFormat() {
        // The file is sniffed again on every call and the result is not cached, so a changed file
        // gives a fresh answer.
        return AudioValidChecker.AudioFormatChecker(mPath);
    }

    @Override
    public String getResPlayPath() {
        return mPath;
    }

    @Override
    public void updatePlayState(PlayState playState) {
        mPlayState = playState;
    }

    @Override
    public void updatePlayProgress(int progress) {
        mPlayProgress = progress;
    }

    @Override
    public PlayState getPlayState() {
        return mPlayState;
    }

    @Override
    public int getPlayProgress() {
        return mPlayProgress;
    }

    @Override
    public int compareTo(LocalAudioInfo other) {
        // The arguments are swapped so that newer files come first. For example, if this file was
        // modified at 2000 and the other at 1000, Long.compare(1000, 2000) gives -1, so this file
        // sorts earlier. A missing file reports lastModified 0 and sorts last.
        return Long.compare(new File(other.mPath).lastModified(), new File(mPath).lastModified());
    }
}
