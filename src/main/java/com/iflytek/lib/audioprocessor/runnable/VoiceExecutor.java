package com.iflytek.lib.audioprocessor.runnable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs audio tasks one at a time, in the order they are added, on one background thread.
 */
public class VoiceExecutor {
	private static final VoiceExecutor sInstance = new VoiceExecutor();
	private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

	public static VoiceExecutor getInstance() {
		return sInstance;
	}

	public void addTask(Runnable task) {
		mExecutor.execute(task);
	}
}
