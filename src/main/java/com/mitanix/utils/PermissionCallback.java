/*
 * Runs a one-at-a-time permission request sequence. init stores parallel arrays of permission
 * names and description pairs. getNextPermissions finds the first name not yet flagged in
 * SharedPreferences and passes it to AskForPermissions.checkPermission. getPermissions handles the
 * result: a grant sets the flag and moves on to the next permission. A first denial shows a notice
 * and asks again under REQUESTCODE_02, where a second denial either repeats the notice or shows
 * the cancel dialog. init must run first; until then both entry points return at once.
 */
package com.mitanix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

public class PermissionCallback {
    private static final String TAG = "permission";

    /**
     * Both arrays are read by the same index i: permissionDesc[i][0] and permissionDesc[i][1] go
     * with permissionNames[i], so permissionDesc needs at least as many rows as there are names,
     * each with two strings.
     */
    private static String[] permissionNames;
    private static String[][] permissionDesc;
    public static void init(String[] names, String[][] desc){
        permissionNames = names;
        permissionDesc = desc;
    }

    /**
     * 当用户对权限给与或禁止授予的时候回调这个方法，在这个方法里面做出相应的操作
     * requestCode[类型：整型 ；意思：请求码，用于权限分组]
     * permissions[类型：字符串数组 ；意思：请求的权限名称数组]
     * grantResults[类型：整型数组 ；意思:得到授权结果]
     * 授予后保存标志到本地，并继续申请下一个权限
     */
    public static void getPermissions(Context context, int requestCode, String[] permissions, int[] grantResults) {
        if(permissionNames == null || permissionDesc == null) return;
        // An empty result array is ignored, which keeps grantResults[0] from throwing. Only the
        // first permission in each result is checked.
        if (grantResults.length == 0) return;
        switch (requestCode) {
            case AskForPermissions.REQUESTCODE_01:
                //判断请求是否通过
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    //提示后再申请一次
                    AskForPermissions.showNoticeDialog(permissions[0], AskForPermissions.REQUESTCODE_02);
                    Log.d(TAG, "PermissionCallback  REQUESTCODE_01   没有授予权限");
                }else {
                    Log.d(TAG, "PermissionCallback  REQUESTCODE_01   授予权限");
                    // Setting the flag stored under the permission name makes the loop in
                    // getNextPermissions skip this permission from now on. Only a grant sets it,
                    // so a denied permission is offered again on the next pass.
                    SharedPreferencesUtils.setParam(context, permissions[0], true);
                    getNextPermissions(context);
                }
                break;
            case AskForPermissions.REQUESTCODE_02:
                //判断请求是否通过
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    /**
                     * 只要申请某个权限被禁止过一次，shouldShowRequestPermissionRationale()就会返回TRUE；
                     * 如果用户选中了“不再提示”或者系统设置关闭了本应用权限，则返回false
                     */
                    if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permissions[0])) {
                        //告诉用户需要该权限的理由，然后再次请求
                        Log.d(TAG, "PermissionCallback  REQUESTCODE_02   告诉用户申请此权限的理由，然后再次请求该权限。");
                        AskForPermissions.showNoticeDialog(permissions[0], AskForPermissions.REQUESTCODE_02);
                    } else {
                        //已勾选不再提示，显示拒绝权限的对话框
                        AskForPermissions.showCancelDialog();
                        Log.d(TAG, "PermissionCallback  REQUESTCODE_02  说明权限被拒绝，并且勾选了不在询问对话框。");
                        }

                } else {
                    Log.d(TAG, "PermissionCallback  REQUESTCODE_02   授予权限");
                    SharedPreferencesUtils.setParam(context, permissions[0], true);
                    getNextPermissions(context);
                }
                break;
        }
    }

    public static void getNextPermissions(Context context){
        if(permissionNames == null || permissionDesc == null) return;
        if(permissionNames.length < 0 || permissionDesc.length < 0){
            Toast.makeText(context, context.getString(R.string.init), Toast.LENGTH_LONG).show();
            return;
        }
        Log.d(TAG, "PermissionCallback  getNextPermissions ");
        /** 检测哪个权限没有申请过，就对这个权限进行申请 **/
        for (int i = 0; i < permissionNames.length; i++) {
            // A flag that was never stored reads as false. The first false entry is requested and
            // the method returns, so only one request is made per call. For example, with names
            // {A, B, C} and only A flagged, B is requested. Once every flag is true, nothing
            // happens.
            boolean isAsk = (boolean) SharedPreferencesUtils.getParam(context, permissionNames[i], false);
            Log.d(TAG, "PermissionCallback  i= " + i + " , permissionNames=" + permissionNames[i]);
            if (!isAsk) {
                AskForPermissions.checkPermission(permissionNames[i], permissionDesc[i][0], permissionDesc[i][1]);
                return;
            }
        }
    }
}
