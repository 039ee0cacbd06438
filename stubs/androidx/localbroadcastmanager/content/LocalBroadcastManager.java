/* Stand-in for androidx's LocalBroadcastManager: broadcasts inside this process. sendBroadcast
 * finds the receivers whose IntentFilter matches and calls their onReceive on the main looper
 * (skipping any unregistered in between). One instance per application context. */
package androidx.localbroadcastmanager.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class LocalBroadcastManager {
    private static LocalBroadcastManager sInstance;
    private final Context mAppContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BroadcastReceiver> mReceivers = new ArrayList<>();
    private final List<IntentFilter> mFilters = new ArrayList<>();

    private LocalBroadcastManager(Context appContext) {
        mAppContext = appContext;
    }

    public static synchronized LocalBroadcastManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Any call with a different application context replaces the shared instance, dropping
        // every receiver registered on the old one; the library keeps the first instance it made
        // for the life of the process.
        if (sInstance == null || sInstance.mAppContext != app) {
            sInstance = new LocalBroadcastManager(app);
        }
        return sInstance;
    }

    public synchronized void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        mReceivers.add(receiver);
        mFilters.add(filter);
    }

    public synchronized void unregisterReceiver(BroadcastReceiver receiver) {
        for (int i = mReceivers.size() - 1; i >= 0; i--) {
            if (mReceivers.get(i) == receiver) {
                mReceivers.remove(i);
                mFilters.remove(i);
            }
        }
    }

    /** Returns whether any receiver matched. */
    public synchronized boolean sendBroadcast(final Intent intent) {
        boolean matched = false;
        for (int i = 0; i < mReceivers.size(); i++) {
            if (mFilters.get(i).match(intent.getAction(), intent.resolveTypeIfNeeded(mAppContext.getContentResolver()),
                    intent.getScheme(), intent.getData(), intent.getCategories(), "LocalBroadcastManager") >= 0) {
                matched = true;
                final BroadcastReceiver receiver = mReceivers.get(i);
                mHandler.post(new Runnable() {
                    public void run() {
                        synchronized (LocalBroadcastManager.this) {
                            if (!mReceivers.contains(receiver)) {
                                return;
                            }
                        }
                        receiver.onReceive(mAppContext, intent);
                    }
                });
            }
        }
        return matched;
    }
}
