/*
 * Looks up shows only for the saved contacts bound to one usid. start scans the list saved through
 * PhoneShowAPI, collects each number whose usid equals mUsId, and passes them to queryShows. The
 * superclass gets no entry tag.
 */
package com.iflytek.kuyin.bizmvbase.update.task;

import android.text.TextUtils;

import com.iflytek.kuyin.bizmvbase.PhoneShowAPI;
import com.iflytek.kuyin.bizmvbase.http.querymvcontacts.MvContact;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送通知某用户换了秀：查询保存了该用户的联系人号码的秀并下载
 */
public class UpdateShowByPushTask extends AbsPhoneShowTask {
    private final String mUsId;

    public UpdateShowByPushTask(String usId) {
        super(null);
        mUsId = usId;
    }

    public String getUsId() {
        return mUsId;
    }

    @Override
    public void start() {
        mIsRunning = true;
        List<String> phones = new ArrayList<>();
        List<MvContact> contacts = PhoneShowAPI.getInstance().getSavedContactList(PhoneShowAPI.getApplicationContext());
        // With no saved list or an empty usid, queryShows still runs, with an empty list. The
        // numbers are taken as saved, not normalized or deduplicated.
        if (contacts != null && !TextUtils.isEmpty(mUsId)) {
            for (MvContact contact : contacts) {
                if (mUsId.equals(contact.usid)) {
                    phones.add(contact.phoneNumber);
                }
            }
        }
        queryShows(phones);
    }
}
