/*
 * Routes playback requests to one of several players and forwards every control call to whichever
 * player was picked last. A caching stream player (only when enabled in the constructor), a
 * multi-URL stream player and an ordered list of other players are built once; play() chooses
 * among them from the item and remembers the choice in mCurPlayer. The context, listener and
 * volume are stored here and pushed into a player only when it is picked, so create() and
 * setPlayerListener() should come before play(). Calls made with no current player fall back to
 * neutral answers such as false, 0 or UNINIT.
 */
package com.iflytek.lib.audioplayer;

import android.content.Context;
import android.os.Handler;

import com.iflytek.lib.audioplayer.item.PlayableItem;

import java.util.ArrayList;
import java.util.List;

public class PlayerManager extends BasePlayer {

	/**
	 * Order matters: findPlayer returns the first compatible entry, so earlier entries win over
	 * later ones for the same type.
	 */
	private List<ConcretePlayer> mPlayerList = new ArrayList<ConcretePlayer>();
	private CacheStreamPlayer mCachePlayer = null;
	private MultiUrlNoCacheStreamPlayer mMultiUrlStreamPlayer = null;
	private ConcretePlayer mCurPlayer = null;
	private PlayerEventListener mListener;
	/**
	 * -1 means no volume has been set yet; the pair is pushed to a player only once mVolume >= 0
	 * and mMaxVolume > 0.
	 */
	private int mVolume = -1;
	private int mMaxVolume = -1;
	private Context mContext;

	public PlayerManager(boolean supportCache) {
		registerPlayer(mPlayerList, supportCache);
	}

	protected void registerPlayer(List<ConcretePlayer> playerList, boolean supportCache) {
        if (supportCache == true) {
            // The cache player is kept out of mPlayerList and is only reached through the cache
            // branch in play().
            mCachePlayer = new CacheStreamPlayer(new Handler());
        }
		mMultiUrlStreamPlayer = new MultiUrlNoCacheStreamPlayer(new Handler());
		playerList.add(new AudioPlayer());
		playerList.add(new PCMPlayer());
		playerList.add(new AssetsPlayer());
	}

	/**
	 * 从后追加播放器
	 * 
	 * @param value
	 */
	public void appendPlayer(ConcretePlayer value) {
		if (value != null) {
			mPlayerList.add(value);
		}
	}

	/**
	 * 按优先级添加
	 * 
	 * @param value
	 * @param priority
	 */
	public void addPlayer(ConcretePlayer value, int priority) {
		// Priority is a list index: 0 puts the player ahead of the built-in ones, size() appends
		// it, and anything outside 0..size() is silently ignored.
		if (value != null && priority >= 0 && priority <= mPlayerList.size()) {
			mPlayerList.add(priority, value);
		}
	}

	@Override
	public boolean isCompatible(PlayerType playerTyp) {
		// Checks the list first, then the cache player, then the multi-URL player, and reports
		// true if any one accepts the type.
		int size = mPlayerList.size();
		for (int i = 0; i < size; i++) {
			if (mPlayerList.get(i).isCompatible(playerTyp)) {
				return true;
			}
		}
		if (mCachePlayer != null && mCachePlayer.isCompatible(playerTyp)) {
			return true;
		}
		if (mMultiUrlStreamPlayer != null && mMultiUrlStreamPlayer.isCompatible(playerTyp)) {
			return true;
		}

		return false;
	}

	@Override
	public boolean isFetchingRealUrl() {
		if (mCurPlayer != null) {
			return mCurPlayer.isFetchingRealUrl();
		}
		
		return false;
	}
	@Override
	public void create(Context context) {
		// Only stores the context; each player's own create() runs when play() or findPlayer
		// selects it.
		mContext = context;
	}

	@Override
	/**
	 * 释放资源
	 */
	public void release() {
		try {
			// Only the current player is released; the registered players stay in their fields and
			// the list, so a later play() can pick them again.
			if (mCurPlayer != null) {
				mCurPlayer.release();
				mCurPlayer = null;
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public int play(PlayableItem content) {
		if (null == content) {
			return -1;
		}
		try {
			// The old player is kept aside so it is released only when a different player takes
			// over. Replaying on the same player leaves it running.
			ConcretePlayer previousPlayer = mCurPlayer;
			mCurPlayer = null;
			// When the cache player exists and the item supports caching, the multi-URL branch is
			// skipped even if the cache player rejects the type, and selection falls through to
			// findPlayer.
			if (mCachePlayer != null && content.isSupportAudioCache()) {
				if (mCachePlayer.isCompatible(content.getPlayerID())) {
					mCachePlayer.create(mContext);
					mCachePlayer.setPlayerListener(mListener);
					if (mVolume >= 0 && mMaxVolume > 0) {
						mCachePlayer.setVolume(mVolume, mMaxVolume);
					}
					mCurPlayer = mCachePlayer;
				}
			} else if (mMultiUrlStreamPlayer != null && mMultiUrlStreamPlayer.isCompatible(content.getPlayerID())) {
				mMultiUrlStreamPlayer.create(mContext);
				mMultiUrlStreamPlayer.setPlayerListener(mListener);
				if (mVolume >= 0 && mMaxVolume > 0) {
					mMultiUrlStreamPlayer.setVolume(mVolume, mMaxVolume);
				}
				mCurPlayer = mMultiUrlStreamPlayer;
				
			}
			if (mCurPlayer == null) {
				mCurPlayer = findPlayer(content.getPlayerID());
			}

			// The previous player is released before the new one starts, so two players never play
			// at once through this manager.
			if (previousPlayer != null && mCurPlayer != previousPlayer) {
				previousPlayer.release();
			}

			if (mCurPlayer != null) {
				return mCurPlayer.play(content);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		

		// -1 covers a null item, no compatible player, or an exception during selection or play.
		return -1;
	}

	@Override
	/**
	 * 暂停播放
	 * 
	 * @return
	 */
	public boolean pause() {
		try {
			if (mCurPlayer != null) {
				return mCurPlayer.pause();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}

	@Override
	/**
	 * 恢复播放
	 * 
	 * @return
	 */
	public boolean resume() {
		try {
			if (mCurPlayer != null) {
				return mCurPlayer.resume();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}

	@Override
	/**
	 * 停止播放
	 * 
	 * @return
	 */
	public int stop() {
		try {
			if (mCurPlayer != null) {
				mCurPlayer.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		

		// Returns 0 whether or not a player was stopped.
		return 0;
	}

	@Override
	/**
	 * 状态信息
	 * 
	 * @return
	 */
	public PlayState getState() {
		try {
			if (mCurPlayer != null)
				return mCurPlayer.getState();
		} catch(NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// UNINIT is reported when no player is selected or the query throws.
		return PlayState.UNINIT;
	}

	@Override
	/**
	 * 设置播放器的状态回调消息
	 * 
	 * @param listener
	 */
	public void setPlayerListener(PlayerEventListener listener) {
		// Stored first so players picked later also get the listener; the current player, if any,
		// is updated at once.
		mListener = listener;
		try {
			if (mCurPlayer != null) {
				mCurPlayer.setPlayerListener(mListener);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Prepares the first compatible list entry with the stored context, listener and volume before
	 * returning it. Returns null when none matches.
	 */
	private ConcretePlayer findPlayer(PlayerType type) {
		int size = mPlayerList.size();
		for (int i = 0; i < size; i++) {
			ConcretePlayer player = mPlayerList.get(i);
			if (player.isCompatible(type)) {
				player.create(mContext);
				player.setPlayerListener(mListener);
				if (mVolume >= 0 && mMaxVolume > 0) {
					player.setVolume(mVolume, mMaxVolume);
				}
				return player;
			}
		}
		return null;
	}

	@Override
	public int getDuration() {
		try {
			if (mCurPlayer != null) {
				return mCurPlayer.getDuration();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return 0;
	}

	@Override
	public int getCurrentTime() {
		try {
			if (mCurPlayer != null) {
				return mCurPlayer.getCurrentTime();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return 0;
	}

	@Override
	/**
	 * 设置播放进度
	 * 
	 * @param msec
	 *      （毫秒数） 
	 * @return 0
	 */
	public int seekTo(int msec) {
		if (mCurPlayer != null)
			mCurPlayer.seekTo(msec);
		// Always returns 0; the result of the current player's seek is not passed on.
		return 0;
	}

	@Override
	/**
	 * 是否正在播放
	 * 
	 * @return
	 */
	public boolean isPlaying() {
		try {
			if (mCurPlayer != null)
				return mCurPlayer.isPlaying();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}

	@Override
	/**
	 * 设置播放音量
	 * 
	 * @param curVolume
	 * @param maxVolume
	 */
	public void setVolume(int curVolume, int maxVolume) {
		// Only stores the values; a player already playing keeps its old volume until play()
		// selects a player again.
		mVolume = curVolume;
		mMaxVolume = maxVolume;
	}
}
