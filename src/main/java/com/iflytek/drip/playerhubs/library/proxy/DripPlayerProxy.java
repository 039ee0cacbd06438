package com.iflytek.drip.playerhubs.library.proxy;

/**
 * Base type of the player proxies.
 */
public interface DripPlayerProxy {
}
