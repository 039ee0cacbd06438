package com.iflytek.lib.audioplayer;

/**
 * The kind of engine an item needs; PlayerManager picks the first player compatible with it.
 */
public enum PlayerType {
    TypeTTS, TypeNetMusic, TypeLocalMusic, TypeMultiUrl, TypePCM, TypeAssets
}
