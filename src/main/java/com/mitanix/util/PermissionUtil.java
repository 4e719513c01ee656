/*
 * Bridges JSON requests from the game SDK to Android runtime permissions and reports each outcome
 * through XLSDK.getInstance().onResult with a numeric code. activePermission maps a "method" name
 * to one of three permissions and either reports success at once or hands the permission and its
 * dialog texts to AskForPermissions on the UI thread. checkPermission and requestPermission read a
 * JSON array of names, add the "android.permission." prefix where it is missing, and reply with a
 * JSON object mapping each name to a PackageManager grant constant. On API 23+ requestPermission
 * only starts the system request, and the host activity must pass the result to
 * onRequestPermissionsResult, which builds and reports the reply. jumpToAppSettingsPage opens this
 * app's system details screen.
 */
package com.mitanix.util;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.mitanix.best.BaseConfigs;
import com.mitanix.sdk.XLSDK;
import com.mitanix.tools.log.XlcwLog;
import com.mitanix.utils.AskForPermissions;
import com.mitanix.utils.CustomDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 权限工具
 *
 **/
public class PermissionUtil {

    private static final String TAG = "PermissionUtil";

    /**
     * getFullPermission adds this prefix and onRequestPermissionsResult strips it from reply keys,
     * so callers can send either "CAMERA" or "android.permission.CAMERA".
     */
    private static final String PERMISSION_PREFIX = "android.permission.";

    /**
     * Expects JSON such as {"method":"CAMERA"}. Only READ_EXTERNAL_STORAGE, CAMERA and
     * RECORD_AUDIO match; any other value, including a missing key (read as ""), ends in code 27.
     * A granted permission gives code 26 at once, otherwise nothing is reported here and the
     * AskForPermissions dialog flow takes over.
     */
    public static void activePermission(final Activity activity, String paramsJsonStr) {

        String method = "";
        // Malformed JSON makes the constructor throw; the catch reports code 27 and returns before
        // any permission is looked up.
        try {
            JSONObject jsonObj = new JSONObject(paramsJsonStr);
            method = jsonObj.optString("method", "");
        } catch (Exception e) {
            XLSDK.getInstance().onResult(27, "获取权限失败");
            e.printStackTrace();
            return;
        }
        String permission = null;
        String dialogTitleKey = "";
        String dialogDesKey = "";
        switch (method) {
            case "READ_EXTERNAL_STORAGE":
                permission = Manifest.permission.READ_EXTERNAL_STORAGE;
                // The key pairs are string resource names, resolved at runtime by
                // getStringWithIdName.
                dialogTitleKey = "dialog_permission_readstorage_title";
                dialogDesKey = "dialog_permission_readstorage_desc";
                break;
            case "CAMERA":
                permission = Manifest.permission.CAMERA;
                dialogTitleKey = "dialog_permission_camera_title";
                dialogDesKey = "dialog_permission_camera_desc";
                break;
            case "RECORD_AUDIO":
                permission = Manifest.permission.RECORD_AUDIO;
                dialogTitleKey = "dialog_permission_microphone_title";
                dialogDesKey = "dialog_permission_microphone_desc";
                break;
        }

        // permission is still null here when method matched no case.
        if (permission == null || TextUtils.isEmpty(permission)) {//未知权限
            XLSDK.getInstance().onResult(27, "获取权限失败");
            return;
        }

        if (AskForPermissions.isPermission(activity, permission)) {
            XlcwLog.protectedD(TAG, "_activePermissions isPermission [" + permission + "] >> Success");
            XLSDK.getInstance().onResult(26, "获取权限成功");
        } else {
            XlcwLog.protectedW(TAG, "_activePermissions isPermission [" + permission + "] >> Fail");

            // A missing resource gives "", and the empty texts are passed on to AskForPermissions
            // unchanged.
            String dialogTitle = getStringWithIdName(activity, dialogTitleKey);
            String dialogDes = getStringWithIdName(activity, dialogDesKey);

            String[] permissions = new String[]{permission};
            // init has to run before checkPermission(): it sets the static names and texts that
            // the no-arg check reads and sets Flag to true, which that check needs in order to
            // proceed. The true argument puts an explanation dialog before the system prompt.
            AskForPermissions.init(activity, permissions, new String[][]{{dialogTitle, dialogDes}}, true);
            // The dialogs have to be built on the UI thread, so the check is posted with
            // runOnUiThread instead of running on the caller's thread.
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    AskForPermissions.checkPermission();
                    // AskForPermissions keeps this listener and calls it when its cancel dialog is
                    // closed with the back key; here that reports code 40 with an empty payload.
                    AskForPermissions.setDismissDialogByBackBtnListener(new CustomDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, int which) {
                            XlcwLog.protectedD(TAG, "setDismissDialogByBackBtnListener");
                            XLSDK.getInstance().onResult(40, "");
                        }
                    });
                }
            });
        }
    }

    /**
     * Looks the name up as a string resource in the app's own package. It returns "" for a null
     * context, an empty name, or a name that getIdentifier cannot find, since it then returns 0.
     */
    private static String getStringWithIdName(Context context, String name) {
        String result = "";
        if (context == null || TextUtils.isEmpty(name)) return result;

        int resourceId = context.getResources().getIdentifier(name, "string", context.getPackageName());
        if (resourceId > 0) {
            result = context.getString(resourceId);
        }

        return result;
    }

    /**
     * 获取权限集合
     *
     * @param param 请求json
     */
    private static List<String> getPermissionArray(String param, String keyname) {
        // Keeps first-seen order and drops empty entries and exact duplicates, so
        // {"checkPermission":["CAMERA","","CAMERA","RECORD_AUDIO"]} yields [CAMERA, RECORD_AUDIO].
        // Duplicates are compared before prefixing, so "CAMERA" and "android.permission.CAMERA"
        // are both kept. Bad JSON or a missing key yields an empty list instead of an exception.
        List<String> permissionList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(param);
            JSONArray jsonArray = jsonObject.optJSONArray(keyname);
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int j = 0; j < jsonArray.length(); j++) {
                    String permission = jsonArray.optString(j);
                    if (!TextUtils.isEmpty(permission) && !permissionList.contains(permission)) {
                        permissionList.add(permission);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return permissionList;
    }

    /**
     * 全路径权限
     *
     * @param permission 权限名
     */
    private static String getFullPermission(String permission) {
        // null and "" come back unchanged so callers can skip them with isEmpty. "CAMERA" becomes
        // "android.permission.CAMERA", and a name that already has the prefix is returned as it
        // is.
        if (TextUtils.isEmpty(permission)) {
            return permission;
        }
        if (permission.startsWith(PERMISSION_PREFIX)) {
            return permission;
        }
        return PERMISSION_PREFIX + permission;
    }

    /**
     * 检测权限
     * 获取权限接口
     */
    public static void checkPermission(Activity activity, String param) {
        // Keys are the names exactly as the caller sent them, while the system check uses the full
        // name. Values are PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1), so ["CAMERA"] with
        // the camera denied gives {"CAMERA":-1}. Code 38 is reported synchronously, with "{}" for
        // an empty or unreadable request.
        JSONObject p = new JSONObject();
        List<String> permissionList = getPermissionArray(param, "checkPermission");
        if (permissionList.size() > 0) {
            for (String permission : permissionList) {
                String fullPermission = getFullPermission(permission);
                if (TextUtils.isEmpty(fullPermission)) {
                    continue;
                }
                try {
                    // Before API 23 permissions are granted at install, so GRANTED is reported
                    // without checking. Activity.checkSelfPermission exists only from API 23 on.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        p.put(permission, PackageManager.PERMISSION_GRANTED);
                    } else {
                        p.put(permission, activity.checkSelfPermission(fullPermission));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        XLSDK.getInstance().onResult(38, p.toString());
    }

    /**
     * 请求权限
     * 获取权限接口
     */
    public static void requestPermission(Activity activity, String param) {
        // On API 23+ the answer arrives asynchronously through onRequestPermissionsResult with
        // ON_REQUEST_PERMISSIONS_RESULT_REQUEST_PERMISSION. Otherwise code 39 is reported here
        // right away, with "{}" if nothing was requested.
        JSONObject p = new JSONObject();
        List<String> permissionList = getPermissionArray(param, "requestPermission");
        if (permissionList.size() > 0) {
            // Collects the full names to send to the system; it stays empty below API 23.
            List<String> permissions = new ArrayList<String>();
            for (String permission : permissionList) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    //6.0以下，默认有权限
                    try {
                        p.put(permission, PackageManager.PERMISSION_GRANTED);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    String fullPermission = getFullPermission(permission);
                    if (TextUtils.isEmpty(fullPermission)) {
                        continue;
                    }
                    permissions.add(fullPermission);
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissions.size() > 0) {
                XlcwLog.privateD(TAG, "onRequestPermissionsResult >> requestPermissions :" + permissions.toString());
                // The request code must match the check in onRequestPermissionsResult, and the host
                // activity has to forward its results to that method.
                activity.requestPermissions(permissions.toArray(new String[0]), BaseConfigs.ON_REQUEST_PERMISSIONS_RESULT_REQUEST_PERMISSION);
                // Returning here skips the code-39 report below; the reply comes later from
                // onRequestPermissionsResult.
                return;
            }
        }
        // Below API 23, p holds GRANTED for each requested name.
        XLSDK.getInstance().onResult(39, p.toString());
    }

    /**
     * Results with any other request code are ignored. Entries are matched by index with
     * grantResults. If a permission is denied and the system no longer offers a rationale, as
     * after the user chose not to be asked again, code 40 is reported and the method returns, so
     * no code 39 follows for that batch. For example, CAMERA granted and RECORD_AUDIO denied with
     * a rationale gives {"CAMERA":0,"RECORD_AUDIO":-1}.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        XlcwLog.privateD(TAG, "onRequestPermissionsResult >> requestCode:" + requestCode + " permissions:" + Arrays.toString(permissions) + " grantResults:" + Arrays.toString(grantResults));
        if (requestCode == BaseConfigs.ON_REQUEST_PERMISSIONS_RESULT_REQUEST_PERMISSION) {
            JSONObject p = new JSONObject();
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                int result = grantResults[i];
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        boolean rationale = activity.shouldShowRequestPermissionRationale(permission);
                        if (!rationale) {
                            XLSDK.getInstance().onResult(40, "");
                            return;
                        }
                    }
                }
                try {
                    // The prefix is stripped so reply keys use the short form that callers usually
                    // send.
                    p.put(permission.replace(PERMISSION_PREFIX, ""), grantResults[i]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            XLSDK.getInstance().onResult(39, p.toString());
        }
    }

    /**
     * 跳到本应用设置界面
     */
    public static void jumpToAppSettingsPage(Activity activity) {
        // The outcome comes back to the activity's onActivityResult as
        // ON_ACTIVITY_RESULT_APP_SETTINGS.
        Uri uri = Uri.fromParts("package", activity.getApplication().getPackageName(), null);
        // The package: URI makes ACTION_APPLICATION_DETAILS_SETTINGS open this app's own page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(uri);
        activity.startActivityForResult(intent, BaseConfigs.ON_ACTIVITY_RESULT_APP_SETTINGS);
    }

}
