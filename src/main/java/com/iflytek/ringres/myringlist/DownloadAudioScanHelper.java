/*
 * Lists the ring download folder and creates an ILocalAudioInfo reflectively from infoClassName
 * for each audio file found. The file's path is looked up in DownloadRingResCache to decide
 * whether the name and singer come from the ring record or from the file name.
 */
package com.iflytek.ringres.myringlist;

import android.content.Context;

import com.iflytek.corebusiness.helper.LocalVideoScanRunnable;
import com.iflytek.kuyin.bizringbase.download.DownloadRingCacheInfo;
import com.iflytek.kuyin.bizringbase.download.DownloadRingResCache;
import com.iflytek.lib.basefunction.file.FolderMgr;
import com.iflytek.lib.basefunction.localaudio.ILocalAudioInfo;
import com.iflytek.lib.basefunction.localaudio.LocalAudioScanHelper;
import com.iflytek.lib.utility.logprinter.Logger;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the audio files in the ring download folder; a file downloaded as a ring takes the ring's
 * title and singer, any other its file name; each takes its length from the file's metadata.
 */
public class DownloadAudioScanHelper extends LocalAudioScanHelper {

    @Override
    protected ArrayList<ILocalAudioInfo> scan(Context context, String infoClassName) {
        ArrayList<ILocalAudioInfo> items = new ArrayList<>();
        // listFiles gives null when the folder is missing or can't be read, and then an empty list
        // is returned.
        File[] files = new File(FolderMgr.getInstance().getRingringBaseDir()).listFiles();
        DownloadRingResCache cache = new DownloadRingResCache();
        for (File file : files != null ? files : new File[0]) {
            String name = file.getName();
            // The match ignores case and needs at least one character before the extension;
            // "a.MP3" is kept, while ".mp3" and "song.flac" are skipped.
            if (!file.isFile() || !name.matches("(?i).+\\.(mp3|aac|m4a|wav|amr|ogg)")) {
                continue;
            }
            try {
                // infoClassName must name an ILocalAudioInfo class with a no-argument constructor;
                // a reflective failure is logged and only that file is skipped.
                ILocalAudioInfo info = (ILocalAudioInfo) Class.forName(infoClassName).newInstance();
                DownloadRingCacheInfo ring = cache.loadCacheInfo(file.getPath());
                info.setPath(file.getAbsolutePath());
                // Cuts the name at its last dot; "my.song.mp3" becomes "my.song".
                info.setName(ring != null ? ring.title : name.substring(0, name.lastIndexOf('.')));
                info.setSinger(ring != null ? ring.singer : null);
                info.setDuration(LocalVideoScanRunnable.readDuration(file.getAbsolutePath()));
                items.add(info);
            } catch (ReflectiveOperationException e) {
                Logger.log().e("DownloadAudioScanHelper", "scan failed: " + e);
            }
        }
        return items;
    }
}
