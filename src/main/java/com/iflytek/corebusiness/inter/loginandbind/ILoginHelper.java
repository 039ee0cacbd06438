package com.iflytek.corebusiness.inter.loginandbind;

/**
 * 登录绑定助手（用户模块提供实现）
 */
public interface ILoginHelper {
}
