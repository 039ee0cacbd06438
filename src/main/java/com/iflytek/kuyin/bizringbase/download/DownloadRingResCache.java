/*
 * Keeps one JSON file, .ringinfo.json in the ring base folder, that maps each downloaded file's
 * absolute path to the ring it came from. Every call reads the whole file first. Saves and
 * removals then rewrite the whole file.
 */
package com.iflytek.kuyin.bizringbase.download;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.lib.basefunction.file.FolderMgr;
import com.iflytek.lib.utility.FileHelper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Which ring each downloaded ring file came from: one JSON object in the ring folder, keyed by
 * the file's absolute path.
 */
public class DownloadRingResCache {
    private final File mFile = new File(FolderMgr.getInstance().getRingringBaseDir(), ".ringinfo.json");

    public void saveCacheInfo(RingResItem ring) {
        DownloadRingCacheInfo info = new DownloadRingCacheInfo();
        info.id = ring.id;
        info.usid = ring.usid;
        info.title = ring.title;
        info.singer = ring.singer;
        info.url = ring.url;
        JSONObject all = load();
        // The key is the path the download was saved to (save folder plus file name), so lookups
        // must pass that same file; relative and absolute forms of it give the same key.
        all.put(key(new File(ring.getDestFileSavePath(), ring.getDestFileSaveName()).getPath()), info);
        save(all);
    }

    /** Null when the file was not downloaded as a ring. */
    public DownloadRingCacheInfo loadCacheInfo(String path) {
        return load().getObject(key(path), DownloadRingCacheInfo.class);
    }

    public void removeCacheInfo(String path) {
        JSONObject all = load();
        // The file is rewritten only when an entry was actually removed.
        if (all.remove(key(path)) != null) {
            save(all);
        }
    }

    private static String key(String path) {
        // Resolves a relative path against the working directory, so both forms of a path share
        // one entry.
        return new File(path).getAbsolutePath();
    }

    private JSONObject load() {
        try {
            // A missing file, a read error, malformed JSON or a null parse result all give an
            // empty object, so callers never receive null.
            JSONObject all = mFile.exists() ? JSON.parseObject(new String(Files.readAllBytes(mFile.toPath()), StandardCharsets.UTF_8)) : null;
            return all != null ? all : new JSONObject();
        } catch (IOException | RuntimeException e) {
            return new JSONObject();
        }
    }

    private void save(JSONObject all) {
        // Creates the folder before writing; a failed write is ignored, so the entry is silently
        // not stored.
        mFile.getParentFile().mkdirs();
        try {
            Files.write(mFile.toPath(), all.toJSONString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
        }
    }
}
