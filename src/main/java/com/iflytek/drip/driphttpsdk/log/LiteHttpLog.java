/*
 * Wraps android.util.Log behind one process-wide switch. Each level method forwards to the
 * matching Log call only while logging is enabled and returns its result. When logging is
 * disabled, every method writes nothing and returns 0. setDebugLogging flips the switch for all
 * callers at once.
 */
package com.iflytek.drip.driphttpsdk.log;

public class LiteHttpLog {

	public static String Tag = "LiteHttp";

	/**
	 * Defaults to false, so nothing is logged until setDebugLogging(true) is called.
	 */
	protected static boolean mLoggingEnabled;

	public static void setDebugLogging(boolean debugLogging) {
		LiteHttpLog.mLoggingEnabled = debugLogging;
	}

	public static boolean isDebugLogging() {
		return mLoggingEnabled;
	}

	/**
	 * Returns what Log.v returns when enabled; the other level methods follow the same pattern.
	 */
	public static int v(String tag, String msg) {
		if (mLoggingEnabled) {
			return android.util.Log.v(tag, msg);
		}
		return 0;
	}

	public static int v(String tag, String msg, Throwable tr) {
		if (mLoggingEnabled) {
			return android.util.Log.v(tag, msg, tr);
		}
		return 0;
	}

	public static int d(String tag, String msg) {
		if (mLoggingEnabled) {
			return android.util.Log.d(tag, msg);
		}
		return 0;
	}

	public static int d(String tag, String msg, Throwable tr) {
		if (mLoggingEnabled) {
			return android.util.Log.d(tag, msg, tr);
		}
		return 0;
	}

	public static int i(String tag, String msg) {
		if (mLoggingEnabled) {
			return android.util.Log.i(tag, msg);
		}
		return 0;
	}

	public static int i(String tag, String msg, Throwable tr) {
		if (mLoggingEnabled) {
			return android.util.Log.i(tag, msg, tr);
		}
		return 0;
	}

	public static int w(String tag, String msg) {
		if (mLoggingEnabled) {
			return android.util.Log.w(tag, msg);
		}
		return 0;
	}

	public static int w(String tag, String msg, Throwable tr) {
		if (mLoggingEnabled) {
			return android.util.Log.w(tag, msg, tr);
		}
		return 0;
	}

	public static int w(String tag, Throwable tr) {
		if (mLoggingEnabled) {
			return android.util.Log.w(tag, tr);
		}
		return 0;
	}

	public static int e(String tag, String msg) {
		if (mLoggingEnabled) {
			return android.util.Log.e(tag, msg);
		}
		return 0;
	}

	public static int e(String tag, String msg, Throwable tr) {
		if (mLoggingEnabled) {
			return android.util.Log.e(tag, msg, tr);
		}
		return 0;
	}
}
