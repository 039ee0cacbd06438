/*
 * Syncs the contacts before looking up their shows. The contacts with a usable number go into the
 * local contact table, and the deduplicated numbers are uploaded in one request. When that request
 * ends, with success or failure, the inherited queryShows runs on the same numbers. Only a
 * successful upload records the sync time through PhoneShowAPI. mIsRunning is set at the start and
 * checked in both callbacks, so a task whose flag was cleared meanwhile stops after the upload.
 */
package com.iflytek.kuyin.bizmvbase.update.task;

import android.content.Context;

import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.kuyin.bizmvbase.PhoneShowAPI;
import com.iflytek.kuyin.bizmvbase.database.PhoneShowDBHelper;
import com.iflytek.kuyin.bizmvbase.http.savemvcontacts.SaveMvContactParams;
import com.iflytek.kuyin.service.entity.ContactProtobuf;
import com.iflytek.kuyin.service.entity.SaveMVContactsRequestProtobuf;
import com.iflytek.lib.basefunction.contactlist.ContactItem;
import com.iflytek.lib.http.listener.OnRequestListener;
import com.iflytek.lib.http.request.KuYinRequestAPI;
import com.iflytek.lib.http.result.BaseResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 同步联系人：本地联系人表按通讯录更新，号码上传到服务端，然后更新联系人的秀
 */
public class UpdateContactsTask extends UpdatePhoneShowTask {
    private final Context mContext;

    public UpdateContactsTask(Context context, List<ContactItem> contacts, String entry) {
        super(contacts, entry);
        // The application context is kept, so the enqueued callback does not hold on to the
        // caller's activity.
        mContext = context.getApplicationContext();
    }

    @Override
    public void start() {
        mIsRunning = true;
        final List<String> phones = getPhones();
        List<ContactProtobuf.Contact> contacts = new ArrayList<>();
        // Contact rows use the same normalization as getPhones but are not deduplicated: two
        // entries with one number give two rows, while phones holds it once.
        for (ContactItem item : mContacts) {
            String phone = normalize(item.phoneNumber);
            if (phone != null && !phone.isEmpty()) {
                contacts.add(ContactProtobuf.Contact.newBuilder().setName(item.name == null ? "" : item.name).setPhone(phone).build());
            }
        }
        // This runs on the calling thread, before the request is enqueued.
        PhoneShowDBHelper.getInstance(mContext).syncContactDB(contacts);
        SaveMVContactsRequestProtobuf.SaveMVContactsRequest request = SaveMVContactsRequestProtobuf.SaveMVContactsRequest.newBuilder()
                .setBreq(ApiBaseRequestParams.initApiBaseReqParams()).addAllPhones(phones).build();
        mRequest = KuYinRequestAPI.getInstance().request(new SaveMvContactParams(request)).enqueue(new OnRequestListener<BaseResult>() {
            @Override
            public void onResponse(BaseResult result) {
                // A null result counts as a failure: no sync time is saved, but the query below
                // still runs.
                if (result != null && result.requestSuccess()) {
                    PhoneShowAPI.getInstance().saveLastSyncContactTime();
                }
                if (mIsRunning) {
                    queryShows(phones);
                }
            }

            @Override
            public void onRequestFailed(int errorCode, String errorMsg) {
                if (mIsRunning) {
                    queryShows(phones);
                }
            }
        }, null);
    }
}
