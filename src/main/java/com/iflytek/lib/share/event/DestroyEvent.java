package com.iflytek.lib.share.event;

/**
 * Posted on the EventBus after every share result and by ShareHelper.onDestroy: invokers release themselves.
 */
public class DestroyEvent {
}
