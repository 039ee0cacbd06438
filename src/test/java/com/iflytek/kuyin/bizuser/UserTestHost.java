package com.iflytek.kuyin.bizuser;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;


import com.iflytek.corebusiness.SettingMgr;
import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.inter.IUser;
import com.iflytek.corebusiness.router.Router;
import com.iflytek.kuyin.bizuser.inter.UserImpl;
import com.iflytek.lib.basefunction.file.FolderMgr;
import com.iflytek.corebusiness.config.AppConfig;
import com.iflytek.corebusiness.model.User;
import com.iflytek.kuyin.apistub.ApiStub;
import com.iflytek.kuyin.apistub.ApiStubClient;
import com.iflytek.lib.http.request.KuYinRequestAPI;
import com.iflytek.lib.view.BaseTitleFragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The host's part in the user, mine and search tests: the API stand-in, a signed-in user, pages, waiting. */
public final class UserTestHost {
    private static final PrintStream OUT = System.out;
    private static ByteArrayOutputStream sLog;

    private UserTestHost() {
    }

    /** Starts the API stand-in (its log kept for smsCode) and points the request layer at it; usid signs in that user. */
    public static void startApi(String usid, String phone) throws Exception {
        final int port = ApiStub.start(0);
        Context app = RuntimeEnvironment.getApplication();
        AppConfig.init(app, "88", "app", app.getPackageName(), "KAZ001", "debug", false);
        FolderMgr.getInstance().init(app);
        SettingMgr.getInstance().init(app);
        Router.getInstance().register(IUser.class, new UserImpl(app));
        ApiStubClient.pointAppAt(app, port);
        UserMgr.getInstance().exitLogin(app);
        if (usid != null) {
            User user = new User();
            user.usid = usid;
            user.phone = phone;
            UserMgr.getInstance().saveUserInfo(app, user, false);
        }
        sLog = new ByteArrayOutputStream();
        System.setOut(new PrintStream(sLog, true) {
            @Override
            public void println(String x) {
                super.println(x);
                OUT.println(x);
            }
        });
    }

    /** The SMS code the server printed for phone. */
    public static String smsCode(String phone) {
        Matcher m = Pattern.compile(phone + ": (\\d{6})").matcher(sLog.toString());
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }

    /** A title page hosting the fragment, as the app starts its pages. */
    public static BaseTitleFragmentActivity page(Class<?> fragment, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseTitleFragmentActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra("fragment_class_name", fragment.getName());
        return Robolectric.buildActivity(BaseTitleFragmentActivity.class, intent).setup().get();
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    public static List<String> texts(android.view.View root) {
        List<String> out = new ArrayList<>();
        if (root instanceof android.widget.TextView) {
            out.add(((android.widget.TextView) root).getText().toString());
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                out.addAll(texts(((android.view.ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }
}
