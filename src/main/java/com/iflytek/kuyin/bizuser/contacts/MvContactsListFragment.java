/*
 * Shows one TextView that starts with the empty text. requestOrLoadData reads every phone number
 * from the contacts and sends them in one request of the QUERY_MV_TYPE_OTHERS type. A reply lists
 * the returned numbers, one per line. The request is kept in mRequest so onDestroy can cancel it.
 */
package com.iflytek.kuyin.bizuser.contacts;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.kuyin.bizmvbase.http.querymvcontacts.MvContact;
import com.iflytek.kuyin.bizmvbase.http.querymvcontacts.QueryContactsMVParams;
import com.iflytek.kuyin.bizmvbase.http.querymvcontacts.QueryContactsMVResult;
import com.iflytek.kuyin.bizuser.R;
import com.iflytek.kuyin.service.entity.QueryMVContactsRequestProtobuf;
import com.iflytek.lib.http.listener.OnRequestListener;
import com.iflytek.lib.http.request.BaseRequest;
import com.iflytek.lib.http.request.KuYinRequestAPI;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.view.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The contacts who show an MV to callers: the phone's contacts (READ_CONTACTS) asked of the
 * server, one line each.
 */
public class MvContactsListFragment extends BaseFragment {
    private TextView mListTv;
    private BaseRequest mRequest;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mListTv = new TextView(getContext());
        mListTv.setText(R.string.biz_user_mv_contacts_empty);
        return mListTv;
    }

    @Override
    protected void requestOrLoadData() {
        List<String> phones = new ArrayList<>();
        // Without the contacts grant no numbers are read, the list stays empty and no request is
        // sent.
        if (getContext().checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            // try-with-resources closes the cursor even if reading fails.
            try (Cursor cursor = getContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null)) {
                while (cursor != null && cursor.moveToNext()) {
                    // Everything but digits is removed, so "(555) 010-2030" is sent as
                    // "5550102030". A number on several contact rows is added once per row.
                    phones.add(cursor.getString(0).replaceAll("[^0-9]", ""));
                }
            }
        }
        if (phones.isEmpty()) {
            return;
        }
        QueryMVContactsRequestProtobuf.QueryMVContactsRequest request = QueryMVContactsRequestProtobuf.QueryMVContactsRequest
                .newBuilder().setBreq(ApiBaseRequestParams.initApiBaseReqParams()).addAllPhones(phones)
                .setTp(QueryContactsMVParams.QUERY_MV_TYPE_OTHERS).build();
        mRequest = KuYinRequestAPI.getInstance().request(new QueryContactsMVParams(request)).enqueue(new OnRequestListener<BaseResult>() {
            @Override
            public void onResponse(BaseResult result) {
                // The reply may arrive after the view is gone, so it is used only while attached,
                // and only if it is the contacts result with a list.
                if (isViewAttached() && result instanceof QueryContactsMVResult && ((QueryContactsMVResult) result).mMvContactList != null) {
                    StringBuilder sb = new StringBuilder();
                    for (MvContact contact : ((QueryContactsMVResult) result).mMvContactList) {
                        sb.append(contact.phoneNumber).append('\n');
                    }
                    // An empty list from the server keeps the empty text instead of blanking the
                    // view; a failed request keeps it too.
                    if (sb.length() > 0) {
                        mListTv.setText(sb);
                    }
                }
            }

            @Override
            public void onRequestFailed(int errorCode, String errorDesc) {
            }
        }, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRequest != null) {
            mRequest.cancel();
        }
    }
}
