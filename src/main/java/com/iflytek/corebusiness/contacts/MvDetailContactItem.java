/*
 * A plain data holder with public fields; nothing here sets or checks them.
 */
package com.iflytek.corebusiness.contacts;

import com.iflytek.corebusiness.model.mv.MvDetail;

/**
 * 联系人的视频铃声信息：按手机号查出的用户id、是否接收视频铃声、设置的来电视频
 */
public class MvDetailContactItem {
    public String mPhoneNumber;
    public String usid;
    public boolean revMv;
    public MvDetail mMvDetail;
}
