/*
 * The boolean results let a caller offering a download result tell whether this task claimed the
 * show id.
 */
package com.iflytek.kuyin.bizmvbase.update;

/**
 * 来电秀更新任务。下载广播的秀 id 属于本任务时返回 true
 */
public interface IPhoneShowTask {
    void start();

    void cancel();

    boolean onPhoneShowDownloadSuccess(String showId);

    boolean onPhoneShowDownloadFailed(String showId);
}
