/*
 * Drives the SMS login page against the ApiStub server, which startApi sets up and tearDown stops
 * after every test. The page is built from the intent goLogin produced, or from UserTestHost.page,
 * and a phone number is typed. The first click makes the server issue a code, which
 * ApiStubClient.smsCode reads back. The second click submits it. The success test expects a
 * finished page with RESULT_OK and a user in UserMgr. The failure test expects a toast, an open
 * page and no user.
 */
package com.iflytek.kuyin.bizuser.loginandbind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.iflytek.corebusiness.UserMgr;
import com.iflytek.kuyin.apistub.ApiStub;
import com.iflytek.kuyin.bizuser.R;
import com.iflytek.kuyin.bizuser.UserTestHost;
import com.iflytek.corebusiness.router.Router;
import com.iflytek.kuyin.apistub.ApiStubClient;
import com.iflytek.lib.view.BaseActivity;
import com.iflytek.lib.view.BaseTitleFragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {
    @After
    public void tearDown() {
        ApiStub.stop();
    }

    /** USER-J2, J6, J7: goLogin opens the SMS page; a code the server sent logs the user in (a ten-digit number can't ask one). */
    @Test
    public void loginWithTheSmsCode() throws Exception {
        // Null usid and phone start the server with nobody signed in, so a user can only appear
        // through the login below.
        UserTestHost.startApi(null, null);
        BaseActivity caller = Robolectric.buildActivity(BaseActivity.class).setup().get();
        int[] result = {0};
        Router.getInstance().getUserImpl().goLogin(caller, false, 5, (code, data) -> result[0] = code);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(LoginFragment.class.getName(), intent.getStringExtra("fragment_class_name"));
        // Login type 0 and the caller's result listener are what goLogin hands the page, which is
        // built from this same intent.
        assertEquals(0, intent.getIntExtra("key_login_type", -1));

        BaseTitleFragmentActivity page = Robolectric.buildActivity(BaseTitleFragmentActivity.class, intent).setup().get();
        EditText phone = page.findViewById(R.id.login_phone_num_et);
        Button login = page.findViewById(R.id.login_btn);
        // Ten digits keep the button disabled and eleven enable it, so the length is checked as
        // the text changes, before any click.
        phone.setText("1380000000");
        assertFalse(login.isEnabled());
        phone.setText("13800000002");
        assertTrue(login.isEnabled());
        login.performClick();
        // Waits for both the server's code and the page switching to show the code input, before
        // the code is typed and the same button is clicked again to submit.
        UserTestHost.await(() -> ApiStubClient.smsCode("13800000002") != null
                && page.findViewById(R.id.login_randomcode_view).isShown());
        ((EditText) page.findViewById(R.id.login_randomcode_et)).setText(ApiStubClient.smsCode("13800000002"));
        login.performClick();
        // Finishing is the page's signal that login completed; only then are the user, toast and
        // result code read.
        UserTestHost.await(page::isFinishing);
        assertEquals("Chen Yu", UserMgr.getInstance().getUser().usrName);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    /** A wrong code is refused by the server; the page stays, nobody is logged in. */
    @Test
    public void wrongCodeFails() throws Exception {
        UserTestHost.startApi(null, null);
        BaseTitleFragmentActivity page = UserTestHost.page(LoginFragment.class, null);
        ((EditText) page.findViewById(R.id.login_phone_num_et)).setText("13800000003");
        page.findViewById(R.id.login_btn).performClick();
        UserTestHost.await(() -> ApiStubClient.smsCode("13800000003") != null && page.findViewById(R.id.login_randomcode_view).isShown());
        ((EditText) page.findViewById(R.id.login_randomcode_et)).setText("000000".equals(ApiStubClient.smsCode("13800000003")) ? "111111" : "000000");
        page.findViewById(R.id.login_btn).performClick();
        UserTestHost.await(() -> "verification code wrong or not sent".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.isFinishing());
        assertNull(UserMgr.getInstance().getUser());
    }
}
