/*
 * Keeps one listener per event name in a process-wide instance and forwards loadMore calls to it.
 * Registering again under the same name replaces the earlier listener. Calls made before any
 * registration, or with a null name, do nothing, because the map is created lazily on first
 * registration.
 */
package com.iflytek.kuyin.bizmvbase;

import java.util.HashMap;

public class MvBroadCastMgr {
  private static MvBroadCastMgr instance;
  private HashMap<String, IMvBroadcastInter> mListeners;

  public static MvBroadCastMgr getInstance() {
    if (instance == null) {
      instance = new MvBroadCastMgr();
    }
    return instance;
  }

  /**
   * 注册广播
   */
  public void registerMvBroadcast(String eventName, IMvBroadcastInter listener) {
    if (mListeners == null) {
      mListeners = new HashMap<String, IMvBroadcastInter>();
    }
    mListeners.put(eventName, listener);
  }

  /**
   * 取消注册广播
   */
  public void unRegisterBroadcast(String eventName) {
    if (mListeners == null || eventName == null) {
      return;
    }
    mListeners.remove(eventName);
  }

  /**
   * 触发加载更多
   */
  public void loadMore(String eventName) {
    if (mListeners == null || eventName == null) {
      return;
    }
    IMvBroadcastInter listener = mListeners.get(eventName);
    if (listener != null) {
      listener.loadMoreData();
    }
  }
}
