package com.iflytek.kuyin.bizringbase.setlocalring;

import com.iflytek.corebusiness.model.ring.RingResItem;

import java.util.HashMap;

/**
 * Setting a ring or a file as a local ring. Set types: 0 ringtone, 1 SMS, 2 alarm, 3
 * notification, 4 a contact's ringtone.
 */
public interface SetLocalRingContract {
    interface ISetLocalRingView {
        void showSetLocalRingSuccessView(int setType);

        void dismissSetDialog();

        void updateDownloadProgress(long progress, long total, long speed);

        void showDownloadFailedView(int setType);

        void showOptSelectView();

        void diyAndSetSuccess(int setType, HashMap<String, String> ringInfo);
    }

    interface ISetLocalRingPresenter {
        void start(RingResItem ringinfo);

        void start(String path, String name);

        void setLocalRing(int setType);

        void onDismiss();
    }
}
