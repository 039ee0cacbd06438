/*
 * View callbacks for a follow action: the new state is shown first, then the follow or unfollow
 * outcome follows.
 */
package com.iflytek.corebusiness.store;

/**
 * 关注（收藏）状态的视图回调。失败码：-1 超时，-2 网络异常，其余为服务端失败
 */
public interface IStoreView {
    void onChangeStoreStatus(boolean isStored);

    void onStoreResult(boolean isSuccess, int result);

    void onUnStoreResult(boolean isSuccess, int result);
}
