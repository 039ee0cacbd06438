package com.iflytek.ringres.myringlist;

import com.iflytek.corebusiness.localaudio.LocalAudioInfo;

import java.util.List;

/**
 * The downloaded-rings page as MyDownloadRingPresenter reports to it.
 */
public interface IMyDownloadRingView {
    void onUpdateAudioList(List<LocalAudioInfo> audioInfos);

    void onEmptyList();

    void onNotifyDataSetChanged();

    void onScrollItemVisible(int position);
}
