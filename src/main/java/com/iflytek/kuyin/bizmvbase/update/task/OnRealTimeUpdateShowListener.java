package com.iflytek.kuyin.bizmvbase.update.task;

public interface OnRealTimeUpdateShowListener {
    /**
     * @param complete        可以展示秀
     * @param realPhoneNumber 号码
     * @param isDirect        秀的文件是本次才下载的
     */
    void onUpdateComplete(boolean complete, String realPhoneNumber, boolean isDirect);
}
