package com.iflytek.kuyin.bizdiyring.save;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;

import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.config.AppConfig;
import com.iflytek.kuyin.apistub.ApiStub;
import com.iflytek.kuyin.apistub.ApiStubClient;
import com.iflytek.kuyin.bizdiyring.DiyTestHost;
import com.iflytek.kuyin.bizdiyring.R;
import com.iflytek.kuyin.bizringbase.RingTestHost;
import com.iflytek.kuyin.bizuser.UserTestHost;
import com.iflytek.kuyin.bizuser.loginandbind.LoginFragment;
import com.iflytek.lib.basefunction.file.FolderMgr;
import com.iflytek.lib.view.BaseTitleFragmentActivity;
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

@RunWith(RobolectricTestRunner.class)
public class SaveRingWorkFragmentTest {
    private Application mApp;
    private byte[] mWorkBytes;
    private SaveRingWorkParam mWork;
    private BaseTitleFragmentActivity mAct;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        // No colorring tags here: they come from an H5 page of the server's configuration.
        AppConfig.WEBVIEW_VALID = false;
        FolderMgr.getInstance().init(mApp);
        UserMgr.getInstance().exitLogin(mApp);
        File work = new File(FolderMgr.getInstance().getAudioCacheDir(), "diy_cut.aac");
        mWorkBytes = DiyTestHost.writeAdts(work, 50);
        mWork = new SaveRingWorkParam("song", work.getPath(), 1, 1, 3);
        mAct = UserTestHost.page(SaveRingWorkFragment.class, new Intent().putExtra(SaveRingWorkFragment.ARG_WORK, mWork));
        ((EditText) mAct.findViewById(R.id.save_title_et)).setText("我的铃声");
    }

    @After
    public void tearDown() {
        AppConfig.WEBVIEW_VALID = true;
        UserMgr.getInstance().exitLogin(mApp);
        ApiStub.stop();
    }

    /** "Set as ring", "来电铃声": the work is copied into the ring folder, entered in the media store
     *  and made the phone's ringtone. */
    @Test
    public void setsTheWorkAsRingtone() throws Exception {
        RingTestHost.MediaStoreHost store = RingTestHost.mediaStore();
        DiyTestHost.setAsRingtone(mAct);
        String ring = store.rows.get(0).getAsString(MediaStore.MediaColumns.DATA);
        assertEquals(new File(FolderMgr.getInstance().getRingringBaseDir(), "我的铃声.aac").getPath(), ring);
        assertArrayEquals(mWorkBytes, Files.readAllBytes(new File(ring).toPath()));
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
    }

    /** Posting opens the login page first; back from it logged in with a phone, the work is uploaded (to the API
     *  stand-in, in place of the object storage) and saved, and the user lands on the my-DIY page, which lists it. */
    @Test
    public void postNeedsLoginThenUploadsAndLandsOnMyDiy() throws Exception {
        mAct.findViewById(R.id.save_post_tv).performClick();
        Intent login = shadowOf(mAct).getNextStartedActivityForResult().intent;
        assertEquals(LoginFragment.class.getName(), login.getStringExtra("fragment_class_name"));
        ApiStubClient.start("u1", "13800000001");
        shadowOf(mAct).receiveResult(login, Activity.RESULT_OK, null);
        UserTestHost.await(mAct::isFinishing);
        Intent next = shadowOf(mAct).getNextStartedActivity();
        while (!MyDiyRingFragment.class.getName().equals(next.getStringExtra("fragment_class_name"))) {
            next = shadowOf(mAct).getNextStartedActivity();
        }
        BaseTitleFragmentActivity mine = Robolectric.buildActivity(BaseTitleFragmentActivity.class, next).setup().get();
        UserTestHost.await(() -> UserTestHost.texts(mine.getWindow().getDecorView()).contains("我的铃声"));
    }

    /** With the server down the upload fails, and the post says so. */
    @Test
    public void postFailsWhenTheUploadCannotReachTheServer() throws Exception {
        ApiStubClient.start("u1", "13800000001");
        ApiStub.stop();
        mAct.findViewById(R.id.save_post_tv).performClick();
        UserTestHost.await(() -> "发布失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** HUAWEI_PAY keeps the music-album option out of the set-ring dialog. */
    @Test
    public void huaweiPayLeavesTheMusicAlbumOut() {
        AppConfig.HUAWEI_PAY = true;
        try {
            mAct.findViewById(R.id.save_setring_tv).performClick();
        } finally {
            AppConfig.HUAWEI_PAY = false;
        }
        ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.opt_list_view);
        assertEquals(4, options.getAdapter().getCount());
    }
}
