/*
 * Short-lived bridge between the system image picker and the game: onCreate opens the picker, and
 * onActivityResult resolves the chosen image to a file path, crops it in crop mode, sends one
 * message through GameBridge's sender and finishes. The mode is read from the launching intent on
 * every creation, so it survives recreation.
 */
package com.mitanix.best.oversea.api.unity.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.mitanix.best.oversea.api.unity.ErrorCode;
import com.mitanix.best.oversea.api.unity.FunctionConstant;
import com.mitanix.best.oversea.api.unity.GameBridge;
import com.mitanix.best.oversea.api.unity.SendMsgUnity;
import com.mitanix.tools.log.XlcwLog;
import com.mitanix.tools.res.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 从相册选一张图片，把路径发给 Unity: 裁剪模式(crop_photo)下裁成居中的正方形后发
 * OnShowPhoneAlbum，否则原图路径发 OnShowOriginalPhoneAlbum；取消时发 ErrorCode.Failed
 */
public class AlbumActivity extends Activity {

    private static final String TAG = "AlbumActivity";
    private static final int REQUEST_PICK_IMAGE = 2101;

    private boolean cropPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cropPhoto = getIntent().getBooleanExtra("crop_photo", false);
        // After a recreation such as rotation the picker is already open, so launching again would
        // stack a second one; its result still reaches onActivityResult.
        if (savedInstanceState == null) {
            startActivityForResult(pickImageIntent(), REQUEST_PICK_IMAGE);
        }
    }

    /**
     * Package-private and static so AvatarActivity opens the same picker.
     */
    static Intent pickImageIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK_IMAGE) {
            return;
        }
        String path = null;
        if (resultCode == RESULT_OK && data != null) {
            path = ImageUtils.getImagePath(this, data.getData());
            // Cropping is skipped when no path was resolved, so a failed lookup goes straight to
            // the failure reply.
            if (cropPhoto && !TextUtils.isEmpty(path)) {
                path = cropToSquare(path);
            }
        }
        XlcwLog.protectedD(TAG, "onActivityResult >> crop:" + cropPhoto + " path:" + path);
        // The reply name follows the mode even on failure, so the game hears back on the channel
        // it asked for.
        String function = cropPhoto ? FunctionConstant.OnShowPhoneAlbum : FunctionConstant.OnShowOriginalPhoneAlbum;
        SendMsgUnity msg = GameBridge.getSendMsgUnity();
        if (TextUtils.isEmpty(path)) {
            msg.CallUnity(msg.ToJson(function, ErrorCode.Failed));
        } else {
            msg.CallUnity(msg.ToJson(function, ErrorCode.Success, path));
        }
        finish();
    }

    /**
     * 裁出居中的正方形，存为缓存目录下的 JPEG；无法解码时返回 null
     */
    private String cropToSquare(String srcPath) {
        Bitmap source = BitmapFactory.decodeFile(srcPath);
        if (source == null) {
            return null;
        }
        // The side is the shorter edge and the offsets center it, e.g. 4000x3000 gives size 3000,
        // x offset 500, y offset 0.
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - size) / 2,
                (source.getHeight() - size) / 2, size, size);
        // The timestamp gives each crop its own cache file instead of overwriting the last.
        File out = new File(getCacheDir(), "album_crop_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            square.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            return out.getAbsolutePath();
        } catch (Exception e) {
            XlcwLog.protectedE(TAG, "cropToSquare >> " + e);
            return null;
        }
    }
}
