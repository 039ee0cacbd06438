package com.iflytek.kuyin.bizuser.messagecenter;

import android.content.Context;

import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.model.PushMessage;
import com.iflytek.corebusiness.model.User;
import com.iflytek.corebusiness.presenter.AbstractBaseListPresenter;
import com.iflytek.corebusiness.router.Router;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.view.IBaseListView;
import com.iflytek.lib.view.stats.StatsLocInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * A message list of one type: the messages kept for the logged-in user in the file named by
 * getCacheName (one push message JSON a line), newest last. Reading it marks them read.
 */
public abstract class MessageListPresenter extends AbstractBaseListPresenter<IBaseListView> {

    public MessageListPresenter(Context context, IBaseListView baseListView, StatsLocInfo locInfo) {
        super(context, baseListView, locInfo);
    }

    public abstract String getCacheName();

    public abstract int getMsgType();

    static File cacheFile(Context context, String cacheName) {
        return new File(context.getFilesDir(), String.format(cacheName, UserMgr.getInstance().getUsId()));
    }

    /**
     * The messages kept for the user, newest first.
     */
    List<PushMessage> readMessages() {
        List<PushMessage> list = new ArrayList<>();
        try {
            File file = cacheFile(mContext, getCacheName());
            if (file.exists()) {
                for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                    PushMessage message = PushMessage.parseObject(line);
                    if (message != null) {
                        message.type = getMsgType();
                        list.add(0, message);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public void requestFirstPage(boolean useCache) {
        List<PushMessage> list = readMessages();
        MessageCenterPresenter.markRead(mContext, getMsgType(), list.size());
        if (list.isEmpty()) {
            mBaseView.onRefreshErrorTips(-4, null);
        } else {
            mBaseView.onRefreshData(list, true);
        }
    }

    @Override
    public void requestNextPage() {
        mBaseView.onNoMore();
    }

    @Override
    public AbsPBRequestParams createReqParams(boolean isRefresh, boolean isCache) {
        return null;
    }

    public void goUserMainPage(User user) {
        if (Router.getInstance().getUserImpl() != null) {
            Router.getInstance().getUserImpl().goUserMainPage(mContext, user.usid);
        }
    }
}
