/*
 * Drives the work detail page against the stubbed API as different signed-in users. open() starts
 * the stub as a user, opens the pager on a work and waits until the first page has finished
 * downloading, since several steps read the downloaded video path. For the author u1 the more
 * button opens a popup with save and delete; for other users it starts the report page instead.
 * Other tests cover share, author, follow and BGM actions, clearing the cache from settings, and
 * choosing a local video as wallpaper. tearDown signs out and stops the stub so each test starts
 * from the same state.
 */
package com.iflytek.kuyin.bizmvbase.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.corebusiness.UserMgr;
import com.iflytek.corebusiness.share.KuyinShareDialog;
import com.iflytek.kuyin.apistub.ApiStub;
import com.iflytek.kuyin.bizdiyring.DiyTestHost;
import com.iflytek.kuyin.bizmine.settting.SettingFragment;
import com.iflytek.kuyin.bizmvbase.MvTestHost;
import com.iflytek.kuyin.bizmvbase.PhoneShowAPI;
import com.iflytek.kuyin.bizmvbase.R;
import com.iflytek.kuyin.bizmvbase.wallpaper.VideoWallPaperManager;
import com.iflytek.kuyin.bizringbase.RingTestHost;
import com.iflytek.kuyin.bizringbase.colorring.ScriptWebViewShadow;
import com.iflytek.kuyin.bizuser.UserTestHost;
import com.iflytek.lib.view.BaseFragmentActivity;
import com.iflytek.lib.view.BaseTitleFragmentActivity;
import com.iflytek.lib.view.recyclerviewpager.RecyclerViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** MV-J4, J5 (with J18's save path), J6, J12, J13 and the create tab's local video wallpaper: the detail page's own-work menu (save, delete) and a visitor's share, report, author and BGM actions. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScriptWebViewShadow.class)
public class MvDetailActionsTest {
    /**
     * Runs after every test, so the next test's startApi begins signed out with no stub still
     * running.
     */
    @After
    public void tearDown() {
        UserMgr.getInstance().exitLogin(RuntimeEnvironment.getApplication());
        ApiStub.stop();
    }

    private static BaseFragmentActivity open(String usid, String phone, String mvId) throws Exception {
        MvTestHost.startApi(usid, phone);
        BaseFragmentActivity activity = MvTestHost.openDetail(0, mvId);
        // The view holder is null until the pager binds page 0, which is why it is null-checked
        // before the download flag is read.
        MvTestHost.await(() -> vh(activity) != null && vh(activity).hasDownloadCompleted());
        return activity;
    }

    /**
     * openDetail(0, ...) opens the pager at position 0, so this holder is the page on screen.
     */
    private static MvDetailVH vh(Activity activity) {
        return (MvDetailVH) ((RecyclerViewPager) activity.findViewById(R.id.mv_detail_vp)).findViewHolderForAdapterPosition(0);
    }

    /**
     * Each call clicks the more button again to open a fresh popup, then looks the item up in the
     * newest popup window the application shadow recorded.
     */
    private static View popupItem(Activity activity, int id) {
        activity.findViewById(R.id.mv_detail_more_tv).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView().findViewById(id);
    }

    @Test
    public void ownWorkIsSavedToAlbumThenDeleted() throws Exception {
        BaseFragmentActivity activity = open("u1", "13800000001", "m1");
        popupItem(activity, R.id.save_tv).performClick();
        assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast());
        // The saved copy takes the downloaded file's name with .dat swapped for .mp4; for example,
        // x.dat is saved as DCIM/Camera/x.mp4.
        File saved = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        assertTrue(new File(saved, new File(vh(activity).getMVDetail().getVideoPath()).getName().replace(".dat", ".mp4")).length() > 0);

        popupItem(activity, R.id.del_tv).performClick();
        // Confirms the delete dialog. The deletion finishes asynchronously, so the test waits for
        // the activity to finish before reading its result.
        ShadowDialog.getLatestDialog().findViewById(com.iflytek.lib.view.R.id.lib_view_dlg_ok).performClick();
        MvTestHost.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result intent carries a success flag, so whoever opened the page can tell the work
        // was deleted.
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("bundle_argument_del_success", false));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void visitorSharesFollowsAndOpensAuthorAndBgm() throws Exception {
        BaseFragmentActivity activity = open("u4", "13800000004", "m1");
        activity.findViewById(R.id.mv_detail_share_tv).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof KuyinShareDialog);

        activity.findViewById(R.id.mv_detail_author_tv).performClick();
        // The author link opens the profile of u1, the work's author, not that of the viewer u4.
        assertEquals("u1", shadowOf(activity).getNextStartedActivity().getStringExtra("user_id"));

        assertEquals(View.VISIBLE, activity.findViewById(R.id.mv_detail_follow_tv).getVisibility());
        activity.findViewById(R.id.mv_detail_follow_tv).performClick();
        // Following completes asynchronously; once the author shows as liked, the follow button
        // hides.
        MvTestHost.await(() -> vh(activity).getMVDetail().user.isLiked);
        assertEquals(View.GONE, activity.findViewById(R.id.mv_detail_follow_tv).getVisibility());

        // The work's ring, as the server sends it with the detail.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mv_detail_bgm_tv).getVisibility());
        assertEquals("Morning Breeze", ((TextView) activity.findViewById(R.id.mv_detail_bgm_tv)).getText().toString());
        activity.findViewById(R.id.mv_detail_bgm_tv).performClick();
        Dialog bgm = ShadowDialog.getLatestDialog();
        assertEquals("OptRingDialog", bgm.getClass().getSimpleName());
        // The dialog waits for the ring's tags from the tag page; closed once they are in, it leaves no wait behind.
        MvTestHost.await(() -> bgm.findViewById(com.iflytek.kuyin.bizringbase.R.id.wait_layout).getVisibility() == View.GONE);
        bgm.dismiss();
    }

    @Test
    public void visitorReportsTheWork() throws Exception {
        BaseFragmentActivity activity = open("u2", "13800000002", "m1");
        activity.findViewById(R.id.mv_detail_more_tv).performClick();
        // For a non-author the more button starts the report page directly. Robolectric does not
        // launch it, so the recorded intent is replayed into a new activity below.
        Intent expose = shadowOf(activity).getNextStartedActivity();
        // The dialog count taken here is the baseline that shows opening the page adds no dialog.
        int dialogs = ShadowDialog.getShownDialogs().size();
        BaseTitleFragmentActivity page = Robolectric.buildActivity(BaseTitleFragmentActivity.class, expose).setup().get();
        // Opening the page sends nothing (no waiting dialog) until a reason is submitted.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // A reason must be chosen before submitting; the page finishes only after the report
        // request returns.
        page.findViewById(R.id.reason_2).performClick();
        page.findViewById(R.id.submit_btn).performClick();
        MvTestHost.await(page::isFinishing);
        assertEquals(page.getString(R.string.biz_mv_detail_expose_success), ShadowToast.getTextOfLatestToast());
    }

    /** SHOW-J21, J19: a work's downloaded files are the call-show cache that 设置 → 清除缓存 measures and deletes. */
    @Test
    public void watchedWorkIsMeasuredAndClearedFromSettings() throws Exception {
        BaseFragmentActivity activity = open("u2", "13800000002", "m1");
        File video = new File(vh(activity).getMVDetail().getVideoPath());
        // The measured cache includes at least the downloaded video, so its size is at least that
        // file's length.
        assertTrue(video.length() > 0 && PhoneShowAPI.getInstance().getCacheFileSize(activity) >= video.length());
        // Opens the settings page and taps clear cache. Deletion runs asynchronously, hence the
        // wait for the file to disappear.
        UserTestHost.page(SettingFragment.class, null).findViewById(com.iflytek.kuyin.bizmine.R.id.setting_cache_layout).performClick();
        MvTestHost.await(() -> !video.exists());
    }

    @Test
    public void localVideoPickedAsWallpaper() throws Exception {
        // Adds one row to the stub media store, with path and title, so the local video list has
        // an entry to pick.
        ContentValues clip = new ContentValues();
        clip.put(MediaStore.Video.Media.DATA, "/sdcard/DCIM/clip.mp4");
        clip.put(MediaStore.Video.Media.TITLE, "clip");
        RingTestHost.mediaStore().rows.add(clip);
        BaseTitleFragmentActivity page = DiyTestHost.fromCreateTab(R.id.wallpaper_tv);
        ListView list = find(page.getWindow().getDecorView());
        // Picks the first row. The toast reports that the phone cannot set a video wallpaper, yet
        // the chosen path is still stored as the wallpaper in use.
        list.performItemClick(null, 0, 0);
        assertEquals("抱歉，此手机不支持设置视频壁纸", ShadowToast.getTextOfLatestToast());
        assertEquals("/sdcard/DCIM/clip.mp4", VideoWallPaperManager.getUsingWallpaper(page).path);
    }

    /**
     * Depth-first search for the first ListView under v, or null if there is none. The loop
     * condition includes the ViewGroup check, so a leaf that is not a list skips the loop.
     */
    private static ListView find(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            ListView l = find(((android.view.ViewGroup) v).getChildAt(i));
            if (l != null) {
                return l;
            }
        }
        return null;
    }

}
