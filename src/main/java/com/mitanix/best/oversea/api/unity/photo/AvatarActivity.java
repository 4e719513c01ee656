/*
 * Avatar variant of the album picker: it reuses AlbumActivity's picker intent, compresses the
 * chosen image into a per-flag cache file and replies under OnSelectAvatar. The FLAG extra, 0 when
 * absent, is echoed in the reply so the game can match the answer to its request.
 */
package com.mitanix.best.oversea.api.unity.photo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.mitanix.best.oversea.api.unity.ErrorCode;
import com.mitanix.best.oversea.api.unity.FunctionConstant;
import com.mitanix.best.oversea.api.unity.GameBridge;
import com.mitanix.best.oversea.api.unity.SendMsgUnity;
import com.mitanix.tools.log.XlcwLog;
import com.mitanix.tools.res.ImageUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * 选择头像: 从相册选图，压缩成头像文件后以 OnSelectAvatar 把 {"flag":FLAG,"path":路径} 发给 Unity；
 * 取消或失败时发 ErrorCode.Failed 与 {"flag":FLAG}
 */
public class AvatarActivity extends Activity {

    private static final String TAG = "AvatarActivity";
    private static final int REQUEST_PICK_AVATAR = 2102;
    private static final int AVATAR_SIZE = 256;
    /**
     * 100 * 1024 = 102,400 bytes, passed to the compressor together with the 256 size values.
     */
    private static final long AVATAR_MAX_BYTES = 100 * 1024;

    private int flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flag = getIntent().getIntExtra("FLAG", 0);
        // Skipped after recreation so a second picker does not open over the first.
        if (savedInstanceState == null) {
            startActivityForResult(AlbumActivity.pickImageIntent(), REQUEST_PICK_AVATAR);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK_AVATAR) {
            return;
        }
        String avatarPath = null;
        if (resultCode == RESULT_OK && data != null) {
            String path = ImageUtils.getImagePath(this, data.getData());
            // The name depends only on the flag, so picking again with the same flag overwrites
            // the earlier avatar.
            File avatar = new File(getCacheDir(), "avatar_" + flag + ".jpg");
            // avatarPath stays null unless a path was resolved and the compressor reported
            // success.
            if (!TextUtils.isEmpty(path) && ImageUtils.compressImage(path, AVATAR_SIZE, AVATAR_SIZE, 90,
                    AVATAR_MAX_BYTES, avatar.getAbsolutePath())) {
                avatarPath = avatar.getAbsolutePath();
            }
        }
        XlcwLog.protectedD(TAG, "onActivityResult >> flag:" + flag + " avatarPath:" + avatarPath);
        JSONObject json = new JSONObject();
        try {
            json.put("flag", flag);
            // org.json removes a key whose value is null, so a failure sends e.g. {"flag":3} with
            // no path, together with the Failed code.
            json.put("path", avatarPath);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SendMsgUnity msg = GameBridge.getSendMsgUnity();
        msg.CallUnity(msg.ToJson(FunctionConstant.OnSelectAvatar,
                avatarPath == null ? ErrorCode.Failed : ErrorCode.Success, json.toString()));
        finish();
    }
}
