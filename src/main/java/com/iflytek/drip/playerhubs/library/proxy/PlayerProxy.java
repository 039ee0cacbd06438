package com.iflytek.drip.playerhubs.library.proxy;

import android.content.Context;

import com.iflytek.drip.playerhubs.library.DripPlayerConfig;
import com.iflytek.drip.playerhubs.library.player.IPlayer;
import com.iflytek.drip.playerhubs.library.player.exoplayer.DefaultExoPlayer;

/**
 * Holds the player that the proxy hands calls on to, made from the config.
 */
public class PlayerProxy {
    protected IPlayer player;

    public PlayerProxy(Context context, DripPlayerConfig config) {
        DefaultExoPlayer exoPlayer = new DefaultExoPlayer(context);
        exoPlayer.setCacheConfig(config.getCacheConfig());
        player = exoPlayer;
    }
}
