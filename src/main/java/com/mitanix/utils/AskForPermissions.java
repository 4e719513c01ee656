/*
 * Walks the user through a runtime permission using static state set by init: the context, the
 * permission names, their dialog texts, and whether an explanation dialog comes before the system
 * prompt. The dialog handlers cast that context to Activity, so it must be one. checkPermission
 * tests the grant. If it is missing, it shows the description dialog, whose button either asks the
 * system directly or, after an earlier denial, first shows a notice dialog. If it is granted, it
 * marks the name and calls PermissionCallback.getNextPermissions. showExitDialog and
 * showCancelDialog offer the settings screen and set Flag back to true so the no-arg check runs
 * again. All methods share the statics, so init must come first, and a later init replaces them.
 */
package com.mitanix.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class AskForPermissions {

    /**
     * REQUESTCODE_01 is passed to every system request made by the dialogs below, so the
     * activity's result handling has to recognize it.
     */
    public static final int REQUESTCODE_01 = 1;
    public static final int REQUESTCODE_02 = 2;

    private static Context mContext;
    private static String[] permissionNames;
    /**
     * permissionDesc[i] is {title, message} for permissionNames[i]; checkPermission() reads only
     * index 0.
     */
    private static String[][] permissionDesc;
    /**
     * Name of a parameter that init and the settings buttons set to true and checkPermission()
     * clears, so the no-arg check proceeds once each time it is set.
     */
    private static final String Flag = "PermissionFlag";
    /**
     * When false, showPermissionDescDialog skips its dialog and calls requestPermissions directly.
     */
    private static boolean hasPermissionDesc;

    private static final String TAG = "permission";

    /**
     * Set only through setDismissDialogByBackBtnListener and called with confirm 0 when the cancel
     * dialog is closed by the back key.
     */
    private static CustomDialog.OnCloseListener listener;

    /**
     * Replaces all static state, passes the same arrays to PermissionCallback and sets Flag to
     * true so the next checkPermission() call goes ahead.
     */
    public static void init(Context context, String[] permission, String[][] permissionDesc, boolean flag) {
        mContext = context;
        permissionNames = permission;
        AskForPermissions.permissionDesc = permissionDesc;
        hasPermissionDesc = flag;
        PermissionCallback.init(permission, permissionDesc);
        SharedPreferencesUtils.setParam(context, Flag, true);


    }


    /**
     * Takes the name and texts as arguments and leaves Flag alone, but it still needs init to have
     * set mContext.
     */
    public static void checkPermission(String permissionName, String dialogTitle, String dialogDesc) {

        //检查是否有权限
        int selfPermission = ContextCompat.checkSelfPermission(mContext, permissionName);
        if (selfPermission != PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "AskForPermissions  checkPermissionSingle   没有授予权限");
            showPermissionDescDialog(permissionName, dialogTitle, dialogDesc);
        } else {
            Log.d(TAG, "AskForPermissions  checkPermissionSingle   已经有权限");
            // The granted name is set to true as its own parameter before control moves to
            // PermissionCallback.
            SharedPreferencesUtils.setParam(mContext, permissionName, true);
            PermissionCallback.getNextPermissions(mContext);
        }
    }

    /**
     * 检查权限（先检查SharedPreferences中的标记，再检查是否已有权限）
     */

    public static void checkPermission() {
        if (permissionDesc == null || permissionNames == null)
            return;

        if (permissionNames.length >= 0 && permissionDesc.length >= 0) {
            // Flag is cleared before the check, so a repeated call does nothing until init or a
            // settings button sets it again. For example, after init the first checkPermission()
            // runs, and a second one reads false and returns without a dialog.
            boolean flag = (boolean) SharedPreferencesUtils.getParam(mContext, Flag, false);
            Log.d(TAG, "AskForPermissions  flag  " + flag);
            if (flag) {
                SharedPreferencesUtils.setParam(mContext, Flag, false);

                //检查是否有权限
                int selfPermission = ContextCompat.checkSelfPermission(mContext, permissionNames[0]);
                Log.d(TAG, "AskForPermissions  selfPermission  " + selfPermission);
                if (selfPermission != PackageManager.PERMISSION_GRANTED) {
                    // Only the first permission and its text pair are used here; later entries are
                    // left to PermissionCallback.
                    showPermissionDescDialog(permissionNames[0], permissionDesc[0][0], permissionDesc[0][1]);
                    Log.d(TAG, "AskForPermissions  checkPermission  没有授予权限");

                } else {
                    SharedPreferencesUtils.setParam(mContext, permissionNames[0], true);
                    PermissionCallback.getNextPermissions(mContext);
                    Log.d(TAG, "AskForPermissions  checkPermission  已经有权限");
                }
            }
        } else {
            Toast.makeText(mContext, "请初始化", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 判断是否已获得该权限
     */

    public static boolean isPermission(Context context, String permission) {

        // True only for PERMISSION_GRANTED; PermissionUtil uses this to skip the whole dialog
        // flow.
        if ( ContextCompat.checkSelfPermission(context, permission)!= PackageManager.PERMISSION_GRANTED){
            return false;
        }

        return true;
    }

    /**
     * 显示权限描述弹框
     */
    public static void showPermissionDescDialog(String permissionName, String title, String message) {

        // The dialog theme is found by the style name "dialog" in the app's package.
        if (hasPermissionDesc) {
            int style = mContext.getResources().getIdentifier("dialog", "style",
                    mContext.getPackageName());
            CustomDialog dialog = new CustomDialog(mContext, style, false, new CustomDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, int confirm) {
                    dialog.dismiss();
                    // 0 comes from the next button, the only one shown when CustomDialog's flag is
                    // false. The system offers a rationale after the user has denied once without
                    // opting out of further prompts, so that case first explains through
                    // showNoticeDialog; otherwise the system prompt is shown straight away.
                    if (confirm == 0) {
                        //判断是否第一次请求
                        boolean result = ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, permissionName);
                        if (result) {
                            Log.d(TAG, "AskForPermissions  showPermissionDescDialog  该权限请求已经被 Denied(拒绝)过。");
                            showNoticeDialog(permissionName, REQUESTCODE_01);
                        } else {
                            Log.d(TAG, "AskForPermissions  showPermissionDescDialog  该权限请未被denied过。");
                            ActivityCompat.requestPermissions((Activity) mContext, new String[]{permissionName}, REQUESTCODE_01);
                        }
                    }


                }
            });
            // The back key cannot dismiss it, so the user has to press its button.
            dialog.setCancelable(false);
            // Title and message must be set before show(), because CustomDialog copies them into
            // its views in onCreate, which the first show triggers.
            dialog.setContentTitle(title).setMessage(message).show();
        } else {
            ActivityCompat.requestPermissions((Activity) mContext, new String[]{permissionName}, REQUESTCODE_01);
        }
    }

    /**
     * 显示权限拒绝框
     */
    public static void showNoticeDialog(final String permissionName, final int requestCode) {
        Log.d("xlcw", "showNoticeDialog");
        int style = mContext.getResources().getIdentifier("dialog", "style",
                mContext.getPackageName());
        // Built with flag false, so only the next button shows, and pressing it repeats the system
        // request with the given code.
        CustomDialog dialog = new CustomDialog(mContext, style, false, new CustomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, int confirm) {

                dialog.dismiss();
                if (confirm == 0) {
                    ActivityCompat.requestPermissions((Activity) mContext, new String[]{permissionName}, requestCode);

                }
            }
        });
        dialog.setCancelable(false);
        dialog.setContentTitle(mContext.getString(R.string.sorry)).setMessage(mContext.getString(R.string.sorry_message)).show();

    }

    /**
     * 显示两次拒绝框
     */

    public static void showExitDialog() {
        int style = mContext.getResources().getIdentifier("dialog", "style",
                mContext.getPackageName());
        // flag true with nec left true shows the ll_step group. Code 1 ends the process with
        // System.exit(0). Code 2 opens this app's details settings and sets Flag to true so the
        // next checkPermission() checks again after the user returns.
        CustomDialog dialog = new CustomDialog(mContext, style, true, new CustomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, int confirm) {
                dialog.dismiss();
                if (confirm == 1) {
                    System.exit(0);
                    Log.d(TAG, "AskForPermissions  showExitDialog  点击了离开游戏按钮。");

                } else if (confirm == 2) {

                    Log.d(TAG, "AskForPermissions  showExitDialog  点击了设置按钮");
                    Activity activity = (Activity) mContext;
                    Intent intent = new Intent().setAction("android.settings.APPLICATION_DETAILS_SETTINGS").setData(Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(intent);

                    SharedPreferencesUtils.setParam(mContext, Flag, true);

                }
            }
        });
        dialog.setCancelable(false);
        dialog.setContentTitle(mContext.getString(R.string.sorry)).setMessage(mContext.getString(R.string.sorry_message_step)).show();

    }

    /**
     * 显示取消权限框
     */
    public static void showCancelDialog() {
        int style = mContext.getResources().getIdentifier("dialog", "style",
                mContext.getPackageName());
        // nec false shows ll_step1 instead of ll_step. Code 3 (cancel) only dismisses, and code 2
        // opens settings as in showExitDialog.
        final CustomDialog dialog = new CustomDialog(mContext, style, true, false, new CustomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, int confirm) {
                dialog.dismiss();
                if (confirm == 3) {
                    Log.d(TAG, "AskForPermissions  showExitDialog  点击了取消按钮。");
                } else if (confirm == 2) {
                    Log.d(TAG, "AskForPermissions  showExitDialog  点击了设置按钮");
                    Activity activity = (Activity) mContext;
                    Intent intent = new Intent().setAction("android.settings.APPLICATION_DETAILS_SETTINGS").setData(Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(intent);
                    SharedPreferencesUtils.setParam(mContext, Flag, true);

                }
            }
        });


        // Outside taps are blocked, so only the back key cancels it. Button presses call dismiss,
        // which does not fire the cancel listener below.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);


        dialog.setContentTitle(mContext.getString(R.string.sorry)).setMessage(mContext.getString(R.string.sorry_message_step)).show();

        // Calls the stored listener with confirm 0, so setDismissDialogByBackBtnListener must have
        // run before the user presses back.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                Log.d("PermissionFlag", "showCancelDialog >> setOnCancelListener");
                listener.onClick(dialog, 0);
            }
        });

    }

    /**
     * 设置 Dialog 按返回键消失的监听器
     */
    public static void setDismissDialogByBackBtnListener(CustomDialog.OnCloseListener l) {
        // A null argument is ignored, so an earlier listener stays in place.
        if (l != null) {
            AskForPermissions.listener = l;
        }
    }


}
