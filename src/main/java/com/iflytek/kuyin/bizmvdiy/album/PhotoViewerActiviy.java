/*
 * mSelected is the one record of the selection, in pick order, each entry pairing a picture with
 * the file its crop goes to. Every change to it is followed by refresh, which rebuilds the grid
 * marks, the strip list and the counter from it. A crop counts as done only when its destination
 * file exists, so the strip and Next check the file system, not task state. Scan and crop
 * callbacks are posted with runOnUiThread before they touch the lists. The scanner and the
 * executor start in onCreate and are stopped in onDestroy.
 */
package com.iflytek.kuyin.bizmvdiy.album;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.kuyin.bizmvdiy.R;
import com.iflytek.kuyin.bizmvdiy.album.dialog.ZoomImageViewDialog;
import com.iflytek.kuyin.bizmvdiy.album.imagescan.ImageScanner;
import com.iflytek.kuyin.bizmvdiy.album.items.PhotoGridAdapter;
import com.iflytek.kuyin.bizmvdiy.album.items.SelectedPhotoAdapter;
import com.iflytek.kuyin.bizmvdiy.album.items.SelectedPhotoItem;
import com.iflytek.kuyin.bizmvdiy.album.model.Photo;
import com.iflytek.kuyin.bizmvdiy.album.model.PhotoProcessInfo;
import com.iflytek.kuyin.bizmvdiy.album.model.SelectedPhoto;
import com.iflytek.kuyin.bizmvdiy.instance.MvDiyCenterMgr;
import com.iflytek.lib.view.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Picks the pictures of an MV: the phone's pictures in a grid (ImageScanner), the chosen ones in a
 * strip. Each chosen picture is cropped to 9:16 in the background (SelectPhotoExecutor); a tap on
 * it in the strip crops it by hand (EditPhotoDialog). "Next" returns the crops' paths (extra
 * "photo_paths") once all are written, and ends the making flow.
 */
public class PhotoViewerActiviy extends BaseActivity implements PhotoGridAdapter.OnPhotoItemClickListener,
        SelectedPhotoAdapter.OnDelPhotoListener, SelectedPhotoItem.OnEditListener, ImageScanner.OnScanImageListener,
        PhotoProcessTask.IResultCallback {
    /**
     * The cap is checked only when a picture is added.
     */
    public static final int MAX_PHOTO_COUNT = 9;
    /** Ratio of the crops: 9:16 (see PhotoProcessConfig). */
    private static final int RATE = 2;

    /**
     * mPhotos holds every scanned picture shown in the grid. mSelectedPhotos is the strip's list,
     * rebuilt by refresh from mSelected.
     */
    private final ArrayList<Photo> mPhotos = new ArrayList<>();
    private final ArrayList<SelectedPhoto> mSelected = new ArrayList<>();
    private final List<Photo> mSelectedPhotos = new ArrayList<>();
    /**
     * The queue is handed to the executor in onCreate; selections add crop tasks to it.
     */
    private final LinkedBlockingQueue<PhotoProcessTask> mQueue = new LinkedBlockingQueue<>();
    private PhotoGridAdapter mGridAdapter;
    private SelectedPhotoAdapter mSelectedAdapter;
    private TextView mNextTv;
    private ImageScanner mScanner;
    private SelectPhotoExecutor mExecutor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_mvdiy_photo_viewer_activity);
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
        mNextTv = findViewById(R.id.next_tv);
        mNextTv.setOnClickListener(v -> onClickNext());
        // The adapters get these lists themselves, so the lists are changed in place and never
        // replaced.
        mGridAdapter = new PhotoGridAdapter(this, mPhotos, this);
        ((GridView) findViewById(R.id.photo_gv)).setAdapter(mGridAdapter);
        RecyclerView selectedRv = findViewById(R.id.selected_rv);
        selectedRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mSelectedAdapter = new SelectedPhotoAdapter(mSelectedPhotos, this, this);
        selectedRv.setAdapter(mSelectedAdapter);
        mExecutor = new SelectPhotoExecutor(mQueue);
        mExecutor.start();
        mScanner = new ImageScanner(this, this);
        mScanner.start();
        // The first refresh shows the counter with 0 of MAX_PHOTO_COUNT.
        refresh();
    }

    @Override
    public void onScanResult(int result, ArrayList<Photo> photos) {
        runOnUiThread(() -> {
            // A successful scan appends its pictures. Results other than RET_SUC and RET_NONE
            // change nothing and show nothing.
            if (result == ImageScanner.RET_SUC && photos != null) {
                mPhotos.addAll(photos);
                mGridAdapter.notifyDataSetChanged();
            } else if (result == ImageScanner.RET_NONE) {
                Toast.makeText(this, "没有找到图片", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClickPhoto(Photo photo) {
        // The zoom dialog toggles the selection through the same path as the grid's select
        // control.
        new ZoomImageViewDialog(this, photo, p -> {
            onClickSelPhoto(!p.isSelected(), p);
            return true;
        }).show();
    }

    @Override
    public void onClickTakePhoto() {
        // The grid has no take-photo cell.
    }

    @Override
    public void onClickSelPhoto(boolean sel, Photo photo) {
        if (!sel) {
            // Matching is by object identity, so the Photo object from mPhotos must be passed.
            mSelected.removeIf(s -> s.getPhoto() == photo);
        } else if (mSelected.size() >= MAX_PHOTO_COUNT) {
            Toast.makeText(this, "最多选择" + MAX_PHOTO_COUNT + "张图片", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // The name carries System.nanoTime, so choosing the same picture again gives a new
            // destination file.
            String dest = SelectPhotoManager.getInstance(this).newDestPath(photo.getOriginalPath());
            mSelected.add(new SelectedPhoto(photo, dest));
            // The record is added before its crop exists; refresh leaves its display path null
            // until the file is written.
            mQueue.add(new PhotoProcessTask(new PhotoProcessInfo(photo.getOriginalPath(), dest), this, true, RATE));
        }
        refresh();
    }

    @Override
    public void onDelPhoto(int position, Photo photo) {
        // Deleting from the strip takes the same path as deselecting in the grid.
        onClickSelPhoto(false, photo);
    }

    @Override
    public void onEditPhoto(int position) {
        // The dialog gets the live mSelected list and changes it itself; both callbacks only
        // redraw from it.
        new EditPhotoDialog(this, mSelected.size() > 1, position, mSelected, RATE, new EditPhotoDialog.OnEditPhotoListener() {
            @Override
            public void onDelPhoto() {
                refresh();
            }

            @Override
            public void onEditPhoto() {
                refresh();
            }
        }).show();
    }

    @Override
    public void onSuccessed(PhotoProcessInfo info) {
        // Refreshing now lets the strip pick up the crop file that has just been written.
        runOnUiThread(this::refresh);
    }

    @Override
    public void onFailed(PhotoProcessInfo info) {
        runOnUiThread(() -> {
            Toast.makeText(this, "图片处理失败", Toast.LENGTH_SHORT).show();
            // Matching is by destination path, so only the selection whose crop failed is dropped.
            // If picture A was chosen again with a new path, the newer record stays.
            mSelected.removeIf(s -> info.getDestinationPath().equals(s.getDestinationPath()));
            refresh();
        });
    }

    @Override
    public void onOOM() {
    }

    /**
     * Shows the selection again: grid marks, the strip (crops once written) and the count.
     */
    private void refresh() {
        // Every mark is cleared before the selected ones are set again. For example, with A and B
        // chosen, the grid marks A and B, the strip shows [A, B], and the counter gets 2 and 9.
        mSelectedPhotos.clear();
        for (Photo photo : mPhotos) {
            photo.setSelected(false);
        }
        for (SelectedPhoto s : mSelected) {
            s.getPhoto().setSelected(true);
            // The display path stays null until the crop file exists, then points to the crop.
            boolean done = new File(s.getDestinationPath()).exists();
            s.getPhoto().setDisplayPath(done ? s.getDestinationPath() : null);
            mSelectedPhotos.add(s.getPhoto());
        }
        mGridAdapter.notifyDataSetChanged();
        mSelectedAdapter.notifyDataSetChanged();
        mNextTv.setText(getString(R.string.biz_mvdiy_next, mSelected.size(), MAX_PHOTO_COUNT));
    }

    private void onClickNext() {
        // With nothing chosen, a toast is shown and nothing is returned.
        if (mSelected.isEmpty()) {
            Toast.makeText(this, "请至少选择一张图片", Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        for (SelectedPhoto s : mSelected) {
            // Any crop not yet written blocks Next; no result is set, and the user is asked to
            // wait.
            if (!new File(s.getDestinationPath()).exists()) {
                Toast.makeText(this, "图片处理中，请稍候", Toast.LENGTH_SHORT).show();
                return;
            }
            paths.add(s.getDestinationPath());
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("photo_paths", paths));
        // finishFlow runs before this activity finishes, after the result is set.
        MvDiyCenterMgr.getInstance().finishFlow();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The scanner and the executor are stopped after the superclass has finished its own
        // teardown.
        mScanner.cancel();
        mExecutor.quit();
    }
}
