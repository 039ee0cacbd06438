/*
 * A resource whose stored flag can be read and set, and which reports its type.
 */
package com.iflytek.corebusiness.store;

/**
 * 可收藏（关注）的资源
 */
public interface IStoreItem {
    boolean getStoreStaust();

    void setStoreStatus(boolean storeStatus);

    int getResType();
}
