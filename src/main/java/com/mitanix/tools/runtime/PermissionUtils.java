/*
 * Checks at runtime whether the app holds a permission and logs the outcome, with shortcuts for
 * the storage-write and phone-state permissions.
 */
package com.mitanix.tools.runtime;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.mitanix.tools.log.XlcwLog;

public class PermissionUtils {
    /**
     * 检查权限是否已授予
     */
    public static boolean isPermissionGranted(final Context context,String permission){
        // An empty or null name is reported as not granted, without asking the system.
        if (TextUtils.isEmpty(permission))
            return false;
        int permissionCode = ContextCompat.checkSelfPermission(context, permission);
        // Only denied and granted are logged.
        if (PackageManager.PERMISSION_DENIED == permissionCode) {
            XlcwLog.protectedE(permission + " is denied");
        } else if (permissionCode == PackageManager.PERMISSION_GRANTED) {
            XlcwLog.protectedD(permission + " is granted");
        }

        // Any code other than PERMISSION_GRANTED counts as not granted.
        return (permissionCode == PackageManager.PERMISSION_GRANTED);
    }

    public static boolean isExternalPermissionGranted(final Context context) {
        return isPermissionGranted(context,Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
    public static boolean isReadPhoneStatePermissionGranted(final Context context) {
        return isPermissionGranted(context,Manifest.permission.READ_PHONE_STATE);
    }

}
