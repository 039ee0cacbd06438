package com.iflytek.kuyin.bizringbase.impl.localaudio;

import com.iflytek.corebusiness.localaudio.LocalAudioInfo;
import com.iflytek.lib.view.IBaseView;

import java.util.List;

/**
 * A page listing the device's audio files, as LocalAudioListPresenter reports to it.
 */
public interface ILocalAudioListView extends IBaseView {
    void onUpdateAudioList(List<LocalAudioInfo> audioInfos);

    void onEmptyList();

    void onNotifyDataSetChanged();

    void onScrollItemVisible(int position);
}
