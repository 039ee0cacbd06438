/*
 * Keeps in-memory badge state for the user's page: the set of favourited ring ids, counters for
 * favourites, DIY rings and DIY videos, and a new-DIY flag.
 */
package com.iflytek.corebusiness.helper;

import com.iflytek.corebusiness.model.ring.RingResItem;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 「我的」页红点与计数：用户收藏的铃声、作品数、是否有新制作的铃声（进程内）
 */
public class RedPointManager {
    private static final RedPointManager sInstance = new RedPointManager();
    /**
     * Holds only ids passed in through addUserEnjoyRing or updateEnjoyRingCount, so its size need
     * not equal mEnjoyRingCount, which setEnjoyRingCount can set to any total.
     */
    private final Set<String> mEnjoyRingIds = Collections.synchronizedSet(new HashSet<>());
    private int mEnjoyRingCount;
    private int mDiyRingCount;
    private int mDiyMvCount;
    private boolean mHasNewDiyRing;

    public static RedPointManager getInstance() {
        return sInstance;
    }

    public void addUserEnjoyRing(List<RingResItem> rings) {
        for (RingResItem ring : rings) {
            mEnjoyRingIds.add(ring.id);
        }
    }

    public boolean isUserEnjoyRing(String ringId) {
        return ringId != null && mEnjoyRingIds.contains(ringId);
    }

    public void setEnjoyRingCount(int count) {
        mEnjoyRingCount = count;
    }

    /**
     * 收藏(add)或取消收藏一首铃声
     */
    public void updateEnjoyRingCount(boolean add, String ringId) {
        // The count moves only when the set really changes. Favouriting an id already in the set,
        // or removing one never added, leaves the count as is, and a count of 0 stays 0 after a
        // removal.
        if (add ? mEnjoyRingIds.add(ringId) : mEnjoyRingIds.remove(ringId)) {
            mEnjoyRingCount = Math.max(0, mEnjoyRingCount + (add ? 1 : -1));
        }
    }

    public void updateDiyRingCount(boolean add) {
        mDiyRingCount = Math.max(0, mDiyRingCount + (add ? 1 : -1));
    }

    public void updateDiyMvCount(boolean add) {
        mDiyMvCount = Math.max(0, mDiyMvCount + (add ? 1 : -1));
    }

    public void setHasNewDiyRing() {
        mHasNewDiyRing = true;
    }
}
