/*
 * Keeps a process-wide set of collected video ids in a synchronized HashSet behind an eagerly
 * created singleton. isUserCollected treats null as not collected, while setUserCollected passes
 * the id straight to the set.
 */
package com.iflytek.corebusiness.helper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 当前用户收藏的视频id（进程内）
 */
public class MVCollectCacheManager {
    private static final MVCollectCacheManager sInstance = new MVCollectCacheManager();
    private final Set<String> mCollectedIds = Collections.synchronizedSet(new HashSet<>());

    public static MVCollectCacheManager getInstance() {
        return sInstance;
    }

    public boolean isUserCollected(String mvId) {
        return mvId != null && mCollectedIds.contains(mvId);
    }

    public void setUserCollected(String mvId, boolean collected) {
        if (collected) {
            mCollectedIds.add(mvId);
        } else {
            mCollectedIds.remove(mvId);
        }
    }
}
