/*
 * Runs the MV album picker against two gallery pictures and checks the 9:16 crops it writes. setUp
 * writes two 800×600 JPEGs to the cache folder and adds each one as an image row through
 * addPicture. It also empties the mvdiy folder under the app's image folder, so each test sees
 * only the crops it causes. pickFirst signs a user in, opens the picker from the create tab, taps
 * the first grid cell's tag and waits for one decodable crop; the two crop tests build on it. The
 * scanner test runs AlbumScanner directly and needs no sign-in.
 */
package com.iflytek.kuyin.bizmvdiy.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.kuyin.apistub.ApiStub;
import com.iflytek.kuyin.apistub.ApiStubClient;
import com.iflytek.kuyin.bizdiyring.DiyTestHost;
import com.iflytek.kuyin.bizmvdiy.R;
import com.iflytek.kuyin.bizmvdiy.album.imagescan.AlbumScanner;
import com.iflytek.kuyin.bizmvdiy.album.model.Album;
import com.iflytek.kuyin.bizringbase.RingTestHost;
import com.iflytek.kuyin.bizuser.UserTestHost;
import com.iflytek.lib.basefunction.file.FolderMgr;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * MVD-J19..J22: the album picker of the MV making flow scans the phone's pictures, crops each chosen one
 * to 9:16 in the background, crops one again by hand (EditPhotoDialog), and hands the crops on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoPickerTest {
    /**
     * Files in the order addPicture got them; the scanner test expects index 0 to be an album's
     * thumbnail.
     */
    private final List<File> mPictures = new ArrayList<>();
    /**
     * The gallery's rows; addPicture appends to them, and their count gives each new row its id.
     */
    private RingTestHost.MediaStoreHost mGallery;

    /** A picture of the phone's gallery, in the folder it lies in. */
    private void addPicture(File file) {
        ContentValues row = new ContentValues();
        // Ids count from 1 in insertion order: photo0 gets 1, photo1 gets 2, and own.jpg, when
        // added, gets 3.
        row.put(MediaStore.Images.Media._ID, mGallery.rows.size() + 1);
        row.put(MediaStore.Images.Media.DATA, file.getPath());
        // The bucket is the parent folder, so both cache pictures form one bucket, while a picture
        // under the image folder lands in a bucket of its own.
        row.put(MediaStore.Images.Media.BUCKET_ID, file.getParent());
        row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Camera");
        row.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        row.put(MediaStore.Images.Media.SIZE, "0");
        mGallery.rows.add(row);
        mPictures.add(file);
    }

    @Before
    public void setUp() throws Exception {
        // FolderMgr must be set up before getImageDir is called below and in the scanner test.
        FolderMgr.getInstance().init(RuntimeEnvironment.getApplication());
        mGallery = RingTestHost.mediaStore();
        // Two pictures, which is the grid count pickFirst waits for and the album count the
        // scanner test expects.
        for (int i = 0; i < 2; i++) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // A blank 800×600 landscape bitmap saved as JPEG at quality 90, so the crop has to
                // change the picture's shape.
                Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            addPicture(file);
        }
        // The crops land here; the tests count its files, so leftovers from an earlier test would
        // break the counts of one.
        mMvDiy = new File(FolderMgr.getInstance().getImageDir(), "mvdiy");
        // listFiles returns null when the folder does not exist yet; an empty array stands in so
        // the loop simply does nothing.
        for (File old : mMvDiy.listFiles() == null ? new File[0] : mMvDiy.listFiles()) {
            old.delete();
        }
    }

    private File mMvDiy;

    @After
    public void tearDown() {
        // Each pickFirst starts the API client, so it is stopped after every test.
        ApiStub.stop();
    }

    /** A signed-in user opens the picker from the create tab's music album and chooses the first picture: the grid
     *  cell's tag; its 9:16 crop is written in the background. */
    private PhotoViewerActiviy pickFirst() throws Exception {
        // Starts the API client with a user id and a phone number, so the picker opens for a
        // signed-in user.
        ApiStubClient.start("u1", "13800000001");
        // The crop is written to storage, so the write permission is granted before the picker
        // opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PhotoViewerActiviy picker = DiyTestHost.fromCreateTab(R.id.ringmv_tv);
        GridView grid = picker.findViewById(R.id.photo_gv);
        // The gallery scan finishes asynchronously; the grid shows both pictures only once it has.
        UserTestHost.await(() -> grid.getAdapter().getCount() == 2);
        // The cell view is built from the adapter at position 0, and a click on its tag view
        // selects that picture.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.sel_tag_iv).performClick();
        // Waits for exactly one file that also decodes, so the assertions never read a crop that
        // is only partly written.
        UserTestHost.await(() -> mMvDiy.list() != null && mMvDiy.list().length == 1 && decode(mMvDiy.listFiles()[0]) != null);
        return picker;
    }

    private static Bitmap decode(File f) {
        // Returns null when the file is not a readable image, which the waits above rely on.
        return BitmapFactory.decodeFile(f.getPath());
    }

    @Test
    public void picksCropsAndHandsOnThePictures() throws Exception {
        PhotoViewerActiviy picker = pickFirst();
        File crop = mMvDiy.listFiles()[0];
        Bitmap cropped = decode(crop);
        // 1080 wide at 9:16 gives 1080 × 16 / 9 = 1920 high.
        assertEquals(1080, cropped.getWidth());
        assertEquals(1920, cropped.getHeight(), 5); // 9:16 of the picture's 600 px height, rounded

        // Next finishes the picker and puts the crop paths in the result's "photo_paths" list, the
        // first picture's crop first.
        picker.findViewById(R.id.next_tv).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(crop.getPath(), shadowOf(picker).getResultIntent().getStringArrayListExtra("photo_paths").get(0));
    }

    @Test
    public void cropsAChosenPictureAgainByHand() throws Exception {
        PhotoViewerActiviy picker = pickFirst();
        File first = mMvDiy.listFiles()[0];
        RecyclerView strip = picker.findViewById(R.id.selected_rv);
        // A tap on the chosen picture in the strip of selected ones opens the hand-crop dialog on
        // it.
        strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.photo_sdv).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        assertTrue(edit instanceof EditPhotoDialog);
        ImageView crop = edit.findViewById(R.id.corp_iamge);
        // The crop view needs its picture and a laid-out size before it can be drawn.
        UserTestHost.await(() -> crop.getDrawable() != null && crop.getWidth() > 0);
        crop.draw(new Canvas(Bitmap.createBitmap(crop.getWidth(), crop.getHeight(), Bitmap.Config.ARGB_8888))); // a frame draws the crop box
        // Rotates the picture, then confirms; the confirm saves a new crop and closes the dialog.
        edit.findViewById(R.id.rotate_tv).performClick();
        edit.findViewById(R.id.confirm_tv).performClick();
        UserTestHost.await(() -> !edit.isShowing());

        // The new crop replaces the old one, still 1080 wide at 9:16.
        File[] crops = mMvDiy.listFiles();
        // One file with a new name: the new crop was written and the old one removed, not
        // overwritten in place.
        assertEquals(1, crops.length);
        assertFalse(crops[0].getName().equals(first.getName()));
        assertEquals(1080, decode(crops[0]).getWidth());
        assertEquals(1920, decode(crops[0]).getHeight(), 5);
    }

    @Test
    public void albumsSkipTheAppsOwnPictures() {
        // Only a row is added here, no file, pointing into the app's own image folder; addPicture
        // also adds it to mPictures as index 2.
        addPicture(new File(FolderMgr.getInstance().getImageDir(), "own.jpg"));
        List<Album> albums = new ArrayList<>();
        // An array so the callback lambda can write the result code; -1 shows that the callback
        // never ran.
        int[] code = {-1};
        new AlbumScanner((result, list) -> {
            code[0] = result;
            albums.addAll(list);
        }, RuntimeEnvironment.getApplication()).run();
        assertEquals(AlbumScanner.RET_SUC, code[0]);
        // One album holding two pictures: the row under the app's folder formed no second album
        // and was not counted in the first.
        assertEquals(1, albums.size());
        assertEquals(2, albums.get(0).getCount());
        assertEquals(mPictures.get(0).getPath(), albums.get(0).getThumbPath());
        // The thumbnail lies outside the app's base folder, so it is not the app's own picture.
        assertFalse(albums.get(0).getThumbPath().startsWith(FolderMgr.getInstance().getBaseDir()));
    }
}
