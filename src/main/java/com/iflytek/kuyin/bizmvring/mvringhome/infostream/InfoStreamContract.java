package com.iflytek.kuyin.bizmvring.mvringhome.infostream;

import com.iflytek.corebusiness.model.mv.MVSimple;

/**
 * The small-video stream: taps on its items.
 */
public interface InfoStreamContract {
    interface IInfoStreamPresenter {
        void clickSmallVideo(MVSimple mvSimple, int position);

        void clickRefreshTop();
    }
}
