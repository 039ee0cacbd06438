package com.iflytek.kuyin.bizdiyring.editring.selectaudio;

import com.iflytek.kuyin.bizringbase.impl.localaudio.ILocalAudioListView;

/**
 * The audio picker of the cut screen: the list, and whether an audio is selected for cutting.
 */
public interface IEditSelectLocalAudioView extends ILocalAudioListView {
    void onSelectAudio();

    void onClearSelectaudio();
}
