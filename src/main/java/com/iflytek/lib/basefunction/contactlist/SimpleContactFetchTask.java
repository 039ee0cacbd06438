/*
 * Reads phone rows from the contacts provider on CommonExecuter's background thread and turns each
 * row into a ContactItem. The constructor flags decide whether duplicate numbers are skipped,
 * whether photo uris are read, and whether the query sorts by display name. The whole list is
 * delivered in a single callback with isFinish true, posted to the given handler or run directly.
 */
package com.iflytek.lib.basefunction.contactlist;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.provider.ContactsContract;

import com.iflytek.lib.utility.CommonExecuter;
import com.iflytek.lib.utility.logprinter.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 在后台线程读取通讯录号码，读完一次回调（isFinish 为 true）
 */
public class SimpleContactFetchTask {
    private final boolean mUniqueNumber;
    private final boolean mWithPhoto;
    private final boolean mSortByName;

    /**
     * @param uniqueNumber 同一号码只取一次
     * @param withPhoto    同时读取头像地址
     * @param sortByName   按名字排序
     */
    public SimpleContactFetchTask(boolean uniqueNumber, boolean withPhoto, boolean sortByName) {
        mUniqueNumber = uniqueNumber;
        mWithPhoto = withPhoto;
        mSortByName = sortByName;
    }

    /**
     * @param handler 回调所在线程，为 null 时在读取线程回调
     */
    public void execute(final Context context, final OnFetchContactListener<ContactItem> listener, final Handler handler) {
        CommonExecuter.run(new Runnable() {
            @Override
            public void run() {
                // The query uses the application context rather than the context passed in.
                final List<ContactItem> list = fetch(context.getApplicationContext());
                Runnable callback = new Runnable() {
                    @Override
                    public void run() {
                        listener.onFetchedContacts(true, list);
                    }
                };
                if (handler != null) {
                    handler.post(callback);
                } else {
                    // Without a handler the listener runs on the executor's background thread.
                    callback.run();
                }
            }
        });
    }

    private List<ContactItem> fetch(Context context) {
        List<ContactItem> list = new ArrayList<>();
        Set<String> numbers = new HashSet<>();
        try {
            Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER,
                            ContactsContract.CommonDataKinds.Phone.PHOTO_URI}, null, null,
                    mSortByName ? ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME : null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    ContactItem item = new ContactItem();
                    item.name = cursor.getString(0);
                    item.phoneNumber = cursor.getString(1);
                    if (mWithPhoto) {
                        item.photoUri = cursor.getString(2);
                    }
                    // Rows without a number are dropped; with uniqueNumber, add returns false for
                    // a repeat, so the first row for each exact number string is kept and
                    // differently formatted numbers count as different.
                    if (item.phoneNumber != null && (!mUniqueNumber || numbers.add(item.phoneNumber))) {
                        list.add(item);
                    }
                }
                cursor.close();
            }
        } catch (Exception e) {
            // On failure the rows gathered so far are still returned, which may be an empty list.
            Logger.log().e("SimpleContactFetchTask", "读取通讯录失败: " + e);
        }
        return list;
    }
}
