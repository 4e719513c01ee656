/*
 * Runs the album, original-album and avatar pickers end to end. The bridge's utility starts a
 * picker activity, pick() launches it under Robolectric and answers its gallery request, and the
 * result is read from the latest Unity message. The images are small real PNG files in the app's
 * files directory. A row-less content provider stands for a picked item the gallery cannot
 * resolve. Saving a photo is checked through the copied file and the media-scanner broadcast.
 */
package com.mitanix.best.oversea.api.unity.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import com.mitanix.best.oversea.api.unity.GameBridge;
import com.mitanix.best.oversea.api.unity.GameUtility;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import testsupport.AppTest;

/** Job 26: the album and avatar pickers, and saving a photo to the gallery. */
public class PhotoTest extends AppTest {

    /**
     * Set by openGame: the started game activity, whose next started activity is the picker.
     */
    private Activity game;
    private GameUtility utility;

    /**
     * openGame must run before any picker call, since it creates the game activity and the utility
     * that the pickers are opened from.
     */
    private void openGame() {
        game = startGame();
        GameBridge bridge = new GameBridge("xlcw");
        bridge._setStrategy("xlcw");
        utility = bridge.gameUtility;
    }

    /**
     * Writes a blank ARGB_8888 bitmap of the given size as a PNG at quality 100, named by its size
     * so each size gets its own file.
     */
    private File image(int width, int height) throws Exception {
        File file = new File(app().getFilesDir(), "photo_" + width + "x" + height + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Starts the activity the bridge opened and answers its gallery pick. */
    private Activity pick(Class<? extends Activity> expected, Uri chosen) {
        // The picker is built from the very intent the game activity started, so it sees what the
        // utility put on that intent.
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(expected, started).setup().get();
        ShadowActivity.IntentForResult gallery = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // A null choice answers the gallery with RESULT_CANCELED and no data; otherwise RESULT_OK
        // carries the chosen Uri. Either way the picker must be finishing afterwards.
        if (chosen == null) {
            shadowOf(picker).receiveResult(gallery.intent, Activity.RESULT_CANCELED, null);
        } else {
            shadowOf(picker).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(chosen));
        }
        assertTrue(picker.isFinishing());
        return picker;
    }

    @Test
    public void albumSendsTheCroppedOrOriginalPhoto() throws Exception {
        openGame();
        File photo = image(60, 40);
        utility._showPhoneAlbum();
        pick(AlbumActivity.class, Uri.fromFile(photo));
        // The album crops to a square of the shorter side, so a 60 × 40 photo comes back as a 40 ×
        // 40 file whose path is the Data.
        JSONObject cropped = lastUnity("OnShowPhoneAlbum");
        assertEquals(0, cropped.getInt("ErrorCode"));
        Bitmap square = BitmapFactory.decodeFile(cropped.getString("Data"));
        assertEquals(40, square.getWidth());
        assertEquals(40, square.getHeight());

        // The original album returns the picked file's own path, and a cancelled pick returns
        // ErrorCode 1.
        utility._showOriginalPhoneAlbum();
        pick(AlbumActivity.class, Uri.fromFile(photo));
        assertEquals(photo.getAbsolutePath(), lastUnity("OnShowOriginalPhoneAlbum").getString("Data"));

        utility._showOriginalPhoneAlbum();
        pick(AlbumActivity.class, null);
        assertEquals(1, lastUnity("OnShowOriginalPhoneAlbum").getInt("ErrorCode"));
    }

    @Test
    public void avatarSendsItsPathWithTheFlag() throws Exception {
        openGame();
        // The flag passed in comes back in the Data JSON, even for a cancelled pick, and an 800 ×
        // 600 photo is scaled to a width of 256.
        utility._selectAvatar(2);
        pick(AvatarActivity.class, Uri.fromFile(image(800, 600)));
        JSONObject avatar = lastUnity("OnSelectAvatar");
        assertEquals(0, avatar.getInt("ErrorCode"));
        JSONObject data = new JSONObject(avatar.getString("Data"));
        assertEquals(2, data.getInt("flag"));
        assertEquals(256, BitmapFactory.decodeFile(data.getString("path")).getWidth());

        utility._selectAvatar(3);
        pick(AvatarActivity.class, null);
        assertEquals(1, lastUnity("OnSelectAvatar").getInt("ErrorCode"));
        assertEquals(3, new JSONObject(lastUnity("OnSelectAvatar").getString("Data")).getInt("flag"));

        // Once ShadowBitmapFactory no longer allows invalid image data, a text file fails to
        // decode and the avatar pick reports ErrorCode 1.
        File notAnImage = new File(app().getFilesDir(), "notes.txt");
        Files.write(notAnImage.toPath(), "text".getBytes());
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        utility._selectAvatar(4);
        pick(AvatarActivity.class, Uri.fromFile(notAnImage));
        assertEquals(1, lastUnity("OnSelectAvatar").getInt("ErrorCode"));
    }

    /** A gallery whose query finds no row for the picked item. */
    public static class EmptyGallery extends ContentProvider {
        /**
         * Returns true so the provider counts as created when Robolectric registers it.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Whatever the Uri, returns a cursor with the requested columns and no rows, so any lookup
         * of a picked item finds nothing.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return new MatrixCursor(projection);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * The write methods change nothing and return no Uri or zero rows; only query matters to
         * the tests.
         */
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

    @Test
    public void aPickedItemTheGalleryCannotFindIsAFailure() throws Exception {
        openGame();
        // Registers the provider under xlcw.gallery, the authority of the Uri picked next, so the
        // picker's lookup finds no row and the original album reports ErrorCode 1.
        Robolectric.setupContentProvider(EmptyGallery.class, "xlcw.gallery");
        utility._showOriginalPhoneAlbum();
        pick(AlbumActivity.class, Uri.parse("content://xlcw.gallery/images/7"));
        assertEquals(1, lastUnity("OnShowOriginalPhoneAlbum").getInt("ErrorCode"));
    }

    @Test
    public void savePhotoCopiesItIntoTheCameraFolder() throws Exception {
        openGame();
        // With external storage marked mounted, the copy lands in DCIM/Camera under the source
        // file's name. The last broadcast then asks the media scanner to scan that file's Uri.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File photo = image(30, 30);
        utility._savePhoto(photo.getAbsolutePath());
        idle();
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/" + photo.getName());
        assertTrue(saved.length() > 0);
        Intent scan = shadowOf(app()).getBroadcastIntents().get(shadowOf(app()).getBroadcastIntents().size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved), scan.getData());
    }
}
