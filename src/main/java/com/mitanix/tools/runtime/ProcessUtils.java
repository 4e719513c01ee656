/*
 * Tells whether the calling code runs in the app's main process: it finds the running-process
 * entry with its own pid and compares that entry's name with the package name.
 */
package com.mitanix.tools.runtime;

import android.app.ActivityManager;
import android.content.Context;

import com.mitanix.tools.log.XlcwLog;

import java.util.List;

public class ProcessUtils {

    public static boolean isMainProcess(Context context) {
        int pid = android.os.Process.myPid();
        String processName = null;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = manager.getRunningAppProcesses();
        if (processInfos == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processInfos) {
            if (process.pid == pid) {
                XlcwLog.protectedD("RunningAppProcessInfo pid = " + process.pid + " processName = " + process.processName);
                processName = process.processName;
            }
        }
        // processName stays null when no entry has this pid, and equals(null) is false, so that
        // case also answers false.
        return context.getPackageName().equals(processName);
    }
}
