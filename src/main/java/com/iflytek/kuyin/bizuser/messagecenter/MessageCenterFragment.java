package com.iflytek.kuyin.bizuser.messagecenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.iflytek.lib.view.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The message center: one row per message category with its unread count, opening its list.
 */
public class MessageCenterFragment extends BaseFragment {
    private MessageCenterPresenter mCenterPresenter;
    private final List<MessageCenterItemData> mItems = new ArrayList<>();
    private MessageCenterAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mCenterPresenter = new MessageCenterPresenter(getActivity());
        ListView listView = new ListView(getContext());
        mAdapter = new MessageCenterAdapter(getContext(), mCenterPresenter, mItems);
        listView.setAdapter(mAdapter);
        return listView;
    }

    @Override
    public String getTitle() {
        return "消息中心";
    }

    @Override
    public void onResume() {
        super.onResume();
        mItems.clear();
        mItems.addAll(mCenterPresenter.getItems());
        mAdapter.notifyDataSetChanged();
    }
}
