package com.iflytek.kuyin.bizuser.loginandbind;

import com.iflytek.kuyin.bizuser.R;

/**
 * The login page opened to collect gold coins (the server gives new users their coins).
 */
public class CoinLoginFragment extends LoginFragment {
    @Override
    public String getTitle() {
        return getString(R.string.biz_user_coin_login_title);
    }
}
