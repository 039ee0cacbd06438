package com.iflytek.kuyin.bizdiyring.save;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.media.RingtoneManager;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.config.AppConfig;
import com.iflytek.corebusiness.model.User;
import com.iflytek.kuyin.bizdiyring.DiyTestHost;
import com.iflytek.kuyin.apistub.ApiStub;
import com.iflytek.kuyin.apistub.ApiStubClient;
import com.iflytek.kuyin.bizdiyring.R;
import com.iflytek.lib.basefunction.file.FolderMgr;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.view.BaseTitleFragmentActivity;
import com.iflytek.lib.view.CustomAlertDialog;
import com.iflytek.ringres.myringlist.MyDiyRingFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SaveRingWorkFragmentTest {
    private Application mApp;
    private byte[] mWorkBytes;
    private SaveRingWorkParam mWork;
    private BaseTitleFragmentActivity mAct;
    private final List<String> mUserCalls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        // No colorring tags here: they come from an H5 page of the server's configuration.
        AppConfig.WEBVIEW_VALID = false;
        FolderMgr.getInstance().init(mApp);
        UserMgr.getInstance().exitLogin(mApp);
        DiyTestHost.registerUser(mUserCalls);
        File work = new File(FolderMgr.getInstance().getAudioCacheDir(), "diy_cut.aac");
        mWorkBytes = DiyTestHost.writeAdts(work, 50);
        mWork = new SaveRingWorkParam("song", work.getPath(), 1, 1, 3);
        mAct = DiyTestHost.start(new Intent().putExtra(SaveRingWorkFragment.ARG_WORK, mWork), SaveRingWorkFragment.class);
        ((EditText) mAct.findViewById(R.id.save_title_et)).setText("我的铃声");
    }

    @After
    public void tearDown() {
        ApiStub.stop();
        AppConfig.WEBVIEW_VALID = true;
        DiyTestHost.logoutAndUnregisterUser();
    }

    /** "Set as ring", "来电铃声": the work is copied into the ring folder, entered in the media store
     *  and made the phone's ringtone. */
    @Test
    public void setsTheWorkAsRingtone() throws Exception {
        DiyTestHost.MediaStoreHost store = Robolectric.setupContentProvider(DiyTestHost.MediaStoreHost.class, "media");
        shadowOf(mApp).grantPermissions(Manifest.permission.WRITE_SETTINGS);
        mAct.findViewById(R.id.save_setring_tv).performClick();
        ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.opt_list_view);
        ListAdapter adapter = options.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, options);
            if ("来电铃声".equals(((TextView) item.findViewById(R.id.tv_set_diy)).getText().toString())) {
                item.performClick();
            }
        }
        DiyTestHost.await(() -> RingtoneManager.getActualDefaultRingtoneUri(mApp, RingtoneManager.TYPE_RINGTONE) != null);
        String ring = store.rows.get(0).getAsString(MediaStore.MediaColumns.DATA);
        assertEquals(new File(FolderMgr.getInstance().getRingringBaseDir(), "我的铃声.aac").getPath(), ring);
        assertArrayEquals(mWorkBytes, Files.readAllBytes(new File(ring).toPath()));
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
    }

    /** Posting asks for login first; logged in with a phone, the work is uploaded (to the API stand-in, in place
     *  of the object storage) and saved, and the user lands on the my-DIY page, which lists it. */
    @Test
    public void postNeedsLoginThenUploadsAndLandsOnMyDiy() throws Exception {
        ApiStubClient.pointAppAt(mApp, ApiStub.start(0));
        mAct.findViewById(R.id.save_post_tv).performClick();
        assertEquals(Collections.singletonList("goLogin"), mUserCalls);
        User user = new User();
        user.usid = "u1";
        user.phone = "13800000001";
        UserMgr.getInstance().saveUserInfo(mApp, user, false);
        mAct.findViewById(R.id.save_post_tv).performClick();
        DiyTestHost.await(mAct::isFinishing);
        Intent next = shadowOf(mAct).getNextStartedActivity();
        while (!MyDiyRingFragment.class.getName().equals(next.getStringExtra("fragment_class_name"))) {
            next = shadowOf(mAct).getNextStartedActivity();
        }
        BaseTitleFragmentActivity mine = Robolectric.buildActivity(BaseTitleFragmentActivity.class, next).setup().get();
        DiyTestHost.await(() -> texts(mine.getWindow().getDecorView()).contains("我的铃声"));
    }

    /** With the server down the upload fails, and the post says so. */
    @Test
    public void postFailsWhenTheUploadCannotReachTheServer() throws Exception {
        int closed = ApiStub.start(0);
        ApiStub.stop();
        ApiStubClient.pointAppAt(mApp, closed);
        User user = new User();
        user.usid = "u1";
        user.phone = "13800000001";
        UserMgr.getInstance().saveUserInfo(mApp, user, false);
        mAct.findViewById(R.id.save_post_tv).performClick();
        DiyTestHost.await(() -> "发布失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /** HUAWEI_PAY keeps the colorring and music-album options out even when the ring may be a
     *  colorring; a blacklisted user's save reply brings the blacklist dialog. */
    @Test
    public void huaweiPayOptionsAndBlacklist() {
        AppConfig.HUAWEI_PAY = true;
        try {
            // HUAWEI_PAY drops the colour ring and music album options
            assertEquals(4, new SaveSetRingOptAdapter(mAct, null, true, true, false).getCount());
        } finally {
            AppConfig.HUAWEI_PAY = false;
        }
        BaseResult blacklisted = new BaseResult();
        blacklisted.retcode = BaseResult.RETCODE_BLACK_LIST;
        new SaveRingWorkPresenter(mAct, mWork, null, null).onResponse(blacklisted);
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomAlertDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
