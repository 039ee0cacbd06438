package com.iflytek.kuyin.bizuser.messagecenter;

import android.content.Context;
import android.content.Intent;

import com.iflytek.corebusiness.UserMgr;
import com.iflytek.lib.utility.SharedPreferencesUtils;
import com.iflytek.lib.view.BaseTitleFragmentActivity;
import com.iflytek.lib.view.IBaseListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The message center's categories (interactive, fans and friends, Ku editor) with the count of
 * messages not read yet, and the list page of each.
 */
public class MessageCenterPresenter {
    static final int[] TYPES = {1, 2, 4};
    private static final String[] TITLES = {"互动消息", "粉丝与好友", "酷音小编"};
    private final Context mContext;

    public MessageCenterPresenter(Context context) {
        mContext = context;
    }

    static MessageListPresenter createListPresenter(Context context, int type, IBaseListView view) {
        if (type == 2) {
            return new FansAndFriendsMessagePresenter(context, view, null);
        }
        return type == 4 ? new KuEditorMessagePresenter(context, view, null) : new InteractiveMessagePresenter(context, view, null);
    }

    private static String readKey(int type) {
        return "msg_read_" + type + "_" + UserMgr.getInstance().getUsId();
    }

    static void markRead(Context context, int type, int count) {
        new SharedPreferencesUtils(context).put(readKey(type), count);
    }

    static int getUnreadCount(Context context, int type) {
        int total = createListPresenter(context, type, null).readMessages().size();
        return Math.max(0, total - new SharedPreferencesUtils(context).getInt(readKey(type), 0));
    }

    public List<MessageCenterItemData> getItems() {
        List<MessageCenterItemData> items = new ArrayList<>();
        for (int i = 0; i < TYPES.length; i++) {
            items.add(new MessageCenterItemData(TYPES[i], TITLES[i], getUnreadCount(mContext, TYPES[i])));
        }
        return items;
    }

    public void goMessageList(MessageCenterItemData itemData) {
        Intent intent = new Intent(mContext, BaseTitleFragmentActivity.class);
        intent.putExtra("fragment_class_name", MessageListFragment.class.getName());
        intent.putExtra(MessageListFragment.KEY_MSG_TYPE, itemData.mMessageType);
        intent.putExtra(MessageListFragment.KEY_TITLE, itemData.mMessageContent);
        intent.putExtra("activity_theme_white", true);
        mContext.startActivity(intent);
    }
}
