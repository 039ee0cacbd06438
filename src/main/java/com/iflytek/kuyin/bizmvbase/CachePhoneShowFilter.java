/*
 * Accepts cache files for cleanup unless the name contains the id of the local call show in use;
 * with no such id, every file is accepted.
 */
package com.iflytek.kuyin.bizmvbase;

import android.content.Context;

import java.io.File;
import java.io.FileFilter;

/**
 * 来电秀缓存中可清理的文件：正在使用的本地来电秀除外
 */
public class CachePhoneShowFilter implements FileFilter {
    private final String mLocalShowId;

    public CachePhoneShowFilter(Context context) {
        mLocalShowId = PhoneShowAPI.getInstance().getLocalShowId(context);
    }

    @Override
    public boolean accept(File file) {
        return mLocalShowId == null || mLocalShowId.isEmpty() || !file.getName().contains(mLocalShowId);
    }
}
