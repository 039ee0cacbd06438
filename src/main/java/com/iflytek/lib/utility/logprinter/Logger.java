/*
 * A process-wide log switch: every call goes through the one shared instance to android.util.Log,
 * and setEnabled turns all output off or on at once.
 */
package com.iflytek.lib.utility.logprinter;

import android.util.Log;

/**
 * The library's log printer: Logger.log().d/i/e(tag, msg). Logging can be switched off.
 */
public class Logger {

    private static final Logger sInstance = new Logger();

    /**
     * Volatile so that a switch made on one thread is seen by logging calls on any other thread.
     */
    private static volatile boolean sEnabled = true;

    private Logger() {
    }

    public static Logger log() {
        return sInstance;
    }

    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }

    public void d(String tag, String msg) {
        if (sEnabled) {
            // String.valueOf turns a null message into the text "null".
            Log.d(tag, String.valueOf(msg));
        }
    }

    public void i(String tag, String msg) {
        if (sEnabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public void e(String tag, String msg) {
        if (sEnabled) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public void e(String msg) {
        e("", msg);
    }

    public void d(String msg) {
        d("", msg);
    }
}
