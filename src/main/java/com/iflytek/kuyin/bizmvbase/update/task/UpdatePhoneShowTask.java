/*
 * Looks up shows for the numbers of a given contact list. start sets mIsRunning and hands the
 * deduplicated numbers to the inherited queryShows. Subclasses reuse getPhones and pass their own
 * entry tag.
 */
package com.iflytek.kuyin.bizmvbase.update.task;

import com.iflytek.lib.basefunction.contactlist.ContactItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 定期更新：查询通讯录号码的秀并下载
 */
public class UpdatePhoneShowTask extends AbsPhoneShowTask {
    protected final List<ContactItem> mContacts;

    public UpdatePhoneShowTask(List<ContactItem> contacts) {
        this(contacts, PhoneShowUpdateManager.UPDATE_PS_ENTRY_LAUNCH_UPDATE);
    }

    protected UpdatePhoneShowTask(List<ContactItem> contacts, String entry) {
        super(entry);
        mContacts = contacts;
    }

    @Override
    public void start() {
        mIsRunning = true;
        queryShows(getPhones());
    }

    /**
     * Each number is normalized, and null or empty results are dropped. The first occurrence keeps
     * its place: contacts whose numbers normalize to the same string give one entry.
     */
    protected List<String> getPhones() {
        List<String> phones = new ArrayList<>();
        for (ContactItem item : mContacts) {
            String phone = normalize(item.phoneNumber);
            if (phone != null && !phone.isEmpty() && !phones.contains(phone)) {
                phones.add(phone);
            }
        }
        return phones;
    }
}
