/*
 * Test screen that builds its own layout in code, a number field above a button. Each tap asks
 * QueryUserHelper to look up the trimmed number. A successful reply shows a toast and closes the
 * screen; anything else shows a failure toast and leaves the screen open for another try.
 */
package com.iflytek.kuyin.bizuser.loginandbind;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.iflytek.corebusiness.helper.QueryUserHelper;
import com.iflytek.kuyin.bizuser.R;
import com.iflytek.lib.http.listener.OnRequestListener;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.view.BaseActivity;

/**
 * Debug builds only: logs in with a phone number alone (no code), which the server grants only to
 * a number it has verified.
 */
public class TestLoginActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText phoneEt = new EditText(this);
        Button loginBtn = new Button(this);
        loginBtn.setText(R.string.biz_user_login_btn);
        root.addView(phoneEt);
        root.addView(loginBtn);
        setContentView(root);
        // Leading and trailing spaces are dropped before the lookup; no format check is made here,
        // unlike the login form.
        loginBtn.setOnClickListener(v -> QueryUserHelper.getInstance().startQueryByPhone(this,
                phoneEt.getText().toString().trim(), new OnRequestListener<BaseResult>() {
                    @Override
                    public void onResponse(BaseResult result) {
                        // A null result counts as a failure, as does a reply whose requestSuccess
                        // is false.
                        boolean ok = result != null && result.requestSuccess();
                        int tip = ok ? R.string.biz_user_login_success : R.string.biz_user_login_failed;
                        Toast.makeText(TestLoginActivity.this, tip, Toast.LENGTH_SHORT).show();
                        if (ok) {
                            finish();
                        }
                    }

                    @Override
                    public void onRequestFailed(int errorCode, String errorDesc) {
                        // Transport errors only show a toast, and the screen stays open.
                        Toast.makeText(TestLoginActivity.this, R.string.biz_user_login_failed, Toast.LENGTH_SHORT).show();
                    }
                }));
    }
}
