package com.iflytek.kuyin.bizdiyring.editring;

import java.io.IOException;

/**
 * The audio being cut, read once and kept while the picker stays open, so going back to the
 * editor with the same file does not read it again. The picker clears it when it closes.
 */
public class SoundFileData {
    private static final SoundFileData sInstance = new SoundFileData();
    private String mPath;
    private CutSoundFile mSoundFile;

    public static SoundFileData getInstance() {
        return sInstance;
    }

    /** The frames of the file at path, or null when it holds no audio this editor can cut. */
    public synchronized CutSoundFile load(String path) throws IOException {
        if (!path.equals(mPath)) {
            mSoundFile = CutSoundFile.create(path);
            mPath = path;
        }
        return mSoundFile;
    }

    public synchronized void clear() {
        mPath = null;
        mSoundFile = null;
    }
}
