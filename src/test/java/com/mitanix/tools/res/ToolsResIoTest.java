/*
 * Tests the tools library's file, stream, asset, image, raw-resource and resource-id helpers, one
 * test per class, using only the app's files, cache and packaged resources.
 * FileUtils.readStringFile ends each line it reads with "\n", which is why the expected texts
 * below end in a newline the written data never had. The image test turns off Robolectric's
 * acceptance of invalid image data partway through, so a missing file fails to decode instead of
 * yielding a placeholder bitmap.
 */
package com.mitanix.tools.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.mitanix.tools.io.FileUtils;
import com.mitanix.tools.io.StreamUtils;
import com.pelsarix.hsjg.xlcw.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import testsupport.AppTest;

/** Job 33: the tools library's file, stream and resource helpers, one test a class. */
public class ToolsResIoTest extends AppTest {

    @Test
    public void fileUtils() throws Exception {
        File root = new File(app().getFilesDir(), "fu");
        File a = new File(root, "d/a.txt");
        // mkdirs must succeed, since the write helpers are given a file path, not a folder to
        // create.
        assertTrue(a.getParentFile().mkdirs());
        assertTrue(FileUtils.writeStringFile(a.getPath(), "one"));
        // The true flag appends, so the file holds "one+two" and reads back with one added
        // newline.
        assertTrue(FileUtils.writeStringFile(a.getPath(), "+two", true));
        assertEquals("one+two\n", FileUtils.readStringFile(a.getPath()));

        // copyFile copies a whole directory, including a.txt inside it.
        FileUtils.copyFile(new File(root, "d"), new File(root, "copy"));
        assertEquals("one+two\n", FileUtils.readStringFile(new File(root, "copy/a.txt").getPath()));
        // Renaming moves the directory, so the old path no longer exists.
        assertTrue(FileUtils.renameFile(new File(root, "copy").getPath(), new File(root, "moved").getPath()));
        assertFalse(new File(root, "copy").exists());

        File joined = new File(root, "joined.txt");
        // writeAppendFile joins the contents of the later files into the first in order, with no
        // separator between them.
        FileUtils.writeAppendFile(joined, a, new File(root, "moved/a.txt"));
        assertEquals("one+twoone+two\n", FileUtils.readStringFile(joined.getPath()));
        // deleteFile removes a directory that still has files in it.
        FileUtils.deleteFile(root);
        assertFalse(root.exists());
    }

    @Test
    public void versionRecordFileKeepsEachVersionOnItsOwnLine() throws Exception {
        // The app's version record file already exists and holds "1.0.0" before these writes.
        File record = FileUtils.getAppVersionRecordTxtFile(app());
        assertTrue(record.isFile());
        // Each writeContentIntoFile call adds its version as a new line after the existing ones.
        FileUtils.writeContentIntoFile(record.getPath(), "2.0.1");
        FileUtils.writeContentIntoFile(record.getPath(), "2.0.2");
        assertEquals("1.0.0\n2.0.1\n2.0.2\n", FileUtils.readStringFile(record.getPath()));
    }

    @Test
    public void streamUtils() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // copyStream copies the bytes unchanged, so multi-byte UTF-8 text survives intact.
        StreamUtils.copyStream(new ByteArrayInputStream("数据".getBytes("UTF-8")), out);
        assertEquals("数据", out.toString("UTF-8"));
        assertEquals("text", StreamUtils.readInfoStream(app(), new ByteArrayInputStream("text".getBytes())));
        // A null stream gives null, and closeStream(null) must not throw.
        assertNull(StreamUtils.readInfoStream(app(), null));
        StreamUtils.closeStream(null);
    }

    @Test
    public void assetUtils() throws Exception {
        File out = new File(app().getCacheDir(), "assets");
        // The asset is copied into the given directory under its last path segment only.
        File copied = AssetUtils.getAssetFile(app(), "PrivacyPolicy/game_channel_user_privacy.txt", out);
        assertEquals("game_channel_user_privacy.txt", copied.getName());
        assertTrue(AssetUtils.readAssetTextFile(app(), "PrivacyPolicy/game_channel_user_privacy.txt").startsWith("隐私政策"));
        // The copied file holds the same text that readAssetTextFile returns.
        assertEquals(FileUtils.readStringFile(copied.getPath()), AssetUtils.readAssetTextFile(app(), "PrivacyPolicy/game_channel_user_privacy.txt"));
        // A missing asset gives null, and so does a null output directory.
        assertNull(AssetUtils.readAssetTextFile(app(), "absent.txt"));
        assertNull(AssetUtils.getAssetFile(app(), "XLPlatform.json", null));
    }

    @Test
    public void imageUtils() throws Exception {
        File src = new File(app().getCacheDir(), "src.png");
        try (FileOutputStream out = new FileOutputStream(src)) {
            // A 400 by 200 PNG serves as the source image.
            Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A file Uri resolves back to the file's own path.
        assertEquals(src.getPath(), ImageUtils.getImagePath(app(), Uri.fromFile(src)));
        File small = new File(app().getCacheDir(), "small.jpg");
        // The 400 by 200 source comes out 100 by 50, so its 2:1 aspect ratio is kept.
        assertTrue(ImageUtils.compressImage(src.getPath(), 100, 100, 90, 1 << 20, small.getPath()));
        Bitmap scaled = BitmapFactory.decodeFile(small.getPath());
        assertEquals(100, scaled.getWidth());
        assertEquals(50, scaled.getHeight());
        File sized = new File(app().getCacheDir(), "sized.jpg");
        // compressImageSize with 40 and 20 gives an image 40 pixels wide.
        assertTrue(ImageUtils.compressImageSize(src.getPath(), 40, 20, sized.getPath()));
        assertEquals(40, BitmapFactory.decodeFile(sized.getPath()).getWidth());

        File missing = new File(app().getCacheDir(), "missing.png");
        File out = new File(app().getCacheDir(), "out.jpg");
        // From here on Robolectric's decoder rejects data it cannot read, so a missing file fails
        // to decode.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        assertFalse(ImageUtils.compressImageQuality(missing.getPath(), 80, out.getPath()));
        assertFalse(ImageUtils.compressImageSize(missing.getPath(), 40, 20, out.getPath()));
        // A failed compression leaves no output file behind.
        assertFalse(out.exists());
    }

    @Test
    public void rawUtils() throws Exception {
        File target = new File(app().getCacheDir(), "raw.png");
        // Copies a drawable resource to a file, and the copy decodes to the drawable's 24-pixel
        // width.
        RawUtils.copyRaw(app(), R.drawable.privacy_policy_btn_close, target);
        assertEquals(24, BitmapFactory.decodeFile(target.getPath()).getWidth());
        // Resource id 0 yields the target File without creating it on disk.
        assertFalse(RawUtils.copyRaw(app(), 0, target).exists());
        String uri = RawUtils.getRawCacheUri(app(), R.drawable.privacy_policy_btn_back, "back.png");
        assertTrue(uri, uri.startsWith("file://") && uri.endsWith("/raw/back.png"));
    }

    @Test
    public void resIdUtils() {
        ResIdUtils ids = ResIdUtils.getInstance(app());
        // Names resolve to the same ids the generated R class holds.
        assertEquals(R.string.app_name, ids.getStringResIDByResName("app_name"));
        assertEquals(R.layout.privacy_policy_dialog, ids.getLayoutResIDByResName("privacy_policy_dialog"));
        assertEquals(R.drawable.xlcw_best_loadingscroll_shine3, ids.getDrawableResIDByResName("xlcw_best_loadingscroll_shine3"));
        // An unknown name gives a value of zero or below rather than throwing.
        assertTrue(ids.getStringResIDByResName("no_such_string") <= 0);
    }
}
