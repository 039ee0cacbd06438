/*
 * Kinds of playable item, as reported by getItemType.
 */
package com.iflytek.lib.audioplayer.item;

public enum PlayableItemType {
    Type_Url, Type_MultiPCM, Type_Assets
}
