package com.iflytek.corebusiness.inter.ringres;

/**
 * 个人主页作品数变化的监听
 */
public interface IWorkCountChangeListener {
}
