/*
 * Limits an EditText's weighted length as an InputFilter: each char above 0xFF counts mCnLength
 * and every other char counts one. filter can strip regex matches from the inserted text. It then
 * measures the room left around the replaced range and keeps the longest prefix that fits,
 * toasting the max tip when something is cut.
 */
package com.iflytek.lib.utility;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

/**
 * 编辑框输入过滤：限制总长度(非Latin-1字符算cnLength个长度)，可按正则去掉不允许的字符。
 * Input past the limit is cut, and the max tip (if set) is toasted.
 */
public class EditTextFilter implements InputFilter {

    private final Context mContext;
    private final int mCnLength;
    private final int mMaxLength;
    private boolean mDoReg;
    private String mRegEx;
    private String mMaxTips;

    public EditTextFilter(EditText editText, Context context, int cnLength, int maxLength) {
        mContext = context;
        mCnLength = cnLength;
        mMaxLength = maxLength;
    }

    public void setDoReg(boolean doReg) {
        mDoReg = doReg;
    }

    public void setRegEx(String regEx) {
        mRegEx = regEx;
    }

    public void setMaxTips(String maxTips) {
        mMaxTips = maxTips;
    }

    private int length(CharSequence text) {
        int len = 0;
        for (int i = 0; i < text.length(); i++) {
            // With cnLength 2, "ab中" measures 1 + 1 + 2 = 4.
            len += text.charAt(i) > 0xff ? mCnLength : 1;
        }
        return len;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String origin = source.subSequence(start, end).toString();
        String input = mDoReg && mRegEx != null ? origin.replaceAll(mRegEx, "") : origin;
        // Room left is the max length minus the text kept before dstart and after dend; for
        // example, max 10 with 8 kept leaves 2.
        int left = mMaxLength - length(dest.subSequence(0, dstart)) - length(dest.subSequence(dend, dest.length()));
        int i = 0;
        for (; i < input.length(); i++) {
            left -= length(input.substring(i, i + 1));
            // Stops at the first char that overflows, so with 2 left and cnLength 2, "中a" keeps
            // only "中".
            if (left < 0) {
                break;
            }
        }
        if (i < input.length() && mMaxTips != null) {
            ToastMaker.showShortToast(mContext, mMaxTips);
        }
        String kept = input.substring(0, i);
        // Returning null tells the framework to accept the original input unchanged.
        return kept.equals(origin) ? null : kept;
    }
}
