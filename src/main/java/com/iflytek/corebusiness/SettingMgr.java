/*
 * Keeps app setting switches behind one lazily created shared instance, storing them through a
 * SharedPreferencesUtils wrapper and copying older values once from the "settings" preferences
 * file. init or one of the two sync methods must run first, because only they create the wrapper
 * that every getter and setter reads. Each sync method writes its own done-flag, so the copy
 * happens only on its first call and later calls leave current values untouched.
 */
package com.iflytek.corebusiness;

import android.content.Context;
import android.content.SharedPreferences;

import com.iflytek.lib.utility.SharedPreferencesUtils;

public class SettingMgr {
        private static final String TAG = "SettingMgr";
        /**
         * Single shared instance, built by getInstance on first use.
         */
        private static SettingMgr mInstance;
        private SharedPreferencesUtils mPreferences;

        private static final String SETTINGS_FILE_NAME = "settings";
        /**
         * Done-flags kept in the new preferences; once one is true, the matching sync method skips
         * its copy.
         */
        private static final String KEY_HAS_SYNC_OLD_SWITCH = "key_has_sync_old_switch";
        private static final String KEY_HAS_SYNC_OLD_SHOW_SWITCH = "key_has_sync_old_show_switch";
        /**
         * 老的播放下一个的设置开关
         */
        private static final String KEY_AUTO_PLAY_NEXT = "key_auto_play_next";
        /**
         * The three show-switch keys are read only from the old "settings" file, by
         * syncOldShowSwitch.
         */
        private static final String KEY_LOCAL_SHOW_SWITCH = "localshow.switch";
        private static final String KEY_TANET_SHOW_SWITCH = "ta.netshow.switch";
        private static final String KEY_MYNET_SHOW_SWITCH = "my.netshow.switch";
        private static final String KEY_FLOWER_COMFIT_SWITCH = "flower_comfit_switch"; // 送花提示


        /**
         * Uses the application context so the wrapper does not keep a shorter-lived context such
         * as an activity alive.
         */
        public void init(Context context) {
            mPreferences = new SharedPreferencesUtils(context.getApplicationContext());
        }

        /**
         * Checks for null outside the lock to skip locking after creation, and again inside so a
         * thread that waited does not build a second instance.
         */
        public static SettingMgr getInstance() {
            if (mInstance == null) {
                synchronized (SettingMgr.class) {
                    if (mInstance == null) {
                        mInstance = new SettingMgr();
                    }
                }
            }
            return mInstance;
        }

        // 从旧的文件中同步之前的数据开关
        public void syncOldSwitch(Context context) {
            SharedPreferences oldPrefs = context.getApplicationContext().
                    getSharedPreferences(SETTINGS_FILE_NAME, Context.MODE_PRIVATE);
            // Creates the wrapper here too, so this can run before init.
            if (mPreferences == null) {
                mPreferences = new SharedPreferencesUtils(context.getApplicationContext());
            }
            boolean hasSync = mPreferences.getBoolean(KEY_HAS_SYNC_OLD_SWITCH, false);
            if (!hasSync) {
                // Copies only the auto-play-next switch; if the old file lacks it, true is stored,
                // matching the default in isAutoPlayNextOn.
                mPreferences.put(KEY_AUTO_PLAY_NEXT, oldPrefs.getBoolean(KEY_AUTO_PLAY_NEXT, true));
                mPreferences.put(KEY_HAS_SYNC_OLD_SWITCH, true);
            }
        }

        // 从旧的文件中同步之前的显示开关（一次）
        public  boolean[] syncOldShowSwitch(Context context) {
            SharedPreferences oldPrefs = context.getApplicationContext().
                    getSharedPreferences(SETTINGS_FILE_NAME, Context.MODE_PRIVATE);
            if (mPreferences == null) {
                mPreferences = new SharedPreferencesUtils(context.getApplicationContext());
            }
            // On the first call, returns the three old values in the order ta-net, my-net, local,
            // each true when missing; they are returned, not stored here. Later calls return null,
            // which means the copy was already done.
            boolean hasSync = mPreferences.getBoolean(KEY_HAS_SYNC_OLD_SHOW_SWITCH, false);
            if (!hasSync) {
                boolean switches[] = {
                        oldPrefs.getBoolean(KEY_TANET_SHOW_SWITCH, true),
                        oldPrefs.getBoolean(KEY_MYNET_SHOW_SWITCH, true),
                        oldPrefs.getBoolean(KEY_LOCAL_SHOW_SWITCH, true)};
                mPreferences.put(KEY_HAS_SYNC_OLD_SHOW_SWITCH, true);
                return switches;
            } else {
                return null;
            }
        }

        /* ----------------- sp config ------------------ */
        public boolean isFlowerComfitOn() {
            // Reads as on until a value has been set.
            return mPreferences.getBoolean(KEY_FLOWER_COMFIT_SWITCH, true);
        }

        public void setFlowerComfitSwitch(boolean isOn) {
            mPreferences.put(KEY_FLOWER_COMFIT_SWITCH, isOn);
        }

        public boolean isAutoPlayNextOn() {
            return mPreferences.getBoolean(KEY_AUTO_PLAY_NEXT, true);
        }

        public void setAutoPlayNextSwitch(boolean isOn) {
            mPreferences.put(KEY_AUTO_PLAY_NEXT, isOn);
        }
}
