/*
 * Describes a video file on the device for listing and playback, and manages the m4a audio
 * extracted from it. The extract path is hashed from the video path, so each path maps to one
 * audio file. convertToAudioInfo turns an existing extract into a LocalAudioInfo. setNewVideoName
 * renames the file on disk and asks the media scanner to refresh both the old and the new path.
 */
package com.iflytek.corebusiness.model.video;

import android.content.Context;
import android.media.MediaScannerConnection;

import com.iflytek.corebusiness.audioPlayer.IPlayResItem;
import com.iflytek.corebusiness.localaudio.LocalAudioInfo;
import com.iflytek.lib.audioplayer.PlayState;
import com.iflytek.lib.basefunction.file.FolderMgr;
import com.iflytek.lib.utility.MD5Helper;

import java.io.File;
import java.io.Serializable;

/**
 * 本地视频(时长毫秒)。其音轨提取到视频背景音目录下，以视频路径命名
 */
public class LocalVideo implements IPlayResItem, Serializable {

    private static final long serialVersionUID = 1L;

    public String path;
    public String displayName;
    public long duration;
    /** 在列表中的位置 */
    public int position;
    public File thumbFile;
    private transient PlayState mPlayState;
    private transient int mPlayProgress;

    /** 去掉扩展名的文件名 */
    public String getNoSubfixName() {
        // Falls back to the file name from path when displayName is null. For example, "clip.mp4"
        // gives "clip" and "a.b.mp4" gives "a.b". ".hidden" has its dot at index 0, so it is
        // returned whole.
        String name = displayName == null ? new File(path).getName() : displayName;
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public String getExtractAudioPath() {
        // Because the name is hashed from path, renaming the video through setNewVideoName points
        // this path elsewhere, and an earlier extract is no longer found.
        return FolderMgr.getInstance().getVideoBgmDir() + File.separator + MD5Helper.md5Encode(path) + ".m4a";
    }

    public boolean isAudioExist() {
        File f = new File(getExtractAudioPath());
        // A zero-length file counts as missing, so an empty extract is never offered.
        return f.exists() && f.length() > 0;
    }

    /** 提取出的音频，未提取时为null */
    public LocalAudioInfo convertToAudioInfo() {
        if (!isAudioExist()) {
            return null;
        }
        LocalAudioInfo info = new LocalAudioInfo();
        info.setPath(getExtractAudioPath());
        info.setName(getNoSubfixName());
        info.setDuration(duration);
        return info;
    }

    /** 在原目录下把视频文件改名(保留扩展名) */
    public boolean setNewVideoName(Context context, String newName) {
        File old = new File(path);
        // The extension is whatever follows the base name. For example, "clip.mp4" with base
        // "clip" gives ".mp4", so newName "song" becomes "song.mp4".
        String ext = old.getName().substring(getNoSubfixName().length());
        File renamed = new File(old.getParentFile(), newName + ext);
        // Refuses to overwrite an existing target. A failed renameTo also returns false, and in
        // both cases path and displayName stay unchanged.
        if (renamed.exists() || !old.renameTo(renamed)) {
            return false;
        }
        path = renamed.getAbsolutePath();
        displayName = renamed.getName();
        // Both paths are scanned so that the media store drops the old entry and picks up the new
        // one.
        MediaScannerConnection.scanFile(context, new String[]{old.getAbsolutePath(), path}, null, null);
        return true;
    }

    @Override
    public String getResPlayPath() {
        return path;
    }

    @Override
    public long getDuration() {
        return duration;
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
}
