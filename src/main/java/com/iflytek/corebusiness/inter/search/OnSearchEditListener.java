/*
 * Lets a results page read the host's search input and hide its keyboard.
 */
package com.iflytek.corebusiness.inter.search;

import android.widget.EditText;

/**
 * 搜索框宿主：提供输入框与其文字
 */
public interface OnSearchEditListener {
    EditText getEditText();

    String getEditTextStr();

    void hideSoftInput();
}
