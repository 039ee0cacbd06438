package com.iflytek.kuyin.bizmvbase.wallpaper;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.iflytek.corebusiness.model.WallpaperItem;
import com.iflytek.corebusiness.model.mv.MvDetail;
import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.kuyin.bizmvbase.detail.MvDetailPresenter;
import com.iflytek.kuyin.bizmvbase.wallpaper.http.SetMVLivePhotoApiServiceParams;
import com.iflytek.kuyin.service.entity.SetMVLivePhotoRequestProtobuf;
import com.iflytek.lib.basefunction.json.JSONHelper;
import com.iflytek.lib.basefunction.process.ProcessHelper;
import com.iflytek.lib.http.request.KuYinRequestAPI;
import com.iflytek.lib.view.CustomAskDialog;

/**
 * The video live wallpaper: which local video VideoWallPaperService plays, and setting it through
 * the system's live wallpaper chooser.
 */
public class VideoWallPaperManager {
    public static final int REQUEST_CODE_SET_WALLPAPER = 1000;
    /** The phone has no live wallpaper chooser. */
    public static final int RESULT_UNSUPPORTED = 0;
    /** The chooser is open; the activity gets REQUEST_CODE_SET_WALLPAPER back. */
    public static final int RESULT_CHOOSER = 1;
    /** Our wallpaper is already in use and now plays the item. */
    public static final int RESULT_SET = 2;
    static final String PREFS = "biz_mv_video_wallpaper";
    private static final String KEY_USING = "using";

    public static int setWallPaper(Activity activity, WallpaperItem item) {
        saveUsingWallpaper(activity, item);
        // Our service runs only while it is the live wallpaper; then it switches to the item at once.
        if (ProcessHelper.isServiceRunning(activity, VideoWallPaperService.class.getName())) {
            return RESULT_SET;
        }
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(activity, VideoWallPaperService.class));
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return RESULT_UNSUPPORTED;
        }
        activity.startActivityForResult(intent, REQUEST_CODE_SET_WALLPAPER);
        return RESULT_CHOOSER;
    }

    /** The wallpaper service plays this item from now on (a running one switches at once). */
    public static void saveUsingWallpaper(Context context, WallpaperItem item) {
        prefs(context).edit().putString(KEY_USING, JSONHelper.toJSONString(item)).apply();
    }

    public static WallpaperItem getUsingWallpaper(Context context) {
        String json = prefs(context).getString(KEY_USING, null);
        return json == null ? null : JSONHelper.parseObject(json, WallpaperItem.class);
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Records the work in the user's live wallpaper history on the server and tells the user where
     * to see it; the choice in the dialog goes to the presenter's stats.
     */
    public static void wallPaperSetSuccess(final Context context, final MvDetail detail, final MvDetailPresenter presenter) {
        SetMVLivePhotoRequestProtobuf.SetMVLivePhotoRequest request = SetMVLivePhotoRequestProtobuf.SetMVLivePhotoRequest
                .newBuilder().setBreq(ApiBaseRequestParams.initApiBaseReqParams()).setId(detail.id).build();
        KuYinRequestAPI.getInstance().request(new SetMVLivePhotoApiServiceParams(request)).enqueue(null, null);
        CustomAskDialog dialog = new CustomAskDialog(context, "动态壁纸设置成功", "回到桌面就能看到它", "去桌面看看", "留在这里", true);
        dialog.setListener(new CustomAskDialog.OnAskDlgListener() {
            @Override
            public void onClickOk() {
                presenter.optSetWallpaperSuccessDialog(detail, "1");
                context.startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }

            @Override
            public void onClickCancel() {
                presenter.optSetWallpaperSuccessDialog(detail, "0");
            }
        });
        dialog.show();
    }
}
