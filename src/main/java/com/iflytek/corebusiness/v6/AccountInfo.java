/*
 * Reads an account from a pull parser and offers a nickname formatter that falls back to a masked
 * phone number. parse walks events until the matching end tag or the end of the document, taking
 * the text of each known child tag. Unknown tags are skipped, and absent ones leave their field
 * null or 0. mUserStatus is never parsed and is only set through restoreUserStatus.
 */
package com.iflytek.corebusiness.v6;

import com.iflytek.lib.utility.NumberUtil;
import com.iflytek.lib.utility.StringUtil;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * 旧版(v6)配置中的帐号：&lt;accountinfo&gt; 下的 id、extid、caller(手机号)、nickname、money、
 * frezzmoney、opttype(1 移动，2 联通，3 电信)
 */
public class AccountInfo {

    public String mId;
    public String mUserExtId;
    public String mMoney;
    public String mFrezzMoney;
    public int mOptType;
    private String mCaller;
    private String mNickName;
    private String[] mUserStatus;

    public static AccountInfo parse(XmlPullParser parser, String tagName) throws XmlPullParserException, IOException {
        AccountInfo info = new AccountInfo();
        // The first next() means the parser is expected to sit on the start tag named tagName; the
        // loop stops at that tag's END_TAG.
        int event = parser.next();
        while (event != XmlPullParser.END_DOCUMENT
                && !(event == XmlPullParser.END_TAG && tagName.equals(parser.getName()))) {
            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                String value = XmlResourceParserHelper.getTextValue(parser, name);
                if ("id".equals(name)) {
                    info.mId = value;
                } else if ("extid".equals(name)) {
                    info.mUserExtId = value;
                } else if ("caller".equals(name)) {
                    info.mCaller = value;
                } else if ("nickname".equals(name)) {
                    info.mNickName = value;
                } else if ("money".equals(name)) {
                    info.mMoney = value;
                } else if ("frezzmoney".equals(name)) {
                    info.mFrezzMoney = value;
                } else if ("opttype".equals(name)) {
                    // Only opttype is converted, through NumberUtil.parseInt; money and the other
                    // values are kept as raw strings.
                    info.mOptType = NumberUtil.parseInt(value);
                }
            }
            event = parser.next();
        }
        return info;
    }

    public String getCaller() {
        return mCaller;
    }

    /** 昵称，无昵称时为中间四位隐去的手机号 */
    public String formatNickName() {
        // A non-empty nickname wins; otherwise a caller that is null or not 11 characters long is
        // returned unmasked. For example, caller 12345678901 gives 123****8901.
        if (StringUtil.isNotEmpty(mNickName) || mCaller == null || mCaller.length() != 11) {
            return StringUtil.isNotEmpty(mNickName) ? mNickName : mCaller;
        }
        return mCaller.substring(0, 3) + "****" + mCaller.substring(7);
    }

    public String[] getUserStatus() {
        return mUserStatus;
    }

    public void restoreUserStatus(String[] status) {
        mUserStatus = status;
    }
}
