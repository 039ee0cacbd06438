/*
 * Builds its view in code. A MediaStore query, newest added first, fills a path list and a title
 * list with one entry per row, and the titles feed a plain ArrayAdapter. A tap looks up the path
 * at the same position and hands it to VideoWallPaperManager.setWallPaper. Outcomes are shown as
 * toasts, except the chooser, whose result goes to the hosting activity.
 */
package com.iflytek.kuyin.bizmvbase.wallpaper.local;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.corebusiness.model.WallpaperItem;
import com.iflytek.kuyin.bizmvbase.wallpaper.VideoWallPaperManager;
import com.iflytek.lib.view.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the videos on the phone (MediaStore); a tap sets the video as the live wallpaper.
 */
public class LocalVideoSelectFragment extends BaseFragment {
    /**
     * Index i here is row i of the adapter's titles; that match is what lets a tap find its file.
     */
    private final List<String> mPaths = new ArrayList<>();

    @Override
    public String getTitle() {
        return "选择本地视频";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        List<String> titles = new ArrayList<>();
        // try-with-resources closes the cursor. A null cursor is allowed: nothing is closed, and
        // the loop below ends at once.
        try (Cursor c = getContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE}, null, null,
                MediaStore.Video.Media.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext()) {
                // Column 0 is DATA, the file path, and column 1 is TITLE, matching the projection
                // order.
                mPaths.add(c.getString(0));
                titles.add(c.getString(1));
            }
        }
        FrameLayout root = new FrameLayout(getContext());
        ListView list = new ListView(getContext());
        TextView empty = new TextView(getContext());
        empty.setText("手机里还没有视频");
        root.addView(list);
        root.addView(empty);
        // The empty text is shown only while the adapter has no rows.
        list.setEmptyView(empty);
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener((parent, view, position, id) -> {
            int result = VideoWallPaperManager.setWallPaper(getActivity(),
                    new WallpaperItem(null, mPaths.get(position), null, 1));
            // RESULT_CHOOSER gets no toast; the chooser's outcome comes back to the activity under
            // REQUEST_CODE_SET_WALLPAPER.
            if (result == VideoWallPaperManager.RESULT_SET) {
                toast("动态壁纸设置成功");
            } else if (result == VideoWallPaperManager.RESULT_UNSUPPORTED) {
                toast("抱歉，此手机不支持设置视频壁纸");
            }
        });
        return root;
    }
}
