package com.iflytek.lib.view.phoneshow;

/**
 * 秀预览界面上“设置”操作的回调
 */
public interface ISetShowInterface {
}
