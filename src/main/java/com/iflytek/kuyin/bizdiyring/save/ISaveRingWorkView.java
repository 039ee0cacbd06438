package com.iflytek.kuyin.bizdiyring.save;

/**
 * The save page as SaveRingWorkPresenter drives it.
 */
public interface ISaveRingWorkView {
    void updatePlayStatus(boolean playing);

    /** dialogType: SaveRingWorkPresenter.WAITINGDLG_UPLOAD or WAITINGDLG_SAVE */
    void onShowWaitingDlg(int dialogType);

    void onUpdateDlgProgress(int progress);

    void onDismissWaitingDlg();

    void onSetLocalRingSuccess();
}
