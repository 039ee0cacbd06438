package com.iflytek.kuyin.bizmvdiy.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.kuyin.bizmvdiy.R;
import com.iflytek.kuyin.bizmvdiy.album.imagescan.AlbumScanner;
import com.iflytek.kuyin.bizmvdiy.album.model.Album;
import com.iflytek.kuyin.bizmvdiy.inter.DiyMVImpl;
import com.iflytek.lib.basefunction.file.FolderMgr;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * MVD-J19..J22: the album picker of the MV making flow scans the phone's pictures, crops each chosen one
 * to 9:16 in the background, crops one again by hand (EditPhotoDialog), and hands the crops on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoPickerTest {
    private static final List<File> PICTURES = new ArrayList<>();

    /** The phone's gallery: the pictures above, all in one folder. */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < PICTURES.size(); i++) {
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    String column = projection[c];
                    row[c] = column.equals("_id") ? i + 1 : column.equals("_data") ? PICTURES.get(i).getPath()
                            : column.equals("bucket_id") ? PICTURES.get(i).getParent() : column.equals("_size") ? "0" : "Camera";
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        FolderMgr.getInstance().init(RuntimeEnvironment.getApplication());
        PICTURES.clear();
        for (int i = 0; i < 2; i++) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            PICTURES.add(file);
        }
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        mMvDiy = new File(FolderMgr.getInstance().getImageDir(), "mvdiy");
        for (File old : mMvDiy.listFiles() == null ? new File[0] : mMvDiy.listFiles()) {
            old.delete();
        }
    }

    private File mMvDiy;

    /** Opens the picker and chooses the first picture: the grid cell's tag; its 9:16 crop is written in the background. */
    private PhotoViewerActiviy pickFirst() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new DiyMVImpl().goAlbumDiyMV(host, null, null, null, null, "0401", "创作入口", null);
        Intent started = shadowOf(host).getNextStartedActivity();
        PhotoViewerActiviy picker = Robolectric.buildActivity(PhotoViewerActiviy.class, started).setup().get();
        GridView grid = picker.findViewById(R.id.photo_gv);
        await(() -> grid.getAdapter().getCount() == 2);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.sel_tag_iv).performClick();
        await(() -> mMvDiy.list() != null && mMvDiy.list().length == 1 && decode(mMvDiy.listFiles()[0]) != null);
        return picker;
    }

    private static Bitmap decode(File f) {
        return BitmapFactory.decodeFile(f.getPath());
    }

    @Test
    public void picksCropsAndHandsOnThePictures() throws Exception {
        PhotoViewerActiviy picker = pickFirst();
        File crop = mMvDiy.listFiles()[0];
        Bitmap cropped = decode(crop);
        assertEquals(1080, cropped.getWidth());
        assertEquals(1920, cropped.getHeight(), 5); // 9:16 of the picture's 600 px height, rounded

        picker.findViewById(R.id.next_tv).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(crop.getPath(), shadowOf(picker).getResultIntent().getStringArrayListExtra("photo_paths").get(0));
    }

    @Test
    public void cropsAChosenPictureAgainByHand() throws Exception {
        PhotoViewerActiviy picker = pickFirst();
        File first = mMvDiy.listFiles()[0];
        RecyclerView strip = picker.findViewById(R.id.selected_rv);
        strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.photo_sdv).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        assertTrue(edit instanceof EditPhotoDialog);
        ImageView crop = edit.findViewById(R.id.corp_iamge);
        await(() -> crop.getDrawable() != null && crop.getWidth() > 0);
        crop.draw(new Canvas(Bitmap.createBitmap(crop.getWidth(), crop.getHeight(), Bitmap.Config.ARGB_8888))); // a frame draws the crop box
        edit.findViewById(R.id.rotate_tv).performClick();
        edit.findViewById(R.id.confirm_tv).performClick();
        await(() -> !edit.isShowing());

        // The new crop replaces the old one, still 1080 wide at 9:16.
        File[] crops = mMvDiy.listFiles();
        assertEquals(1, crops.length);
        assertFalse(crops[0].getName().equals(first.getName()));
        assertEquals(1080, decode(crops[0]).getWidth());
        assertEquals(1920, decode(crops[0]).getHeight(), 5);
    }

    @Test
    public void albumsSkipTheAppsOwnPictures() {
        PICTURES.add(new File(FolderMgr.getInstance().getImageDir(), "own.jpg"));
        List<Album> albums = new ArrayList<>();
        int[] code = {-1};
        new AlbumScanner((result, list) -> {
            code[0] = result;
            albums.addAll(list);
        }, RuntimeEnvironment.getApplication()).run();
        assertEquals(AlbumScanner.RET_SUC, code[0]);
        assertEquals(1, albums.size());
        assertEquals(2, albums.get(0).getCount());
        assertEquals(PICTURES.get(0).getPath(), albums.get(0).getThumbPath());
        assertFalse(albums.get(0).getThumbPath().startsWith(FolderMgr.getInstance().getBaseDir()));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
